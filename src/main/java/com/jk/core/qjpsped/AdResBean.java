package com.jk.core.qjpsped;

import java.io.Serializable;

/**
 * 本地广告资源
 */
public class AdResBean implements Serializable {
}
