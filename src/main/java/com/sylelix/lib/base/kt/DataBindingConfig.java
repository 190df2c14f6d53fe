package com.sylelix.lib.base.kt;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * What a data-binding screen binds: its layout, the variable that holds its state view model, and
 * further variables by id.
 */
public class DataBindingConfig {
    private final int layout;
    private final int vmVariableId;
    private final ViewModel stateViewModel;
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        this.layout = layout;
        this.vmVariableId = vmVariableId;
        this.stateViewModel = stateViewModel;
    }

    public DataBindingConfig addBindingParam(int variableId, Object object) {
        // put replaces an earlier value for the same id.
        bindingParams.put(variableId, object);
        return this;
    }

    /**
     * These getters are package-private; BaseActivityKt reads them in the same package.
     */
    int getLayout() {
        return layout;
    }

    int getVmVariableId() {
        return vmVariableId;
    }

    ViewModel getStateViewModel() {
        return stateViewModel;
    }

    SparseArray<Object> getBindingParams() {
        return bindingParams;
    }
}
