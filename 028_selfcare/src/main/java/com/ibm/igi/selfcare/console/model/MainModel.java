package com.ibm.igi.selfcare.console.model;

import com.ibm.igi.selfcare.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;

import java.io.Serializable;

/**
 * Base of the self-care console's models: the console's logger, and the bean a model was
 * initialised with (getInitBean), answered by each model that keeps one.
 */
public class MainModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient: null after the model is deserialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	public AbstractBean getInitBean() {
		return null;
	}
}
