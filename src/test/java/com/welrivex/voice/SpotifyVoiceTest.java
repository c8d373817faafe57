package com.welrivex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralvovio.framework.FD;
import com.spotify.protocol.types.PlayerState;
import com.welrivex.Vision;
import com.welrivex.modules.SpotifyModule;

import org.junit.Test;

import java.time.Duration;

public class SpotifyVoiceTest extends VoiceTest {

    /** The stand-in remote's player state, as the app is subscribed to it. */
    private PlayerState player() {
        // Null once Spotify is stopped, as the stop step below waits for.
        return SpotifyModule.instance().playerStateLiveData().getValue();
    }

    /** The track the player has loaded, once it is this one. */
    private String plays(String uri) {
        // until gives up silently after 30 s. The return value then carries whatever is loaded, so
        // the caller's assertEquals reports the mismatch.
        until(() -> player() != null && player().track != null && uri.equals(player().track.uri));
        return player() == null || player().track == null ? null : player().track.uri;
    }

    /** Premium, so no premium prompt pauses Spotify: set once the app's sync 3 min after start is done. */
    private void premium() {
        // Advances the main looper's clock by 3 minutes so the delayed sync is due, then waits for
        // lastSync to change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        String synced = Vision.lastSync();
        until(() -> !Vision.lastSync().equals(synced));
        FD.prefs().set("premium", true);
    }

    @Test
    public void playsAndControlsSpotifyByVoice() {
        start(0);
        premium();

        // any words after the play word: a track search
        say("play last train home");
        assertTrue(hears("says: Playing Last Train Home"));
        assertEquals("spotify:track:tr2#1", plays("spotify:track:tr2#1"));
        assertFalse(player().isPaused);
        assertEquals(View.VISIBLE, host.find("spotifyView").getVisibility());

        // while Spotify plays the assistant does not listen: the user pauses on the mini-player
        host.tap("spotifyPause");
        assertTrue(player().isPaused);
        say("next");
        assertEquals("spotify:track:tr2#2", plays("spotify:track:tr2#2"));
        say("previous");
        assertEquals("spotify:track:tr2#1", plays("spotify:track:tr2#1"));
        // until never fails on its own, so the assertTrue that follows is what makes a timeout
        // fail the test.
        until(host::listening);
        assertTrue(host.listening());
        say("resume");
        until(() -> !player().isPaused);
        assertFalse(player().isPaused);

        host.tap("spotifyPause");
        say("stop spotify");
        until(() -> player() == null);
        assertNull(player());
        assertEquals(View.GONE, host.find("spotifyView").getVisibility());
        // connecting again finds the paused track and listens on
        say("connect spotify");
        assertEquals("spotify:track:tr2#1", plays("spotify:track:tr2#1"));
        until(host::listening);
        assertTrue(host.listening());
    }

    @Test
    public void phraseFormPicksAlbumArtistPlaylistOrTrack() {
        start(1);
        premium();

        say("puść szare miasto album");
        assertTrue(hears("says: Odtwarzam album Szare Miasto"));
        assertEquals("spotify:album:al3#1", plays("spotify:album:al3#1"));
        say("puść wykonawcę kompas północ");
        assertEquals("spotify:artist:ar3#1", plays("spotify:artist:ar3#1"));
        say("puść playlistę wieczorny relaks");
        assertEquals("spotify:playlist:pl3#1", plays("spotify:playlist:pl3#1"));
        say("puść piosenkę deszczowy poranek");
        assertEquals("spotify:track:tr4#1", plays("spotify:track:tr4#1"));
        say("puść utwór xyz");
        assertTrue(hears("says: Nie udało się znaleźć utworu xyz"));
        // Read directly rather than through plays: a failed search must leave the previous track
        // loaded, and no change is awaited.
        assertEquals("spotify:track:tr4#1", player().track.uri);
        // an ampersand stays part of the searched words
        say("puść the paper lanterns & last train home");
        assertEquals("spotify:track:tr2#1", plays("spotify:track:tr2#1"));
    }
}
