package net.bridetra.levada.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.time.LocalDateTime;

import net.bridetra.levada.data.Settings;
import net.bridetra.levada.model.Step;

/**
 * Maps a name constant to a ViewModel scoped to the fragment and binds the fragment to it.
 */
public class ViewModelFactory {

    final static public String VIEWMODEL_NAME = "viewmodel_name";
    final static public String ORGANIZATION_AUTH = "OrganizationAuthViewModel";
    final static public String USER_AUTH = "UserAuthViewModel";
    final static public String VIEWMODEL_STEP = "StepViewModel";
    final static public String FINISH_DAY = "FinishDayScanViewModel";
    final static public String STEP = "step";

    /**
     * Returns the requested ViewModel as a BaseViewModel
     * @param fragment Fragment that will use the ViewModel
     * @param viewModelName ViewModel name, as specified on the static class parameters
     * @param step Step that the ViewModel will use
     * @return ViewModel requested
     */
    public static ViewModel getViewModel(Fragment fragment, String viewModelName, Step step) {
        // ViewModelProviders returns the same instance for a fragment, so setFragment rebinds an
        // existing model.
        ViewModel vm = null;
        switch (viewModelName) {
            case ORGANIZATION_AUTH:
                vm = ViewModelProviders.of(fragment).get(OrganizationAuthViewModel.class);
                ((BaseViewModel) vm).setFragment(fragment);
                return vm;
            case USER_AUTH:
                vm = ViewModelProviders.of(fragment).get(UserAuthViewModel.class);
                ((BaseViewModel) vm).setFragment(fragment);
                return vm;
            case VIEWMODEL_STEP:
                switch(step.getCtrlType()){
                    case Step.STEP_INFO:
                        vm = ViewModelProviders.of(fragment).get(StepInfoViewModel.class);
                        break;
                    case Step.STEP_SCAN:
                        vm = ViewModelProviders.of(fragment).get(StepScanViewModel.class);
                        break;
                    case Step.STEP_YESNO:
                        vm = ViewModelProviders.of(fragment).get(StepYesNoViewModel.class);
                        break;
                    default:
                        // No viewmodel for an unknown ctrlType
                        break;
                }
                ((StepViewModel) vm).setStep(step);

                // Store the time the step started. This is used to calculate the time spent in the step
                Settings settings = new Settings(fragment.getContext());
                // Resetting the start time each lookup means re-creating the fragment restarts the
                // step's timer.
                settings.setStartStepTime(LocalDateTime.now());

                ((StepViewModel) vm).setFragment(fragment);
                return vm;
            case FINISH_DAY:
                vm = ViewModelProviders.of(fragment).get(FinishDayScanViewModel.class);
                ((FinishDayScanViewModel) vm).setFragment(fragment);
                return vm;
            default:
                // An unknown name throws Error, not an Exception, so ordinary catch blocks miss
                // it.
                throw new Error(String.format("Invalid viewModel name %s", viewModelName));
        }
    }
}
