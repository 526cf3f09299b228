/*
 * Keeps the app's session state across restarts in one private SharedPreferences file. It stores
 * the organization code, the current employee, business process and workflow, and progress markers
 * for the running workflow: started flag, step number, passage id, step start time and
 * step-completed flag. The three model objects are stored as JSON text, and each call builds a new
 * Jackson ObjectMapper. Every setter writes through apply, so the value is readable at once in
 * memory and reaches disk later. Getters fall back to null, false or 0 when a key was never
 * written.
 */
package net.bridetra.levada.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.bridetra.levada.model.BusinessProcess;
import net.bridetra.levada.model.Employee;
import net.bridetra.levada.model.Workflow;

/**
 * Класс для работы с настройками. Под капотом - стандартный
 * {@link SharedPreferences android shared preferences}.
 */
public class Settings {

  /**
   * Used as the preferences file name; changing it leaves all earlier saved values in the old
   * file, unreachable.
   */
  private static final String TAG = "levada";
  /**
   * Preference keys; renaming one makes data saved under the old key invisible, since the getters
   * then treat it as absent.
   */
  private static final String ORGANIZATION_CODE = "organization_code";
  private static final String EMPLOYEE = "employee";
  private static final String BUSINESS_PROCESS = "business_process";
  private static final String WORKFLOW = "workflow";
  private static final String WORKFLOW_STARTED = "workflow_started";
  private static final String CURRENT_STEP = "current_step";
  private static final String CURRENT_PASSAGE = "current_passage";
  private static final String START_STEP_TIME = "start_step_time";
  private static final String CURRENT_STEP_COMPLETED = "current_step_completed";

  private final SharedPreferences prefs;

  public Settings(Context context) {
    this.prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
  }

  public String getOrganizationCode() {
    return prefs.getString(ORGANIZATION_CODE, null);
  }

  public void setOrganizationCode(String orgCode) {
    prefs.edit().putString(ORGANIZATION_CODE, orgCode).apply();
  }

  /**
   * Returns null both when no employee was saved and when the stored JSON cannot be read as
   * Employee; the error is only printed.
   */
  public Employee getCurrentEmployee() {
    String json = prefs.getString(EMPLOYEE, null);
    if (json != null) {
      try {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(json, Employee.class);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * If serialization fails, nothing is written, so the previously stored employee stays in place.
   */
  public void setCurrentEmployee(Employee emp) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String json = mapper.writeValueAsString(emp);
      prefs.edit().putString(EMPLOYEE, json).apply();
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the employee and workflow getters, read failures reach the caller as IOException
   * instead of turning into null.
   */
  public BusinessProcess getCurrentBusinessProcess() throws IOException {
    String json = prefs.getString(BUSINESS_PROCESS, null);
    if (json != null) {
      ObjectMapper mapper = new ObjectMapper();
      return mapper.readValue(json, BusinessProcess.class);
    }
    return null;
  }

  /**
   * Serialization errors reach the caller, and nothing is stored in that case.
   */
  public void setCurrentBusinessProcess(BusinessProcess businessProcess)
          throws JsonProcessingException {
    ObjectMapper mapper = new ObjectMapper();
    String json = mapper.writeValueAsString(businessProcess);
    prefs.edit().putString(BUSINESS_PROCESS, json).apply();
  }

  public Workflow getCurrentWorkflow() {
    try {
      String json = prefs.getString(WORKFLOW, null);
      if (json != null) {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(json, Workflow.class);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setCurrentWorkflow(Workflow wf) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String json = mapper.writeValueAsString(wf);
      prefs.edit().putString(WORKFLOW, json).apply();
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
  }

  public boolean isWorkflowStarted() {
    return prefs.getBoolean(WORKFLOW_STARTED, false);
  }

  public void setWorkflowStarted(boolean started) {
    prefs.edit().putBoolean(WORKFLOW_STARTED, started).apply();
  }

  /**
   * Returns 0 when no step was ever stored, which cannot be told apart from a stored step 0.
   */
  public int getCurrentStep() {
    return prefs.getInt(CURRENT_STEP, 0);
  }

  public void setCurrentStep(int stepNum) {
    prefs.edit().putInt(CURRENT_STEP, stepNum).apply();
  }

  public String getCurrentPassageId() {
    return prefs.getString(CURRENT_PASSAGE, null);
  }

  public void setCurrentPassageId(String passageId) {
    prefs.edit().putString(CURRENT_PASSAGE, passageId).apply();
  }

  /**
   * Reads the text saved by setStartStepTime with the same pattern; text in any other format makes
   * parse throw DateTimeParseException.
   */
  public LocalDateTime getStartStepTime() {
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String text = prefs.getString(START_STEP_TIME, null);
    if (text == null) {
      return null;
    } else {
      return LocalDateTime.parse(text, formatter);
    }
  }

  /**
   * Stores the time at whole-second precision: a time at 9.75 seconds past the minute is saved as
   * 9 seconds and read back without the fraction. Passing null throws NullPointerException at
   * format.
   */
  public void setStartStepTime(LocalDateTime time) {
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String text = time.format(formatter);
    prefs.edit().putString(START_STEP_TIME, text).apply();
  }

  public boolean isCurrentStepCompleted() {
    return prefs.getBoolean(CURRENT_STEP_COMPLETED, false);
  }

  public void setCurrentStepCompleted(boolean value) {
    prefs.edit().putBoolean(CURRENT_STEP_COMPLETED, value).apply();
  }
}
