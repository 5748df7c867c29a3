/*
 * Integer resource identifiers for three theme colours, one constant each.
 */
package com.bravania;

public final class R$color {
  public static final int colorAccent=0x7f060075;
  public static final int colorPrimary=0x7f060076;
  public static final int colorPrimaryDark=0x7f060077;
}
