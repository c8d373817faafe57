/*
 * Shows a language picker on the main thread. It applies each choice immediately and reports
 * through LiveData once the user confirms with OK.
 */
package com.welrivex.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvovio.framework.FD;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

public class SelectLang {

    public static LiveData<Boolean> alert(Context context, int title, boolean cancelable) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Index 1 is treated as Polish and any other index as English, so R.array.languages must
        // list English first and Polish second.
        int selected = Config.currentVoiceLang() == Speaker.VoiceLang.PL ? 1 : 0;

        // Posting to the main looper allows alert to be called from any thread. The returned
        // LiveData exists before the dialog does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setCancelable(cancelable)
                        .setSingleChoiceItems(R.array.languages, selected, (dialog, which) -> {
                            // The choice is saved, applied and reflected in the service
                            // notification on every tap, before OK is pressed. This requires
                            // CoreService.self to be running.
                            FD.prefs().set("voice_lang", which);
                            Config.setupLang(context, which == 1 ? Speaker.VoiceLang.PL : Speaker.VoiceLang.EN);
                            CoreService.self.startServiceNotification();
                        })
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // postValue is used because observers may be on the main thread.
                            // Dismissing a cancelable dialog without OK never sets a value.
                            data.postValue(true);
                        })
                        .show();
            }
        });

        return data;
    }
}
