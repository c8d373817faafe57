/*
 * Base for screens. It applies the app locale before resources load, wires a back icon, and shows
 * a premium header when the layout has one. Subclasses must call init() after setContentView,
 * because init() looks up the back icon in the layout.
 */
package com.welrivex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;

public abstract class BaseActivity extends AppCompatActivity {

    private IconTextView backIcon;

    protected void init() {
        // If the layout has no backIcon view, this lookup returns null and the listener call that
        // follows fails.
        backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(onBackClick);
    }

    /**
     * Starts new activity.
     * @param activityClass Activity class.
     */
    public void start(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super so that the base context, and every resource loaded through it, uses
        // the chosen locale.
        Vision.setLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        Vision.setLocale(this);
        super.onCreate(savedInstanceState, persistentState);
        Log.i("Locale", "on activity " + Config.locale());
    }

    @Override
    protected void onResume() {
        super.onResume();
        View premiumHeader = findViewById(R.id.premiumHeader);
        // Only layouts that contain a premiumHeader get this banner; other screens return here.
        if (premiumHeader == null) {
            return;
        }
        premiumHeader.setVisibility(isPremiumByClass() ? View.GONE : View.VISIBLE);
        // Tapping the banner opens ActivatePremiumActivity.
        premiumHeader.setOnClickListener(v -> start(ActivatePremiumActivity.class));
        Vision.colorElement(premiumHeader);
        premiumHeader.findViewById(R.id.premiumPromotion).setVisibility(Vision.isPromotion() ? View.VISIBLE : View.GONE);
        ((TextView)premiumHeader.findViewById(R.id.priceCut)).setText(Vision.promotionPriceCut());
    }

    boolean isPremiumByClass() {
        // Picks the premium flag from the runtime simple class name. For example,
        // GeneralConfigActivity uses isPremiumSettings(). A subclass that is not listed, or one
        // that is renamed, falls back to the general isPremium().
        switch (getClass().getSimpleName()) {
            case "TodosActivity":
                return Vision.isPremiumTodo();
            case "SmartHomeActivity":
                return Vision.isPremiumSmart();
            case "CommandsActivity":
                return Vision.isPremiumCommands();
            case "GeneralConfigActivity":
                return Vision.isPremiumSettings();
            case "RecipesActivity":
                return Vision.isPremiumRecipes();
            default:
                return Vision.isPremium();
        }
    }

    View.OnClickListener onBackClick = (View view) -> {
        onBackPressed();
    };
}
