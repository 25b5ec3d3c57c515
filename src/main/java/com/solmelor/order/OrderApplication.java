package com.solmelor.order;

import android.app.Application;

import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.utils.GlobalCache;

/**
 * Readies the process-wide state before any screen or the sync service runs.
 */
public class OrderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalCache.Init();
        SettingPrefInfo.Init(this);
        ProfilePrefInfo.Init(this);
    }
}
