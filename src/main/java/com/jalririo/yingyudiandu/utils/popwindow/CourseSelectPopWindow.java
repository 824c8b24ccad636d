/*
 * Shows a full-screen popup with a four-column grid of course choices and reports the chosen one
 * through EventBus. The constructor inflates the layout, keeps the list and type, then runs
 * initView before initPopWindow. That order matters because initPopWindow attaches the close
 * listener to li_down, which initView looks up. Picking an item marks it, posts a MessageInfo
 * carrying its id, name and the constructor's type, and dismisses the popup. The showAsDropDown
 * overrides shrink the height on API 24 and above.
 */
package com.jalririo.yingyudiandu.utils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.adapter.SelectAdapter;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：课程选择弹窗
 */
public class CourseSelectPopWindow extends PopupWindow {
    private static final String TAG = "CustomPopWindow";


    private final View view;
    /**
     * The caller's own list reference; every entry's type flag in it is rewritten on each item
     * click.
     */
    private List<SelectBean.DataBean> stringListk;
    private View.OnClickListener itemClick;
    /**
     * Copied into every posted MessageInfo.
     */
    private int type;

    private Activity context;
    private LRecyclerView mRecyclerView = null;
    private SelectAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private TextView li_down;

    public CourseSelectPopWindow(Activity context, List<SelectBean.DataBean> stringListk, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.common_course_popwindow, null);
        this.stringListk = stringListk;
        this.context = context;
        this.type = type;
        initView();
        initPopWindow();
    }

    private void initView() {
        mRecyclerView = view.findViewById(R.id.course_list);
        li_down = view.findViewById(R.id.li_down);
        mDataAdapter = new SelectAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);//设置下拉刷新样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22);//设置加载更多样式
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // The data is fixed: the list is added right after refresh starts, refreshComplete ends
        // the refresh state, and load-more is switched off above.
        mRecyclerView.refresh(); // 自动刷新
        mDataAdapter.addAll(stringListk);
        mRecyclerView.refreshComplete(10);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Resets every entry of the caller's list to "0" before the tapped entry is set to
                // "1".
                for (int i = 0; i < stringListk.size(); i++) {
                    SelectBean.DataBean dataBean = stringListk.get(i);
                    dataBean.setType("0");
                }
                SelectBean.DataBean dataBean = mDataAdapter.getDataList().get(position);
                MessageInfo messageInfo = new MessageInfo();
                // The id travels in content and the name in filepath, so receivers must read those
                // fields rather than go by their names.
                messageInfo.setContent(dataBean.getId());
                messageInfo.setFilepath(dataBean.getName());
                messageInfo.setType(type);
                dataBean.setType("1");
                EventBus.getDefault().post(messageInfo);
                dismiss();
            }
        });
    }

    /**
     * 初始化PopWindow
     */
    private void initPopWindow() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // This replaces the BitmapDrawable set above. 0xFFFFFF has a zero alpha byte, so the
        // background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        // Changes the window of the activity passed in, which need not be the one given to the
        // constructor.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 显示在控件的左下方
     */
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the MATCH_PARENT height from initPopWindow is replaced by the space
        // below the anchor. For example, a 1920-pixel display and an anchor bottom at 300 give a
        // height of 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 显示在控件的左下方
     *
     * @param xoff   水平方向偏移 正 右，负 左
     * @param yoff   垂直方向偏移 正 下，负 上
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The anchor must live in an Activity context; any other context makes this cast
            // throw.
            Activity activity = (Activity) anchor.getContext();
            Rect outRect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // Measures to the bottom of the visible window frame instead of the raw display
            // height, so a frame ending at 1800 and an anchor bottom at 400 give a height of 1400.
            int h = outRect1.bottom - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
