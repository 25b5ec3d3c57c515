package com.solmelor.order.pojo.Authorise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User/Authorise result: the token that later calls put in their path, the user's company and
 * admin flag, and the site settings.
 */
public class TaAuthoriseInfo {

    @SerializedName("AuthToken")
    @Expose
    private String authToken;
    @SerializedName("CompanyCode")
    @Expose
    private String companyCode;
    @SerializedName("IsAdmin")
    @Expose
    private boolean isAdmin;
    @SerializedName("SiteSettingInfo")
    @Expose
    private TaSiteSettingInfo siteSettingInfo;

    public String getAuthToken() {
        return authToken;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public TaSiteSettingInfo getSiteSettingInfo() {
        return siteSettingInfo;
    }
}
