/*
 * Makes a RelativeLayout that is always square, with each side taken from the measured width. The
 * layout first works out its width from the width spec, then measures itself and its children with
 * that width as an exact spec for both dimensions, so the height spec has no effect on the final
 * size.
 */
package com.jalririo.yingyudiandu.dectation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Desc : 正方形布局
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(

                getDefaultSize(0, widthMeasureSpec),

                getDefaultSize(0, heightMeasureSpec));

        // getDefaultSize returns the spec's size for AT_MOST or EXACTLY and 0 for UNSPECIFIED, so
        // an unbounded width gives a 0×0 square.
        int width = getMeasuredWidth();

        getMeasuredHeight();

        // 以宽度作为宽高的测量规格，保持正方形
        int squareSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        super.onMeasure(squareSpec, squareSpec);

    }

}
