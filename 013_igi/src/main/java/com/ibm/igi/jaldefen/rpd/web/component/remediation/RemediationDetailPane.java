/*
 * Shows and edits one remediation record in a two-column form with five text inputs: name, code,
 * short description, extended description and link. The constructor builds the button row and the
 * form, so the inputs exist before init is called. init stores a RemediationBean, and refresh
 * either copies its values into the inputs or clears them. The "salva" command copies the inputs
 * back into that bean, creating one when none is held. It then asks the controller to run
 * "RemediationDetail_Save", and getModifiedBean hands the same bean back to callers.
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class RemediationDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	
	/**
	 * Created by createDettagliPane during construction, so every later method can use these
	 * inputs without a null check.
	 */
	private TextField fieldNome;
	private TextField fieldCode;
	private TextField fieldDescrizione;
	private TextArea areaDescrizione;
	private TextField fieldLink;
	/**
	 * Record being edited. Null means nothing is loaded: clear sets it to null, init replaces it,
	 * and a save with no bean starts a new one.
	 */
	private RemediationBean remediationBean;
	private final Ctrl ctrl;
		
	public RemediationDetailPane(Ctrl ctrl, boolean isEditable) {
		super(isEditable);
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field initializer, which runs after super(isEditable)
		// returns and before this line, so the listener passed here is already set.
		setBottonRow(mainActionProcessor,40, true);
		
		setMainScreen(createDettagliPane());
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8622953549839222654L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Save path: the name is required first, the bean is then filled, and the code is
			// checked last.
			if (command.equals("salva")) {
				// The name is not trimmed here, so a name made only of spaces passes, while the
				// same value in the code field is rejected below.
				if (fieldNome.getText() != null && !"".equals(fieldNome.getText())){
					// With no loaded record, as after clear, the save builds a new bean instead of
					// updating an existing one.
					if (remediationBean == null)
						remediationBean = new RemediationBean();
					
					remediationBean.setName(fieldNome.getText());
					remediationBean.setCode(fieldCode.getText());
					remediationBean.setDescription(fieldDescrizione.getText());
					remediationBean.setDescription1(areaDescrizione.getText());
					remediationBean.setLink(fieldLink.getText());
					
					// The code is checked only after all five values are copied into
					// remediationBean, so a rejected save still leaves the edited text in the bean
					// that getModifiedBean returns. A value such as "  " trims to length 0 and
					// shows the empty-code message.
					String code = fieldCode.getText();
					if (code.trim().length()==0){
						Util.showMessageDialog(Messages.getString("remediation.code.empty"));
						return;
					}
					
										
					// Storing the record is left to the controller command; this listener only
					// prepares the bean.
					RemediationDetailPane.this.ctrl.execute("RemediationDetail_Save");
				}else{
					Util.showMessageDialog(Messages.getString("error.mandatory.mitigationName"));
				}
				return;
			}
			

			// Cancel is handed to the inherited cancel of the detail pane.
			if (command.equals("annulla")) {
				RemediationDetailPane.this.cancel();
				return;
			}

		}
	};
	
	private Component createDettagliPane() {
		
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
		// The full size set just above is overridden for height, which becomes 80 percent.
		layoutGrid.setHeight(80, Sizeable.Unit.PERCENTAGE);	
		
		Label lblNome = new Label(Messages.getString("remediation.detail.name"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();

		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldNome);
		
		
		Label lblCode = new Label (Messages.getString("remediation.detail.code"));
		lblCode.setStyleName("display-label-bold");

		lblCode.setWidthUndefined();
		layoutGrid.add(lblCode);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldCode);
		
		Label lblDesc = new Label (Messages.getString("remediation.detail.description"));
		lblDesc.setStyleName("display-label-bold");

		lblDesc.setWidthUndefined();
		layoutGrid.add(lblDesc);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldDescrizione);
		
		
		Label lblAreaDesc = new Label (Messages.getString("remediation.detail.description.extend"));
		lblAreaDesc.setStyleName("display-label-bold");

		lblAreaDesc.setWidthUndefined();
		layoutGrid.add(lblAreaDesc);
		layoutGrid.setComponentAlignment(lblAreaDesc,Alignment.MIDDLE_LEFT);
		areaDescrizione = new TextArea();

		areaDescrizione.setStyleName("Default.TextArea");
		areaDescrizione.setWidth(new Extent(100,Extent.PERCENT));
		// Caps the extended description at 2000 characters in the input itself.
		areaDescrizione.setMaxLength(2000);
		layoutGrid.add(areaDescrizione);
		
		Label lblLink = new Label (Messages.getString("remediation.detail.link"));
		lblLink.setStyleName("display-label-bold");

		lblLink.setWidthUndefined();
		layoutGrid.add(lblLink);
		fieldLink = new TextField();
		fieldLink.setStyleName("Default.TextField");
		fieldLink.setWidth(new Extent(100,Extent.PERCENT));
		layoutGrid.add(fieldLink);
		
	
		// GESTIONE DEI LISTENER SUI COMPONENTI
		AssignListenerUtil.addListeners(layoutGrid);

		return layoutGrid;		
	}
	
	/**
	 * Precondition: remediationBean is non-null, which refresh guarantees. Each property is shown
	 * as its text, and a null property is shown as an empty string.
	 */
	private void viewDettagli() {
		
		String appo = "";
		if (remediationBean.getName() != null) {				
			appo = "" + remediationBean.getName();
		} else
			appo = "";
		
		fieldNome.setText(appo);
		
		if (remediationBean.getCode() != null) {				
			appo = "" + remediationBean.getCode();
		} else
			appo = "";
		
		fieldCode.setText(appo);
				
		if (remediationBean.getDescription() != null) {
			appo = "" + remediationBean.getDescription();
		} else
			appo = "";

		fieldDescrizione.setText(appo);
    	
    	if (remediationBean.getDescription1() != null) {
    		appo = "" + remediationBean.getDescription1();
    	} else
    		appo = "";

		areaDescrizione.setText(appo);
		
		if (remediationBean.getLink() != null) {
			appo = "" + remediationBean.getLink();
		} else {
			appo = "";
		}						

		fieldLink.setText(appo);

		
	}
	
	
	public void refresh() {
		// Decides between showing the loaded record and blanking the form, so calling it after
		// init or clear keeps form and bean in step.
		if (remediationBean != null) { 
			viewDettagli();
		} else
			clear();
	}
	
	public void init(AbstractBean ab) {
		// The cast needs ab to be a RemediationBean or null. Null makes refresh clear the form.
		remediationBean = (RemediationBean) ab;
		refresh();
	}
	
	public void clear() {
    	fieldNome.setText("");
    	fieldDescrizione.setText("");
    	fieldCode.setText("");
		areaDescrizione.setText("");
    	fieldLink.setText("");
    	
    	// Dropping the bean means the next save creates a fresh record rather than updating the
    	// old one.
    	remediationBean = null;
	}

	public void setButtonEnabled (boolean enabled){
		 // Every component of the inherited button row is cast to Button, so the row must hold
		 // only buttons.
		 for (int i = 0; i<detailPaneButtonRow.getComponentCount(); i++){
			 ((Button)detailPaneButtonRow.getComponent(i)).setEnabled(enabled);
		 }
	}
	
	public AbstractBean getModifiedBean() {
		return remediationBean;
	}
	
	public void setViewMode(){
		// Only adds the color_dis style to each input and does not change whether they accept
		// input. Nothing here removes the style again.
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		fieldCode.addStyleName(color_dis);
		areaDescrizione.addStyleName(color_dis);
		fieldLink.addStyleName(color_dis);
	}
	
}
