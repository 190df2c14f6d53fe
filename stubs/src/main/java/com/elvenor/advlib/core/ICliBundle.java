package com.elvenor.advlib.core;

import android.os.Bundle;

/** Stand-in for the CPC ad SDK's description of a loaded ad (its data in {@link #tbundle}). */
public class ICliBundle {
    public Bundle tbundle = new Bundle();
    /** The kind of ad content. */
    public int DataContent;
}
