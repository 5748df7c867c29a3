/*
 * Binding variable ids; only the catch-all id 0 exists.
 */
package com.mivaro.startapp;

public class BR {
  public static final int _all = 0;
}
