/*
 * Binds the menu_header layout, a RelativeLayout root holding a name label and a premium promotion
 * area with timer and price-cut labels. inflate builds the tree and calls bind. bind checks four
 * children in order and stops at the first that is absent. The resulting holder is immutable and
 * only reachable through these factories.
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

public final class MenuHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * A RelativeLayout found among the root's descendants; the two labels after it are separate
   * lookups and are not required to sit inside it.
   */
  @NonNull
  public final RelativeLayout premiumPromotion;

  @NonNull
  public final TextView premiumTimer;

  @NonNull
  public final TextView priceCut;

  private MenuHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull RelativeLayout premiumPromotion, @NonNull TextView premiumTimer,
      @NonNull TextView priceCut) {
    this.rootView = rootView;
    this.name = name;
    this.premiumPromotion = premiumPromotion;
    this.premiumTimer = premiumTimer;
    this.priceCut = priceCut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation, so parent must not be
    // null in that case.
    View root = inflater.inflate(R.layout.menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked as name, premiumPromotion, premiumTimer, priceCut; if both premiumTimer
    // and priceCut are absent, only premiumTimer is reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premiumPromotion;
      RelativeLayout premiumPromotion = ViewBindings.findChildViewById(rootView, id);
      if (premiumPromotion == null) {
        break missingId;
      }

      id = R.id.premiumTimer;
      TextView premiumTimer = ViewBindings.findChildViewById(rootView, id);
      if (premiumTimer == null) {
        break missingId;
      }

      id = R.id.priceCut;
      TextView priceCut = ViewBindings.findChildViewById(rootView, id);
      if (priceCut == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout throws ClassCastException
      // only after all four lookups pass.
      return new MenuHeaderBinding((RelativeLayout) rootView, name, premiumPromotion, premiumTimer,
          priceCut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
