package net.bridetra.levada.model;

import java.util.UUID;

/**
 * Паспорт товара (продукт).
 */
public class Product {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Наименование.
   */
  private String name;

  /**
   * Информация, дополнительные данные.
   */
  private String info;

  /**
   * Код/артикул.
   */
  private String code;

}
