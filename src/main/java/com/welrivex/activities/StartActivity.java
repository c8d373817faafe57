/*
 * Chooses the device mode at startup. runByMode reads "app_mode" and forwards to MainActivity,
 * passing on the "destination" extra, or to SubMainActivity, finishing this screen either way;
 * otherwise the mode buttons stay shown. The main button stores "0" and reroutes at once, while
 * the sub and remote buttons set the remote flag and launch an external QR scanner. The scanned
 * hash, ANDROID_ID, the remote flag and the Firebase instance token are sent to the backend, and
 * on success the mode "2" (remote) or "1" and sub_device_hash "ok" are stored before rerouting.
 */
package com.welrivex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvovio.framework.FD;
import com.ralvovio.framework.helpers.SubJson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Track;

import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    /**
     * Taken from the launching intent and forwarded to MainActivity unchanged, possibly null.
     */
    private String destination;

    /**
     * Set by the button pressed before scanning and read again after the scan, both in the init
     * request and when storing the mode.
     */
    private boolean remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Vision.setLocale(this);

        setContentView(R.layout.activity_start);

        destination = getIntent().getStringExtra("destination");

        runByMode();

        // Runs after runByMode, so the static flag is reset even when this screen has already been
        // finished.
        MainActivity.killApp = false;
    }

    private void runByMode() {
        String appMode = FD.prefs().get("app_mode");
        // A missing value counts as 0; any stored string that is not a number makes
        // Integer.valueOf throw.
        int mode = appMode == null ? 0 : Integer.valueOf(appMode);

        // The two checks are separate ifs; a mode matching neither leaves this screen open.
        if (mode == Vision.MODE_MAIN || mode == Vision.MODE_SUB) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("destination", destination);
            startActivity(intent);
            finish();
        }

        if (mode == Vision.MODE_REMOTE) {
            startActivity(new Intent(this, SubMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Start screen");
    }

    /**
     * Stores "0" before rerouting, so runByMode reads the new value.
     */
    public void startMain(View view) {
        FD.prefs().set("app_mode", "0");
        remote = false;
        runByMode();
    }

    public void startSub(View view) {
        remote = false;
        scanQrCode();
    }

    public void startRemote(View view) {
        remote = true;
        scanQrCode();
    }

    public void help(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Which mode choose")
                .setMessage(this.getString(R.string.startHelpMessage))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void scanQrCode() {
        new AlertDialog.Builder(StartActivity.this)
                .setTitle(R.string.qr_code_title)
                .setCancelable(false)
                .setMessage(R.string.qr_code_info)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The catch covers having no installed app that handles the SCAN action, and
                    // offers the scanner's store page.
                    try {
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        showQrProblemAlert();
                    }
                }).create().show();
    }

    private void showQrProblemAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.qr_code_title);
        dialog.setMessage(R.string.qr_scanner_msg);
        dialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
            Uri marketUri = Uri.parse("market://details?id="+"com.google.zxing.client.android");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
            startActivity(marketIntent);
        });
        dialog.setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
        });
        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the scanner was launched; a cancelled scan does
        // nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                initSubDevice(contents);
            }
        }
    }


    private void initSubDevice(String contents) {
        // Waits for the Firebase instance ID; if that task fails, nothing is sent to the backend.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            Log.i("contents", contents);
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            JSONObject params = FD.json().build(new SubJson("hash", contents),
                    new SubJson("deviceId", deviceId), new SubJson("remote", remote),
                    new SubJson("token", task.getResult().getToken()));
            API.initSubDevice(params, initResponse);
        });
    }

    BackendResponse initResponse = new BackendResponse() {
        @Override
        public void onSuccess(JSONObject responseObject) {
            // The remote flag picks the stored mode; setting sub_device_hash to "ok" is what lets
            // SubMainActivity load data instead of logging out.
            FD.prefs().set("app_mode", remote ? "2" : "1");
            FD.prefs().set("sub_device_hash", "ok");
            runByMode();
        }

        @Override
        public void onFailure(JSONObject responseObject) {
            Toast.makeText(StartActivity.this, R.string.subdevice_init_problem, Toast.LENGTH_SHORT).show();
        }
    };
}
