/*
 * Holds one company entry that GetSiteInfoHelper.getCompanyInfoList parses from a ResultInfo item
 * and stores in GlobalCache.
 */
package com.solmelor.order.pojo;

public class CompanyInfoData {
    /**
     * The only constructor assigns every field, so these initial values are always replaced when
     * an object is built.
     */
    private int CompanyCode = 0;
    private String CompanyLogo = "";
    private String CompanyName = "";
    private boolean IsActive = true;

    /**
     * CompanyCode is an int here, while SiteInfo keeps its CompanyCode as a String.
     */
    public CompanyInfoData(int companyCode, String companyLogo, String companyName, boolean isActive) {
        CompanyCode = companyCode;
        CompanyLogo = companyLogo;
        CompanyName = companyName;
        IsActive = isActive;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(int companyCode) {
        CompanyCode = companyCode;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }
}
