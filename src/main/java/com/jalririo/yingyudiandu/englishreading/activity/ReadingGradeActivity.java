/*
 * Lists the read-along grades and their terms as a two-column grid, with one cell for each grade
 * and term pair. getGradeList sends the stored uid and key to DIANDUSHU_GRADE_LIST. On code 2000
 * it flattens the grade-to-term tree into String[] cells and hands them to the adapter. Any other
 * code shows the server's msg, and a network failure shows a fixed message. Tapping a cell sends
 * that cell's ids and names on to ReadingBookActivity.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.bean.GradeBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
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
 * 点读课本: the grades, each with its terms; a term opens its books (ReadingBookActivity with
 * gid, cid, grade_name, ceci_name and gradececi).
 */
public class ReadingGradeActivity extends BaseActivity {
    /**
     * The grid adapter is kept as a field because the network callback fills it after onCreate
     * returns.
     */
    private ListBaseAdapter<String[]> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_grade);
        setStatusBar();
        // The screen is registered with MyApplication's read-english group, so code outside this
        // file can reach it.
        MyApplication.getInstance().addActivity_read_english(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("点读课本");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView rv_grade = findViewById(R.id.rv_grade);
        // A span count of 2 lays the cells out in two columns, filled row by row in list order.
        rv_grade.setLayoutManager(new GridLayoutManager(mContext, 2));
        // One cell per grade and term: {gid, cid, grade name, term name}.
        mAdapter = new ListBaseAdapter<String[]>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.item_reading_grade;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                String[] cell = mDataList.get(position);
                TextView tv_grade = holder.getView(R.id.tv_grade);
                // The label joins the grade name and term name with no separator, e.g. "三年级" +
                // "上册" gives "三年级上册". The same joined string is sent as gradececi.
                tv_grade.setText(cell[2] + cell[3]);
                holder.itemView.setOnClickListener(v -> {
                    // The books screen opens only when SystemUtil.isFastClick() returns true;
                    // otherwise the tap does nothing.
                    if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(mContext, ReadingBookActivity.class);
                        // Integer.parseInt turns the ids back into ints, reversing the "" + id
                        // done when the cells were built. ReadingBookActivity therefore receives
                        // gid and cid as int extras.
                        intent.putExtra("gid", Integer.parseInt(cell[0]));
                        intent.putExtra("cid", Integer.parseInt(cell[1]));
                        intent.putExtra("grade_name", cell[2]);
                        intent.putExtra("ceci_name", cell[3]);
                        intent.putExtra("gradececi", cell[2] + cell[3]);
                        startActivity(intent);
                    }
                });
            }
        };
        rv_grade.setAdapter(mAdapter);
        getGradeList();
    }

    /**
     * This runs once from onCreate. The grid stays empty until the response arrives.
     */
    private void getGradeList() {
        Map<String, String> params = new HashMap<>();
        // The user id and key come from SharepUtils and go out as query parameters, together with
        // the request itself.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get().url(NetConfig.DIANDUSHU_GRADE_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                GradeBean bean = new Gson().fromJson(response, GradeBean.class);
                // Only code 2000 counts as success. Any other code shows the server's msg and
                // leaves the grid as it was.
                if (bean.getCode() == 2000) {
                    List<String[]> cells = new ArrayList<>();
                    // The loop flattens the tree in order, grade first and then its terms. Grade 3
                    // with terms 1 and 2 yields {"3","1",name,"上册"} and then {"3","2",name,"下册"},
                    // so cells keep the server's order.
                    for (GradeBean.DataBean grade : bean.getData()) {
                        for (GradeBean.CeciBean ceci : grade.getCeci()) {
                            cells.add(new String[]{"" + grade.getId(), "" + ceci.getId(), grade.getName(), ceci.getName()});
                        }
                    }
                    // The whole list replaces the adapter's data at once, after all cells are
                    // built.
                    mAdapter.setDataList(cells);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }
}
