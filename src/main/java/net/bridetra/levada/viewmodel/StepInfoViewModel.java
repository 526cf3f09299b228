/*
 * Step view model for information steps: its description is the step's control text, and sending
 * follows StepViewModel.
 */
package net.bridetra.levada.viewmodel;

public class StepInfoViewModel extends StepViewModel {

    @Override
    protected void processResponse(Object data) {

    }

    @Override
    public String getDescriptionText() {
        return super.getStep().getCtrlText();
    }

}
