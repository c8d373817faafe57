/*
 * Binds the recipe_info_fragment layout: a LinearLayout root holding an alertTitle text, a nested
 * mainView LinearLayout and an okButton typed as a TextView. Construction goes only through bind,
 * called directly or through inflate. The three children are checked in the order alertTitle,
 * mainView, okButton, so the exception names the earliest one that is missing.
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

public final class RecipeInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  /**
   * A separate LinearLayout found by ID under the root, not the root itself; getRoot returns the
   * outer layout.
   */
  @NonNull
  public final LinearLayout mainView;

  /**
   * Declared as TextView, so a Button or any other TextView subclass in the layout satisfies the
   * lookup, but only TextView methods are reachable through this field.
   */
  @NonNull
  public final TextView okButton;

  private RecipeInfoFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull LinearLayout mainView, @NonNull TextView okButton) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.mainView = mainView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point; the view joins it just
    // below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.recipe_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeInfoFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new RecipeInfoFragmentBinding((LinearLayout) rootView, alertTitle, mainView, okButton);
    }
    // Reached only after a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
