package com.ibm.igi.toolkit.web.component.vaadin;

/**
 * These values are CSS class names matched by the theme stylesheet. Changing a value breaks the
 * styling with no compile error, so edit the selector too.
 */
public class CSSStyles {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" +
			 "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" +
			 "US Government Users Restricted Rights - Use, duplication or\n" +
			 "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Values stay lower-case and hyphenated; new entries should follow that form to match the
	 * selectors.
	 */
	public static final String PERMISSION_FLAT_LIST = "permission-flat-list";
	public static final String ENTITLEMENT_RIGHT_MANAGEMENT_LIST = "entitlement-right-management-list";
	public static final String LOOKUP_CONTENT__LIST = "lookup-content-list";
	public static final String LOOKUP_VALUES_LIST = "lookup-values-list";
	public static final String SCHEDULER_LIST = "scheduler-list";
	public static final String SCHEDULER_PROP_TABLE = "scheduler-prop-table";
	public static final String JOBS_LIST_TABLE = "jobs-list-table";
	public static final String JOBS_PROPERTY_TABLE = "jobs-property-table";
	public static final String CONTEXT_DETAILS = "context-details";
	public static final String CONTEXT_LIST = "context-list";
	public static final String JOBS_LIST = "jobs-list";
	public static final String JOBS_ATTRIBUTES_TABLE = "jobs-attributes-table";
	public static final String TASK_LIST = "task-list";
	public static final String TASKS_JOB_PROP = "tasks-job-prop";
	public static final String JOBS_DETAILS_TAB = "jobs-details-tab";
	public static final String JOBS_TASK_TAB = "jobs-task-tab";
	public static final String JOBS_HISTORY_TAB = "jobs-history-tab";
	public static final String TASKS_DETAILS_TAB = "tasks-details-tab";
	public static final String TASKS_JOB_TAB = "tasks-job-tab";
	public static final String TASKS_HISTORY_TAB = "tasks-history-tab";
	public static final String TASKS_SCHEDULING_TAB = "tasks-scheduling-tab";
	public static final String ERROR = "error";
	public static final String WARNING = "warning";
	public static final String WARNING_DARKER = "warning-darker";
	public static final String DARK_GREY = "dark-grey";
	public static final String HISTORY = "history";
	public static final String SCHEDULER_POPUP = "scheduler-popup";
	public static final String TASK_POPUP = "task-popup";
	public static final String JOB_POPUP = "job-popup";
	public static final String JOB_CLASS_POPUP = "job-class-popup";
	public static final String CONTEXT_POPUP = "context-popup";
	public static final String MONITOR_POPUP = "monitor-popup";
	public static final String WINDOW_CONTENT = "window-content";
	/**
	 * Unlike the others, this value carries an igi- prefix, so its selector must include it.
	 */
	public static final String RESET_PADDING="igi-reset-padding";
	
	//Style helping BIDI in non fully BIDI environments
	//Enforces LTR directionality, not happening with every browser
	//but helping against things like "> > !" vs "! < < <" like
	//having the exclamation after the sequence instead of before.
	public static final String BIDI_ENFORCE_LTR_DIR = "bidi-enforce-ltr-dir";
	//Enforces RTL directionality, not happening with every browser
	//but helping against things like ".> > Success <" vs "< Success < < ."
	//having the point (for example) after the sequence instead of before.
	public static final String BIDI_ENFORCE_RTL_DIR = "bidi-enforce-rtl-dir";
	//When used on an image, this will cause it to be rotated around Y axis.
	//It's usually used when a RTL language is used and has images that give
	//direction related information to the user.
	public static final String BIDI_ROTATE_ICONS = "bidi-rotate-icons";
	
}
