/*
 * Builds Matisse media-picker configurations that load thumbnails through Glide: two image-only
 * pickers, one of which also offers camera capture, and a single-video picker.
 */
package com.jalririo.yingyudiandu.utils

import github.leavesczy.matisse.GlideImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MediaType
import github.leavesczy.matisse.SmartCaptureStrategy

fun getMatisse(maxSelectable:Int):Matisse{
    return Matisse(maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        mediaType = MediaType.ImageOnly)
}
/**
 * Same as getMatisse but adds camera capture, with SmartCaptureStrategy sharing captured files
 * through the given FileProvider authority.
 */
fun getMatisse2(maxSelectable:Int):Matisse{
    return Matisse(maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        captureStrategy = SmartCaptureStrategy(authority = "com.qudiandu.diandu.FileProvider"),
        mediaType = MediaType.ImageOnly)
}

/**
 * The selection limit is fixed at one, so callers get at most one video back.
 */
fun getMatisseVideo():Matisse{
    return Matisse(maxSelectable = 1,
        imageEngine = GlideImageEngine(),
        mediaType = MediaType.VideoOnly)
}
