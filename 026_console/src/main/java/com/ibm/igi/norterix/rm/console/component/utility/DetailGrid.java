/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

public class DetailGrid {


}
