/*
 * Captures a front-camera snapshot, uploads its JPEG bytes to OSS storage, then posts the object's
 * public URL with the user's id and key to a server endpoint and routes on the reply. Control runs
 * from the permission dialog in onCreate through getPermission, which opens the camera, to the
 * shutter click, onPictureTaken, upload_img, the OSS success callback and uploadUserLook. The
 * shared dialog field holds the wait dialog for that whole chain, and each ending path closes it.
 * Network failures swap in the MultiStatePageManager error view with retry and finish listeners,
 * and ossurl is kept so onResume can repost it after a re-login.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Listens for clicks on the three header icons and the shutter. onCreate registers it through
 * addActivity_parentLock, and the close and cancel paths call exit_parentLock on the same
 * application object.
 */
public class FaceShibieActivity extends ShareBaseActivity implements View.OnClickListener {

    private CameraView cameraView;
    private TextToSpeech textToSpeech;

    /**
     * Built once in onCreate; both the upload and the public URL built after it go through this
     * client.
     */
    private OSS oss;
    /**
     * Kept only so onDestroy can cancel an upload still in flight; each upload replaces it.
     */
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Wait dialog for the capture-upload-post chain; each new attempt assigns a fresh one before
     * starting work.
     */
    private Dialog dialog;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Read from the "laiyuan" extra with default 0; 0 hands the raw server reply back to the
     * caller, any other value parses it here and opens the next screen.
     */
    private int laiyuan = 0;
    /**
     * Set after a successful upload so the post can be resent without uploading the image again.
     */
    private String ossurl;

