package com.welrivex.activities;

import com.welrivex.helpers.SettingsContentObserver;
import com.welrivex.providers.ScreenProvider;
import com.welrivex.providers.SpeechListener;
import com.welrivex.speech.Recognizer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for MainActivity: it assigns four fields after construction, so those
 * fields must stay non-private for the static inject methods to reach them.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ScreenProvider> screenProvider;

  private final Provider<SpeechListener> speechListenerProvider;

  private final Provider<Recognizer> recognizerProvider;

  private final Provider<SettingsContentObserver> settingsContentObserverProvider;

  public MainActivity_MembersInjector(
      Provider<ScreenProvider> screenProvider,
      Provider<SpeechListener> speechListenerProvider,
      Provider<Recognizer> recognizerProvider,
      Provider<SettingsContentObserver> settingsContentObserverProvider) {
    this.screenProvider = screenProvider;
    this.speechListenerProvider = speechListenerProvider;
    this.recognizerProvider = recognizerProvider;
    this.settingsContentObserverProvider = settingsContentObserverProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ScreenProvider> screenProvider,
      Provider<SpeechListener> speechListenerProvider,
      Provider<Recognizer> recognizerProvider,
      Provider<SettingsContentObserver> settingsContentObserverProvider) {
    return new MainActivity_MembersInjector(
        screenProvider, speechListenerProvider, recognizerProvider, settingsContentObserverProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider is asked for a fresh get() on every injection, in field order; whether the
    // instance is shared depends on the provider's binding scope.
    injectScreenProvider(instance, screenProvider.get());
    injectSpeechListener(instance, speechListenerProvider.get());
    injectRecognizer(instance, recognizerProvider.get());
    injectSettingsContentObserver(instance, settingsContentObserverProvider.get());
  }

  /**
   * Static setters let other code assign a single field without building the whole injector.
   */
  public static void injectScreenProvider(MainActivity instance, ScreenProvider screenProvider) {
    instance.screenProvider = screenProvider;
  }

  public static void injectSpeechListener(MainActivity instance, SpeechListener speechListener) {
    instance.speechListener = speechListener;
  }

  public static void injectRecognizer(MainActivity instance, Recognizer recognizer) {
    instance.recognizer = recognizer;
  }

  public static void injectSettingsContentObserver(
      MainActivity instance, SettingsContentObserver settingsContentObserver) {
    instance.settingsContentObserver = settingsContentObserver;
  }
}
