package com.norterix.pd.common.bean.export;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An export process of the process designer, as the backend exchanges it.
 */
public class ExportProcessBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private BeanList<Object> processList;

	public BeanList<Object> getProcessList() {
		return processList;
	}

	public void setProcessList(BeanList<Object> processList) {
		this.processList = processList;
	}
}
