/*
 * Only shows the activity_face_appearence layout; it has no state, handlers or logic of its own.
 */
package com.welrivex.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivex.R;

public class FaceAppearence extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_appearence);
    }
}
