/*
 * Binds the face appearance screen: its ConstraintLayout root and one required RelativeLayout
 * child, faceaParent. inflate builds the layout and calls bind, which returns the binding or
 * throws NullPointerException naming faceaParent.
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

public final class ActivityFaceAppearenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, the type findChildViewById is asked to return in bind. A view of
   * another type with this id fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout faceaParent;

  private ActivityFaceAppearenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout faceaParent) {
    this.rootView = rootView;
    this.faceaParent = faceaParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceAppearenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, which the root is added to after inflating
   * with attachToRoot false.
   */
  @NonNull
  public static ActivityFaceAppearenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_face_appearence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceAppearenceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    missingId: {
      id = R.id.faceaParent;
      RelativeLayout faceaParent = ViewBindings.findChildViewById(rootView, id);
      if (faceaParent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityFaceAppearenceBinding((ConstraintLayout) rootView, faceaParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
