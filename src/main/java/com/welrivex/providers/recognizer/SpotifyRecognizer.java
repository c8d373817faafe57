/*
 * Turns spoken phrases into Spotify actions. recognize reloads the trigger lists, then tries
 * connect and the album, artist, playlist and track play patterns, and only while SpotifyModule
 * reports a subscription tries next, previous, pause, resume and stop, stopping at the first
 * handler that takes the phrase. Play handlers pull the search text out with whole-query regular
 * expressions, search through SpotifyAPI, speak the first result's name and start it with
 * playAndSubscribe. Replies go to the user through the shared VisionResponse.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.protocol.types.Album;
import com.spotify.protocol.types.Artist;
import com.spotify.protocol.types.Track;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.SpotifyAPI;
import com.welrivex.api.spotify.SpotifySearchAlbumResponse;
import com.welrivex.api.spotify.SpotifySearchArtistResponse;
import com.welrivex.api.spotify.SpotifySearchPlaylistsResponse;
import com.welrivex.api.spotify.SpotifySearchTrackResponse;
import com.welrivex.modules.SpotifyModule;
import com.welrivex.providers.VisionResponse;
import com.welrivex.render.ActivationIcons;
import com.welrivex.services.CoreService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class SpotifyRecognizer extends BaseRecognizer {

    private String[] connectTriggers;
    /**
     * Held as one pipe-joined string, not an array, so it drops straight into the regex
     * alternation used by every play pattern.
     */
    private String playTriggers;
    private String[] nextTriggers;
    private String[] prevTriggers;
    private String[] pauseTriggers;
    private String[] resumeTriggers;
    private String[] stopTriggers;

    @Inject
    public SpotifyRecognizer(@ApplicationContext Context context, VisionResponse visionResponse) {
        super(context, visionResponse);
    }

    /**
     * The triggers of the language chosen now, which may have changed since the last phrase.
     */
    private void loadTriggers() {
        connectTriggers = context.getResources().getStringArray(R.array.spotifyConnectTriggers);
        // Triggers are joined without escaping, so any regex metacharacter in a trigger acts as
        // regex syntax.
        playTriggers = TextUtils.join("|", context.getResources().getStringArray(R.array.spotifyPlayTriggers));
        nextTriggers = context.getResources().getStringArray(R.array.spotifyNextTriggers);
        prevTriggers = context.getResources().getStringArray(R.array.spotifyPrevTriggers);
        pauseTriggers = context.getResources().getStringArray(R.array.spotifyPauseTriggers);
        resumeTriggers = context.getResources().getStringArray(R.array.spotifyResumeTriggers);
        stopTriggers = context.getResources().getStringArray(R.array.spotifyStopTriggers);
    }

    @Override
    public boolean recognize(String query) {
        query = query.toLowerCase();
        loadTriggers();

        // Connect is tried before the play patterns, so a connect phrase is never searched as
        // music.
        if (this.connect(query)) {
            return true;
        }

        if (this.tryAlbum(query)) {
            return true;
        }

        if (this.tryArtist(query)) {
            return true;
        }

        if (this.tryPlaylist(query)) {
            return true;
        }

        if (this.tryTrack(query)) {
            return true;
        }

        Log.i("Spotify", "subscribed: " + SpotifyModule.instance().isSubscribed());

        // Without a subscription, next, previous, pause, resume and stop phrases all fall through
        // to false.
        if (!SpotifyModule.instance().isSubscribed()) {
            return false;
        }


        if (this.tryNext(query)) {
            return true;
        }

        if (this.tryPrev(query)) {
            return true;
        }

        if (this.tryPause(query)) {
            return true;
        }


        if (this.tryResume(query)) {
            return true;
        }

        if (this.tryStop(query)) {
            return true;
        }

        return false;
    }

    private boolean tryNext(String query) {
        String found = strictFindSentence(nextTriggers, query);
        if (found == null) return false;

        // Next, previous and resume set the activation icon to READY before commanding the player.
        ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.READY);
        SpotifyModule.instance().next();

        return true;
    }

    private boolean tryPrev(String query) {
        String found = strictFindSentence(prevTriggers, query);
        if (found == null) return false;

        ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.READY);
        SpotifyModule.instance().prev();

        return true;
    }

    private boolean tryPause(String query) {
        String found = strictFindSentence(pauseTriggers, query);
        if (found == null) return false;

        // Pause and stop leave the activation icon as it is.
        SpotifyModule.instance().toggleState(false);

        return true;
    }


    private boolean tryResume(String query) {
        String found = strictFindSentence(resumeTriggers, query);
        if (found == null) return false;

        ActivationIcons.recognitionStatus(ActivationIcons.IconStatus.READY);
        SpotifyModule.instance().toggleState(true);

        return true;
    }

    private boolean tryStop(String query) {
        String found = strictFindSentence(stopTriggers, query);
        if (found == null) return false;

        SpotifyModule.instance().stop();

        return true;
    }

    /**
     * Checks only that a Context exists and that the Spotify app is installed, via
     * SpotifyAppRemote; it does not check a live connection. With the app missing the user is told
     * so.
     */
    private boolean spotifyConnected() {
        if (context == null) {
            return false; // something goes wrong
        }

        if (!SpotifyAppRemote.isSpotifyInstalled(context)) {
            visionResponse.onVisionResponse(context.getString(R.string.do_not_have_spotify));
            return false;
        }

        return true;
    }

    private boolean connect(String query) {
        String found = strictFindSentence(connectTriggers, query);
        if (found == null) return false;

        // A connect phrase is consumed even when Spotify is missing: the reply was already spoken,
        // so true is returned without connecting.
        if (!this.spotifyConnected()) {
            return true;
        }

        SpotifyModule.instance().connectAndSubscribe();
        CoreService.listenForce();

        return true;
    }

    private boolean tryAlbum(String query) {
        // matches() needs the whole query to fit. If 'play' is a trigger, 'play album blue' gives
        // group 3 'blue'.
        final Matcher firstMatcher = Pattern.compile("(" + playTriggers + ")\\s(album)\\s(.*)").matcher(query);
        if (firstMatcher.matches()) {
            this.playAlbum(firstMatcher.group(3));
            return true;
        }

        // if sentence was reverted
        final Matcher secondMatcher = Pattern.compile("(" + playTriggers + ")\\s(.*)\\s(album)").matcher(query);
        if (secondMatcher.matches()) {
            this.playAlbum(secondMatcher.group(2));
            return true;
        }

        return false;
    }

    private boolean tryPlaylist(String query) {
        // The keyword spellings are fixed here, not read from resources, so a new spelling must go
        // into both patterns.
        final Matcher firstMatcher = Pattern.compile("(" + playTriggers + ")\\s(playlist|playliste|playlistę|plejliste)\\s(.*)").matcher(query);
        if (firstMatcher.matches()) {
            this.playPlaylist(firstMatcher.group(3));
            return true;
        }

        // if sentence was reverted
        final Matcher secondMatcher = Pattern.compile("(" + playTriggers + ")\\s(.*)\\s(playlist|playliste|playlistę|plejliste)").matcher(query);
        if (secondMatcher.matches()) {
            this.playPlaylist(secondMatcher.group(2));
            return true;
        }

        return false;
    }

    private boolean tryTrack(String query) {
        final Matcher firstMatcher = Pattern.compile("(" + playTriggers + ")\\s(track|utwór|piosenke|piosenkę)\\s(.*)").matcher(query);
        if (firstMatcher.matches()) {
            this.playTrack(firstMatcher.group(3));
            return true;
        }

        // if sentence was reverted
        final Matcher secondMatcher = Pattern.compile("(" + playTriggers + ")\\s(.*)\\s(track|utwór|piosenke|piosenkę)").matcher(query);
        if (secondMatcher.matches()) {
            this.playTrack(secondMatcher.group(2));
            return true;
        }

        // only play trigger
        final Matcher thirdMatcher = Pattern.compile("(" + playTriggers + ")\\s(.*)").matcher(query);
        if (thirdMatcher.matches()) {
            this.playTrack(thirdMatcher.group(2));
            return true;
        }

        return false;
    }

    private boolean tryArtist(String query) {
        final Matcher firstMatcher = Pattern.compile("(" + playTriggers + ")\\s(artist|wykonawcę|artystę)\\s(.*)").matcher(query);
        if (firstMatcher.matches()) {
            this.playArtist(firstMatcher.group(3));
            return true;
        }

        // if sentence was reverted
        final Matcher secondMatcher = Pattern.compile("(" + playTriggers + ")\\s(.*)\\s(artist|wykonawcę|artystę)").matcher(query);
        if (secondMatcher.matches()) {
            this.playArtist(secondMatcher.group(2));
            return true;
        }

        return false;
    }

    private void playAlbum(String text) {
        SpotifyAPI.searchAlbum(text, (SpotifySearchAlbumResponse response) -> {
            // A null response or empty list speaks a not-found reply quoting the searched text;
            // otherwise only the first result is used.
            if (response == null || response.albums().size() == 0) {
                visionResponse.onVisionResponse(
                        context.getString(R.string.spotify_album_not_found, text)
                );

                return;
            }

            Album foundAlbum = response.albums().get(0);

            Vision.LOG("SPOTIFY-PLAY: " + text);
            Log.i("album", foundAlbum.toString());

            visionResponse.onVisionResponse(
                    context.getString(R.string.spotify_playing_album, foundAlbum.name)
            );
            // The spoken name comes from the result, not the query, so the user hears what was
            // picked.
            SpotifyModule.instance().playAndSubscribe(foundAlbum.uri);
        });
    }

    private void playArtist(String text) {
        // Stops after the not-installed reply from spotifyConnected; no search is made.
        if (!this.spotifyConnected()) {
            return;
        }

        SpotifyAPI.searchArtist(text, (SpotifySearchArtistResponse response) -> {
            if (response == null || response.artists().size() == 0) {
                visionResponse.onVisionResponse(
                        context.getString(R.string.spotify_artist_not_found, text)
                );

                return;
            }

            Artist foundArtist = response.artists().get(0);

            Vision.LOG("SPOTIFY-PLAY: " + text);
            Log.i("artist", foundArtist.toString());

            visionResponse.onVisionResponse(
                    context.getString(R.string.spotify_playing_artist, foundArtist.name)
            );
            SpotifyModule.instance().playAndSubscribe(foundArtist.uri);
        });
    }

    private void playPlaylist(String text) {
        if (!this.spotifyConnected()) {
            return;
        }

        SpotifyAPI.searchPlaylist(text, (SpotifySearchPlaylistsResponse response) -> {
            if (response == null || response.playlists().size() == 0) {
                visionResponse.onVisionResponse(
                        context.getString(R.string.spotify_playlist_not_found, text)
                );

                return;
            }

            // Playlist results are read as Album objects, taking name and uri from them as the
            // other paths do.
            Album foundPlaylist = response.playlists().get(0);

            Vision.LOG("SPOTIFY-PLAY: " + text);
            Log.i("playlist", foundPlaylist.toString());

            visionResponse.onVisionResponse(
                    context.getString(R.string.spotify_playing_playlist, foundPlaylist.name)
            );
            SpotifyModule.instance().playAndSubscribe(foundPlaylist.uri);
        });
    }

    private void playTrack(String text) {
        if (!this.spotifyConnected()) {
            return;
        }

        SpotifyAPI.searchTrack(text, (SpotifySearchTrackResponse response) -> {
            if (response == null || response.tracks().size() == 0) {
                visionResponse.onVisionResponse(
                        context.getString(R.string.spotify_track_not_found, text)
                );

                return;
            }

            Track foundTrack = response.tracks().get(0);

            Vision.LOG("SPOTIFY-PLAY: " + text);
            Log.i("track", foundTrack.toString());

            visionResponse.onVisionResponse(
                    context.getString(R.string.spotify_playing_track, foundTrack.name)
            );
            SpotifyModule.instance().playAndSubscribe(foundTrack.uri);
        });
    }
}
