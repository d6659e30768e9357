package com.jaldefen.profilemanager.job.newhierarchy.util;

/**
 * The hierarchy status values.
 */
public enum HierarchyStatus {

	OTHER, MAINTENANCE, FORCEREFRESH, FORCEREFRESH_DEDICATED, RUNNING, RUNNING_DEDICATED, REFRESHED, REFRESHED_DEDICATED, ERROR, ERROR_DEDICATED, DELETING, MANUAL;
}
