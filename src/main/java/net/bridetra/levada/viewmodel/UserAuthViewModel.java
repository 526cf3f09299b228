/*
 * Starts an employee's session. The scanned barcode and the stored organization code go to a
 * start-session job on a background thread. A 200 response saves the returned employee as current
 * in settings and opens the workflow info screen. Errors show a dialog, and other statuses are
 * dropped. setFragment must run first to load the description and to give access to settings.
 */
package net.bridetra.levada.viewmodel;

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
import net.bridetra.levada.net.job.EmployeeStartSessionJob;

/**
 * Scans user authorization and stores its data on the settings
 */
public class UserAuthViewModel extends BaseViewModel
                                implements ScanFragmentViewModel, NetworkCallback<ServerResponse<Employee>> {

    private static final String TAG = UserAuthViewModel.class.getName();
    private String descriptionText;

    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        Log.d(TAG, String.format("Barcode scanned: %s", barcode.rawValue));

        // Retrieve the organization code from the settings
        Settings settings = new Settings(getFragment().getContext());
        // This is the code stored by OrganizationAuthViewModel when the organization barcode was
        // scanned.
        String orgCode = settings.getOrganizationCode();

        // Register start day for the current user
        EmployeeStartSessionJob regJob = new EmployeeStartSessionJob(barcode.rawValue, orgCode, this);
        // Any scanned barcode starts a request; unlike FinishDayScanViewModel, nothing is compared
        // locally first.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(regJob);
        executor.shutdown();
    }

    @Override
    protected void processResponse(Object data) {
        Settings settings = new Settings(getFragment().getContext());
        // The cast holds because responseDone passes the response's Employee data.
        // WorkflowInfoViewModel, StepViewModel and FinishDayScanViewModel later read this employee
        // for its barcode.
        settings.setCurrentEmployee((Employee)data);
        NavigationController.getInstance(getFragment().getActivity())
                .go(R.id.workflowInfoFragment);
    }

    @Override
    public String getDescriptionText() {
        return descriptionText;
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        descriptionText = getFragment().getResources().getString(R.string.register_user_message);
    }

    @Override
    public void responseDone(ServerResponse<Employee> resp) {
        // Any other status leaves the current employee unset and stays on the scan screen without
        // a message.
        if (resp.getStatus() == 200) {
            this.processResponse(resp.getData());
        }
    }

    @Override
    public void responseError(ErrorReason reason, String errorMessage) {
        String title = getFragment().getString(R.string.error);
        errorDialog = DialogManager.LevadaDialog.newInstance(DialogManager.DialogType.Error, DialogManager.DialogCallbackType.Ok,
                title, errorMessage, dialogCallback);
        errorDialog.show(getFragment().getParentFragmentManager(), null);
    }
}
