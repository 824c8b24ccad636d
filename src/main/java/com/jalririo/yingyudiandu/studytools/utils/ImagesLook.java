/*
 * Shows a full-screen popup anchored to a view, and slides a bar in or out with short translate
 * animations. One shared instance is reached through getInstance. Each show call stores the given
 * list and builds a new PopupWindow from the popup layout before displaying it. setAnimation
 * prepares the two slide animations, and closeActionbar then chooses between them based on the
 * bar's current visibility.
 */
package com.jalririo.yingyudiandu.studytools.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalririo.yingyudiandu.R;

import java.util.ArrayList;

public class ImagesLook {

    private PopupWindow popupWindow;
    private View rootVew;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mCloseAction;
    private RelativeLayout exit_imglook;
    private ArrayList<String> mList;

    /**
     * This is the holder idiom. INSTANCE is created only when this class is first loaded, which
     * happens on the first getInstance call, and JVM class initialisation guarantees a single
     * instance.
     */
    private static class MenuUtilHolder {
        static ImagesLook INSTANCE = new ImagesLook();
    }

    public static ImagesLook getInstance() {
        return MenuUtilHolder.INSTANCE;
    }


    public void show(Context context, View view, ArrayList<String> list, int position) {
        this.mList = list;
        // _createView always replaces popupWindow with a new window, so the isShowing check below
        // tests a window that has not been shown yet.
        _createView(context);
        if (popupWindow != null && !popupWindow.isShowing()) {
            // This shows the popup below the anchor with an x offset of 80 pixels, a y offset of 0
            // and gravity 0.
            popupWindow.showAsDropDown(view, 80, 0, 0);
        }
    }

    private void _createView(final Context context) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.layout_popup_image, null);
        //设置PopupWindow的View
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A style of 0 turns off the window's own enter and exit animations.
        popupWindow.setAnimationStyle(0);
        popupWindow.setOutsideTouchable(false);
        // The earlier setFocusable(false) is overridden here, because the last call wins and the
        // window ends up focusable.
        popupWindow.setFocusable(true);
        setAnimation();
        initLayout(context);
    }

    /**
     * The window is dismissed only while it is showing. Afterwards popupWindow stays null until
     * the next show builds another one.
     */
    private void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initLayout(Context context) {

    }

    /**
     * If the bar is visible, the slide-up animation starts and the bar becomes GONE. Otherwise the
     * slide-down animation starts and the bar becomes VISIBLE.
     */
    public void closeActionbar() {
        if (exit_imglook.getVisibility() == View.VISIBLE) {
            exit_imglook.startAnimation(mCloseAction);
            exit_imglook.setVisibility(View.GONE);
        }else {
            exit_imglook.startAnimation(mShowAction);
            exit_imglook.setVisibility(View.VISIBLE);
        }
    }

    //显示和隐藏的平移动画
    public void setAnimation() {

        // The Y position moves from -1.0 to 0 of the view's own height over 100 ms, so the view
        // slides down from just above into place. The close action below does the reverse, from 0
        // to -1.0, with a linear interpolator.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(100);

        mCloseAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1.0f);
        mCloseAction.setInterpolator(new LinearInterpolator());
        mCloseAction.setDuration(100);
        mCloseAction.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }
}
