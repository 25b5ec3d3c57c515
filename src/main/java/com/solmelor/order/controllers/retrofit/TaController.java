package com.solmelor.order.controllers.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmelor.order.Constants;
import com.solmelor.order.helper.ApiConstnat;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.TaAuthoriseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.ResultInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaMenuItemList.ItemStatusRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The order server's calls. Each takes the auth token first (but Authorise) and answers on the main
 * thread through its ApiCallback: onFetch with ResultInfo when IsSuccess, otherwise onFailure with
 * the server's ErrorCode and Description, or 9999 when the server could not be reached.
 */
public class TaController {

    /** The envelope that every answer comes in. */
    static class RestResponse<T> extends RestResponseInfo {
        @SerializedName("ResultInfo")
        @Expose
        T resultInfo;
    }

    interface TaApi {
        @POST("User/Authorise")
        Call<RestResponse<TaAuthoriseInfo>> Authorise(@Body Map<String, String> request);

        @GET("Order/GetOrderList/{token}")
        Call<RestResponse<List<RestOrderInfo>>> GetOrderList(@Path("token") String token, @Query("SiteCode") String siteCode);

        @GET("Order/GetOrderDetail/{token}")
        Call<RestResponse<OrderInfo>> GetOrderDetail(@Path("token") String token, @Query("OrderCode") int orderCode);

        @POST("Order/ChangeOrderStatus/{token}")
        Call<RestResponse<Boolean>> ChangeOrderStatus(@Path("token") String token, @Body Map<String, Integer> request);

        @GET("Order/GetDataChanges/{token}")
        Call<RestResponse<ResultInfo>> GetDataChanges(@Path("token") String token, @Query("SiteCode") String siteCode, @Query("LastChangeDate") String lastChangeDate);

        @GET("Menu/GetMenuItemList/{token}")
        Call<RestResponse<List<ResultInfoItemList>>> GetMenuItemList(@Path("token") String token, @Query("SiteCode") String siteCode);

        @POST("Menu/UpdateItemStatus/{token}")
        Call<RestResponse<Boolean>> UpdateItemStatus(@Path("token") String token, @Body ItemStatusRequest request);
    }

    /** Built for each call, so a changed Constants.API_DOMAIN takes effect at once. */
    private static TaApi api() {
        return new Retrofit.Builder()
                .baseUrl(Constants.API_DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit answers on the main thread by itself only on the Dalvik VM.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(TaApi.class);
    }

    public static void Authorise(String email, String password, String deviceDetail, ApiCallback<TaAuthoriseInfo> callback) {
        Map<String, String> request = new HashMap<>();
        request.put("Email", email);
        request.put("Password", password);
        request.put("DeviceDetail", deviceDetail);
        enqueue(api().Authorise(request), callback);
    }

    public static void GetOrderList(String authToken, String siteCode, ApiCallback<List<RestOrderInfo>> callback) {
        enqueue(api().GetOrderList(authToken, siteCode), callback);
    }

    public static void GetOrderDetail(String authToken, int orderCode, ApiCallback<OrderInfo> callback) {
        enqueue(api().GetOrderDetail(authToken, orderCode), callback);
    }

    public static void ChangeOrderStatus(String authToken, int orderCode, int orderStatusCode, ApiCallback<Boolean> callback) {
        Map<String, Integer> request = new HashMap<>();
        request.put("OrderCode", orderCode);
        request.put("OrderStatusCode", orderStatusCode);
        enqueue(api().ChangeOrderStatus(authToken, request), callback);
    }

    public static void GetDataChanges(String authToken, String siteCode, String lastChangeDate, ApiCallback<ResultInfo> callback) {
        enqueue(api().GetDataChanges(authToken, siteCode, lastChangeDate), callback);
    }

    public static void GetMenuItemList(String authToken, String siteCode, ApiCallback<List<ResultInfoItemList>> callback) {
        enqueue(api().GetMenuItemList(authToken, siteCode), callback);
    }

    public static void GetBlockStatus(String authToken, ItemStatusRequest request, ApiCallback<Boolean> callback) {
        enqueue(api().UpdateItemStatus(authToken, request), callback);
    }

    private static <T> void enqueue(Call<RestResponse<T>> call, final ApiCallback<T> callback) {
        call.enqueue(new Callback<RestResponse<T>>() {
            @Override
            public void onResponse(Call<RestResponse<T>> call, Response<RestResponse<T>> response) {
                RestResponse<T> body = response.body();
                if (body == null) {
                    onFailure(call, null);
                } else if (body.getIsSuccess()) {
                    callback.onFetch(body.resultInfo);
                } else {
                    callback.onFailure(body);
                }
            }

            @Override
            public void onFailure(Call<RestResponse<T>> call, Throwable t) {
                callback.onFailure(new RestResponseInfo(9999, ApiConstnat.getError(9999)));
            }
        });
    }
}
