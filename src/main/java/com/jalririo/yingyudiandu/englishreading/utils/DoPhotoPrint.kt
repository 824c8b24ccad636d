package com.jalririo.yingyudiandu.englishreading.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.print.PrintHelper

/**
 * 打印图片: hands the bitmap to the system print framework, fitted to the page.
 */
fun doPhotoPrint(context: Context, bitmap: Bitmap?) {
    if (bitmap == null) return
    PrintHelper(context).apply {
        scaleMode = PrintHelper.SCALE_MODE_FIT
    }.printBitmap("图片打印", bitmap)
}
