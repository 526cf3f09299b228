/*
 * Carries a passage id as text and an end-of-work-day flag, which is false unless set.
 */
package net.bridetra.levada.model;

public class StopWorkRequest {
  private String passageId;
  private boolean endWorkDay;

  public String getPassageId() {
    return passageId;
  }

  public void setPassageId(String passageId) {
    this.passageId = passageId;
  }

  public boolean isEndWorkDay() {
    return endWorkDay;
  }

  public void setEndWorkDay(boolean endWorkDay) {
    this.endWorkDay = endWorkDay;
  }
}
