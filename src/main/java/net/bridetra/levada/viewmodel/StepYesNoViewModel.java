/*
 * Step view model for yes/no steps: it shows the step's control text and has no send trigger of
 * its own, so sending relies on setSendData and sendStep from StepViewModel.
 */
package net.bridetra.levada.viewmodel;

public class StepYesNoViewModel extends StepViewModel {

    @Override
    protected void processResponse(Object data) {

    }

    @Override
    public String getDescriptionText() {
        return super.getStep().getCtrlText();
    }

}
