/*
 * Builds the shop tab from the plain layout, with only its title bar filled in.
 */
package com.jalririo.yingyudiandu.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * The shop tab, in its plain form: a title bar.
 */
public class ShopFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false as the last argument because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_plain, container, false);
        ((TextView) view.findViewById(R.id.tv_home_title)).setText("商城");
        // Hides the back arrow, which has no page to return to on a top-level tab.
        view.findViewById(R.id.iv_web_back).setVisibility(View.GONE);
        return view;
    }
}
