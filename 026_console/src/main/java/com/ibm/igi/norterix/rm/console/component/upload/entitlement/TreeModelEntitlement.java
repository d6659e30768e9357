/*
 * Declares TreeModelEntitlement with no fields or methods.
 */
package com.ibm.igi.norterix.rm.console.component.upload.entitlement;

public class TreeModelEntitlement {
	
}
