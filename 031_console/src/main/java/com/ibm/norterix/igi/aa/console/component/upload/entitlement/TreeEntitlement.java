/*
 * Declares TreeEntitlement as an empty class with no fields or methods.
 */
package com.ibm.norterix.igi.aa.console.component.upload.entitlement;

public class TreeEntitlement
{

}
