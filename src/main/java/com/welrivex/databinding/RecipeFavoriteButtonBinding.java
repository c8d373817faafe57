/*
 * Wraps the recipe_favorite_button layout in typed view references. inflate creates the view tree
 * and passes its root to bind. bind finds the two required children, casts the root to
 * RelativeLayout and builds a holder whose fields cannot be reassigned. Callers reach the child
 * views through the public final fields and the root through getRoot. The showFavorites field and
 * getRoot return the same root object, so a change made through either one affects a single view.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class RecipeFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout favoriteButton;

  @NonNull
  public final TextView favoritePremiumLabel;

  /**
   * Not looked up by ID: bind fills this field with the root itself, cast to RelativeLayout, so
   * the root's actual class must be RelativeLayout or the cast throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout showFavorites;

  private RecipeFavoriteButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout favoriteButton, @NonNull TextView favoritePremiumLabel,
      @NonNull RelativeLayout showFavorites) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.favoritePremiumLabel = favoritePremiumLabel;
    this.showFavorites = showFavorites;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view; attaching then happens only when asked for below, and a true
    // flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.recipe_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeFavoriteButtonBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.favoriteButton;
      LinearLayout favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.favoritePremiumLabel;
      TextView favoritePremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoritePremiumLabel == null) {
        break missingId;
      }

      RelativeLayout showFavorites = (RelativeLayout) rootView;

      return new RecipeFavoriteButtonBinding((RelativeLayout) rootView, favoriteButton,
          favoritePremiumLabel, showFavorites);
    }
    // id still holds the ID whose lookup failed, so a missing favoritePremiumLabel gives a message
    // ending in its full resource name, in the form package:id/favoritePremiumLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
