/*
 * Dagger factory for SpeechListener: create returns one shared factory, and each get builds a new
 * listener with the no-argument constructor.
 */
package com.welrivex.providers;

import dagger.internal.Factory;

public final class SpeechListener_Factory implements Factory<SpeechListener> {
  @Override
  public SpeechListener get() {
    return newInstance();
  }

  public static SpeechListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpeechListener newInstance() {
    return new SpeechListener();
  }

  /**
   * The holder class defers building the shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final SpeechListener_Factory INSTANCE = new SpeechListener_Factory();
  }
}
