/*
 * Shows the answer state of every question as a five-column grid, built from the ResultBean of
 * each item in the shared PractiseViewModel list. The adapter is created and the list observed in
 * onCreate, so data can arrive before the view exists. initView later attaches the adapter to the
 * RecyclerView. The list is re-posted by the content pages whenever an answer changes, which
 * rebuilds the grid. The upload button only sends the message "activity" through the view model
 * for the host to act on.
 */
package com.jalririo.yingyudiandu.practise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.adapter.ResultAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习结果对应单个fragment
 */
public class PractiseResultFragment extends Fragment {
    private PractiseViewModel viewModel;
    private View rootView;
    private ResultAdapter resultAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practise_result, container, false);
        }
        initView();
        return rootView;
    }

    private void initData() {
        resultAdapter = new ResultAdapter(getContext());
        viewModel = new ViewModelProvider(requireActivity()).get(PractiseViewModel.class);
        // This fragment is the lifecycle owner, so the observer is removed automatically when the
        // fragment is destroyed.
        viewModel.getPractiseListBeansLivedata().observe(this, new Observer<List<PractiseListBean.Data>>() {
            @Override
            public void onChanged(List<PractiseListBean.Data> data) {

                resultAdapter.setDataList(getResultBeans(data));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        TextView uploadResult = rootView.findViewById(R.id.upload_result);
        uploadResult.setOnClickListener(v -> { uploadResult(); });

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView_result);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * Keeps list order, one ResultBean per question, so grid position i is question i. An empty
     * list gives an empty grid.
     */
    private ArrayList<ResultBean> getResultBeans(List<PractiseListBean.Data> data) {

        ArrayList<ResultBean> resultBeans = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            resultBeans.add(data.get(i).getResultBean());
        }
        return resultBeans;


    }

    private void uploadResult() {
        viewModel.setMessageToActivity("activity");
    }
}
