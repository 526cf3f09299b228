package net.bridetra.levada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralderia.common.ui.barcodescanner.BarcodeTrackerFactory;
import com.ralderia.common.ui.barcodescanner.GraphicOverlay;

import java.util.List;
import java.util.UUID;

import net.bridetra.levada.model.Step;
import net.bridetra.levada.model.Workflow;
import net.bridetra.levada.ui.fragment.InfoFragment;
import net.bridetra.levada.ui.fragment.ScanFragment;
import net.bridetra.levada.ui.fragment.YesNoFragment;

import org.junit.Test;

public class StepsTest extends AppHarness {
    private static final String STEP_INFO = "c1a2b3c4-d5e6-4f70-8192-a3b4c5d6e701";
    private static final String STEP_SCAN = "c1a2b3c4-d5e6-4f70-8192-a3b4c5d6e702";
    private static final String STEP_YESNO = "c1a2b3c4-d5e6-4f70-8192-a3b4c5d6e703";

    private void start() {
        signIn(WORKER);
        click(R.id.workflow_start_button);
        await(() -> screen() instanceof InfoFragment);
    }

    private void confirmInfo() {
        click(R.id.button_ok);
        await(() -> screen() instanceof ScanFragment);
    }

    private void scanPart() {
        scan("P-1234");
        await(() -> screen() instanceof YesNoFragment);
    }

    private JsonNode lastPosted() {
        List<JsonNode> steps = backend.passageSteps();
        return steps.get(steps.size() - 1);
    }

    @Test
    public void startOpensTheFirstStep() {
        start();
        assertEquals("Put the housing on the fixture", text(R.id.description_textview));
    }

    @Test
    public void startWorksInAnActivityRecreatedAfterRotation() {
        signIn(WORKER);
        activity = app.recreate().get();
        click(R.id.workflow_start_button);
        await(() -> screen() instanceof InfoFragment);
    }

    @Test
    public void infoStepIsPostedAndTheNextStepOpens() {
        start();
        confirmInfo();

        JsonNode posted = lastPosted();
        assertEquals(STEP_INFO, posted.get("stepId").asText());
        assertEquals(17, posted.get("assignmentId").asInt());
        assertFalse(posted.get("wfDone").asBoolean());
        assertTrue(posted.get("startTime").isTextual() && posted.get("endTime").isTextual());
        assertEquals("Scan the part label", text(R.id.description_textview));
    }

    @Test
    public void scannedCodeIsShownAndPostedAsTheStepData() {
        start();
        confirmInfo();
        scanPart();

        JsonNode posted = lastPosted();
        assertEquals(STEP_SCAN, posted.get("stepId").asText());
        assertEquals("P-1234", posted.get("data").asText());
        assertEquals("Is the housing free of scratches?", text(R.id.description_textview));
    }

    @Test
    public void scannerReportsOnlyCodesThatFitTheStepMask() {
        start();
        confirmInfo();
        ScanFragment screen = (ScanFragment) screen();
        GraphicOverlay overlay = (GraphicOverlay) view(R.id.barcode_overlay);
        Step step = (Step) screen.requireArguments().getSerializable("step");
        BarcodeTrackerFactory factory = new BarcodeTrackerFactory(overlay, screen, step.getBarcodeMask());

        for (String code : new String[]{"P-12345", "X-P-1234", "P-1234"}) {
            Barcode barcode = new Barcode();
            barcode.rawValue = code;
            factory.create(barcode).onNewItem(1, barcode);
            idle();
            if (!code.equals("P-1234")) {
                assertEquals("", text(R.id.last_scanned_code_text));
                assertFalse(view(R.id.scan_button).isEnabled());
            }
        }
        assertEquals("P-1234", text(R.id.last_scanned_code_text));
        assertTrue(view(R.id.scan_button).isEnabled());
    }

    @Test
    public void yesNoAnswerIsPostedAsTheStepData() {
        start();
        confirmInfo();
        scanPart();
        click(R.id.button_no);
        // the app's own thread moves on to step 0 after the post; a test ends once it has
        await(() -> backend.passageSteps().size() == 3 && screen() instanceof InfoFragment);

        JsonNode posted = lastPosted();
        assertEquals(STEP_YESNO, posted.get("stepId").asText());
        assertEquals("false", posted.get("data").asText());
        assertTrue(posted.get("wfDone").asBoolean());
    }

    @Test
    public void lastStepStartsTheWorkflowAgainUnderANewPassage() {
        start();
        confirmInfo();
        scanPart();
        click(R.id.button_yes);
        await(() -> screen() instanceof InfoFragment);
        confirmInfo();

        List<JsonNode> posted = backend.passageSteps();
        String passage = posted.get(0).get("passageId").asText();
        assertEquals(passage, posted.get(1).get("passageId").asText());
        assertEquals(passage, posted.get(2).get("passageId").asText());
        assertEquals(STEP_INFO, posted.get(3).get("stepId").asText());
        assertNotEquals(passage, posted.get(3).get("passageId").asText());
    }

    @Test
    public void refusedStepShowsTheErrorAndStays() {
        signIn(WORKER);
        // a workflow kept from before whose first step the back end no longer knows
        Workflow stale = settings().getCurrentWorkflow();
        UUID unknown = UUID.randomUUID();
        stale.getSteps().get(0).setId(unknown);
        settings().setCurrentWorkflow(stale);
        click(R.id.workflow_start_button);
        await(() -> screen() instanceof InfoFragment);

        click(R.id.button_ok);
        answerDialog("Unknown step " + unknown, R.id.btnMaybe);
        assertTrue(backend.passageSteps().isEmpty());
        assertTrue(screen() instanceof InfoFragment);
    }
}
