/*
 * Fetches, on a background AsyncTask, either the signed-in user's sites or their company list from
 * the REST API, using the auth token and company code held in ProfilePrefInfo.Current. A single
 * shared instance keeps the Context from its latest getInstance call, and both fetches use it for
 * the connection check, logging and error strings. Each fetch checks connectivity, reports onStart
 * and runs an OkHttp GET off the main thread. It then parses the JSON envelope (IsSuccess,
 * ResultInfo, ErrorCode) and reports to the caller's callback on the main thread. The company
 * fetch also stores its parsed list in GlobalCache.
 */
package com.solmelor.order.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solmelor.order.Constants;
import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Logger;
import com.solmelor.order.utils.NetworkUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSiteInfoHelper {
    private static GetSiteInfoHelper ourInstance;
    private static Context mcontext;
    private final String TAG= GetSiteInfoHelper.class.getName();

    public static GetSiteInfoHelper getInstance(Context context){
        if (ourInstance==null){
            ourInstance = new GetSiteInfoHelper();
        }
        // This runs even when the instance already exists, so each fetch reads the Context passed
        // in the most recent call, not the one given when the instance was made.
        mcontext = context;
        return ourInstance;
    }

    private GetSiteInfoHelper(){}

    /**
     * onStart fires before the request. Afterwards exactly one of onComplete or onError follows;
     * a success with an empty list goes to onError.
     */
    public void getSiteInfoListByUser(final onApiProcessSiteListCallback callback) {

        // Without a connection the callback gets onError at once on the calling thread, and
        // onStart is never called.
        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            new AsyncTask<String, Void, String>() {
                // This stays "" only when the response parsed and reported IsSuccess.
                // onPostExecute tests this field, not the returned string, to tell success from
                // failure.
                String excep = "";
                LinkedList<SiteInfo> siteList = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }

                // Runs on a worker thread. It returns the raw body on success and the error text
                // otherwise; onPostExecute passes that error text to onError.
                @Override
                protected String doInBackground(String... params) {
                    try {
                        // A new client is built for every call, so nothing is pooled across
                        // fetches. The 8000 ms limit covers only connecting, not reading.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(true)
                                .build();

                        // The token goes into the path and the company code into the query. For
                        // example, token abc and company 12 give API_DOMAIN +
                        // "Site/GetSiteInfoListByUser/abc?CompanyCode=12". Neither value is
                        // encoded.
                        String url = String.format(Constants.API_DOMAIN + "Site/GetSiteInfoListByUser/%1$s?CompanyCode=%2$s",
                                ProfilePrefInfo.Current.AuthToken(),
                                ProfilePrefInfo.Current.CompanyCode()
                        );
                        Request req = new Request.Builder()
                                .url(url)
                                .get()
                                .build();
                        Response response = client.newCall(req).execute();

                        // The HTTP status is not checked, so any body goes to the JSON parser. A
                        // body that is not JSON throws and lands in the catch below.
                        String res = response.body().string();
                        Logger.v(mcontext, TAG, "" + res);

                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getBoolean("IsSuccess")) {
                            siteList = new LinkedList<>();
                            // A success reply without ResultInfo, or an item missing any of the
                            // five keys, throws here. The whole call then fails, even if some
                            // sites were already added.
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultInfo");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SiteInfo siteInfo = new SiteInfo(
                                        jsonArray.getJSONObject(i).getString("CompanyCode"),
                                        jsonArray.getJSONObject(i).getString("SiteAddress"),
                                        jsonArray.getJSONObject(i).getString("SiteCode"),
                                        jsonArray.getJSONObject(i).getString("SiteName"),
                                        jsonArray.getJSONObject(i).getString("SitePhone")
                                );
                                siteList.add(siteInfo);

                            }
                            return res;
                        } else {
                            // ApiConstnat.getError turns the server's ErrorCode into the message
                            // later passed to onError.
                            excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // getMessage may return null. Then both excep and the returned string are
                        // null, and onPostExecute falls back to the message for code 9999.
                        excep = e.getMessage();
                    }
                    return excep;
                }

                // Runs on the main thread after doInBackground, so the callbacks below are invoked
                // there.
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (excep != null && excep.equals("")) {
                        if (siteList!=null && siteList.size()>0) {
                            callback.onComplete(siteList);
                        } else {
                            callback.onError("No site was found.");
                        }
                    } else {
                        callback.onError(result == null ? ApiConstnat.getError(9999) : result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));
        }

    }

    public void getCompanyInfoList(final onApiProcessCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            // Follows the same flow as the site fetch, but on success onComplete gets the raw JSON
            // string; the parsed list is kept only in GlobalCache.
            new AsyncTask<Void, Void, String>() {
                String excep = "";
                LinkedList<CompanyInfoData> companyInfoList = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(true)
                                .build();

                        String url = String.format(Constants.API_DOMAIN + "User/GetCompanyInfoList/%1$s",
                                ProfilePrefInfo.Current.AuthToken()
                        );
                        Request req = new Request.Builder()
                                .get()
                                .url(url)
                                .build();
                        Response response = client.newCall(req).execute();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);

                        // the auth token is part of the url path, so it is left out of the log
                        Logger.v(mcontext, TAG, "" + Constants.API_DOMAIN + "User/GetCompanyInfoList/");
                        Logger.v(mcontext, TAG, "" + res);

                        if (jsonObject.getBoolean("IsSuccess")) {

                            // Unlike the site fetch, a missing ResultInfo key or an empty array
                            // still counts as success.
                            if (jsonObject.has("ResultInfo")) {
                                JSONArray array = jsonObject.getJSONArray("ResultInfo");
                                if (array.length() > 0) {
                                    companyInfoList = new LinkedList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        CompanyInfoData data = new CompanyInfoData(
                                                array.getJSONObject(i).getInt("CompanyCode"),
                                                array.getJSONObject(i).getString("CompanyLogo"),
                                                array.getJSONObject(i).getString("CompanyName"),
                                                array.getJSONObject(i).getBoolean("IsActive"));
                                        companyInfoList.add(data);

                                    }
                                    // The cache is written only when at least one company was
                                    // parsed, so an empty reply leaves any previously cached list
                                    // in place.
                                    GlobalCache.Current.setCompanyInfoDataList(companyInfoList);
                                }
                            }
                            return res;
                        } else {
                            excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        excep = e.getMessage();
                    }
                    return excep;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (excep != null && excep.equals("")) {
                        // Here result holds the raw body, since excep is "" only on the IsSuccess
                        // path.
                        callback.onComplete(result);
                    } else {
                        // This path has no 9999 fallback, so an exception with no message reaches
                        // onError as null.
                        callback.onError(result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Callback for fetches whose success result is the raw response body.
     */
    public interface onApiProcessCallback{
        void onStart();
        void onComplete(String res);
        void onError(String error);
    }
    /**
     * Callback for the site fetch; onComplete receives the parsed site list, which is never empty.
     */
    public interface onApiProcessSiteListCallback{
        void onStart();
        void onComplete(List<SiteInfo> siteInfoList);
        void onError(String error);
    }
}
