/*
 * Shows one represented user's details in a titled group that holds a four-column grid of label
 * and value pairs. The constructor builds the empty labels. init stores the DelegationBean and
 * calls refresh, which copies the bean's fields and its represented parameters into the value
 * labels. Errors while filling the labels are logged and shown to the user as an exception dialog.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.Hashtable;

public class RepresentedDetailPane extends DefaultPMPane{

	private static final String DESK_MESSAGES_CLASS = "com.ibm.igi.crossideas.desk.console.resource.localization.Messages";
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 4877534342980203444L;

	private Label labelNameValue;
	private Label labelSurnameValue;
	private Label labelCodeValue;
	/**
	 * Created at declaration rather than in addUserInfo, so it exists when refresh sets its text.
	 */
	private Label labelPlaceOfBirthValue = new Label();
	private Label labelUserTypeValue;
	private Label labelUserBirthdayValue;
	private Label labelUserEmailValue;
	private Label labelUserOUCodeValue;
	private Label labelUserOUNameValue;
	private Label labelUserOUDescValue;
	private Label labelOUValue;
	private Ctrl ctrl;
	private MdDelegation model;
	private DelegationBean delegationBean;

	public RepresentedDetailPane(Ctrl ctrl,IModel model){
		this.ctrl=ctrl;
		this.model = MdDelegation.class.cast(model);
		// Holds an empty bean until init is called, so a refresh before init reads an empty bean
		// and an empty parameter map rather than a null reference.
		this.delegationBean = new DelegationBean();
			
		// createMainScreen must run before init or refresh, because it creates the value labels
		// that refresh writes to.
		setMainScreen(createMainScreen());
		super.removeMainScreenMargins();
		setBottonRow(mainActionProcessor,0,false);
	}

	/**
	 * This is a field initializer, so it is set before the constructor body passes it to
	 * setBottonRow. The handler reads the command and takes no action on it.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
		}
	};

	/**
	 * Create the main screen.
	 */
	private Component createMainScreen() {
		
		Group col = new Group();
		col.setSizeFull();
		
		// The same message key gives both the group title and the grid caption.
		col.setTitle(IdeasMessages.getString("group.userinfo", DESK_MESSAGES_CLASS));
		Grid gridUser = addUserInfo();
		gridUser.setCaption(IdeasMessages.getString("group.userinfo", DESK_MESSAGES_CLASS));
		gridUser.setStyleName("DefaultGroup");
		col.add(gridUser);
		
		return col;
	}

	private Grid addUserInfo() {

		// The four columns share spare width in the proportion 2:3:2:3, so each label column gets
		// 2/10 and each value column 3/10, and each grid row holds two label and value pairs.
		Grid gridUser = new Grid(4);
		gridUser.setWidth(new Extent(100, Extent.PERCENT));
		gridUser.setColumnExpandRatio(0, 2f);
		gridUser.setColumnExpandRatio(1, 3f);
		gridUser.setColumnExpandRatio(2, 2f);
		gridUser.setColumnExpandRatio(3, 3f);
		
		
		
		// Items are added in label, value order, and this add order sets the on-screen order: OU,
		// code, name, surname, user type, email.
		Label labelOUName = new Label(IdeasMessages.getString("ou", DESK_MESSAGES_CLASS));
		labelOUName.setStyleName("display-label-bold");
		gridUser.add(labelOUName);
		labelOUValue = new Label();
		labelOUValue.setStyleName("Display.Label");
		gridUser.add(labelOUValue);

		Label labelCode = new Label(IdeasMessages.getString("code", DESK_MESSAGES_CLASS));
		labelCode.setStyleName("display-label-bold");
		gridUser.add(labelCode);
		labelCodeValue= new Label();
		labelCodeValue.setStyleName("Display.Label");
		gridUser.add(labelCodeValue);

		Label labelName = new Label(IdeasMessages.getString("info.name", DESK_MESSAGES_CLASS));
		labelName.setStyleName("display-label-bold");
		gridUser.add(labelName);
		labelNameValue= new Label();
		labelNameValue.setStyleName("Display.Label");
		gridUser.add(labelNameValue);

		Label labelSurname = new Label(IdeasMessages.getString("surname", DESK_MESSAGES_CLASS));
		labelSurname.setStyleName("display-label-bold");
		gridUser.add(labelSurname);
		labelSurnameValue= new Label();
		labelSurnameValue.setStyleName("Display.Label");
		gridUser.add(labelSurnameValue);

		Label labelUserType = new Label(IdeasMessages.getString("usertype", DESK_MESSAGES_CLASS));
		labelUserType.setStyleName("display-label-bold");
		gridUser.add(labelUserType);
		labelUserTypeValue= new Label();
		labelUserTypeValue.setStyleName("Display.Label");
		gridUser.add(labelUserTypeValue);

		
		Label labelUserEmail = new Label(IdeasMessages.getString("email", DESK_MESSAGES_CLASS));
		labelUserEmail.setStyleName("display-label-bold");
		gridUser.add(labelUserEmail);
		labelUserEmailValue= new Label();
		labelUserEmailValue.setStyleName("Display.Label");
		gridUser.add(labelUserEmailValue);

		return gridUser;
	}
	
	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean bean) {
		// A bean that is not a DelegationBean makes this cast throw before refresh runs.
		delegationBean = DelegationBean.class.cast(bean);
		refresh();
	}

	@Override
	public void refresh() {
		try {
			Hashtable<String, String> auth = delegationBean.getRepresentedParams();
			// The OU label uses the same "name [code]" form as the table's ou column.
			labelOUValue.setText(delegationBean.getOrganizationalunit_name() + " ["+delegationBean.getOrganizationalunit_code()+"]");
			
			String name = delegationBean.getName();
			labelNameValue.setText(name);
			
			String surname = delegationBean.getSurname();
			labelSurnameValue.setText(surname);
			
			String code = delegationBean.getCode();
			labelCodeValue.setText(code);
			
			// Place of birth, user type name and email come from the represented parameter map,
			// and a missing key gives a null text.
			String placeOfBirth = auth.get("PLACE_OF_BIRTH");
			labelPlaceOfBirthValue.setText(placeOfBirth);
			
			String userType = auth.get("USER_TYPE_NAME");
			labelUserTypeValue.setText(userType);
			
			String email = auth.get("EMAIL");
			labelUserEmailValue.setText(email);

		} catch (Exception e) {
			logger.error("Error during load represented data",e);
			Util.showExceptionDialog(new ExceptionConsole("ERROR_0"));
		}
		
	}
	
	
	
}
