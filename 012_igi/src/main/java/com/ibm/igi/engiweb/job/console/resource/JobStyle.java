package com.ibm.igi.engiweb.job.console.resource;

import com.ibm.igi.toolkit.web.resource.Styles;

/**
 * Image paths and theme resources used by the job consoles (the file-type images of the job
 * outputs come from Styles).
 */
public class JobStyle extends Styles {

}
