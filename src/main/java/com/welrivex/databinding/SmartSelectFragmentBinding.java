/*
 * Binds the selection layout, whose root is a LinearLayout, to typed fields: a first-row
 * container, six SquareRelativeLayout tiles, the TextView lightsPremium and the IconTextView
 * spotifyIcon. bind searches the nine children in declaration order and stops at the first one
 * missing, so no binding is ever built from a partial layout. inflate only adds the inflation step
 * in front of bind.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.helpers.SquareRelativeLayout;

public final class SmartSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final SquareRelativeLayout garden;

  @NonNull
  public final SquareRelativeLayout lights;

  @NonNull
  public final TextView lightsPremium;

  @NonNull
  public final SquareRelativeLayout spotify;

  @NonNull
  public final IconTextView spotifyIcon;

  @NonNull
  public final SquareRelativeLayout television;

  @NonNull
  public final SquareRelativeLayout temperature;

  @NonNull
  public final SquareRelativeLayout test;

  private SmartSelectFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstLine, @NonNull SquareRelativeLayout garden,
      @NonNull SquareRelativeLayout lights, @NonNull TextView lightsPremium,
      @NonNull SquareRelativeLayout spotify, @NonNull IconTextView spotifyIcon,
      @NonNull SquareRelativeLayout television, @NonNull SquareRelativeLayout temperature,
      @NonNull SquareRelativeLayout test) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.garden = garden;
    this.lights = lights;
    this.lightsPremium = lightsPremium;
    this.spotify = spotify;
    this.spotifyIcon = spotifyIcon;
    this.television = television;
    this.temperature = temperature;
    this.test = test;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_select_fragment, parent, false);
    // Inflating detached and adding by hand keeps root equal to the inflated layout, which bind
    // expects, because an attached inflate would return the parent instead. With a null parent and
    // attachToParent true, this addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartSelectFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup currently in progress; the error path reads it after a
    // break.
    missingId: {
      id = R.id.firstLine;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.garden;
      // findChildViewById searches below rootView and returns its result through an unchecked
      // generic cast, so a view with this ID but another class fails here with ClassCastException.
      SquareRelativeLayout garden = ViewBindings.findChildViewById(rootView, id);
      if (garden == null) {
        break missingId;
      }

      id = R.id.lights;
      SquareRelativeLayout lights = ViewBindings.findChildViewById(rootView, id);
      if (lights == null) {
        break missingId;
      }

      id = R.id.lightsPremium;
      TextView lightsPremium = ViewBindings.findChildViewById(rootView, id);
      if (lightsPremium == null) {
        break missingId;
      }

      id = R.id.spotify;
      SquareRelativeLayout spotify = ViewBindings.findChildViewById(rootView, id);
      if (spotify == null) {
        break missingId;
      }

      id = R.id.spotifyIcon;
      IconTextView spotifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotifyIcon == null) {
        break missingId;
      }

      id = R.id.television;
      SquareRelativeLayout television = ViewBindings.findChildViewById(rootView, id);
      if (television == null) {
        break missingId;
      }

      id = R.id.temperature;
      SquareRelativeLayout temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.test;
      SquareRelativeLayout test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      return new SmartSelectFragmentBinding((LinearLayout) rootView, firstLine, garden, lights,
          lightsPremium, spotify, spotifyIcon, television, temperature, test);
    }
    // getResourceName gives the package-qualified form, for example a name ending in id/garden
    // when the garden tile is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
