/*
 * Feeds a list of Goods into an AdapterView and builds each cell in code, as a RelativeLayout that
 * holds an icon and a multi-line text. ViewHolder creates these views once and stores itself as
 * the root's tag. getView reuses the holder for recycled views and calls bindView, which starts an
 * icon load and fills the text. The list is set from outside, and the adapter never notifies
 * itself.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.network.NetworkCenter;
import com.ixraro.mgp.sdk.network.core.base.toolbox.ImageLoader;

import java.util.List;

/**
 * @ClassName: ProductAdapter
 * @Description: 商品适配器
 */
public class ProductAdapter extends BaseAdapter {
    private final Context mContext;

    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list.
     */
    private List<Goods> items;

    public ProductAdapter(Context context) {
        this.mContext = context;
    }

    public List<Goods> getItems() {
        return items;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the view to
     * redraw.
     */
    public void setItems(List<Goods> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView is one this adapter built earlier, so its tag holds the
        // ViewHolder set in the constructor.
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.getRootView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindView(items.get(position));
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_icon;
        TextView  tv_text;

        private RelativeLayout rootView;

        public ViewHolder(Context context) {
            rootView = new RelativeLayout(context);
            rootView.setGravity(Gravity.CENTER);
            // AbsListView.LayoutParams is used because the root becomes a direct child of the list
            // or grid.
            rootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            iv_icon = new ImageView(context);
            iv_icon.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rootView.addView(iv_icon);

            tv_text = new TextView(context);
            tv_text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_text.setGravity(Gravity.CENTER);
            tv_text.setTextSize(12f);
            rootView.addView(tv_text);
            // Storing the holder as the tag lets getView skip building views on reuse.
            rootView.setTag(this);
        }

        public View getRootView() {
            return rootView;
        }

        public void bindView(Goods goodsItem) {
            // The default app icon serves as both the placeholder shown while loading and the
            // image shown if the load fails.
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(iv_icon, android.R.mipmap.sym_def_app_icon, android.R.mipmap.sym_def_app_icon);
            ImageLoader imageLoader = NetworkCenter.getInstance().getImageLoader();
            imageLoader.get(goodsItem.getGoodsIcon(), imageListener);

            // Builds six labelled lines: goods with id 7 and price 6 start with "id:7" and show
            // "Price:6" on the fourth line.
            String idText = "id:" + goodsItem.getGoodsId();
            String ridText = "\nRid:" + goodsItem.getGoodsRegisterId();
            String nameText = "\nname:" + goodsItem.getGoodsName();
            String priceText = "\nPrice:" + goodsItem.getGoodsPrice();
            String describeText = "\nDes:" + goodsItem.getGoodsDescribe();
            String numberText = "\nNum:" + goodsItem.getGoodsNumber();
            tv_text.setText(idText + ridText + nameText + priceText + describeText + numberText);

        }
    }
}
