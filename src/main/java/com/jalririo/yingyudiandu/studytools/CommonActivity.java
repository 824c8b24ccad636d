/*
 * Shows the user's books for one study tool in a three-column grid, with an empty row appended as
 * the add tile. getdata picks the source: if isLogin2 returns anything but "999", the list comes
 * from prefs with no request; otherwise it comes from STUDYTOOL_MYBOOKS. Both paths end in
 * showBooks. For tag 3 the screen also asks GetUserLock for the parent-lock status and keeps the
 * answer in a static flag that AddbookActivity's adapter reads.
 */
package com.jalririo.yingyudiandu.studytools;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.adapter.CommonAdapter;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.HttpUtils;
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
 * My books of a study tool ("tag": 1 电子教辅, 2 名著阅读, 3 作业答案, 4 预习笔记; "title"): the
 * CommonAdapter grid, the add tile last. Signed in, the list is the server's; otherwise the one kept
 * in prefs. 管理 shows the delete marks.
 */
public class CommonActivity extends BaseActivity {
    /**
     * The parent lock is on for 作业答案 (tag 3): taps go to the lock flow instead.
     */
    private static boolean isGet_LockStatusOrLockStatus = false;
    private String tag;
    private CommonAdapter commonAdapter;
    private TextView tv_manage;
    private MultiStatePageManager multiStatePageManager;

    /**
     * Static, so the flag outlives this instance and is shared with every reader of this getter,
     * AddbookActivity's adapter included.
     */
    public static boolean getIsGet_LockStatusOrLockStatus() {
        return isGet_LockStatusOrLockStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_studytool);
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        RecyclerView rv_mybook = findViewById(R.id.rv_mybook);
        rv_mybook.setLayoutManager(new GridLayoutManager(this, 3));
        // This callback lets the adapter turn the delete marks off and set the button back to 管理.
        commonAdapter = new CommonAdapter(mContext, tag, multiStatePageManager, () -> showDel(false));
        rv_mybook.setAdapter(commonAdapter);
        tv_manage = findViewById(R.id.tv_manage);
        // Toggles by the button's text: 管理 shows the marks and switches the text to 完成, and 完成
        // hides them.
        tv_manage.setOnClickListener(v -> showDel("管理".contentEquals(tv_manage.getText())));

        // Reset on every create, so a flag from an earlier tag 3 visit does not carry over. For
        // tag 3 it stays false until the status callback reports 1.
        isGet_LockStatusOrLockStatus = false;
        if ("3".equals(tag)) {
            GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager,
                    status -> isGet_LockStatusOrLockStatus = status == 1);
        }
        getdata();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the add page changed the list
        if ("1".equals(SharepUtils.getString_info(mContext, "isrefpreviewnote"))) {
            // The pref is cleared before the reload so the next restart does not reload again.
            // setString_info takes the value before the key.
            SharepUtils.setString_info(mContext, "0", "isrefpreviewnote");
            getdata();
        }
    }

    private void showDel(boolean show) {
        tv_manage.setText(show ? "完成" : "管理");
        // Every row gets the flag, the add tile included, before a single full rebind.
        for (MyNoteBook.Data data : commonAdapter.getDataList()) {
            data.setIs_showdel(show);
        }
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * The books, then the add tile (a row without a cover).
     */
    private void showBooks(List<MyNoteBook.Data> books) {
        // Copies into a new list, so the add tile is never appended to the caller's list. Example:
        // two books give three rows, the last an empty Data; null gives the add tile alone.
        List<MyNoteBook.Data> list = new ArrayList<>();
        if (books != null) {
            list.addAll(books);
        }
        list.add(new MyNoteBook.Data());
        tv_manage.setText("管理");
        commonAdapter.setDataList(list);
    }

    private void getdata() {
        // Example: if isLogin2 returns "999", the code goes on to the request; any other value
        // shows this tag's prefs list and returns.
        if (!"999".equals(SharepUtils.isLogin2(mContext))) {
            showBooks(SharepUtils.getpreviewnoteList(mContext, tag));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("tag", tag);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.STUDYTOOL_MYBOOKS).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        MyNoteBook bean = new Gson().fromJson(response, MyNoteBook.class);
                        // Code 2099 calls HttpUtils.AgainLogin2 and still falls through to
                        // showBooks.
                        if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                        }
                        // Any code but 2000 shows the add tile alone, not the empty view the other
                        // study tool pages use.
                        showBooks(bean.getCode() == 2000 ? bean.getData() : null);
                    }
                });
    }
}
