/*
 * Plays a randomly chosen local music track on the ring stream, and shows a bar visualizer in
 * MainActivity while it plays. The constructor reads track paths from MediaStore. It then mutes
 * the ring stream, switches the audio mode to in-call and fixes a playback volume at half the
 * stream maximum. playRandom and play raise the stream to that volume and start the shared
 * MediaPlayer. stop, and a failed play, reset the player and mute the stream again. When the
 * system refuses a volume change with a SecurityException, a dialog offers the Do Not Disturb
 * settings.
 */
package com.welrivex.providers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivex.R;
import com.welrivex.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicProvider {
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Context context;
    /**
     * Holds file paths from the MediaStore DATA column, and stays empty while storage read
     * permission is missing.
     */
    private List<String> musicPaths = new ArrayList<String>();
    private Random random = new Random();
    /**
     * Set once in setupAudioManager; play raises the stream to this level, and stop or a failed
     * play set the stream back to 0.
     */
    private int currentVolume;
    /**
     * Volume changes and the player's audio attributes all refer to this one stream, so changing
     * it moves playback and muting together.
     */
    private int STREAM = AudioManager.STREAM_RING;

    private MusicProvider(Context context) {
        this.context = context;
        // Paths load before audio setup, so the track list is filled even if the audio calls below
        // throw.
        this.loadAllMusics();
        try {
            this.setupAudioManager();
            this.setupAudioStream();
        } catch (SecurityException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                doNotDisturbAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MusicProvider init(Context context) {
        return new MusicProvider(context);
    }

    private void setupAudioManager() throws Exception {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        audioManager.setStreamVolume(STREAM, 0, 0);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // Half the stream maximum, truncated: a maximum of 7 gives 3.5, which is stored as 3.
        currentVolume = (int)((float)audioManager.getStreamMaxVolume(STREAM) * 0.5d);
    }

    private void setupAudioStream() throws Exception {
        // Attributes carrying a legacy stream type exist from Lollipop on; older releases set the
        // stream type on the player directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(STREAM)
                    .build();
            mediaPlayer.setAudioAttributes(audioAttributes);
        } else {
            mediaPlayer.setAudioStreamType(STREAM);
        }
    }

    private void loadAllMusics() {
        // Without read permission the previous list is kept as it is; calling reload after a grant
        // fills it.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Cursor allAudioCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.AudioColumns.IS_MUSIC + "!= 0", null,
                MediaStore.Audio.AudioColumns.TITLE + " ASC");
        // Each run builds a fresh list, so reload replaces the paths instead of appending
        // duplicates.
        musicPaths = new ArrayList<String>();

        if (allAudioCursor != null && allAudioCursor.getCount() > 0) {
            while (allAudioCursor.moveToNext()) {
                String musicName = allAudioCursor.getString(allAudioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                musicPaths.add(musicName);
            }
        }

        if (allAudioCursor != null) {
            allAudioCursor.close();
        }
    }

    public void playRandom() {
        try {
            // nextInt picks an index from 0 to size-1; three paths give 0, 1 or 2.
            int music = random.nextInt(musicPaths.size());
            play(musicPaths.get(music) );
        } catch (SecurityException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                doNotDisturbAlert();
            }
        }
    }

    private void play(String path) {
        // A call while a track is playing is ignored, and the current track keeps going.
        if (mediaPlayer == null || mediaPlayer.isPlaying()) {
            return;
        }

        // The stream comes off mute only right before playback; stop mutes it again.
        audioManager.setStreamVolume(STREAM, currentVolume, 0);

        Uri uri = Uri.fromFile(new File(path));

        try {
            mediaPlayer.setDataSource(context, uri);
            // prepare runs synchronously, so start follows on the same thread once the file is
            // ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The visualizer attaches to this player's audio session only when the activity and
            // its visualizer exist.
            if (MainActivity.self != null && MainActivity.self.barVisualizer != null) {
                MainActivity.self.barVisualizer.setPlayer(mediaPlayer.getAudioSessionId());
                MainActivity.self.visualizerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A track that fails leaves the player idle and the stream muted again, as stop() does.
            mediaPlayer.reset();
            audioManager.setStreamVolume(STREAM, 0, 0);
        }
    }

    public void stop() {
        Log.i("MusicProvider", "stopMusic");
        if (MainActivity.self != null && MainActivity.self.barVisualizer != null) {
            if (MainActivity.self.barVisualizer.getVisualizer() != null) {
                MainActivity.self.barVisualizer.release();
            }

            MainActivity.self.visualizerView.setVisibility(View.GONE);
        }
        if (mediaPlayer == null) {
            return;
        }

        Log.i("MusicProvider", "mediaPlayer.stop()");
        mediaPlayer.stop();
        // reset returns the player to idle, so the next play can set a new data source.
        mediaPlayer.reset();
        try {
            audioManager.setStreamVolume(STREAM, 0, 0);
        } catch (SecurityException e) {
            Log.e("MusicProvider", e.getMessage());
        }
    }

    public boolean hasPermission() {
        // Uses the activity as the context, so MainActivity.self must be set.
        return ContextCompat.checkSelfPermission(MainActivity.self,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void permissionRequest() {
        ActivityCompat.requestPermissions(MainActivity.self,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.PERMISSIONS_MUSIC_REQUEST);
    }

    public boolean canPlay() {
        // True once at least one path has been loaded.
        return musicPaths.size() > 0;
    }

    public void reload() {
        loadAllMusics();
    }

    private void doNotDisturbAlert() {
        if (MainActivity.self == null) {
            return;
        }
        // Pressing OK moves on to doNotDisturbSettings.
        new AlertDialog.Builder(MainActivity.self)
                .setTitle(R.string.do_not_disturb_mode)
                .setMessage(R.string.do_not_disturb_allow)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> doNotDisturbSettings())
                .show();
    }

    private void doNotDisturbSettings() {
        if (MainActivity.self == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) MainActivity.self.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isNotificationPolicyAccessGranted = notificationManager.isNotificationPolicyAccessGranted();
        // Without notification policy access, the user is sent to the system screen to grant it;
        // with access, the ringer is set to silent directly.
        if (!isNotificationPolicyAccessGranted) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            MainActivity.self.startActivityForResult(intent, 0);
        } else {
            AudioManager audioManagerSilent = (AudioManager) MainActivity.self.getSystemService(Context.AUDIO_SERVICE);
            audioManagerSilent.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }
}
