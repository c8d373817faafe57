package com.welrivex.modules;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that builds an AudioManager each time get() is called, using the module and the Context
 * provider.
 */
public final class AppModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAudioManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    // Asks the provider for the Context on every call instead of caching it.
    return provideAudioManager(module, contextProvider.get());
  }

  public static AppModule_ProvideAudioManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static AudioManager provideAudioManager(AppModule instance, Context context) {
    // Fails if provideAudioManager returns null, so null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioManager(context));
  }
}
