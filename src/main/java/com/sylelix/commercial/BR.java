/*
 * Integer ids for data-binding variables, with 0 held by _all and one id for each named variable.
 */
package com.sylelix.commercial;

public class BR {
  public static final int _all = 0;

  public static final int event = 1;

  public static final int finishVm = 2;

  public static final int snowVm = 3;
}
