/*
 * Handles the actions of an EntitlementUserPane by matching the event's command string in a single
 * if/else chain. A search asks the pane to build its own filter bean and starts it. Info opens a
 * detail popup for the bean stored on the clicked button. The application commands either delegate
 * the lookup to the pane or clear the chosen application, and for permission and no-op roles they
 * also reset the permission-type selector.
 */
package com.norterix.provisioning.component.entitlement.listener;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

/**
 * Gli eventi gestiti sono:
 * - ricerca: permette di filtrare entitlement
 * - EVENT_INFO: permette di vedere le informazioni relative ad un singolo entitlement
 * - EVENT_SEARCHAPP / EVENT_CLEANAPP: selezione e pulizia dell'applicazione
 */
public class EntitlementUserListener implements ActionListener {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -2920851209022242173L;

	public static final String EVENT_RICERCA = "ricerca";

	public static final String EVENT_INFO = "EVENT_INFO";
	
	public static final String EVENT_NOTE = "EVENT_NOTE";
	
	public static final String EVENT_DATE = "EVENT_DATE";
	
	public static final String EVENT_ADD = "EVENT_ADD";
	
	public static final String EVENT_REMOVE = "EVENT_REMOVE";
	
	public static final String EVENT_CHANGE = "EVENT_CHANGE";
	
	public static final String EVENT_ROLE = "EVENT_ROLE";
	
	public static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	
	public static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";

	/**
	 * Stays null when the one-argument constructor is used, and is passed unchanged to
	 * compo.searchApp.
	 */
	private Long isAdmin = null;

	protected EntitlementUserPane compo;

	public EntitlementUserListener(EntitlementUserPane compo) {
		super();
		this.compo = compo;
	}
	
    public EntitlementUserListener(EntitlementUserPane compo, Long isAdmin) {
        this.compo = compo;
        this.isAdmin = isAdmin;
    }
    

	@Override
	public void actionPerformed(ActionListener.ActionEvent e) {
		String command=e.getActionCommand();
		
		// Listener Ricerca
		if (command.equals(EVENT_RICERCA))  {
			// Unlike EntitlementListener, this listener leaves building the filter to the pane
			// itself.
			SwimEntitlementBean entitlementBean = compo.setFilter(); 
			compo.start(entitlementBean);
		}
		else if (command.equals(EVENT_INFO)) {
			// The source here is a Button that carries the entitlement bean under the key
			// "SwimEntitlementBean", not a table row.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((Button)e.getSource()).get("SwimEntitlementBean");
			EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(compo.ctrl, swimEntBean);
			MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
				private static final long serialVersionUID = -7789645289871096028L;
				@Override
				public void OK() {
					close();
				}
			};
			md.setWidth(700);
			md.setHeight(500);

			md.show();
		}
		else if(command.equals(EVENT_SEARCHAPP)){
			// The lookup is delegated to the pane together with the admin flag, true and an empty
			// string.
			compo.searchApp( isAdmin, true, "");
		}
		else if (command.equals(EVENT_CLEANAPP)){
			// The field text and the chosen application bean are cleared together, so later
			// searches see no application.
			compo.fieldApp.setText("", true);
			compo.appBean = null;
			// Only PERMISSION and NOOP roles have a permission-type selector that depends on the
			// application. It is reloaded with the list for a null application, its selection is
			// cleared, and it is disabled until an application is chosen again.
			if(compo.getRoleToManage()!=null && (compo.getRoleToManage()==EntitlementType.PERMISSION || compo.getRoleToManage()==EntitlementType.NOOP)){
				SelectField fieldPermType=compo.getFieldPermissionType();
				DefaultListModel modPerType = compo.getFunctTypeRole(null);
				fieldPermType.setModel(modPerType);
				fieldPermType.setSelectedItem(null);
				fieldPermType.setEnabled(false);
			}
		}
	}
}
