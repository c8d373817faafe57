package com.welrivex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicVoiceTest extends VoiceTest {
    private MediaPlayer player;

    @Before
    public void watchPlayer() {
        // Keeps the latest MediaPlayer the app creates, so player is always the newest one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    @Test
    public void playsAndStopsLocalMusic() {
        host.addSong("Morning Walk");
        start(0);

        // the app asks to read the music, the user allows it, and it plays (not Spotify's "play X")
        say("play music");
        // The permission is asked for, granted, and the command goes on to play.
        assertTrue(hears("says: I need permission to read your music first"));
        assertTrue(hears("says: Playing music"));
        until(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, host.find("visualizerView").getVisibility());

        say("stop music");
        assertTrue(hears("says: Stopping the music"));
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, host.find("visualizerView").getVisibility());

        say("play some music");
        until(player::isPlaying);
        host.tap("stopMusic");
        assertFalse(player.isPlaying());
        // Stopping from the screen's button leaves the assistant listening.
        assertTrue(host.listening());
    }

    @Test
    public void saysWhenThereIsNoMusicInPolish() {
        // Polish chosen on the first-run dialog, while the assistant already runs
        start("Polish");

        say("puść muzykę");
        assertTrue(hears("says: Najpierw potrzebuję zgody na odczyt Twojej muzyki"));
        // once allowed, it tries again in Polish
        assertTrue(hears("says: Na tym urządzeniu nie ma muzyki"));
        assertFalse(player.isPlaying());
    }
}
