package com.elrivo.postalwh;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
