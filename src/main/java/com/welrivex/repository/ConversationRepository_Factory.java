/*
 * Dagger factory for ConversationRepository. create returns one shared factory held lazily in
 * InstanceHolder. Each get or newInstance call builds a new repository that takes no dependencies.
 */
package com.welrivex.repository;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConversationRepository_Factory implements Factory<ConversationRepository> {
  @Override
  public ConversationRepository get() {
    return newInstance();
  }

  public static ConversationRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConversationRepository newInstance() {
    return new ConversationRepository();
  }

  private static final class InstanceHolder {
    private static final ConversationRepository_Factory INSTANCE = new ConversationRepository_Factory();
  }
}
