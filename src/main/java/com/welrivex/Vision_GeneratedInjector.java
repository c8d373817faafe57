package com.welrivex;

public interface Vision_GeneratedInjector {
  /**
   * Fills the injectable fields of the given Vision instance from the singleton graph.
   */
  void injectVision(Vision vision);
}
