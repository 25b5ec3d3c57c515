package com.solmelor.order.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.solmelor.order.Constants;
import com.solmelor.order.stub.TaServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the server stand-in on a free loopback port with stubs/sample-data.json,
 * Constants.API_DOMAIN pointed at it, and the manifest's launcher activity launched under
 * Robolectric, the Android host here. It prints the visible text of the screen that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TaServerStub server = new TaServerStub("stubs/sample-data.json");
        Constants.API_DOMAIN = server.url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        System.out.println("Server stand-in at " + server.url() + "; the app shows " + activityClass.getSimpleName() + ":");
        printVisibleText(activity.getWindow().getDecorView());
        server.stop();
    }

    /** Text of each shown TextView (buttons and fields included; an empty field shows its hint). */
    private static void printVisibleText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println(textView.getText().length() > 0 ? "  " + textView.getText() : "  [" + textView.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisibleText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
