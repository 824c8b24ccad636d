package com.jalririo.yingyudiandu.studytools;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

//用户反馈成功提示页面
public class SubsuccessActivity extends AppCompatActivity{

    private Button bt_backhome;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at line 48, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 透明状态栏，布局延伸到状态栏下
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The transparent status bar color at line 40 only shows once the translucent flags are
        // cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this replaces the flags set at lines 36-37, so LAYOUT_STABLE is
            // dropped and dark status bar icons are added.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_tijiao);
        initView();
        initData();
    }

    private void initView() {
        TextView textView3 = findViewById(R.id.textView3);
        textView3.setText(R.string.tijiao_success_studytool);
        bt_backhome = findViewById(R.id.bt_backhome);
        bt_backhome.setOnClickListener(v->{
            // Cancel the countdown so onFinish cannot run after the page has closed. Every exit
            // sets result code 1.
            time.cancel();
            setResult(1);
            finish();
        });
    }

    private void initData() {
        //3秒后自动返回
        time = new TimeCount(3000, 1000);
        time.start();
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up to whole seconds for display. For example, 2995 ms left shows 3 and 1999
            // ms left shows 2.
            long time = millisUntilFinished / 1000 + 1;
            if(time >= 1) {
                bt_backhome.setText(time+"秒后自动返回");
            }
        }

        @Override
        public void onFinish() {
            setResult(1);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            time.cancel();
            setResult(1);
            finish();
        }
        
        return super.onKeyDown( keyCode, event );
    }
}
