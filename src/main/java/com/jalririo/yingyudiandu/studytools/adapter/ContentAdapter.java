/*
 * Binds each content item to a single ImageView, leaving loading and any tag-dependent choice to
 * LoadNodeImage.initImg.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.utils.LoadNodeImage;

public class ContentAdapter extends ListBaseAdapter<AllContentBean.Data> {
    /**
     * Keeps the constructor's context for initImg; it shadows the inherited mContext within this
     * class.
     */
    private final Context mContext;
    private final String  tag;

    public ContentAdapter(Context context, String tag) {
        super(context);
        this.mContext = context;
        this.tag = tag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_previewcontent;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ImageView img_previewnotecontent = holder.getView(R.id.img_previewnotecontent);

        // tag is passed through unchanged, so each section loads images the same way it does in
        // ImagesLookPagerAdapter.
        LoadNodeImage.initImg(mDataList.get(position),img_previewnotecontent,mContext,tag);
    }
}
