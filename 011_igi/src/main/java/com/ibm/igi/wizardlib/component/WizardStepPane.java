package com.ibm.igi.wizardlib.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.TabSheet;

/**
 * Componente che rappresenta il singolo step del wizard. Contiene la stessa struttura di un comune PMPane con
 * l'aggiunta di informazioni grafiche come per esempio l'immagine del tab,titolo,descrizzione, ect.
 * 
 * 
 */
public abstract class WizardStepPane extends DefaultPMPane {

	/**
	 * CampyRight
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	/** id univoco per la serializzazione */
	private static final long serialVersionUID = 2709329066980940163L;

	/** riferimento al controller della gui */
	protected Ctrl ctrl;

	/** riferimento al modello di applicazione */
	protected IModel model;

	/** titolo dello step di wizard */
	private String title;

	/** Tooltip dello step del wizard */
	private String tooltip;

	/** immagine del tab dello step del wizard */
	private Resource img;

	/** riferimento al tab dello step del wizard */
	private TabSheet.Tab tab;

	/**
	 * @param title
	 *            titolo dello step
	 * @param img
	 *            immagine del tab dello step
	 * @param c
	 *            controller della gui
	 * @param model
	 *            model di applicazione
	 */
	public WizardStepPane(String title, Resource img, Ctrl c, IModel model) {
		this.ctrl = c;
		this.model = model;
		this.title = title;
		this.img = img;

		// The step is shown without its own title bar, search area and button row.
		this.disableTitleBar();
		this.removeSearch();
		// nascondo la riga dei bottoni
		hideButtonRow(true);
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// Until a tab is attached the title is only stored.
		if (tab != null)
			tab.setCaption(title);
	}

	public Resource getImage() {
		return this.img;
	}

	/**
	 * @return oggetto selezionato presente nel model
	 */
	public abstract AbstractBean getCurrentBean();

	/**
	 * @return lista di oggetti selezionati presenti nel model
	 */
	public abstract BeanList<AbstractBean> getCurrentBeanList();

	/**
	 * @return true se sono presenti tutti gli elementi richiesti dallo step
	 */
	public abstract boolean isValidForNextStep();

	/** metodo richiamato ogni qualvolta si entra nello step del wizard */
	public abstract void onload();

	/** chiamto ogni volta che si retrocede allo step del wizard */
	public void onloadPrevious() {
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
		// Before attachment the tooltip is only stored; setTab applies it later.
		if (tab != null)
			tab.setDescription(tooltip);
	}
	
	/**
	 * The content mode is not stored, so a tab attached later gets this tooltip through setTab
	 * without it.
	 */
	public void setTooltip(String tooltip, ContentMode contentMode) {
	    this.tooltip = tooltip;
        if (tab != null)
            tab.setDescription(tooltip, contentMode);
    }

	/**
	 * A tooltip stored before attachment is applied here, but the title is not.
	 */
	public void setTab(TabSheet.Tab tab) {
		this.tab = tab;
		if (this.tab != null && tooltip != null)
			this.tab.setDescription(tooltip);
	}
}
