/*
 * Adds the stop-working button shared by step and workflow screens. A click shows a yes/no warning
 * dialog: yes closes it and opens the end-work screen, and no or cancel only close it. Subclasses
 * call initStopWorkButton with their inflated root, whose layout must hold stop_working_button.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ralderia.common.ui.NavigationController;
import com.ralderia.common.ui.dialogs.DialogManager;

import net.bridetra.levada.R;

public class StopWorkBaseFragment extends Fragment {
    protected Button stopWorkButton;
    /**
     * A new dialog is made on each click and this field is overwritten, so the callback always
     * dismisses the most recent one.
     */
    protected DialogManager.LevadaDialog stopWorkDialog;

    /**
     * The callback also carries parcel methods; describeContents returns 0 and writeToParcel
     * writes nothing.
     */
    private DialogManager.DialogCallback dialogCallback = new DialogManager.DialogCallback() {

        @Override
        public void onPositive() {
            stopWorkDialog.dismiss();
            Bundle b = new Bundle();
            b.putString("viewmodel_name","FinishDayScanViewModel");
            NavigationController.getInstance(getActivity()).go(R.id.endWorkFragment,b);
        }

        @Override
        public void onCancel() {
            stopWorkDialog.dismiss();
        }

        @Override
        public void onNegative() {
            stopWorkDialog.dismiss();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            return;
        }
    };

    protected void initStopWorkButton(View rootView) {
        stopWorkButton = rootView.findViewById(R.id.stop_working_button);
        stopWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopWorkDialog = DialogManager.LevadaDialog.newInstance(
                        getContext(),
                        DialogManager.DialogType.Warning,
                        DialogManager.DialogCallbackType.YesNo,
                        R.string.warning,
                        R.string.stop_working_question,
                        dialogCallback);
                // The dialog is shown with no tag in the parent fragment manager.
                stopWorkDialog.show(getParentFragmentManager(), null);
            }
        });
    }
}
