/*
 * Turns question text with embedded markers into spannable text for display. dealTextSign first
 * splits raw text into plain runs and marker segments. downLoadImage then loads each distinct
 * picture URL through Glide and hands a URL-to-Drawable map to a DownloadImageFinish callback.
 * changeSpanBySign finally appends every segment and covers marker segments with image,
 * formula-view or fill-blank spans. The map is keyed by trimmed URL on both sides, a null value
 * marks a failed download, and smaller helpers extract fill-in answers, map question-type codes to
 * labels and parse size hints from URLs.
 */
package com.jalririo.yingyudiandu.practise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.agog.mathdisplay.MTMathView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.manager.SpansManager;
import com.jalririo.yingyudiandu.practise.span.CenterImageSpan;
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.youjingjiaoyu.upload.utils.ThreadPoolWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PractiseUtils {
    /**
     * Appends every segment verbatim and then covers a recognised marker with a span, so the
     * marker text stays in the buffer under its span. The span start is ssb.length() -
     * detailSign.length() because the segment was just appended, and plain text gets no span. For
     * example, segments ["x=", "@#math#x^2@#"] yield "x=@#math#x^2@#" with a formula-view span
     * over the last twelve characters.
     */
    public static SpannableStringBuilder changeSpanBySign(Context context, List<String> detailSignList, HashMap<String, Drawable> imageMap, Drawable failDrawable, SpansManager spansManage, float mathSize, boolean showMyAnswer, int spaceMinWidth) {
        // Stays null when showMyAnswer is true or the icon resource is missing, and doFillBlank
        // then receives that null as is.
        Bitmap writeBitmap = null;
        if (!showMyAnswer) {//不显示我的答案时，填空处使用蓝色横杠图标
            Drawable writeDrawable = ContextCompat.getDrawable(context, R.drawable.icon_write_blue);
            if (writeDrawable != null)
                writeBitmap = BitmapUtil.drawableToBitmap(writeDrawable);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < detailSignList.size(); i++) {
            String detailSign = detailSignList.get(i);
            if (detailSign.startsWith(SIGN_BEGIN_IMAGE) && detailSign.endsWith(SIGN_END_IMAGE)) {
                // The lookbehind/lookahead pair captures only the text between the begin marker
                // and the next "@#", e.g. "url" from "@#pic#url@#"; an empty marker such as
                // "@#pic#@#" finds nothing and gets no span.
                String regex = "(?<=" + SIGN_BEGIN_IMAGE + ").+?("
                        + "?=" + SIGN_END_IMAGE + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String key = m.group().trim();
                    // 图片已加载、前面已有内容且图片宽度不小于最小宽度时，先换行
                    if (imageMap.containsKey(key) && imageMap.get(key) != null
                            && ssb.length() > 0 && imageMap.get(key) != null && Objects.requireNonNull(imageMap.get(key)).getIntrinsicWidth() >= spaceMinWidth) {
                        // The newline is appended before the marker itself, so it lies outside the
                        // span range computed below.
                        ssb.append("\n");
                    }
                }
            }
            ssb.append(detailSign);
            if (detailSign.startsWith(SIGN_BEGIN_IMAGE) && detailSign.endsWith(SIGN_END_IMAGE)) {
                String regex = "(?<=" + SIGN_BEGIN_IMAGE + ").+?("
                        + "?=" + SIGN_END_IMAGE + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String key = m.group().trim();
                    // Size hints come from the URL text itself: a key containing
                    // width=120&height=80 gives a 120x80 span, and a missing hint gives 0. Keys
                    // that are absent from the map or mapped to null (failed loads) fall back to
                    // failDrawable with no size.
                    if (imageMap.containsKey(key) && imageMap.get(key) != null) {
                        int width = getWidthOrhight(key, "width=([0-9]+)");
                        int height = getWidthOrhight(key, "height=([0-9]+)");
                        setImageForSpan(ssb, ssb.length() - detailSign.length(), ssb.length(), imageMap.get(key), width, height);
                    } else {
                        setImageForSpan(ssb, ssb.length() - detailSign.length(), ssb.length(), failDrawable, 0, 0);
                    }
                }

            } else if (detailSign.startsWith(SIGN_BEGIN_LATEX) && detailSign.endsWith(SIGN_END_LATEX)) {
                String regex = "(?<=" + SIGN_BEGIN_LATEX + ").+?("
                        + "?=" + SIGN_END_LATEX + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String key = m.group();
                    key = key.trim();
                    // Each formula gets its own freshly inflated layout, so no view is shared
                    // between two spans.
                    LinearLayout linearLayout = getMathLayout(key, context, mathSize);
                    setFormulaForSpan(ssb, linearLayout, ssb.length() - detailSign.length(), ssb.length());
                }
            } else if (detailSign.startsWith(SIGN_BEGIN_VACANT) && detailSign.endsWith(SIGN_END_VACANT)) {
                String regex = "(?<=" + SIGN_BEGIN_VACANT + ").+?("
                        + "?=" + SIGN_END_VACANT + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String answer = m.group();
                    answer = answer.trim();
                    // Without a SpansManager the blank stays as raw marker text with no span.
                    if (spansManage != null)
                        spansManage.doFillBlank(ssb, answer, ssb.length() - detailSign.length(), ssb.length(), writeBitmap);
                }
            }
        }
        return ssb;
    }

    /**
     * The exclusive flags keep text inserted at either edge outside the span.
     */
    public static void setFormulaForSpan(SpannableStringBuilder stringBuilder, View sourceView, int startSize, int endSize) {
        stringBuilder.setSpan(new MarkerViewSpan(sourceView), startSize, endSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setImageForSpan(SpannableStringBuilder stringBuilder, int startSize, int endSize, Drawable drawable, int width, int height) {
        CenterImageSpan centerImageSpan = new CenterImageSpan(drawable);
        ((CenterImageSpan) centerImageSpan).setAlign(CenterImageSpan.Align.CENTER);
        // Width and height apply only as a pair: if either hint is 0, both are passed as 0, so a
        // half-known size never reaches the span.
        if (width == 0 || height == 0) {
            centerImageSpan.setDrawableSize(0, 0);
        } else {
            centerImageSpan.setDrawableSize(width, height);
        }

        stringBuilder.setSpan(centerImageSpan, startSize, endSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static LinearLayout getMathLayout(String mathText, Context context, float mathSize) {
        // Inflating with a null parent returns a detached layout that MarkerViewSpan can host.
        LinearLayout imgLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_math_latex, null, false);
        MTMathView imageView = imgLayout.findViewById(R.id.imageview_math);
        imageView.setLatex(mathText);
        imageView.setFontSize(mathSize);
        return imgLayout;
    }

    /**
     * Maps the code list in the comment below to a Chinese label; any other code, including null,
     * returns null.
     */
    public static String getLabel(String questionType) {
        String questionType_label = null;
        /**单选：1 多选：2 判断：3 填空：4 主观：5*/
        if ("1".equals(questionType)) {
            questionType_label = "单选题";
        } else if ("2".equals(questionType)) {
            questionType_label = "多选题";
        } else if ("3".equals(questionType)) {
            questionType_label = "判断题";
        } else if ("4".equals(questionType)) {
            questionType_label = "填空题";//填空题
        } else if ("5".equals(questionType)) {
            questionType_label = "主观题";
        }
        return questionType_label;
    }

    /**
     * Returns the first capture group of regexOne as an int, or 0 when nothing matches or parsing
     * fails, e.g. for an overflowing value such as width=99999999999.
     */
    public static int getWidthOrhight(String key, String regexOne) {
        Pattern p2;
        p2 = Pattern.compile(regexOne);
        Matcher m2 = p2.matcher(key);
        if (m2.find()) {
            String str = m2.group(1);
            int coordinate = 0;
            try {
                coordinate = Integer.parseInt(str);
            } catch (Exception e) {
                coordinate = 0;
            }
            return coordinate;
        }
        return 0;

    }

    /**
     * Splits detail into ordered segments of plain text and whole markers; e.g. "ab@#math#x^2@#cd"
     * gives ["ab", "@#math#x^2@#", "cd"]. Because every end marker is "@#" and the middle group is
     * lazy, a marker ends at the first following "@#". An empty string gives an empty list.
     */
    public static List<String> dealTextSign(String detail) {
        List<String> detailSignList = new ArrayList<>();
        Pattern pattern = Pattern.compile("(" + SIGN_BEGIN_IMAGE + "|" + SIGN_BEGIN_LATEX + "|" + SIGN_BEGIN_VACANT + ")(.*?)(" + SIGN_END_IMAGE + "|" + SIGN_END_LATEX + "|" + SIGN_END_VACANT + ")");
        Matcher matcher = pattern.matcher(detail);
        int lastIndex = 0;
        while (matcher.find()) {
            String group = matcher.group();
            int start = matcher.start();
            // Text before a match is added only when non-empty, so adjacent markers produce no
            // blank entries.
            if (start > lastIndex) {
                detailSignList.add(detail.substring(lastIndex, start));
            }
            detailSignList.add(group);
            lastIndex = matcher.end();
        }
        if (lastIndex < detail.length()) {
            detailSignList.add(detail.substring(lastIndex));
        }
        return detailSignList;
    }

    /**
     * Loads one URL and records the result in the shared drawableMap. Both listener callbacks post
     * to the UI thread, so every map write and completion check runs on that one thread. finish
     * fires when the map size reaches imageSize, which works because downLoadImage passes distinct
     * URLs. Returning false lets Glide carry on delivering to the empty CustomTarget.
     */
    public static void glideLoadDrawable(Context context, String urlPath, int imageMaxWidth, boolean isTryScale5, DownloadImageFinish finish, int imageSize, HashMap<String, Drawable> drawableMap, float mathSize) {
        GlideTry.glideBitmapTry(context, urlPath, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                ThreadPoolWrap.runOnUiThread(() -> {
                    // A failed URL is stored as null so it still counts toward completion, and
                    // changeSpanBySign later draws failDrawable for it.
                    drawableMap.put(urlPath, null);
                    if (drawableMap.size() == imageSize) {//所有图片加载完成
                        finish.downloadFinish(drawableMap);
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                ThreadPoolWrap.runOnUiThread(() -> {
                    // The width limit is imageMaxWidth, or the screen width when that is 0.
                    int scale = imageMaxWidth;
                    if (scale == 0) {
                        scale = DisplayUtil.getScreenWidth(context);
                    }
                    //正常情况图片适配屏幕的大小
                    Bitmap displayScale;
                    //获取原图缩放和压缩的比例
                    float difScale = mathSize;
                    // mathSize divides the source width. With a 900 px bitmap and mathSize 1.5 the
                    // candidate is 600, which is kept unless it exceeds the limit; a limit of 500
                    // gives 500 instead. A mathSize of 0 makes the float quotient infinite, so the
                    // limit is used.
                    if (resource.getWidth() / difScale > scale) {
                        displayScale = BitmapUtil.zoomImg(resource, scale);
                    } else {
                        displayScale = BitmapUtil.zoomImg(resource, (int) (resource.getWidth() / difScale));
                    }
                    Drawable drawable = BitmapUtil.bitmapToDrawable(context.getResources(), displayScale);
                    drawableMap.put(urlPath, drawable);
                    if (drawableMap.size() == imageSize) {
                        finish.downloadFinish(drawableMap);
                    }
                });
                return false;
            }
        }, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    public static void downLoadImage(Context context, List<String> detailSignList, int imageMaxWidth, boolean isTryScale5, DownloadImageFinish finish, float mathSize) {
        // With no images, finish is called at once on the caller's thread with an empty map;
        // otherwise it is called later from the UI thread.
        List<String> urlList = dealUrlFormContent(detailSignList);
        HashMap<String, Drawable> drawableMap = new HashMap<>(0);
        int imageSize = urlList.size();
        if (imageSize > 0) {
            for (String urlPath : urlList) {
                glideLoadDrawable(context, urlPath.trim(), imageMaxWidth, isTryScale5, finish, imageSize, drawableMap, mathSize);
            }
        } else {
            finish.downloadFinish(drawableMap);
        }
    }

    /**
     * 正则表达式获取文本中的图片编码
     */
    private static List<String> dealUrlFormContent(List<String> detailSignList) {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < detailSignList.size(); i++) {//detailSignList中是图片
            String detailSign = detailSignList.get(i);
            if (detailSign.startsWith(SIGN_BEGIN_IMAGE) && detailSign.endsWith(SIGN_END_IMAGE)) {
                String regex = "(?<=" + SIGN_BEGIN_IMAGE + ").+?("
                        + "?=" + SIGN_END_IMAGE + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String urlString = m.group();
                    imageList.add(urlString);
                }
            }
        }
        //滤除重复值
        List<String> afterDuplicateroveList = new ArrayList();
        // Trims each URL and keeps its first occurrence in order; the trimmed form must match the
        // keys that glideLoadDrawable stores and that changeSpanBySign looks up.
        for (String cd : imageList) {
            if (!afterDuplicateroveList.contains(cd.trim())) {
                afterDuplicateroveList.add(cd.trim());
            }
        }
        return afterDuplicateroveList;
    }

    /**
     * 处理解析里的填空题答案
     */
    public static ArrayList<String> dealAnswersFormContent(List<String> detailSignList) {
        // Answers are trimmed and kept in marker order with duplicates included, unlike the image
        // list.
        ArrayList<String> textList = new ArrayList<>();
        for (int i = 0; i < detailSignList.size(); i++) {//detailSignList中是文字答案
            String detailSign = detailSignList.get(i);
            if (detailSign.startsWith(SIGN_BEGIN_VACANT) && detailSign.endsWith(SIGN_END_VACANT)) {
                String regex = "(?<=" + SIGN_BEGIN_VACANT + ").+?("
                        + "?=" + SIGN_END_VACANT + ")";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(detailSign);
                if (m.find()) {
                    String urlString = m.group();
                    textList.add(urlString.trim());
                }
            }
        }
        return textList;
    }


    /**
     * Receives the URL-to-Drawable map once every image has loaded or failed; null values mark
     * failures.
     */
    public interface DownloadImageFinish {
        void downloadFinish(HashMap<String, Drawable> drawableMap);
    }

    public static boolean isSignText(String str) {
        // Checks only the picture and formula begin markers, so text whose only markers are fill
        // blanks returns false.
        return str.contains(SIGN_BEGIN_IMAGE) || str.contains(SIGN_BEGIN_LATEX);
    }

    /**
     * All three end markers are the same "@#", so a segment's kind is decided by its begin marker
     * alone.
     */
    private final static String SIGN_BEGIN_IMAGE = "@#pic#";//图片
    private final static String SIGN_END_IMAGE = "@#";
    private final static String SIGN_BEGIN_LATEX = "@#math#";//公式
    private final static String SIGN_END_LATEX = "@#";
    private final static String SIGN_BEGIN_VACANT = "@#fill#";//填空
    private final static String SIGN_END_VACANT = "@#";
}
