// Stands in for the Facebook SDK's CallbackManager (the Facebook app and sign-in are not here).
package com.facebook;

import android.content.Intent;

/**
 * No Facebook screen is ever opened, so no activity result belongs to it.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Always false here. The SDK's returns true for a result it handles.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
