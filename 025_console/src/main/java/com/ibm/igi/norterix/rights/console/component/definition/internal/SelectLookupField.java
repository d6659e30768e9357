/*
 * Builds a one-row lookup editor made of a checkbox, a read-only text field and a search button.
 * Ticking the checkbox enables the button. The button opens a popup holding a single-select
 * LookupContentTable whose add and remove actions are turned off. Confirming the popup copies the
 * selected bean's content into the text field, and cancelling just closes it. Callers read back
 * the checkbox state and the text, and getContent returns null whenever the checkbox is clear.
 */
package com.ibm.igi.norterix.rights.console.component.definition.internal;

import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupContentTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdContentLookup;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

public class SelectLookupField extends HorizontalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4029278377687847022L;
	
	//Action
	private static final String EVENT_POP_CONTENT = "EVENT_POP_CONTENT";
	private static final String EVENT_LOOKUP_CHECKBOX = "EVENT_LOOKUP_CHECKBOX";
	/**
	 * Commands sent by the popup for confirm and cancel; the listener compares them
	 * case-insensitively.
	 */
	protected static final String EVENT_CONTENT_POP_OK = "OK";
	protected static final String EVENT_CONTENT_POP_KO = "KO";
	
	
	/**
	 * Shows the chosen content and stays non-editable, so it changes only through the popup or
	 * setContent.
	 */
	private TextField contentTxt = new TextField();
	private final CheckBox lookupCheck = new CheckBox();

	//Ricerca e popup
	private LookupContentTable ricercaContent;
	/**
	 * Recreated on every button click, so OK and KO close the most recently opened popup.
	 */
	private MD2 md2;
	private Button btnPopContent;
	
	
	public SelectLookupField(String content, boolean isLookup) {
		
		lookupCheck.setActionCommand(EVENT_LOOKUP_CHECKBOX);
		lookupCheck.setSelected(isLookup);
		// Instance field initializers run before the constructor body, so mainActionListener is
		// already assigned here even though it is declared further down.
		lookupCheck.addActionListener(mainActionListener);
		
		btnPopContent = new Button();
		btnPopContent.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopContent.setDescription(Messages.getString("lookup"));
		btnPopContent.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopContent.setActionCommand(EVENT_POP_CONTENT);
		// The button starts in step with the checkbox and is usable only when the field begins as
		// a lookup.
		btnPopContent.setEnabled(isLookup);
		
		//New Ctrl per ricerca content
		ricercaContent = new LookupContentTable(new Ctrl() {

			private static final long serialVersionUID = -1142590202978827916L;

			public void LookupContentTable_Select() {
			}
		}, new MdContentLookup());
		
		//Azione btn
		btnPopContent.addActionListener(new ActionListener() {

			private static final long serialVersionUID = -6368608590829015864L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// A new popup is built on each click, but it wraps the same ricercaContent
				// instance every time.
				md2 = new MD2(Messages.getString("rights.lookup.content"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ricercaContent);
				md2.setWidth(new Extent(502));
				md2.setHeight(new Extent(310));
				md2.addActionListener(mainActionListener);
				md2.show();
			}
		});
		
		// Single selection matters because OK reads exactly one bean through getSelectedBean.
		ricercaContent.setSelezioneMultipla(false);
		ricercaContent.disabilitaAdd();
		ricercaContent.disabilitaRemove();
		btnPopContent.setEnabled(isLookup);
		
		//Bean content text
		contentTxt.setStyleName("Default.TextField");
		contentTxt.setText(content);
		contentTxt.setEditable(false);
		
		this.addComponent(lookupCheck);
		this.setComponentAlignment(lookupCheck, Alignment.MIDDLE_CENTER );
		this.addComponent(contentTxt);
		this.addComponent(btnPopContent);
		
		// Extra width is shared 10:80:10, so the text field takes most of it; with 500 spare
		// pixels the split is 50, 400 and 50.
		this.setExpandRatio(lookupCheck, 10);
		this.setExpandRatio(contentTxt, 80);
		this.setExpandRatio(btnPopContent, 10);
	}

	
	/**
	 * Listener dei bottoni della pagina
	 */
	public ActionListener mainActionListener = new ActionListener() {

		private static final long serialVersionUID = 5453936253325895237L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			// Enables the button exactly when the checkbox becomes ticked, and disables it
			// otherwise.
			if (cmd.equalsIgnoreCase(EVENT_LOOKUP_CHECKBOX)) {
				CheckBox checkBox = (CheckBox)e.getSource();
				if(checkBox.isSelected())
					btnPopContent.setEnabled(true);
				else 
					btnPopContent.setEnabled(false);
			}
			else if (cmd.equalsIgnoreCase(EVENT_CONTENT_POP_OK)) {
				// With nothing selected the bean is null, the text stays unchanged and the popup
				// still closes.
				RightsLookupBean lookupBean = (RightsLookupBean)ricercaContent.getSelectedBean();
				if(lookupBean!= null){
					//Workaround su setEditable
					contentTxt.setEditable(true);
					contentTxt.setText(lookupBean.getContent());
					contentTxt.setEditable(false);
				}
				md2.close();
			}
			else if (cmd.equalsIgnoreCase(EVENT_CONTENT_POP_KO)) {
				md2.close();
			}
		}
	};

	/**
	 * Getter content
	 * @return testo del campo content
	 */
	public String getValue(){
		return contentTxt.getText();
	}
	
	/**
	 * Setter checked
	 * @param isLookup
	 */
	public void setLookup(boolean isLookup){
		// Only the checkbox state is set here; the button's enabled state is not touched by this
		// method.
		lookupCheck.setSelected(isLookup);
	}
	
	/**
	 * setter di content
	 * @param content
	 */
	public void setContent(String content){
		contentTxt.setText(content);
	}

	/**
	 * Getter checked
	 * @return true se il checkbox lookup e' selezionato
	 */
	public boolean isLookup(){
		return lookupCheck.isSelected();
	}
	
	/**
	 * getter di content
	 * @return content, oppure null se non e' un lookup
	 */
	public String getContent(){
		// Unlike getValue, which returns the text regardless, this hides the text while the
		// checkbox is clear.
		if(!isLookup())
			return null;
		return contentTxt.getText();
	}
}
