package com.welrivex.activities;

/**
 * Injector entry point for MainActivity's members.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
