/*
 * Lists the books of one grade, each with a cover or a coloured placeholder plus its title.
 * Tapping a book records an analytics event and opens DectationSelectUnitListActivity with the
 * book's id. The nianji string given to the constructor is used only in the event attributes.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class DectationSelectBookListAdapter extends ListBaseAdapter<DectationBookBean.Data> {
	String nianji;
	public DectationSelectBookListAdapter(Context context,String nianj) {
		super(context);
		nianji = nianj;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_selectbookactivity;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder viewholde, final int position) {
		TextView bookname = viewholde.getView(R.id.ceci_name);
		ImageView tupian = viewholde.getView(R.id.iv_pic);
		TextView ceci_name_mo = viewholde.getView(R.id.ceci_name_mo);
		bookname.setText(mDataList.get(position).getTitle());

		RelativeLayout rv_itembook = viewholde.getView(R.id.rv_itembook);

		// A null pic shows the title over a main_cheng colour fill in place of a cover. Any
		// non-null value, even an empty one, goes to GlideTry along with the cecizhanwei drawable.
		if (mDataList.get(position).getPic() != null) {
			// INVISIBLE rather than GONE keeps the text view's space in the layout.
			ceci_name_mo.setVisibility(View.INVISIBLE);
			GlideTry.glideTry(mContext,mDataList.get(position).getPic(),R.drawable.cecizhanwei,tupian);

		}else{
			ceci_name_mo.setVisibility(View.VISIBLE);
			ceci_name_mo.setText(mDataList.get(position).getTitle());

			tupian.setImageResource(R.color.main_cheng);
		}


		rv_itembook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				//发优动点
				if (SystemUtil.isFastClick()){
					//优动点
					Map map = new HashMap<String,String>();
					map.put("NianJi",nianji);
					map.put("BanBen",mDataList.get(position).getEdition_name());
					// "ShuMing" joins nianji and the title with no separator; for example, nianji
					// "A" and title "B" give "AB".
					map.put("ShuMing",nianji+mDataList.get(position).getTitle());
					// Sent as the "TingXie" event through Umeng's MobclickAgent, with the three
					// attributes above, before the screen change.
					MobclickAgent.onEventObject(mContext,"TingXie", map);
					Intent intent = new Intent(mContext, DectationSelectUnitListActivity.class);
					Bundle bundle = new Bundle();
					// Only the book id is passed on, under the "bookid" key.
					bundle.putInt("bookid", mDataList.get(position).getBookid());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}

			}
		});
	}

}
