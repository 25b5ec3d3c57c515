package com.solmelor.order.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.TaAuthoriseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Helper;
import com.solmelor.order.utils.NetworkUtil;
import com.solmelor.order.viewMod.ProgressDialogUtility;

/**
 * The app's start: staff log in with email and password, then the main screen opens.
 */
public class LogInActivity extends AppCompatActivity {
    EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(v -> logIn());
    }

    private void logIn() {
        String emailText = email.getText().toString().trim();
        String passwordText = password.getText().toString();
        // Nothing is sent while a field is empty.
        if (emailText.isEmpty() || passwordText.isEmpty()) {
            Toast.makeText(this, "Please enter your email and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtil.getInstance().getConnectionStatus(this)) {
            Toast.makeText(this, R.string.no_internet_connection_error, Toast.LENGTH_LONG).show();
            return;
        }
        ProgressDialogUtility.showProgressDialog(this, "Logging in...");
        TaController.Authorise(emailText, passwordText, Helper.GetDeviceDetail(), new ApiCallback<TaAuthoriseInfo>() {
            @Override
            public void onFetch(TaAuthoriseInfo data) {
                ProgressDialogUtility.dismissProgressDialog();
                ProfilePrefInfo.Current.PutAuthToken(data.getAuthToken());
                ProfilePrefInfo.Current.PutCompanyCode(data.getCompanyCode());
                ProfilePrefInfo.Current.PutIsAdmin(data.getIsAdmin());
                GlobalCache.Current.setKitchenReceiptPrintCount(data.getSiteSettingInfo().getKitchenReceiptPrintCount());
                GlobalCache.Current.setOrderReceiptPrintCount(data.getSiteSettingInfo().getOrderReceiptPrintCount());
                startActivity(new Intent(LogInActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(RestResponseInfo data) {
                ProgressDialogUtility.dismissProgressDialog();
                Toast.makeText(LogInActivity.this, data.getDescription(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
