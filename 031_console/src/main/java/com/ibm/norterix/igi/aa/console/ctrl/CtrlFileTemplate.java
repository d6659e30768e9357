/*
 * Builds a two-pane screen with a single-column search on the left and a list of columns on the
 * right, and puts it in place of whatever the given layout held. The two handlers keep the panes
 * in step. A new search empties the column list. A selection loads the columns of the single bean
 * that was picked. An empty or multiple selection is refused with a message and leaves the list as
 * it was.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.bean.frontendbean.ColumnBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.norterix.igi.aa.console.component.filetemplate.RicercaColumns;
import com.ibm.norterix.igi.aa.console.component.utility.OnlyOneColumnSearch;
import com.ibm.norterix.igi.aa.console.model.MdColumns;
import com.ibm.norterix.igi.aa.console.model.MdDimension;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

public class CtrlFileTemplate extends Ctrl {

	private static final long serialVersionUID = -6932498194566244603L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
     "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private OnlyOneColumnSearch ricerca;
	private RicercaColumns columns;

    public CtrlFileTemplate(AbstractLayout comp) {
    	this.ricerca = new OnlyOneColumnSearch(this, new MdDimension(), "name", "table.header.type.", false);
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("upload.ricerca.titolo"), ricerca);
		// The search is loaded once at build time, and its button row is hidden, so the pane only
		// lists and selects.
		ricerca.refresh();
		ricerca.hideButtonRow(true);
		
		this.columns = new RicercaColumns(new MdColumns() , ColumnBean.class);
		GenericSingleTabPane columnTab = new GenericSingleTabPane(this, Messages.getString("columns.ricerca.titolo"), columns);
		// Add and remove are turned off, so the user can browse the column list but not change it
		// here.
		columns.disabilitaAdd();
		columns.disabilitaRemove();
    	
    	// The last argument says whether the layout's locale reads right to left, so the pane can
    	// match that reading direction.
    	TwoVerticalPane uploadPane = new TwoVerticalPane(ricercaTab, columnTab, BIDIUtils.isRTLLocale(comp.getLocale())); 
    	
   		// The layout is emptied first, so the new screen replaces the old one rather than adding
   		// to it.
   		comp.removeAllComponents();
   		comp.addComponent(uploadPane);
    }
    
    public void onlyOneColumnSearch_Search() {
    	// A null init clears the columns of the bean chosen earlier, so the list never shows a
    	// bean that no longer matches the search.
    	columns.init(null);
    	columns.refresh();
    }
    
    public void onlyOneColumnSearch_Select() {
		BeanList<?>	bl = ricerca.getSelectedBeans() ;
		if (bl == null || bl.isEmpty()) {
			Util.showMessageDialog(Messages.getString("upload.notSelected"));
		} else if (bl.size()>1) {
			Util.showMessageDialog(Messages.getString("upload.selezione_singola"));
		} else {
			// At this point the selection holds exactly one bean. The cast expects the search to
			// yield AAParamBean instances.
			columns.init(((AAParamBean)bl.get(0)));
	    	columns.refresh();
		}
    }

}
