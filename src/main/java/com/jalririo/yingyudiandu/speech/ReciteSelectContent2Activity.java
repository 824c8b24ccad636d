/*
 * Shows the paragraphs of lesson cid, each row with a check box, plus a select-all box. onCreate
 * wires the buttons and the select-all handler, then getdata requests the content. On code 2000
 * the reply sets the title, and only then is the adapter created, with the select-all box, the
 * type and the subject, and its rows filled from allcontent. The select-all handler writes the
 * box's state into the first piece of every non-empty row and redraws the list. Any other code
 * shows the empty view with the message; a failed request shows the error state with retry.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelectContent2IAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择背诵段落: the paragraphs of lesson "cid" (ReciteContent2Bean), each with a check box; the
 * 全选 box checks or clears them all ("othercid" is the neighbouring lesson).
 */
public class ReciteSelectContent2Activity extends BaseActivity {
    /**
     * Taken from the intent and sent as the cid parameter of every request.
     */
    private String cid;
    /**
     * Stays null until a good reply arrives, which is why the select-all handler checks for null
     * before using it.
     */
    private ReciteSelectContent2IAdapter contentAdapter;
    /**
     * Also handed to the adapter, so the adapter holds the same box it was given.
     */
    private CheckBox cb_allcheck;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_content2);
        MyApplication.getInstance().addActivity_recite(this);
        cid = getIntent().getStringExtra("cid");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        cb_allcheck = findViewById(R.id.cb_allcheck);
        // Reads isChecked inside the handler, so the value is the state after the click has
        // toggled the box.
        cb_allcheck.setOnClickListener(v -> {
            if (contentAdapter == null) return; // the list has not loaded
            // every non-empty row keeps its state in its first piece
            for (ArrayList<ReciteContent2Bean.Data.Allcontent> row : contentAdapter.getDataList()) {
                if (row.size() > 0) {
                    row.get(0).setChecked(cb_allcheck.isChecked());
                }
            }
            // Redraws every row, because the checked flags were changed in the data and not
            // through the adapter.
            contentAdapter.notifyDataSetChanged();
        });
        getdata();
    }

    /**
     * Requests the paragraphs of cid with the stored user id and key; called from onCreate and on
     * each retry.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("cid", cid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.RECITE_CONTENT).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Called before parsing, so loading ends on any parsed reply.
                        multiStatePageManager.success();
                        ReciteContent2Bean bean = new Gson().fromJson(response, ReciteContent2Bean.class);
                        if (bean.getCode() == 2000) {
                            ReciteContent2Bean.Data data = bean.getData();
                            ((TextView) findViewById(R.id.tv_home_title)).setText(data.getCourse_name());
                            // Built only here, because its constructor needs the type from the
                            // reply; a retry that succeeds again builds a new adapter and sets it
                            // on the list.
                            contentAdapter = new ReciteSelectContent2IAdapter(mContext, cb_allcheck, data.getType());
                            // subject is a public field and is set before setDataList, so it is in
                            // place when the rows are first bound.
                            contentAdapter.subject = data.getSubject();
                            RecyclerView rv_content = findViewById(R.id.rv_recite_content);
                            rv_content.setLayoutManager(new LinearLayoutManager(mContext));
                            rv_content.setAdapter(contentAdapter);
                            contentAdapter.setDataList(data.getAllcontent());
                        } else {
                            // Any code other than 2000 shows the empty view with the message from
                            // the reply.
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }
}
