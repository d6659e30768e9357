package com.norterix.certification.common.enumeration;

/**
 * The view type values.
 */
public enum ViewType {

	USER_VIEW;
}
