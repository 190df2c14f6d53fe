/*
 * Source-retained int constants for the four withdrawal states, 1 to 4. An int annotated with
 * ActiviteCashStatus lets lint flag any other value.
 */
package com.sylelix.module.cash.modle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({

        ActiviteCashStatus.CASHSTATUS_UNFINISHED,
        ActiviteCashStatus.CASHSTATUS_UNCASH,
        ActiviteCashStatus.CASHSTATUS_ALL_FINISHED,
        ActiviteCashStatus.CASHSTATUS_FOREVER

})

public @interface ActiviteCashStatus {
    int CASHSTATUS_UNFINISHED = 1;
    int CASHSTATUS_UNCASH = 2;
    int CASHSTATUS_ALL_FINISHED = 3;
    int CASHSTATUS_FOREVER = 4;
}
