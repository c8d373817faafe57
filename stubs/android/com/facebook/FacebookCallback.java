// Stands in for the Facebook SDK's FacebookCallback (the Facebook app and sign-in are not here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
