package com.sylelix.lib.base.bean;

import java.io.Serializable;

/**
 * Common supertype of the cash-out response beans.
 */
public class BaseBean implements Serializable {
}
