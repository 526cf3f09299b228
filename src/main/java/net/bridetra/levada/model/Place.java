package net.bridetra.levada.model;

import java.util.UUID;

/**
 * Место на производстве.
 */
public class Place {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Наименование.
   */
  private String name;

  /**
   * Информация.
   */
  private String info;

  /**
   * Код/артикул.
   */
  private String code;

  /**
   * Емкость.
   */
  private Integer capacity;

  /**
   * Тип места.
   */
  private PlaceType ptype;

  /**
   * Родительское место.
   */
  private UUID parent;

}
