/*
 * Binds the premium_header layout: a RelativeLayout root with a promotion area and two labels.
 * bind first casts the root, then finds three children in order, throwing on the first missing
 * one. The root is stored twice, as rootView for getRoot and as the public premiumHeader field.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class PremiumHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout premiumHeader;

  @NonNull
  public final RelativeLayout premiumPromotion;

  @NonNull
  public final TextView premiumSubtitle;

  @NonNull
  public final TextView priceCut;

  private PremiumHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout premiumHeader, @NonNull RelativeLayout premiumPromotion,
      @NonNull TextView premiumSubtitle, @NonNull TextView priceCut) {
    this.rootView = rootView;
    this.premiumHeader = premiumHeader;
    this.premiumPromotion = premiumPromotion;
    this.premiumSubtitle = premiumSubtitle;
    this.priceCut = priceCut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumHeaderBinding bind(@NonNull View rootView) {
    // Left unassigned here, yet every break follows an assignment, so Java accepts its use in the
    // throw after the block.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when children are also missing.
      RelativeLayout premiumHeader = (RelativeLayout) rootView;

      // Checks run premiumPromotion, premiumSubtitle, priceCut; the first absent child ends the
      // block with id pointing at it.
      id = R.id.premiumPromotion;
      RelativeLayout premiumPromotion = ViewBindings.findChildViewById(rootView, id);
      if (premiumPromotion == null) {
        break missingId;
      }

      id = R.id.premiumSubtitle;
      TextView premiumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumSubtitle == null) {
        break missingId;
      }

      id = R.id.priceCut;
      TextView priceCut = ViewBindings.findChildViewById(rootView, id);
      if (priceCut == null) {
        break missingId;
      }

      // premiumHeader and rootView are the same object, passed under two names.
      return new PremiumHeaderBinding((RelativeLayout) rootView, premiumHeader, premiumPromotion,
          premiumSubtitle, priceCut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
