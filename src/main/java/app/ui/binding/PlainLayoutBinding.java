/*
 * Keeps one dirty flag that invalidateAll sets and executeBindings clears, so the framework's
 * pending-bindings check settles after the first pass.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A kit layout that binds no variables: only its root view, in slot 0.
 */
public abstract class PlainLayoutBinding extends ViewDataBinding {

    private long dirtyFlags = -1;

    protected PlainLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects a single view, the root, into slot 0; its tag is then cleared so the root's tag
        // is free to hold this binding.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        ((View) bindings[0]).setTag(null);
        // Must come after the tag is cleared: it stores this binding on the root so that lookups
        // from the view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so setVariable always reports the id as unknown.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
