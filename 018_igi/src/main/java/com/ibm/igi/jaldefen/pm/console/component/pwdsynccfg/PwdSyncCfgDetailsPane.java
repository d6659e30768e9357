/*
 * Shows the form for one password sync group: a name field, a description area, and a list of the
 * names of the account configurations linked to that group. init only stores the group bean.
 * refresh and clear copy it into the fields and fill the list by querying ModPwdCfg with the group
 * id. Save is allowed only with a non-empty name and then raises a controller event.
 * getModifiedBean builds a new bean from the trimmed field text, carrying over id and flags only
 * when the shown group has an id.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class PwdSyncCfgDetailsPane extends DefaultDetailPane {

	private static final long serialVersionUID = 2790586315732105467L;

	private TextField fieldName;
	private TextArea areaDescription;
	
	private ListBox listOfAccountConfigs;
	
	private Ctrl ctrl;
	
	/**
	 * Group being shown. It is set by init and replaced by an empty bean on clear.
	 */
	private PwdPolicyBean pwdSyncCfgGroupBean;
	
	public PwdSyncCfgDetailsPane(Ctrl ctrl, boolean isEditable) {
		super(isEditable);

		this.ctrl = ctrl;

		this.addStyleName("min-width-400");

		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createDetailsFields());

		// The static edit flag is reset here after construction, and again after every refresh and
		// clear.
		InspectEdit.setEdit(false);
	}

	/**
	 * Button managed actions
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();

			// Save goes to the controller only when the name text is non-null and not "";
			// otherwise a message dialog is shown and nothing is saved.
			if (command.equals("salva")){
				if (fieldName.getText() != null && !fieldName.getText().equals("")) {
					ctrl.execute("PwdSyncCfgDetailsPane_Save");
				} else {
					Util.showMessageDialog(Messages.getString("name.empty"));
				}
			} else if (command.equals("annulla")){
				cancel();
			}
		}
	};
		
	private Component createDetailsFields() {
		// Labels and inputs alternate across 2 columns and 3 rows, with a 15:84 column ratio. The
		// row expand ratio set below gives spare height to the second row, the description area.
		Grid grid = new Grid(2, 3);
		grid.setColumnExpandRatio(0, 15);
		grid.setColumnExpandRatio(1, 84);

		Label lblName = new Label(IdeasMessages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		grid.add(lblName);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(90, Extent.PERCENT));
		// The component ids are the localized label strings, so they change with the locale.
		fieldName.setId(IdeasMessages.getString("nome"));
		grid.add(fieldName);
		
		Label lblDescription = new Label(IdeasMessages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);

		areaDescription = new TextArea();
		areaDescription.setStyleName("Default.TextArea");
		areaDescription.setWidth(new Extent(90, Extent.PERCENT));
		areaDescription.setHeight(99, Extent.PERCENT);
		areaDescription.setId(IdeasMessages.getString("descrizione"));
		grid.add(areaDescription);
		
		Label lblAccountConfig = new Label(
				IdeasMessages.getString("pwdsynccfg.tab.accountcfgs"));
		lblAccountConfig.setStyleName("display-label-bold");
		grid.add(lblAccountConfig);

		listOfAccountConfigs = new ListBox(new DefaultListModel());
		listOfAccountConfigs.setWidth(new Extent(95, Extent.PERCENT));
		listOfAccountConfigs.setNullSelectionAllowed(false);
		grid.add(listOfAccountConfigs);

		grid.setHeight(95, Sizeable.Unit.PERCENTAGE);
		grid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		grid.setRowExpandRatio(1, 1);

		AssignListenerUtil.addListeners(grid);

		return grid;
	}
	
	/**
	 * View mode only adds the color_dis style to the two inputs.
	 */
	public void setViewMode() {
		fieldName.addStyleName(color_dis);
		areaDescription.addStyleName(color_dis);
	}	
	
	/**
	 * For a group without an id, the new bean keeps its default id and flags, so a save creates a
	 * new group. Name and description are always taken from the fields, trimmed.
	 */
	public AbstractBean getModifiedBean() {
		PwdPolicyBean modifiedBean = new PwdPolicyBean();
		if (pwdSyncCfgGroupBean!=null && pwdSyncCfgGroupBean.getId()!=null){
			modifiedBean.setId(pwdSyncCfgGroupBean.getId());
			modifiedBean.setIsPwdSync(pwdSyncCfgGroupBean.getIsPwdSync());
			modifiedBean.setIsAccountCfgPolicy(pwdSyncCfgGroupBean.getIsAccountCfgPolicy());
		}
		modifiedBean.setName(fieldName.getText().trim());
		modifiedBean.setDescription(areaDescription.getText().trim());
		return modifiedBean;
	}

	public void refresh() {
		// When the bean is null or empty, the fields are not touched and keep whatever they showed
		// before.
		if (pwdSyncCfgGroupBean != null && !pwdSyncCfgGroupBean.isEmpty()) {
			visualizeDetails();
		}
		InspectEdit.setEdit(false);
	}
	
	private void visualizeDetails(){

		if(pwdSyncCfgGroupBean == null)
			return;

		// Null name or description is shown as "" so that text from a previous group does not
		// remain.
		if (pwdSyncCfgGroupBean.getName() != null)
			fieldName.setText(pwdSyncCfgGroupBean.getName());
	    else 
		    fieldName.setText("");
	
		if (pwdSyncCfgGroupBean.getDescription() != null) 
			areaDescription.setText(pwdSyncCfgGroupBean.getDescription());
	    else 
		    areaDescription.setText("");
		
		DefaultListModel listTargets = getTargets(pwdSyncCfgGroupBean);
		listOfAccountConfigs.setModel(listTargets);

	}

	/**
	 * Nothing is displayed until refresh or clear runs.
	 */
	public void init(AbstractBean ab) {
		pwdSyncCfgGroupBean = (PwdPolicyBean) ab;
	}

	public void clear(){
		// visualizeDetails does not check isEmpty, so the fresh bean blanks both fields. Its null
		// id also leaves the list empty.
		pwdSyncCfgGroupBean = new PwdPolicyBean();
		visualizeDetails();
		InspectEdit.setEdit(false);
	}
	
	/**
	 * Only ids greater than 1 trigger a lookup. Example: id 5 finds every account configuration
	 * whose policy id is 5 and lists their trimmed names; an id of null, 0 or 1 gives an empty
	 * list.
	 */
	private DefaultListModel getTargets(PwdPolicyBean pwdSync) {
		// names of the account configurations associated to the group
		ArrayList<String> list = new ArrayList<String>();

		if (pwdSync.getId() != null && pwdSync.getId() > 1) {
			BeanList<PwdCfgBean> bl = new BeanList<PwdCfgBean>();
			ModPwdCfg md = new ModPwdCfg();
			PwdCfgBean pwdBean = new PwdCfgBean();
			pwdBean.setPwdPolicy_id(pwdSync.getId());

			try {
				bl = md.find(pwdBean, null);
				for (PwdCfgBean pBean : bl) {
					list.add(pBean.getName().trim());
				}
			} catch (ExceptionConsole e) {
				logger.error(
						"Error in finding account configuration associated to the password sync group.",
						e);
				Util.showMessageDialog(Messages
						.getString("pwdsynccfg.accountcfgs.find.error"));
			}
		}
		return new DefaultListModel(list.toArray());
	}	
}
