package com.jalririo.yingyudiandu.englishreading.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.print.PrintHelper

/**
 * Prints the picture through the system print service, fitted to the page.
 */
fun doPhotoPrint(context: Context, bitmap: Bitmap) {
    val printHelper = PrintHelper(context)
    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
    printHelper.printBitmap("点读打印", bitmap)
}
