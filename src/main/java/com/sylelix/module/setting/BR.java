/*
 * Integer ids for data binding variables, with _all fixed at 0.
 */
package com.sylelix.module.setting;

/**
 * 自动生成的类
 */
public class BR {
  public static final int _all = 0;
  public static final int event = 1;
  public static final int finishVm = 2;
  public static final int snowVm = 3;
}
