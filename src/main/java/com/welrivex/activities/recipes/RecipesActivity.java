/*
 * Hosts the recipe screens in one fragment container. It sets up the shared layout, toolbar and
 * loader, and places the categories fragment only on a fresh start. It implements Navigation so
 * fragments can push others onto the back stack. A back press first lets the categories fragment
 * reset itself before normal back handling pops a fragment or closes the screen.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welrivex.R;
import com.welrivex.activities.BaseActivity;
import com.welrivex.activities.Navigation;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;

/**
 * Hosts the recipe fragments, starting with the category tiles.
 */
public class RecipesActivity extends BaseActivity implements Navigation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        init();

        Toolbar.setup(this);
        Loader.setup(this);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second categories fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new RecipeCategoriesFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Recipes screen");
    }

    /**
     * While the categories fragment shows a list, back returns to its tiles first.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The instanceof check keeps other top fragments from being cast; when shouldReset() is
        // false the press falls through to the normal back handling.
        if (top instanceof RecipeCategoriesFragment && ((RecipeCategoriesFragment) top).shouldReset()) {
            ((RecipeCategoriesFragment) top).reset();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void addFragment(Fragment fragment) {
        // The new fragment is added over the current one, which stays alive underneath. The entry
        // is tagged with the class's simple name, so back pops to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        // Replace removes the current fragment's view, and the back-stack entry brings it back on
        // back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
