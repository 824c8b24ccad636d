package com.jalririo.yingyudiandu.practise.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.span.LineReplaceSpan;
import com.jalririo.yingyudiandu.practise.util.FullHalfUtil;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and tracks the blank spans of one fill-in TextView. A span's id equals its index in
 * mSpans because both come from the same running counter.
 */
public class SpansManager {

    private final List<LineReplaceSpan> mSpans;
    private LineReplaceSpan mCheckedSpan;
    private RectF mRf;
    private final TextView mTv;
    private final EditText mEt;// 覆盖在span上的一个用来编辑的edittext
    private int mFontT;
    private int mFontB;

    /**
     * Index of the previously handled span. -1 means none. This class only stores it.
     */
    private int mOldSpan = -1;

    private final float textSize;
    private final Context context;
    private int index = 0;
    private ArrayList<String> fillShow = new ArrayList<>();//显示
    private ArrayList<String> right = new ArrayList<>();
    private final int padding = 12;
    private boolean isViewAnswers = false;


    public SpansManager(Context context, TextView textView) {
        this.context = context;
        this.mTv = textView;
        this.mEt = null;
        this.textSize = textView.getTextSize();
        mSpans = new ArrayList<>();
    }

    public SpansManager(Context context, TextView textView, ArrayList<String> fillShow, ArrayList<String> right, boolean isViewAnswers) {
        this.context = context;
        this.mTv = textView;
        this.mEt = null;
        this.fillShow = fillShow;
        this.right = right;
        this.isViewAnswers = isViewAnswers;
        this.textSize = textView.getTextSize();
        mSpans = new ArrayList<>();
    }

    public SpansManager(Context context, TextView textView, EditText et, ArrayList<String> show) {
        this.context = context;
        this.mTv = textView;
        this.mEt = et;
        this.fillShow = show;
        this.textSize = textView.getTextSize();
        mSpans = new ArrayList<>();
    }

