/*
 * Shows a screen of five buttons, each opening SquareAitestActivity with an "mtype" string and a
 * "title" string in the intent's extras. The buttons differ only in these two values. initView
 * sets up the header, giving the back arrow a close action and setting the page title.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * 体验模型
 */

public class SquareTestActivity extends BaseActivity {
    private ImageView iv_back;//返回
    private TextView tv_home_title;
    private TextView tv_me_setting_name;
    private TextView tv_huancun;
    private Button baidu;//Deepseek
    private Button bt_doubao;//豆包
    private Button bt_tongyi_1;
    private Button bt_tongyi_2;
    private Button bt_hunyuan;//混元

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_test);

        // Views are looked up after setContentView; initView touches only the header, so where it
        // sits among these lookups does not change the result.
        baidu = (Button) findViewById(R.id.baidu);
        initView();//头部
        bt_doubao = (Button) findViewById(R.id.bt_doubao);
        bt_tongyi_1 = (Button) findViewById(R.id.bt_tongyi_1);
        bt_tongyi_2 = (Button) findViewById(R.id.bt_tongyi_2);
        bt_hunyuan = (Button) findViewById(R.id.bt_hunyuan);

        // Each click builds a new Bundle, so one button's extras never carry over to another
        // launch.
        baidu.setOnClickListener(v -> {
            Intent intent = new Intent(this, SquareAitestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mtype", "3");
            bundle.putString("title", "Deepseek");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        bt_doubao.setOnClickListener(v -> {
            Intent intent = new Intent(this, SquareAitestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mtype", "4");
            bundle.putString("title", "豆包");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        bt_tongyi_1.setOnClickListener(v -> {
            Intent intent = new Intent(this, SquareAitestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mtype", "5");
            bundle.putString("title", "通义1");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // The mtype values do not follow the button order: this button sends "7" while the hunyuan
        // button below sends "6".
        bt_tongyi_2.setOnClickListener(v -> {
            Intent intent = new Intent(this, SquareAitestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mtype", "7");
            bundle.putString("title", "通义2");
            intent.putExtras(bundle);
            startActivity(intent);
        });
        bt_hunyuan.setOnClickListener(v -> {
            Intent intent = new Intent(this, SquareAitestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mtype", "6");
            bundle.putString("title", "混元");
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    /*********************************************
     * 头部
     *******************************************/
    private void initView() {
        iv_back = findViewById(R.id.iv_back);//返回
        // The back arrow only finishes this screen, which returns to whichever screen opened it.
        iv_back.setOnClickListener(v -> {
            finish();
        });

        //标题
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("体验模型");
    }

}
