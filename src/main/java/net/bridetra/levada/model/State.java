/*
 * Holds the recorded state of one production object: which entity, at which place, handled by
 * which executor number, and its weight. It also holds the object's workflow and business process,
 * the current step with its start and end times, and step-done and workflow-done flags. The
 * workflow and business process are kept both as full objects and as bare UUIDs in separate
 * fields. Boxed types let each value be null when unset, and the class only stores values through
 * plain getters and setters.
 */
package net.bridetra.levada.model;

import java.time.LocalDateTime;
import java.util.UUID;

/**
 * Состояние объекта.
 */
public class State {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Объект.
   */
  private Entity entity;

  /**
   * Место.
   */
  private Place place;

  /**
   * Исполнитель.
   */
  private Integer empl;

  /**
   * Вес объекта.
   */
  private Double weight;

  /**
   * Рабочий процесс объекта.
   */
  private Workflow workflow;

  /**
   * Set independently of workflow; nothing here keeps this UUID equal to the workflow's id. The
   * underscore carries into the bean property name workflow_uid.
   */
  private UUID workflow_uid;

  /**
   * Бизнес-процесс объекта.
   */
  private BusinessProcess bp;

  /**
   * Same pairing as workflow_uid, for bp.
   */
  private UUID bp_uid;

  /**
   * Текущий шаг РП.
   */
  private Step step;

  /**
   * Время начала выполнения шага.
   */
  private LocalDateTime startTime;

  /**
   * Время окончания выполнения шага.
   */
  private LocalDateTime endTime;

  /**
   * Шаг выполнен.
   */
  private Boolean stepDone;

  /**
   * РП завершен.
   */
  private Boolean wfDone;

  /**
   * Информация по текущему шагу.
   */
  private String stepInfo;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public Entity getEntity() {
    return entity;
  }

  public void setEntity(Entity entity) {
    this.entity = entity;
  }

  public Place getPlace() {
    return place;
  }

  public void setPlace(Place place) {
    this.place = place;
  }

  public Integer getEmpl() {
    return empl;
  }

  public void setEmpl(Integer empl) {
    this.empl = empl;
  }

  public Double getWeight() {
    return weight;
  }

  public void setWeight(Double weight) {
    this.weight = weight;
  }

  public Workflow getWorkflow() {
    return workflow;
  }

  public void setWorkflow(Workflow workflow) {
    this.workflow = workflow;
  }

  public UUID getWorkflow_uid() {
    return workflow_uid;
  }

  public void setWorkflow_uid(UUID workflow_uid) {
    this.workflow_uid = workflow_uid;
  }

  public BusinessProcess getBp() {
    return bp;
  }

  public void setBp(BusinessProcess bp) {
    this.bp = bp;
  }

  public UUID getBp_uid() {
    return bp_uid;
  }

  public void setBp_uid(UUID bp_uid) {
    this.bp_uid = bp_uid;
  }

  public Step getStep() {
    return step;
  }

  public void setStep(Step step) {
    this.step = step;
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

  /**
   * Returns Boolean, so an unset value is null and unboxing it in a condition throws
   * NullPointerException.
   */
  public Boolean getStepDone() {
    return stepDone;
  }

  public void setStepDone(Boolean stepDone) {
    this.stepDone = stepDone;
  }

  /**
   * Null when unset, like getStepDone.
   */
  public Boolean getWfDone() {
    return wfDone;
  }

  public void setWfDone(Boolean wfDone) {
    this.wfDone = wfDone;
  }

  public String getStepInfo() {
    return stepInfo;
  }

  public void setStepInfo(String stepInfo) {
    this.stepInfo = stepInfo;
  }
}
