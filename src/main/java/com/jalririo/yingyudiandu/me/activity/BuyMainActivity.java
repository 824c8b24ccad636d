/*
 * Shows what the user has bought, switching between two kinds with a row of chips. onCreate builds
 * the two chips, keeps one adapter per kind and loads kind 0; tapping a chip marks it selected and
 * loads its kind. getBuyList picks the endpoint from the position. Its answer fills the matching
 * adapter and puts it on the shared 3-column grid, unless another chip was picked meanwhile. A
 * fresh sign-in (result 1) reloads the selected kind.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.BuyDiandubookAdapter;
import com.jalririo.yingyudiandu.me.adapter.BuyHistorySelectDataAdapter;
import com.jalririo.yingyudiandu.me.adapter.BuyVasAdapter;
import com.jalririo.yingyudiandu.me.bean.BuyBookBean;
import com.jalririo.yingyudiandu.me.bean.BuyHistorySelectBean;
import com.jalririo.yingyudiandu.me.bean.BuyVasBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的已购: option chips (点读书 / 增值服务) over the list of what the user bought of that kind.
 */
public class BuyMainActivity extends BaseActivity {
    private RecyclerView rv_buy;
    private TextView tv_buy_empty;
    /**
     * Its pos is the only record of the selected chip: the tap handler sets it, and getBuyList's
     * answers are checked against it.
     */
    private BuyHistorySelectDataAdapter selectAdapter;
    private BuyDiandubookAdapter bookAdapter;
    private BuyVasAdapter vasAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_main);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_home_title)).setText("我的已购");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        rv_buy = findViewById(R.id.rv_buy);
        tv_buy_empty = findViewById(R.id.tv_buy_empty);
        // One 3-column grid serves both kinds; only the adapter on it is swapped.
        rv_buy.setLayoutManager(new GridLayoutManager(this, 3));
        // Both adapters are built once and reused, so switching chips refills a list instead of
        // making a new one.
        bookAdapter = new BuyDiandubookAdapter(this);
        vasAdapter = new BuyVasAdapter(this);

        List<BuyHistorySelectBean> options = new ArrayList<>();
        for (String des : new String[]{"点读书", "增值服务"}) {
            BuyHistorySelectBean option = new BuyHistorySelectBean();
            option.setDes(des);
            options.add(option);
        }
        RecyclerView rv_select = findViewById(R.id.rv_select);
        rv_select.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new BuyHistorySelectDataAdapter(this);
        rv_select.setAdapter(selectAdapter);
        selectAdapter.setDataList(options);
        // notifyDataSetChanged redraws all chips so the old one loses its highlight; the load for
        // the new position starts right after.
        selectAdapter.setOnItemClickListener((view, position) -> {
            selectAdapter.setPos(position);
            selectAdapter.notifyDataSetChanged();
            getBuyList(position);
        });
        // The first load asks for position 0, and its answer is kept only if
        // selectAdapter.getPos() is 0 when it arrives.
        getBuyList(0);
    }

    // 0 点读书, 1 增值服务
    private void getBuyList(int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Any position other than 0 loads the value-added list.
        String url = pos == 0 ? NetConfig.USER_BUYBOOKLIST : NetConfig.USER_BUYVASLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // an answer for the other chip came too late
                if (pos != selectAdapter.getPos()) {
                    // Example: chip 0's request is still out when chip 1 is tapped. getPos() is
                    // then 1, so chip 0's answer is dropped here and only chip 1's fills the grid.
                    return;
                }
                int code;
                if (pos == 0) {
                    BuyBookBean bean = new Gson().fromJson(response, BuyBookBean.class);
                    code = bean.getCode();
                    // On any code but 2000 the adapter gets an empty list, so earlier items of
                    // that kind don't stay on screen.
                    bookAdapter.setDataList(code == 2000 ? bean.getData() : new ArrayList<>());
                    // Setting the adapter after its data puts the matching kind on the grid even
                    // when the other kind was shown last.
                    rv_buy.setAdapter(bookAdapter);
                } else {
                    BuyVasBean bean = new Gson().fromJson(response, BuyVasBean.class);
                    code = bean.getCode();
                    vasAdapter.setDataList(code == 2000 ? bean.getData() : new ArrayList<>());
                    rv_buy.setAdapter(vasAdapter);
                }
                // Visibility follows the code only: a 2000 answer hides the text whatever the size
                // of its list.
                tv_buy_empty.setVisibility(code == 2000 ? View.GONE : View.VISIBLE);
                // 2099 comes with the message that the account signed in on another device; the
                // list has already been emptied above before HttpUtils shows the dialog.
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(BuyMainActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in again
        if (resultCode == 1) {
            // Reloads the chip selected now, not the one loaded first.
            getBuyList(selectAdapter.getPos());
        }
    }
}
