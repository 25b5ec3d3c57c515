package com.solmelor.order.appconstant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's token, company and admin flag, kept in SharedPreferences.
 */
public class ProfilePrefInfo {
    public static ProfilePrefInfo Current;
    private final SharedPreferences preferences;

    public static void Init(Context context) {
        Current = new ProfilePrefInfo(context);
    }

    private ProfilePrefInfo(Context context) {
        preferences = context.getSharedPreferences("ProfilePrefInfo", Context.MODE_PRIVATE);
    }

    public String AuthToken() { return preferences.getString("AuthToken", ""); }
    public void PutAuthToken(String value) { preferences.edit().putString("AuthToken", value).apply(); }

    public String CompanyCode() { return preferences.getString("CompanyCode", ""); }
    public void PutCompanyCode(String value) { preferences.edit().putString("CompanyCode", value).apply(); }

    public boolean IsAdmin() { return preferences.getBoolean("IsAdmin", false); }
    public void PutIsAdmin(boolean value) { preferences.edit().putBoolean("IsAdmin", value).apply(); }
}
