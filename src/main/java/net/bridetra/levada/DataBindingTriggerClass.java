/*
 * Declares an empty public class with no fields or methods.
 */
package net.bridetra.levada;

public class DataBindingTriggerClass {
}
