/*
 * Holds the finish screen's toolbar title as an observable field, set once at construction.
 */
package com.sylelix.module.clean.ui.state

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class TemFinishViewModel : ViewModel() {

    var toolBarTitle: ObservableField<String> = ObservableField()


    init {
        toolBarTitle.set("手机降温")
    }

}
