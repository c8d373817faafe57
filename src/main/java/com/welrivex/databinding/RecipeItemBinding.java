/*
 * Binds the recipe_item layout, a ConstraintLayout row that shows an image, a title, a description
 * and three ImageView controls for play, add to favorites and remove from favorites. Passing a
 * parent with attachToParent false gives the row layout params taken from that parent without
 * adding the row to it, which suits a caller that inserts the row itself. bind then checks all six
 * children in field order and builds the holder. The holder sets no text, images or listeners; it
 * only exposes the views.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class RecipeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same ID name as the LinearLayout in RecipeFragmentBinding, but here the view must be
   * an ImageView; each binding searches only under its own root, so the two do not clash.
   */
  @NonNull
  public final ImageView recipeAddToFavorite;

  @NonNull
  public final TextView recipeDescription;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final ImageView recipePlay;

  /**
   * Both favorite controls exist as separate views; this holder sets no visibility, so choosing
   * which one shows is left to the caller.
   */
  @NonNull
  public final ImageView recipeRemoveFromFavorite;

  @NonNull
  public final TextView recipeTitle;

  private RecipeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView recipeAddToFavorite, @NonNull TextView recipeDescription,
      @NonNull ImageView recipeImage, @NonNull ImageView recipePlay,
      @NonNull ImageView recipeRemoveFromFavorite, @NonNull TextView recipeTitle) {
    this.rootView = rootView;
    this.recipeAddToFavorite = recipeAddToFavorite;
    this.recipeDescription = recipeDescription;
    this.recipeImage = recipeImage;
    this.recipePlay = recipePlay;
    this.recipeRemoveFromFavorite = recipeRemoveFromFavorite;
    this.recipeTitle = recipeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what gets bound, even when a parent is passed, because attachToRoot is
    // false.
    View root = inflater.inflate(R.layout.recipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.recipeAddToFavorite;
      ImageView recipeAddToFavorite = ViewBindings.findChildViewById(rootView, id);
      if (recipeAddToFavorite == null) {
        break missingId;
      }

      id = R.id.recipeDescription;
      TextView recipeDescription = ViewBindings.findChildViewById(rootView, id);
      if (recipeDescription == null) {
        break missingId;
      }

      id = R.id.recipeImage;
      ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.recipePlay;
      ImageView recipePlay = ViewBindings.findChildViewById(rootView, id);
      if (recipePlay == null) {
        break missingId;
      }

      id = R.id.recipeRemoveFromFavorite;
      ImageView recipeRemoveFromFavorite = ViewBindings.findChildViewById(rootView, id);
      if (recipeRemoveFromFavorite == null) {
        break missingId;
      }

      id = R.id.recipeTitle;
      TextView recipeTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeTitle == null) {
        break missingId;
      }

      // Each bind call does six searches of the tree; keeping one holder per row and reusing it
      // avoids repeating those searches.
      return new RecipeItemBinding((ConstraintLayout) rootView, recipeAddToFavorite,
          recipeDescription, recipeImage, recipePlay, recipeRemoveFromFavorite, recipeTitle);
    }
    // For example, if recipePlay is missing, the three earlier lookups pass, id is set to
    // R.id.recipePlay, the break fires, and the message ends with that resource's name; later
    // views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
