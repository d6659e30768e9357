/*
 * Collects report recipients as one semicolon-separated string in a text area and checks each
 * address before the wizard may move on. getSelectedEmail turns the same text into a list of
 * trimmed addresses, or returns null when the field is empty. The lifecycle methods do nothing, so
 * this pane never fills the field from a bean.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Email pane of the wizard step
 * 
 *
 */
public class EmailPane extends WizardStepPane{

	public static final String COPYRIGHT = 
		      "Licensed Materials - Property of Acme Vendor\n" +
		      "5725-T18\n" +
		      "(C)Copyright Acme Vendor 2014-2016.\n" +
		      "US Government Users Restricted Rights - Use, duplication or\n" +
		      "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	 
	private static final long serialVersionUID = -642381282761705663L;
	private Grid grid;
	/**
	 * Single input for all addresses, limited to 4000 characters in addEmail.
	 */
	private TextArea emailFixed = new TextArea () ; 

	/**
	 * 
	 * @param ctrl
	 * @param model
	 */
	public EmailPane(Ctrl ctrl, IModel model) {
		super(Messages.getString("report.wizard.attribute.title"), null, ctrl, model); 
		setMainScreen(createMainScreen());
		disableTitleBar();
	}

	private Component createMainScreen() {
		
		// Two columns: labels on the left, content on the right.
		grid = new Grid(2);
		grid.setWidth(new Extent(95, Extent.PERCENT));
		grid.setColumnWidth(0, new Extent(10, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(80, Extent.PERCENT));
		
		addEmail();
		
		return grid;
	}
	
	private void addEmail(){
		Label lblEmail = new Label(Messages.getString("report.wizard.attribute.email"));
		lblEmail.setStyleName("display-label-bold");
		grid.add(lblEmail);
		
		emailFixed.setStyleName("Default.TextArea");
		emailFixed.setWidth(100, Extent.PERCENT);
		emailFixed.setHeight(new Extent(200, Extent.PX));
		emailFixed.setMaxLength(4000);
		emailFixed.setDescription(Messages.getString("report.wizard.attribute.email.tooltip"));
		grid.add(emailFixed);
		
		// Empty left cell, so the hint text sits in the right column under the text area.
		grid.add(new Label());
		
		Label emailInfo = new Label(Messages.getString("report.wizard.attribute.email.tooltip"));
		emailInfo.setStyleName("display-label-bold");
		grid.add(emailInfo);
	}
	
	@Override
	public AbstractBean getCurrentBean() {
		return null;
	}

	@Override
	public boolean isValidForNextStep() {
		
		// An empty field passes without any address being validated.
		if(this.emailFixed.getText() != null && this.emailFixed.getText().equalsIgnoreCase("")){
			return true;
		}
		
		//controlla Email validity
		EmailValidator validator = new EmailValidator();
		String[] addresses = this.emailFixed.getText().split(";");
		for (int i = 0; i < addresses.length; i++) {
			String address = addresses[i];
			boolean isValidEmail = validator.validate(address);
			if (!isValidEmail) {
				// Stops at the first invalid part and names it in the dialog.
				Util.showExceptionDialog(Messages.getFormattedString("email.address.notvalid", new String[] {address}));
				return false;
			}
		}		
		return true;
	}

	public void onload() {}

	public void clear() {}

	@Override
	public void init(AbstractBean ab) {}

	public void refresh() {}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
	
	public List<String> getSelectedEmail() {
		
		if(this.emailFixed.getText() != null && this.emailFixed.getText().equalsIgnoreCase("")){
			return null;
		}
		
		String[] addresses = this.emailFixed.getText().split(";");
		List<String> mails = new ArrayList<>();
		for (int i = 0; i < addresses.length; i++) {
			mails.add(addresses[i].trim());
		}
		
		return mails;
	}
	

}
