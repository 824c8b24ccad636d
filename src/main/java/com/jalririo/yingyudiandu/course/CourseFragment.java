/*
 * Fragment that inflates the shared fragment_plain layout, titles it 课程 and hides the back arrow.
 * It keeps no state and does nothing with values sent through ActivityToFragment.
 */
package com.jalririo.yingyudiandu.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;

/**
 * The course tab, in its plain form: a title bar.
 */
public class CourseFragment extends Fragment implements ActivityToFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself. Attaching it here as well would fail, since the view would already
        // have a parent.
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_home_title)).setText("课程");
        // GONE rather than INVISIBLE, so the hidden back arrow also takes no space in the title
        // bar.
        view.findViewById(R.id.iv_web_back).setVisibility(View.GONE);
        return view;
    }

    /**
     * "1": the course notice was seen (MainActivity resets its red dot).
     */
    @Override
    public void ASendMessageValue(String value) {
    }
}
