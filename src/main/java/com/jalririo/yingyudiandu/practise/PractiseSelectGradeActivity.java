/*
 * Shows the units of one book, starting from the book id stored under practise_book_id, and swaps
 * books through a popup picker. getUnitList sends bookId and adopts the id in the reply. It then
 * labels the picker button and builds a GroupedListAdapter whose headers expand and collapse their
 * units. The picker fetches the selectable books for the current bookId. Picking a different book
 * saves its id and reloads the units, while the same book only closes the popup.
 */
package com.jalririo.yingyudiandu.practise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.GroupedListAdapter;
import com.jalririo.yingyudiandu.practise.adapter.PractiseSelectPopAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean;
import com.jalririo.yingyudiandu.practise.bean.SelectListBean;
import com.jalririo.yingyudiandu.practise.group.CustomLinearItemDecoration;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 练习: the chosen book (年级 and 册次, picked in a popup) and its units; a unit opens to its
 * classes with 打印 / 排行 / 练习. The book is kept in pref practise_book_id.
 */
public class PractiseSelectGradeActivity extends BaseActivity {
    private MultiStatePageManager multiStatePageManager;
    private RecyclerView recyclerView;
    private TextView tvSelect;
    private LinearLayout emptyView;
    /**
     * Starts as the stored preference and is overwritten by the id in each 2000 unit reply and by
     * a pick in the popup.
     */
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_select_grade);
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_home_title)).setText(StringUtils.isNotEmptypro(title) ? title : "练习");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        tvSelect = findViewById(R.id.tv_select);
        // The picker list is requested only when SystemUtil.isFastClick() returns true.
        tvSelect.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                getSelectList();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recyclerview_unit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Read once here; a pick stores a new value under the same key.
        bookId = SharepUtils.getString_info(mContext, "practise_book_id");
        getUnitList();
    }

    private void getUnitList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bid", bookId);
        OkHttpUtils.get().url(NetConfig.PRACTISE_GET_UNIT_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // Retry reloads with the current bookId when SystemUtil.isFastClick() returns
                // true; the finish listener closes the screen.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getUnitList();
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractiseSelectGradeActivity.this::finish);
            }

            @Override
            public void onResponse(String response, int id) {
                // success() runs before parsing, so it fires on every reply code.
                multiStatePageManager.success();
                PractiseUnitBean unitBean = new Gson().fromJson(response, PractiseUnitBean.class);
                if (unitBean.getCode() == 2000) {
                    PractiseUnitBean.Data data = unitBean.getData();
                    // The reply's id replaces bookId, so the picker request and the same-book
                    // check in the popup use what the server returned.
                    bookId = data.getId();
                    // Grade and ceci names are joined without a space, then discipline and edition
                    // follow, each after a space.
                    tvSelect.setText(data.getGrade_name() + data.getCeci_name() + " " + data.getDiscipline() + " " + data.getEdition_name());
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // the first unit starts open
                    if (data.getList() != null && !data.getList().isEmpty()) {
                        data.getList().get(0).setExpand(true);
                    }
                    // A new adapter is built on every successful load, with the unit list and the
                    // book's names.
                    GroupedListAdapter adapter = new GroupedListAdapter(mContext, data.getList(), data.getGrade_name(),
                            data.getEdition_name(), data.getCeci_name(), data.getDiscipline());
                    // Tapping a unit's header flips it: an open unit collapses and a closed one
                    // expands.
                    adapter.setOnHeaderClickListener((groupedAdapter, holder, groupPosition) -> {
                        if (adapter.isExpand(groupPosition)) {
                            adapter.collapseGroup(groupPosition);
                        } else {
                            adapter.expandGroup(groupPosition);
                        }
                    });
                    // Old decorations are removed first, so a reload does not stack another
                    // CustomLinearItemDecoration; the new one is tied to the new adapter.
                    while (recyclerView.getItemDecorationCount() > 0) {
                        recyclerView.removeItemDecorationAt(0);
                    }
                    recyclerView.addItemDecoration(new CustomLinearItemDecoration(mContext, adapter));
                    recyclerView.setAdapter(adapter);
                } else if (unitBean.getCode() == 2001) {
                    recyclerView.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText("内容正在制作中~");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(mContext, unitBean.getMsg());
                }
            }
        });
    }

    private void getSelectList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bid", bookId);
        OkHttpUtils.get().url(NetConfig.PRACTISE_GET_SELECT_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; no popup opens.
                ToastUtil.showShort(mContext, "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                SelectListBean selectListBean = new Gson().fromJson(response, SelectListBean.class);
                if (selectListBean.getCode() == 2000) {
                    showSelectPop(selectListBean);
                } else {
                    ToastUtil.showShort(mContext, selectListBean.getMsg());
                }
            }
        });
    }

    /**
     * The books under the picker: "1" is the one chosen, "3" has no content yet.
     */
    private void showSelectPop(SelectListBean selectListBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_practise_select, null);
        // Full width, as tall as its content, and focusable.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerViewSelect = view.findViewById(R.id.recyclerview_select);
        // Books are laid out three to a row.
        recyclerViewSelect.setLayoutManager(new GridLayoutManager(mContext, 3));
        PractiseSelectPopAdapter adapter = new PractiseSelectPopAdapter(mContext);
        recyclerViewSelect.setAdapter(adapter);
        adapter.setDataList(selectListBean.getData());
        adapter.setOnItemClickListener((v, position) -> {
            // The tapped entry is read from the adapter's own list at the given position.
            SelectListBean.Data data = adapter.getDataList().get(position);
            // A book of type "3" only shows the not-ready toast, and the popup stays open.
            if ("3".equals(data.getType())) {
                ToastUtil.showShort(mContext, "内容正在制作中~");
                return;
            }
            popupWindow.dismiss();
            // Picking the book already shown just closes the popup; a different one is saved under
            // practise_book_id, the key read in onCreate, and its units load.
            if (!data.getId().equals(bookId)) {
                bookId = data.getId();
                SharepUtils.setString_info(mContext, bookId, "practise_book_id");
                getUnitList();
            }
        });
        // A tap on the popup's root view closes it.
        view.setOnClickListener(v -> popupWindow.dismiss());
        // Opens just below the book label.
        popupWindow.showAsDropDown(tvSelect);
    }
}
