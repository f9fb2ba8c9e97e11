/*
 * Shows each order of the pay history as one list row of five stacked text lines. getView builds a
 * row through ViewHolder the first time and, for a recycled row, reads the holder back from the
 * root's tag; bindView then fills the lines from the OrderItem at that position. The adapter reads
 * the caller's list directly, so counts and positions follow whatever the list holds when the
 * ListView asks.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.ui.entity.OrderItem;

import java.util.List;

/**
 * @ClassName: OrderAdapter
 * @Description: 充值记录适配器，每个订单一行：日期、订单号、商品名称、价格、状态
 */
public class OrderAdapter extends BaseAdapter {
    private final Context mContext;

    /**
     * The caller's list, not a copy: the caller changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<OrderItem> items;

    public OrderAdapter(Context context, List<OrderItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not an order: removing an earlier
        // order shifts every later id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are built in code, as in ProductAdapter; the holder is the root's tag.
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.getRootView();
        } else {
            // Recycled views come from earlier calls of this method, whose roots carry their
            // holder as tag, so the cast finds a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindView(items.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_date, tv_id, tv_name, tv_price, tv_status;

        private final Context      context;
        private final LinearLayout rootView;

        public ViewHolder(Context context) {
            this.context = context;
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            // Ten dp in pixels: density 2.0 gives 20 px, and the cast truncates, so 1.5 gives 15.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            rootView.setPadding(padding, padding, padding, padding);
            // AbsListView.LayoutParams because the row sits directly in the list; it fills the
            // list's width and wraps its five lines.
            rootView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Lines stack in call order, top to bottom: date, order id, name, price, status.
            tv_date = addLine();
            tv_id = addLine();
            tv_name = addLine();
            tv_price = addLine();
            tv_price.setTextColor(context.getResources().getColor(ResourcesUtil.getColor("mgp_order_item_price")));
            tv_status = addLine();
            // Without this tag the reuse branch of getView would get no holder.
            rootView.setTag(this);
        }

        private TextView addLine() {
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.addView(tv);
            return tv;
        }

        public View getRootView() {
            return rootView;
        }

        public void bindView(OrderItem item) {
            // Each line is a label followed by the value, for example "订单号：1001"; the status
            // line is the gateway's own text for the order's state.
            tv_date.setText(context.getString(ResourcesUtil.getString("mgp_order_date")) + item.getCreateDate());
            tv_id.setText(context.getString(ResourcesUtil.getString("mgp_order_id")) + item.getOrderId());
            tv_name.setText(context.getString(ResourcesUtil.getString("mgp_order_goods_name")) + item.getGoodsName());
            // The double price is appended with Java's default formatting, so a price of 6 shows
            // as 6.0 after the label.
            tv_price.setText(context.getString(ResourcesUtil.getString("mgp_order_price")) + item.getGoodsPrice());
            tv_status.setText(item.getOrderStatusMsg());
        }
    }
}
