/*
 * Empty deprecated class with no fields or methods.
 */
package com.ibm.igi.jaldefen.pm.console.component.sodrisk.tree;

@Deprecated
public class SodRiskInfoTreeNode {
}
