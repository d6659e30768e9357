/*
 * Wraps a caller-supplied component in a sliding pane together with a navigation row, so the
 * component can be paged through model queries. setCustomComponent must run first, because it
 * builds the layout and the NavigatorRow, whose updateNavigation calls back into
 * updateNavigationTable. start then records the bean used as query input and triggers the first
 * navigation. Each page request runs imodel.find with that bean and the current Paging, keeps the
 * result for getNewRows and puts the component back into its holder.
 */
package com.ibm.igi.norterix.rolemining.component.util;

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
 * The purpose of this class is to extend the functionalities of the standard
 * "sliding pane" to support navigation, via a tables, in pageble mode.
 */
public abstract class DefaultCustomPanePageble extends DefaultCustomPane {

	private static final long serialVersionUID = -3687468198119761142L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final IModel imodel;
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

		// Creiamo un layout verticale con il componente contenuto sopra
		// e la riga di navigazione sotto

		VerticalLayout navigationTableSplit = new VerticalLayout();

		navigationTableSplit.setSizeFull();

		// cpTmp holds the wrapped component, so clear and each page refresh can empty and refill
		// it without rebuilding the layout.
		cpTmp = new ContentPane();
		cpTmp.add(comp);

		navigationTableSplit.addComponent(cpTmp);
		// Expand ratio 1 gives the content all spare height and leaves the navigator row at its
		// natural size below it.
		navigationTableSplit.setExpandRatio(cpTmp, 1.0f);

		navigatorRow = new NavigatorRow() {
			private static final long serialVersionUID = 5782528910595094846L;

			public Paging updateNavigation(Paging paging) {
				paging = updateNavigationTable(paging);
				return paging;
			}
		};

		navigationTableSplit.addComponent(navigatorRow);

		// inseriamo come nuovo componente custom tutto quello che abbiamo creato
		// sopra

		super.setCustomComponent(navigationTableSplit);
	}
	
	public void start(AbstractBean initialBean){
		this.initialBean = initialBean;

		// navigatorRow only exists after setCustomComponent, so calling start before that fails.
		navigatorRow.start();
	}

	protected Paging updateNavigationTable(Paging paging) {
		try {
			newRows = imodel.find(initialBean, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On a query error newRows keeps the rows of the previous page and null is handed back
			// as the paging.
			return null;
		}

		if (newRows != null) {
			// A null result leaves the incoming paging unchanged and only the component is
			// re-added.
			paging = newRows.getPaging();
		}

		cpTmp.removeAll();
		cpTmp.add(comp);

		return paging;
	}

	public BeanList<?> getNewRows() {
		return this.newRows;
	}

	@Override
	public void clear() {
		cpTmp.removeAll();
	}
	
	@Override
	public void setEnabled(boolean bln) {
		super.setEnabled(bln);
		comp.setEnabled(bln);
	}
}
