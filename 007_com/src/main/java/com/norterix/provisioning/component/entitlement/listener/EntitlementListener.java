/*
 * Handles the actions of an EntitlementPane by matching the event's command string against the
 * constants below. A search builds an EntitlementBean filter from the pane's fields and passes it
 * to compo.start. The application popup lets the user pick an application and then runs that same
 * search again. The add and info commands toggle or show the entitlement behind a clicked table
 * row. The helper methods change entitlement beans, and all of them share compo.blToAdd, the map
 * of entitlements chosen for adding keyed by id, so only entries already in that map receive their
 * dates or rights.
 */
package com.norterix.provisioning.component.entitlement.listener;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.common.ApplicationPane;
import com.norterix.provisioning.component.entitlement.EntitlementPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.ctrl.accessrequest.CtrlRight;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.right.MdRight;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.util.HashMap;
import java.util.Map;

public class EntitlementListener implements ActionListener {

	public static final String COPYRIGHT="Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 6607721601737849332L;

	public static final String EVENT_RICERCA = "ricerca";

	public static final String EVENT_INFO = "EVENT_INFO";

	public static final String EVENT_ADD = "EVENT_ADD";

	public static final String EVENT_POP_APPL="EVENT_POP_APPL";

	public static final String EVENT_POP_CLEAN="EVENT_POP_CLEAN";

	/**
	 * The pane this listener reads fields from and writes results back to; it is shared with the
	 * anonymous popup listeners created below.
	 */
	protected EntitlementPane compo;

	private transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Passed unchanged to the ApplicationPane opened by EVENT_POP_APPL.
	 */
	private IModel modelApp;

	public EntitlementListener(EntitlementPane compo, IModel modelApp) {
		super();
		this.compo=compo;
		this.modelApp=modelApp;
	}

	@Override
	public void actionPerformed(ActionListener.ActionEvent e) {
		// Each command is tested with its own if, except EVENT_ADD and EVENT_INFO, which form an
		// if/else pair. A command that matches none of them does nothing.
		String command=e.getActionCommand();
		// Listener Ricerca
		if (command.equals(EVENT_RICERCA))  {
			EntitlementBean entitlementBean = new EntitlementBean();
			entitlementBean.setGenericFilter(compo.fieldName.getText());

			// An application chosen in the popup takes precedence and sets both id and name.
			// Otherwise a non-empty typed name is used, with its * wildcards turned into % by
			// normalizedString.
			if (compo.appBean != null) {
				entitlementBean.setApplication_id(compo.appBean.getId());
				entitlementBean.setApplication_name(compo.appBean.getName());
			} else if (compo.fieldApplication != null && compo.fieldApplication.getText()!= null && !compo.fieldApplication.getText().equals("")) {
				entitlementBean.setApplication_name(normalizedString(compo.fieldApplication.getText()));
			}
			compo.start(entitlementBean);
		}

		if (command.equals(EVENT_POP_APPL)) {
			// Add and remove are disabled so the popup can only be used to pick an existing
			// application.
			final ApplicationPane aP= new ApplicationPane(modelApp);
			aP.disabilitaRemove();
			aP.disabilitaAdd();
			aP.init(null);
			aP.refresh();
			final MD2 pop=new MD2(Messages.getString("application.title"), MD2.POPUP_TYPE.TYPE_NO_BUTTON, null, aP);
			pop.setWidth(500);
			pop.setHeight(500);
			// Reacts only to an "OK" command from the application pane, compared without regard to
			// case.
			ActionListener actionListener=new ActionListener() {

				private static final long serialVersionUID = 8404655810994895675L;

				@Override
				public void actionPerformed(ActionListener.ActionEvent e) {
					if(e.getActionCommand().equalsIgnoreCase("OK")){
						// appBean is set before the check, so an OK with no selection sets it to
						// null.
						compo.appBean = (ApplicationBean) aP.getSelectedBean();
						// se selezionata una riga
						if(compo.appBean!=null){
							compo.fieldApplication.setText((String) aP.getSelectedBean().getAttribute("NAME"));
							// Runs the search again through this outer listener, which now sees
							// the chosen appBean. The popup closes only when a row was selected.
							EntitlementListener.this.actionPerformed(new ActionListener.ActionEvent(e, new EntitlementBean(), EVENT_RICERCA));
							pop.close();
						}
					}
				}};
				aP.addActionListener(actionListener);
				pop.show();
		}
		if (command.equals(EVENT_POP_CLEAN)) {
			// Clears both the chosen bean and the text, so the next search applies no application
			// filter.
			compo.appBean = null;
			compo.fieldApplication.setText("");
		}
		if (command.equals(EVENT_ADD)) { 
			// The source is the NavigationTable and the wrapped event is the renderer click, whose
			// item gives the row's bean. The entitlement is removed from blToAdd if its id is
			// already present and added otherwise, so each click toggles it.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
			if(compo.blToAdd.containsKey(swimEntBean.getId()))
				compo.blToAdd.remove(swimEntBean.getId());
			else
				compo.blToAdd.put(swimEntBean.getId(), swimEntBean);
			((NavigationTable)e.getSource()).refreshRow(swimEntBean);
		}

		else if (command.equals(EVENT_INFO)) {
			// The row's bean is found the same way as for EVENT_ADD and shown read-only in a
			// close-only popup.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable)e.getSource()).getBean(((ClickableRenderer.RendererClickEvent)e.getWrappedEvent()).getItem());
			EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(compo.ctrl, swimEntBean);
			MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {
				private static final long serialVersionUID = -4844266554658435329L;
				@Override
				public void OK() {
					close();
				}
			};
			md.setWidth(700);
			md.setHeight(500);

			md.show();
		}
	}

