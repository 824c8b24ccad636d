/*
 * Binds book list entries to the rows of a list adapter. Each row shows the entry's name as text
 * and passes its getFamous value, with the row's icon view and the base class's mContext, to
 * GlideTry.glideTry. The base class supplies the data list.
 */
package com.jalririo.yingyudiandu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.BookLitBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BookListAdapter extends ListBaseAdapter<BookLitBean.DataBean> {

    public BookListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_book_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content = holder.getView(R.id.content);
        ImageView content_icon = holder.getView(R.id.content_icon);
        content.setText(getDataList().get(position).getName());
        GlideTry.glideTry(mContext,getDataList().get(position).getFamous(),content_icon);
    }
}
