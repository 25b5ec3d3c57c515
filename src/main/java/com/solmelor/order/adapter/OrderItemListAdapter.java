/*
 * Lists the lines of an order. Each row shows the quantity, the name and the line subtotal, and
 * holds a nested list of that line's extra options. Every bind that has extras builds a new
 * ExtraOptionList adapter and layout manager for the nested list. In that list an option shows its
 * unit price only when the price is not zero.
 */
package com.solmelor.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.OrderDetailActivity;
import com.solmelor.order.pojo.TaGetOrderDetail.ExtraOptionListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.ItemListItem;

import java.util.List;

public class OrderItemListAdapter extends RecyclerView.Adapter<OrderItemListAdapter.ViewHolder> {

    private Context mcontext;
    private List<ItemListItem> list;

    /**
     * The list is used as given, not copied, and the activity becomes the context for the nested
     * adapters and layout managers.
     */
    public OrderItemListAdapter(List<ItemListItem> list, OrderDetailActivity orderDetailActivity) {
        this.list = list;
        this.mcontext = orderDetailActivity;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The lint warning is silenced, but String.format still uses the device's default locale, so
     * the decimal separator follows that locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull OrderItemListAdapter.ViewHolder holder,final int position) {

        System.out.println("FoodItemNameMaenu " + list.get(position).getFoodItemName());

        // For a quantity of 2 of an item named Chips with a subtotal of 5.5, the row reads "2 X
        // Chips" and "£5.50".
        holder.food_item_name.setText(list.get(position).getQuantity()+" X "+list.get(position).getFoodItemName());
        holder.prices.setText("£" + String.format("%.2f", list.get(position).getSubTotal()));

        // Any exception while building the nested list is logged, and this row's nested list may
        // keep what it held before.
        try {
            List<ExtraOptionListItem> extraOptionLists = list.get(position).getExtraOptionList();
            // Rows with null or empty extras get no nested adapter, so a reused row drops the
            // extras of the line it showed before.
            if (extraOptionLists != null && extraOptionLists.size() > 0)
            {
                ExtraOptionList objextraList = new ExtraOptionList(mcontext, extraOptionLists);
                holder.recyclerView_extra.setAdapter(objextraList);
                objextraList.notifyDataSetChanged();

                LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
                holder.recyclerView_extra.setLayoutManager(layoutManager);
                // Clearing the pool drops nested rows cached from earlier binds, so the new
                // adapter starts without reused holders.
                holder.recyclerView_extra.getRecycledViewPool().clear();
            } else {
                holder.recyclerView_extra.setAdapter(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView food_item_name, prices;
        RecyclerView recyclerView_extra;

        public ViewHolder(View itemView) {
            super(itemView);
            food_item_name = itemView.findViewById(R.id.food_item_name);
            prices = itemView.findViewById(R.id.prices);
            recyclerView_extra = itemView.findViewById(R.id.extra_opton);
        }
    }

    /**
     * The adapter for one line's extras. It only displays the list it gets at construction and
     * never changes it.
     */
    private class ExtraOptionList extends RecyclerView.Adapter<ExtraOptionList.MyViewHolder> {

        List<ExtraOptionListItem> extraOptionLists;
        Context mContext;

        public ExtraOptionList(Context orderDetailActivity, List<ExtraOptionListItem> extraOptionLists) {

            this.extraOptionLists = extraOptionLists;
            this.mContext = orderDetailActivity;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_options, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.food_item_name_ext.setText(extraOptionLists.get(position).getOptionName());

            // A price of 0 hides the price view but keeps its space. The VISIBLE branch is needed
            // because a reused holder may have been hidden before. A unit price of 0.5 shows as
            // £0.50.
            if (extraOptionLists.get(position).getUnitPrice() != 0) {
                holder.prices_extra.setVisibility(View.VISIBLE);
                holder.prices_extra.setText("£" + String.format("%.2f", extraOptionLists.get(position).getUnitPrice()));
            } else {
                holder.prices_extra.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return extraOptionLists.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView food_item_name_ext, prices_extra;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                food_item_name_ext = itemView.findViewById(R.id.food_item_name_ext);
                prices_extra = itemView.findViewById(R.id.prices_extra);
            }
        }
    }
}
