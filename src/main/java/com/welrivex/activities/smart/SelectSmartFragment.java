/*
 * Shows the menu of smart categories. Lights opens SmartLightsFragment, but onResume dims and
 * disables it and shows an overlay unless Vision.isPremiumSmart is true. The Spotify tile's alpha
 * records the connection state: spotifyState sets 1 when connected and 0.5 otherwise. That state
 * is read once on view creation and again after each connect attempt. A tap on a connected tile
 * opens a management dialog; any other tap connects first.
 */
package com.welrivex.activities.smart;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.joanzapata.iconify.widget.IconTextView;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.android.appremote.api.error.NotLoggedInException;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.HelpFragment;
import com.welrivex.modules.SpotifyModule;

public class SelectSmartFragment extends BaseFragment {
  /**
   * Overlay shown only while the lights option is locked.
   */
  private View lightsPremium;
  private View lights;
  private View spotify;
  private IconTextView spotifyIcon;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.smart_select_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    lightsPremium = view.findViewById(R.id.lightsPremium);
    lights = view.findViewById(R.id.lights);
    spotify = view.findViewById(R.id.spotify);

    View television = view.findViewById(R.id.television);
    View temperature = view.findViewById(R.id.temperature);
    View garden = view.findViewById(R.id.garden);
    spotifyIcon = view.findViewById(R.id.spotifyIcon);

    Vision.colorElement(lights, true);
    Vision.colorElement(television, true);
    Vision.colorElement(temperature, true);
    Vision.colorElement(garden, true);
    Vision.colorElement(spotify, true);

    // onResume disables this view while it is locked, so clicks are ignored until premium is
    // active.
    lights.setOnClickListener(v -> replaceFragment(new SmartLightsFragment()));
    spotify.setOnClickListener(v -> connectToSpotify());

    // Fetches the initial connection state through the same callback that connect attempts use.
    SpotifyModule.instance().isConnected(this::spotifyState);
  }

  private void connectToSpotify() {
    // The context is null once the fragment is detached, and every alert below needs it.
    if (getContext() == null) {
      return;
    }

    if (!SpotifyAppRemote.isSpotifyInstalled(getContext())) {
      Alerts.installSpotify(getContext());
      return;
    }

    // spotifyState assigns only 1F or 0.5F, so this exact comparison treats the tile's alpha as
    // the connected flag.
    if (spotify.getAlpha() == 1F) {
      manageSpotifyConnection();
      return;
    }

    // Cleared in the callback after the state is updated, whatever the result.
    loading(true);

    SpotifyModule.instance().connectOnly((success, error) -> {
      spotifyState(success, error);
      loading(false);

      // Success shows the help alert; NotLoggedInException asks the user to log in; any other
      // error shows a generic alert.
      if (success) {
        Alerts.showSpotifyHelp(getActivity());
      } else {
        if (error instanceof NotLoggedInException) {
          Alerts.loginSpotify(getActivity());
        } else {
          Alerts.error(getContext(), R.string.problem_spofity);
        }
      }
    });
  }

  private void manageSpotifyConnection() {
    // The options come from a string array, and the click handler acts by position in that array.
    ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(
            getContext(),
            R.layout.dialog_list_item,
            R.id.title,
            getResources().getStringArray(R.array.spotify_connection_options));

    AlertDialog alert = new AlertDialog.Builder(getContext())
            .setTitle(R.string.manage_spotify_connection)
            .setAdapter(modeAdapter, (dialog, which) -> {
              Log.i("AA", which + "");

              // Position 1 opens the command help and position 2 the disconnect prompt; other
              // positions do nothing.
              if (which == 1) {
                showSpotifyCommands();
              }

              if (which == 2) {
                Alerts.disconnectSpotify(getContext());
              }
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
            })
            .show();

    // The list view is styled after show; the empty header and footer views add dividers above the
    // first option and below the last.
    ListView listView = alert.getListView();
    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
    listView.addHeaderView(new View(getContext())); // header
    listView.addFooterView(new View(getContext())); // footer
    listView.setFooterDividersEnabled(true);
    listView.setFooterDividersEnabled(true);
    listView.setDividerHeight(2);
  }

  private void showSpotifyCommands() {
    // Added on top of the current fragment and put on the back stack, so Back returns to this
    // menu.
    getFragmentManager().beginTransaction()
            .add(R.id.fragmentContainer, HelpFragment.getInstance("spotify", false))
            .addToBackStack("")
            .commit();
  }

  private void spotifyState(boolean success, Throwable error) {
    // The callback can arrive after the fragment has left its activity, when the views should no
    // longer be touched.
    if (getContext() == null || !isAdded()) {
      return;
    }

    spotifyIcon.setTextColor(ContextCompat.getColor(getContext(), success ? R.color.spotify : R.color.white));
    spotify.setAlpha(success ? 1F : 0.5F);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Checked on every resume, so an unlock made elsewhere takes effect on return.
    boolean isLocked = !Vision.isPremiumSmart();

    lightsPremium.setVisibility(isLocked ? View.VISIBLE : View.GONE);
    lights.setAlpha(isLocked ? 0.5F : 1F);
    lights.setEnabled(!isLocked);
  }
}
