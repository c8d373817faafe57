/*
 * Finishes itself as soon as it is created, so launching it shows nothing and leaves nothing
 * behind.
 */
package com.welrivex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CloseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
