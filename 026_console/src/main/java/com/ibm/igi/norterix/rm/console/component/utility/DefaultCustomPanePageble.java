/*
 * Lays a caller's component above a navigator row in a vertical layout and reloads data through an
 * IModel whenever the navigator asks for a page. setCustomComponent must run before start, since
 * it creates the navigator row and the content pane that start and the reload use. Each navigation
 * calls updateNavigationTable, which queries the model with the bean stored by start and keeps the
 * returned rows for getNewRows. It then re-adds the same component to the pane so it redraws.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

/**
 * Custom pane that shows a component above a navigator row for paged results.
 * 
 */
public abstract class DefaultCustomPanePageble extends DefaultCustomPane{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	private static final long serialVersionUID = -8400066822799686037L;

	private IModel imodel;
	private BeanList<?> newRows;
	private ContentPane cpTmp;
	private Component comp;
	private NavigatorRow navigatorRow;
	
	public DefaultCustomPanePageble(IModel imodel) {
		this.imodel = imodel;
	}

	@Override
	public void setCustomComponent(Component comp) {
		this.comp = comp;
		VerticalLayout navigationTableSplit = new VerticalLayout();
		navigationTableSplit.setSizeFull();

		cpTmp = new ContentPane();
		cpTmp.add(comp);
		navigationTableSplit.addComponent(cpTmp);
		// An expand ratio of 1 gives the content pane all spare height, while the navigator row
		// keeps its natural size.
		navigationTableSplit.setExpandRatio(cpTmp, (float) 1.0);

		navigatorRow = new NavigatorRow() {
			private static final long serialVersionUID = 5782528910595094846L;

			public Paging updateNavigation(Paging paging) {
				paging = DefaultCustomPanePageble.this.updateNavigationTable(paging);
				return paging;
			}
		};
		navigationTableSplit.addComponent(navigatorRow);
		super.setCustomComponent(navigationTableSplit);
	}

	public void start(AbstractBean initialBean) {
		this.initialBean = initialBean;
		navigatorRow.start();
	}
	
	protected Paging updateNavigationTable(Paging paging) {		
		try {
			// initialBean is the inherited field set in start. A failure is logged and shown in a
			// dialog, and null is returned instead of a paging.
			newRows = imodel.find(initialBean, paging);
		} catch (ExceptionConsole e) {
			this.logger.error(e);
			Util.showExceptionDialog(e);
			return null;
		}
		// A null result leaves the caller's paging unchanged, but the pane is still refreshed.
		if (newRows != null)
			paging = newRows.getPaging();

		this.cpTmp.removeAll();
		this.cpTmp.add(comp);
		return paging;
	}

	public BeanList<?> getNewRows() {
		return newRows;
	}

	public void clear() {
		this.cpTmp.removeAll();
	}
	
	/**
	 * Change the state of all components embedded in ContentPane
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		comp.setEnabled(enabled);
	}
}
