/*
 * When its view is created, the fragment sets a four-column grid, requests the tiles and, until
 * home_book_yindao is "1", posts a guide event. The grid has no adapter until the reply comes back
 * with code 2000. newAdapter then builds one from the list, which lets a subclass such as
 * Home2Fragment change the adapter type without touching the request.
 */
package com.jalririo.yingyudiandu.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.home.adapter.MainToolsAdapter;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The home tab: the tool tiles, from the server (HOME_TOOLS). (The home list that
 * SharepUtils.saveHomeTypeList keeps holds the books a pupil adds, not these tiles.)
 */
public class HomeFragment extends Fragment {
    /**
     * Protected so that subclasses can reach it; it holds no adapter until a successful reply
     * arrives.
     */
    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.rv_home_tools);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        getTools();
        // The read-along books' guide (MainActivity shows it on MessageInfo type 2 and keeps
        // home_book_yindao "1" from then on): once, after the home tab is shown.
        if (!"1".equals(SharepUtils.getString_info(requireContext(), "home_book_yindao"))) {
            // Nothing in this class writes home_book_yindao, so the event goes out on every view
            // creation until something else stores "1".
            MessageInfo guide = new MessageInfo();
            guide.setType(2);
            // post queues the event on the view's thread, so subscribers receive it after
            // onCreateView has returned the view.
            view.post(() -> EventBus.getDefault().post(guide));
        }
        return view;
    }

    /**
     * The default adapter; Home2Fragment overrides this method to use MainTools2Adapter with the
     * same arguments.
     */
    protected ListBaseAdapter<HomeBaseBean.DataBean> newAdapter(List<HomeBaseBean.DataBean> list) {
        return new MainToolsAdapter(requireContext(), list, 0);
    }

    private void getTools() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        map.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        map.put("type_show", SharepUtils.getString_info(requireContext(), "type_show"));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.HOME_TOOLS).params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // getString and getContext need an attached fragment, hence the isAdded check.
                if (isAdded()) {
                    ToastUtil.showShort(getContext(), getString(R.string.server_error));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                HomeBaseBean bean = new Gson().fromJson(response, HomeBaseBean.class);
                // A reply with any other code leaves the grid empty and shows no message. The
                // isAdded check keeps a detached fragment from building an adapter on
                // requireContext.
                if (bean.getCode() == 2000 && isAdded()) {
                    recyclerView.setAdapter(newAdapter(bean.getData()));
                }
            }
        });
    }
}
