/*
 * Integer resource identifier for the application name string, as one constant.
 */
package com.bravania;

public final class R$string {
  public static final int app_name=0x7f11009d;
}
