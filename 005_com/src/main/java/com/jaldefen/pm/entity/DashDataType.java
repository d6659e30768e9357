package com.jaldefen.pm.entity;

/**
 * The data type of a dashboard column.
 */
public enum DashDataType {
	TEXT, NUMBER, FLOAT, TIMESTAMP
}
