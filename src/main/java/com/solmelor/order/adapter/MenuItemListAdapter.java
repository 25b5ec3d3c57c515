/*
 * Shows menu items as rows with a name, three prices and an active switch, and lets the user turn
 * an item on or off on the server. A tap on the switch sends an ItemStatusRequest through
 * TaController.GetBlockStatus with the stored auth token while a progress dialog is shown. On
 * success the new state is written into the item. On failure the row is bound again, and error
 * code 2001 or 2002 opens LogInActivity while other errors show their description. filterList
 * swaps in another list and redraws every row.
 */
package com.solmelor.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaMenuItemList.ItemStatusRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.viewMod.ProgressDialogUtility;

import java.util.List;

public class MenuItemListAdapter extends RecyclerView.Adapter<MenuItemListAdapter.ViewHolder> {
    Context mContext = null;

    LayoutInflater inflater;

    private List<ResultInfoItemList> menuList;

    /**
     * Keeps the caller's list itself, not a copy. The inflater is taken once from the context and
     * reused for every row.
     */
    public MenuItemListAdapter(Context mContext, List<ResultInfoItemList> list) {
        this.mContext = mContext;
        this.menuList = list;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.menuList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View adapterLayout = inflater.inflate(R.layout.item_menu_row, parent, false);
        return new ViewHolder(adapterLayout);
    }

    /**
     * Replaces the list reference rather than its contents. The full refresh binds every row
     * again, so the positions used by the click listeners refer to the new list.
     */
    public void filterList(List<ResultInfoItemList> filterllist) {
        menuList = filterllist;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textItemName;
        TextView textDineInPrice;
        TextView textCollectPrice;
        TextView textDeliveryPrice;
        Switch itemSwith;

        public ViewHolder(View itemView) {
            super(itemView);
            textItemName = itemView.findViewById(R.id.tvitem_name);
            textDineInPrice = itemView.findViewById(R.id.tvdine_price);
            textCollectPrice = itemView.findViewById(R.id.tvcollect_price);
            textDeliveryPrice = itemView.findViewById(R.id.tvdelivery_price);
            itemSwith = itemView.findViewById(R.id.item_swith);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemListAdapter.ViewHolder holder, final int position) {

        Boolean Active = menuList.get(position).getIsActive();
        String itemName = menuList.get(position).getFoodItemName();
        holder.textItemName.setText(itemName);

        // The switch is set here, before its click listener. Because this is a click listener and
        // not a checked-change listener, binding a row never sends a request; only a user tap
        // does.
        if (Active) {
            holder.itemSwith.setChecked(true);
        } else {
            holder.itemSwith.setChecked(false);
        }
        // If any format call throws, the exception is logged and the remaining price views keep
        // whatever this reused row showed before. The switch listener below is still attached.
        try {
            // Two decimals, as order lines show them, so 4.5 shows as £4.50 and 10 as £10.00.
            String collectPrice = String.format("%.2f", menuList.get(position).getCollectionPrice());
            holder.textCollectPrice.setText("£" + collectPrice);
            String foodDelivery = String.format("%.2f", menuList.get(position).getDeliveryPrice());
            holder.textDeliveryPrice.setText("£" + foodDelivery);
            String foodDineIn = String.format("%.2f", menuList.get(position).getDineInPrice());
            holder.textDineInPrice.setText("£" + foodDineIn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemSwith.setOnClickListener(v -> {
            ItemStatusRequest requestInfo = new ItemStatusRequest();
            // The position comes from this bind, so the request and both callbacks act on the item
            // at that index.
            requestInfo.setFoodItemCode(menuList.get(position).getFoodItemCode());
            // A click arrives after the switch has toggled, so isChecked is the state the user
            // asked for.
            if (holder.itemSwith.isChecked()) {
                requestInfo.setIsActive(true);
            } else {
                requestInfo.setIsActive(false);
            }
            // Both callbacks dismiss this dialog before they do anything else.
            ProgressDialogUtility.showProgressDialog(mContext, "Loading...");

            TaController.GetBlockStatus(ProfilePrefInfo.Current.AuthToken(), requestInfo, new ApiCallback<Boolean>() {

                @Override
                public void onFetch(Boolean data) {
                    ProgressDialogUtility.dismissProgressDialog();
                    // Kept in the item, so a row bound again after a filter or scroll shows it.
                    menuList.get(position).setIsActive(requestInfo.getIsActive());
                    Toast.makeText(mContext, "Item status is successfully updated.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(RestResponseInfo data) {
                    ProgressDialogUtility.dismissProgressDialog();
                    // The row is bound again from its item, so the switch goes back to the
                    // state that the server still holds.
                    notifyItemChanged(position);
                    if (data.getErrorCode() == 2001 || data.getErrorCode() == 2002) {
                        mContext.startActivity(new Intent(mContext, LogInActivity.class));
                    } else {
                        Toast.makeText(mContext, data.getDescription(), Toast.LENGTH_LONG).show();
                    }

                }
            });

        });

    }
}
