/*
 * Binds the premium screen layout to typed fields. inflate builds the view tree from
 * activity_activate_premium, and bind looks up each of 18 required child views by id. The private
 * constructor sets every final field once, and only bind calls it after every lookup succeeded, so
 * callers never see a null view. A missing id aborts binding with an exception naming that id
 * instead of returning a partly filled object.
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

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.helpers.SquareRelativeLayout;

public final class ActivityActivatePremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activateButton;

  @NonNull
  public final LinearLayout buyButton;

  @NonNull
  public final RelativeLayout buyButtonParent;

  /**
   * Layout ids written with an underscore, such as premium_commands, map to camelCase fields;
   * premium2 keeps its id as it stands.
   */
  @NonNull
  public final SquareRelativeLayout premium2;

  @NonNull
  public final SquareRelativeLayout premiumCommands;

  @NonNull
  public final SquareRelativeLayout premiumPair;

  @NonNull
  public final TextView premiumPrice;

  @NonNull
  public final LinearLayout premiumPromotion;

  @NonNull
  public final SquareRelativeLayout premiumRecipes;

  @NonNull
  public final SquareRelativeLayout premiumSettings;

  @NonNull
  public final SquareRelativeLayout premiumSmart;

  @NonNull
  public final SquareRelativeLayout premiumTodo;

  @NonNull
  public final SquareRelativeLayout premiumVoiceType;

  @NonNull
  public final TextView priceCut;

  @NonNull
  public final TextView promotionTimeLeft;

  @NonNull
  public final LinearLayout trialButton;

  @NonNull
  public final IconTextView trialIcon;

  @NonNull
  public final TextView trialText;

  /**
   * Private, so instances come only from bind, which supplies a non-null view for every parameter.
   */
  private ActivityActivatePremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activateButton, @NonNull LinearLayout buyButton,
      @NonNull RelativeLayout buyButtonParent, @NonNull SquareRelativeLayout premium2,
      @NonNull SquareRelativeLayout premiumCommands, @NonNull SquareRelativeLayout premiumPair,
      @NonNull TextView premiumPrice, @NonNull LinearLayout premiumPromotion,
      @NonNull SquareRelativeLayout premiumRecipes, @NonNull SquareRelativeLayout premiumSettings,
      @NonNull SquareRelativeLayout premiumSmart, @NonNull SquareRelativeLayout premiumTodo,
      @NonNull SquareRelativeLayout premiumVoiceType, @NonNull TextView priceCut,
      @NonNull TextView promotionTimeLeft, @NonNull LinearLayout trialButton,
      @NonNull IconTextView trialIcon, @NonNull TextView trialText) {
    // The constructor only stores references; all lookups and checks happen in bind.
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.buyButton = buyButton;
    this.buyButtonParent = buyButtonParent;
    this.premium2 = premium2;
    this.premiumCommands = premiumCommands;
    this.premiumPair = premiumPair;
    this.premiumPrice = premiumPrice;
    this.premiumPromotion = premiumPromotion;
    this.premiumRecipes = premiumRecipes;
    this.premiumSettings = premiumSettings;
    this.premiumSmart = premiumSmart;
    this.premiumTodo = premiumTodo;
    this.premiumVoiceType = premiumVoiceType;
    this.priceCut = priceCut;
    this.promotionTimeLeft = promotionTimeLeft;
    this.trialButton = trialButton;
    this.trialIcon = trialIcon;
    this.trialText = trialText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, cast to its layout type.
    return rootView;
  }

  @NonNull
  public static ActivityActivatePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivatePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches afterwards, so the binding wraps the inflated
    // root rather than the parent. attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_activate_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs against the freshly inflated tree, so a layout missing any id fails here at
    // once.
    return bind(root);
  }

  @NonNull
  public static ActivityActivatePremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets a failed lookup break out while id still holds the missing resource
    // id; reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.activateButton;
      // Lookups run in declaration order, so only the first missing view is reported. If both
      // buyButton and trialText are absent, the error names buyButton.
      LinearLayout activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.buyButton;
      LinearLayout buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buyButtonParent;
      RelativeLayout buyButtonParent = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonParent == null) {
        break missingId;
      }

      id = R.id.premium2;
      SquareRelativeLayout premium2 = ViewBindings.findChildViewById(rootView, id);
      if (premium2 == null) {
        break missingId;
      }

      id = R.id.premium_commands;
      SquareRelativeLayout premiumCommands = ViewBindings.findChildViewById(rootView, id);
      if (premiumCommands == null) {
        break missingId;
      }

      id = R.id.premium_pair;
      SquareRelativeLayout premiumPair = ViewBindings.findChildViewById(rootView, id);
      if (premiumPair == null) {
        break missingId;
      }

      id = R.id.premiumPrice;
      TextView premiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (premiumPrice == null) {
        break missingId;
      }

      id = R.id.premiumPromotion;
      LinearLayout premiumPromotion = ViewBindings.findChildViewById(rootView, id);
      if (premiumPromotion == null) {
        break missingId;
      }

      id = R.id.premium_recipes;
      SquareRelativeLayout premiumRecipes = ViewBindings.findChildViewById(rootView, id);
      if (premiumRecipes == null) {
        break missingId;
      }

      id = R.id.premium_settings;
      SquareRelativeLayout premiumSettings = ViewBindings.findChildViewById(rootView, id);
      if (premiumSettings == null) {
        break missingId;
      }

      id = R.id.premium_smart;
      SquareRelativeLayout premiumSmart = ViewBindings.findChildViewById(rootView, id);
      if (premiumSmart == null) {
        break missingId;
      }

      id = R.id.premium_todo;
      SquareRelativeLayout premiumTodo = ViewBindings.findChildViewById(rootView, id);
      if (premiumTodo == null) {
        break missingId;
      }

      id = R.id.premium_voice_type;
      SquareRelativeLayout premiumVoiceType = ViewBindings.findChildViewById(rootView, id);
      if (premiumVoiceType == null) {
        break missingId;
      }

      id = R.id.priceCut;
      TextView priceCut = ViewBindings.findChildViewById(rootView, id);
      if (priceCut == null) {
        break missingId;
      }

      id = R.id.promotionTimeLeft;
      TextView promotionTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (promotionTimeLeft == null) {
        break missingId;
      }

      id = R.id.trialButton;
      LinearLayout trialButton = ViewBindings.findChildViewById(rootView, id);
      if (trialButton == null) {
        break missingId;
      }

      id = R.id.trialIcon;
      IconTextView trialIcon = ViewBindings.findChildViewById(rootView, id);
      if (trialIcon == null) {
        break missingId;
      }

      id = R.id.trialText;
      TextView trialText = ViewBindings.findChildViewById(rootView, id);
      if (trialText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivityActivatePremiumBinding((RelativeLayout) rootView, activateButton,
          buyButton, buyButtonParent, premium2, premiumCommands, premiumPair, premiumPrice,
          premiumPromotion, premiumRecipes, premiumSettings, premiumSmart, premiumTodo,
          premiumVoiceType, priceCut, promotionTimeLeft, trialButton, trialIcon, trialText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