	//metodo che permette di settare solo la data relativa all'entitlement
	protected void addDate(final SwimEntitlementBean swimEntBean) {
		// The date fields start out filled with the bean's current new start and end dates.
		DatePane gDP = new DatePane(0, false);
		gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
		gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());
		MD2 mdDate = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {
			private static final long serialVersionUID = -3150659486930521189L;
			@Override
			public void OK() {
				// The dates are applied only when checkDate accepts them. The bean is put back
				// into blToAdd only when its id was already there, so a row not marked for adding
				// gets new dates but does not become marked.
				DatePane gDP = (DatePane)getPanel();
				if (gDP.checkDate()) {
					close();
					SwimEntitlementBean entToAdd = compo.blToAdd.get(swimEntBean.getId());
					swimEntBean.setNewEndDate(gDP.getEndDate());
					swimEntBean.setNewStartDate(gDP.getStartDate());
					if(entToAdd!=null)
						compo.blToAdd.put(swimEntBean.getId(), swimEntBean);
				}
				// This runs even when checkDate fails, in which case the popup stays open.
				EntitlementListener.this.refreshRow(swimEntBean);
			}

			public void KO() {
				close();
			}
		};
		mdDate.setWidth(300);
		mdDate.setHeight(230);
		mdDate.setResizable(false);
		mdDate.show();
	}

	//aggiorno la riga 
	public void refreshRow(SwimEntitlementBean swimEntBean) {
		// Walks every bean the pane holds and refreshes the first one whose id passes the
		// comparison below, then stops.
		BeanList bl = compo.getAllBeans();
		Long id = swimEntBean.getId();
		for (int i=0; i<bl.size(); i++) {
			SwimEntitlementBean tmp = (SwimEntitlementBean) bl.get(i);
			if (tmp.getId()==id) {
				compo.refreshRow(tmp);
				break;
			}			
		}
	}

	//metodo che permette di associare ad un entitlement non in assegnato il singolo diritto
	@SuppressWarnings("deprecation")
	public void addRight(final SwimEntitlementBean swimEntBean) {
		ContentPane c= new ContentPane();

		// CtrlRight fills the content pane c with the rights of this entitlement and keeps track
		// of which service attributes are checked.
		final CtrlRight ctrlRight= new CtrlRight(c, new MdRight(),swimEntBean);

		MD2 md = new MD2(Messages.getString("servizi.associati.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, c) {
			private static final long serialVersionUID = 4083772530489584514L;
			@Override
			public void OK() {
				// The checked rights are attached only if the entitlement is already in blToAdd;
				// otherwise the selection is dropped when the popup closes.
				Map<EntitlementBean, BeanList<ServiceAttributeBean>> map=ctrlRight.getChechServiceHM();
				SwimEntitlementBean entToAdd = compo.blToAdd.get(swimEntBean.getId());
				if (entToAdd != null) {
					entToAdd.setServiceattributeMap(map);
					compo.blToAdd.put(entToAdd.getId(), entToAdd);
				}

				close();
			}
			public void KO() {
				close();
			}
		};
		md.setWidth(800);
		md.setHeight(400);
		md.setResizable(true);
		md.show();
	}

	public void check4Right(final SwimEntitlementBean swimEntBean) {
		MdRight mdCheckRight = new MdRight();
		// MdRight is initialized with a one-element list that holds just this bean.
		BeanList<SwimEntitlementBean> blEntBean = new BeanList<SwimEntitlementBean>();
		blEntBean.add(swimEntBean);
		try {
			mdCheckRight.initialize(blEntBean, null);
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> result =
					mdCheckRight.getChechServiceHM();
			// The bean's service attribute map is replaced only by a non-empty result, so any
			// existing map is kept when nothing is found.
			if(result!=null && !result.isEmpty()){
				swimEntBean.setServiceattributeMap(result);
			}
		} catch (ExceptionConsole e) {
			// Failures are logged and shown in a dialog instead of being rethrown, and the bean is
			// left as it was.
			logger.error("Unexpected error checking for entitlement rights " + e);
			Util.showExceptionDialog(e);
		}
	}

	//QUESTO METODO SERVE NEL CASO DI * PER PASSARE A % DEL DB.
	//QUESTO METODO ASSICURA DI NON SOSTITUIRE LE ** CON %% E TENERE \* COME ERA IN SEGUENZA DI 1 SOLO CARATTERE.
	public String normalizedString(String str) {
		final String star		= "*";   
		final char replacementChar = '%';
		final char escape		= '\\';
		// Null, empty or star-free input is returned as it is.
		if(!"".equals(str) && str!=null &&  str.contains(star)){
			final StringBuilder stringBuilder = new StringBuilder(str);
			int location = stringBuilder.indexOf(star);
			while (location >= 0) {
				// An unescaped * becomes %, while an escaped \* loses its backslash and stays a
				// literal *. For example, a*b\*c: the * at index 1 becomes %, then the * at index
				// 4 follows a backslash, so the backslash at index 3 is deleted and location moves
				// back to 3. The result is a%b*c.
				if (location == 0 || stringBuilder.charAt(location - 1) != escape) {
					stringBuilder.setCharAt(location, replacementChar);
				} else {
					stringBuilder.deleteCharAt(location - 1);
					location--;
				}
				// The search resumes after the current position, so a * that was just kept is not
				// looked at again.
				location = stringBuilder.indexOf(star, location + 1);
			}
			return stringBuilder.toString();
		}
		else{
			return str;
		}
	}
}
