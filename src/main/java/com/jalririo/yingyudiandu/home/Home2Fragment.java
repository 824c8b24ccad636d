package com.jalririo.yingyudiandu.home;

import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.home.adapter.MainTools2Adapter;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;

import java.util.List;

/**
 * The home tab when type_show is "3": the same tiles through MainTools2Adapter.
 */
public class Home2Fragment extends HomeFragment {

    @Override
    protected ListBaseAdapter<HomeBaseBean.DataBean> newAdapter(List<HomeBaseBean.DataBean> list) {
        return new MainTools2Adapter(requireContext(), list, 0);
    }
}
