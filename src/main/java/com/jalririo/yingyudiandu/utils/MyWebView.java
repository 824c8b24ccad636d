/*
 * A web view that decides, on each touch, whether its parent ViewGroup may intercept the gesture.
 * onTouchEvent records the raw Y on ACTION_DOWN, runs the callback and then hands the event to the
 * base class. The callback combines three flags set from outside (is_ok, is_first, is_down) with
 * whether the content can still scroll down. Scroll position changes are forwarded to an optional
 * ScrollInterface listener. parentView, is_ok and is_down are dereferenced or unboxed in the
 * callback, so they need to be set before touches arrive.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalririo.yingyudiandu.module.x5webview.X5WebView;

public class MyWebView extends X5WebView {
    private Boolean is_ok;
    private Boolean is_first = true;
    private Boolean is_down;
    private ViewGroup parentView;
    private Boolean isBottom = true;
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private int downY=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The raw screen Y is used so that isMoveUp compares finger positions independently of
            // the view's own scroll offset.
            downY = (int) event.getRawY();
        }
        // The callback runs before super so the parent's interception rule is in place for this
        // event.
        callback.callback(this, event);
        return super.onTouchEvent(event);
    }
    /**
     * Returns true only when the finger is now lower on screen than at ACTION_DOWN; for example,
     * down at 300 and now at 420 gives true, and an equal Y gives false.
     */
    public boolean isMoveUp(MotionEvent ev){
        int moveY = (int)ev.getRawY();
        if(moveY>downY){
            return true;
        }
        return false;
    }
    /**
     * ACTION_UP always hands interception back to the parent; every other action recomputes it
     * from the flags.
     */
    Callback callback = (View view, MotionEvent event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // This local shadows the field. canScrollVertically(1) is true while content
                    // remains below, so isBottom == false means the view is at the bottom.
                    boolean isBottom = canScrollVertically(1);
                    LogU.Le("Callback","is_ok="+is_ok);
                    LogU.Le("Callback","isBottom1="+isBottom);
                    if(is_ok){
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }else{
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                    LogU.Le("Callback","is_first="+is_first);
                    // Later calls override earlier ones. At the bottom with both is_first and
                    // is_down true, the final request is disallow = true.
                    if(isBottom==false && is_first){
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                    if(isBottom==false && is_down){
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                }
    };
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
    public interface Callback {
        void callback(View view, MotionEvent event);
    }

    /**
     * Both this setter and the one below write the same field; each call replaces the previous
     * listener.
     */
    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }
    public ScrollInterface mScrollInterface;
    public interface  ScrollInterface {
        void  onSChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnCustomScroolChangeListener(ScrollInterface l) {
        mScrollInterface = l;
    }
    public void setParentView(ViewGroup parentView){
        this.parentView=parentView;
    }
    public void setParentfirst(Boolean is_first){
        this.is_first=is_first;
    }
    public void setParentie_ok(Boolean is_ok){
        this.is_ok=is_ok;
    }
    public void setParentisBottom(Boolean isBottom){
        this.isBottom=isBottom;
    }
    public void setSrcDown(Boolean is_down){
        this.is_down=is_down;
    }
}
