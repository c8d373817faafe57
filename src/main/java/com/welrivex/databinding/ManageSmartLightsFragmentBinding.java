/*
 * Binds the manage_smart_lights_fragment layout: a LinearLayout root with a background layout, a
 * RecyclerView and a save button. inflate produces the tree and calls bind. bind finds the three
 * children in order and builds the holder, or throws naming the first one absent.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ManageSmartLightsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID below the root, unlike rootView, which bind only casts.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button saveButton;

  private ManageSmartLightsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bg, @NonNull RecyclerView recycler, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.bg = bg;
    this.recycler = recycler;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageSmartLightsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageSmartLightsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflation so that bind runs on the same root either way;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.manage_smart_lights_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageSmartLightsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is bg, recycler, saveButton; leaving the labeled block early jumps straight
    // to the throw.
    missingId: {
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root cast happens only here, after all three lookups succeed, so a wrong root type is
      // reported only when every child exists.
      return new ManageSmartLightsFragmentBinding((LinearLayout) rootView, bg, recycler, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
