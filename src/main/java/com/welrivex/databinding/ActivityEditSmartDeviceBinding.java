/*
 * Gives the smart device edit screen typed handles to add and remove buttons, a device name field
 * and a toolbar layout under a ConstraintLayout root. Callers get it from inflate, which builds
 * the tree and calls bind, or from bind on an existing tree. bind checks the four ids in order and
 * throws on the first that is absent.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ActivityEditSmartDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final Button removeBtn;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private and reached only from bind. addBtn and removeBtn share the Button type, so swapping
   * them in the call would compile and wire the wrong views.
   */
  private ActivityEditSmartDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button addBtn,
      @NonNull EditText deviceName, @NonNull Button removeBtn, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.deviceName = deviceName;
    this.removeBtn = removeBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditSmartDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach and uses parent only for layout params. Attaching happens
   * afterwards via addView, so attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityEditSmartDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_smart_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditSmartDeviceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    // For a layout lacking both deviceName and toolbar, id is R.id.deviceName at the break, so
    // toolbar is neither searched nor reported.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.deviceName;
      EditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      Button removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEditSmartDeviceBinding((ConstraintLayout) rootView, addBtn, deviceName,
          removeBtn, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
