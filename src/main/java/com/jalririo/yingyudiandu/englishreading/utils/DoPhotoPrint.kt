package com.jalririo.yingyudiandu.englishreading.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.print.PrintHelper

/**
 * Prints one picture through the print framework, fitted to the page.
 */
fun doPhotoPrint(context: Context, bitmap: Bitmap?) {
    if (bitmap == null) {
        return
    }
    val printHelper = PrintHelper(context)
    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
    printHelper.printBitmap("图片打印", bitmap)
}
