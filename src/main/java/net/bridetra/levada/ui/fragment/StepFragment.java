/*
 * Base for workflow step screens that holds the view model built from the fragment's arguments.
 * inflateStepView sets that view model, wires the inherited stop-working button and shows the
 * description, so subclasses can read viewModel once their view is built.
 */
package net.bridetra.levada.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.bridetra.levada.R;
import net.bridetra.levada.model.Step;
import net.bridetra.levada.viewmodel.BaseViewModel;
import net.bridetra.levada.viewmodel.ViewModelFactory;

public abstract class StepFragment extends StopWorkBaseFragment {


    /**
     * Null until the subclass's onCreateView assigns it; ScanFragment sets it itself without
     * inflateStepView.
     */
    protected BaseViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inflates a step screen, sets its view model from the "viewmodel_name" and "step" arguments
     * and shows the view model's description text.
     */
    protected View inflateStepView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        View root = inflater.inflate(layoutId, container, false);
        String viewModelName = getArguments().getString(ViewModelFactory.VIEWMODEL_NAME);
        Step step = (Step) getArguments().getSerializable(ViewModelFactory.STEP);
        viewModel = (BaseViewModel) ViewModelFactory.getViewModel(this, viewModelName, step);
        initStopWorkButton(root);
        // The layout passed in must contain description_textview, which is looked up without a
        // null check.
        TextView descriptionTextView = root.findViewById(R.id.description_textview);
        descriptionTextView.setText(viewModel.getDescriptionText());
        return root;
    }
}
