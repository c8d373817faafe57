package com.welrivex.services;

/**
 * Hilt injects the service's fields through this interface.
 */
public interface CoreService_GeneratedInjector {
  void injectCoreService(CoreService coreService);
}
