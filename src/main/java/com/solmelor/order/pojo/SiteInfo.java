/*
 * Holds one site entry, built by GetSiteInfoHelper.getSiteInfoListByUser from a ResultInfo item,
 * with every value as a String.
 */
package com.solmelor.order.pojo;

public class SiteInfo {
    private String CompanyCode = "";
    private String SiteAddress = "";
    private String SiteCode = "";
    private String SiteName = "";
    private String SitePhone = "";

    /**
     * The class has no setters, so the values set here stay for the object's lifetime, and the
     * field initializers are always overwritten.
     */
    public SiteInfo(String companyCode, String siteAddress, String siteCode, String siteName, String sitePhone) {
        CompanyCode = companyCode;
        SiteAddress = siteAddress;
        SiteCode = siteCode;
        SiteName = siteName;
        SitePhone = sitePhone;
    }

    public String getSiteCode() {
        return SiteCode;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getSiteAddress() {
        return SiteAddress;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getSitePhone() {
        return SitePhone;
    }
}
