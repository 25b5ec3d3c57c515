/*
 * Gson fills it from the server's JSON by the SerializedName keys. The two-argument constructor
 * builds one on the client to report a failure, such as 9999, and leaves isSuccess false.
 */
package com.solmelor.order.pojo.TaGetDataChanges;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer envelope without its ResultInfo: IsSuccess, and on failure ErrorCode and
 * Description.
 */
public class RestResponseInfo {

    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("ErrorCode")
    @Expose
    private int errorCode;
    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Gson uses this when it reads the envelope from JSON.
     */
    public RestResponseInfo() {
    }

    /**
     * isSuccess stays false, so an envelope built here always reads as a failure.
     */
    public RestResponseInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
