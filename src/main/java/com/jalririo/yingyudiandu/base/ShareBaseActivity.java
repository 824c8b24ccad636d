/*
 * Adds sharing to the base activity. Each of its three entry points first checks the "shareshow"
 * preference: when it is "1" it shows the image-share dialog from ImageShareUtilsKt and stops.
 * Otherwise it fills an UmShareBean and opens UmsharePopWindow at the bottom centre of the given
 * view's window. The two link variants use the title, image and URLs held by GetHostBean.Urls, the
 * image variant uses the caller's type and image, and onActivityResult passes results on to the
 * UMeng share SDK.
 */
package com.jalririo.yingyudiandu.base;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareBaseActivity extends BaseActivity {

    public void initSharePopupWindow(View view) {
        String isShareShow = SharepUtils.getString_info(mContext, "shareshow");
        if ("1".equals(isShareShow)) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
            return;
        }
        UmShareBean umShareBean = new UmShareBean();
        // Both link variants use type 1, while the image variant passes the caller's own type
        // through.
        umShareBean.setType(1);
        umShareBean.setSharetitle(GetHostBean.Urls.getInstance().getK_shareTitle());
        umShareBean.setSharedec("同步课本点读，英语口语跟读评测，还有超多学习工具等着你~");
        umShareBean.setShareimgurl(GetHostBean.Urls.getInstance().getK_shareAppImgUrl());
        umShareBean.setShareurl(GetHostBean.Urls.getInstance().getK_shareUrl());
        umShareBean.setData(getShareItemList());
        UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, umShareBean);
        umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initSharePopupWindow(View view, String shareDec, int type) {
        String isShareShow = SharepUtils.getString_info(mContext, "shareshow");
        if ("1".equals(isShareShow)) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
            return;
        }
        UmShareBean umShareBean = new UmShareBean();
        umShareBean.setType(1);
        umShareBean.setSharetitle(GetHostBean.Urls.getInstance().getK_shareTitle());
        umShareBean.setSharedec(shareDec);
        // Only type 2 selects the download URL; every other value, 1 included, uses the normal
        // share URL.
        if (type == 2) {
            umShareBean.setShareurl(GetHostBean.Urls.getInstance().getK_shareDownUrl());
        } else {
            umShareBean.setShareurl(GetHostBean.Urls.getInstance().getK_shareUrl());
        }
        umShareBean.setShareimgurl(GetHostBean.Urls.getInstance().getK_shareAppImgUrl());
        umShareBean.setData(getShareItemList());
        UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, umShareBean);
        umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initShareImagePopupWindow(View view, int type, String image) {
        String isShareShow = SharepUtils.getString_info(mContext, "shareshow");
        if ("1".equals(isShareShow)) {
            ImageShareUtilsKt.showShareImageDialog(mContext);
            return;
        }
        UmShareBean umShareBean = new UmShareBean();
        // No title, description or link URL is set, so this share carries only the image and the
        // caller's type.
        umShareBean.setType(type);
        umShareBean.setShareimgurl(image);
        umShareBean.setData(getShareItemList());
        UmsharePopWindow umsharePopWindow = new UmsharePopWindow(this, umShareBean);
        umsharePopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private List<UmShareBean.DataBean> getShareItemList() {
        // The list is built fresh on each call with five channels in a fixed order: WeChat, WeChat
        // Moments, WeChat favourites, QQ and DingTalk. Each entry pairs an icon drawable and a
        // label with the UMeng SHARE_MEDIA target.
        List<UmShareBean.DataBean> mlist = new ArrayList<>();
        UmShareBean.DataBean umShareBean = new UmShareBean.DataBean();
        umShareBean.setId(R.drawable.umeng_socialize_wechat_me);
        umShareBean.setName("微信");
        umShareBean.setChannel(SHARE_MEDIA.WEIXIN);
        mlist.add(umShareBean);

        UmShareBean.DataBean umShareBean1 = new UmShareBean.DataBean();
        umShareBean1.setId(R.drawable.umeng_socialize_wxcircle_me);
        umShareBean1.setName("微信朋友圈");
        umShareBean1.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        mlist.add(umShareBean1);

        UmShareBean.DataBean umShareBean2 = new UmShareBean.DataBean();
        umShareBean2.setId(R.drawable.umeng_socialize_fav_me);
        umShareBean2.setName("微信收藏");
        umShareBean2.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        mlist.add(umShareBean2);

        UmShareBean.DataBean umShareBean3 = new UmShareBean.DataBean();
        umShareBean3.setId(R.drawable.umeng_socialize_qq_me);
        umShareBean3.setName("QQ");
        umShareBean3.setChannel(SHARE_MEDIA.QQ);
        mlist.add(umShareBean3);

        UmShareBean.DataBean umShareBean4 = new UmShareBean.DataBean();
        umShareBean4.setId(R.drawable.umeng_socialize_ding_me);
        umShareBean4.setName("钉钉");
        umShareBean4.setChannel(SHARE_MEDIA.DINGTALK);
        mlist.add(umShareBean4);
        return mlist;
    }

    //友盟分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This passes activity results on to UMShareAPI, so the share SDK receives the results of
        // client apps it started and can report share outcomes.
        UMShareAPI.get(ShareBaseActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
