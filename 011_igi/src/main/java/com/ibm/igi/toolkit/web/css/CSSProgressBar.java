package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to ProgressBar component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.progressbar.ProgressBar}
 *
 */
public class CSSProgressBar
{
    /**
     * Each state colour is its own class, not a modifier of another, so the stylesheet needs a
     * rule for each of the four names.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

	/**
	 * The default ProgressBar color style
	 */
	public static final String DONE_COLOR = "done-color";//$NON-NLS-1$
	
	/**
	 * The Completed ProgressBar color style
	 */
	public static final String COMPLETED_COLOR = "completed-color";//$NON-NLS-1$	
	
	/**
	 * The UnCompleted ProgressBar color style
	 */
	public static final String UNCOMPLETED_COLOR = "uncompleted-color";//$NON-NLS-1$
	
	/**
	 * The Error ProgressBar color style
	 */
	public static final String ERROR_COLOR = "error-color";//$NON-NLS-1$
}
