package net.bridetra.levada.model;

import java.util.UUID;

/**
 * Тип места.
 */
public class PlaceType {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Наименование.
   */
  private String name;

  /**
   * Производственное место.
   */
  private Boolean isProd;

  /**
   * Место хранения.
   */
  private Boolean isStore;

  /**
   * Фильтрация входящих.
   */
  private Boolean isIn;

  /**
   * Фильтрация исходящих.
   */
  private Boolean isOut;
}
