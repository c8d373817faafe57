package com.welrivex.activities.smart;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.adapters.SmartBridgeAdapter;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.api.XmlResponse;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.SmartDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Lists bridges found by repeated scans; when none is found within 30 seconds it stops showing
 * results, until tryAgain restarts it.
 */
public class AddSPHActivity extends BaseActivity {

  List<SmartDevice> list = new ArrayList<>();

  private RecyclerView recycler;
  private SmartBridgeAdapter adapter;

  private ProgressBar progress;
  private View notFoundView;
  private View loader;

  private boolean notFound = false;

  /**
   * Set by PhilipsHueConnectActivity after a bridge is added, so this screen closes itself when it
   * resumes instead of going back to the scan list.
   */
  public static boolean shouldFinish = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_sph);

    init();

    recycler = findViewById(R.id.recycler);
    adapter = new SmartBridgeAdapter(this, list);
    recycler.setAdapter(adapter);

    loader = findViewById(R.id.loader);
    notFoundView = findViewById(R.id.notFound);

    progress = findViewById(R.id.progress);
    Vision.colorElement(FD.view(this).get(R.id.loaderText), true);
    progress.getIndeterminateDrawable().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_IN);

    recycler.setLayoutManager(new GridLayoutManager(this, 2));

    Toolbar.setup(this);

    scan();

    // After 30 seconds without a bridge the not-found view is shown; the flag then makes later
    // scan results be ignored.
    new Handler().postDelayed(this::notFound, 30000);
  }

  JsonResponse.Simple scanResponse = new JsonResponse.Simple() {
    @Override
    public void onSuccess(JSONObject response) {
      // Once the timeout has found no bridge, a late response neither adds bridges nor schedules
      // another scan, which ends the polling loop.
      if (notFound) {
        return;
      }

      JSONArray array = response.optJSONArray("items");

      for (int i = 0; i < array.length(); i++) {
        JSONObject object = array.optJSONObject(i);

        // Bridges already stored under the same id are skipped, so only new ones are queried for
        // details.
        SmartDevice storedDevice = SmartDevice.findBySerialNumber(object.optString("id"));
        if (storedDevice == null) {
          SmartDevice device = new SmartDevice(object.optString("id"), object.optString("internalipaddress"));
          getDeviceDetails(device);
        }
      }

      // Scans repeat every 5 seconds until the timeout finds no bridge; scan() itself stops the
      // loop once the activity is destroyed.
      new Handler().postDelayed(() -> scan(), 5000);
    }
  };

  private void scan() {
    if (isDestroyed()) {
      return;
    }

    PHAPI.scan(scanResponse);
  }

  private void notFound() {
    // Bridges already listed stay, and the scan goes on adding any more.
    if (isDestroyed() || list.size() > 0) {
      return;
    }

    notFound = true;

    loader.setVisibility(View.GONE);
    notFoundView.setVisibility(View.VISIBLE);
  }

  private void getDeviceDetails(SmartDevice smartDevice) {
    PHAPI.details(smartDevice.getIp(), new XmlResponse.Simple() {
      @Override
      public void onSuccess(Document response) {
        smartDevice.update(response);
        // Repeated scans can return the same bridge while its details request is still pending, so
        // duplicates are filtered before adding.
        if (!list.contains(smartDevice)) {
          list.add(smartDevice);
        }

        loader.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reset before finishing so the next instance of this screen does not close immediately.
    if (shouldFinish) {
      shouldFinish = false;
      finish();
    }
  }

  public void tryAgain(View view) {
    if (isDestroyed()) {
      return;
    }

    notFound = false;

    loader.setVisibility(View.VISIBLE);
    notFoundView.setVisibility(View.GONE);

    scan();

    // Each retry starts a new 30-second window; an earlier timer still pending can end it sooner.
    new Handler().postDelayed(this::notFound, 30000);
  }

}
