package com.jalririo.yingyudiandu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


/** What the reciting, handwriting and study-tool tests share: lists laid out on a 720x1280 screen, dialogs, clicks. */
public abstract class ReciteShengziStudyToolsTestBase extends AppTestBase {

    protected static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        layout(rv);
        return rv;
    }

    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The item count of the list, or -1 before it has an adapter. */
    protected static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The row at the position of a laid-out list. */
    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString();
    }

}
