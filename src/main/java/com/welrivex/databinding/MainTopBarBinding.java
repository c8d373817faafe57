/*
 * Binds the main_top_bar layout: a RelativeLayout root with a time label, menu and mute icons, and
 * a recognizeIcon view. bind checks the children one at a time, keeping the ID of each check in
 * id. The root cast sits between the first and second lookups. Every field is final and set once
 * in the private constructor.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class MainTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final RelativeLayout mainTopBar;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView muteIcon;

  /**
   * Declared as plain View, so any widget class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View recognizeIcon;

  private MainTopBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView currentTime,
      @NonNull RelativeLayout mainTopBar, @NonNull ImageView menuIcon, @NonNull ImageView muteIcon,
      @NonNull View recognizeIcon) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.mainTopBar = mainTopBar;
    this.menuIcon = menuIcon;
    this.muteIcon = muteIcon;
    this.recognizeIcon = recognizeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTopBarBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a check breaks out, id names the child that was
    // missing.
    missingId: {
      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      // Because this cast comes after the currentTime lookup, a missing currentTime yields
      // NullPointerException even if the root is also the wrong type; otherwise a
      // non-RelativeLayout root throws ClassCastException here, before the icons are checked.
      RelativeLayout mainTopBar = (RelativeLayout) rootView;

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.muteIcon;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.recognizeIcon;
      View recognizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (recognizeIcon == null) {
        break missingId;
      }

      return new MainTopBarBinding((RelativeLayout) rootView, currentTime, mainTopBar, menuIcon,
          muteIcon, recognizeIcon);
    }
    // The thrown message carries the resource name, for example the menuIcon entry when that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
