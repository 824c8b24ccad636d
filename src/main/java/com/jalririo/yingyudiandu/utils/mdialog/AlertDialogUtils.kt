package com.jalririo.yingyudiandu.utils.mdialog

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.jalririo.yingyudiandu.R

/**
 * Before asking for permissions: when any is missing, tells the user why (msg) and reports
 * whether to go on (true on 确定, false on 取消); when all are granted, reports true at once.
 */
fun showRequestPermissionDialog(context: Context, msg: String, permissions: Array<String>, result: (Boolean) -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        result(true)
        return
    }
    val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure_aler_tv1, msg).show()
    dialog.setCancelable(false)
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        dialog.dismiss()
        result(true)
    }
    dialog.setOnClickListener(R.id.buyactivity_cancel) {
        dialog.dismiss()
        result(false)
    }
}
