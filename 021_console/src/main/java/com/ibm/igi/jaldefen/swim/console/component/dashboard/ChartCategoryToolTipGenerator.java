/*
 * Declares an empty public class with no fields or methods.
 */
package com.ibm.igi.jaldefen.swim.console.component.dashboard;

public class ChartCategoryToolTipGenerator {

}
