/*
 * Shows a full-screen popup with a grid of numbered buttons, eight per row, labeled "1" up to the
 * count passed to the constructor. Tapping one posts a MessageInfo on the default EventBus and
 * closes the popup, and the li_down view closes it without posting. The constructor inflates the
 * layout and stores the count before initView builds the list, then initPopWindow applies window
 * settings. On API 24 and above, both showAsDropDown overrides shrink the height so the popup
 * fills only the area below the anchor.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.app.Activity;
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

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationTypeAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 宽度填充 高度填充 的popwindow
 */

public class EvaluationPopWindow extends PopupWindow {


    private static final String TAG = "CustomPopWindow";
    private LRecyclerView mRecyclerView = null;
    private EvaluationTypeAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private final View view;
    private View.OnClickListener itemClick;
    private Activity context;
    /**
     * Number of grid items. The single-argument constructor leaves it at 0, which produces an
     * empty grid.
     */
    private int stringListk;
    private TextView li_down;
    private void initView() {

        mRecyclerView = view.findViewById(R.id.list);
        li_down =  view.findViewById(R.id.li_down);
        mDataAdapter = new EvaluationTypeAdapter(context);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 8));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(context)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(divider);

        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();
        //填充序号 1..stringListk
        List<String> stringList = new ArrayList();
        // For example, stringListk = 3 yields the labels "1", "2" and "3".
        for (int i = 0; i < stringListk; i++) {
            stringList.add((i + 1) + "");
        }
        mDataAdapter.addAll(stringList);
        mRecyclerView.refreshComplete(10);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String s = mDataAdapter.getDataList().get(position);
                MessageInfo msg = new MessageInfo();
                // Content is always "0", and sendState carries the zero-based position, so tapping
                // the label "3" sends 2.
                msg.setContent("0");
                msg.setSendState(position);
                EventBus.getDefault().post(msg);
                dismiss();
            }
        });
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    public EvaluationPopWindow(Activity context,int stringListk) {
        super(context);
        this.view = LayoutInflater.from(context).inflate(R.layout.common_evaluation_popwindow, null);
        this.stringListk=stringListk;
        this.context=context;
        initView();
        initPopWindow();
    }
    public EvaluationPopWindow(Activity context) {
        super(context);
        this.view = LayoutInflater.from(context).inflate(R.layout.common_evaluation_popwindow, null);
        this.context=context;
        initView();
        initPopWindow();
    }

    private void initPopWindow() {
        //设置PopupWindow的View
        this.setContentView(view);
        //设置PopupWindow的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置获取焦点
        this.setFocusable(true);
        //设置PopupWindow弹出窗体可点击
        this.setOutsideTouchable(true);

        //背景透明
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

    }

    /**
     * 设置屏幕透明度由0.0-1.0 0为全透明，1为不透明
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // For example, 0.5f makes the whole activity window half transparent. FLAG_DIM_BEHIND
        // stays set once added.
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 针对PopupWindow始终全屏显示，适配7.0+
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Below API 24 the height stays MATCH_PARENT. For example, with a display height of 1920
        // px and the anchor's bottom at 300 px, the height becomes 1620 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The anchor's context must be an Activity for this cast. The height is the bottom edge of
        // the decor view's visible frame minus the bottom of the anchor on screen.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Activity activity = (Activity) anchor.getContext();
            Rect rect2 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
            // For example, a visible frame bottom of 1800 px and an anchor bottom of 400 px give a
            // height of 1400 px.
            int h = rect2.bottom - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }


}
