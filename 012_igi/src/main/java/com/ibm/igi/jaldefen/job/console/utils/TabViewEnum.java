package com.ibm.igi.jaldefen.job.console.utils;

/*
 * This class enumerates the different possible tab views.
 */
public enum TabViewEnum {
	/**
	 * Declaration order fixes ordinal() and values() order, so reordering changes both.
	 */
	JOBS, EMAIL, REPORTS, BOTH;
}
