package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
