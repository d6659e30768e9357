package com.jaldefen.profilemanager.common.enumerations;

/**
 * The repository type values.
 */
public enum RepositoryType {

	INTERNAL, EXTERNAL;
}
