/*
 * Shared base for the app's view models: it holds the fragment a view model works with and one
 * error dialog whose callback dismisses it from any button. Subclasses call setFragment before
 * their other methods, since they read the fragment's context, resources and fragment manager
 * through it. They also build errorDialog themselves, passing in dialogCallback.
 */
package net.bridetra.levada.viewmodel;

import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.ralderia.common.ui.dialogs.DialogManager;

public abstract class BaseViewModel extends ViewModel {

    /**
     * Every button dismisses errorDialog, so errorDialog must be assigned before the dialog is
     * shown. The Parcel methods write nothing, so the callback carries no state of its own.
     */
    protected DialogManager.DialogCallback dialogCallback = new DialogManager.DialogCallback() {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }

        @Override
        public void onPositive() {
            errorDialog.dismiss();
        }

        @Override
        public void onCancel() {
            errorDialog.dismiss();
        }

        @Override
        public void onNegative() {
            errorDialog.dismiss();
        }
    };

    protected DialogManager.LevadaDialog errorDialog;

    private Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the text for the description field
     * @return localized String
     */
    public abstract String getDescriptionText();

    /**
     * Handles the data received from the server
     */
    abstract protected void processResponse(Object data);
}
