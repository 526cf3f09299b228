package net.bridetra.levada.model;

import java.util.UUID;

/**
 * Элемент списка с идентификатором и наименованием.
 */
public interface ListItem {
  /**
   * Items shown in lists must supply both id and name.
   */
  UUID getId();
  String getName();
}
