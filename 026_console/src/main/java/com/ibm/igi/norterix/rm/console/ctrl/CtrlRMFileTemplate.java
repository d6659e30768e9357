/*
 * Builds the file-template page: a list of dimensions from MdDimension on one side and, on the
 * other, the columns for the chosen dimension. Selecting exactly one dimension reloads the column
 * list for it, and running a new search detaches the column list from any dimension again.
 */
package com.ibm.igi.norterix.rm.console.ctrl;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.norterix.rm.console.component.filetemplate.RicercaColumns;
import com.ibm.igi.norterix.rm.console.component.utility.OnlyOneColumnSearch;
import com.ibm.igi.norterix.rm.console.model.MdColumns;
import com.ibm.igi.norterix.rm.console.model.MdDimension;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;

/**
 * The Class Ctrl File Template.
 * 
 */
public class CtrlRMFileTemplate extends Ctrl {

	private static final long serialVersionUID = -6932498194566244603L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n" +
			"5725-T18\n" +
			"(C)Copyright Examplesoft 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	/**
	 * Created during field initialization, before the constructor body runs, so it already exists
	 * when the tab pane wraps it.
	 */
	private OnlyOneColumnSearch ricerca = new OnlyOneColumnSearch(this, new MdDimension(), "name", "table.header.type.", false); //$NON-NLS-1$ //$NON-NLS-2$


	private RicercaColumns columns;

	public CtrlRMFileTemplate (ContentPane comp) {
				
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("upload.ricerca.titolo"), ricerca); //$NON-NLS-1$
		ricerca.refresh();
		ricerca.hideButtonRow(true);
		
		// The columns list gets no controller reference, and its add and remove actions are
		// disabled, so columns are only displayed here.
		columns = new RicercaColumns (new MdColumns());
		GenericSingleTabPane columnTab = new GenericSingleTabPane(this, Messages.getString("columns.ricerca.titolo"), columns); //$NON-NLS-1$
		columns.disabilitaAdd();
		columns.disabilitaRemove();

		TwoVerticalPane uploadPane;
		
		// Pane order follows the locale's text direction, and this layout replaces comp's previous
		// contents.
		uploadPane = new TwoVerticalPane(ricercaTab, columnTab, BIDIUtils.isRTLLocale(comp.getLocale()));
		comp.removeAll();
		comp.add(uploadPane);
		
	}

	public void onlyOneColumnSearch_Search() {
		//Refresh the columns list 
		columns.init(null);
		columns.refresh();
	}
	
	public void onlyOneColumnSearch_Select() {
		@SuppressWarnings("rawtypes")
		BeanList bl = ricerca.getSelectedBeans();

		// Exactly one selection is required: zero or several only shows a message and leaves the
		// columns list unchanged.
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("upload.notSelected"));  //$NON-NLS-1$
			return;
		}

		if (bl.size() > 1) {
			Util.showMessageDialog(Messages.getString("upload.selezione_singola")); //$NON-NLS-1$
			return;
		}
		// The row is cast to RMParamBean, so the dimension model must yield beans of that type.
		RMParamBean beanSDS = (RMParamBean) bl.get(0);
		columns.init(beanSDS);
		columns.refresh();
		
	}
}
