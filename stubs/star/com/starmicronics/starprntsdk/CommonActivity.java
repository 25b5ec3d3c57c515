/*
 * Stand-in for the Star SDK sample's CommonActivity, which is served nowhere. It shows the layout
 * and title handed in the bundle_key_* extras and closes on home; nothing more.
 */
package com.starmicronics.starprntsdk;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("bundle_key_activity_layout")) {
            setContentView(extras.getInt("bundle_key_activity_layout"));
        }
        if (extras.containsKey("bundle_key_toolbar_title")) {
            setTitle(extras.getString("bundle_key_toolbar_title"));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(extras.getBoolean("bundle_key_show_home_button"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
