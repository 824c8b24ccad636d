#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR to target/aar.
# Unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes (on the compile and test class path),
# compiles src/main/res together with every AAR's res/ with Debian's aapt into R.java for the app and for
# each AAR package (target/generated-sources/r) and a resource APK (target/app.ap_) for Robolectric.
set -e
cd "$(dirname "$0")"
T=target; A=$T/aar
# nothing changed since the last run: keep R.java as it is, so that javac has nothing to recompile
if [ -f $T/app.ap_ ] && [ -z "$(find aapt.sh src/main/res src/main/assets src/main/AndroidManifest.xml $A -newer $T/app.ap_ | head -1)" ]; then exit 0; fi
S=; P=
for a in $A/*.aar; do
  d=${a%.aar}
  if [ ! -d $d ]; then
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
    # Debian's aapt (v1) is stricter than the aapt2 that made these AARs
    if [ -d $d/res ]; then
      find $d/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find $d/res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/app.ap_
# Robolectric's "binary resources" input (what Android Gradle Plugin writes for includeAndroidResources)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.jalririo.yingyudiandu
P
