/*
 * Maps route /task/signdetail to unchanged BaseTaskWebActivity behavior.
 */
package com.sylelix.commercial.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/task/signdetail")
public class SignDetailWebActivity extends BaseTaskWebActivity {
}
