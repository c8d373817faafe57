// Stands in for the Spotify App Remote SDK's ImagesApi (the Spotify app is not here): a plain one-colour cover.
package com.spotify.android.appremote.api;

import android.graphics.Bitmap;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.ImageUri;

public class ImagesApi {
    private static final int SIZE = 64;

    /** The colour is taken from the uri, so each track shows its own cover. */
    public CallResult<Bitmap> getImage(ImageUri imageUri) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | imageUri.raw.hashCode());
        return new CallResult<>(bitmap);
    }
}
