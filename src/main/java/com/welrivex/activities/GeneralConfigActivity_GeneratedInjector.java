package com.welrivex.activities;

public interface GeneralConfigActivity_GeneratedInjector {
  void injectGeneralConfigActivity(GeneralConfigActivity generalConfigActivity);
}
