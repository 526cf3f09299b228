package net.bridetra.levada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.navigation.Navigation;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import net.bridetra.levada.ui.fragment.EndWorkFragment;
import net.bridetra.levada.ui.fragment.InfoFragment;
import net.bridetra.levada.ui.fragment.ScanFragment;
import net.bridetra.levada.ui.fragment.WorkflowInfoFragment;

import org.junit.Test;

public class StopWorkTest extends AppHarness {

    /** Presses stop work and answers the question with the dialog's yes or no button. */
    private void stopWork(int answerButton) {
        click(R.id.stop_working_button);
        answerDialog(activity.getString(R.string.stop_working_question), answerButton);
    }

    private void openEndWork() {
        signIn(WORKER);
        click(R.id.workflow_start_button);
        await(() -> screen() instanceof InfoFragment);
        stopWork(R.id.btnYes);
        await(() -> screen() instanceof EndWorkFragment);
    }

    private void assertSignedOut() {
        await(() -> showsScan(R.string.register_user_message));
        assertNull(settings().getCurrentEmployee());
        assertNull(settings().getCurrentWorkflow());
        assertNull(settings().getCurrentPassageId());
    }

    @Test
    public void stopButtonAsksBeforeEndingWork() {
        signIn(WORKER);
        stopWork(R.id.btnNo);
        assertNull(dialog());
        assertTrue(screen() instanceof WorkflowInfoFragment);

        click(R.id.workflow_start_button);
        await(() -> screen() instanceof InfoFragment);
        stopWork(R.id.btnNo);
        assertTrue(screen() instanceof InfoFragment);
        stopWork(R.id.btnYes);
        await(() -> screen() instanceof EndWorkFragment);
    }

    @Test
    public void backDoesNotCloseTheQuestion() {
        signIn(WORKER);
        click(R.id.stop_working_button);
        await(() -> dialog() != null && dialog().getView() != null);
        Dialog question = dialog().requireDialog();
        question.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        question.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(question.isShowing());
    }

    /** Whether the current screen, then each screen change from now on, is reported on the main thread. */
    private List<Boolean> screenChangesOnMainThread() {
        List<Boolean> onMain = new ArrayList<>();
        Navigation.findNavController(activity, R.id.nav_host_fragment).addOnDestinationChangedListener(
                (controller, destination, arguments) -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        return onMain;
    }

    @Test
    public void endingTheJobTellsTheBackEndAndSignsOut() {
        openEndWork();
        String passage = settings().getCurrentPassageId();
        assertFalse(view(R.id.button_ok).isEnabled());
        click(R.id.rb_finish_job);
        List<Boolean> onMain = screenChangesOnMainThread();
        click(R.id.button_ok);

        assertSignedOut();
        assertEquals(List.of(true, true), onMain);
        JsonNode request = backend.stopRequests().get(0);
        assertEquals(passage, request.get("passageId").asText());
        assertFalse(request.get("endWorkDay").asBoolean());
    }

    @Test
    public void endingTheJobSignsOutWhenTheBackEndIsGone() {
        openEndWork();
        backend.stop();
        click(R.id.rb_finish_job);
        click(R.id.button_ok);

        assertSignedOut();
    }

    @Test
    public void cancelRestartsTheWorkflowUnderANewPassage() {
        openEndWork();
        String passage = settings().getCurrentPassageId();
        click(R.id.button_cancel);
        await(() -> screen() instanceof InfoFragment);

        click(R.id.button_ok);
        await(() -> screen() instanceof ScanFragment);
        assertNotEquals(passage, backend.passageSteps().get(0).get("passageId").asText());
    }

    @Test
    public void endingTheDayTakesTheWorkersOwnBadge() {
        openEndWork();
        String passage = settings().getCurrentPassageId();
        click(R.id.rb_finish_day);
        click(R.id.button_ok);
        await(() -> showsScan(R.string.finish_day_user_message));

        scan("EMP-1002");
        assertTrue(showsScan(R.string.finish_day_user_message));
        assertTrue(backend.stopRequests().isEmpty());

        List<Boolean> onMain = screenChangesOnMainThread();
        scan(WORKER);
        assertSignedOut();
        assertEquals(List.of(true, true), onMain);
        JsonNode request = backend.stopRequests().get(0);
        assertEquals(passage, request.get("passageId").asText());
        assertTrue(request.get("endWorkDay").asBoolean());
    }
}
