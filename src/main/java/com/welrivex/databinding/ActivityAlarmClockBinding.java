/*
 * Gives the alarm clock screen typed, non-null handles to its five child views, so callers use
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind, and bind can also be called on a tree inflated elsewhere. bind resolves the ids
 * one by one, then either returns a complete binding or throws naming the first id it could not
 * find, so a returned instance never has a null field.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class ActivityAlarmClockBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final EditText content;

  @NonNull
  public final TextView responseTitle;

  @NonNull
  public final Switch switchButton;

  private ActivityAlarmClockBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull TextView alarmTime, @NonNull EditText content, @NonNull TextView responseTitle,
      @NonNull Switch switchButton) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.alarmTime = alarmTime;
    this.content = content;
    this.responseTitle = responseTitle;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so parent only supplies layout params for the
   * root, and the root is added by hand afterwards. If attachToParent is true, parent must not be
   * null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alarm_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmClockBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = ViewBindings.findChildViewById(rootView, id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.responseTitle;
      TextView responseTitle = ViewBindings.findChildViewById(rootView, id);
      if (responseTitle == null) {
        break missingId;
      }

      id = R.id.switch_button;
      Switch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a LinearLayout, such as a root
      // from another layout.
      return new ActivityAlarmClockBinding((LinearLayout) rootView, addBtn, alarmTime, content,
          responseTitle, switchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
