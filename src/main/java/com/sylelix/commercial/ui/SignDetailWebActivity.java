package com.sylelix.commercial.ui;

public class SignDetailWebActivity extends BaseTaskWebActivity {
}
