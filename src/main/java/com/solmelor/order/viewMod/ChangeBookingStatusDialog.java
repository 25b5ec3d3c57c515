/*
 * Builds a bottom-sheet dialog of order-status buttons for the order held in GlobalCache. Which
 * buttons appear depends on the order's status code, its delivery type, and whether its date is
 * not earlier than GlobalCache's current date. Each button is a row that statusDialogBox inflates
 * into linerLayout. A tap on any row passes that row's label text to the onOptionSelected handler
 * and dismisses the dialog. showChangeStatusDialog must run first, because it sets the listener,
 * dialog and linerLayout that statusDialogBox and onClick rely on.
 */
package com.solmelor.order.viewMod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelor.order.R;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.utils.DisplayUnitaryMethod;
import com.solmelor.order.utils.GlobalCache;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChangeBookingStatusDialog implements View.OnClickListener {

    Context dialogContext;
    BottomSheetDialog dialog;
    View view = null;
    DisplayUnitaryMethod displayUnitaryMethod = null;
    int showSiteSelection;
    /**
     * Receives the label text of whichever row is tapped.
     */
    onOptionSelected listener;
    /**
     * Button container found inside the inflated dialog layout; statusDialogBox appends rows to
     * it.
     */
    LinearLayout linerLayout;

    public enum ButtonStatusDisplay {

        /**
         * The label text is exactly what onClick hands to clickStatus, so editing a label changes
         * the value the handler receives. Ready_For and Undo_Ready end in a space because the
         * delivery type name is appended, e.g. "Ready For " + "Delivery" gives "Ready For
         * Delivery".
         */
        Reject("Reject Order"), Cancel("Cancel Order"), Accept_Order("Accept Order"),
        Ready_For("Ready For "), Order_Completed("Order Completed"),
        Undo_Ready("Undo Ready For "), Print_Order("Print Order");

        private String statusDisplay;

        ButtonStatusDisplay(String s) {
            statusDisplay = s;
        }

        public String getStatusDisplay() {
            return this.statusDisplay;
        }
    }


    public enum TaOrderStatusEnum {

        /**
         * Codes compared against OrderInfo.getOrderStatusCode() to pick which buttons to offer.
         */
        Inprogress(0), Received(1), Accepted(2), Ready(3), Completed(4),
        Cancelled(5), Rejected(6), Invalid(7);

        private int status;

        TaOrderStatusEnum(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }
    }

    public enum TaDeliveryTypeEnum {

        /**
         * Codes compared against OrderInfo.getDeliveryTypeCode(); only Dine_in (3) changes the
         * button set.
         */
        Collection(1), Delivery(2), Dine_in(3);

        private int deliveryTypeStatus;

        TaDeliveryTypeEnum(int deliveryTypeStatus) {
            this.deliveryTypeStatus = deliveryTypeStatus;
        }

        public int getDeliveryStatus() {
            return this.deliveryTypeStatus;
        }
    }

    /**
     * Only stores the context; no dialog exists until showChangeStatusDialog is called.
     */
    public ChangeBookingStatusDialog(Context containerActivity, int showSiteSelection) {
        this.dialogContext = containerActivity;
        this.displayUnitaryMethod = new DisplayUnitaryMethod(containerActivity);
        this.showSiteSelection = showSiteSelection;
    }

    public void showChangeStatusDialog(onOptionSelected handler) {
        this.listener = handler;
        // A fresh dialog and fresh views are built on every call.
        dialog = new BottomSheetDialog(dialogContext, R.style.BottomSheetDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        view = LayoutInflater.from(dialogContext).inflate(R.layout.change_status_confirm_dialog, null);

        linerLayout = view.findViewById(R.id.LL_ButtonLay);

        OrderInfo orderInfo = GlobalCache.Current.getOrderInfo();

        try {

            Date todayDate = GlobalCache.Current.getCurrentDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // The date is turned into a string and parsed as yyyy-MM-dd from its start. Text that
            // does not match throws ParseException and jumps to the catch, so no dialog is shown.
            Date selecteddate = sdf.parse("" + orderInfo.getOrderDate());

            View topView = LayoutInflater.from(dialogContext).inflate(R.layout.booking_dialog_button_top, null);

            // The header row is added before any button, so it sits on top.
            linerLayout.addView(topView);

            // A received order dated no earlier than the current date gets Accept, Cancel and
            // Reject, in that order.
            if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Received.getStatus() && !selecteddate.before(todayDate)) {


                statusDialogBox(ButtonStatusDisplay.Accept_Order.getStatusDisplay());
                statusDialogBox(ButtonStatusDisplay.Cancel.getStatusDisplay());
                statusDialogBox(ButtonStatusDisplay.Reject.getStatusDisplay());


            } else if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Accepted.getStatus() && !selecteddate.before(todayDate)) {

                // An accepted, current order gets "Ready For <delivery type>". Dine-in orders also
                // get Order Completed, and Cancel comes last.
                statusDialogBox(ButtonStatusDisplay.Ready_For.getStatusDisplay() + orderInfo.getDeliveryTypeName());
                if (orderInfo.getDeliveryTypeCode() == TaDeliveryTypeEnum.Dine_in.getDeliveryStatus()) {
                    statusDialogBox(ButtonStatusDisplay.Order_Completed.getStatusDisplay());
                }
                statusDialogBox(ButtonStatusDisplay.Cancel.getStatusDisplay());

            } else if (orderInfo.getOrderStatusCode() == TaOrderStatusEnum.Ready.getStatus()) {

                // A ready order can always be completed, but Undo Ready is offered only when its
                // date is not earlier than the current date. Any other status, or a past received
                // or accepted order, gets no status buttons at all.
                statusDialogBox(ButtonStatusDisplay.Order_Completed.getStatusDisplay());
                if (!selecteddate.before(todayDate)) {
                    statusDialogBox(ButtonStatusDisplay.Undo_Ready.getStatusDisplay() + orderInfo.getDeliveryTypeName());
                }
            }

            // Print Order is appended whatever branch ran.
            statusDialogBox(ButtonStatusDisplay.Print_Order.getStatusDisplay());

            LinearLayout layoutLl = new LinearLayout(dialogContext);
            layoutLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutLl.addView(view);
            layoutLl.requestLayout();

            // Outer wrapper centres the content horizontally inside the sheet.
            LinearLayout wrapper = new LinearLayout(dialogContext);
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
            wrapper.addView(layoutLl);
            wrapper.requestLayout();

            dialog.setContentView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();

            // Looked up only after setContentView, since the dialog searches its content view.
            // R.id.abort must exist in the inflated layouts, or setOnClickListener throws. Abort
            // closes the dialog without calling the handler.
            dialog.findViewById(R.id.abort).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the handler is never called.
            e.printStackTrace();
        }

    }


    /**
     * Needs linerLayout, which showChangeStatusDialog sets, so it must not be called before that.
     */
    public void statusDialogBox(String status) {
        View viewBottom = LayoutInflater.from(dialogContext).inflate(R.layout.booking_dialog_button, null);
        TextView tv = viewBottom.findViewById(R.id.confirm);
        tv.setText(status);
        linerLayout.addView(viewBottom);
        // The listener is set on the whole row, so onClick must look up the confirm text inside
        // it.
        viewBottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        TextView tv = view.findViewById(R.id.confirm);
        // The text is read back from the view, so the handler receives the full label including
        // any appended delivery type name.
        listener.clickStatus(tv.getText().toString());
        dialog.dismiss();
    }

    public interface onOptionSelected {
        void clickStatus(String status);
    }
}
