package com.welrivex.modules;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that builds a PowerManager each time get() is called, using the module and the Context
 * provider.
 */
public final class AppModule_ProvidePowerManagerFactory implements Factory<PowerManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidePowerManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    // Asks the provider for the Context on every call instead of caching it.
    return providePowerManager(module, contextProvider.get());
  }

  public static AppModule_ProvidePowerManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePowerManagerFactory(module, contextProvider);
  }

  public static PowerManager providePowerManager(AppModule instance, Context context) {
    // Fails if providePowerManager returns null, so null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providePowerManager(context));
  }
}
