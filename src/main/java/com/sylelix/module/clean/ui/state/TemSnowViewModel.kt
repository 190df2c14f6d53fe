/*
 * Holds the snow screen's toolbar title observably, preset to the same text the finish screen
 * uses.
 */
package com.sylelix.module.clean.ui.state

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class TemSnowViewModel : ViewModel() {

    var toolBarTitle: ObservableField<String> = ObservableField()


    init {
        toolBarTitle.set("手机降温")
    }
}
