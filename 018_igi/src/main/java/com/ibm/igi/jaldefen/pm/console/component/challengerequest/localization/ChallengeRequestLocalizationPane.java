/*
 * Tab content for one locale: a bold label and a text area for that locale's challenge message.
 * init binds an I18nMessageBean and shows its message. getModifiedBean writes the current text
 * back into that same bean and returns it, so init must have bound a bean first.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest.localization;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.vaadin.shared.ui.MarginInfo;

import java.util.Locale;

public class ChallengeRequestLocalizationPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 4987386692018541515L;
	private TextArea fieldLanguagesChallenge; // Challenge Request
	private I18nMessageBean bean;
	/**
	 * Locale given at construction and never changed; the tab pane matches stored messages against
	 * it through getLanguage.
	 */
	private Locale localization;
	
	public ChallengeRequestLocalizationPane(Locale language) {
		this.localization = language;
		initComponent();
	}

	private void initComponent() {
		Column col = new Column();
		col.setMargin(new MarginInfo(true, false, false, false));
		Grid grid = new Grid(1,2);
		grid.setWidth("100%");
		Label lblLanguagesName = new Label(Messages.getString("challengerequest"));
		lblLanguagesName.setStyleName("display-label-bold");
		grid.add(lblLanguagesName);
		
		fieldLanguagesChallenge = new TextArea();
		fieldLanguagesChallenge.setWidth("100%");
		fieldLanguagesChallenge.setStyleName("Default.TextArea");
		fieldLanguagesChallenge.setHeight(new Extent(40));
		
		grid.add(fieldLanguagesChallenge);
		col.add(grid);
		this.add(col);
	}

	/**
	 * A null bean is ignored and the text area keeps its previous text. A non-null bean replaces
	 * the bound one, which is how the tab pane swaps a blank bean for a stored one.
	 */
	public void init(AbstractBean bean) {
		this.bean = (I18nMessageBean) bean;
		
		if (this.bean != null) {
			fieldLanguagesChallenge.setText(this.bean.getMessage());
		}
	}

	/**
	 * Text that is null or only whitespace becomes a null message; any other text is stored
	 * exactly as typed, without trimming. The bound bean is changed in place rather than copied,
	 * so a stored bean passed to init is edited directly.
	 */
	public I18nMessageBean getModifiedBean() {
		
		if (fieldLanguagesChallenge.getText() == null || fieldLanguagesChallenge.getText().trim().equals(""))
			bean.setMessage(null);
		else 
			bean.setMessage(fieldLanguagesChallenge.getText());
		
		return bean;
	}

	/**
	 * Only the text area is toggled; super.setEnabled is not called.
	 */
	@Override
	public void setEnabled(boolean flag) {
		fieldLanguagesChallenge.setEnabled(flag);
	}
	
	public Locale getLanguage() {
		return localization;
	}
}
