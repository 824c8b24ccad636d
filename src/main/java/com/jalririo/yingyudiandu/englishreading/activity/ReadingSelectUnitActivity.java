/*
 * Shows one book's units and their lessons, and opens the reader for a tapped lesson. onCreate
 * reads bid, the titles and the cover from the Intent, sets up a UnitAdapter, and installs a
 * main-looper handler, which it also publishes in the static field. getUnitList then fetches
 * HOME_UNIT for that bid and stores the units in list_mulu. The handler resolves message 2 against
 * list_mulu and starts ReadingContentActivity. onDestroy drops pending messages and clears the
 * static field only if it still holds this screen's handler.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A book's units and lessons (HOME_UNIT). A lesson tapped in the list (UnitItemAdapter posts
 * message 2 to the static handler: arg1 the unit, arg2 the lesson in it) opens the reader.
 */
public class ReadingSelectUnitActivity extends BaseActivity {
    /**
     * Other classes post lesson taps here. It is null after this screen is destroyed, so senders
     * must check it first.
     */
    public static Handler handler;
    private String bid, book_name;
    private List<HomeUnitBean.DataBean> list_mulu;
    private UnitAdapter mAdapter;
    /**
     * The handler keeps its own reference so that onDestroy can tell whether the static field
     * still points at it or at a newer screen's handler.
     */
    private Handler mHandler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_select_unit);
        setStatusBar();
        MyApplication.getInstance().addActivity_read_english(this);
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        book_name = intent.getStringExtra("book_name");
        ((TextView) findViewById(R.id.tv_home_title)).setText(book_name);
        ((TextView) findViewById(R.id.tv_grade_name)).setText(intent.getStringExtra("grade_name"));
        GlideTry.glideTry(mContext, intent.getStringExtra("book_famous"), (ImageView) findViewById(R.id.iv_book));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView rv_unit = findViewById(R.id.rv_unit);
        rv_unit.setLayoutManager(new LinearLayoutManager(mContext));
        // The mode value 1 (not 2) puts the directory in unit-screen mode, so lesson taps reach
        // the static handler.
        mAdapter = new UnitAdapter(mContext, 1);
        rv_unit.setAdapter(mAdapter);
        // The handler runs on the main looper, so startActivity runs on the UI thread wherever the
        // message was posted from.
        handler = mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Taps that arrive before the unit list has loaded are dropped, because there is
                // nothing to index into yet.
                if (msg.what == 2 && list_mulu != null) {
                    // The indices count from zero in list order. arg1 = 1 and arg2 = 0 pick the
                    // second unit's first lesson.
                    HomeUnitBean.DataBean unit = list_mulu.get(msg.arg1);
                    HomeUnitBean.DataBean.ClassesBean lesson = unit.getClasses().get(msg.arg2);
                    Intent reader = new Intent(mContext, ReadingContentActivity.class);
                    reader.putExtra("bid", bid);
                    reader.putExtra("book_name", book_name);
                    // cid is put as an int, because ClassesBean.getId returns int. The reader must
                    // read it back with getIntExtra.
                    reader.putExtra("cid", lesson.getId());
                    reader.putExtra("unit_name", unit.getName());
                    reader.putExtra("ke_name", lesson.getkeName());
                    startActivity(reader);
                }
            }
        };
        getUnitList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message with the null token stops a queued tap from starting
        // the reader after this screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only when it is still ours. If a second instance
            // replaced it, that instance keeps receiving taps.
            if (handler == mHandler) {
                handler = null;
            }
            mHandler = null;
        }
    }

    /**
     * bid is sent exactly as the Intent gave it, so it is null when that extra was missing.
     */
    private void getUnitList() {
        Map<String, String> params = new HashMap<>();
        params.put("bid", bid);
        OkHttpUtils.get().url(NetConfig.HOME_UNIT).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                HomeUnitBean bean = new Gson().fromJson(response, HomeUnitBean.class);
                if (bean.getCode() == 2000) {
                    // list_mulu is assigned before the adapter is updated, so the rows the
                    // handler's indices refer to match what is shown.
                    list_mulu = bean.getData();
                    mAdapter.setDataList(list_mulu);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }
}
