/*
 * Drives a hold-to-record "follow-read" button and a toggle for the low-score explanation feature,
 * posting numbered messages to a caller-supplied Handler instead of acting on results itself. A
 * caller gets an instance from with(), attaches the explain switch and the voice button, then
 * calls build(), which creates the recorder and the microphone popup that the touch handler needs.
 * Press and release go through buttonDown and buttonUp or buttonUpShort. Each of these branches on
 * SharepUtils values, either recording locally or just posting a message code. Fields like is_up,
 * is_down and is_Permission hold state across the touch listener, the permission callback and
 * these helpers.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.AudioRecoderUtils;
import com.jalririo.yingyudiandu.iflytek.util.PopupWindowFactory;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialogUtilsKt;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

/**
 * 跟读录音按钮与讲解开关的管理
 */
public class EmotionInputDetector {
    private Activity mActivity;
    private Button mVoiceText;
    private AudioRecoderUtils mAudioRecoderUtils;
    private PopupWindowFactory mVoicePop;
    private TextView mPopVoiceText;
    private Button mVoiceRelative;
    private Handler handler;
    private TextView mCloseExplain;
    private boolean isOpenExplain = true;
    private View view;
    /**
     * Becomes true only after the permission library reports all requested permissions granted.
     * Until then, a press asks for permission instead of recording.
     */
    private Boolean is_Permission = false;
    /**
     * Set true at the end of buttonDown and cleared on every release, so a release knows whether a
     * press actually started.
     */
    private Boolean is_down = false;
    /**
     * Stays false from a qualifying press until release, so a permission grant that arrives
     * mid-press can still start recording.
     */
    private Boolean is_up = true;
    /**
     * curtime is stamped in buttonDown and endtime on release, and their difference picks a short
     * or a long release.
     */
    private long curtime = 0, endtime = 0;

    /**
     * Private so that instances come only from with(), which sets the activity and handler every
     * other method uses.
     */
    private EmotionInputDetector() {
    }


