/*
 * Pairs the app with the bridge in the static device field. It calls PHAPI.connect every 3 seconds
 * until the first item of the response carries a success object. It then stores the username,
 * calls API.info if Vision.isPHConnected is false and requests the lights. From the lights
 * response it creates the elements, and sets AddSPHActivity.shouldFinish so the bridge list also
 * closes when it resumes.
 */
package com.welrivex.activities.smart;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.api.API;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhilipsHueConnectActivity extends BaseActivity {
  private ProgressBar progress;
  private ImageView image;

  /**
   * Must be set before the activity starts; onCreate and both callbacks read it without a check.
   */
  public static SmartDevice device;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_philips_hue_connect);

    init();

    progress = findViewById(R.id.progress);
    progress.getIndeterminateDrawable().setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_IN);

    image = findViewById(R.id.image);
    // The pairing image is picked by exact model string; a model that matches neither keeps the
    // image from the layout.
    if (device.getModel().equals("BSB001")) {
      image.setImageResource(R.drawable.pushlink_bridgev1);
    }
    if (device.getModel().equals("BSB002")) {
      image.setImageResource(R.drawable.pushlink_bridgev2);
    }

    Toolbar.setup(this);

    connect();
  }

  private void connect() {
    // Every retry goes through here, so the 3-second loop ends once the activity is destroyed.
    if (isDestroyed()) {
      return;
    }

    PHAPI.connect(device, connectResponse);
  }

  JsonResponse connectResponse = new JsonResponse() {
    @Override
    public void onSuccess(JSONObject response) {
      JSONArray array = response.optJSONArray("items");
      // Only the first item is examined; an error object there means pairing has not succeeded
      // yet.
      JSONObject object = array.optJSONObject(0);
      if (object.optJSONObject("error") != null) {
        // Retries every 3 seconds with no limit until the link button is pressed or the screen is
        // left; connect() stops the loop once the activity is destroyed.
        new Handler().postDelayed(() -> connect(), 3000);
        return;
      }

      JSONObject success = object.optJSONObject("success");

      // The username is stored on the device and saved before the lights are requested.
      device.setUsername(success.optString("username"));
      device.save();

      // API.info is sent only when Vision.isPHConnected reports false at this point.
      if (!Vision.isPHConnected()) {
        API.info(API.INFO_TYPE_PH);
      }

      PHAPI.lights(device, lightsResponse);
    }

    @Override
    public void onFailure(JSONObject response) {
      // A failed request retries on the same 3-second schedule, with no limit.
      new Handler().postDelayed(() -> connect(), 3000);
    }
  };

  JsonResponse lightsResponse = new JsonResponse.Simple() {
    @Override
    public void onSuccess(JSONObject response) {
      SmartElement.initAll(device, response);

      // AddSPHActivity.onResume reads this flag, resets it and finishes, so both screens close
      // after pairing.
      AddSPHActivity.shouldFinish = true;

      finish();
      Toast.makeText(PhilipsHueConnectActivity.this, R.string.smart_device_added_successfully, Toast.LENGTH_SHORT).show();
    }
  };

}
