/*
 * Binds one recipe_preparation_item row: a LinearLayout holding a preparationNumber text and a
 * preparationContent text. inflate delegates to bind, which looks up preparationContent first and
 * preparationNumber second. If both are absent, only preparationContent is named in the exception.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class RecipePreparationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both children are plain TextViews, and the holder stores no data, so the text for a step is
   * set by whoever owns the binding.
   */
  @NonNull
  public final TextView preparationContent;

  @NonNull
  public final TextView preparationNumber;

  private RecipePreparationItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView preparationContent, @NonNull TextView preparationNumber) {
    this.rootView = rootView;
    this.preparationContent = preparationContent;
    this.preparationNumber = preparationNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipePreparationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height from the XML are dropped, which
    // can change a row's size; the three-argument form with the list as parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipePreparationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipe_preparation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipePreparationItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.preparationContent;
      TextView preparationContent = ViewBindings.findChildViewById(rootView, id);
      if (preparationContent == null) {
        break missingId;
      }

      id = R.id.preparationNumber;
      TextView preparationNumber = ViewBindings.findChildViewById(rootView, id);
      if (preparationNumber == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root of the wrong type fails with
      // ClassCastException, not with the missing-view message.
      return new RecipePreparationItemBinding((LinearLayout) rootView, preparationContent,
          preparationNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
