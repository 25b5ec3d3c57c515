/*
 * Holds app-wide state reached through the static Current, which Init must create before use:
 * orders, the open order's details, site and company data, print counts and a clock offset against
 * the server. processServerDateTime measures that offset from a server timestamp, and every time
 * method here reads the clock through it, so results follow server time rather than the device.
 * setOrderListAll keeps the same order list object, while ResetCache swaps in new list and order
 * objects.
 */
package com.solmelor.order.utils;

import com.solmelor.order.Constants;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog.TaOrderStatusEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalCache {
    public static GlobalCache Current;
    public int SelectedOrderCode=0;
    /**
     * Milliseconds added to the device clock to get server time; 0 until processServerDateTime
     * runs.
     */
    private long offsetDifference=0;
    public Date SelectedDate = new Date();
    public String LastChangeDate = "";
    public boolean IsCurrentDate = false;

    private OrderInfo orderInfo;
    public SiteInfo siteInfo;
    private int orderReceiptPrintCount;
    private int kitchenReceiptPrintCount;
    public CopyOnWriteArrayList<RestOrderInfo> orderList;
    public boolean refreshBlockDay;
    private List<SiteInfo> siteList = new ArrayList<>();
    private LinkedList<CompanyInfoData> companyInfoDataList;
    private List calenderList = null;

    public static void Init() {
        Current = new GlobalCache();
    }

    public GlobalCache() {
        ResetCache();
    }

    /**
     * Holders of the old orderList or orderInfo keep those objects and see no later changes made
     * here.
     */
    public void ResetCache() {
        orderList = new CopyOnWriteArrayList<>();
        orderInfo = new OrderInfo();
    }


    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public SiteInfo getSiteInfo() {
        return siteInfo;
    }

    public void setSiteInfo(SiteInfo siteInfo) {
        this.siteInfo = siteInfo;
    }

    public void processServerDateTime(String orderDateTime){
        Date serverTime=new Date();
        try {
            // On a parse failure serverTime keeps the device's now, so the offset comes out near
            // zero.
            serverTime= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderDateTime);
        }
        catch (ParseException e) { }

        //Set date without time
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting to a date-only string and parsing it back gives midnight, local time, of
            // that day.
            SelectedDate = simpleDateFormat.parse(simpleDateFormat.format(serverTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date dateOnClient=new Date();
        // Positive when the server is ahead: a server reading of 10:00:05 taken while the device
        // shows 10:00:00 gives 5000.
        offsetDifference = serverTime.getTime() - dateOnClient.getTime();
        LastChangeDate = orderDateTime;
    }

    public Date getCurrentDateTime() {
        Date dateOnClient=new Date();
        return new Date(dateOnClient.getTime()+offsetDifference);
    }

    public Date getCurrentDate() {

        Date currentDate = getCurrentDateTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentDate = simpleDateFormat.parse(simpleDateFormat.format(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  currentDate;
    }

    /**
     * Seconds since midnight on the server-adjusted clock, 0 to 86399; 14:30:15 gives 14*3600 +
     * 30*60 + 15 = 52215.
     */
    public int getCurrentTime() {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
        String[] timeStamps =simpleDateFormat.format(getCurrentDateTime()).split(":");
        return Integer.parseInt(timeStamps[0]) * 60 * 60 + Integer.parseInt(timeStamps[1]) * 60 + Integer.parseInt(timeStamps[2]);
    }

    /**
     * Updates every entry with this code, not only the first; an orderCodeTime of 0 or less
     * changes the status only. Only elements change, so the copy-on-write array is not copied.
     */
    public void updateOrderStatus(int orderCode, int orderCodeStatus, int orderCodeTime) {
        for (RestOrderInfo restOrderInfo : orderList) {
            if (restOrderInfo.getOrderCode() == orderCode) {
                restOrderInfo.setOrderStatusCode(orderCodeStatus);
                if (orderCodeTime > 0)
                    restOrderInfo.setOrderTime(orderCodeTime);
            }
        }
    }

    public int getRestOrderInfoIndex(int orderCode) {
        for (int i = 0; i < orderList.size(); i++) {
            RestOrderInfo restOrderInfo = orderList.get(i);
            if (restOrderInfo.getOrderCode() == orderCode)
                return i;
        }
        return -1;
    }

    /**
     * Recent means the order is less than (POLL_TIME + 10) × 4 seconds behind the server-adjusted
     * now; an order time ahead of now also counts, and an unparseable string gives false.
     */
    public boolean IsRecentOrder(String orderDateTime) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date orderDate= simpleDateFormat.parse(orderDateTime);
            return ((Current.getCurrentDateTime().getTime()-orderDate.getTime())<(Constants.POLL_TIME+10)*1000*4);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getKitchenReceiptPrintCount() {
        return kitchenReceiptPrintCount;
    }

    public void setKitchenReceiptPrintCount(int kitchenReceiptPrintCount) {
        this.kitchenReceiptPrintCount = kitchenReceiptPrintCount;
    }

    public int getOrderReceiptPrintCount() {
        return orderReceiptPrintCount;
    }

    public void setOrderReceiptPrintCount(int orderReceiptPrintCount) {
        this.orderReceiptPrintCount = orderReceiptPrintCount;
    }

    /**
     * A new list each call, but its RestOrderInfo objects are the same ones held in orderList.
     */
    public List<RestOrderInfo> getOrderListOpen() {
        List<RestOrderInfo> orderInfoList=new ArrayList<>();
        for(RestOrderInfo restOrderInfo:orderList)
        {
            // Received, Accepted and Ready count as open and Completed as complete; any other
            // status appears in neither list.
            if(restOrderInfo.getOrderStatusCode()==TaOrderStatusEnum.Received.getStatus()||restOrderInfo.getOrderStatusCode()==TaOrderStatusEnum.Accepted.getStatus()||restOrderInfo.getOrderStatusCode()==TaOrderStatusEnum.Ready.getStatus())
                orderInfoList.add(restOrderInfo);
        }
        return orderInfoList;
    }

    public List<RestOrderInfo> getOrderListComplete() {
        List<RestOrderInfo> orderInfoList=new ArrayList<>();
        for(RestOrderInfo restOrderInfo:orderList)
        {
            if(restOrderInfo.getOrderStatusCode()==TaOrderStatusEnum.Completed.getStatus())
                orderInfoList.add(restOrderInfo);
        }
        return orderInfoList;
    }

    public List<RestOrderInfo> getOrderListAll() {
        return orderList;
    }

    /**
     * Clears and refills the same list instead of replacing it, so lists obtained from
     * getOrderListAll stay current.
     */
    public void setOrderListAll(List<RestOrderInfo> restOrderInfoList) {
        orderList.clear();
        orderList.addAll(restOrderInfoList);
    }

    public boolean isRefreshBlockDay() {
        return refreshBlockDay;
    }

    public void setRefreshBlockDay(boolean refreshBlockDay) {
        this.refreshBlockDay = refreshBlockDay;
    }

    public List<SiteInfo> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<SiteInfo> siteList) {
        this.siteList = siteList;
    }

    public LinkedList<CompanyInfoData> getCompanyInfoDataList() {
        return companyInfoDataList;
    }

    public void setCompanyInfoDataList(LinkedList<CompanyInfoData> companyInfoDataList) {
        this.companyInfoDataList = companyInfoDataList;
    }

    public List getCalenderList() {
        return calenderList;
    }

    public void setCalenderList(List calenderList) {
        this.calenderList = calenderList;
    }
}
