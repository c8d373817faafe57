/*
 * Holds typed references to the special_offer_alert layout: a ConstraintLayout root containing
 * head, content and bottom containers, cancel and shop buttons, and text views for the price cut
 * and the time left. bind is the single point where views are resolved. The inflate overloads only
 * produce a root and forward it, so both paths share the same checks and error message.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class SpecialOfferAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camel-cased from the layout IDs, so bottomBox comes from R.id.bottom_box, just
   * as offerContent and specialOfferTimeLeft come from underscore IDs.
   */
  @NonNull
  public final LinearLayout bottomBox;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonShop;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final LinearLayout offerContent;

  @NonNull
  public final TextView priceCutTV;

  @NonNull
  public final TextView specialOfferTimeLeft;

  private SpecialOfferAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBox, @NonNull Button buttonCancel, @NonNull Button buttonShop,
      @NonNull LinearLayout head, @NonNull LinearLayout offerContent, @NonNull TextView priceCutTV,
      @NonNull TextView specialOfferTimeLeft) {
    this.rootView = rootView;
    this.bottomBox = bottomBox;
    this.buttonCancel = buttonCancel;
    this.buttonShop = buttonShop;
    this.head = head;
    this.offerContent = offerContent;
    this.priceCutTV = priceCutTV;
    this.specialOfferTimeLeft = specialOfferTimeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialOfferAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialOfferAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's own ConstraintLayout. An attached inflate
    // would return the parent, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.special_offer_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialOfferAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bottom_box, buttonCancel, buttonShop, head, offer_content,
    // priceCutTV, special_offer_time_left. When several views are absent, only the first in this
    // order is reported.
    missingId: {
      id = R.id.bottom_box;
      LinearLayout bottomBox = ViewBindings.findChildViewById(rootView, id);
      if (bottomBox == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonShop;
      Button buttonShop = ViewBindings.findChildViewById(rootView, id);
      if (buttonShop == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.offer_content;
      LinearLayout offerContent = ViewBindings.findChildViewById(rootView, id);
      if (offerContent == null) {
        break missingId;
      }

      id = R.id.priceCutTV;
      TextView priceCutTV = ViewBindings.findChildViewById(rootView, id);
      if (priceCutTV == null) {
        break missingId;
      }

      id = R.id.special_offer_time_left;
      TextView specialOfferTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferTimeLeft == null) {
        break missingId;
      }

      return new SpecialOfferAlertBinding((ConstraintLayout) rootView, bottomBox, buttonCancel,
          buttonShop, head, offerContent, priceCutTV, specialOfferTimeLeft);
    }
    // This line is reached only through a break, so id is always one of the seven IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