    /**
     * Stays 0 unless the extras carry the key; it is only passed on unchanged to
     * ParentLockUnlockActivity.
     */
    private int isshowlock = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity_parentLock(this);
        setContentView(R.layout.activity_face_shibie);
        oss = OssUtils.initOss(this);
        //实例化
        initData();
        //实例化view控件
        initView();
        //动态申请相机权限
        AlertDialogUtilsKt.showRequestPermissionDialog(mContext, "\u9700\u8981\u76f8\u673a\u6743\u9650\u4e3a\u60a8\u63d0\u4f9b\u5bb6\u957f\u9501\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8\u5e94\u7528\u6253\u5f00\u76f8\u673a\u6743\u9650\u3002", Constant.CAMERA, (isNeedLaunch) -> {
            // The request starts only when the dialog reports true; the lambda returns null
            // because the Kotlin callback expects a Unit result.
            if (true == isNeedLaunch) {
                getPermission();
            }
            return null;
        });

    }

    /**
     * Reads the launch extras and prepares the error page that the upload and post failures switch
     * to.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("isshowlock")) {
            isshowlock = extras.getInt("isshowlock");
        }
        laiyuan = intent.getIntExtra("laiyuan", 0);
        multiStatePageManager = MultiStatePageManager.inject((Context) mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

    }

    /**
     * Speech happens in the engine's init callback, so it plays only after a successful
     * asynchronous init.
     */
    private void initTTs(String sss) {
        //实例化自带语音对象
        textToSpeech = new TextToSpeech(this, status -> {
            // The null check covers shutdown before init finishes, since a taken picture or
            // onDestroy sets the field to null.
            if (status == TextToSpeech.SUCCESS) {
                // 设置朗读语言
                if (textToSpeech != null) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    // QUEUE_FLUSH drops anything already queued, so the prompt plays alone.
                    textToSpeech.speak(sss, TextToSpeech.QUEUE_FLUSH, null, null);
                }
            }
        });
    }

    private void initView() {
        ImageView iv_web_close = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("\u5bb6\u957f\u9501");
        iv_web_close.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        iv_web_close.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        ImageView iv_toubeijing = findViewById(R.id.iv_toubeijing);
        ImageView iv_paizhao = findViewById(R.id.iv_paizhao);
        ImageView imageview_yulan = findViewById(R.id.imageview_yulan);
        iv_paizhao.setOnClickListener(this);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // Keeps a 360:426 aspect at full screen width using integer math; for a 1080 px wide
        // screen, 426 * 1080 / 360 = 1278 px high.
        int height = (426 * width) / 360;
        iv_toubeijing.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        iv_toubeijing.setImageResource(R.drawable.img_renlian);


        // Spoken once when the screen opens; it is stopped when a picture is taken.
        initTTs("\u8bf7\u5728\u5149\u7ebf\u5145\u8db3\u7684\u5730\u65b9\uff0c\u5c06\u4eba\u8138\u653e\u7f6e\u5728\u7eff\u8272\u6846\u5185\uff0c\u51c6\u5907\u597d\u4e4b\u540e\uff0c\u518d\u70b9\u51fb\u62cd\u7167");


        cameraView = findViewById(R.id.cameraView_jiazhangsuo);
        CameraLogger.setLogLevel(0);
        // With the activity as lifecycle owner, the view follows its resume, pause and destroy
        // without manual calls.
        cameraView.setLifecycleOwner(this);

        // 取消自动申请权限
        cameraView.setRequestPermissions(false);

        cameraView.setAudio(Audio.OFF);//不录音
        cameraView.setFacing(Facing.FRONT);//打开前置
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // Uploading happens only when isLogin2 returns "999"; otherwise the picture is
                // dropped and the login dialog is shown, and nothing resends it after login.
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //直接上传
                    dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
                    // The decoded bitmap is used only for the on-screen preview; the original JPEG
                    // bytes are what get uploaded.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
                    //先关,在去上传
                    if (textToSpeech != null) {
                        textToSpeech.stop();
                        textToSpeech.shutdown();
                        textToSpeech = null;
                    }
                    imageview_yulan.setImageBitmap(bitmap);
                    upload_img(result.getData());
                } else {
                    //未登录，弹窗提示先登录
                    showExitLoginDialog(mContext, "\u8bf7\u5148\u767b\u5f55");
                }

            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                // A camera error or close also dismisses any open wait dialog so it can't stay on
                // screen.
                DialogWhiteUtils.closeDialog(dialog);
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
                DialogWhiteUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Each call builds a new object key from the user id and the current millisecond time, so a
     * retry after going offline uploads under a fresh name.
     */
    private void upload_img(byte[] data) {
        String path = FileUtils.getOssPath("storage/file_tmp/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), path, data);//上传字节数据
        // When offline, nothing is sent; the error view shows, and its retry listener re-opens the
        // wait dialog and calls this method again with the same bytes.
        if (!Util.isConnect(this)) {
            //判断网络异常
            DialogWhiteUtils.closeDialog(dialog);
            multiStatePageManager.error();
            ((BaseActivity) mContext).setStatusBar();
            // Two setListener calls with different casts register the retry and finish handlers
            // separately.
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                multiStatePageManager.success();
                ((BaseActivity) mContext).setStatusBar_mainColor();
                dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
                upload_img(data);
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                // Result code 2 is also what the header close button returns.
                setResult(2);
                finish();
            });
            return;
        }
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is built locally from the bucket path and the same key, then
                // stored for a possible resend from onResume.
                ossurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), path);
                uploadUserLook(ossurl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                DialogWhiteUtils.closeDialog(dialog);
                // Either exception may be set, or both; each one present gives its own toast and a
                // custom crash log carrying the user id and message.
                if (clientExcepion != null) {
                    ToastUtil.showShort(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01");
                    UMCrash.generateCustomLog("\u5bb6\u957f\u9501\u4e0a\u4f20\u5931\u8d25", "oss\u4e0a\u4f20\u5931\u8d25uid:" + SharepUtils.getUserUSER_ID(FaceShibieActivity.this) + "  message:" + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    ToastUtil.showShort(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01");
                    UMCrash.generateCustomLog("\u5bb6\u957f\u9501\u4e0a\u4f20\u5931\u8d25", "oss\u4e0a\u4f20\u5931\u8d25uid:" + SharepUtils.getUserUSER_ID(FaceShibieActivity.this) + "  message:" + serviceException.getMessage());
                }
            }
        });
    }


    private void getPermission() {
        XXPermissions.with(this)
                .permission(Constant.CAMERA)         //允许使用的权限
                .request(new OnPermissionCallback() {     //申请相机权限
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {   //成功回调
                        // The camera opens only when every requested permission is granted and it
                        // isn't already open.
                        if (all) {   //允许使用
                            //相机 所需 权限 允许调用
                            if (!cameraView.isOpened()) {
                                cameraView.open();  //相机调用开启
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {//失败回调
                        // Only a permanent denial leads to the settings dialog; a plain denial
                        // leaves the screen without a camera.
                        if (never) { //如果是被永久拒绝
                            //并且告诉照相机 所需 使用 权限
                            show_quanxian_dialog(permissions);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech and cancels any pending upload so neither runs against a destroyed
        // activity.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Posts the uploaded image URL as form fields with uid, key and step "1", using 8-second
     * connect and read timeouts.
     */
    private void uploadUserLook(String ossUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("step", "1");
        params.put("url_image", ossUrl);
        String url = NetConfig.PARENTLOOK_UPLOADUSERLOCK;
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(dialog);
                        multiStatePageManager.error();
                        ((BaseActivity) mContext).setStatusBar();
                        // Retrying reposts the same URL and doesn't upload the image again; the
                        // finish listener returns result 2.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //调用上传人脸接口
                            dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
                            uploadUserLook(ossUrl);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            setResult(2);
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogWhiteUtils.closeDialog(dialog);
                        // Clears any error view left by an earlier failed attempt before handling
                        // the reply.
                        multiStatePageManager.success();
                        ((BaseActivity) mContext).setStatusBar_mainColor();
                        if (laiyuan == 0) {
                            //正常
                            Intent intent = new Intent(FaceShibieActivity.this, X5Web2Activity.class);
                            // The reply is passed back unparsed as the "response" extra with
                            // result code 1; the intent only carries data to the caller.
                            intent.putExtra("response", response);
                            setResult(1, intent);
                            FaceShibieActivity.this.finish();
                        } else {
                            // Codes 2000, 2003 and 2099 each take their own branch, and every
                            // other code opens ParentLockNoParentActivity and finishes.
                            UserLockStatusBean userLockStatusBean = new Gson().fromJson(response, UserLockStatusBean.class);
                            if (userLockStatusBean.getCode() == 2000) {
                                //成功
                                Intent intent = new Intent(FaceShibieActivity.this, ParentLockUnlockActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 0);
                                bundle.putInt("isshowlock", isshowlock);
                                // The stoken from the reply becomes the "locktoken" extra, with
                                // "from" fixed at 0.
                                bundle.putString("locktoken", userLockStatusBean.getDataBean().getStoken());
                                intent.putExtras(bundle);
                                FaceShibieActivity.this.startActivity(intent);
                                FaceShibieActivity.this.finish();
                            } else if (userLockStatusBean.getCode() == 2003) {
                                // This branch only toasts the server message and keeps the screen
                                // open for another picture.
                                ToastUtil.showShort(mContext, userLockStatusBean.getMsg());
                            } else if (userLockStatusBean.getCode() == 2099) {
                                // Setting the flag makes onResume repost the stored URL once the
                                // user comes back from the login screen.
                                isAgainLogin = true;
                                //弹窗：检测到账号在其他设备登录
                                HttpUtils.AgainLogin2();
                                showExitLoginDialog(mContext, "\u68c0\u6d4b\u5230\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            } else {
                                //宝贝并不是您的孩子，无法解锁。
                                Intent intent = new Intent(FaceShibieActivity.this, ParentLockNoParentActivity.class);
                                FaceShibieActivity.this.startActivity(intent);
                                FaceShibieActivity.this.finish();
                            }
                        }
                    }
                });
    }


    /**
     * Set only by the 2099 reply branch and read by onResume.
     */
    private boolean isAgainLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first limits this to one resend per 2099 reply; it reuses ossurl
        // instead of uploading again.
        if (isAgainLogin) {
            isAgainLogin = false;
            dialog = DialogWhiteUtils.showWaitDialog3(mContext, true, false);
            uploadUserLook(this.ossurl);
            return;
        }
    }

    /**
     * Held so a second call while the dialog is showing does nothing instead of stacking dialogs.
     */
    private AlertDialog logindialog = null;

    private void showExitLoginDialog(Context context, String str) {
        //弹窗：提示登录
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "\u53bb\u767b\u5f55")
                .setText(R.id.buyactivity_cancel, "\u53d6\u6d88")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        // Not cancelable, so the user must choose one of the two buttons.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //前往登陆
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Both extras are set to "1" for LoginActivityNew; this screen stays open underneath.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            //取消直接结束家长锁关闭H5
            logindialog.dismiss();
            logindialog = null;
            // Canceling calls exit_parentLock, the same call the header close button makes.
            MyApplication.getInstance().exit_parentLock();
        });
    }


    /**
     * Offers a jump to the system settings page for the denied permissions; the local dialog
     * shadows the dialog field, so the wait dialog is left alone.
     */
    private void show_quanxian_dialog(List<String> permission) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "\u53bb\u8bbe\u7f6e")
                .setText(R.id.buyactivity_cancel, "\u53d6\u6d88")
                .setText(R.id.buyactivity_sure_aler_tv1, "\u9700\u8981\u76f8\u673a\u6743\u9650\u4e3a\u60a8\u63d0\u4f9b\u5bb6\u957f\u9501\u670d\u52a1\uff0c\u8bf7\u60a8\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u8fdb\u884c\u5f00\u542f\u3002")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //需要相机 所需 全部权限
            XXPermissions.startPermissionActivity(getApplicationContext(), permission);  //进行去设置跳转
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            //取消跳转
            dialog.dismiss();
        });
    }


    @Override
    public void onClick(View v) {
        // Close returns result 2 and calls exit_parentLock before finishing, while back finishes
        // without setting a result.
        switch (v.getId()) {
            case R.id.iv_ceping_home_share:
                // The share popup is anchored on the root face layout.
                initSharePopupWindow(findViewById(R.id.re_facelayout));
                break;
            case R.id.tv_web_off:
                //退出H5的操作,在结束自身
                setResult(2);
                MyApplication.getInstance().exit_parentLock();
                finish();
                break;
            case R.id.iv_web_back:
                //直接关闭自身
                finish();
                break;
            case R.id.iv_paizhao:
                //拍照
                if (cameraView.isTakingPicture()) {
                    return;
                }
                // A snapshot is taken from the preview stream, and its bytes reach onPictureTaken
                // in the listener set up in initView.
                cameraView.takePictureSnapshot();
                break;
        }
    }
}
