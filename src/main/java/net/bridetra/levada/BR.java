/*
 * Maps each bindable variable name to a fixed integer id, with _all at zero.
 */
package net.bridetra.levada;

public class BR {
  public static final int _all = 0;

  public static final int cancelHandler = 1;

  public static final int dialogMessage = 2;

  public static final int negativeHandler = 3;

  public static final int positiveHandler = 4;
}
