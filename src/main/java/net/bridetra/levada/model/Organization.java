/*
 * Jackson-read holder of the organization's id; unknown JSON properties are ignored, and a missing
 * id stays null.
 */
package net.bridetra.levada.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Организация, к которой привязано устройство.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization {
  /**
   * Идентификатор.
   */
  private UUID id;

  public UUID getId() {
    return id;
  }

  public void setId(UUID id) {
    this.id = id;
  }
}
