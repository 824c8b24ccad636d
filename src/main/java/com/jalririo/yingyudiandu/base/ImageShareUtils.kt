/*
 * Shows the configured share picture in a dialog and, on confirm, opens the share board with two
 * WeChat channels; the private channel helper builds each board entry.
 */
package com.jalririo.yingyudiandu.base

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * The app's share picture (config k_shareImgUrl) in a dialog; "分享" offers it to WeChat and
 * Moments through the share board.
 */
fun showShareImageDialog(context: Context) {
    // Read once, so the dialog image and the shared image use the same url even if the config
    // changes while the dialog is open.
    val imageUrl = GetHostBean.Urls.getInstance().k_shareImgUrl
    val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_share_image)
        .setText(R.id.buyactivity_sure, "分享").show()
    GlideTry.glideTry(context, imageUrl, dialog.getView<ImageView>(R.id.iv_share_image))
    dialog.setOnClickListener(R.id.buyactivity_cancel) { dialog.dismiss() }
    // The dialog is dismissed before the share board opens, so the two never show together.
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        dialog.dismiss()
        val bean = UmShareBean()
        bean.type = 2
        bean.shareimgurl = imageUrl
        bean.data = listOf(
            channel(R.drawable.umeng_socialize_wechat_me, "微信", SHARE_MEDIA.WEIXIN),
            channel(R.drawable.umeng_socialize_wxcircle_me, "微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE)
        )
        // The cast throws ClassCastException unless the dialog was opened with an Activity
        // context; the popup is anchored to that activity's window decor view.
        val activity = context as Activity
        UmsharePopWindow(activity, bean).showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}

/**
 * Builds one board entry; the drawable resource goes into id, so id here holds an icon, not a
 * record key.
 */
private fun channel(icon: Int, name: String, media: SHARE_MEDIA) = UmShareBean.DataBean().apply {
    id = icon
    this.name = name
    channel = media
}
