package com.ibm.igi.toolkit.web.model;

import java.io.Serializable;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Base of the console models (IModel implementations): the logger, and list inserts and deletes
 * done one bean at a time through the model's own insert and delete.
 */
public abstract class MdCommon implements Serializable {

	private static final long serialVersionUID = 1L;

	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Inserts the beans one at a time; the first failure stops the loop.
	 */
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		if (beanList == null) {
			return;
		}
		for (Object bean : beanList) {
			((IModel) this).insert((AbstractBean) bean);
		}
	}

	/**
	 * Deletes the beans one at a time; the first failure stops the loop.
	 */
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		if (beanList == null) {
			return;
		}
		for (Object bean : beanList) {
			((IModel) this).delete((AbstractBean) bean);
		}
	}
}
