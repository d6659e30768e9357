package com.norterix.certification.common.enumeration;

/**
 * The template entity ou values.
 */
public enum TemplateEntityOu {

	OU_PUNCTUAL, OU_HIER_DYNAMIC, OU_HIER;
}
