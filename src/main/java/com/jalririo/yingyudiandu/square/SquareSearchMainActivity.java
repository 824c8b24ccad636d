/*
 * Searches the question square by keyword and shows the results in a paged list with
 * pull-to-refresh and load-more; tapping a row opens its detail screen. The search button and the
 * keyboard's search action both check the text, hide the keyboard and call the list's refresh(),
 * whose listener resets page to 1, clears the adapter and calls getSquareList. Load-more asks for
 * the next page only while the last reply code was 2000. getSquareList parses the JSON reply and
 * then appends rows, marks the end of the list, shows the empty view or shows a toast; a network
 * error switches the multi-state page to its error state with retry and close handlers. The page
 * and code fields are shared between the listeners and the response callback.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 搜索
 */

public class SquareSearchMainActivity extends BaseActivity {
    private LRecyclerView mRecyclerView = null;
    private SquareMainAdapter mDataAdapter = null;
    /**
     * 1-based page sent with each request; the refresh listener sets it back to 1 and load-more
     * pre-increments it before the call.
     */
    private int page = 1;
    /**
     * Response code of the last reply; it starts at 1, so load-more does nothing until some reply
     * has returned 2000.
     */
    private int code = 1;

    private LinearLayout emptyView;
    private EditText editSearch;//搜索
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_search_main);
        MyApplication.getInstance().addActivity_square(this);//添加到Activity栈中
        setStatusBar();//设置状态栏

        // Created here before any request can run, because both branches of the response callback
        // switch its state.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*******设置编辑框获取焦点*******/
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();
    }

    /*********************************************
     * 搜索头部
     *******************************************/
    private void initTitle() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_web_back);
        //删除
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        // The delete icon in the shared header is not used on this screen, so it is hidden.
        tv_web_off.setVisibility(View.GONE);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        //搜索
        editSearch = (EditText) findViewById(R.id.edit_search);
        editSearch.setHint("请输入需要查询的内容");
        //搜索点击叉叉
        ImageView ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        // Clears the text, the listed results and the empty view together; afterTextChanged then
        // hides this icon because the text is now empty.
        ivSearchClear.setOnClickListener(v -> {
            editSearch.setText("");
            mDataAdapter.clear();
            emptyView.setVisibility(View.GONE);
        });
        //搜索
        TextView tv_search = (TextView) findViewById(R.id.textview_search);
        tv_search.setOnClickListener(v -> {
            // A search runs only when the helper accepts the text; otherwise a toast asks for
            // input and the list is left as it is.
            if (StringUtils.isNotEmptypro(editSearch.getText().toString())) {
                editSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0); // 强制隐藏键盘

                // refresh() fires the refresh listener set in initRecyclerView, so a typed search
                // and a pull-down both send the request the same way.
                mRecyclerView.refresh();//执行搜索
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入需要查询的内容");
            }
        });

        //搜索监听键盘
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is handled here; returning false lets the editor go on
            // with its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (StringUtils.isNotEmptypro(editSearch.getText().toString())) {
                    editSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0); // 强制隐藏键盘

                    mRecyclerView.refresh();//执行搜索
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入需要查询的内容");
                }
            }
            return false;
        });

        //EditText输入监听，控制清除按钮的显示
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the search
                // box does not shift as text appears.
                if (StringUtils.isNotEmpty(s.toString()))
                    ivSearchClear.setVisibility(View.VISIBLE);
                else
                    ivSearchClear.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        //解决闪白问题
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
        }
        // Setting the animator to null removes item animations entirely, so updated rows are
        // redrawn without animation.
        mRecyclerView.setItemAnimator(null);

        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's data list directly, and that row's id is passed
            // to the detail screen as the "squareId" extra.
            String id = mDataAdapter.getDataList().get(position).getId();
            //跳转到详情
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", id);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper adapter adds the refresh header and the load-more footer around the rows
        // from SquareMainAdapter.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);//设置一个下拉刷新头部
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        //空布局
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        // Clearing the rows before fetching page 1 keeps results for a new keyword from mixing
        // with earlier ones.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            page = 1;
            //清空集合
            mDataAdapter.clear();
            getSquareList(page,editSearch.getText().toString());
        });

        mRecyclerView.setOnLoadMoreListener(() -> {
            // Example: page 1 returns 2000, so load-more asks for page 2; if that reply is 2001,
            // code becomes 2001 and later load-more calls send nothing until a refresh brings back
            // 2000.
            if (code == 2000) {
                //网络请求，加载更多
                getSquareList(++page,editSearch.getText().toString());
            }
        });

        //添加底部提示语
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
    }

    private void getSquareList(int nowPage,String keyword) {
        Map<String, String> map = new HashMap<>();
        // The user id and key are read from stored preferences on each call and sent as query
        // parameters with the keyword and page.
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("keyword", keyword);
        map.put("page", nowPage+"");
        // Ten rows are requested per page.
        map.put("pagesize", "10");

        Map<String, String> mapHead = new HashMap<>();
        mapHead.put("APP-Key", "APP-Secret");
        mapHead.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ASK_GET_ASK_SQUARE_LIST;
        OkHttpUtils.get().url(url).params(map).headers(mapHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Ends the header or footer loading state so the list can be pulled or scrolled
                // again after the failure.
                mRecyclerView.refreshComplete(1);//进行重置
                multiStatePageManager.error();//显示错误
                /********设置全屏监听*************/
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentView);
                // The cast picks which setListener overload receives each lambda: retry runs the
                // list refresh again, and close finishes this screen.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    //重试事件回调
                    mRecyclerView.refresh();
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    //关闭事件回调
                    finish();
                });

            }

            @Override
            public void onResponse(String s, int i) {
                multiStatePageManager.success();//显示正常内容

                SquareQuestionItemBean bean = new Gson().fromJson(s,SquareQuestionItemBean.class);

                // Stored in the field so the load-more listener can read it before deciding
                // whether to request another page.
                code = bean.getCode();
                // 2000 carries data, 2001 means nothing matched; any other code ends the refresh and
                // shows the server message.
                if (code == 2000) {
                    mDataAdapter.addAll(bean.getData());
                    //首页数据少于5条时显示没有更多，否则显示上拉加载
                    if (nowPage == 1 && bean.getData().size() < 5) {
                        //没有更多
                        mRecyclerView.refreshComplete(20);
                    } else {
                        //继续上拉加载
                        mRecyclerView.refreshComplete(bean.getData().size());
                    }
                } else if (code == 2001) {
                    // An empty reply on the first page means nothing matched and the empty layout
                    // is shown; on a later page the footer switches to its no-more state instead.
                    if (nowPage == 1) {
                        //空数据
                        setEmptyView();
                    } else {
                        mRecyclerView.refreshComplete(1);
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    mRecyclerView.refreshComplete(1);
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());//其他错误，就提示服务器返回的错误提示
                }

            }
        });
    }

    private void setEmptyView() {
        // Finishes the refresh before the empty layout is shown, so the list stops showing its
        // loading header.
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
    }
}
