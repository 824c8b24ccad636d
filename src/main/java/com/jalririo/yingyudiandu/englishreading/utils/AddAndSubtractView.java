/*
 * A compound stepper that shows a duration label from 10 to 60 minutes in steps of 10, with plus
 * and minus areas that move it. The label text is the only state: add() and sub() match the
 * current text, pick the neighbouring label, and swap the button backgrounds at the ends.
 * getSleepTime maps the text back to minutes. Clicks do nothing until setCanClick(true), and every
 * change goes through setCurentCount, which notifies the listener.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

public class AddAndSubtractView extends LinearLayout {

    /** 输入框的内容发生了变化 */
    public interface OnNumChangedListener {

        void onNumChanged(View view, String number);
    }

    /**
     * number is the label whose text holds the current value; add and sub are the icons and ll_Add
     * and ll_Sub are their click areas.
     */
    private TextView number, add, sub;
    private OnNumChangedListener onNumChangedListener;
    private LinearLayout ll_Add, ll_Sub;

    /**
     * False by default, so both buttons ignore clicks until setCanClick(true).
     */
    private boolean is_canswitch = false;

    /**
     * @param context
     *            上下文
     */
    public AddAndSubtractView(Context context) {
        this(context, null);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initListener attaches to the click areas it looks up.
        initView(context);
        initListener();
    }

    private void initListener() {
        ll_Add.setOnClickListener(v -> {
            if (!is_canswitch)
                return;

            add();

        });

        ll_Sub.setOnClickListener(arg0 -> {
            if (!is_canswitch) {
                return;
            }

            sub();

        });
    }

    /**
     * Steps down one label, e.g. "30分钟" becomes "20分钟" with both icons active. Reaching "10分钟"
     * switches the minus icon to jian. At "10分钟", or with any unmatched text, curCount stays the
     * same but setCurentCount still runs, so the listener fires with an unchanged value.
     */
    private void sub() {
        String curCount = number.getText().toString();
        switch (curCount) {
            case "20分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.jian);
                curCount = "10分钟";
                break;
            case "30分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "20分钟";
                break;
            case "40分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "30分钟";
                break;
            case "50分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "40分钟";
                break;
            case "60分钟":
                add.setBackgroundResource(R.drawable.jia);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "50分钟";
                break;
        }
        setCurentCount(curCount);
    }

    /**
     * Mirrors sub(): "50分钟" becomes "60分钟" and switches the plus icon to jia. At "60分钟", or with
     * unmatched text, the value stays the same and the listener still fires.
     */
    private void add() {
        String curCount = number.getText().toString();
        switch (curCount) {
            case "10分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "20分钟";
                break;
            case "20分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "30分钟";
                break;
            case "30分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "40分钟";
                break;
            case "40分钟":
                add.setBackgroundResource(R.drawable.icon_quick);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "50分钟";
                break;
            case "50分钟":
                add.setBackgroundResource(R.drawable.jia);
                sub.setBackgroundResource(R.drawable.icon_slow);
                curCount = "60分钟";
                break;
        }
        setCurentCount(curCount);
    }

    /**
     * 设置当前数量
     *
     */
    public void setCurentCount(String num) {
        number.setText(num);

        if (onNumChangedListener != null) {
            onNumChangedListener.onNumChanged(AddAndSubtractView.this, num);
        }
    }

    /** 获取当前值 */
    public int getSleepTime() {
        // Any text other than the six labels yields 0.
        int result = 0;
        if ("10分钟".equals(number.getText().toString())) {
            result = 10;
        } else if ("20分钟".equals(number.getText().toString())) {
            result = 20;
        } else if ("30分钟".equals(number.getText().toString())) {
            result = 30;
        } else if ("40分钟".equals(number.getText().toString())) {
            result = 40;
        } else if ("50分钟".equals(number.getText().toString())) {
            result = 50;
        } else if ("60分钟".equals(number.getText().toString())) {
            result = 60;
        }
        return result;
    }

    /** 设置是否可以点击 */
    public void setCanClick(boolean is_canswitch) {
        this.is_canswitch = is_canswitch;
        // When enabled, the icons follow the current value: at 10 the minus shows jian, at 60 the
        // plus shows jia, and between them both show the active icons. An unknown value (0) or the
        // disabled state shows jia and jian.
        if (is_canswitch) {
            int num = getSleepTime();
            switch (num) {
                case 10:
                    add.setBackgroundResource(R.drawable.icon_quick);
                    sub.setBackgroundResource(R.drawable.jian);
                    break;
                case 20:
                case 30:
                case 40:
                case 50:
                    add.setBackgroundResource(R.drawable.icon_quick);
                    sub.setBackgroundResource(R.drawable.icon_slow);
                    break;
                case 60:
                    add.setBackgroundResource(R.drawable.jia);
                    sub.setBackgroundResource(R.drawable.icon_slow);
                    break;
                default:
                    add.setBackgroundResource(R.drawable.jia);
                    sub.setBackgroundResource(R.drawable.jian);
                    break;
            }
        } else {
            add.setBackgroundResource(R.drawable.jia);
            sub.setBackgroundResource(R.drawable.jian);
        }
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below find them.
        View view = View.inflate(context, R.layout.add_and_subtract, this);
        add = (TextView) view.findViewById(R.id.tvAdd);
        sub = (TextView) view.findViewById(R.id.tvSub);

        ll_Add = (LinearLayout) view.findViewById(R.id.ll_Add);
        ll_Sub = (LinearLayout) view.findViewById(R.id.ll_Sub);
        // These starting icons match what setCanClick(true) would set for the initial "10分钟".
        add.setBackgroundResource(R.drawable.icon_quick);
        sub.setBackgroundResource(R.drawable.jian);

        number = (TextView) view.findViewById(R.id.tvNumber);
        number.setText("10分钟");
    }

    /**
     * 设置监听
     *
     */
    public void setOnNumChangedListener(OnNumChangedListener onNumChangedListener) {
        this.onNumChangedListener = onNumChangedListener;
    }
}
