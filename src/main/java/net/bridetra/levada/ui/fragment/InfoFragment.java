/*
 * Inflates the info step's layout through StepFragment and, once the view exists, wires its OK
 * button to send the step and logs a screen view for analytics.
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
 * Info step: shows the step's text; its button confirms the step and sends it.
 */
public class InfoFragment extends StepFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateStepView(inflater, R.layout.fragment_info, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            // viewModel is cast to StepViewModel, so any other view model throws
            // ClassCastException on click; an IOException from sendStep is only printed.
            try {
                ((StepViewModel) viewModel).sendStep();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        AnalyticsHelper analyticsHelper = new AnalyticsHelper(requireContext());
        analyticsHelper.logScreenView("Info");
    }
}
