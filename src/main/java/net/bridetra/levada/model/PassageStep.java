/*
 * Describes one execution of a step within a passage as a Jackson bean. It holds the ids of the
 * record, its passage and its step, start and end times, a workflow-done flag, free-form text data
 * and an assignment number. The two times are written and read by the LocalDateTimeSerializer and
 * LocalDateTimeDeserializer classes named in the annotations.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * Выполнение шага.
 */
public class PassageStep {

  private UUID id;

  private UUID passageId;

  private UUID stepId;

  @JsonSerialize(using = LocalDateTimeSerializer.class)
  @JsonDeserialize(using= LocalDateTimeDeserializer.class)
  private LocalDateTime startTime;

  @JsonSerialize(using = LocalDateTimeSerializer.class)
  @JsonDeserialize(using= LocalDateTimeDeserializer.class)
  private LocalDateTime endTime;

  /**
   * Primitive, so it reads false when the JSON omits it.
   */
  private boolean wfDone;

  private String data;

  /**
   * Boxed, so it stays null when no assignment is given.
   */
  private Integer assignmentId;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public UUID getPassageId() {
    return passageId;
  }

  public void setPassageId(UUID passageId) {
    this.passageId = passageId;
  }

  public UUID getStepId() {
    return stepId;
  }

  public void setStepId(UUID stepId) {
    this.stepId = stepId;
  }

  public LocalDateTime getStartTime() {
    return startTime;
  }

  public void setStartTime(LocalDateTime startTime) {
    this.startTime = startTime;
  }

  public LocalDateTime getEndTime() {
    return endTime;
  }

  public void setEndTime(LocalDateTime endTime) {
    this.endTime = endTime;
  }

  public boolean isWfDone() {
    return wfDone;
  }

  public void setWfDone(boolean wfDone) {
    this.wfDone = wfDone;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public Integer getAssignmentId() {
    return assignmentId;
  }

  public void setAssignmentId(Integer assignmentId) {
    this.assignmentId = assignmentId;
  }

}
