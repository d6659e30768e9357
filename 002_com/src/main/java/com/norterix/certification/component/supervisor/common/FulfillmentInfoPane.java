/*
 * Deprecated empty class with no members, so it defines no behavior.
 */
package com.norterix.certification.component.supervisor.common;

@Deprecated
public class FulfillmentInfoPane {
}
