/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.igi.jaldefen.swim.console.component.home.treetable;

public class ActivityTreeTableModel

{




        }
