package com.norvarel.framework.http.model;

public enum RequestType {
    Download, Upload
}
