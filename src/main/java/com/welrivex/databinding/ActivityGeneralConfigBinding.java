/*
 * Gives the general settings screen typed handles to 14 child views under a RelativeLayout root:
 * three buttons, two LinearLayouts, four plain Views, three TextViews, an EditText and a SeekBar.
 * inflate builds the tree and passes it to bind, which checks every id in a fixed order before
 * calling the private constructor. Callers either receive a binding with every field set or a
 * NullPointerException naming the first absent id.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ActivityGeneralConfigBinding implements ViewBinding {
  /**
   * Kept private, and getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final LinearLayout aboutContent;

  @NonNull
  public final Button addBtn;

  /**
   * appBg and the three color fields are plain View, so only View methods are available on them
   * without a cast, and any view type with these ids satisfies bind.
   */
  @NonNull
  public final View appBg;

  @NonNull
  public final View elementsColor;

  @NonNull
  public final View eyesColor;

  @NonNull
  public final View mouthColor;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView serviceCode;

  @NonNull
  public final TextView setDefaultAppearance;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final LinearLayout settingsContent;

  /**
   * Held as SeekBar, so progress can be read or set directly.
   */
  @NonNull
  public final SeekBar speechVolume;

  @NonNull
  public final TextView version;

  /**
   * Private, and only bind calls it. Four parameters are plain View, three are Button and three
   * are TextView, so a reordering slip compiles silently. The call in bind must follow this order.
   */
  private ActivityGeneralConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull Button aboutButton, @NonNull LinearLayout aboutContent, @NonNull Button addBtn,
      @NonNull View appBg, @NonNull View elementsColor, @NonNull View eyesColor,
      @NonNull View mouthColor, @NonNull EditText name, @NonNull TextView serviceCode,
      @NonNull TextView setDefaultAppearance, @NonNull Button settingsButton,
      @NonNull LinearLayout settingsContent, @NonNull SeekBar speechVolume,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.aboutContent = aboutContent;
    this.addBtn = addBtn;
    this.appBg = appBg;
    this.elementsColor = elementsColor;
    this.eyesColor = eyesColor;
    this.mouthColor = mouthColor;
    this.name = name;
    this.serviceCode = serviceCode;
    this.setDefaultAppearance = setDefaultAppearance;
    this.settingsButton = settingsButton;
    this.settingsContent = settingsContent;
    this.speechVolume = speechVolume;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the root pick up the parent's layout params
   * without being added. addView then attaches it only on request, and needs a non-null parent.
   */
  @NonNull
  public static ActivityGeneralConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_general_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralConfigBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    // The order here sets which id is reported when several are missing. With both app_bg and
    // version absent, the break runs at app_bg, after aboutButton, aboutContent and addBtn were
    // found.
    missingId: {
      id = R.id.aboutButton;
      Button aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.aboutContent;
      LinearLayout aboutContent = ViewBindings.findChildViewById(rootView, id);
      if (aboutContent == null) {
        break missingId;
      }

      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // Ids such as app_bg use underscores while the field is appBg. The R.id constant, not the
      // field name, must match the layout.
      id = R.id.app_bg;
      View appBg = ViewBindings.findChildViewById(rootView, id);
      if (appBg == null) {
        break missingId;
      }

      id = R.id.elements_color;
      View elementsColor = ViewBindings.findChildViewById(rootView, id);
      if (elementsColor == null) {
        break missingId;
      }

      id = R.id.eyes_color;
      View eyesColor = ViewBindings.findChildViewById(rootView, id);
      if (eyesColor == null) {
        break missingId;
      }

      id = R.id.mouth_color;
      View mouthColor = ViewBindings.findChildViewById(rootView, id);
      if (mouthColor == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.serviceCode;
      TextView serviceCode = ViewBindings.findChildViewById(rootView, id);
      if (serviceCode == null) {
        break missingId;
      }

      id = R.id.set_default_appearance;
      TextView setDefaultAppearance = ViewBindings.findChildViewById(rootView, id);
      if (setDefaultAppearance == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settingsContent;
      LinearLayout settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.speechVolume;
      SeekBar speechVolume = ViewBindings.findChildViewById(rootView, id);
      if (speechVolume == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all 14 lookups found a view. rootView must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ActivityGeneralConfigBinding((RelativeLayout) rootView, aboutButton, aboutContent,
          addBtn, appBg, elementsColor, eyesColor, mouthColor, name, serviceCode,
          setDefaultAppearance, settingsButton, settingsContent, speechVolume, version);
    }
    // The int id is turned into its resource name, so the thrown message shows which entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
