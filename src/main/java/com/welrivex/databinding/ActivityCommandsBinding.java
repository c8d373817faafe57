/*
 * Gives the commands list screen typed handles to an add button, a loader layout and a
 * RecyclerView, all found under one RelativeLayout root. inflate builds the layout and passes the
 * root to bind, which resolves the three ids in order and either constructs the binding or throws.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ActivityCommandsBinding implements ViewBinding {
  /**
   * Private, and getRoot returns it as RelativeLayout, which is also the type bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final RecyclerView recycler;

  private ActivityCommandsBinding(@NonNull RelativeLayout rootView, @NonNull Button addBtn,
      @NonNull LinearLayout loader, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.loader = loader;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only provides layout params during inflation. The root joins the parent only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityCommandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_commands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    // If only recycler is missing, addBtn and loader are found first, the break leaves id at
    // R.id.recycler, and that name goes into the message.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ActivityCommandsBinding((RelativeLayout) rootView, addBtn, loader, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
