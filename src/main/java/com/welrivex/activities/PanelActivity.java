/*
 * Shows a three-column menu grid whose header rows fill a whole row, and reloads its items on
 * every resume. When started for a result, it opens language selection at once if the "panel"
 * tutorial is complete, or starts that tutorial after 500 ms. Language selection leads on to voice
 * selection when started for a result; otherwise this screen finishes and starts itself again.
 * Logout asks first, then disables the stored alarm, cancels its broadcast, stops the core service
 * and resets "app_mode" to "-1". Pairing asks the backend for a sub-device hash, shows a dialog
 * with a spinner and draws the hash as a QR code into the dialog's image view, which the imageView
 * field shares between createAlert and the response callback.
 */
package com.welrivex.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.Voice;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.adapters.PanelAdapter;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.SelectLang;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.AlarmItem;
import com.welrivex.models.MenuItem;
import com.welrivex.modules.TutorialModule;
import com.welrivex.providers.AlarmReceiver;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class PanelActivity extends BaseActivity {

    /**
     * Also read by the span lookup below, which asks it for each position's view type.
     */
    private PanelAdapter panelAdapter;
    private ArrayAdapter<String> languageAdapter;
    /**
     * Replaced by a new view on every createAlert call; the QR callback sets its bitmap on
     * whatever view it holds by then.
     */
    private ImageView imageView;
    /**
     * Side length in pixels of the QR image inside the pairing dialog, worked out from 200 dp once
     * in onCreate.
     */
    private int qrSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel);

        init();

        languageAdapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_singlechoice, getResources().getStringArray(R.array.languages));

        qrSize = (int)Config.dpToPx(200, this);

        Toolbar.setup(FD.view(this).get(R.id.toolbar), getClass(), tutorialRunnable);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        panelAdapter = new PanelAdapter(this, MenuItem.getAll());
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers span the full row, items take one column
                switch (panelAdapter.getItemViewType(position)) {
                    case PanelAdapter.TYPE_HEADER:
                        return 3;
                    case PanelAdapter.TYPE_ITEM:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(panelAdapter);

        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult, so the setup flow below runs only in that case.
        if (getCallingActivity() != null) {
            if (TutorialModule.isComplete(getApplicationContext(), "panel")) {
                selectLang();
            } else {
                // Posting on the recycler view delays the tutorial by 500 ms after layout starts
                // rather than running it during onCreate.
                recyclerView.postDelayed(startTutorialRunnable, 500);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Panel screen");
        // Run again on resume so the toolbar is set up once more each time the screen comes back.
        Toolbar.setup(FD.view(this).get(R.id.toolbar), getClass(), tutorialRunnable);
        if (panelAdapter != null) {
            panelAdapter.refresh(MenuItem.getAll());
            panelAdapter.notifyDataSetChanged();
        }

        // The rating prompt is marked done right after it is shown, so it appears once per time
        // Vision reports it is due.
        if (Vision.rateAlertByActions()) {
            Alerts.likeApp(this, () -> {});
            Vision.doneAlertByActions();
        }
    }

    /**
     * Passes whether the screen was started for a result to the tutorial, and starts it only if
     * this instance reports "panel" as not yet complete.
     */
    Runnable startTutorialRunnable = () -> {
        TutorialModule tutorialModule = new TutorialModule(this, getCallingActivity() != null);

        if (!tutorialModule.isComplete("panel")) {
            tutorialModule.start();
        }
    };

    /**
     * Handed to the toolbar; it starts the tutorial whether or not it was already completed.
     */
    Runnable tutorialRunnable = () -> {
        new TutorialModule(this, false).start();
    };

    public void logout() {
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.logout);
        alertBuilder.setMessage(R.string.logout_msg);
        alertBuilder.setPositiveButton(R.string.yes, (dialog, which) -> {
            Track.viewItem(PanelActivity.this, "Logout");
            // Alarms are cancelled and the service stopped before the mode is reset and the static
            // MainActivity flag is set, then this screen finishes.
            cancelAlarms();
            CoreService.stop();
            FD.prefs().set("app_mode", "-1");
            MainActivity.logout = true;
            finish();
        });
        alertBuilder.setNegativeButton(R.string.no, (dialog, which) -> {

        });
        alertBuilder.show();
    }

    private void cancelAlarms() {
        // No stored alarm is not an error; only the system alarm is cancelled then.
        AlarmItem alarmItem = AlarmItem.find();
        if (alarmItem != null) {
            alarmItem.setEnabled(false);
            alarmItem.save();
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notifyIntent = new Intent(getBaseContext(), AlarmReceiver.class);
        // AlarmManager.cancel matches by PendingIntent identity, so request code 2001 and this
        // intent to AlarmReceiver must match the ones used when the alarm was set, or nothing is
        // cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 2001, notifyIntent, 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public void selectLang() {
        // The third argument is true only when not started for a result; the observer runs on this
        // activity's lifecycle once a choice is reported.
        SelectLang.alert(this, R.string.select_speech_language, getCallingActivity() == null).observe(this, b -> {
            Track.viewItem(PanelActivity.this, "Select lang");
            if (getCallingActivity() != null) {
                selectVoice();
            } else {
                finish();
                // Outside the setup flow, the screen finishes and a fresh PanelActivity is started
                // after a language choice.
                PanelActivity.this.start(PanelActivity.class);
            }
        });
    }

    public void selectVoice() {
        Track.viewItem(PanelActivity.this, "Select voice");
        Speaker.VoiceLang voiceLang = Config.currentVoiceLang();
        Locale locale = Config.localeByVoiceLang(voiceLang);

        // Voice objects exist only from Lollipop on, so older devices return before the listener
        // is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        String voiceName = Config.voiceNameByLang(voiceLang);
        Set<Voice> voices = Config.voices(locale);

        // Labels count from 1: in items[index++] the slot uses the old index while getString sees
        // the new one, so the first voice goes to items[0] as number 1, and a match there gives
        // checked = 1 - 1 = 0.
        String[] items = new String[voices.size()];
        String[] names = new String[voices.size()];
        int checked = -1;
        int index =0;
        for (Voice voice : voices) {
            names[index] = voice.getName();
            items[index++] = getString(R.string.voice, index);
            if (voiceName != null && voice.getName().equals(voiceName)) {
                checked = index - 1;
            }
        }

        // Listening stops and sound is unmuted so the test phrase spoken on each choice can be
        // heard.
        CoreService.stopListenForce();
        CoreService.unmute();

        Speaker speaker = new Speaker(this);
        speaker.setupLanguage(Config.currentVoiceLang());

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.select_voice_type);
        // In the setup flow the dialog can't be cancelled, so a choice must be confirmed with OK.
        alertBuilder.setCancelable(getCallingActivity() == null);
        // Each tap saves and applies the chosen voice name, then speaks a test phrase with it.
        alertBuilder.setSingleChoiceItems(items, checked, (dialog, which) -> {
            Config.setVoiceName(names[which]);
            Config.setupVoice();
            Log.i("VOOICE", names[which]);
            speaker.setVoice(voiceLang);
            speaker.fastSpeak(getString(R.string.voice_test));
        });
        alertBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {

            // dismiss() fires the dismiss listener below, so speaker.end, mute and listenForce
            // also run from there in both branches.
            dialog.dismiss();
            speaker.end();
            if (getCallingActivity() != null) {
                finish();
            } else {
                CoreService.mute();
                CoreService.listenForce();
            }
        });
        alertBuilder.setOnDismissListener(dialog -> {
            speaker.end();
            CoreService.mute();
            CoreService.listenForce();
        });
        alertBuilder.show();
    }

    public void pair() {
        // The request starts before the dialog is built; the response fills the image view that
        // createAlert creates.
        API.createSubDevice(createSubDeviceResponse);
        createAlert();
    }

    BackendResponse createSubDeviceResponse = new BackendResponse() {
        @Override
        public void onSuccess(JSONObject responseObject) {
            String hash = responseObject.optString("hash");

            if (hash == null) {
                return;
            }

            QRCodeWriter writer = new QRCodeWriter();
            try {
                // The matrix is 512 by 512; the image view scales it down to qrSize.
                int w = 512;
                int h = 512;
                BitMatrix bitMatrix = writer.encode(hash, BarcodeFormat.QR_CODE, w, h);

                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                // RGB_565 is enough, since only black and white pixels are written.
                final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                // The 512 × 512 = 262144 setPixel calls run on a worker thread; only setting the
                // bitmap goes back to the UI thread.
                Thread thread = new Thread(() -> {
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bmp.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                    runOnUiThread(() -> {
                        imageView.setImageBitmap(bmp);
                    });
                });
                thread.start();
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(JSONObject responseObject) {
            Toast.makeText(PanelActivity.this, R.string.create_sub_device_error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Spinner and image view are both centred; the image view is added last, so it is drawn on top
     * and hides the spinner once the QR bitmap is set.
     */
    private void createAlert() {
        RelativeLayout layout = new RelativeLayout(this);
        imageView = new ImageView(this);
        ProgressBar progressBar = new ProgressBar(this);

        int pSize = (int) Config.dpToPx(50, this);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(pSize, pSize);
        pParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, pParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qrSize, qrSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(imageView, params);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.qr_code_gen_title);
        alert.setView(layout);
        // OK only closes the dialog.
        alert.setPositiveButton(R.string.ok, (dialogInterface, i) -> {});
        alert.create().show();
    }
}
