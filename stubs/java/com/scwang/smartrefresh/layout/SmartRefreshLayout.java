/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (its first child from XML). When the content is at its top and is
 * dragged down further than the header height, releasing it starts a refresh; at its bottom and
 * dragged up further than the footer height, a load. While a refresh or load runs, the header or
 * footer stays in sight until finishRefresh() / finishLoadMore(). Refresh works once a refresh
 * listener is set, load once a load listener is set; pure scroll mode turns both off.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final float mDensity;
    private final int mTouchSlop;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mDragRate = 0.5f;
    private int mReboundDuration = 250;
    private boolean mPureScrollMode;
    private boolean mNestedScroll;
    private boolean mOverScrollBounce;
    private boolean mAutoLoadMore;
    private boolean mScrollContentWhenRefreshed;
    private boolean mScrollContentWhenLoaded;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private RefreshState mState = RefreshState.None;

    private float mOffset;
    private float mDownY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 not dragging
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * mDensity);
        mFooterHeight = (int) (60 * mDensity);
    }

    // ---- settings ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addEdgeView(header.getView(), mHeaderHeight, Gravity.TOP);
        }
        applyOffset();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addEdgeView(footer.getView(), mFooterHeight, Gravity.BOTTOM);
        }
        applyOffset();
        return this;
    }

    private void addEdgeView(View view, int height, int gravity) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = (int) (heightDp * mDensity);
        if (mHeader != null) {
            mHeader.getView().getLayoutParams().height = mHeaderHeight;
            mHeader.getView().requestLayout();
        }
        applyOffset();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = (int) (heightDp * mDensity);
        if (mFooter != null) {
            mFooter.getView().getLayoutParams().height = mFooterHeight;
            mFooter.getView().requestLayout();
        }
        applyOffset();
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        // In this stub pure scroll mode turns off dragging altogether, since canRefresh() and
        // canLoad() both fail and no drag can start; in the library the content can still be
        // pulled and bounces back, with only refresh and load turned off.
        mPureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        mNestedScroll = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // Stored but never read here, like nested scroll, auto load more and the two
        // scroll-content flags; the library acts on each of them, for example starting a load by
        // itself when auto load more is on and the list reaches its end.
        mOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        mScrollContentWhenRefreshed = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    // ---- state ----

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // This goes straight back to None, with no finished stage in between, whereas the
            // library passes through RefreshFinish and holds it briefly before the header slides
            // away; finishLoadMore() below skips LoadFinish in the same way.
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private boolean canRefresh() {
        return !mPureScrollMode && mRefreshListener != null && mState == RefreshState.None;
    }

    private boolean canLoad() {
        return !mPureScrollMode && mLoadMoreListener != null && mState == RefreshState.None;
    }

    // ---- content movement ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(mOffset - mHeaderHeight);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(mOffset + mFooterHeight);
        }
    }

    private void moveTo(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mReboundDuration <= 0 || mOffset == target) {
            moveTo(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    // ---- touch ----

    /** Starts a drag when the finger has moved past the slop in a direction the content can't scroll. */
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        View content = content();
        if (dy > mTouchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && canLoad() && (content == null || !content.canScrollVertically(1))) {
            mDragDirection = -1;
        }
        if (mDragDirection != 0) {
            mDownY = y;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || startDrag(ev.getY());
            default:
                return mDragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                float moved = (ev.getY() - mDownY) * mDragRate;
                if (mDragDirection > 0) {
                    moveTo(Math.max(0, moved));
                    setState(mOffset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    moveTo(Math.min(0, moved));
                    setState(-mOffset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void release(boolean fingerUp) {
        if (fingerUp && mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateTo(mHeaderHeight);
            mRefreshListener.onRefresh(this);
        } else if (fingerUp && mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateTo(-mFooterHeight);
            mLoadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }
}
