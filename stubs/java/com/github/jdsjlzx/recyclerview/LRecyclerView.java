/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by Maven Central: the members this app calls. */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh and load-more.
 * <ul>
 * <li>{@link #refresh()}, or a pull down at the top while pull-refresh is on, calls the refresh
 * listener; {@link #refreshComplete(int)} ends the refresh or the load-more in progress.</li>
 * <li>While load-more is on, scrolling to the last item calls the load-more listener once, until
 * {@link #refreshComplete(int)}; {@link #setNoMore(boolean)} stops it and shows the "no more"
 * hint in the footer row, which also shows the "loading" hint while a load is running.</li>
 * <li>With an empty view set, the empty view shows instead of the list while the wrapped adapter
 * has no items.</li>
 * </ul>
 * Progress styles, the arrow image and the header colours are kept but draw nothing.
 */
public class LRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mEmptyView;
    private Adapter<?> mObservedAdapter;

    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    private int mArrowImageRes;
    private int[] mHeaderColors;
    private int mLastPageSize;

    private String mLoadingHint = "Loading...";
    private String mNoMoreHint = "No more";
    private String mNetworkErrorHint = "Network error";
    private final FrameLayout mFooter;
    private final TextView mFooterText;

    private float mDownY = -1;
    private boolean mPulling;
    private final int mPullDistance;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mPullDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 3, (int) (60 * density));
        mFooter = new FrameLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setVisibility(GONE);
        mFooter.addView(mFooterText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
            mObservedAdapter = adapter;
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setLoadMoreFooter(mLoadMoreEnabled ? mFooter : null);
        }
        checkEmpty();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).fitSpans(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).setLoadMoreFooter(enabled ? mFooter : null);
        }
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh: paging starts over (no-more is cleared) and the refresh listener runs. */
    public void refresh() {
        mRefreshing = true;
        mLoadingMore = false;
        mNoMore = false;
        updateFooter();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** Ends the refresh or load-more in progress; pageSize is the number of items just loaded. */
    public void refreshComplete(int pageSize) {
        mLastPageSize = pageSize;
        mRefreshing = false;
        mLoadingMore = false;
        updateFooter();
        checkEmpty();
    }

    /** While true, load-more is not called and the footer shows the "no more" hint. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        updateFooter();
    }

    /** Shown instead of the list while the wrapped adapter has no items. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mArrowImageRes = resId;
    }

    /** Colour resources of the refresh header: indicator, hint text, background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mHeaderColors = new int[]{indicatorColor, hintColor, backgroundColor};
    }

    /** Colour resources of the load-more footer: indicator, hint text, background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        try {
            mFooterText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
            mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        } catch (Resources.NotFoundException ignored) {
            // a missing colour leaves the footer as it is
        }
    }

    /** Footer texts while loading, when there is no more, and after a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNetworkErrorHint = noNetwork;
        updateFooter();
    }

    private void updateFooter() {
        if (mNoMore) {
            mFooterText.setText(mNoMoreHint);
            mFooterText.setVisibility(VISIBLE);
        } else if (mLoadingMore) {
            mFooterText.setText(mLoadingHint);
            mFooterText.setVisibility(VISIBLE);
        } else {
            mFooterText.setVisibility(GONE);
        }
    }

    private void checkEmpty() {
        if (mEmptyView == null || getAdapter() == null) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        int count = adapter instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) adapter).getInnerItemCount() : adapter.getItemCount();
        mEmptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter<?> adapter = getAdapter();
        if ((dx > 0 || dy > 0) && adapter != null) {
            // the end is reached when the last item of the wrapped list shows
            int last = adapter instanceof LRecyclerViewAdapter
                    ? ((LRecyclerViewAdapter) adapter).getInnerItemCount() - 1 : adapter.getItemCount() - 1;
            if (lastVisiblePosition() >= last) {
                startLoadMore();
            }
        }
    }

    private void startLoadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mLoadingMore || mRefreshing || mNoMore) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) adapter).getInnerItemCount() == 0) {
            return;
        }
        mLoadingMore = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = e.getRawY();
                }
                // A pull counts only from the top of the list, downwards, far enough.
                mPulling = mPullRefreshEnabled && !mRefreshing && !canScrollVertically(-1)
                        && e.getRawY() - mDownY > mPullDistance;
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = mPulling;
                mDownY = -1;
                mPulling = false;
                if (pulled) {
                    refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                mPulling = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }
}
