/*
 * Shows the books for one grade in a three-column grid and lets the user pick one. onCreate builds
 * the grid and its tap handler, then getdata loads the books for grade. A tap stores the book's id
 * as recite_bookid, sets mybook to "1", sets result 1 and opens ReciteSelectUnitActivity with that
 * id. The screen itself stays open. Code 2000 fills the adapter; any other code shows a fixed
 * placeholder text, and a failed request shows the error state with retry.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelcetCeCiAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择册次: the books (volumes) of a grade. A tap makes the book "my book" (recite_bookid, mybook,
 * result 1 for ReciteMainActivity's card) and opens its units.
 */
public class ReciteSelectCeCiActivity extends BaseActivity {
    /**
     * Taken from the intent and sent as the grade parameter of every request.
     */
    private String grade;
    private ReciteSelcetCeCiAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView mRecyclerView;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_ce_ci);
        MyApplication.getInstance().addActivity_recite(this);
        grade = getIntent().getStringExtra("grade");
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        mDataAdapter = new ReciteSelcetCeCiAdapter(mContext);
        // The LRecyclerViewAdapter wraps the data adapter; taps are registered on the wrapper,
        // while the rows are read back from mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView = findViewById(R.id.rv_ceci);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The book list is loaded once, so pull-to-refresh and load-more are off.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // The body runs only when SystemUtil.isFastClick returns true; otherwise the tap is
            // ignored.
            if (SystemUtil.isFastClick()) {
                // The row at the tapped position; its id is both stored and passed on to the unit
                // screen.
                ReciteBookBean.DataBean book = mDataAdapter.getDataList().get(position);
                //设为我的课本
                SharepUtils.setString_recite_info(mContext, book.getId(), "recite_bookid");
                SharepUtils.setString_info(mContext, "1", "mybook");
                // Only sets the result code; it reaches the caller when this screen finishes,
                // which this handler does not do.
                setResult(1);
                Intent intent = new Intent(mContext, ReciteSelectUnitActivity.class);
                intent.putExtra("bid", book.getId());
                // The extra laiyuan is set to "1" and passed on to ReciteSelectUnitActivity.
                intent.putExtra("laiyuan", "1");
                startActivity(intent);
            }
        });
        getdata();
    }

    /**
     * Requests the books of grade with the stored user id and key; called from onCreate and on
     * each retry.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("grade", grade);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.RECITE_BOOK_LIST).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        // The error page can either retry through getdata or close this screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        ReciteBookBean bean = new Gson().fromJson(response, ReciteBookBean.class);
                        // Code 2000 hands the data straight to the adapter; nothing checks here
                        // whether it is empty.
                        if (bean.getCode() == 2000) {
                            mDataAdapter.setDataList(bean.getData());
                        } else {
                            // Unlike the sibling screens, this shows a fixed text rather than the
                            // server message.
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText("内容上传中，敬请期待~");
                        }
                    }
                });
    }
}
