/*
 * Shows a single picture in a horizontal RecyclerView that snaps page by page, feeding it one
 * FangdaBean built from the intent extras. A scroll listener keeps the page in view in current
 * and, when the list settles on another page, has the adapter reset the old page's size. The
 * bottom bar's buttons call the adapter's dayin, fenxiang and save, each guarded by
 * SystemUtil.isFastClick. huanyuan receives the first visible position.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.module.imgfangda.adapter.ImagesLookPagerAdapter;
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the picture ("url") full screen and zoomable; a tap closes it. With "is_bottom" the
 * bottom bar offers 打印 / 分享 / 保存. An avatar ("isavatar" "1") gives no reload prompt.
 */
public class ImgFangdaActivity extends BaseActivity {
    private ImagesLookPagerAdapter mAdapter;
    /**
     * The page whose zoom is reset when the user leaves it. It starts at 0 because the list opens
     * on its first and only page.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_fangda);
        Bundle extras = getIntent().getExtras();
        // Missing extras leave url null and both flags false, so the screen still opens, with an
        // empty bean and no bottom bar.
        String url = extras == null ? null : extras.getString("url");
        boolean is_bottom = extras != null && extras.getBoolean("is_bottom", false);
        boolean isavatar = extras != null && "1".equals(extras.getString("isavatar"));

        RecyclerView rv_img = findViewById(R.id.rv_img);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_img.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(rv_img);
        mAdapter = new ImagesLookPagerAdapter(this, rv_img);
        rv_img.setAdapter(mAdapter);
        List<FangdaBean> list = new ArrayList<>();
        FangdaBean bean = new FangdaBean();
        bean.setPic(url);
        // show_error is the inverse of isavatar, so an avatar gets no error display.
        bean.setShow_error(!isavatar);
        list.add(bean);
        mAdapter.setDataList(list);
        // 翻页后还原上一页的缩放
        rv_img.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                // Acts only when scrolling has stopped, the settled page differs from current and
                // a position exists. findFirstVisibleItemPosition returns -1 when nothing is laid
                // out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pos != current && pos >= 0) {
                    // Resets the page being left before current moves on; e.g. settling on page 1
                    // from page 0 resets page 0 and then sets current to 1.
                    mAdapter.changeImageSize(current);
                    current = pos;
                }
            }
        });

        findViewById(R.id.li_fangda_bottom).setVisibility(is_bottom ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_fangda_dayin).setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) mAdapter.dayin();
        });
        findViewById(R.id.tv_fangda_fenxiang).setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) mAdapter.fenxiang();
        });
        findViewById(R.id.tv_fangda_save).setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) mAdapter.save();
        });
        findViewById(R.id.tv_fangda_huanyuan).setOnClickListener(v -> mAdapter.huanyuan(layoutManager.findFirstVisibleItemPosition()));
    }
}
