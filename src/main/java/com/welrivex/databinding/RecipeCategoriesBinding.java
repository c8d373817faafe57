/*
 * Binds the recipe_categories layout: a ConstraintLayout root containing eight RelativeLayout
 * category tiles. inflate builds the tree and passes its root to bind. bind finds the tiles one
 * after another by their underscore-style IDs and stops at the first missing one, reporting its
 * name. Once all eight are found, the root is cast and stored twice, as rootView and as
 * recipeCategories, and the ten references go to the private constructor.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class RecipeCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The eight category fields follow the same pattern: each is a RelativeLayout found by its own
   * ID and is never null in a built binding.
   */
  @NonNull
  public final RelativeLayout categoryAmerican;

  @NonNull
  public final RelativeLayout categoryAsian;

  @NonNull
  public final RelativeLayout categoryChicken;

  @NonNull
  public final RelativeLayout categoryDesserts;

  @NonNull
  public final RelativeLayout categoryDrinks;

  @NonNull
  public final RelativeLayout categoryEasy;

  @NonNull
  public final RelativeLayout categoryItalian;

  @NonNull
  public final RelativeLayout categoryMexican;

  /**
   * Same object as rootView; bind fills it by casting, not by lookup.
   */
  @NonNull
  public final ConstraintLayout recipeCategories;

  /**
   * Takes the root, the eight tiles in alphabetical order, then the root again; bind must pass
   * them in this exact order, as they are all RelativeLayout and a swap would still compile.
   */
  private RecipeCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout categoryAmerican, @NonNull RelativeLayout categoryAsian,
      @NonNull RelativeLayout categoryChicken, @NonNull RelativeLayout categoryDesserts,
      @NonNull RelativeLayout categoryDrinks, @NonNull RelativeLayout categoryEasy,
      @NonNull RelativeLayout categoryItalian, @NonNull RelativeLayout categoryMexican,
      @NonNull ConstraintLayout recipeCategories) {
    this.rootView = rootView;
    this.categoryAmerican = categoryAmerican;
    this.categoryAsian = categoryAsian;
    this.categoryChicken = categoryChicken;
    this.categoryDesserts = categoryDesserts;
    this.categoryDrinks = categoryDrinks;
    this.categoryEasy = categoryEasy;
    this.categoryItalian = categoryItalian;
    this.categoryMexican = categoryMexican;
    this.recipeCategories = recipeCategories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent is required, since the root is added to it with addView
    // after inflation.
    View root = inflater.inflate(R.layout.recipe_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run from category_american to category_mexican; if category_desserts and
    // category_easy are both absent, the break at desserts means only desserts appears in the
    // message.
    missingId: {
      id = R.id.category_american;
      RelativeLayout categoryAmerican = ViewBindings.findChildViewById(rootView, id);
      if (categoryAmerican == null) {
        break missingId;
      }

      id = R.id.category_asian;
      RelativeLayout categoryAsian = ViewBindings.findChildViewById(rootView, id);
      if (categoryAsian == null) {
        break missingId;
      }

      id = R.id.category_chicken;
      RelativeLayout categoryChicken = ViewBindings.findChildViewById(rootView, id);
      if (categoryChicken == null) {
        break missingId;
      }

      id = R.id.category_desserts;
      RelativeLayout categoryDesserts = ViewBindings.findChildViewById(rootView, id);
      if (categoryDesserts == null) {
        break missingId;
      }

      id = R.id.category_drinks;
      RelativeLayout categoryDrinks = ViewBindings.findChildViewById(rootView, id);
      if (categoryDrinks == null) {
        break missingId;
      }

      id = R.id.category_easy;
      RelativeLayout categoryEasy = ViewBindings.findChildViewById(rootView, id);
      if (categoryEasy == null) {
        break missingId;
      }

      id = R.id.category_italian;
      RelativeLayout categoryItalian = ViewBindings.findChildViewById(rootView, id);
      if (categoryItalian == null) {
        break missingId;
      }

      id = R.id.category_mexican;
      RelativeLayout categoryMexican = ViewBindings.findChildViewById(rootView, id);
      if (categoryMexican == null) {
        break missingId;
      }

      // This cast is reached only after all eight tiles exist, so a wrong root type is reported
      // only when the children are complete.
      ConstraintLayout recipeCategories = (ConstraintLayout) rootView;

      return new RecipeCategoriesBinding((ConstraintLayout) rootView, categoryAmerican,
          categoryAsian, categoryChicken, categoryDesserts, categoryDrinks, categoryEasy,
          categoryItalian, categoryMexican, recipeCategories);
    }
    // id still holds the ID of the failed lookup, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
