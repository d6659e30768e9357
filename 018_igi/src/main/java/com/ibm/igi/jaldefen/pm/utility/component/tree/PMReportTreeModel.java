/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.igi.jaldefen.pm.utility.component.tree;

public class PMReportTreeModel {

}
