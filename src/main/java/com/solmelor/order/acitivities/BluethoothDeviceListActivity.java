package com.solmelor.order.acitivities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.appconstant.SettingPrefInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; tapping one makes it the printer and closes the list.
 */
public class BluethoothDeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android 12 on the paired devices can be read only with this permission.
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            showDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showDevices();
    }

    private void showDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showMessage("This device has no Bluetooth.");
            return;
        }
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            showMessage("Allow Bluetooth access to list the paired printers.");
            return;
        }
        List<BluetoothDevice> devices = new ArrayList<>(adapter.getBondedDevices());
        if (devices.isEmpty()) {
            showMessage("No paired Bluetooth device. Pair the printer in the device's Bluetooth settings first.");
            return;
        }
        List<String> rows = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            rows.add(device.getName() + "\n" + device.getAddress());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SettingPrefInfo.Current.PutPrinterType("Bluetooth");
            SettingPrefInfo.Current.PutPrinterName(devices.get(position).getName());
            SettingPrefInfo.Current.PutPrinterAddress(devices.get(position).getAddress());
            setResult(RESULT_OK);
            finish();
        });
        setContentView(listView);
    }

    private void showMessage(String message) {
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(message);
        setContentView(textView);
    }
}
