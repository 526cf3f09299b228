/*
 * Inflates the yes/no layout through StepFragment, wires its two buttons to send true or false,
 * and logs a screen view for analytics each time the view is created.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import net.bridetra.levada.R;
import net.bridetra.levada.utils.AnalyticsHelper;
import net.bridetra.levada.viewmodel.StepViewModel;

/**
 * Yes/no step: shows the step's question; the answer ("true" or "false") is sent as the step's
 * data.
 */
public class YesNoFragment extends StepFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateStepView(inflater, R.layout.fragment_yes_no, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_yes).setOnClickListener(v -> sendAnswer(true));
        view.findViewById(R.id.button_no).setOnClickListener(v -> sendAnswer(false));

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("Yes No");
    }

    /**
     * String.valueOf turns the answer into "true" or "false", set as send data ahead of sendStep;
     * an IOException from sendStep is only printed.
     */
    private void sendAnswer(boolean answer) {
        // Throws ClassCastException if the inherited view model is not a StepViewModel.
        StepViewModel stepViewModel = (StepViewModel) viewModel;
        stepViewModel.setSendData(String.valueOf(answer));
        try {
            stepViewModel.sendStep();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
