/*
 * Describes a workflow within a business process: its id, the owning process's UUID, its position
 * there, name and info, a parent workflow, first and last flags, start and end dates, its list of
 * steps and an assignment number. Unknown JSON properties are skipped during reading, so extra
 * fields in incoming JSON do not fail parsing. The dates pass through the LocalDateTimeSerializer
 * and LocalDateTimeDeserializer classes. Settings keeps a whole Workflow, steps included, as JSON.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

/**
 * Рабочий процесс.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Workflow {
  /**
   * Идентификатор рабочего процесса.
   */
  private UUID id;

  /**
   * Бизнес-процесс, к которому относится рабочий процесс.
   */
  private UUID bp;

  /**
   * Позиция РП в рамках бизнес-процесса.
   */
  private Integer position;

  /**
   * Наименование рабочего процесса.
   */
  private String wfName;

  /**
   * Описание рабочего процесса (информация).
   */
  private String wfInfo;

  /**
   * Родительский рабочий процесс.
   */
  private UUID parent;

  /**
   * Флаг первого рабочего процесса.
   */
  private Boolean first;

  /**
   * Флаг последнего рабочего процесса.
   */
  private Boolean last;

  /**
   * Дата старта.
   */
  @JsonSerialize(using = LocalDateTimeSerializer.class)
  @JsonDeserialize(using= LocalDateTimeDeserializer.class)
  private LocalDateTime startDate;

  /**
   * Дата завершения.
   */
  @JsonSerialize(using = LocalDateTimeSerializer.class)
  @JsonDeserialize(using= LocalDateTimeDeserializer.class)
  private LocalDateTime endDate;

  /**
   * Список шагов.
   */
  private List<Step> steps;

  /**
   * Назначение работника (assignment ID).
   */
  private Integer assignmentId;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public UUID getBp() {
    return bp;
  }

  public void setBp(UUID bp) {
    this.bp = bp;
  }

  /**
   * Null when no position was given.
   */
  public Integer getPosition() {
    return position;
  }

  public void setPosition(Integer position) {
    this.position = position;
  }

  public String getWfName() {
    return wfName;
  }

  public void setWfName(String wfName) {
    this.wfName = wfName;
  }

  public String getWfInfo() {
    return wfInfo;
  }

  public void setWfInfo(String wfInfo) {
    this.wfInfo = wfInfo;
  }

  public UUID getParent() {
    return parent;
  }

  public void setParent(UUID parent) {
    this.parent = parent;
  }

  /**
   * Boxed, so a workflow read without this flag returns null rather than false.
   */
  public Boolean getFirst() {
    return first;
  }

  public void setFirst(Boolean first) {
    this.first = first;
  }

  /**
   * Null when unset, as with getFirst.
   */
  public Boolean getLast() {
    return last;
  }

  public void setLast(Boolean last) {
    this.last = last;
  }

  public LocalDateTime getStartDate() {
    return startDate;
  }

  public void setStartDate(LocalDateTime startDate) {
    this.startDate = startDate;
  }

  public LocalDateTime getEndDate() {
    return endDate;
  }

  public void setEndDate(LocalDateTime endDate) {
    this.endDate = endDate;
  }

  /**
   * Returns the stored list itself, so changes made through it change this workflow; null when no
   * steps were set.
   */
  public List<Step> getSteps() {
    return steps;
  }

  /**
   * Keeps the caller's list reference rather than a copy.
   */
  public void setSteps(List<Step> steps) {
    this.steps = steps;
  }

  public Integer getAssignmentId() {
    return assignmentId;
  }

  public void setAssignmentId(Integer assignmentId) {
    this.assignmentId = assignmentId;
  }
}
