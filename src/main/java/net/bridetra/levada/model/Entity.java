package net.bridetra.levada.model;

import java.util.UUID;

/**
 * Товар, состояние и другие сущности, над которыми выполняется техпроцесс.
 * Например, изделие (товар), которое нужно собрать. Или, возможно, корзина,
 * заказ и т.п.
 */
public class Entity {
  /**
   * Идентификатор.
   */
  private UUID id;

  /**
   * Товар.
   */
  private Product product;

  /**
   * Упаковка.
   */
  private String packing;

}
