/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package com.norterix.certification.component.supervisor.common;

public class ExclusionInfoPane {
}
