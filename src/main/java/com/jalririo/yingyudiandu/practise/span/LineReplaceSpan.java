/*
 * Renders a fill-in blank inside TextView text as a fixed-width slot, with mText shortened by an
 * ellipsis if needed and centred in it. With a bitmap it draws a rounded outline and, while the
 * blank is empty and not selected, an icon in the middle. Without one it draws a rounded outline
 * for VIEW_ANSWERS and an underline otherwise. The width is computed once in the constructor and
 * returned by getSize, which also raises the line by 8 pixels each way. mText, the selection flag
 * and the text colour are read afresh on every draw.
 */
package com.jalririo.yingyudiandu.practise.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.utils.StringUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class LineReplaceSpan extends ReplacementSpan {
    public final static int ORDINARY = 0;//普通
    public final static int VIEW_ANSWERS = 1;//查看答案
    public String mText = "";
    public String originalAnswer = "";
    public int id = 0;
    private final Paint mPaint;
    private final int textWidth;
    private boolean isSelect;
    private final int bgColor;
    private final Context context;

    private final Bitmap bitmap;
    private final int type;

    public LineReplaceSpan(Context context, Paint paint, int color, int width, Bitmap bitmap, int padding, int type) {
        // 加padding 避免文字靠近最边上
        this.context = context;
        mPaint = paint;
        bgColor = color;
        this.bitmap = bitmap;
        this.type = type;
        if (bitmap == null) {
            if (type == VIEW_ANSWERS) {
                textWidth = width + padding;
            } else {
                // Without a bitmap, padding only widens VIEW_ANSWERS slots; ordinary blanks take
                // the width as given.
                textWidth = width;
            }
        } else {
            // With a bitmap, the slot is the largest of width + padding, the bitmap width +
            // padding and 26 dp + padding. If dp2px(26) gives 78, then width 100, padding 20 and a
            // 60-px bitmap give max(120, 98) = 120.
            if (bitmap.getWidth() > AppUtils.dp2px(26)) {
                textWidth = Math.max(width + padding, bitmap.getWidth() + padding);
            } else {
                textWidth = Math.max(width + padding, AppUtils.dp2px(26) + padding);
            }
        }
    }

    /**
     * Takes a color resource id, not a color value, and recolours the constructor's Paint, which
     * draws the text.
     */
    public void setDrawTextColor(int color) {
        mPaint.setColor(ContextCompat.getColor(context, color));
    }

    /**
     * 此方法是方法draw(...)的辅助方法，需要告知span需要占用多少文本宽度
     * 此方法返回值需要是Int, 可选择性的设置fm, fm是FontMetricsInt，里面封装了字体高度属性
     * paint 是TextView的画笔，可用来测量文本、文本大小等数据
     * text 文本
     * start, end    text经过spannable包装后的新文本的起始位置和结束位置
     * fm 字体属性高度FontMetricsInt
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        // 文字上下居中实现方法
        // 首先要保证span"出框"的高度是固定的。
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            fontMetricsInt.ascent = fm.ascent - 8;
            fontMetricsInt.descent = fm.descent + 8;

            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return textWidth;
    }

    /**
     * 方法draw是在TextView进行onDraw事件时调用，表示span的内容真正需要开始绘制在TextView上；
     * 参数中的 canvas 提供了各种绘制工具；
     * text, start, end : 经过Spannable包装后的新text对象以及对应的start, end；
     * x : 此span起始位置所描绘的x轴坐标；
     * top, y, bottom: top表示此行的顶部Y坐标，y表示这一行baseline的Y坐标，bottom表示此行的最底部的Y坐标；
     * paint: 绘制时进行辅助设置的画笔；
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float y1 = (y + paint.getFontMetrics().top);
        float y2 = (y + paint.getFontMetrics().bottom);
        Paint _paint = new Paint();// 画笔分两个，一个不随颜色变动，一个跟随颜色变动,别混
        _paint.setColor(bgColor); // 设置背景颜色
        _paint.setStyle(Paint.Style.STROKE); // 设置实心和空心（FILL是实心，这里选择空心）
        _paint.setAntiAlias(true);// 抗锯齿
        if (bitmap != null) {
            _paint.setStrokeWidth(AppUtils.dp2px(0.6f));
            // The frame is inset 1 dp at each end of the slot and spans the font's top to bottom
            // around the baseline y.
            RectF rect = new RectF(x + AppUtils.dp2px(1), y1, x + textWidth - AppUtils.dp2px(1), y2);
            canvas.drawRoundRect(rect, AppUtils.dp2px(4), AppUtils.dp2px(4), _paint);

            // 未填写且未选中时在框内居中绘制图标
            if (!StringUtils.isNotEmptypro(mText) && !isSelect) {
                float scale = 1.5f;
                // The icon starts at 1.5 times its size; if that overflows the frame either way,
                // it shrinks to the largest scale that fits. A 48x48 bitmap in a 120x60 frame
                // gives ratios 2.5 and 1.25, so the scale is 1.25 and the 60x60 icon sits 30 px in
                // from the left.
                if ((bitmap.getWidth() * scale) > rect.width() || (bitmap.getHeight() * scale) > rect.height()) {
                    float ratioWidth = rect.width() / bitmap.getWidth();
                    float ratioHeight = rect.height() / bitmap.getHeight();
                    scale = Math.min(ratioWidth, ratioHeight);
                }
                int newWidth = (int) (bitmap.getWidth() * scale);
                int newHeight = (int) (bitmap.getHeight() * scale);

                int left = (int) (rect.left + (rect.width() - newWidth) / 2);
                int top2 = (int) (rect.top + (rect.height() - newHeight) / 2);
                int right = left + newWidth;
                int bottom2 = top2 + newHeight;
                Rect targetRect = new Rect(left, top2, right, bottom2);
                canvas.drawBitmap(bitmap, null, targetRect, null);
            }
        } else {
            if (type == VIEW_ANSWERS) {
                _paint.setStrokeWidth(AppUtils.dp2px(0.6f));
                RectF rect = new RectF(x + AppUtils.dp2px(1), y1, x + textWidth - AppUtils.dp2px(1), y2);
                canvas.drawRoundRect(rect, AppUtils.dp2px(4), AppUtils.dp2px(4), _paint);
            } else {
                _paint.setStrokeWidth(1);
                // Ordinary blanks get a 1-px underline at the font bottom, inset 4 px from each
                // end.
                canvas.drawLine(x + 4, y2, x + textWidth - 4, y2, _paint);
            }
        }
        // paint must be a TextPaint for this cast; text wider than the slot is cut at the end with
        // an ellipsis.
        CharSequence ellipsizeStr = TextUtils.ellipsize(mText, (TextPaint) paint, textWidth, TextUtils.TruncateAt.END);
        int len = (int) paint.measureText(ellipsizeStr, 0, ellipsizeStr.length());

        // 在span内部居中绘制文字
        int d = (textWidth - len) / 2;
        canvas.drawText(ellipsizeStr, 0, ellipsizeStr.length(), x + d, y, mPaint);

    }

    public void onClick(TextView widget, Spannable text, boolean isHidden, int start, int line, int x, int y) {

    }

    public void setIsSelect(boolean isSelect) {
        // The flag only decides whether the empty-blank icon is drawn, and it takes effect on the
        // next draw.
        this.isSelect = isSelect;
    }

}
