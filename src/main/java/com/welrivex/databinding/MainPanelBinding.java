/*
 * Binds the main_panel layout, whose root is a LinearLayout holding a calendar, a clock and an
 * EdgeRecycler. inflate creates the tree and delegates to bind. bind resolves the three children
 * in a fixed order and throws on the first one absent. The root is then wrapped twice: as
 * rootView, returned by getRoot, and as the public panel field.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.iigo.library.ClockView;
import com.welrivex.R;
import com.welrivex.helpers.EdgeRecycler;

public final class MainPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompactCalendarView calendar;

  @NonNull
  public final ClockView clockView;

  @NonNull
  public final EdgeRecycler conversationHistory;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout panel;

  private MainPanelBinding(@NonNull LinearLayout rootView, @NonNull CompactCalendarView calendar,
      @NonNull ClockView clockView, @NonNull EdgeRecycler conversationHistory,
      @NonNull LinearLayout panel) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.clockView = clockView;
    this.conversationHistory = conversationHistory;
    this.panel = panel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; when attachToParent is true it is added
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPanelBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run calendar, clockView, conversationHistory; a break skips the construction
    // below and lands on the throw, with id still set to the failed lookup.
    missingId: {
      id = R.id.calendar;
      CompactCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.clockView;
      ClockView clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.conversationHistory;
      EdgeRecycler conversationHistory = ViewBindings.findChildViewById(rootView, id);
      if (conversationHistory == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all three
      // children were found.
      LinearLayout panel = (LinearLayout) rootView;

      return new MainPanelBinding((LinearLayout) rootView, calendar, clockView, conversationHistory,
          panel);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message reads
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
