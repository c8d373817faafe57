/*
 * Hilt module installed in the singleton component that supplies one app-wide instance each of
 * SharedPreferences, PowerManager and AudioManager. All three come from the application context
 * rather than an activity context.
 */
package com.welrivex.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.PowerManager;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Module
@InstallIn(SingletonComponent.class)
public class AppModule {
    @Singleton
    @Provides
    SharedPreferences provideSharedPreferences(@ApplicationContext Context context) {
        // Private preferences file named "vision", handed to everything that injects
        // SharedPreferences.
        return context.getSharedPreferences("vision", Context.MODE_PRIVATE);
    }

    @Singleton
    @Provides
    PowerManager providePowerManager(@ApplicationContext Context context) {
        // The system service is cast to its concrete type, and @Singleton makes Hilt reuse that
        // one instance.
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Singleton
    @Provides
    AudioManager provideAudioManager(@ApplicationContext Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
