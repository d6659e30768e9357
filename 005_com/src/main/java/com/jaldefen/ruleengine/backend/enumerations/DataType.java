package com.jaldefen.ruleengine.backend.enumerations;

/**
 * The data types of a rule parameter.
 */
public enum DataType {

	BOOLEAN, STRING, LONG;
}
