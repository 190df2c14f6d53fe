package com.norvarel.framework.http.napi;

public interface Dns {

    /** The address to use for the host, or null to leave it to the system. */
    String lookup(String hostname);
}
