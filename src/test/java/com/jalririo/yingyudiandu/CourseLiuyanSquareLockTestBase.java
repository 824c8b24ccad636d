package com.jalririo.yingyudiandu;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the course, message, square and parent-lock tests. */
public abstract class CourseLiuyanSquareLockTestBase extends AppTestBase {

    /** Taps are debounced on the wall clock: each test step starts with a tap allowed. */
    @Before
    public void allowTaps() {
        allowClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the dialog shown last. */
    protected static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buyactivity_sure_aler_tv1);
    }

    /** Taps a view of the dialog shown last. */
    protected static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        allowClick();
        dialog.getWindow().getDecorView().findViewById(id).performClick();
    }

    /** Lays the list out (a popup's list is not) and taps its row. */
    protected static View row(RecyclerView list, int position) {
        if (list.getWidth() == 0 || list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a list, less the load-more footer of an LRecyclerView. */
    protected static int inner(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int count = adapter.getItemCount();
        while (adapter instanceof LRecyclerViewAdapter && count > 0 && ((LRecyclerViewAdapter) adapter).isFooter(count - 1)) {
            count--;
        }
        return count;
    }


}
