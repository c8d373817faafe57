/*
 * Exposes the toolbar layout's ConstraintLayout root and its children as typed fields: five
 * IconTextView icons (back, info, more, refresh, tutorial), a logo image and a title text. bind
 * checks seven child IDs in order and also publishes the root itself as toolbar. inflate hands
 * either a detached root or a manually attached one to the same bind.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconTextView backIcon;

  @NonNull
  public final IconTextView infoIcon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final IconTextView moreIcon;

  @NonNull
  public final IconTextView refreshIcon;

  @NonNull
  public final TextView title;

  /**
   * Same object as rootView, taken in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final IconTextView tutorialIcon;

  private ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull IconTextView backIcon,
      @NonNull IconTextView infoIcon, @NonNull ImageView logo, @NonNull IconTextView moreIcon,
      @NonNull IconTextView refreshIcon, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar, @NonNull IconTextView tutorialIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.infoIcon = infoIcon;
    this.logo = logo;
    this.moreIcon = moreIcon;
    this.refreshIcon = refreshIcon;
    this.title = title;
    this.toolbar = toolbar;
    this.tutorialIcon = tutorialIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps root as the toolbar layout's own root, because an
    // attached inflate would return the parent view instead.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIcon;
      IconTextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      IconTextView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.moreIcon;
      IconTextView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.refreshIcon;
      IconTextView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Sits between the title and tutorialIcon lookups and leaves id unchanged, because it cannot
      // fail: taking the root needs no search, and findChildViewById only looks among descendants.
      ConstraintLayout toolbar = (ConstraintLayout) rootView;

      id = R.id.tutorialIcon;
      IconTextView tutorialIcon = ViewBindings.findChildViewById(rootView, id);
      // Reached only if all earlier views exist, so a layout missing both title and tutorialIcon
      // reports title.
      if (tutorialIcon == null) {
        break missingId;
      }

      return new ToolbarBinding((ConstraintLayout) rootView, backIcon, infoIcon, logo, moreIcon,
          refreshIcon, title, toolbar, tutorialIcon);
    }
    // The message uses the resource's full name, for example one ending in id/logo when the logo
    // image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