    public EmotionInputDetector bindToExplainSwitch(TextView mCloseExplain) {
        this.mCloseExplain = mCloseExplain;
        this.mCloseExplain.setOnClickListener((view) -> {
            // When isLogin2 is not "999", the toggle is left alone and only message 14 is posted.
            if (!(SharepUtils.isLogin2(mActivity).equals("999"))) {
                handler.sendEmptyMessage(14);
                return;
            }

            // State is read back from the label text, so the label and isOpenExplain must be
            // changed together. The icon shown is the one for the opposite action.
            if (mCloseExplain.getText().equals("关闭讲解")) {
                mCloseExplain.setText("打开讲解");
                isOpenExplain = false;
                ToastUtil.showShort(mActivity, "低分AI讲解功能已关闭");
                this.mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnon), null, null);
            } else {
                mCloseExplain.setText("关闭讲解");
                ToastUtil.showShort(mActivity, "低分AI讲解功能已打开");
                isOpenExplain = true;
                this.mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnoff), null, null);
            }

        });
        return this;
    }


    public EmotionInputDetector bindToVoiceText(Button btn) {
        mVoiceRelative = btn;
        mVoiceText = btn;
        mVoiceText.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press is handled only when isLogin2 is "999" and both ceping flags are
                    // "0", or when SystemUtil.isFastClick() returns true. Any other press is
                    // ignored, leaving is_down false.
                    if (((SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity)) )||SystemUtil.isFastClick()))
                    {
                        is_up = false;
                        this.view = view;
                        if (is_Permission) {
                            buttonDown();
                        } else {
                            // Without permission, a dialog asks first. On approval,
                            // checkPermission runs, and its grant callback calls buttonDown itself
                            // if the finger is still down.
                            AlertDialogUtilsKt.showRequestPermissionDialog(mActivity, "需要录音权限为您提供口语评测服务，请允许应用打开录音权限。", Constant.AUDIO, isOk -> {
                               if (isOk)
                                   checkPermission();
                               else {
                                   is_Permission = false;
                               }
                               return null;
                            });
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    is_up = true;
                    if (is_down) {
                        if (is_Permission) {
                            endtime = System.currentTimeMillis();
                            // For example, a press stamped at 10000 ms and released at 10700 ms
                            // gives 700, which is under 1000, so it counts as a short release. A
                            // 1500 ms hold disables both buttons and finishes through buttonUp.
                            if (endtime - curtime < 1000) {
                                buttonUpShort();
                            } else {
                                mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                mVoiceRelative.setEnabled(false);
                                mCloseExplain.setEnabled(false);
                                buttonUp();
                            }
                        }
                    } else {
                        // If no press was started, such as an ignored press or one still waiting
                        // on permission, the release is still routed through buttonUpShort.
                        buttonUpShort();
                    }
                    mVoiceText.setText("按住跟读");
                    is_down = false;
                    break;
            }
            // Returning true consumes every event, so the button receives no normal click
            // handling.
            return true;
        });
        return this;
    }

    private void buttonUp() {
        // This is the negation of the local-recording condition. When not all of "999", "0" and
        // "0" hold, the recorder is stopped here and 13 is posted; otherwise only 3 is posted.
        if (!(SharepUtils.isLogin2(mActivity).equals("999")) || !("0".equals(SharepUtils.getUserCepingTrue(mActivity))) || !("0".equals(SharepUtils.getUserCepingIsbuy(mActivity)))) {
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();
            handler.sendEmptyMessage(13);
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * Same branch as buttonUp, but used for releases under one second or with no press. It stops
     * the recorder and resets the background, or posts 9.
     */
    private void buttonUpShort() {
        if (!(SharepUtils.isLogin2(mActivity).equals("999")) || !("0".equals(SharepUtils.getUserCepingTrue(mActivity))) || !("0".equals(SharepUtils.getUserCepingIsbuy(mActivity)))) {
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();
            mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_over);
        } else {
            handler.sendEmptyMessage(9);
        }

    }

    private void buttonDown() {
        curtime = System.currentTimeMillis();
        if (is_Permission) {
            if (!(SharepUtils.isLogin2(mActivity).equals("999")) || !("0".equals(SharepUtils.getUserCepingTrue(mActivity))) || !("0".equals(SharepUtils.getUserCepingIsbuy(mActivity)))) {
                // The popup is shown over the view saved by the touch handler. mVoicePop and
                // mAudioRecoderUtils exist only after build(), so build must run before the first
                // press.
                mVoicePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                mPopVoiceText.setText("松开结束");
                mAudioRecoderUtils.startRecord(mActivity);
                handler.sendEmptyMessage(11);
            } else {
                // On this branch nothing is recorded here. The handler receives message 1 and the
                // label changes.
                mVoiceText.setText("松开结束");
                handler.sendEmptyMessage(1);
            }
        }

        is_down = true;

    }


    public EmotionInputDetector build() {
        //隐藏软件盘
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Recordings go under the app-specific external files directory, in a Music subfolder.
        String audioRootPath = mActivity.getExternalFilesDir(null).getPath() + "/Music/";
        mAudioRecoderUtils = new AudioRecoderUtils(audioRootPath);
        View vioVoicePopLayout = View.inflate(mActivity, R.layout.layout_microphone, null);
        mVoicePop = new PopupWindowFactory(mActivity, vioVoicePopLayout);
        final ImageView mImageView = vioVoicePopLayout.findViewById(R.id.iv_recording_icon);
        final TextView mTextView = vioVoicePopLayout.findViewById(R.id.tv_recording_time);
        mPopVoiceText = vioVoicePopLayout.findViewById(R.id.tv_recording_text);
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(Utils.long2String(time));

            }

            @Override
            public void onStop(long time, String path) {
                mTextView.setText(Utils.long2String(0));
                // The recording's path and duration are sent to the handler as JSON under the key
                // "message".
                MessageInfo voiceBody = new MessageInfo();
                voiceBody.setFilepath(path);//此出使用本地录音
                voiceBody.setVoiceTime(time);
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String jsonString = gson.toJson(voiceBody);
                bundle.putString("message", jsonString);
                Message message = new Message();
                if(!(SharepUtils.isLogin2(mActivity).equals("999")))
                {
                    message.what = 8;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                else {
                    // With isLogin2 "999", a buy flag of "1" takes precedence over a ceping flag
                    // of "1". If neither is "1", no message is sent.
                    if("1".equals(SharepUtils.getUserCepingIsbuy(mActivity)))
                    {
                        message.what = 7;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    else if("1".equals(SharepUtils.getUserCepingTrue(mActivity)))
                    {
                        message.what = 10;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }

            }

            @Override
            public void onError() {
                mVoiceText.setText("按住跟读");
            }
        });

        return this;
    }

    /**
     * 权限
     */
    public void checkPermission() {
        XXPermissions.with(mActivity)
                // 申请录音权限
                .permission(Constant.AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant counts. A partial grant leaves is_Permission
                        // unchanged.
                        if (all) {
                            is_Permission = true;
                            if (!is_up) {
                                buttonDown();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // If never is true, a dialog offers to open the permission settings
                        // screen. Either way, is_Permission is reset to false.
                        if (never) {
                            showSettingDialog(permissions);
                        } else {
                            Toast.makeText(mActivity, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                        }

                        is_Permission = false;
                    }
                });
    }

    private void showSettingDialog(List<String> permissions) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            setPermission(permissions);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            alertDialog.dismiss();
        });
    }

    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(mActivity, permissions);
    }


    public static EmotionInputDetector with(Activity activity, Handler handler) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.handler = handler;
        return emotionInputDetector;
    }

    public boolean isOpenExplain() {
        return isOpenExplain;
    }
}
