/*
 * Asks whether the worker is done, reusing the yes-no layout with its stop-working controls
 * hidden. Yes logs the worker out locally by clearing the employee, workflow and passage and
 * opening the user-authorization scan. No restarts the current workflow at step 0 through
 * StepSequence. Unlike EndWorkFragment, nothing is sent to the server.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ralderia.common.ui.NavigationController;

import java.time.LocalDateTime;

import net.bridetra.levada.R;
import net.bridetra.levada.data.Settings;
import net.bridetra.levada.ui.StepSequence;
import net.bridetra.levada.utils.AnalyticsHelper;

public class EndWorkflowQuestionFragment extends Fragment {

    private Button yesButton;
    private Button noButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yes_no, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        yesButton = view.findViewById(R.id.button_yes);
        noButton = view.findViewById(R.id.button_no);

        // The stop-working controls are hidden because this screen itself offers ending work.
        view.findViewById(R.id.stop_working_button_layout).setVisibility(View.GONE);

        yesButton.setOnClickListener(v -> {
            Settings settings = new Settings(requireContext());

            settings.setCurrentEmployee(null);
            settings.setCurrentWorkflow(null);
            settings.setCurrentPassageId(null);

            Bundle b = new Bundle();
            b.putString("viewmodel_name","UserAuthViewModel");
            NavigationController.getInstance(getActivity()).go(R.id.scanFragment,b);
        });

        noButton.setOnClickListener(v -> {
            Settings settings = new Settings(requireContext());
            // With the flag cleared and step 0 stored, nextStep stays at 0, creates a new passage
            // id and opens the first step.
            settings.setCurrentStepCompleted(false);
            settings.setCurrentStep(0);
            settings.setStartStepTime(LocalDateTime.now());
            // Relies on the activity having called createInstance; getInstance returns null
            // otherwise.
            StepSequence.getInstance().nextStep();
        });

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("End Work Question");
    }

}
