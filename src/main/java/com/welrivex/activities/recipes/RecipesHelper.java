/*
 * Sets up the search bar and the favorites button in a given view according to
 * Vision.isPremiumRecipes(). With premium they are fully opaque and usable, and the premium labels
 * are hidden. Without it they are dimmed to half opacity, the search inputs are disabled, the
 * labels are shown, and taps on the labels or the favorites container run onPremiumClick.
 */
package com.welrivex.activities.recipes;

import android.view.View;

import com.welrivex.R;
import com.welrivex.Vision;

public class RecipesHelper {
    public static void searchFormat(View v, Runnable onPremiumClick) {
        View searchItem = v.findViewById(R.id.searchItem);
        View searchEditText = v.findViewById(R.id.searchEditText);
        View searchButton = v.findViewById(R.id.searchButton);
        View searchPremiumLabel = v.findViewById(R.id.searchPremiumLabel);
        boolean isActive = Vision.isPremiumRecipes();

        searchPremiumLabel.setVisibility(isActive ? View.GONE : View.VISIBLE);
        searchItem.setAlpha(isActive ? 1 : 0.5f);
        searchButton.setEnabled(isActive);
        searchEditText.setEnabled(isActive);
        // Setting null removes a listener left by an earlier non-premium call.
        searchPremiumLabel.setOnClickListener(isActive ? null : v1 -> onPremiumClick.run());
    }

    static void favoriteFormat(View v, Runnable onPremiumClick) {
        boolean isActive = Vision.isPremiumRecipes();
        View favoriteContainer = v.findViewById(R.id.showFavorites);
        View favoriteButton = v.findViewById(R.id.favoriteButton);
        View favoritePremiumLabel = v.findViewById(R.id.favoritePremiumLabel);

        favoriteButton.setAlpha(isActive ? 1 : 0.5f);
        // Without premium, a tap anywhere on the favorites container opens the premium prompt.
        if (!isActive) favoriteContainer.setOnClickListener(v1 -> onPremiumClick.run());
        favoritePremiumLabel.setVisibility(isActive ? View.GONE : View.VISIBLE);
    }
}
