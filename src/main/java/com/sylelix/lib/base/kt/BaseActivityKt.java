package com.sylelix.lib.base.kt;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the data-binding screens: initViewModel, then the layout of getDataBindingConfig() is
 * bound with its variables, then initView and initData.
 */
public abstract class BaseActivityKt extends AppCompatActivity {
    private ViewDataBinding binding;

    protected abstract void initViewModel();

    protected abstract DataBindingConfig getDataBindingConfig();

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the binding, so getDataBindingConfig can hand over the view model made here.
        initViewModel();
        DataBindingConfig config = getDataBindingConfig();
        binding = DataBindingUtil.setContentView(this, config.getLayout());
        // Lets LiveData in the layout update the views while the screen is started.
        binding.setLifecycleOwner(this);
        binding.setVariable(config.getVmVariableId(), config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        for (int i = 0; i < params.size(); i++) {
            // Set after the view model variable, so an extra under the same id replaces it.
            binding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        initView();
        // Both run after binding, so they can use getBinding().
        initData();
    }

    protected ViewDataBinding getBinding() {
        return binding;
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
