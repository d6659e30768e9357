/*
 * Pairs a search over attributes with a detail editor for default parameters, and puts the pair in
 * place of the given layout's content. The detail starts empty with its button turned off. Only a
 * selection of exactly one attribute loads it and turns the button on. A new search empties it and
 * turns the button off again. After a save, the search list is reloaded and the shared edit state,
 * set through a static InspectEdit call, is switched off.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.parameters.DetailParametersAA;
import com.ibm.norterix.igi.aa.console.component.utility.OnlyOneColumnSearch;
import com.ibm.norterix.igi.aa.console.model.MdAttributes;
import com.ibm.norterix.igi.aa.console.model.MdDefaultParameter;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

public class CtrlParametersAA extends Ctrl {

	private static final long serialVersionUID = -7139534594835384393L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
     "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private TwoVerticalPane two;
	private OnlyOneColumnSearch ricerca ;
	private DetailParametersAA dettaglio;

    public CtrlParametersAA(AbstractLayout comp) {
    	MdAttributes mdAttributes = new MdAttributes() ;
    	
    	ricerca = new OnlyOneColumnSearch(this, mdAttributes, "name", "table.header.type.", false);
    	
    	dettaglio = new DetailParametersAA(this, new MdDefaultParameter());
    	
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("configurazione.ricerca.titolo"), ricerca);
		// The search may not add or remove attributes, and its button row is hidden once it has
		// loaded.
		ricerca.disabilitaAdd();
		ricerca.disabilitaRemove();
		ricerca.refresh();
		ricerca.hideButtonRow(true);

		GenericSingleTabPane ricercaDetail = new GenericSingleTabPane(this, Messages.getString("parametri.dettaglio.titolo"), dettaglio);
		// The button is turned off and the detail is emptied before anything is selected, so
		// nothing can be saved without a chosen bean.
		dettaglio.setButtonEnabled(false);
		dettaglio.init(null);
    	
        two = new TwoVerticalPane(ricercaTab, ricercaDetail, BIDIUtils.isRTLLocale(comp.getLocale()));

		comp.removeAllComponents();
        comp.addComponent(two);
    }

    public void dettaglioParameters_Save() {
    	// The list is reloaded so that it shows the values just saved, and edit mode is then
    	// ended.
    	ricerca.refresh();
        InspectEdit.setEdit(false);
    }

    public void onlyOneColumnSearch_Search() {
    	// Emptying the detail and turning off its button on every search keeps a later save from
    	// acting on a bean that the new results may not hold.
    	dettaglio.init(null);
    	dettaglio.setButtonEnabled(false);
    }

    public void onlyOneColumnSearch_Select() {
    	BeanList<?>	bl = ricerca.getSelectedBeans() ;
    	// A null result and an empty result get the same message. Any selection of two or more is
    	// refused, and the detail stays as it was.
    	if (bl == null || bl.isEmpty()) {
    		Util.showMessageDialog(Messages.getString("parametri.notSelected"));
    	} else if (bl.size()>1) {
    		Util.showMessageDialog(Messages.getString("parametri.selezione_singola"));
    	} else {
    		// The single bean is loaded and the button is turned on. Edit mode is reset, so the
    		// bean opens in view mode.
    		dettaglio.init(((AbstractBean)bl.get(0)));
    		dettaglio.setButtonEnabled(true);
    		InspectEdit.setEdit(false);
    	}
    }

}
