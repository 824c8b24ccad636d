/* Stand-in for the zhihu Matisse picker (com.zhihu.matisse), not served by Maven Central: where a photo taken from the picker goes. */
package com.zhihu.matisse.internal.entity;

/** isPublic: the photo goes to the shared Pictures folder (else the app's own files); authority: the app's FileProvider. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
