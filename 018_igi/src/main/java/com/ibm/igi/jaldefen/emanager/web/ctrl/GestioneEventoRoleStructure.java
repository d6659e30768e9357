package com.ibm.igi.jaldefen.emanager.web.ctrl;

import com.ibm.igi.jaldefen.emanager.web.component.EventoRoleStructurePane;
import com.ibm.igi.jaldefen.emanager.web.model.ModEventoRoleStructure;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.vaadin.ui.AbstractComponentContainer;

public class GestioneEventoRoleStructure extends GestioneEventoTarget {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
	"5725-T18\n" +
	"(C)Copyright Example Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -1373354138883410773L;
	
	public GestioneEventoRoleStructure(AbstractComponentContainer compCP) {
    	// The parent builds its own model and pane first; both are replaced here. When the parent's
    	// authorization check failed it leaves the pane unset, and the pane stays empty here too.
    	super(compCP);
    	if (ricerca == null)
    		return;
        modEventoTarget = new ModEventoRoleStructure(Console.getApp().getResourceBundle());
        ricerca = new EventoRoleStructurePane(this, modEventoTarget);
        ricerca.setModifiable(bAuth);
		ricerca.refresh();
		comp.removeAllComponents();
		comp.addComponent(ricerca);
	}
	
}
