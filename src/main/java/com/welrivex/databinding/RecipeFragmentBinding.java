/*
 * Holds typed references to the eighteen child views of the recipe_fragment layout, plus its
 * LinearLayout root. Control runs one way: either inflate overload inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up every child in a fixed order and
 * only then calls the private constructor, so a holder never exists with a null field. Nothing is
 * cached between calls; each inflate or bind creates a new holder over the tree it was given, and
 * binding one root twice gives two holders that point at the same views.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class RecipeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFavoriteText;

  @NonNull
  public final TextView creator;

  @NonNull
  public final TextView creatorTitle;

  @NonNull
  public final LinearLayout ingredientsLayout;

  @NonNull
  public final TextView ingredientsTitle;

  @NonNull
  public final TextView preparationTitle;

  @NonNull
  public final LinearLayout recipeAddToFavorite;

  @NonNull
  public final TextView recipeDescription;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final TextView recipeIngredients;

  @NonNull
  public final ImageView recipePlayImage;

  /**
   * The RecyclerView is only referenced here; this holder sets no adapter or layout manager, so
   * the caller has to supply both before any rows can appear.
   */
  @NonNull
  public final RecyclerView recipePreparationRecycler;

  @NonNull
  public final TextView recipeTitle;

  @NonNull
  public final LinearLayout recipeVoiceReading;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView sourceTitle;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final TextView voicePremiumLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private RecipeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFavoriteText, @NonNull TextView creator, @NonNull TextView creatorTitle,
      @NonNull LinearLayout ingredientsLayout, @NonNull TextView ingredientsTitle,
      @NonNull TextView preparationTitle, @NonNull LinearLayout recipeAddToFavorite,
      @NonNull TextView recipeDescription, @NonNull ImageView recipeImage,
      @NonNull TextView recipeIngredients, @NonNull ImageView recipePlayImage,
      @NonNull RecyclerView recipePreparationRecycler, @NonNull TextView recipeTitle,
      @NonNull LinearLayout recipeVoiceReading, @NonNull TextView source,
      @NonNull TextView sourceTitle, @NonNull ImageView starImage,
      @NonNull TextView voicePremiumLabel) {
    this.rootView = rootView;
    this.addFavoriteText = addFavoriteText;
    this.creator = creator;
    this.creatorTitle = creatorTitle;
    this.ingredientsLayout = ingredientsLayout;
    this.ingredientsTitle = ingredientsTitle;
    this.preparationTitle = preparationTitle;
    this.recipeAddToFavorite = recipeAddToFavorite;
    this.recipeDescription = recipeDescription;
    this.recipeImage = recipeImage;
    this.recipeIngredients = recipeIngredients;
    this.recipePlayImage = recipePlayImage;
    this.recipePreparationRecycler = recipePreparationRecycler;
    this.recipeTitle = recipeTitle;
    this.recipeVoiceReading = recipeVoiceReading;
    this.source = source;
    this.sourceTitle = sourceTitle;
    this.starImage = starImage;
    this.voicePremiumLabel = voicePremiumLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height from the XML are not resolved
    // against any container, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent; that root is what bind needs, and attaching is done separately when
    // requested.
    View root = inflater.inflate(R.layout.recipe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path; control cannot fall out of the block normally because it ends in a return.
    missingId: {
      // Lookups follow field order, so if both creator and source are missing, id is left at
      // R.id.creator and only creator is named in the exception.
      id = R.id.addFavoriteText;
      TextView addFavoriteText = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteText == null) {
        break missingId;
      }

      id = R.id.creator;
      TextView creator = ViewBindings.findChildViewById(rootView, id);
      if (creator == null) {
        break missingId;
      }

      id = R.id.creatorTitle;
      TextView creatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorTitle == null) {
        break missingId;
      }

      id = R.id.ingredientsLayout;
      LinearLayout ingredientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsLayout == null) {
        break missingId;
      }

      id = R.id.ingredientsTitle;
      TextView ingredientsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsTitle == null) {
        break missingId;
      }

      id = R.id.preparationTitle;
      TextView preparationTitle = ViewBindings.findChildViewById(rootView, id);
      if (preparationTitle == null) {
        break missingId;
      }

      id = R.id.recipeAddToFavorite;
      LinearLayout recipeAddToFavorite = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.recipeIngredients;
      TextView recipeIngredients = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredients == null) {
        break missingId;
      }

      id = R.id.recipePlayImage;
      ImageView recipePlayImage = ViewBindings.findChildViewById(rootView, id);
      if (recipePlayImage == null) {
        break missingId;
      }

      id = R.id.recipePreparationRecycler;
      RecyclerView recipePreparationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recipePreparationRecycler == null) {
        break missingId;
      }

      id = R.id.recipeTitle;
      TextView recipeTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeTitle == null) {
        break missingId;
      }

      id = R.id.recipeVoiceReading;
      LinearLayout recipeVoiceReading = ViewBindings.findChildViewById(rootView, id);
      if (recipeVoiceReading == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.sourceTitle;
      TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitle == null) {
        break missingId;
      }

      id = R.id.starImage;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.voicePremiumLabel;
      TextView voicePremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (voicePremiumLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all
      // eighteen children were found.
      return new RecipeFragmentBinding((LinearLayout) rootView, addFavoriteText, creator,
          creatorTitle, ingredientsLayout, ingredientsTitle, preparationTitle,
          recipeAddToFavorite, recipeDescription, recipeImage, recipeIngredients,
          recipePlayImage, recipePreparationRecycler, recipeTitle, recipeVoiceReading, source,
          sourceTitle, starImage, voicePremiumLabel);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, so the exception
    // names the view the way it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
