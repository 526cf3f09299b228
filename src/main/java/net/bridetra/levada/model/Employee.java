/*
 * Jackson-read employee record: badge code, short name and the positions the employee may take.
 * Unknown JSON properties are ignored in both classes, and a missing property leaves its field
 * null, so positionsAvailable can be null rather than empty.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

/**
 * Сотрудник.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Employee {
  /**
   * Код пропуска (штрих-код).
   */
  private String barCode;

  /**
   * Краткое имя.
   */
  private String shortName;

  /**
   * Доступные должности.
   */
  private List<Position> positionsAvailable;

  public String getBarCode() {
    return barCode;
  }

  public void setBarCode(String barCode) {
    this.barCode = barCode;
  }

  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public List<Position> getPositionsAvailable() {
    // Returns the list itself, so a caller's changes show in this object.
    return positionsAvailable;
  }

  public void setPositionsAvailable(List<Position> positionsAvailable) {
    this.positionsAvailable = positionsAvailable;
  }

  /**
   * Должность.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Position implements ListItem {
    /**
     * Id and name back the ListItem getters, as in BusinessProcess.
     */
    private UUID id;

    private String name;

    @Override
    public UUID getId() {
      return id;
    }

    public void setId(UUID id) {
      this.id = id;
    }

    @Override
    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
