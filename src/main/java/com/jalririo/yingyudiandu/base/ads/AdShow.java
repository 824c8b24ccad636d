/*
 * Picks, loads and shows ads from three SDK paths (the code names them QQ, TT and BeiZi) for three
 * kinds of slot: an in-list feed ad, a launch splash ad and an interstitial. Each public add
 * method reads per-position ad ids, a starting-network index and a mix flag from SharepUtils,
 * stores the caller's views and listener in fields, and starts the chosen network. When a network
 * fails and mixing is on, its failure callback starts another network; otherwise the caller's
 * listener gets fail(). The class itself receives the QQ callbacks, so onNoAD tells the slots
 * apart by which listener field is set. Interstitials can wait behind a prompt dialog, and three
 * flags let the load and the user's tap meet in either order, with a stored placeholder image
 * shown when every network has failed.
 */
package com.jalririo.yingyudiandu.base.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.beizi.fusion.SplashAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

/**
 * One instance is the QQ SDK listener for feed, splash and interstitial at once. Callbacks that
 * the SDK shares between slots, such as onADClicked and onADExposure, arrive here for whichever
 * slot this instance is serving.
 */
public class AdShow implements NativeExpressAD.NativeExpressADListener, SplashADListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private final String TAG = "ADShow_Log";

    /**
     * 是否有下载广告点击安装的回调 。
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set by addSplashAD and addInteractionAD but not by addAd. It is used to build the QQ
     * interstitial, to show the TT full-screen video, to check isFinishing on a TT splash and to
     * measure the window for BeiZi.
     */
    private Activity activity;
    /**
     * Overwritten by each add call. getActivity may also replace it with the base context it
     * unwraps, and later SDK calls then use that value.
     */
    private Context context;
    /**
     * Feed caller. onNoAD checks splashAdListener first, then this field, then
     * adInteractionListener, and routes to the first one that is non-null.
     */
    private GetAdListener adListener;
    private GetSplashAdListener splashAdListener;
    private GetInteractionAdListener adInteractionListener;
    //是否加载完插屏
    private boolean loadInteraction = false;
    //是否被点击或被强制点击
    private boolean dialogLoadInteraction = false;
    //是否加载失败
    private boolean loadInteractionFail = false;
    //信息流广告
    private  String QQAdPosId;
    //北极星信息流
    private String BeiZiAdPosId;
    /**
     * TT feed code id, read from the key position + "CSJ".
     */
    private String TTAdPosId;
    //首张信息流是否是穿山甲广告
    private boolean isFirstTTAd = true;
    //开屏广告
    private String QQAdKaiPingPosId;
    //北极星开屏
    private String BeiZiKaiPingAdPosId;
    //穿山甲开屏广告
    private String TTAdKaiPingPosId;

    //首张开屏是否是穿山甲广告
    private boolean isKaiPingFirstTTAd = true;
    //插屏广告
    private String QQAdChaPingPosId;
    //插屏广点通广告
    private UnifiedInterstitialAD iad;
    /**
     * The QQ feed view now in bannerContainer. onADLoaded destroys it before putting in the next
     * one.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * TT interstitial code id, read from position + "CSJ".
     */
    private String TTAdChaPingPosId;
    //首张插屏是否是穿山甲广告
    private boolean isChapingFirstTTAd = true;
    //头条的信息流广告
    private TTNativeExpressAd mTTAd;
    //头条的插屏全屏视频广告
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Splash container. fetchSplashAD shows into it, the TT path clears it and adds its view, and
     * the BeiZi path shows into it.
     */
    private ViewGroup adContainer;
    /**
     * Passed as the last constructor or load argument to all three splash loaders.
     */
    private int fetchDelay;
    /**
     * Only the BeiZi SplashAd receives this view.
     */
    private TextView skipView;
    //是否混合广告
    private boolean isMin = false;
    //广告整体宽度
    private int width = 0;
    //占位广告图的配置键
    private String posIdImg;
    //插屏广告展示区最大宽度
    private int chapingWidth = 0;
    //北极星信息流对象
    private NativeAd mNativeAd;
    //北极星开屏SplashAd开屏对象
    private SplashAd splashAd;

    /**
     * Prompt dialog built by showLoadAdDialog. dismissDialog closes it, but not dialog_adv.
     */
    private AlertDialog dialog = null;
    //显示广告图片的弹窗
    private AlertDialog dialog_adv = null;
    //加载圈
    private Dialog loading_dialog = null;
    //显示信息流广告的容器
    private ViewGroup bannerContainer;

    /**
     * Feed id lookup, which returns a fixed default string when the stored id is empty or missing.
     * Java picks this overload or the (Context, String) one by argument order, and the two differ
     * only in their default.
     */
    private String getPosId(String sp_ads_info, Context context) {
        String QQAdPosId = SharepUtils.getString_ads_info(context, sp_ads_info);
        if (TextUtils.isEmpty(QQAdPosId)) {
            QQAdPosId = "YOUR_DEFAULT_AD_POS_ID";
        }
        return QQAdPosId;
    }

    /**
     * Index of the first network to try for this position: 0 means QQ, 1 means TT, and any other
     * value means BeiZi in the feed flow.
     */
    private int getCurr(String sp_ads_curr, Context context) {
        return SharepUtils.getInt_ads_curr(context, sp_ads_curr);
    }

    /**
     * 加载信息流广告
     */
    public void addAd(ViewGroup adContainer, Context mContext, String position, GetAdListener adListener) {
        //穿山甲id
        TTAdPosId = getPosId(position + "CSJ", mContext);
        //广点通广告id
        QQAdPosId = getPosId(position + "QQ", mContext);
        //北极星信息流
        BeiZiAdPosId = getPosId(position + "ADSCOPE", mContext);
        // The mix flag defaults to true, so a position with no stored flag falls back across
        // networks.
        isMin = SharepUtils.getBoolean(mContext, position + "IS_MIX", true);
        // Read under the bare position key, while the ids use the position plus a suffix. For
        // example, position "home" reads "homeCSJ", "homeQQ", "homeADSCOPE" and "homeIS_MIX", and
        // reads its index from "home".
        int curr = getCurr(position, mContext);
        this.bannerContainer = adContainer;
        this.context = mContext;
        this.adListener = adListener;
        //获取屏幕密度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;
        // The feed loads only when the stored ads_channel string equals "0". Any other value,
        // including a missing one, reports fail() without a request.
        if ("0".equals(SharepUtils.getString_info(context, "ads_channel"))) {
            if (curr == 0) {
                // isFirstTTAd records which network opened the chain: false means QQ started, so a
                // QQ failure moves on to TT and a later TT failure ends the chain.
                isFirstTTAd = false;
                LogU.Le(TAG,"加载广点通广告");
                refreshQQAd();
            } else if (curr == 1) {
                isFirstTTAd = true;
                LogU.Le(TAG,"加载穿山甲广告");
                // Posting runs after layout, so getWidth is no longer 0. For example, a 1080 px
                // container at density 3.0 gives a width of 360.
                adContainer.post(()->{
                    width = (int) (bannerContainer.getWidth() / density);
                    showTTAd();
                });
            } else {
                isFirstTTAd = true;
                LogU.Le(TAG,"加载BeiZi广告");
                // BeiZi also needs the measured width. Its failure always falls to TT, which the
                // isFirstTTAd value of true then lets fall to QQ when mixing is on.
                adContainer.post(
                        ()->{
                            width = (int) (bannerContainer.getWidth() / density);
                            loadBeiZiAd();
                        }
                );
            }
        } else {
            adListener.fail();
        }
    }

    /**
     * Splash id lookup with its own default. It is reached by calling getPosId with the Context
     * first.
     */
    private String getPosId(Context context, String sp_ads_info) {
        String QQAdPosId = SharepUtils.getString_ads_info(context, sp_ads_info);
        if (TextUtils.isEmpty(QQAdPosId)) {
            QQAdPosId = "YOUR_DEFAULT_SPLASH_AD_POS_ID";
        }
        return QQAdPosId;
    }

    private int getCurr(Context context, String sp_ads_curr) {
        int curr = SharepUtils.getInt_ads_curr(context, sp_ads_curr);
        return curr;
    }

    /**
     * Starts a splash ad. It stores the container, skip view, delay and caller listener that all
     * three splash loaders and their callbacks share.
     */
    public void addSplashAD(Activity activity, Context context, TextView skipView, ViewGroup adContainer, String position, int fetchDelay, GetSplashAdListener splashAdListener) {
        TTAdKaiPingPosId = getPosId(context, position + "CSJ");
        QQAdKaiPingPosId = getPosId(context, position + "QQ");
        BeiZiKaiPingAdPosId = getPosId(context, position + "ADSCOPE");
        isMin = SharepUtils.getBoolean(context, position + "IS_MIX", true);
        int curr = getCurr(context, position);
        this.activity = activity;
        this.adContainer = adContainer;
        this.fetchDelay = fetchDelay;
        this.skipView = skipView;
        this.splashAdListener = splashAdListener;
        this.context = context;
        LogU.Le(TAG, "开屏广告");
        // Fallback order: QQ fails and onNoAD starts TT. TT fails and, when isKaiPingFirstTTAd is
        // true and mixing is on, starts QQ. BeiZi fails and, on the same condition, starts TT.
        if (curr == 0) {
            isKaiPingFirstTTAd = false;
            LogU.Le(TAG, "加载广点通开屏广告");
            fetchSplashAD();
        } else if (curr == 1) {
            LogU.Le(TAG, "加载穿山甲开屏广告");
            isKaiPingFirstTTAd = true;
            fetchTTSplashAd();
        } else {
            LogU.Le(TAG, "加载BeiZi开屏广告");
            isKaiPingFirstTTAd = true;
            fetchBeiZiAd();

        }
    }

    /**
     * Interstitial id lookup. It uses the same default string as the splash lookup.
     */
    private String getPosIdChaping(Context context, String sp_ads_info) {
        String QQAdPosId = SharepUtils.getString_ads_info(context, sp_ads_info);
        if (TextUtils.isEmpty(QQAdPosId)) {
            QQAdPosId = "YOUR_DEFAULT_SPLASH_AD_POS_ID";
        }
        return QQAdPosId;
    }

    private int getCurrChaping(Context context, String sp_ads_curr) {
        return SharepUtils.getInt_ads_curr(context, sp_ads_curr);
    }

    /**
     * Starts an interstitial for the position, measuring the screen width for the TT ad and
     * remembering the image key for the placeholder. With isDialog set, a prompt is shown while
     * the ad loads, and the ad appears only once the user taps continue and the load has finished,
     * in either order.
     */
    public void addInteractionAD(Activity activity, Context context, String position, boolean isDialog, GetInteractionAdListener adInteractionListener) {

        QQAdChaPingPosId = getPosIdChaping(context, position + "QQ");
        TTAdChaPingPosId = getPosIdChaping(context, position + "CSJ");
        this.activity = activity;
        this.context = context;
        this.adInteractionListener = adInteractionListener;
        this.isMin = SharepUtils.getBoolean(context, position + "IS_MIX", true);
        // The key of the stored placeholder image URL that showAdvImg reads when no network
        // delivers.
        posIdImg = position + "IMG";
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A raw pixel width, unlike the dp width the feed path passes to TT.
        chapingWidth = outMetrics.widthPixels;
        // These three flags are reset so that a reused instance does not act on a previous
        // interstitial's state.
        loadInteraction = false;
        dialogLoadInteraction = false;
        loadInteractionFail = false;
        LogU.Le(TAG, "加载插屏广告");
        if (isDialog) {
            showLoadAdDialog(activity,context,"提示：本书为免费图书，浏览时可能会出现广告，购买“去广告”功能后将去除软件内的所有广告",adInteractionListener);
        } else {
            // Without a prompt, the load callbacks treat it as if the user had already tapped
            // continue, and show the ad as soon as it is ready.
            dialogLoadInteraction = true;
        }
        // Index 0 starts with QQ; any other index starts with TT. BeiZi has no interstitial path.
        if (getCurrChaping(context, position) == 0) {
            isChapingFirstTTAd = false;
            //初始化插屏广告
            iad = getQQInterstitialIAD(QQAdChaPingPosId, activity);
            //调用loadAD方法拉取广告
            iad.loadAD();
        } else {
            isChapingFirstTTAd = true;
            showTTAdInteraction();
        }
    }

    /**
     * Loads a TT full-screen video as the interstitial. The ad counts as loaded only at the cached
     * callback, which stores it, reports loadSuccess and shows it at once if the user has already
     * chosen to continue.
     */
    private void showTTAdInteraction() {
        LogU.Le(TAG, "加载穿山甲插屏广告");
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(TTAdChaPingPosId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setExpressViewAcceptedSize(chapingWidth, 0)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                LogU.Le(TAG, "插屏广告广告拉取失败：" + s + "  code:" + code);
                // TT opened the chain and mixing is on, so QQ is tried next. If QQ then fails, its
                // !isChapingFirstTTAd check is false, so onNoAD ends the chain.
                if (isChapingFirstTTAd && isMin) {
                    iad = getQQInterstitialIAD(QQAdChaPingPosId, activity);
                    //调用loadAD方法拉取广告
                    iad.loadAD();
                } else {
                    // End of the chain. If the user is waiting, the stored placeholder image is
                    // shown; otherwise the caller gets fail(). loadInteractionFail lets a later
                    // tap on continue show the image.
                    if (dialogLoadInteraction){
                        showAdvImg(context, adInteractionListener);
                    }else {
                        adInteractionListener.fail();
                    }
                    loadInteractionFail=true;
                }
            }

            // Only logs. Showing waits for onFullScreenVideoCached(TTFullScreenVideoAd), so the
            // video can be played.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogU.Le(TAG, "穿山甲插屏广告物料加载完成onFullScreenVideoAdLoad");
            }

            @Override
            public void onFullScreenVideoCached() {
                LogU.Le(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogU.Le(TAG, "插屏广告拉取成功");
                // Storing the ad lets the prompt's continue button play it if the user taps after
                // the load has finished.
                AdShow.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                loadInteraction = true;
                adInteractionListener.loadSuccess();
                if (AdShow.this.ttFullScreenVideoAd != null) {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            LogU.Le(TAG, "穿山甲插屏广告被展示");
                            // The caller's result() marks the moment the ad is shown, and gone()
                            // marks its close.
                            adInteractionListener.result();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogU.Le(TAG, "穿山甲插屏广告被点击");
                        }

                        @Override
                        public void onAdClose() {
                            LogU.Le(TAG, "穿山甲插屏广告被关闭");
                            adInteractionListener.gone();
                        }

                        @Override
                        public void onVideoComplete() {
                            LogU.Le(TAG, "穿山甲插屏广告播放完成");
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogU.Le(TAG, "穿山甲插屏广告跳过");
                        }
                    });
                }
                // The user tapped continue before the load ended, or there was no prompt, so the
                // ad plays now.
                if (dialogLoadInteraction) {
                    if (ttFullScreenVideoAd != null) {
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    }
                }
            }
        });
    }

    /**
     * Closes and destroys any earlier QQ interstitial, so only one exists at a time, then creates
     * one with this object as its listener. The field is assigned before
     * setVideoQQInterstitialOption, which reads it.
     */
    private UnifiedInterstitialAD getQQInterstitialIAD(String QQAdChaPingPosId, Activity activity) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, QQAdChaPingPosId, this);
        LogU.Le(TAG, "加载广点通插屏广告");
        setVideoQQInterstitialOption();
        return iad;
    }

    /**
     * Shows the QQ interstitial if it is still valid. Otherwise it runs the same fallback as a
     * load failure: TT if QQ opened the chain and mixing is on, else the placeholder or fail().
     */
    private void showQQInterstitialAD() {
        if (iad != null && iad.isValid()) {
            LogU.Le(TAG, "展示广点通插屏广告");
            iad.show();
        } else {
            LogU.Le(TAG, "广点通插屏广告无效");
            if (!isChapingFirstTTAd && isMin) {
                showTTAdInteraction();
            } else {
                if (dialogLoadInteraction){
                    showAdvImg(context,adInteractionListener);
                }else {
                    adInteractionListener.fail();
                }
                loadInteractionFail=true;
            }
        }
    }

    /**
     * Same as showQQInterstitialAD, but shows the QQ interstitial as a popup window.
     */
    private void showQQInterstitialAsPopup() {
        if (iad != null && iad.isValid()) {
            LogU.Le(TAG, "展示广点通插屏广告");
            iad.showAsPopupWindow();
        } else {
            LogU.Le(TAG, "广点通插屏广告无效");
            if (!isChapingFirstTTAd && isMin) {
                showTTAdInteraction();
            } else {
                if (dialogLoadInteraction){
                    showAdvImg(context,adInteractionListener);
                }else {
                    adInteractionListener.fail();
                }
                loadInteractionFail=true;
            }
        }
    }

    /**
     * Runs when the QQ interstitial closes. It releases the ad so a later showQQInterstitialAD
     * finds no valid ad.
     */
    private void QQInterstitialClose() {
        if (iad != null) {
            LogU.Le(TAG, "广点通插屏广告销毁");
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    /**
     * 设置广点通插屏广告的贴片广告视频的选项
     */
    private void setVideoQQInterstitialOption() {
        // Reads the iad field, so it may only run after getQQInterstitialIAD has assigned it.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        iad.setVideoOption(option);
        iad.getExtraInfo();
    }

    /**
     * Requests up to 3 QQ feed ads at full width with adaptive height. The results come back to
     * this object's onADLoaded or onNoAD.
     */
    private void refreshQQAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, getMyADSize(), QQAdPosId, this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(3);
    }

    private ADSize getMyADSize() {
        // 全宽、自适应高度
        return new ADSize(-1, -2);
    }

    /**
     * 创建北极星广告
     */
    private void loadBeiZiAd() {
        // Builds the BeiZi feed ad. Its view is added to bannerContainer when it loads, and
        // result() is reported when it is shown.
        mNativeAd = new NativeAd(context, BeiZiAdPosId, new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                // BeiZi failure always moves to TT, whatever the mix flag.
                LogU.Le(TAG, "BEIZI广告获取失败code：" + i);
                LogU.Le(TAG, "加载穿山甲广告");
                showTTAd();
            }

            @Override
            public void onAdLoaded(View view) {
                LogU.Le(TAG, "BEIZI广告获取成功");
                // Clears any earlier ad so the container holds one ad view.
                if (bannerContainer.getChildCount() > 0) {
                    bannerContainer.removeAllViews();
                }
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.addView(view);

            }

            @Override
            public void onAdShown() {
                LogU.Le(TAG, "BEIZI广告onAdShown");
                adListener.result();
            }

            @Override
            public void onAdClosed() {
                LogU.Le(TAG, "BEIZI广告onAdClosed");
                if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                    bannerContainer.removeAllViews();
                }
                if (mNativeAd != null) mNativeAd.destroy();
                adListener.gone();
            }

            // This overload only frees the ad. The container is not cleared and the caller is not
            // told.
            @Override
            public void onAdClosed(View view) {
                if (mNativeAd != null) mNativeAd.destroy();
            }

            @Override
            public void onAdClick() {
                LogU.Le(TAG, "BEIZI广告onAdClick");
            }
        }, 5*1000, 1);
        // width is the dp value measured in addAd's posted runnable.
        mNativeAd.loadAd(width, 0);
    }

    /**
     * 创建穿山甲广告
     */
    private void showTTAd() {
        // Loads a TT feed ad. Of the up to 3 returned, only the first is used. Its view reaches
        // bannerContainer only in onRenderSuccess, and the caller learns of the ad through
        // result().
        TTAdNative ttAdManager2 = TTAdSdk.getAdManager().createAdNative(context);
        LogU.Le(TAG, "ttAdManager.getSDKVersion():" + TTAdSdk.getAdManager().getSDKVersion());
        ttAdManager2.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(TTAdPosId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setExpressViewAcceptedSize(width, 0)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogU.Le(TAG, "穿山甲广告拉取失败：" + s);
                // TT opened the chain (curr 1 or BeiZi) and mixing is on, so QQ is tried. When QQ
                // opened the chain, isFirstTTAd is false and this failure ends it.
                if (isFirstTTAd && isMin) {
                    LogU.Le(TAG, "加载广点通广告");
                    refreshQQAd();
                } else {
                    adListener.fail();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogU.Le(TAG, "穿山甲广告拉取成功");
                if (list != null && list.size() != 0) {
                    // Destroys the previous TT ad before replacing it, so only the newest one
                    // stays alive.
                    if (mTTAd != null) mTTAd.destroy();
                    mTTAd = list.get(0);
                    mTTAd.render();
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogU.Le(TAG, "广告被点击");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogU.Le(TAG, "广告获取失败");

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogU.Le(TAG, "广告获取成功");
                            // The caller hears result() before the view is added, and the
                            // container is cleared first so only this ad shows.
                            adListener.result();
                            bannerContainer.removeAllViews();
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerContainer.addView(view);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogU.Le(TAG, "广告被展示");
                        }
                    });
                    // The dislike callback needs an Activity. getActivity unwraps the context to
                    // find one and may rewrite the context field while doing so.
                    Activity dislikeActivity = getActivity();
                    if (dislikeActivity != null) {
                        LogU.Le(TAG, "设置不喜欢");
                        mTTAd.setDislikeCallback(dislikeActivity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                                LogU.Le(TAG, "onshow");
                            }

                            @Override
                            public void onSelected(int position, String option, boolean enforce) {
                                //用户选择不喜欢原因后，移除广告展示
                                bannerContainer.removeAllViews();
                                adListener.gone();
                            }

                            @Override
                            public void onCancel() {
                                LogU.Le(TAG, "onCancel");
                            }
                        });
                    } else {
                        LogU.Le(TAG, "activity为空");
                    }
                    // The download listener is attached only for download-type ads. For every
                    // other type the method ends here.
                    if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        return;
                    }
                    mTTAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // The flag is instance-wide and never reset, so this message is logged
                            // once for the life of the instance.
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                                LogU.Le(TAG, "下载中点击暂停");
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogU.Le(TAG, "下载暂停点击继续");


                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogU.Le(TAG, "下载失败点击重试");

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogU.Le(TAG, "点击安装");

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogU.Le(TAG, "已经安装点击打开");

                        }
                    });

                }

            }
        });

    }

    /**
     * The QQ splash fetches and shows itself in the container. This object receives onADDismissed,
     * onADTick and onNoAD.
     */
    private void fetchSplashAD() {
        new SplashAD(activity, QQAdKaiPingPosId, this, fetchDelay).fetchAndShowIn(adContainer);
    }

    //穿山甲开屏广告
    private void fetchTTSplashAd() {
        // Requests a 1080 by 1920 TT splash, and passes fetchDelay as the final argument.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(new AdSlot.Builder()
                .setCodeId(TTAdKaiPingPosId)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String massage) {
                LogU.Le(TAG, "穿山甲开屏广告加载失败：code" + code + "    massage:" + massage);
                // TT opened the splash chain (index 1, or BeiZi fell through) and mixing is on, so
                // QQ is tried. Otherwise the caller's onError runs, which by default calls fail().
                if (isKaiPingFirstTTAd && isMin) {
                    LogU.Le(TAG, "加载广点通开屏广告");
                    fetchSplashAD();
                } else {
                    splashAdListener.onError();
                }
            }

            @Override
            public void onTimeout() {
                LogU.Le(TAG, "穿山甲开屏广告加载超时");
                // No fallback on timeout. The caller's onTimeout defaults to fail().
                splashAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogU.Le(TAG, "穿山甲开屏广告加载成功");
                View splashView = ad.getSplashView();
                // The splash view is attached only if it exists, the container exists and the
                // activity is not finishing. Otherwise nothing is reported to the caller.
                if (splashView != null && adContainer != null) {
                    if (!activity.isFinishing()) {
                        adContainer.removeAllViews();
                        adContainer.addView(splashView);
                        splashAdListener.success(ad);
                        // A skipped or timed-out TT splash is dismissed, as the other networks' are.
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdSkip() {
                                splashAdListener.onADDismissed();
                            }

                            @Override
                            public void onAdTimeOver() {
                                splashAdListener.onADDismissed();
                            }
                        });
                    }
                }
            }

        }, fetchDelay);
    }

    private void fetchBeiZiAd() {
        // The BeiZi splash shows itself in adContainer once loaded, and forwards close and tick
        // events to the caller.
        splashAd = new SplashAd(context, skipView, BeiZiKaiPingAdPosId, new AdListener() {
            @Override
            public void onAdLoaded() {
                LogU.Le(TAG, "加载BeiZi广告成功onAdLoaded");
                if (splashAd != null) {
                    splashAd.show(adContainer);
                }
            }

            @Override
            public void onAdShown() {
                LogU.Le(TAG, "BeiZi广告展示onAdShown");
            }

            @Override
            public void onAdFailedToLoad(int code) {
                LogU.Le(TAG, "加载BeiZi广告失败errorCode：" + code);
                // isKaiPingFirstTTAd is true on this path, so with mixing on TT is tried next, and
                // if TT fails, QQ after it.
                if (isKaiPingFirstTTAd&&isMin) {
                    LogU.Le(TAG, "加载穿山甲开屏广告");
                    fetchTTSplashAd();
                } else {
                    splashAdListener.fail();
                }

            }

            @Override
            public void onAdClosed() {
                LogU.Le(TAG, "BeiZi广告关闭onAdClosed");
                splashAdListener.onADDismissed();
            }

            @Override
            public void onAdTick(long l) {
                splashAdListener.onADTick(l);
            }

            @Override
            public void onAdClicked() {
                LogU.Le(TAG, "BeiZi广告被点击");
            }
        }, fetchDelay);
        int width=0;
        int height=0;
        // From API 30 the current window bounds are used; before that, the display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          width = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
           height = activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
              DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
          width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        // The ad gets 6/7 of the height, computed with integer division first. For example, 2340 /
        // 7 = 334, and 334 × 6 = 2004.
        splashAd.loadAd(width, height / 7 * 6);

    }

    //信息流回调
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Only the first of the returned views is shown. The previous view is destroyed and the
        // container cleared, so one QQ feed ad is live at a time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        this.nativeExpressADView = list.get(0);
        bannerContainer.addView(nativeExpressADView);
        this.nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onRenderSuccess");
        // The caller hears of a QQ feed ad only once it has rendered, not when it loads.
        adListener.result();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADClicked");

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADClosed");
        // A user close removes the ad and tells the caller gone().
        bannerContainer.removeAllViews();
        adListener.gone();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogU.Le(TAG, "广点通onADLeftApplication");

    }

    //开屏回调
    @Override
    public void onADDismissed() {
        LogU.Le(TAG, "广点通开屏点击跳过onADDismissed");
        // For the QQ splash, this covers both a skip and the natural end of the ad.
        splashAdListener.onADDismissed();
    }

    @Override
    public void onADLoaded(long l) {
        LogU.Le(TAG, "广点通开屏onADLoaded");

    }

    @Override
    public void onADPresent() {
        LogU.Le(TAG, "广点通开屏onADPresent");

    }

    @Override
    public void onADTick(long l) {
        // Passes the remaining-time tick straight to the caller, as the BeiZi path does.
        splashAdListener.onADTick(l);
    }

    @Override
    public void onADLeftApplication() {
        LogU.Le(TAG, "广点通onADLeftApplication");

    }

    //插屏广告
    //插屏广告关闭
    @Override
    public void onADClosed() {
        LogU.Le(TAG, "广点通插屏广告点击关闭时的回调");
        // Shared close callback of the QQ interstitial. It destroys the ad but does not call the
        // caller's gone().
        QQInterstitialClose();
    }

    //插屏广告加载成功，此回调后才可以调用 show 方法
    @Override
    public void onRenderSuccess() {
        // The QQ interstitial is ready. If the user is already waiting, or there was no prompt, it
        // is shown now; otherwise the continue tap shows it.
        loadInteraction = true;
        adInteractionListener.loadSuccess();
        if (dialogLoadInteraction) {
            showQQInterstitialAD();
        }
        LogU.Le(TAG, "广点通插屏半屏广告渲染成功时回调，此回调后才可以调用 show 方法");
    }

    @Override
    public void onRenderFail() {
        // Reports failure straight to the caller, without trying TT or the placeholder image.
        adInteractionListener.fail();
        LogU.Le(TAG, "广点通插屏半屏广告渲染失败时回调");

    }

    @Override
    public void onADReceive() {
        LogU.Le(TAG, "广点通插屏半屏广告加载完毕");
    }

    @Override
    public void onVideoCached() {
        LogU.Le(TAG, "广点通插屏半屏视频广告，视频素材下载完成");
    }

    @Override
    public void onADOpened() {
        LogU.Le(TAG, "广点通插屏半屏广告展开时回调");
    }

    @Override
    public void onADClicked() {
        LogU.Le(TAG, "广点通开屏和插屏共用(点击时回调)onADClicked");
    }

    @Override
    public void onADExposure() {
        // Shared with the QQ splash, whose instance may have no interstitial listener, hence the
        // null check.
        if (adInteractionListener != null) {
            adInteractionListener.result();
        }
        LogU.Le(TAG, "广点通开屏和插屏共用onADExposure");
    }

    @Override
    public void onNoAD(AdError adError) {
        // One failure callback serves all three QQ slots, so the branch is picked by which caller
        // listener is set, checking splash first. In the splash branch, setting isKaiPingFirstTTAd
        // to true makes a later TT failure go back to QQ once more, after which the chain ends.
        if (splashAdListener != null) {
            LogU.Le(TAG, "广点通开屏广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            if (!isKaiPingFirstTTAd && isMin) {
                isKaiPingFirstTTAd = true;
                fetchTTSplashAd();
            } else {
                splashAdListener.fail();
            }
        } else if (adListener != null) {
            LogU.Le(TAG, "广点通信息流广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            //开启混合模式
            if (!isFirstTTAd && isMin) {
                LogU.Le(TAG, "加载穿山甲广告");
                showTTAd();
            } else {
                adListener.fail();
            }

        } else if (adInteractionListener != null) {
            LogU.Le(TAG, "广点通插屏广告拉取失败");
            LogU.Le(TAG, adError.getErrorMsg());
            LogU.Le(TAG, adError.getErrorCode() + "");
            // Reached only when this instance has neither a splash nor a feed listener set.
            if ( !isChapingFirstTTAd&&isMin) {
                showTTAdInteraction();
            } else {
                if (dialogLoadInteraction){
                    showAdvImg(context,adInteractionListener);
                }else {
                    adInteractionListener.fail();
                }
                loadInteractionFail=true;
            }
        }
    }



    // 视频广告的生命周期回调
    @Override
    public void onVideoInit() {
        LogU.Le(TAG, "视频播放 View 初始化完成");
    }

    @Override
    public void onVideoLoading() {
        LogU.Le(TAG, "视频下载中");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        LogU.Le(TAG, "视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
    }

    @Override
    public void onVideoStart() {
        LogU.Le(TAG, "视频开始播放");
    }

    @Override
    public void onVideoPause() {
        LogU.Le(TAG, "视频暂停");
    }

    @Override
    public void onVideoComplete() {
        LogU.Le(TAG, "视频播放结束，自然播放到达最后一帧时都会触发");
    }

    @Override
    public void onVideoError(AdError error) {
        LogU.Le(TAG, "视频播放时出现错误，error 对象包含了错误码和错误信息，错误码的详细内容可以参考右侧快捷导航中的「错误码」");
    }

    @Override
    public void onVideoPageOpen() {
        LogU.Le(TAG, "进入视频落地页");
    }

    @Override
    public void onVideoPageClose() {
        LogU.Le(TAG, "退出视频落地页");
    }

    /**
     * Feed caller callbacks: fail() when no ad can be had, result() when an ad has rendered or
     * been shown, gone() when the user closes or dislikes it.
     */
    public interface GetAdListener {
        void fail();

        void result();

        void gone();

    }

    public interface GetSplashAdListener {
        void fail();

        /**
         * Called with the TT splash once its view is in the container. It does nothing unless
         * overridden.
         */
        default void success(TTSplashAd ad) {
        }

        void onADDismissed();

        void onADTick(long l);

        /**
         * A load that timed out or failed is a failure to the caller, unless it says otherwise.
         */
        default void onTimeout() {
            fail();
        }

        default void onError() {
            fail();
        }
    }

    /**
     * Interstitial caller callbacks. loadSuccess() fires when an ad is ready, result() when one is
     * shown (including the placeholder image), and showLoading() when the user taps continue.
     */
    public interface GetInteractionAdListener {
        void fail();

        void result();

        void loadSuccess();

        void showLoading();

        void gone();
    }

    // 沿 ContextWrapper 向下查找 Activity，并把 context 替换为找到的底层 Context
    private Activity getActivity() {
        // Each step replaces the field itself. Once the loop has passed through a non-Activity
        // wrapper, later uses of context get the unwrapped base context. If context is already an
        // Activity, it is returned unchanged.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof  Activity) {
            return  (Activity) context;
        }else {
            return null;
        }

    }

    /**
     * Closes only the prompt dialog. The placeholder image dialog is not touched.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    private void showAdvImg(Context context, GetInteractionAdListener adInteractionListener) {
        // The image URL comes from the key posIdImg, which is the position plus "IMG".
        String img = SharepUtils.getString_info(context, posIdImg);
        LogU.Le(TAG, "Img:" + img);
        LogU.Le(TAG, "Img:" + img);
        // Prevents stacking a second image dialog when several failure paths reach here.
        if (dialog_adv != null && dialog_adv.isShowing()) {
            return;
        }
        dialog_adv = new AlertDialog.Builder(context).setContentView(R.layout.mainactivity_chapingad_alert).show();
        ImageView iv_close = dialog_adv.findViewById(R.id.iv_close);
        ImageView iv_youhui = dialog_adv.findViewById(R.id.iv_youhui);
        dialog_adv.setOnClickListener(R.id.iv_close, view -> dialog_adv.dismiss());
        //点击空白处关闭
        dialog_adv.setOnClickListener(R.id.ll_youhui,view -> dialog_adv.dismiss());
        //点击图片不处理
        dialog_adv.setOnClickListener(R.id.iv_youhui,view -> {

        });

        //获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_youhui.getLayoutParams();
        // The image is 5/7 of the screen width, computed with integer division first. For example,
        // 1080 / 7 = 154, and 154 × 5 = 770 px.
        params.width = width / 7 * 5;
        loading_dialog = DialogWhiteUtils.showWaitDialog(context, true, true);
        // The close icon appears and result() is reported only after the image loads. If it fails,
        // the dialog is dismissed and the caller gets fail().
        Glide.with(context).load(img).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                LogU.Le(TAG, "插屏广告占位图加载失败");
                dialog_adv.dismiss();
                adInteractionListener.fail();
                // Returning false lets Glide go on with its normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                LogU.Le(TAG, "插屏广告占位图加载成功");
                iv_close.setVisibility(View.VISIBLE);
                adInteractionListener.result();
                return false;
            }
        }).into(iv_youhui);
    }

    /**
     * 提示是否加载弹窗
     */
    private void showLoadAdDialog(Activity activity, Context context, String s, GetInteractionAdListener listener) {
        // If a prompt is already showing, nothing is added, and the running load proceeds without
        // a new prompt.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu_bottom)
                .setText(R.id.buyactivity_sure, "继续浏览")
                .setText(R.id.buyactivity_cancel, "付费去广告")
                .setText(R.id.tv_ceping_prompt, s)
                .show();
        TextView tv_about_all = dialog.getView(R.id.buyactivity_sure);
        TextView tv_risk = dialog.getView(R.id.buyactivity_cancel);
        tv_risk.setBackgroundResource(R.drawable.background_bg_banyuan);
        LinearLayout ll_bottom = dialog.getView(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);
        tv_about_all.setTextSize(13);
        tv_risk.setTextSize(13);
        // Tapping the bottom area dismisses the prompt and finishes the calling activity.
        ll_bottom.setOnClickListener(view -> {
            dialog.dismiss();
            activity.finish();
        });
        // Not cancelable, so back presses cannot dismiss it.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, (View view) -> {
            // This flag tells the load callbacks that the user is waiting. If the ad is still
            // loading, the callback that finishes it shows it.
            dialogLoadInteraction = true;
            listener.showLoading();
            if (loadInteraction) {
                if (ttFullScreenVideoAd != null) {
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Cleared so a second tap cannot replay the same TT video.
                    ttFullScreenVideoAd = null;
                } else {
                    showQQInterstitialAD();
                }
            } else if (loadInteractionFail) {
                showAdvImg(context, listener);
            }
            dialog.dismiss();

        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, (View view) -> {
            // Opens MyVipActivity and leaves the prompt open.
            context.startActivity(new Intent(context, MyVipActivity.class));
        });
    }
}
