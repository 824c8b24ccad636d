/*
 * Shows a three-level region picker as a tab strip above a list. Each level's entries are loaded
 * over HTTP, and the list is rebuilt whenever a tab is selected. Tapping a row records the choice
 * for the current tab, clears the deeper levels and selects the next tab; that tab's selection
 * listener then requests the next level using the parent's getP value. Responses are parsed with
 * Gson into AddressItemBean lists, stored on a shared YwpAddressBean, copied into mRvData and
 * shown by the inner adapter. The confirm button reports the chosen levels to the registered
 * listener, requiring all three unless setSelectAll(false) was called.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.bean.AddressBean;
import com.jalririo.yingyudiandu.me.bean.YwpAddressBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class AddressPickerView extends RelativeLayout implements View.OnClickListener {
  /**
   * Colors are read once from resources when the view is built. Rows use the selected or
   * unselected pair, and the confirm text switches between the sure-click pair to hint whether
   * pressing it will report anything.
   */
  private final int defaultSelectedColor = getResources().getColor(R.color.main_color);
  private final int defaultUnSelectedColor = getResources().getColor(R.color.text_333333);
  private final int defaultSureUnClickColor = getResources().getColor(R.color.text_999999);
  private final int defaultSureCanClickColor = getResources().getColor(R.color.text_333333);
  /**
   * When true, sure() reports only once all three levels are chosen. When false, a partial choice
   * is reported with "0" for each missing level's code.
   */
  private boolean selectAll = true;
  private TextView mTvSure, mTvCancel;
  private TabLayout mTabLayout;
  private RecyclerView mRvList;
  private AddressAdapter mAdapter;
  private List<YwpAddressBean.AddressItemBean> mRvData;
  private Context mContext;
  /**
   * Holds the lists loaded so far. Each level is set on the same instance as its response arrives,
   * and the reference is dropped when the view is detached.
   */
  private YwpAddressBean mYwpAddressBean;
  private final String defaultProvince = "请选择";
  private final String defaultCity = "请选择";
  private final String defaultDistrict = "请选择";
  /**
   * Current choice per level, where null means not chosen yet. Choosing a higher level nulls every
   * level below it.
   */
  private YwpAddressBean.AddressItemBean mSelectProvice, mSelectCity, mSelectDistrict;
  /**
   * Positions of the last choices, used to scroll back to them when a level's list is reloaded.
   * They reset to 0 when a higher level changes.
   */
  private int mSelectProvicePosition = 0, mSelectCityPosition = 0, mSelectDistrictPosition = 0;
  private OnAddressPickerSureListener mOnAddressPickerSureListener;

  public AddressPickerView(Context context) {
    super(context);
    init(context);
  }

  public AddressPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The province request is posted to the list so it runs after the view hierarchy is set up,
   * rather than during construction.
   */
  private void init(Context context) {
    mContext = context;
    mRvData = new ArrayList<>();
    View view = View.inflate(mContext, R.layout.address_picker_view, this);
    mTvSure = view.findViewById(R.id.tvSure);
    mTvCancel = view.findViewById(R.id.tv_cancel);
    mTvSure.setTextColor(defaultSureUnClickColor);
    mTvCancel.setTextColor(defaultSureCanClickColor);
    mTvSure.setOnClickListener(this);
    mTvCancel.setOnClickListener(this);
    mTabLayout = view.findViewById(R.id.tlTabLayout);
    mTabLayout.addTab(mTabLayout.newTab().setText(defaultProvince));//0
    mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));//1
    mTabLayout.addTab(mTabLayout.newTab().setText(defaultDistrict));//2
    // INVISIBLE rather than GONE keeps the slots for the city and district tabs reserved in the
    // strip until those levels are reached.
    mTabLayout.getTabAt(1).view.setVisibility(INVISIBLE);
    mTabLayout.getTabAt(2).view.setVisibility(INVISIBLE);
    // The listener is added only after the tabs exist, so selecting the first tab while adding it
    // does not start a data load.
    mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    mRvList = view.findViewById(R.id.rvList);
    mRvList.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new AddressAdapter();
    mRvList.setAdapter(mAdapter);
    mRvList.post(() -> {
      getAreaList(1, "");
    });
  }

  //省
  public void initDataProvince(YwpAddressBean ywpAddressBean) {
    // Replaces the list with the province entries and refreshes it. A null bean leaves all state
    // unchanged.
    if (ywpAddressBean == null) return;
    mYwpAddressBean = ywpAddressBean;
    mRvData.clear();
    mRvData.addAll(mYwpAddressBean.getProvince());
    mAdapter.notifyDataSetChanged();
  }

  //市
  public void initDataCity(YwpAddressBean ywpAddressBean) {
    // Unlike initDataProvince, this does not notify the adapter; getAreaList adds to mRvData and
    // refreshes afterwards.
    if (ywpAddressBean == null) return;
    mYwpAddressBean = ywpAddressBean;
    mRvData.clear();
    mRvData.addAll(mYwpAddressBean.getCity());
  }

  //区
  public void initDataDistrict(YwpAddressBean ywpAddressBean) {
    if (ywpAddressBean == null) return;
    mYwpAddressBean = ywpAddressBean;
    mRvData.clear();
    mRvData.addAll(mYwpAddressBean.getDistrict());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvSure://确定
        sure();
        break;
      case R.id.tv_cancel://取消
        cancel();
        break;
    }
  }

  /**
   * Example: with selectAll false and only a province chosen, the listener receives that
   * province's getN, its getP, "0" and "0".
   */
  private void sure() {
    if (selectAll) {
      // In full mode, any level still null makes the click do nothing.
      if (mSelectProvice == null || mSelectCity == null || mSelectDistrict == null) return;
      if (mOnAddressPickerSureListener != null)
        mOnAddressPickerSureListener.onSureClick(mSelectProvice.getN() + mSelectCity.getN() + mSelectDistrict.getN(), mSelectProvice.getP(), mSelectCity.getP(), mSelectDistrict.getP());
    } else {
      if (mOnAddressPickerSureListener == null) return;
      if (mSelectProvice == null) return;
      if (mSelectCity == null) {
        mOnAddressPickerSureListener.onSureClick(mSelectProvice.getN(), mSelectProvice.getP(), "0", "0");
      } else if (mSelectDistrict == null) {
        mOnAddressPickerSureListener.onSureClick(mSelectProvice.getN() + mSelectCity.getN(), mSelectProvice.getP(), mSelectCity.getP(), "0");
      } else {
        mOnAddressPickerSureListener.onSureClick(mSelectProvice.getN() + mSelectCity.getN() + mSelectDistrict.getN(), mSelectProvice.getP(), mSelectCity.getP(), mSelectDistrict.getP());
      }
    }
  }

  private void cancel() {
    if (mOnAddressPickerSureListener != null)
      mOnAddressPickerSureListener.onCancelClick();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mYwpAddressBean = null;
  }

  class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
      // The tab is read at bind time and captured by the click lambda, so a row acts on the level
      // that was shown when it was bound.
      int currentTab = mTabLayout.getSelectedTabPosition();
      holder.mTitle.setText(mRvData.get(position).getN());
      // Every row is reset to the unselected color first because recycled holders keep the color
      // from their previous row.
      holder.mTitle.setTextColor(defaultUnSelectedColor);
      switch (currentTab) {
        case 0://处理 省
          if (mRvData.get(position) != null && mSelectProvice != null) {
            if (mRvData.get(position).getI().equals(mSelectProvice.getI())) {
              holder.mTitle.setTextColor(defaultSelectedColor);
            }
          }
          break;
        case 1://处理  市
          if (mRvData.get(position) != null && mSelectCity != null) {
            if (mRvData.get(position).getI().equals(mSelectCity.getI())) {
              holder.mTitle.setTextColor(defaultSelectedColor);
            }
          }
          break;
        case 2://处理 区
          if (mRvData.get(position) != null && mSelectDistrict != null) {
            if (mRvData.get(position).getI().equals(mSelectDistrict.getI())) {
              holder.mTitle.setTextColor(defaultSelectedColor);
            }
          }
          break;
      }
      holder.mTitle.setOnClickListener(view -> {
        switch (currentTab) {
          case 0://处理 省++++++++++++++++++++++++++++++++
            // Picking a province clears city and district and their positions. It then reveals and
            // selects the city tab, which runs onTabSelected and fetches the cities.
            mSelectProvice = mRvData.get(position);
            mSelectCity = null;
            mSelectDistrict = null;
            mSelectCityPosition = 0;
            mSelectDistrictPosition = 0;

            mTabLayout.getTabAt(0).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(1).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(2).view.setVisibility(INVISIBLE);
            Objects.requireNonNull(mTabLayout.getTabAt(0)).setText(mSelectProvice.getN());
            Objects.requireNonNull(mTabLayout.getTabAt(1)).setText(defaultCity);
            Objects.requireNonNull(mTabLayout.getTabAt(1)).select();
            // In partial mode a province alone can be confirmed, so the button gets the pressable
            // color.
            if (selectAll) {
              mTvSure.setTextColor(defaultSureUnClickColor);
            } else {
              mTvSure.setTextColor(defaultSureCanClickColor);
            }
            mSelectProvicePosition = position;
            break;
          case 1://处理 市++++++++++++++++++++++++++++++++

            // Picking a city clears the district only, keeping the chosen province, then selects
            // the district tab to fetch its entries.
            mSelectCity = mRvData.get(position);
            mSelectDistrict = null;
            mSelectDistrictPosition = 0;

            mTabLayout.getTabAt(0).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(1).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(2).view.setVisibility(VISIBLE);
            Objects.requireNonNull(mTabLayout.getTabAt(1)).setText(mSelectCity.getN());
            Objects.requireNonNull(mTabLayout.getTabAt(2)).setText(defaultDistrict);
            Objects.requireNonNull(mTabLayout.getTabAt(2)).select();
            if (selectAll) {
              mTvSure.setTextColor(defaultSureUnClickColor);
            } else {
              mTvSure.setTextColor(defaultSureCanClickColor);
            }
            mSelectCityPosition = position;
            break;
          case 2://处理 区++++++++++++++++++++++++++++++++
            // The district is the last level, so no tab changes. The whole list is rebound to
            // recolor the chosen row, and confirm becomes pressable in either mode.
            mSelectDistrict = mRvData.get(position);
            Objects.requireNonNull(mTabLayout.getTabAt(2)).setText(mSelectDistrict.getN());
            notifyDataSetChanged();
            mTvSure.setTextColor(defaultSureCanClickColor);
            mSelectDistrictPosition = position;

            break;
        }
      });
    }

    @Override
    public int getItemCount() {
      return mRvData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
      TextView mTitle;

      ViewHolder(View view) {
        super(view);
        mTitle = view.findViewById(R.id.itemTvTitle);
      }
    }
  }

  /**
   * Each selection first empties the list and then refills it for that level. Taps on the tabs
   * themselves also come through here, as well as selections made in code.
   */
  TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

      mRvData.clear();
      mAdapter.notifyDataSetChanged();

      int position = tab.getPosition();
      switch (position) {
        case 0://处理 省++++++++++++++++++++++++++++++++

          try {
            mTabLayout.getTabAt(0).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(1).view.setVisibility(INVISIBLE);
            mTabLayout.getTabAt(2).view.setVisibility(INVISIBLE);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Going back to the province tab drops the deeper choices, so confirm is shown as not
          // pressable until a new choice is made.
          mSelectCity = null;
          mSelectDistrict = null;
          mTvSure.setTextColor(defaultSureUnClickColor);
          // If a province was already chosen and the lists are still held, the stored provinces
          // are shown again and scrolled to the earlier choice without refetching.
          if (mSelectProvice != null && mYwpAddressBean != null) {
            mRvData.addAll(mYwpAddressBean.getProvince());
            mAdapter.notifyDataSetChanged();
            mRvList.smoothScrollToPosition(mSelectProvicePosition);
          } else {
            getAreaList(1, "");
          }
          break;
        case 1://处理  市++++++++++++++++++++++++++++++++
          try {
            mTabLayout.getTabAt(0).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(1).view.setVisibility(VISIBLE);
            mTabLayout.getTabAt(2).view.setVisibility(INVISIBLE);
          } catch (Exception e) {
            e.printStackTrace();
          }

          mSelectDistrict = null;
          mTvSure.setTextColor(defaultSureUnClickColor);
          // Without a chosen province, the city tab stays empty.
          if (mSelectProvice != null)
            getAreaList(2, mSelectProvice.getP());
          break;
        case 2://处理 区++++++++++++++++++++++++++++++++
          // Districts load only when both higher levels are chosen; otherwise the list stays
          // empty.
          if (mSelectProvice != null && mSelectCity != null)
            getAreaList(3, mSelectCity.getP());
          break;
      }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
  };

  /**
   * Requests one level of regions. Level 1 sends no area_code, while levels 2 and 3 send the
   * parent's code. The callback runs later, so it applies its result to whatever state the view is
   * in when the response arrives.
   */
  private void getAreaList(final int lev, String area_code) {
    String url = NetConfig.TOOL_GETAREALIST;
    Map<String, String> headers = new HashMap<>();
    headers.put("APP-Key", "APP-Secret");
    headers.put("APP-Secret", "APP-Secret");
    Map<String, String> params = new HashMap<>();
    params.put("uid", SharepUtils.getUserUSER_ID(mContext));
    params.put("key", SharepUtils.getUserUSER_KEY(mContext));
    // Example: getAreaList(3, code) sends lev=3 and area_code=code along with the stored uid and
    // key.
    params.put("lev", lev + "");
    if (lev != 1)
      params.put("area_code", area_code);

    OkHttpUtils.get().url(url).
        params(params).
        headers(headers).
        build().
        execute(new StringCallback() {

          @Override
          public void onError(Call call, Exception e, int id) {
          }

          @Override
          public void onResponse(String response, int id) {
            try {
              Gson gson = new Gson();
              AddressBean addressBean = gson.fromJson(response, AddressBean.class);
              List<AddressBean.Data> list = addressBean.getData();
              // Only a response whose code equals "2000" is applied. Any other code, or an
              // exception caught below, leaves the list as it is.
              if (addressBean.getCode().equals("2000")) {
                switch (lev) {
                  case 1:
                    // Each entry is built from its index as a string, then the area name, then the
                    // area code, in that constructor order.
                    List<YwpAddressBean.AddressItemBean> beanList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                      beanList.add(new YwpAddressBean.AddressItemBean("" + i, list.get(i).getArea_name(), list.get(i).getArea_code()));
                    }
                    // A province load creates the shared bean that levels 2 and 3 later add to, so
                    // those levels depend on a level-1 response having been handled first.
                    bean = new YwpAddressBean();
                    bean.setProvince(beanList);

                    mSelectDistrict = null;
                    mSelectCity = null;
                    mSelectProvice = null;
                    // Choices are cleared and tab 0 is selected before the list is filled, so the
                    // province list appears with no row highlighted.
                    Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
                    initDataProvince(bean);
                    break;
                  case 2:
                    List<YwpAddressBean.AddressItemBean> beanLists = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                      beanLists.add(new YwpAddressBean.AddressItemBean("" + i, list.get(i).getArea_name(), list.get(i).getArea_code()));
                    }

                    bean.setCity(beanLists);
                    initDataCity(bean);


                    // After initDataCity fills mRvData, this loop appends every city whose getP
                    // equals the chosen province's getI. The list is then refreshed and scrolled
                    // to the last city position.
                    for (YwpAddressBean.AddressItemBean city : mYwpAddressBean.getCity()) {
                      if (city.getP().equals(mSelectProvice.getI()))
                        mRvData.add(city);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectCityPosition);
                    break;
                  case 3:
                    List<YwpAddressBean.AddressItemBean> beanListss = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                      beanListss.add(new YwpAddressBean.AddressItemBean("" + i, list.get(i).getArea_name(), list.get(i).getArea_code()));
                    }

                    bean.setDistrict(beanListss);
                    initDataDistrict(bean);

                    // Mirrors the city case: entries whose getP equals the chosen city's getI are
                    // appended after initDataDistrict, then the list is refreshed and scrolled.
                    for (YwpAddressBean.AddressItemBean district : mYwpAddressBean.getDistrict()) {
                      if (district.getP().equals(mSelectCity.getI()))
                        mRvData.add(district);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                    break;
                }
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
    this.mOnAddressPickerSureListener = listener;
  }

  /**
   * Call this before the user starts picking, because the confirm color set by earlier taps is not
   * recomputed here.
   */
  public void setSelectAll(boolean isSelectAll) {
    this.selectAll = isSelectAll;
  }

  /**
   * Receives the result of sure(): the joined getN text and three codes, with "0" for levels left
   * out in partial mode. onCancelClick fires when the cancel button is pressed.
   */
  public interface OnAddressPickerSureListener {
    void onSureClick(String address, String provinceCode, String cityCode, String districtCode);

    void onCancelClick();
  }


  /**
   * Built from responses: getAreaList creates it on a level-1 load, adds each later level to it,
   * and passes it to the initData methods.
   */
  private YwpAddressBean bean;
}
