/*
 * Binds the recipe_image_fragment layout, exposing an Iconify close icon and an ImageView that sit
 * on a ConstraintLayout root. inflate builds the tree and hands it to bind. bind requires both
 * children, checking closeIcon before imageView, and throws NullPointerException naming the first
 * one that is absent.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;

public final class RecipeImageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as IconTextView, so the view under this ID must be that class or a subclass; a plain
   * TextView there makes the assignment from the generic lookup throw ClassCastException.
   */
  @NonNull
  public final IconTextView closeIcon;

  @NonNull
  public final ImageView imageView;

  private RecipeImageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextView closeIcon, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned as a ConstraintLayout only if the XML root really is one; bind casts it
    // without checking.
    View root = inflater.inflate(R.layout.recipe_image_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeImageFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.closeIcon;
      IconTextView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point, so the root cast is the last step that can
      // fail.
      return new RecipeImageFragmentBinding((ConstraintLayout) rootView, closeIcon, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
