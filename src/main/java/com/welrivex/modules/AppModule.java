package com.welrivex.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies process-wide singletons built from the injected Context.
 */
@Module
public class AppModule {
    @Singleton
    @Provides
    SharedPreferences provideSharedPreferences(Context context) {
        // Every injection of SharedPreferences reads and writes the same private "vision" file.
        return context.getSharedPreferences("vision", Context.MODE_PRIVATE);
    }

    @Singleton
    @Provides
    PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Singleton
    @Provides
    AudioManager provideAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
