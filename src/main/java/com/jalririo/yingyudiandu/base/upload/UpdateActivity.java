/*
 * Shows an in-app update dialog driven by the Bugly Beta upgrade module. It fills the title and
 * feature text from the current upgrade info, starts or cancels the download from its two buttons,
 * and mirrors download progress in a disabled seek bar. updateBtn maps a DownloadTask status to
 * the confirm label and to row visibility. It runs once in onCreate, after a confirm tap and on
 * every download callback. The download listener registered in onCreate is removed in onDestroy.
 */
package com.jalririo.yingyudiandu.base.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;

public class UpdateActivity extends Activity {
    private LinearLayout li_update_btn, li_btn_cancel;
    private RelativeLayout li_update_eekBar;
    private TextView title, content, beta_cancel_button, beta_confirm_button, seek_text2;
    private SeekBar sb_evaluation_sseekBar;
    public String uid;
    protected Context mContext;
    public String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        TextView tv_uploadfun = getView(R.id.tv_uploadfun);
        tv_uploadfun.setOnClickListener(view -> {
            Intent intent = new Intent(UpdateActivity.this, X5Web2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", "https://h5.example/article_link/index.html?id=136");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        title = (TextView) getView(R.id.beta_title);
        sb_evaluation_sseekBar = (SeekBar) findViewById(R.id.sb_evaluation_sseekBar);
        li_update_eekBar = (RelativeLayout) findViewById(R.id.li_update_eekBar);
        // The progress row starts hidden and the button row visible; the updateBtn call below may
        // switch them again depending on the task's status.
        li_update_eekBar.setVisibility(View.GONE);
        li_update_btn = (LinearLayout) getView(R.id.li_update_btn);//更新，取消按钮

        li_btn_cancel = (LinearLayout) getView(R.id.li_btn_cancel);
        li_update_btn.setVisibility(View.VISIBLE);
        content = (TextView) getView(R.id.beta_upgrade_feature);
        beta_cancel_button = (TextView) getView(R.id.beta_cancel_button);
        beta_confirm_button = (TextView) getView(R.id.beta_confirm_button);
        seek_text2 = (TextView) findViewById(R.id.seek_text2);
        // Runs before any listener is set, so the dialog first reflects the task Beta already
        // holds; for example status 1 shows "安装" (install) at once.
        updateBtn(Beta.getStrategyTask());

        Log.e("Beta", "upgradeInfo.upgradeType=" + Beta.getUpgradeInfo().upgradeType);

        // With upgradeType 2 the cancel row is hidden, leaving the confirm button as the way to
        // act on the update. Back and home are swallowed in onKeyDown in every case.
        if (Beta.getUpgradeInfo().upgradeType == 2) {
            li_btn_cancel.setVisibility(View.GONE);
        }

        title.setText(title.getText().toString() + Beta.getUpgradeInfo().title);
        content.setText(Beta.getUpgradeInfo().newFeature);

        //设置不可拖动  
        sb_evaluation_sseekBar.setClickable(false);
        sb_evaluation_sseekBar.setEnabled(false);
        sb_evaluation_sseekBar.setFocusable(false);

        beta_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls startDownload and shows the progress row. The label updateBtn
                // sets afterwards changes only the text, not which Beta call runs here.
                DownloadTask downloadTask = Beta.startDownload();
                li_update_eekBar.setVisibility(View.VISIBLE);
                li_update_btn.setVisibility(View.GONE);
                updateBtn(downloadTask);
            }
        });

        beta_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.cancelDownload();
                finish();
            }
        });


        sb_evaluation_sseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Progress uses a 0 to 1000 scale (see onReceive), so integer division by 10 gives
                // a whole percent: progress 537 shows 53%.
                seek_text2.setText("更新进度" + progress / 10 + "%");
            }
        });

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateBtn(task);
                seek_text2.setVisibility(View.VISIBLE);
                // Multiplying before dividing keeps integer precision: 3,000,000 saved of
                // 6,000,000 bytes gives 500 (shown as 50%), whereas dividing first would give 0.
                sb_evaluation_sseekBar.setProgress((int) (task.getSavedLength() * 1000 / Beta.getUpgradeInfo().fileSize));
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateBtn(task);
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateBtn(task);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerDownloadListener in onCreate, so download callbacks stop updating
        // this activity's views once it is destroyed.
        Beta.unregisterDownloadListener();
    }

    /**
     * Statuses 0, 4 and 5 restore the button row with "立即更新" (update now), and 1 restores it with
     * "安装" (install). Status 2 sets "暂停" (pause) and 3 sets "继续下载" (continue download) without
     * changing visibility. Any other status leaves the UI as it is.
     */
    public void updateBtn(DownloadTask task) {
        switch (task.getStatus()) {
            case 0:
            case 4:
                li_update_eekBar.setVisibility(View.GONE);
                li_update_btn.setVisibility(View.VISIBLE);
                beta_confirm_button.setText("立即更新");
                break;
            case 1:
                li_update_eekBar.setVisibility(View.GONE);
                li_update_btn.setVisibility(View.VISIBLE);
                beta_confirm_button.setText("安装");
                break;
            case 2:
                beta_confirm_button.setText("暂停");
                break;
            case 3:
                beta_confirm_button.setText("继续下载");
                break;
            case 5:
                li_update_eekBar.setVisibility(View.GONE);
                li_update_btn.setVisibility(View.VISIBLE);
                beta_confirm_button.setText("立即更新");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back does not close the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public <T extends View> T getView(int id) {
        // Unchecked cast to whatever type the caller assigns to; a mismatched view type fails with
        // ClassCastException at that assignment.
        return (T) findViewById(id);
    }
}
