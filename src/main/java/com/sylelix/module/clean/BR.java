/*
 * Fixed integer ids for binding variable names, turned back into names by DataBinderMapperImpl.
 */
package com.sylelix.module.clean;

public class BR {
  public static final int _all = 0;

  public static final int event = 1;

  public static final int finishVm = 2;

  public static final int snowVm = 3;
}
