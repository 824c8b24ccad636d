/*
 * Lists the books a study tool offers for adding, loaded from STUDYTOOL_BOOKS with the "tag"
 * extra. Each row gets what it needs to add a book: the add request for that tag, the tag itself,
 * a handler, and the parent-lock flag CommonActivity keeps. The handler acts only on message 1: it
 * reads the stored lock level and kind and passes them to GetUserLock.getParentLockInfo. onCreate
 * must set tag before it builds the adapter and calls getdata, since both read it.
 */
package com.jalririo.yingyudiandu.studytools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.adapter.AddbookAdapter;
import com.jalririo.yingyudiandu.studytools.bean.AllNoteBooks;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 添加书: the books of a study tool ("tag") that can go on the book list (AddbookAdapter).
 */
public class AddbookActivity extends BaseActivity {
    /**
     * Study tool id from the "tag" extra. It decides the title, the add request and the request
     * parameter.
     */
    private String tag;
    private AddbookAdapter addbookAdapter;
    private MultiStatePageManager multiStatePageManager;

    /**
     * Message 1: the parent lock is on, so a tap goes to the lock flow.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The lock level comes from prefs as a string. 999 is passed when the string is empty
            // or not a number, because the parse failure is caught and only logged.
            if (msg.what == 1) {
                String locklevel = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                int level = 999;
                try {
                    if (StringUtils.isNotEmpty(locklevel)) {
                        level = Integer.parseInt(locklevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, level);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbook);
        // Tag "4" titles the page 选课本; every other tag, null included, gives 添加书.
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.tv_home_title)).setText("4".equals(tag) ? "选课本" : "添加书");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        RecyclerView rv_addbook = findViewById(R.id.rv_addbook);
        rv_addbook.setLayoutManager(new LinearLayoutManager(this));
        // The adapter calls the method reference each time it needs the flag, so it sees the value
        // CommonActivity holds at that moment, not a copy taken now.
        addbookAdapter = new AddbookAdapter(mContext, handler, addUrl(tag), tag, CommonActivity::getIsGet_LockStatusOrLockStatus);
        rv_addbook.setAdapter(addbookAdapter);
        getdata();
    }

    /**
     * The add request of the tool, as CommonAdapter picks its delete request.
     */
    static String addUrl(String tag) {
        // tag must not be null, because a switch on a null String throws NullPointerException.
        // Tags 1 to 3 get their own add request; "4" and any other value fall through to
        // MYNOTEBOOK_ADD.
        switch (tag) {
            case "1":
                return NetConfig.ELECTRON_ADD;
            case "2":
                return NetConfig.READ_ADD;
            case "3":
                return NetConfig.ANSWER_ADD;
            default:
                return NetConfig.MYNOTEBOOK_ADD;
        }
    }

    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("tag", tag);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Sends the user id, key and tag as GET parameters, with 8-second connect and read
        // timeouts.
        OkHttpUtils.get().url(NetConfig.STUDYTOOL_BOOKS).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        // On failure, the retry listener reruns the whole request and the finish
                        // listener closes the page.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // success() runs first, so a non-2000 reply keeps the normal layout and
                        // shows the empty view with the server's message instead of the error
                        // page.
                        multiStatePageManager.success();
                        AllNoteBooks bean = new Gson().fromJson(response, AllNoteBooks.class);
                        if (bean.getCode() == 2000) {
                            addbookAdapter.setDataList(bean.getData());
                        } else {
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }
}
