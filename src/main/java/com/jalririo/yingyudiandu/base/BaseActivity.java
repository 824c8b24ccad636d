/*
 * Common base for the app's activities. On create it sets mContext, initialises HttpUtils and
 * sends a UMeng page event named after the class. On resume it shows a one-time points notice when
 * a sign-up bonus is flagged in shared preferences. It also resets font scaling to defaults in
 * getResources and offers helpers for bar colours, a one-button dialog and hiding the soft
 * keyboard.
 */
package com.jalririo.yingyudiandu.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

	public String uid;
	public String key;

    /**
     * This is set to this activity in onCreate and used by the helpers and by subclasses, so it is
     * null until super.onCreate has run.
     */
    protected Context mContext;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		HttpUtils.init(this);
        Map<String, Object> map = new HashMap<>();
        try {
            // The event name joins the last package segment, "0" and the simple class name, so
            // com.example.arithmetic.RankActivity gives "arithmetic0RankActivity".
            String[] element = this.getClass().getName().split("\\.");
            String string = element[element.length-2] + "0" + element[element.length-1];
            Log.e("AABaseActivity", string);
//            页面统计
            map.put("name", string);
            MobclickAgent.onEventObject(mContext, "activitytongji", map);
        } catch (Exception e) {
            Log.e("BaseActivity",e.toString());
        }
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        String is_regintegral = SharepUtils.getString_info(mContext, "is_regintegral");

        // The flag is reset to "0" before the amount is checked, so the notice can appear at most
        // once each time the flag is set to "1", even when no dialog follows.
        if ("1".equals(is_regintegral)) {
            SharepUtils.setString_info(mContext, "0", "is_regintegral");
//            赠送积分
            String num_regintegral = SharepUtils.getString_info(mContext, "num_regintegral");
            // An empty or "0" amount shows nothing; otherwise the stored number is put into the
            // message text.
            if (StringUtils.isNotEmpty(num_regintegral)&&!"0".equals(num_regintegral)) {
                showAlertDialog("新人礼包：" + SharepUtils.getString_info(mContext, "num_regintegral") + "积分已到账！");
            }
        }
	}
    private void showAlertDialog(String score) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.base_dialog_zhuce).setText(R.id.buyactivity_sure, "")
                .setText(R.id.buyactivity_cancel, "我知道了").setText(R.id.buyactivity_sure_aler_tv1,score).show();
        ((LinearLayout) dialog.getView(R.id.li_alert_sure)).setVisibility(View.GONE);
        dialog.setOnClickListener(R.id.buyactivity_cancel, v->dialog.dismiss());

    }

    /**
     * A dialog of the given layout (title, message, one button): the button runs sureListener,
     * then closes it; cancelListener (may be null) runs when it is cancelled.
     */
    public AlertDialog showAlertDialog(int layout, String title, String msg, String sure, View.OnClickListener cancelListener,
                                       View.OnClickListener sureListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(layout).setText(R.id.tv_title, title)
                .setText(R.id.tv_msg, msg).setText(R.id.buyactivity_sure, sure).show();
        dialog.setCancelable(cancelable);
        // The message view is hidden when msg is empty, so a dialog with only a title shows no
        // blank message area.
        dialog.getView(R.id.tv_msg).setVisibility(StringUtils.isNotEmpty(msg) ? View.VISIBLE : View.GONE);
        if (cancelListener != null) {
            // On cancel, cancelListener receives the sure button view as its argument, because the
            // cancel callback itself has no view.
            dialog.setOnCancelListener(d -> cancelListener.onClick(dialog.getView(R.id.buyactivity_sure)));
        }
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // The dialog is dismissed first, so it is already closed by the time sureListener
            // runs.
            dialog.dismiss();
            sureListener.onClick(v);
        });
        return dialog;
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // A Configuration set to defaults has font scale 1.0, so applying it on every lookup keeps
        // text sizes fixed whatever the system font setting is; its other fields are reset to
        // their defaults as well.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    //白色状态栏，黑色文字
    public void setStatusBar() {
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so earlier versions keep their
		// default status bar.
		if (android.os.Build.VERSION.SDK_INT >= 23){
			getWindow().setStatusBarColor(ContextCompat.getColor(mContext,R.color.white));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
    }

    public void setStatusBarAndNavigationBarColor(int color, boolean isLightFont){
        getWindow().setStatusBarColor(color);
        getWindow().setNavigationBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){// Android 6.0
            if (isLightFont){//设置状态栏白色字体
                // Passing 0 clears every system UI flag, not just the light-status-bar one, and
                // this gives light icons on the chosen colour.
                getWindow().getDecorView().setSystemUiVisibility(0);
            }else{ //设置状态栏黑色字体
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    //主色状态栏，白色文字
    public void setStatusBar_mainColor(){
        if (android.os.Build.VERSION.SDK_INT >= 23){
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext,R.color.main_color));
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception is swallowed, so a failed hide leaves the keyboard as it was and does
            // not reach the caller.
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }

}
