/*
 * Ends the working day for the signed-in employee. A scanned barcode must match the stored
 * employee's own code; then a stop-work job is sent on a background thread, and this object
 * receives the result. A 200 response clears the employee, workflow and passage id from settings
 * and returns to the scan screen set up for user authentication. A network error shows an error
 * dialog. setFragment must run first, because every other method reads the fragment.
 */
package net.bridetra.levada.viewmodel;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.ralderia.common.net.ServerResponse;
import com.ralderia.common.ui.NavigationController;
import com.ralderia.common.ui.dialogs.DialogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.net.ErrorReason;
import net.bridetra.levada.net.NetworkCallback;
import net.bridetra.levada.net.job.SendStopWorkJob;

public class FinishDayScanViewModel extends BaseViewModel
                                    implements ScanFragmentViewModel, NetworkCallback<ServerResponse<String>> {

    private static final String TAG = FinishDayScanViewModel.class.getName();
    private String descriptionText;

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        Log.d(TAG, String.format("Barcode scanned: %s", barcode.rawValue));

        // Retrieve organization code and user code from the settings
        Settings settings = new Settings(getFragment().getContext());
        Employee emp = settings.getCurrentEmployee();
        // A scan whose raw value differs from this code returns with nothing sent and no message
        // shown.
        String userCode = emp.getBarCode();

        // Verify user finish code
        if(!barcode.rawValue.equals(userCode))
            return;

        // Send finish workflow data to the server.
        SendStopWorkJob job = new SendStopWorkJob(settings.getOrganizationCode(),
                settings.getCurrentEmployee().getBarCode(),
                settings.getCurrentPassageId(),
                true,
                this);
        // Runs on a new single-thread executor per scan, shut down once the job is done; the
        // callback arrives off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(job);
        executor.shutdown();
    }

    @Override
    public String getDescriptionText() {
        return descriptionText;
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        // The description is loaded only here, so getDescriptionText returns null until
        // setFragment has run.
        descriptionText = getFragment().getResources().getString(R.string.finish_day_user_message);
    }

    @Override
    protected void processResponse(Object data) {
        Settings settings = new Settings(getFragment().getContext());

        // Log out the current user
        settings.setCurrentEmployee(null);
        // Clearing the passage id makes the next StepViewModel.sendStep create a fresh passage id
        // rather than reuse this one.
        settings.setCurrentWorkflow(null);
        settings.setCurrentPassageId(null);

        // Return to first screen, on the main thread
        Bundle b = new Bundle();
        b.putString(ViewModelFactory.VIEWMODEL_NAME, ViewModelFactory.USER_AUTH);
        // The job's callback does not arrive on the main thread, so navigation is posted to the UI
        // thread.
        getFragment().requireActivity().runOnUiThread(() -> NavigationController.getInstance(getFragment().getActivity())
                .go(R.id.scanFragment, b));
    }

    @Override
    public void responseDone(ServerResponse<String> resp) {
        // A non-200 status is dropped with no dialog and no navigation; only responseError shows a
        // message.
        if (resp.getStatus() == 200) {
            this.processResponse(resp.getData());
        }
    }

    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        String title = getFragment().getString(R.string.error);
        errorDialog = DialogManager.LevadaDialog.newInstance(DialogManager.DialogType.Error, DialogManager.DialogCallbackType.Ok,
                title, errorMessage, dialogCallback);
        // The dialog is posted to the UI thread for the same reason as the navigation in
        // processResponse. It is assigned to errorDialog first, so the shared callback dismisses
        // this instance.
        getFragment().requireActivity().runOnUiThread(() -> errorDialog.show(getFragment().getParentFragmentManager(), null));
    }
}
