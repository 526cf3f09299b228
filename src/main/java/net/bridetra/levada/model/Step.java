/*
 * Defines one step of a workflow: its id, owning workflow id, name, user-facing text, control text
 * and control type, parent step, last-step flag, and barcode type and mask for scanning. Unknown
 * JSON properties are skipped during reading. The class is Serializable, and all its field types
 * are serializable too.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.UUID;

/**
 * Шаг.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Step implements Serializable {

  /**
   * Three named integer step kinds, 1 to 3; nothing in this class checks a field against them.
   */
  public static final int STEP_INFO = 1;
  public static final int STEP_SCAN = 2;
  public static final int STEP_YESNO = 3;

  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Рабочий процесс, к которому относится шаг.
   */
  private UUID wfId;

  /**
   * Наименование.
   */
  private String stepName;

  /**
   * Описание, информация для пользователя.
   */
  private String stepInfo;

  /**
   * Текст, выводимый в управляющие элементы (кнопки и т.п.).
   */
  private String ctrlText;

  /**
   * Тип управляющего элемента.
   */
  private int ctrlType;

  /**
   * Родительский шаг.
   */
  private UUID parentStep;

  /**
   * Последний шаг.
   */
  private boolean last;

  /**
   * Тип штрих-кода для сканирования.
   */
  private Integer barcodeType;

  /**
   * Маска сканирования.
   */
  private String barcodeMask;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public UUID getWfId() {
    return wfId;
  }

  public void setWf(UUID wfId) {
    this.wfId = wfId;
  }

  public String getStepName() {
    return stepName;
  }

  public void setStepName(String stepName) {
    this.stepName = stepName;
  }

  public String getStepInfo() {
    return stepInfo;
  }

  public void setStepInfo(String stepInfo) {
    this.stepInfo = stepInfo;
  }

  public String getCtrlText() {
    return ctrlText;
  }

  public void setCtrlText(String ctrlText) {
    this.ctrlText = ctrlText;
  }

  /**
   * A primitive, so a step whose JSON lacks ctrlType gets 0, which matches none of the three
   * constants.
   */
  public int getCtrlType() {
    return ctrlType;
  }

  public void setCtrlType(int ctrlType) {
    this.ctrlType = ctrlType;
  }

  public UUID getParentStep() {
    return parentStep;
  }

  public void setParentStep(UUID parentStep) {
    this.parentStep = parentStep;
  }

  /**
   * False unless set, so a step is not last by default.
   */
  public boolean isLast() {
    return last;
  }

  public void setLast(boolean last) {
    this.last = last;
  }

  /**
   * Maps an unset type to 0, so callers never receive null; a step read with no barcodeType
   * therefore serializes back as 0.
   */
  public Integer getBarcodeType() {
    return barcodeType == null ? 0 : barcodeType;
  }

  public void setBarcodeType(Integer barcodeType) {
    this.barcodeType = barcodeType;
  }

  public String getBarcodeMask() {
    return barcodeMask;
  }

  public void setBarcodeMask(String barcodeMask) {
    this.barcodeMask = barcodeMask;
  }
}
