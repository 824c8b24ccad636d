/*
 * A full-screen popup that lists selection items in a grid. Tapping an item passes it to the
 * callback and closes the popup, and the li_down view also closes it. The constructor inflates the
 * layout, fills the grid once from the given list, and then configures the window. The
 * showAsDropDown overrides shrink the height on API 24 and above, so the popup fills only the
 * space below the anchor. backgroundAlpha is a separate helper for dimming the calling activity.
 */
package com.jalririo.yingyudiandu.studytools.utils;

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
import com.jalririo.yingyudiandu.studytools.adapter.StudyToolPopAdapter;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;

import java.util.List;

public class StudyToolPopWindow extends PopupWindow {

	private StudyToolPopAdapter mDataAdapter = null;


	/**
	 * 显示的视图
	 */
	private final View view;
	private final Activity context;
	private TextView li_down;
	private final List<SelectItemBean.Data> dataList;
	private final ItemOnClickCallBack onClickCallBack;

	/**
	 * The order matters. view must be inflated before initView reads it, and initView must set
	 * li_down before initPopWindow attaches its click listener. onClickCallBack is assigned last,
	 * but it is only read when an item is clicked.
	 */
	public StudyToolPopWindow(Activity context, List<SelectItemBean.Data> dataList, ItemOnClickCallBack onClickCallBack) {
		super(context);
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_studytool_popwindow, null);
		this.dataList = dataList;
		this.context = context;
		initView();
		initPopWindow();
		this.onClickCallBack = onClickCallBack;
	}

	private void initView() {
		LRecyclerView mRecyclerView = (LRecyclerView) view.findViewById(R.id.course_list);
		li_down = view.findViewById(R.id.li_down);
		mDataAdapter = new StudyToolPopAdapter(context);
		LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

		// Up to 24 items use 3 columns and more use 4. For example, 24 items give 3 columns and 25
		// give 4.
		if (dataList.size()>24){
			mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		} else {
			mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
		}
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setRefreshProgressStyle(23);

		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

		mRecyclerView.setLoadingMoreProgressStyle(22);
		// Pull-to-refresh and load-more are both turned off. The list is filled once, between
		// refresh and refreshComplete, and is not reloaded afterwards.
		mRecyclerView.setLoadMoreEnabled(false);
		mRecyclerView.setPullRefreshEnabled(false);

		mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
		mRecyclerView.refresh();

		mDataAdapter.addAll(dataList);
		mRecyclerView.refreshComplete(10);

		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The clicked item is read from the inner adapter's own list at the reported
				// position, then handed to the callback before the popup closes.
				SelectItemBean.Data data = mDataAdapter.getDataList().get(position);
				onClickCallBack.onClick(data);
				dismiss();
			}
		});
	}

	private void initPopWindow() {
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// This replaces the BitmapDrawable set above. The value 0xffffff has an alpha byte of 0,
		// so the window background is fully transparent.
		this.setBackgroundDrawable(new ColorDrawable(0xffffff));
		li_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * This sets the activity window's alpha, where 1.0 is opaque and lower values make it more
	 * see-through, and adds the dim-behind flag. The popup never calls it itself, so callers must
	 * apply it and restore it.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 and above, the height becomes the full display height minus the anchor's
		// visible bottom edge. For example, 1920 - 400 gives 1520 pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xOffset, int yOffset) {
		// This overload alone skips showing when the activity is finishing. The one-argument
		// overload has no such check.
		if (context.isFinishing()) {
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			Rect r= new Rect();
			anchor.getGlobalVisibleRect(r);
			Activity activity= (Activity) anchor.getContext();
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// Here the bottom of the window's visible display frame is used instead of the raw
			// display height. For example, a frame bottom of 1800 and an anchor bottom of 300 give
			// 1500 pixels. The anchor's context must be an Activity for the cast above.
			setHeight(rect.bottom - r.bottom);
		}
		super.showAsDropDown(anchor, xOffset, yOffset);
	}

	/**
	 * This is implemented by callers to receive the item the user tapped, and it is called just
	 * before the popup dismisses itself.
	 */
	public interface ItemOnClickCallBack {
		void onClick(SelectItemBean.Data item);
	}


}
