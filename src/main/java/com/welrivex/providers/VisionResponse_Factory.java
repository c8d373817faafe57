/*
 * Dagger factory for VisionResponse. It keeps providers for a Context, the SpeechListener and the
 * ConversationRepository. Each get pulls one value from every provider and passes them to the
 * VisionResponse constructor in that order. newInstance does the same construction without
 * providers, for callers that already hold the three objects.
 */
package com.welrivex.providers;

import android.content.Context;

import com.welrivex.repository.ConversationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VisionResponse_Factory implements Factory<VisionResponse> {
  private final Provider<Context> contextProvider;

  private final Provider<SpeechListener> speechListenerProvider;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public VisionResponse_Factory(
      Provider<Context> contextProvider,
      Provider<SpeechListener> speechListenerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.speechListenerProvider = speechListenerProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public VisionResponse get() {
    // The providers are read on every call, so a provider that returns new objects gives each
    // VisionResponse fresh dependencies.
    return newInstance(
        contextProvider.get(), speechListenerProvider.get(), conversationRepositoryProvider.get());
  }

  public static VisionResponse_Factory create(
      Provider<Context> contextProvider,
      Provider<SpeechListener> speechListenerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider) {
    return new VisionResponse_Factory(
        contextProvider, speechListenerProvider, conversationRepositoryProvider);
  }

  /**
   * The argument order must match the VisionResponse constructor: context, speech listener, then
   * repository.
   */
  public static VisionResponse newInstance(
      Context context,
      SpeechListener speechListener,
      ConversationRepository conversationRepository) {
    return new VisionResponse(context, speechListener, conversationRepository);
  }
}
