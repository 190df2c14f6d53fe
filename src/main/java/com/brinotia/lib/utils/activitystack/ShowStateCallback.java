/*
 * ActivityStack passes true as started activities leave zero, false on return.
 */
package com.brinotia.lib.utils.activitystack;

public interface ShowStateCallback {

    void onShowSateChange(boolean show);

}