    /**
     * Each call takes the next index, so blanks must be added in text order to line up with the
     * entries of fillShow and right. The width comes from the original answer plus padding.
     */
    public void doFillBlank(SpannableStringBuilder spannableStr, String origin, int location1, int location2, Bitmap bitmap) {
        LineReplaceSpan replaceSpan;
        TextPaint mPaint = new TextPaint(mTv.getPaint());
        int width = getTextWidth(mPaint, origin);
        if (isViewAnswers) {
            if (fillShow != null && !fillShow.isEmpty()) {
                String temp_show = "";
                String temp_right;
                try {
                    temp_show = StringUtilKt.filterWhitespaceAndLineBreaks(fillShow.get(index).trim());
                    temp_right = StringUtilKt.filterWhitespaceAndLineBreaks(right.get(index).trim());
                } catch (Exception e) {
                    temp_right = "";
                }
                replaceSpan = new LineReplaceSpan(mTv.getContext(), mPaint, ContextCompat.getColor(context, R.color.hui_d2d2d2), width, null, AppUtils.dp2px(padding), LineReplaceSpan.VIEW_ANSWERS);
                // The answer counts as correct only when a non-empty right answer matches the
                // shown one, ignoring full- and half-width differences. Otherwise it is drawn red.
                if (StringUtils.isNotEmptypro(temp_right) && FullHalfUtil.equalsIgnoreFullHalf(temp_right, temp_show)) {
                    replaceSpan.setDrawTextColor(R.color.text_333333);
                } else {
                    replaceSpan.setDrawTextColor(R.color.red_ff776e);
                }
            } else {
                // With no filled answers to show, the blank uses the neutral text colour.
                replaceSpan = new LineReplaceSpan(mTv.getContext(), mPaint, ContextCompat.getColor(context, R.color.hui_d2d2d2), width, null, AppUtils.dp2px(padding), LineReplaceSpan.VIEW_ANSWERS);
                replaceSpan.setDrawTextColor(R.color.text_333333);
            }
        } else {
            // Answering mode draws a blue border and the given icon.
            replaceSpan = new LineReplaceSpan(mTv.getContext(), mPaint, ContextCompat.getColor(context, R.color.blue_02affc), width, bitmap, AppUtils.dp2px(padding), LineReplaceSpan.ORDINARY);
            replaceSpan.setDrawTextColor(R.color.text_333333);
        }
        replaceSpan.originalAnswer = origin;
        replaceSpan.id = index++;
        // Pre-fills the blank with the stored answer at the same index, with whitespace and line
        // breaks removed.
        if (fillShow != null && !fillShow.isEmpty()) {
            replaceSpan.mText = StringUtils.isNotEmptypro(fillShow.get(replaceSpan.id)) ? StringUtilKt.filterWhitespaceAndLineBreaks(fillShow.get(replaceSpan.id).trim()) : "";
        } else {
            replaceSpan.mText = "";
        }
        mSpans.add(replaceSpan);
        spannableStr.setSpan(replaceSpan, location1, location2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public int getTextWidth(TextPaint mPaint, String lable) {
        // 加padding 避免文字靠近最边上
        mPaint.setTextSize(textSize);
        // For example, a measured width of 80 plus dp2px(12) of padding.
        return (int) mPaint.measureText(lable) + AppUtils.dp2px(padding);
    }

    public void setSpanChecked(int position) {
        // 得到选中的checkedspan,为了之后在点击确定的时候，赋值给它
        if (position >= 0) {
            // A negative position keeps the previous mCheckedSpan and only clears the selection on
            // every span.
            mCheckedSpan = mSpans.get(position);
        }
        // 刷新，改变span的bg和字体颜色
        for (int i = 0; i < mSpans.size(); i++) {
            LineReplaceSpan span = mSpans.get(i);
            if (i == position) {
                span.setDrawTextColor(R.color.text_333333);
                span.setIsSelect(true);
            } else {
                span.setDrawTextColor(R.color.text_333333);
                span.setIsSelect(false);
            }
            mTv.invalidate();
        }
    }

    public void setData(String content, int position) {
        if (mTv == null || mSpans.size() == 0) {
            return;
        }
        // Out-of-range positions are ignored silently.
        if (position < 0 || position > mSpans.size() - 1) {
            return;
        }
        mSpans.get(position).mText = content;
        mTv.invalidate();
    }

    /**
     * Returns the span's box in TextView coordinates. The same RectF instance is reused on every
     * call, so copy it before keeping it.
     */
    public RectF drawSpanRect(LineReplaceSpan span) {
        Layout layout = mTv.getLayout();
        Spannable spanned = (Spannable) mTv.getText();
        //该span的起始位置的index
        int start = spanned.getSpanStart(span);
        //结束位置的index
        int end = spanned.getSpanEnd(span);
        //该span位于TextView中的第几行
        int currentLine = layout.getLineForOffset(start);
        // Font metrics are read once, on the first call. Later text size changes are not picked
        // up.
        if (mRf == null) {
            mRf = new RectF();
            Paint.FontMetrics fm = mTv.getPaint().getFontMetrics();
            mFontT = (int) fm.ascent;
            mFontB = (int) fm.descent;
        }

        mRf.left = layout.getPrimaryHorizontal(start);

        float right = layout.getSecondaryHorizontal(end);
        // A result of 0 is taken as the span end falling at a line start, so the box runs to the
        // right edge of the span's own line.
        if (right == 0) {
            mRf.right = layout.getLineRight(currentLine);
        } else {
            mRf.right = right;
        }

        // Insets of 4dp on each side keep the box inside the drawn border.
        mRf.left += AppUtils.dp2px(4);
        mRf.right -= AppUtils.dp2px(4);

        int baseLine = layout.getLineBaseline(currentLine);
        // Ascent is negative, so top lies above the baseline.
        mRf.top = baseLine + mFontT;
        mRf.bottom = baseLine + mFontB;

        return mRf;
    }


    /**
     * Places the overlay EditText over the span box. The TextView's left and top are added, so
     * both views must share the same RelativeLayout parent. This needs the constructor that takes
     * an EditText.
     */
    public void setEtXy(RectF rf) {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mEt.getLayoutParams();
        rp.width = (int) (rf.right - rf.left);
        rp.height = (int) (rf.bottom - rf.top);
        rp.leftMargin = (int) (mTv.getLeft() + rf.left);
        rp.topMargin = (int) (mTv.getTop() + rf.top);
        mEt.setLayoutParams(rp);
        mEt.setFocusable(true);
        mEt.requestFocus();
    }

    //显示或隐藏输入法
    public void showImm(boolean bShow, View et) {
        // Failures are logged and swallowed.
        try {
            ImmFocus.show(bShow, et);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers come back in blank order, with an empty string for unfilled blanks.
     */
    public ArrayList<String> getMyAnswer() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mSpans.size(); i++) {
            list.add(mSpans.get(i).mText);
        }
        return list;
    }

    public void setLastCheckedSpanText(String content) {
        if (mCheckedSpan != null) {
            mCheckedSpan.mText = content;
        }
    }
    public LineReplaceSpan getCheckedReplaceSpan() {
        return mCheckedSpan;
    }


    public int getmOldSpan() {
        return mOldSpan;
    }

    public void setmOldSpan(int mOldSpan) {
        this.mOldSpan = mOldSpan;
    }

}
