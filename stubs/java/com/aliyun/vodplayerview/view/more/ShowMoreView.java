/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the "more" panel, here just the speed choice. */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * A "倍速" row of radio buttons. Each button takes the app's resource id of the same name
 * (R.id.rb_speed_normal, rb_speed_onequartern, rb_speed_onehalf, rb_speed_seven_five,
 * rb_speed_twice), which is what the callers compare checkedId with; an id the app doesn't
 * declare gets a generated one.
 */
public class ShowMoreView extends LinearLayout {
    private final RadioGroup speedGroup;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("倍速");
        addView(title);
        speedGroup = new RadioGroup(context);
        speedGroup.setOrientation(RadioGroup.HORIZONTAL);
        addButton(context, "rb_speed_normal", "1.0X", SpeedValue.One, value);
        addButton(context, "rb_speed_onequartern", "1.25X", SpeedValue.OneQuartern, value);
        addButton(context, "rb_speed_onehalf", "1.5X", SpeedValue.OneHalf, value);
        addButton(context, "rb_speed_seven_five", "1.75X", SpeedValue.OneSevenFive, value);
        addButton(context, "rb_speed_twice", "2.0X", SpeedValue.Twice, value);
        addView(speedGroup);
    }

    private void addButton(Context context, String idName, String label, SpeedValue speed, AliyunShowMoreValue value) {
        RadioButton button = new RadioButton(context);
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        button.setId(id != 0 ? id : View.generateViewId());
        button.setText(label);
        speedGroup.addView(button);
        if (value != null && value.getSpeed() == speed) {
            speedGroup.check(button.getId());
        }
    }

    /** Called with the RadioGroup and the id of the speed the user picks. */
    public void setOnSpeedCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        speedGroup.setOnCheckedChangeListener(listener);
    }
}
