/*
 * A settings screen that shows stored preferences in five switches, saves each change back through
 * SettingPrefInfo.Current, and lets the user pick a printer. onCreate sets the switches from the
 * stored values before it attaches any listener, so loading the screen writes nothing and starts
 * no service. The sync switch also starts or stops ServicesForNewOrderNotification, and turning
 * vibrate or ringtone on asks for any missing permissions. Choosing a printer opens a dialog that
 * leads to a Bluetooth device list or the Star search screen, and onResume shows the stored
 * printer name when the user comes back. Both exit paths return result code 2 with a "Time" extra.
 */
package com.solmelor.order.acitivities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.VIBRATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.interfaces.SettingOnitemClick;
import com.solmelor.order.utils.ServicesForNewOrderNotification;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.PrinterSettingManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsPage extends CommonActivity implements SettingOnitemClick {
    /**
     * Request code 1 is used both for the permission prompt and for starting the Star printer
     * search.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    RelativeLayout back_layout;
    Switch switch_vibrate, switch_ringtone, switch_sync, kitchen_switch, order_switch;
    /**
     * Both exit paths return this to the caller as the "Time" extra.
     */
    int holdvaluerediobutton = 0;
    LinearLayout printer_layout;
    View auto_print_sperate;
    LinearLayout selectPrinterlayout;
    /**
     * callPrinter sets this each time the dialog opens, so the click handlers can dismiss the
     * dialog that is showing.
     */
    Dialog selectPrinterDialog;
    TextView apk_version,printer_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeting_page);

        back_layout = findViewById(R.id.back_layout);
        switch_vibrate = findViewById(R.id.vib);
        switch_ringtone = findViewById(R.id.ringtone);
        switch_sync = findViewById(R.id.sync_frequency);
        kitchen_switch = findViewById(R.id.kitchen_switch);
        order_switch = findViewById(R.id.order_switch);
        auto_print_sperate = findViewById(R.id.auto_print_sperate);
        selectPrinterlayout = findViewById(R.id.selectPrinterlayout);
        printer_layout = findViewById(R.id.printer_layout);
        apk_version = findViewById(R.id.apk_version);
        printer_name = findViewById(R.id.printer_name);
        apk_version.setText("v2.27");

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult runs before onBackPressed finishes the activity, so the result is in
                // place when the screen closes. The transition override afterwards replaces the
                // default exit animation with a slide to the right.
                Intent intent = new Intent();
                intent.putExtra("Time", holdvaluerediobutton);
                setResult(2, intent);
                onBackPressed();
                SettingsPage.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // These values are restored before any listener is attached, so restoring them fires no
        // listener, writes nothing back and sends no action to the service.
        switch_vibrate.setChecked(SettingPrefInfo.Current.Vibrate());
        switch_ringtone.setChecked(SettingPrefInfo.Current.Ringtone());
        switch_sync.setChecked(SettingPrefInfo.Current.SyncData());
        kitchen_switch.setChecked(SettingPrefInfo.Current.KitchenAutoPrintOn());
        order_switch.setChecked(SettingPrefInfo.Current.OrderAutoPrintOn());

        selectPrinterlayout.setOnClickListener(this::selectPrinter_Click);

        switch_sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved first. Both directions then go through startService, and
                // only the action string, ACTION_START or ACTION_STOP, differs.
                SettingPrefInfo.Current.PutSyncData(isChecked);
                // Calling setChecked with the value the switch already has does not fire this
                // listener a second time.
                switch_sync.setChecked(isChecked);
                if (isChecked) {
                    Intent serviceIntent = new Intent(SettingsPage.this, ServicesForNewOrderNotification.class);
                    serviceIntent.setAction("ACTION_START");
                    startService(serviceIntent);
                } else {

                    Intent serviceIntent = new Intent(SettingsPage.this, ServicesForNewOrderNotification.class);
                    serviceIntent.setAction("ACTION_STOP");
                    startService(serviceIntent);


                }

            }
        });

        kitchen_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                kitchen_switch.setChecked(isChecked);
                // Only the stored flag changes here, and no other action follows.
                SettingPrefInfo.Current.PutKitchenAutoPrintOn(isChecked);
            }
        });

        order_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                order_switch.setChecked(isChecked);
                SettingPrefInfo.Current.PutOrderAutoPrintOn(isChecked);
            }
        });

        switch_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("isChecked", "" + isChecked);
                // requestPermissions returns at once and the answer comes later, so the preference
                // below is saved as on whatever the user answers in the prompt.
                if (isChecked) {
                    checkAndRequestPermissions();
                }
                switch_vibrate.setChecked(isChecked);
                SettingPrefInfo.Current.PutVibrate(isChecked);
            }
        });

        switch_ringtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("isChecked", "" + isChecked);
                if (isChecked) {
                    checkAndRequestPermissions();

                }
                switch_ringtone.setChecked(isChecked);
                SettingPrefInfo.Current.PutRingtone(isChecked);
             }
        });
    }

    private void selectPrinter_Click(View view) {
        callPrinter();
    }


    /**
     * Builds the printer label from stored preferences. A Bluetooth printer shows its stored name
     * and address, while any other type asks the Star SDK's PrinterSettingManager for the model
     * name. If that lookup throws, the name stays empty.
     */
    private void showPrinterName() {
        String printerName = "";
        if (SettingPrefInfo.Current.PrinterType().equalsIgnoreCase("Bluetooth")) {
            // For a stored name "Kitchen", the label shows "Kitchen" on one line and the stored
            // address on the next.
            printerName = SettingPrefInfo.Current.PrinterName() + "\n" + SettingPrefInfo.Current.PrinterAddress();
        } else {
            try {
                printerName = new PrinterSettingManager(this).getPrinterSettings().getModelName();
            } catch (Exception e) {
                Log.d("NoPrinterSelected", "Error " + e);
            }
        }
        // An empty name leaves the label and both layouts exactly as they were. A found name makes
        // the printer row and its separator visible.
        if (!printerName.equalsIgnoreCase("")) {
            printer_name.setText(printerName);
            printer_name.setTextColor(Color.parseColor("#6A6B6C"));
            auto_print_sperate.setVisibility(View.VISIBLE);
            printer_layout.setVisibility(View.VISIBLE);
        }
    }

    private void callPrinter() {
        // A new dialog is built on every tap. It is not cancelable, so only the cancel button or
        // one of the two choices closes it.
        selectPrinterDialog = new Dialog(this);
        selectPrinterDialog.setContentView(R.layout.printer_select);
        selectPrinterDialog.setCancelable(false);
        TextView starPrintView = selectPrinterDialog.findViewById(R.id.star_print);
        TextView bluetoothPrintView = selectPrinterDialog.findViewById(R.id.bluetooth_print);
        ImageButton cancelButton = selectPrinterDialog.findViewById(R.id.dialog_cancel);

        starPrintView.setOnClickListener(this::star_print_Click);
        bluetoothPrintView.setOnClickListener(this::bluetooth_Click);
        cancelButton.setOnClickListener(v -> selectPrinterDialog.dismiss());

        selectPrinterDialog.show();
    }

    private void bluetooth_Click(View view) {
        selectPrinterDialog.dismiss();
        Intent intent = new Intent(this, BluethoothDeviceListActivity.class);
        // Request code 3 marks the result from the Bluetooth device list.
        startActivityForResult(intent, 3);
    }

    private void star_print_Click(View view) {
        selectPrinterDialog.dismiss();
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("bundle_key_activity_layout", R.layout.activity_printer_search);
        intent.putExtra("bundle_key_toolbar_title", "Search Port");
        intent.putExtra("bundle_key_show_home_button", true);
        intent.putExtra("bundle_key_show_reload_button", true);
        intent.putExtra("bundle_key_is_main_printer", 0);
        // The type is stored as "Star" and the name is cleared before the search starts.
        // showPrinterName then takes the PrinterSettingManager branch on return, even if the user
        // leaves the search without a choice.
        SettingPrefInfo.Current.PutPrinterType("Star");
        SettingPrefInfo.Current.PutPrinterName("");
        startActivityForResult(intent, REQUEST_ID_MULTIPLE_PERMISSIONS);
    }

    /**
     * Checks three permissions and asks for every missing one in a single prompt with code 1. It
     * returns true only when all three are already granted, and false means a prompt was shown.
     * For example, if only VIBRATE is granted, the prompt asks for the two storage permissions.
     */
    private boolean checkAndRequestPermissions() {
        int writeexternalpermission = ContextCompat.checkSelfPermission(SettingsPage.this, WRITE_EXTERNAL_STORAGE);
        int vibrate = ContextCompat.checkSelfPermission(SettingsPage.this, VIBRATE);
        int readexternalpermission = ContextCompat.checkSelfPermission(SettingsPage.this, READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeexternalpermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (vibrate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(VIBRATE);
        }
        if (readexternalpermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(SettingsPage.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // This runs again when the user returns from the Bluetooth list or the Star search, so the
        // label matches the printer chosen there.
        super.onResume();
        showPrinterName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button returns the same result as back_layout but keeps the default
        // transition.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("Time", holdvaluerediobutton);
            setResult(2, intent);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick() {
        // Unchecking these runs their listeners, so each change is saved, and ACTION_STOP is sent
        // if sync was on. A switch that is already off fires nothing.
        switch_vibrate.setChecked(false);
        switch_ringtone.setChecked(false);
        switch_sync.setChecked(false);
    }
}
