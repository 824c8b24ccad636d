package com.jalririo.yingyudiandu.dectation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class EnglishLineView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    public EnglishLineView(Context context) {
        super(context);
        init();
    }

    public EnglishLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnglishLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EnglishLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint= new Paint(64);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);  //设置画笔为抗锯齿
        paint.setDither(true); //设置画笔为防抖动
        // The paint is set up on every draw with a 2dp stroke, so the lines keep the same physical
        // thickness on any screen density.
        paint.setStrokeWidth(AppUtils.dp2px(2f));

        paint.setColor(getResources().getColor(R.color.bg_E5E5E5));

        //画横线:起点坐标(x0,y0)和终点坐标(x1, y1)
        canvas.drawLine(0, AppUtils.dp2px(1f),viewWidth, AppUtils.dp2px(1f), paint);

        // For a height of 90px, the inner lines fall at 30px and 60px and split the row into three
        // equal bands.
        canvas.drawLine(0, viewHeight / 3f,viewWidth, viewHeight / 3f, paint);

        canvas.drawLine(0, viewHeight / 3f * 2,viewWidth, viewHeight / 3f * 2, paint);

        canvas.drawLine(0, viewHeight - AppUtils.dp2px(1f),viewWidth, viewHeight - AppUtils.dp2px(1f), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A spec with zero width or height is ignored, so the last non-zero size is kept and drawn
        // until a new one arrives.
        if (width != 0 && height != 0) {
            viewWidth = width;
            viewHeight = height;
        }
    }
}
