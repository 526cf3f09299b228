/*
 * Jackson-read id and name pair that fills the ListItem getters; other JSON properties are
 * ignored, and a missing one leaves its field null.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Бизнес-процесс.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessProcess implements ListItem {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Наименование.
   */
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
