/*
 * Each instance takes five values from its arguments, builds a book grid and requests the books
 * once, when its view is created. Instances must come from newInstance, because onCreateView and
 * getBookList read every value through requireArguments. The adapter and the empty view are
 * assigned before getBookList runs, since the response callback writes to both.
 */
package com.jalririo.yingyudiandu.englishreading.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.adapter.HomeSelectBookAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The books of one subject of a grade and term (a tab of ReadingBookActivity), in the book grid
 * (HomeSelectBookAdapter). A failed load is reported to the host (NetError).
 */
public class DianduBookFragment extends Fragment {

    /**
     * Implemented by the hosting activity. It is checked with instanceof, so a host that lacks it
     * gets no failure signal.
     */
    public interface NetError {
        void netError();
    }

    private HomeSelectBookAdapter mAdapter;
    private View empty_view;

    /**
     * The keys here must match the ones read back later: "cid" is stored under that key but sent
     * to the server as "ceci", and subjectId is stored under "subject".
     */
    public static DianduBookFragment newInstance(String grade_name, String ceci_name, int gid, int cid, int subjectId) {
        DianduBookFragment fragment = new DianduBookFragment();
        Bundle args = new Bundle();
        args.putString("grade_name", grade_name);
        args.putString("ceci_name", ceci_name);
        args.putInt("gid", gid);
        args.putInt("cid", cid);
        args.putInt("subject", subjectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diandu_book, container, false);
        empty_view = view.findViewById(R.id.empty_view);
        RecyclerView rv_books = view.findViewById(R.id.rv_books);
        // 5 columns on a tablet, 3 on a phone (the adapter's top margins count on it)
        rv_books.setLayoutManager(new GridLayoutManager(getContext(), SystemUtil.isTablet(requireContext()) ? 5 : 3));
        // The two names go to the adapter as given; the ids are used only in the request.
        mAdapter = new HomeSelectBookAdapter(requireActivity(), requireArguments().getString("grade_name"), requireArguments().getString("ceci_name"));
        rv_books.setAdapter(mAdapter);
        getBookList();
        return view;
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        // Ints become strings by concatenation, so gid 3 is sent as "3"; an int missing from the
        // bundle reads as 0.
        params.put("gid", "" + requireArguments().getInt("gid"));
        params.put("ceci", "" + requireArguments().getInt("cid"));
        params.put("subject", "" + requireArguments().getInt("subject"));
        OkHttpUtils.get().url(NetConfig.DIANDUSHU_BOOK_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // getActivity() is null once the fragment is detached, and instanceof is false for
                // null, so a failure that arrives late is dropped.
                if (getActivity() instanceof NetError) {
                    ((NetError) getActivity()).netError();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // requireContext would throw if the fragment had been detached before the reply
                // arrived, so such replies are ignored.
                if (!isAdded()) {
                    return;
                }
                HomeBookBean bean = new Gson().fromJson(response, HomeBookBean.class);
                if (bean.getCode() == 2000) {
                    mAdapter.setDataList(bean.getData());
                    // The empty view shows only when code 2000 brings an empty list, such as zero
                    // books; any books hide it.
                    empty_view.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else if (bean.getCode() == 2001) {
                    // Code 2001 replaces the placeholder text and leaves the grid as it was.
                    empty_view.setVisibility(View.VISIBLE);
                    ((TextView) empty_view.findViewById(R.id.tv_empty_content)).setText("内容正在制作中~");
                } else {
                    // Any other code leaves the grid and the empty view unchanged and only shows
                    // msg.
                    ToastUtil.showShort(requireContext(), bean.getMsg());
                }
            }
        });
    }
}
