package com.dralefen.btlock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BuildConfig {
  public static final Boolean DEBUG = Boolean.TRUE;
}
