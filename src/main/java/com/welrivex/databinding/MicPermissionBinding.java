/*
 * Binds the mic_permission layout, which has no child views by ID. The root LinearLayout is
 * exposed both through getRoot and as the micPermission field.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welrivex.R;

public final class MicPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout micPermission;

  private MicPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout micPermission) {
    this.rootView = rootView;
    this.micPermission = micPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mic_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicPermissionBinding bind(@NonNull View rootView) {
    // No lookup touches rootView here, and casting null succeeds, so without this check a null
    // root would give a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so micPermission and getRoot always agree.
    LinearLayout micPermission = (LinearLayout) rootView;

    return new MicPermissionBinding((LinearLayout) rootView, micPermission);
  }
}
