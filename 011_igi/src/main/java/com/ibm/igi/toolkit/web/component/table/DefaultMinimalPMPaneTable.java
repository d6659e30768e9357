package com.ibm.igi.toolkit.web.component.table;

import java.util.Locale;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * The table pane of the small detail tables (a bean's properties, rights, activities ...), built
 * on a model like DefaultPMPaneTable.
 */
public abstract class DefaultMinimalPMPaneTable<T extends AbstractBean> extends DefaultPMPaneTable<T> {

	private static final long serialVersionUID = 1L;

	public DefaultMinimalPMPaneTable(IModel imodel) {
		super(imodel);
	}

	public DefaultMinimalPMPaneTable(IModel imodel, Locale locale) {
		super(imodel, locale);
	}

	public DefaultMinimalPMPaneTable(IModel imodel, Class<? extends AbstractBean> itemType) {
		super(imodel, itemType);
	}
}
