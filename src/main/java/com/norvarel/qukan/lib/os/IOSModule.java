package com.norvarel.qukan.lib.os;

public interface IOSModule {

    int getAppVersionCode();

    String getAppVersionName();
}
