/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.role;

public class RoleTreeTableCellRenderer {
}
