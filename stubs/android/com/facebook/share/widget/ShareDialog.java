// Stands in for the Facebook SDK's ShareDialog (the Facebook app and sign-in are not here): every share ends cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Cancels at once, where the SDK opens a share screen.
     */
    public void show(ShareLinkContent content, Mode mode) {
        Log.i("ShareDialog", "no Facebook app to share " + content.getContentUrl());
        if (callback != null) callback.onCancel();
    }
}
