/*
 * Binds the recipe_search layout: a RelativeLayout root with an EditText for text entry, an
 * Iconify IconButton, a LinearLayout searchItem and a nested RelativeLayout searchPremiumLabel.
 * inflate passes the inflated root to bind. bind requires all four children, in the order
 * searchButton, searchEditText, searchItem, searchPremiumLabel, and builds the holder only once
 * every lookup has succeeded. The holder reads no text and wires no listeners.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconButton;
import com.welrivex.R;

public final class RecipeSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the Iconify IconButton, so the view under this ID must be that class or a subclass,
   * or the assignment after the lookup throws ClassCastException.
   */
  @NonNull
  public final IconButton searchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchItem;

  /**
   * A RelativeLayout found by ID beneath the root, distinct from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout searchPremiumLabel;

  private RecipeSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull IconButton searchButton, @NonNull EditText searchEditText,
      @NonNull LinearLayout searchItem, @NonNull RelativeLayout searchPremiumLabel) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchEditText = searchEditText;
    this.searchItem = searchItem;
    this.searchPremiumLabel = searchPremiumLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root; adding it to parent
    // is a separate step below.
    View root = inflater.inflate(R.layout.recipe_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeSearchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.searchButton;
      IconButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchItem;
      LinearLayout searchItem = ViewBindings.findChildViewById(rootView, id);
      if (searchItem == null) {
        break missingId;
      }

      id = R.id.searchPremiumLabel;
      RelativeLayout searchPremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchPremiumLabel == null) {
        break missingId;
      }

      // The root is cast last, so a layout whose root is not a RelativeLayout fails with
      // ClassCastException only after all four lookups have succeeded.
      return new RecipeSearchBinding((RelativeLayout) rootView, searchButton, searchEditText,
          searchItem, searchPremiumLabel);
    }
    // If searchEditText and searchItem are both missing, the break happens at searchEditText and
    // the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
