/*
 * Loads one recite book's units from RECITE_UNIT_LIST and shows them in one list whose rows nest
 * each unit's lessons. onCreate reads the "bid" extra, wires the back and close buttons, and
 * builds the adapter before it calls getdata, because getdata's callbacks fill that adapter and
 * send bid. A failed request turns the page to the error state, whose retry calls getdata again. A
 * reply with any code but 2000 shows the empty view with the server's message instead of the list.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelectUnitAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The units and lessons of a recite book ("bid"; "laiyuan" 1 from the book list, 2 from my book).
 * A lesson opens ReciteSelectContent2Activity (ReciteSelectUnitAdapterItemAdapter).
 */
public class ReciteSelectUnitActivity extends BaseActivity {
    /**
     * Book id from the "bid" extra, sent as a request parameter; null if the extra is missing.
     */
    private String bid;
    private ReciteSelectUnitAdapter unitAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_unit);
        // Registers this screen with the application's recite group. The close button below calls
        // exit_recite on the same application object, while back only finishes this screen.
        MyApplication.getInstance().addActivity_recite(this);
        bid = getIntent().getStringExtra("bid");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        // Must exist before getdata runs, since both request callbacks drive it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        RecyclerView rv_unit = findViewById(R.id.rv_unit);
        rv_unit.setLayoutManager(new LinearLayoutManager(this));
        unitAdapter = new ReciteSelectUnitAdapter(mContext);
        rv_unit.setAdapter(unitAdapter);
        getdata();
    }

    /**
     * Rebinds the rows already loaded without a new request, so the units and lessons stay those
     * fetched in onCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // the lock icons follow the sign-in state
        unitAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the stored user id and key with bid as GET parameters, with 8-second connect and read
     * timeouts.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.RECITE_UNIT_LIST).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        // The casts pick which listener interface each lambda implements: retry
                        // repeats the whole request, and finish closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The state page is set to success before parsing, so a non-2000 reply
                        // keeps the normal layout and the empty view is shown over it.
                        multiStatePageManager.success();
                        ReciteUnitBean bean = new Gson().fromJson(response, ReciteUnitBean.class);
                        if (bean.getCode() == 2000) {
                            ((TextView) findViewById(R.id.tv_home_title)).setText(bean.getData().getTitle());
                            // data.title goes to the header and data.list to the adapter, one row
                            // per unit.
                            unitAdapter.setDataList(bean.getData().getList());
                        } else {
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }
}
