/*
 * Gives typed access to the views of the local_music_view layout. Both inflate overloads build the
 * view tree and pass its root to bind, which finds each required child by ID and stores it with
 * the root in an immutable holder. The constructor is private, so a binding exists only through
 * bind or inflate, and a missing child throws instead of leaving a null field.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chibde.visualizer.BarVisualizer;
import com.welrivex.R;

public final class LocalMusicViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView musicNext;

  @NonNull
  public final ImageView musicPrev;

  @NonNull
  public final ImageView stopMusic;

  @NonNull
  public final BarVisualizer visualizer;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout visualizerView;

  private LocalMusicViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView musicNext,
      @NonNull ImageView musicPrev, @NonNull ImageView stopMusic,
      @NonNull BarVisualizer visualizer, @NonNull ConstraintLayout visualizerView) {
    this.rootView = rootView;
    this.musicNext = musicNext;
    this.musicPrev = musicPrev;
    this.stopMusic = stopMusic;
    this.visualizer = visualizer;
    this.visualizerView = visualizerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false leaves
    // attaching to this method; with attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.local_music_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalMusicViewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so after a break it names the child that was not
    // found; a missing musicPrev leaves id at R.id.musicPrev, and the message reports that
    // resource's name.
    missingId: {
      id = R.id.musicNext;
      ImageView musicNext = ViewBindings.findChildViewById(rootView, id);
      if (musicNext == null) {
        break missingId;
      }

      id = R.id.musicPrev;
      ImageView musicPrev = ViewBindings.findChildViewById(rootView, id);
      if (musicPrev == null) {
        break missingId;
      }

      id = R.id.stopMusic;
      ImageView stopMusic = ViewBindings.findChildViewById(rootView, id);
      if (stopMusic == null) {
        break missingId;
      }

      id = R.id.visualizer;
      BarVisualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException before any
      // binding is built.
      ConstraintLayout visualizerView = (ConstraintLayout) rootView;

      return new LocalMusicViewBinding((ConstraintLayout) rootView, musicNext, musicPrev, stopMusic,
          visualizer, visualizerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
