package com.sylelix.module.clean.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.sylelix.module.clean.BR;
import com.sylelix.module.clean.R;
import com.sylelix.module.clean.ui.binding_adapter.ToolbarBindingAdapter;
import com.sylelix.module.clean.ui.state.TemFinishViewModel;

/**
 * Binds the toolbar: toolBarTitle from finishVm.toolBarTitle (followed while it changes) and
 * toolBarLeftClick from event.
 */
public class ActivityTemperatureFinishBindingImpl extends ActivityTemperatureFinishBinding {
    /**
     * Bits of mDirtyFlags: TITLE when the observed title field changed, VM when finishVm was set,
     * EVENT when event was set.
     */
    private static final long DIRTY_TITLE = 1, DIRTY_VM = 2, DIRTY_EVENT = 4;
    private TemFinishViewModel mFinishVm;
    private View.OnClickListener mEvent;
    private long mDirtyFlags;

    public ActivityTemperatureFinishBindingImpl(DataBindingComponent component, View root) {
        // One local field slot, index 0, which updateRegistration uses for the title.
        super(component, root, 1, root.findViewById(R.id.tool_bar));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks everything dirty so the first pass sets title and click even when no variable
            // is set yet; both are then null.
            mDirtyFlags = DIRTY_TITLE | DIRTY_VM | DIRTY_EVENT;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        long flag;
        if (variableId == BR.finishVm) {
            mFinishVm = (TemFinishViewModel) variable;
            flag = DIRTY_VM;
        } else if (variableId == BR.event) {
            mEvent = (View.OnClickListener) variable;
            flag = DIRTY_EVENT;
        } else {
            // False tells the caller this layout has no such variable.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Only slot 0 is ever registered, so any field change means the title changed.
            mDirtyFlags |= DIRTY_TITLE;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared under the lock; a change made while bindings run sets fresh flags
            // and asks for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & (DIRTY_TITLE | DIRTY_VM)) != 0) {
            ObservableField<String> title = mFinishVm == null ? null : mFinishVm.getToolBarTitle();
            // Moves the listener to the current title field, or drops it when the view model or
            // its field is null.
            updateRegistration(0, title);
            ToolbarBindingAdapter.toolBarTitle(toolBar, title == null ? null : title.get());
        }
        if ((dirtyFlags & DIRTY_EVENT) != 0) {
            ToolbarBindingAdapter.toolBarLeftClick(toolBar, mEvent);
        }
    }
}
