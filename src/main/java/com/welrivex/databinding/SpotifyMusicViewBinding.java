/*
 * Resolves the music-player layout into typed fields: close, info, previous, pause and next
 * images, a seek bar, a track cover, info and track-name text views, and the root ConstraintLayout
 * again as spotifyView. bind performs nine ID lookups and builds the binding only if all of them
 * succeed. inflate feeds a freshly inflated root into the same bind.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrivex.R;

public final class SpotifyMusicViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSpotify;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView spotifyInfo;

  @NonNull
  public final ImageView spotifyNext;

  @NonNull
  public final ImageView spotifyPause;

  @NonNull
  public final ImageView spotifyPrev;

  @NonNull
  public final SeekBar spotifySeek;

  @NonNull
  public final ImageView spotifyTrackCover;

  @NonNull
  public final TextView spotifyTrackName;

  /**
   * Same object as rootView; it gets a public field, while rootView stays private behind
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout spotifyView;

  private SpotifyMusicViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSpotify, @NonNull TextView infoText, @NonNull ImageView spotifyInfo,
      @NonNull ImageView spotifyNext, @NonNull ImageView spotifyPause,
      @NonNull ImageView spotifyPrev, @NonNull SeekBar spotifySeek,
      @NonNull ImageView spotifyTrackCover, @NonNull TextView spotifyTrackName,
      @NonNull ConstraintLayout spotifyView) {
    this.rootView = rootView;
    this.closeSpotify = closeSpotify;
    this.infoText = infoText;
    this.spotifyInfo = spotifyInfo;
    this.spotifyNext = spotifyNext;
    this.spotifyPause = spotifyPause;
    this.spotifyPrev = spotifyPrev;
    this.spotifySeek = spotifySeek;
    this.spotifyTrackCover = spotifyTrackCover;
    this.spotifyTrackName = spotifyTrackName;
    this.spotifyView = spotifyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotifyMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotifyMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the addView below rather than by the inflater, so bind always
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.spotify_music_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotifyMusicViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break carries which ID was missing. The
    // constructor call is reached only after all nine searches succeed.
    missingId: {
      id = R.id.closeSpotify;
      ImageView closeSpotify = ViewBindings.findChildViewById(rootView, id);
      if (closeSpotify == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.spotifyInfo;
      ImageView spotifyInfo = ViewBindings.findChildViewById(rootView, id);
      if (spotifyInfo == null) {
        break missingId;
      }

      id = R.id.spotifyNext;
      ImageView spotifyNext = ViewBindings.findChildViewById(rootView, id);
      if (spotifyNext == null) {
        break missingId;
      }

      id = R.id.spotifyPause;
      ImageView spotifyPause = ViewBindings.findChildViewById(rootView, id);
      if (spotifyPause == null) {
        break missingId;
      }

      id = R.id.spotifyPrev;
      ImageView spotifyPrev = ViewBindings.findChildViewById(rootView, id);
      if (spotifyPrev == null) {
        break missingId;
      }

      id = R.id.spotifySeek;
      // If the view with this ID is not a SeekBar, the unchecked generic result fails here with
      // ClassCastException rather than through the missing-ID path.
      SeekBar spotifySeek = ViewBindings.findChildViewById(rootView, id);
      if (spotifySeek == null) {
        break missingId;
      }

      id = R.id.spotifyTrackCover;
      ImageView spotifyTrackCover = ViewBindings.findChildViewById(rootView, id);
      if (spotifyTrackCover == null) {
        break missingId;
      }

      id = R.id.spotifyTrackName;
      TextView spotifyTrackName = ViewBindings.findChildViewById(rootView, id);
      if (spotifyTrackName == null) {
        break missingId;
      }

      // The root is taken directly instead of searched, since findChildViewById only looks through
      // descendants of rootView. This step cannot break.
      ConstraintLayout spotifyView = (ConstraintLayout) rootView;

      return new SpotifyMusicViewBinding((ConstraintLayout) rootView, closeSpotify, infoText,
          spotifyInfo, spotifyNext, spotifyPause, spotifyPrev, spotifySeek, spotifyTrackCover,
          spotifyTrackName, spotifyView);
    }
    // For example, with spotifyPause absent, id still holds R.id.spotifyPause, and the lookups for
    // spotifyPrev onward never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
