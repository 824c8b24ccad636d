/*
 * Shows a two-button dialog that sends the user to another app named in prefs, or to that app's
 * download page when it isn't installed. The display name is read when the dialog shows. The
 * package, start path and download link are read only at the tap.
 */
package com.jalririo.yingyudiandu.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.share.SharepUtils

/**
 * Free books are read in the connected app (pref dest_app_*): the dialog opens that app at
 * dest_app_jump_path when it is installed, else its download page.
 */
fun showBookConnectBindDialog(context: Context) {
    val name = SharepUtils.getString_info(context, "dest_app_name")
    val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure, "去打开")
        .setText(R.id.buyactivity_cancel, "取消")
        .setText(R.id.buyactivity_sure_aler_tv1, "免费课本请在「$name」中阅读").show()
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        val pkg = SharepUtils.getString_info(context, "dest_app_jump_android")
        // getLaunchIntentForPackage returns null when that package has no launchable activity on
        // this device, and the null picks the download branch.
        var intent = context.packageManager.getLaunchIntentForPackage(pkg)
        if (intent != null) {
            intent.putExtra("path", SharepUtils.getString_info(context, "dest_app_jump_path"))
        } else {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(SharepUtils.getString_info(context, "dest_app_download")))
        }
        // When nothing on the device handles the intent, startActivity throws
        // ActivityNotFoundException. It is caught so the tap ends in a toast asking for the
        // install instead of a crash.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showShort(context, "请先安装「$name」")
        }
        // Reached on both paths, after a started activity and after the toast.
        dialog.dismiss()
    }
    dialog.setOnClickListener(R.id.buyactivity_cancel) { dialog.dismiss() }
}
