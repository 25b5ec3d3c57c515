/*
 * Robolectric tests that call the API layer directly, without any screen, and check the error each
 * failed call reports. TaController.GetOrderList is called first with a token the running server
 * does not know and then again after server.stop(). GetSiteInfoHelper's site and company calls
 * must then each report an error while the server is down.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;

import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.helper.ApiConstnat;
import com.solmelor.order.helper.GetSiteInfoHelper;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ServerApiTest extends AppTestBase {

    /** Keeps the failure that a call ends in. */
    private static class Failure<T> implements ApiCallback<T> {
        /**
         * Stays null until onFailure runs; onFetch ignores success, so only a failure ends the
         * wait on it.
         */
        RestResponseInfo failure;

        @Override
        public void onFetch(T data) {
        }

        @Override
        public void onFailure(RestResponseInfo data) {
            failure = data;
        }
    }

    @Test
    public void anUnknownTokenFailsWith2001AndAServerThatIsOffWith9999() {
        Failure<List<RestOrderInfo>> unknown = new Failure<>();
        TaController.GetOrderList("unknown", "S1", unknown);
        waitFor(() -> unknown.failure != null);
        assertEquals(2001, unknown.failure.getErrorCode());

        server.stop();
        Failure<List<RestOrderInfo>> off = new Failure<>();
        TaController.GetOrderList("unknown", "S1", off);
        waitFor(() -> off.failure != null);
        assertEquals(9999, off.failure.getErrorCode());
        // The offline failure carries the description that ApiConstnat.getError gives for 9999.
        assertEquals(ApiConstnat.getError(9999), off.failure.getDescription());

        String[] errors = new String[2];
        GetSiteInfoHelper helper = GetSiteInfoHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.getSiteInfoListByUser(new GetSiteInfoHelper.onApiProcessSiteListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<SiteInfo> siteInfoList) {
            }

            @Override
            public void onError(String error) {
                errors[0] = error;
            }
        });
        helper.getCompanyInfoList(new GetSiteInfoHelper.onApiProcessCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String res) {
            }

            @Override
            public void onError(String error) {
                // Joining with "" turns a null error into the text "null", so the wait below still
                // ends if the company call gives no message.
                errors[1] = "" + error;
            }
        });
        // Both calls must report an error; the text of the errors is not checked.
        waitFor(() -> errors[0] != null && errors[1] != null);
    }
}
