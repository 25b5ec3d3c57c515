package com.solmelor.order.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.adapter.OrderItemListAdapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.ReceiptPrinter;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog.ButtonStatusDisplay;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog.TaOrderStatusEnum;
import com.solmelor.order.viewMod.ProgressDialogUtility;

/**
 * The order in GlobalCache.Current with its lines; its button offers the status changes and
 * printing that ChangeBookingStatusDialog allows.
 */
public class OrderDetailActivity extends AppCompatActivity implements ChangeBookingStatusDialog.onOptionSelected {
    TextView orderSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderSummary = findViewById(R.id.order_summary);
        RecyclerView orderItems = findViewById(R.id.order_items);
        orderItems.setLayoutManager(new LinearLayoutManager(this));
        orderItems.setAdapter(new OrderItemListAdapter(GlobalCache.Current.getOrderInfo().getItemList(), this));
        findViewById(R.id.change_status).setOnClickListener(v -> new ChangeBookingStatusDialog(this, 0).showChangeStatusDialog(this));
        showSummary();
    }

    private void showSummary() {
        OrderInfo orderInfo = GlobalCache.Current.getOrderInfo();
        orderSummary.setText("Order: " + orderInfo.getOrderCode()
                + "\nDate: " + orderInfo.getOrderDate()
                + "\nStatus: " + TaOrderStatusEnum.values()[orderInfo.getOrderStatusCode()].name()
                + "\nDelivery type: " + orderInfo.getDeliveryTypeName());
    }

    @Override
    public void clickStatus(String status) {
        OrderInfo orderInfo = GlobalCache.Current.getOrderInfo();
        TaOrderStatusEnum newStatus;
        if (status.equals(ButtonStatusDisplay.Print_Order.getStatusDisplay())) {
            ReceiptPrinter.print(this, orderInfo, false, 1);
            return;
        } else if (status.equals(ButtonStatusDisplay.Accept_Order.getStatusDisplay())
                || status.startsWith(ButtonStatusDisplay.Undo_Ready.getStatusDisplay())) {
            newStatus = TaOrderStatusEnum.Accepted;
        } else if (status.startsWith(ButtonStatusDisplay.Ready_For.getStatusDisplay())) {
            newStatus = TaOrderStatusEnum.Ready;
        } else if (status.equals(ButtonStatusDisplay.Order_Completed.getStatusDisplay())) {
            newStatus = TaOrderStatusEnum.Completed;
        } else if (status.equals(ButtonStatusDisplay.Cancel.getStatusDisplay())) {
            newStatus = TaOrderStatusEnum.Cancelled;
        } else {
            newStatus = TaOrderStatusEnum.Rejected;
        }
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.ChangeOrderStatus(ProfilePrefInfo.Current.AuthToken(), orderInfo.getOrderCode(), newStatus.getStatus(), new ApiCallback<Boolean>() {
            @Override
            public void onFetch(Boolean data) {
                ProgressDialogUtility.dismissProgressDialog();
                orderInfo.setOrderStatusCode(newStatus.getStatus());
                GlobalCache.Current.updateOrderStatus(orderInfo.getOrderCode(), newStatus.getStatus(), 0);
                showSummary();
                Toast.makeText(OrderDetailActivity.this, "Order status is successfully updated.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(RestResponseInfo data) {
                ProgressDialogUtility.dismissProgressDialog();
                if (data.getErrorCode() == 2001 || data.getErrorCode() == 2002) {
                    startActivity(new Intent(OrderDetailActivity.this, LogInActivity.class));
                } else {
                    Toast.makeText(OrderDetailActivity.this, data.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
