/*
 * Holds the dialog layout's three buttons and message view and binds four variables to them. Each
 * setter stores its value, sets its own bit in a dirty mask and asks for a rebind; executeBindings
 * later pushes only the flagged values to the views. setVariable routes a BR id to the matching
 * setter, and invalidateAll, called from the constructor, flags all four so the first binding
 * fills every view.
 */
package com.ralderia.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralderia.common.R;
import com.ralderia.common.ui.dialogs.DialogManager;

import net.bridetra.levada.BR;

/**
 * Binding of the dialog layout, written by hand as the data-binding compiler would generate it:
 * the message goes to the text, the three handlers to btnYes, btnNo and btnMaybe.
 */
public class DialogBinding extends ViewDataBinding {
    public final Button btnYes;
    public final Button btnNo;
    public final Button btnMaybe;
    public final TextView dialogMessage;

    /**
     * Pending values; each reaches its view only while its bit in mDirtyFlags is set.
     */
    private String mDialogMessage;
    private DialogManager.PositiveHandler mPositiveHandler;
    private DialogManager.NegativeHandler mNegativeHandler;
    private DialogManager.CancelHandler mCancelHandler;
    /**
     * One bit per variable: 0x1 message, 0x2 positive handler, 0x4 negative handler, 0x8 cancel
     * handler, so 0xf flags all four; guarded by this.
     */
    private long mDirtyFlags;

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observed local fields, none here, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        btnYes = root.findViewById(R.id.btnYes);
        btnNo = root.findViewById(R.id.btnNo);
        btnMaybe = root.findViewById(R.id.btnMaybe);
        dialogMessage = root.findViewById(R.id.dialog_message);
        setRootTag(root);
        invalidateAll();
    }

    public void setDialogMessage(String dialogMessage) {
        mDialogMessage = dialogMessage;
        markDirty(0x1L, BR.dialogMessage);
    }

    public void setPositiveHandler(DialogManager.PositiveHandler positiveHandler) {
        mPositiveHandler = positiveHandler;
        markDirty(0x2L, BR.positiveHandler);
    }

    public void setNegativeHandler(DialogManager.NegativeHandler negativeHandler) {
        mNegativeHandler = negativeHandler;
        markDirty(0x4L, BR.negativeHandler);
    }

    public void setCancelHandler(DialogManager.CancelHandler cancelHandler) {
        mCancelHandler = cancelHandler;
        markDirty(0x8L, BR.cancelHandler);
    }

    private void markDirty(long flag, int fieldId) {
        // The bit is set under the lock before the rebind is requested, so executeBindings, which
        // clears the mask under the same lock, cannot miss it.
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(fieldId);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a value of the wrong type throws ClassCastException from the
        // cast.
        switch (variableId) {
            case BR.dialogMessage:
                setDialogMessage((String) variable);
                return true;
            case BR.positiveHandler:
                setPositiveHandler((DialogManager.PositiveHandler) variable);
                return true;
            case BR.negativeHandler:
                setNegativeHandler((DialogManager.NegativeHandler) variable);
                return true;
            case BR.cancelHandler:
                setCancelHandler((DialogManager.CancelHandler) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0xfL;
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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the mask in one locked step means a setter running during the
            // view updates sets its bit anew and is bound on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            dialogMessage.setText(mDialogMessage);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The handlers go straight in as click listeners; a null handler clears the button's
            // listener.
            btnYes.setOnClickListener(mPositiveHandler);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            btnNo.setOnClickListener(mNegativeHandler);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            btnMaybe.setOnClickListener(mCancelHandler);
        }
    }
}
