/*
 * Edits one localized message for one language through a two-column form with a code field and a
 * message area. init takes a bean or null, stamps it with the pane's language and replaces it with
 * what model.isNewCode returns. When that result is null, it falls back to a fresh bean that holds
 * only the code. refresh copies the i18n bean into the fields, and getI18nDetail copies the fields
 * back into that same bean. All three methods share the i18n field, so init has to run before
 * refresh for the form to show the chosen entry.
 */
package com.ibm.igi.norterix.report.console.component.configuration.tab;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class LocalizationDetailPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 4877534342980203444L;

	// campi contenuti nel pannello
	private TextField							fieldNome;
	private TextArea							fieldMessage;

	// bean
	private I18nMessageBean					i18n							= new I18nMessageBean();
	/**
	 * Its name is written onto the bean both when loading and when reading the form back.
	 */
	private LanguageBean 					language;

	private Ctrl								ctrl;

	private MdLocalization 					model;


	public LocalizationDetailPane(Ctrl ctrl, IModel model, LanguageBean language) {
		super();
		this.ctrl = ctrl;
		// Any IModel that is not an MdLocalization makes this cast throw ClassCastException.
		this.model = MdLocalization.class.cast(model);
		this.language = language;
		setModifiable(true);
		Component detailPaneComponent = createMainScreen();
		setMainScreen(detailPaneComponent);
		        
		//Imposta il gestore delle azioni dei bottoni
		setBottonRow(mainActionProcessor, 0, false);

	}

	
	/**
	 * Field initializers run right after super(), so this listener already exists when the
	 * constructor hands it to setBottonRow.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			e.getActionCommand();
		}
	};
	

	private Component createMainScreen() {
		Column col = new Column();
		col.setSpacing(true);

		// Labels land in column 0 and inputs in column 1, filled left to right by the add calls
		// below; ratios 10 and 89 give most of the 95% width to the inputs.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setWidth(95, Extent.PERCENT);
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 89);

		Row nameRow = new Row();
		nameRow.setSpacing(true);

		
		final Label labelName = new Label(Messages.getString("label.code"));
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);
		layoutGrid.setComponentAlignment(labelName, Alignment.MIDDLE_RIGHT);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);
		fieldNome.setEditable(true);


		layoutGrid.add(fieldNome);
		
		 final Label labelLocalized = new Label(Messages.getString("label.message.localized"));
		 labelLocalized.setStyleName("display-label-bold");
		 labelLocalized.setWidthUndefined();
		layoutGrid.add(labelLocalized); 
		layoutGrid.setComponentAlignment(labelLocalized, Alignment.MIDDLE_RIGHT);
		
		
		fieldMessage = new TextArea();
		fieldMessage.setStyleName("Default.TextArea");
		fieldMessage.setWidth(90, Extent.PERCENT);
		fieldMessage.setHeight(new Extent(180, Extent.PX));
		// Caps the message text at 4000 characters.
		fieldMessage.setMaximumLength(4000);

		fieldMessage.setEditable(true);
				
		
		layoutGrid.add(fieldMessage);
		
		AssignListenerUtil.addListeners(layoutGrid);
		col.add(layoutGrid);

		Column cl2 = new Column();
		cl2.add(col);

		return cl2;
	}

	public void clear() {
	}

	public void init(AbstractBean bean) {

		if (bean == null) {
			i18n = new I18nMessageBean();
		} else {

			i18n = I18nMessageBean.class.cast(bean);
			// The language is set first so the bean passed to isNewCode carries it.
			i18n.setLanguage_name(language.getName());
			try {
				// The returned bean replaces the argument; a null result is handled just below.
				i18n = model.isNewCode(i18n);
				// se il codice localization non è presente
				if (i18n == null) {
					i18n = new I18nMessageBean();
					// Reads the code from the original argument, because i18n is null at this
					// point.
					i18n.setLocalization_code(I18nMessageBean.class.cast(bean).getLocalization_code());
				}
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				// Returning skips refresh, so the fields keep their old text while i18n stays the
				// cast argument with the language set.
				return;
			}

		}

		refresh();
	}

	public I18nMessageBean getI18nDetail() {
		
		//setta il bean con gli attributi inseriti
		i18n.setLocalization_code(fieldNome.getText());
		
		i18n.setLanguage_name(language.getName());
		
		String message = fieldMessage.getText();
		
		// An empty message is stored as null: a blank area gives setMessage(null), while text of
		// only spaces is kept as it is.
		if(message != null && message.equalsIgnoreCase(""))
		{message = null;}
		i18n.setMessage(message);
		return i18n;
	}

	public void refresh() {

		fieldNome.setText(i18n.getLocalization_code(), true);
		fieldMessage.setText(i18n.getMessage(), true);
		
	}


	public LanguageBean getLanguage() {
		return language;
	}

}
