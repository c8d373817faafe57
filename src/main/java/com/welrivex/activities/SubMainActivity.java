/*
 * Screen for a device in remote mode. It loads only if sub_device_hash is "ok"; any other value
 * resets the prefs and goes back to StartActivity. Loading calls the backend, and on success hides
 * the loader, shows the content and replaces all local shop lists and their products with the
 * "shoplists" array from the response. A failure with no response body counts as no internet and
 * shows a retry button along with an automatic retry.
 */
package com.welrivex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovio.framework.FD;
import com.reactiveandroid.query.Delete;
import com.welrivex.R;
import com.welrivex.activities.shoplist.ShopListActivity;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Track;
import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubMainActivity extends AppCompatActivity {

    private RelativeLayout loaderView;
    private TextView loaderText, loaderButton;
    /**
     * Created while the activity is constructed on the main thread, so its retries run on the main
     * looper.
     */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_main);

        loaderView = findViewById(R.id.loaderView);
        loaderText = findViewById(R.id.loaderText);
        loaderButton = findViewById(R.id.loaderButton);

        String subDeviceHash = FD.prefs().get("sub_device_hash");
        // Both null and any value other than "ok" send the user back to the start screen.
        if (subDeviceHash == null || !subDeviceHash.equals("ok")) {
            logout();
        } else {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "SubDevice screen");
    }

    private void loadData() {
        // The result arrives in startResponse; a failure may lead here again through
        // internetError.
        API.startSubDevice(startResponse);
    }

    private void internetError() {
        loaderText.setText(R.string.no_internet);
        loaderButton.setVisibility(View.VISIBLE);
        // Retries every 3 s for as long as the loader is still visible and the screen open; reload()
        // can also retry by hand. One retry is pending at a time, so a retry by hand starts no
        // second chain.
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loaderView.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    loadData();
                }
            }
        }, 3000);
    }

    BackendResponse startResponse = new BackendResponse() {
        @Override
        public void onSuccess(JSONObject responseObject) {
            loaderView.setVisibility(View.GONE);
            FD.view(SubMainActivity.this).get(R.id.content).setVisibility(View.VISIBLE);
            // Products are deleted before their lists, so the tables hold only what this response
            // brings.
            Delete.from(ShopListProduct.class).execute();
            Delete.from(ShopList.class).execute();

            // optJSONArray gives null when "shoplists" is missing or not an array, and that value
            // goes to initAll as is.
            JSONArray shopLists = responseObject.optJSONArray("shoplists");
            ShopList.initAll(shopLists);
        }

        @Override
        public void onFailure(JSONObject responseObject) {
            // Only a missing response body counts as a connection problem; a failure with a body
            // leaves the loader as it is.
            if (responseObject == null) {
                internetError();
            }
        }
    };

    public void reload(View v) {
        loaderText.setText(R.string.loading_data);
        loaderButton.setVisibility(View.GONE);
        loadData();
    }

    public void shopList(View view) {
        startActivity(new Intent(this, ShopListActivity.class));
    }

    public void logout() {
        // Any value but "ok" fails the check in onCreate next time, so the device must pair again.
        FD.prefs().set("sub_device_hash", "no");
        FD.prefs().set("app_mode", "-1");
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    /**
     * Asks for confirmation before the same logout used when the stored hash is not valid.
     */
    public void logout(View v) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }
}
