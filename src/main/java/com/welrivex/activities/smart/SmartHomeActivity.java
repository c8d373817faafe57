/*
 * Hosts the smart home screens in one fragment container, starting with SelectSmartFragment on a
 * fresh start, and sets up the shared toolbar and loader. A back-stack listener calls
 * fragmentOnTop() on a FragmentOnTop fragment that is in the container and has its view, so it can
 * refresh when it is shown again. Fragments move between screens through addFragment and
 * replaceFragment, and both record a back-stack entry.
 */
package com.welrivex.activities.smart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welrivex.R;
import com.welrivex.activities.BaseActivity;
import com.welrivex.activities.Navigation;
import com.welrivex.helpers.FragmentOnTop;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;

/**
 * Hosts the smart home fragments, starting with the choice between lights and Spotify.
 */
public class SmartHomeActivity extends BaseActivity implements Navigation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        init();

        Toolbar.setup(this);
        Loader.setup(this);

        // A fragment back on top after a pop gets the chance to refresh, e.g. a room after its
        // lights were changed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            // The listener fires on every back-stack change, pushes as well as pops; the view
            // check skips a fragment whose view is not created yet.
            if (top instanceof FragmentOnTop && top.getView() != null) {
                ((FragmentOnTop) top).fragmentOnTop();
            }
        });

        // Skipped on recreation, where the restored fragment is already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new SelectSmartFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Smart home screen");
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Added fragments stack over the previous one, which keeps its view, so a pop shows it
        // again without re-creating it and the listener above lets it refresh.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Replacing destroys the previous fragment's view; back re-creates it from the back-stack
        // entry.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
