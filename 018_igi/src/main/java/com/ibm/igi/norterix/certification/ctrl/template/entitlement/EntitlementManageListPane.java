/*
 * Builds an editor that puts a search of published entitlements beside a tab pane holding a
 * template's white list and black list. The handlers act on the active tab: index 0 means the
 * white list, and any other index means the black list. Add copies the search selection into that
 * list's model. Remove and RemoveAll delete entries, Select reloads the list, and CheckHierarchy
 * shows the parent tree of one searched entitlement. Every list handler first requires a template
 * bean set through the inherited init. After each change it clears the view and refreshes it so
 * the view shows the model again.
 */
package com.ibm.igi.norterix.certification.ctrl.template.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.ctrl.template.common.TemplateCommonCtrl;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.search.EntitlementFlatSearchPane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

public class EntitlementManageListPane  extends TemplateCommonCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software"
		+ "\n"
		+ "5725-T18"
		+ "\n"
		+ "(C)Copyright Acme Software 2014-2016."
		+ "\n"
		+ "US Government Users Restricted Rights - Use, duplication or"
		+ "\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = 6420146542092857659L;

	private EntitlementFlatSearchPane   search;

	private TwoVerticalPane				mainPane;

	/**
	 * The search is enabled again before it is refreshed, because setEnable(false) may have
	 * disabled it.
	 */
	public void refreshSearch(){
		search.setEnabled(true);
		search.refresh();
	}

	/**
	 * Must run before getComponent, setEnable or the inherited init, because it creates every
	 * component those methods use. Each model gets its list type before the view that wraps it is
	 * built.
	 */
	public void initComponent() {
		search = new EntitlementFlatSearchPane(this, new MdEntitlementPublished());
		search.setSelezioneMultipla(true);
		search.removeCustomDetailPaneButtons();
		search.disabilitaRemove();

		templateWhiteModel = new MdTemplate();
		templateWhiteModel.setListType(TemplateListEnum.WHITE_LIST);
		whiteList = new TemplateWhiteList(templateWhiteModel, TemplateEnum.ENTITLEMENT_BEAN, this);
		whiteList.setSelezioneMultipla(true);

		templateBlackModel = new MdTemplate();
		templateBlackModel.setListType(TemplateListEnum.BLACK_LIST);
		blackList = new TemplateBlackList(templateBlackModel, TemplateEnum.ENTITLEMENT_BEAN, this);
		blackList.init(templateBean);
		blackList.setSelezioneMultipla(true);

		// The white list is placed at tab index 0 and the black list at index 1, which matches the
		// index checks in every handler.
		templateListTab = new TemplateListTab(this);
		templateListTab.setTabPane(whiteList,0);
		templateListTab.setTabPane(blackList,1);

		search.removePublishedFilter(true);
		// The pane's left and right sides follow the locale, reversed when the locale reads right
		// to left.
		mainPane = new TwoVerticalPane(templateListTab, search, BIDIUtils.isRTLLocale(getLocale()));

	}

	public Component getComponent() {
		return mainPane;
	}

	public void RigaBottoniList_Black() {
		// Intentionally empty.
	}

	public void RigaBottoniList_White(){
		// Intentionally empty.
	}


	/**
	 * Adds the entitlements selected in the search to the list of the active tab. If the model
	 * insert throws, an error dialog is shown and the view is left unrefreshed. An empty or null
	 * selection only shows a message.
	 */
	public void EntitlementTreeTablePane_Add() {

		if (templateBean == null ){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}

		// This is an unchecked cast. It relies on the search returning a list of EntitlementBean.
		BeanList<EntitlementBean> entitlementSelected = (BeanList<EntitlementBean>) search.getSelectedBeans();
		if (entitlementSelected != null && !entitlementSelected.isEmpty()) {

			//Tab White selezionata ( indice = 0)
			if ( templateListTab.getActiveTabIndex() == 0){
				try {
					templateWhiteModel.insertObjectToList(entitlementSelected, TemplateEnum.ENTITLEMENT_BEAN, TemplateListEnum.WHITE_LIST);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				whiteList.clear();
				whiteList.refresh();
				//Tab Black selezionata ( indice = 1)
			} else {
				try {
					templateBlackModel.insertObjectToList(entitlementSelected, TemplateEnum.ENTITLEMENT_BEAN, TemplateListEnum.BLACK_LIST);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				blackList.clear();
				blackList.refresh();
			}
		} else {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
		}
	}

	/**
	 * Removes the rows selected in the active tab's own view, not the rows selected in the search.
	 * For the black list, reading the selection is also inside the try block. For the white list,
	 * only the model call and the refresh are inside it.
	 */
	public void Entitlement_Remove() {

		if (templateBean == null ){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}

		BeanList<?> entitlements = null;
		if (templateListTab.getActiveTabIndex() != 0){
			try {
				entitlements = blackList.getSelectedBeans();
				if (entitlements != null && !entitlements.isEmpty()) {
					templateBlackModel.removeObjectFromList(entitlements, TemplateEnum.ENTITLEMENT_BEAN, TemplateListEnum.BLACK_LIST);
					blackList.clear();
					blackList.refresh();
				}  else {
					Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
					return;
				}
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		} else 	{		
			entitlements = whiteList.getSelectedBeans();
			if (entitlements == null || entitlements.isEmpty()) {
				Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
				return;
			}  else {
				try {
					templateWhiteModel.removeObjectFromList(entitlements, TemplateEnum.ENTITLEMENT_BEAN, TemplateListEnum.WHITE_LIST);
					whiteList.clear();
					whiteList.refresh();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
			}
		}

	}
	
	/**
	 * Asks for confirmation before emptying the active list. An already empty list only shows a
	 * message and opens no dialog. The dialog is a yes/cancel popup: OK runs removeAllEntitlement
	 * and closes it, and NO calls the parent's NO handler and then closes it.
	 */
	public void Entitlement_RemoveAll() {
		
		if (templateBean == null ){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}

		Label messageLabel = new Label();
		String message = "";

		if (templateListTab.getActiveTabIndex() == 0){

			if (whiteList.getAllBeans().isEmpty()) {
				message = Messages.getString("list_to_remove.empty");
				Util.showMessageDialog(message);
				return;
			}

			// The confirmation text has two parameters: the localized name of the entitlement
			// entity type and the localized name of the chosen list.
			message = Messages.getFormattedString("remove.all.ok", 
					new String[] { Messages.getCommonString("entity.type."+ EntityType.ENTITLEMENT.getValue()), 
					Messages.getString("certification.list.white") });
		} else {

			if (blackList.getAllBeans().isEmpty()) {
				message = Messages.getString("list_to_remove.empty");
				Util.showMessageDialog(message);
				return;
			}

			message = Messages.getFormattedString("remove.all.ok",
					new String[] { Messages.getCommonString("entity.type."+ EntityType.ENTITLEMENT.getValue()),
					Messages.getString("certification.list.black") });
		}

		messageLabel.setText(message);
		MD2 md = new MD2(Messages.getString("remove.all.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, 
				messageLabel) {
			private static final long serialVersionUID = 6889496087148748539L;

			public void OK() {
				removeAllEntitlement();
				close();
			}

			@Override
			public void NO() {
				super.NO();
				close();
			}	
		};
		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();	
	}	

	/**
	 * Reads the active tab again when the user confirms, not the tab checked when the dialog
	 * opened. It passes the whole template bean to the model, not a selection.
	 */
	protected void removeAllEntitlement() {
		if (templateListTab.getActiveTabIndex() == 0){
			try {
				templateWhiteModel.removeAllEntitlement(templateBean, TemplateListEnum.WHITE_LIST);
				whiteList.clear();
				whiteList.refresh();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else {

			try {
				templateBlackModel.removeAllEntitlement(templateBean, TemplateListEnum.BLACK_LIST);
				blackList.clear();
				blackList.refresh();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
	}
	/**
	 * Calls init on the active list again with the current template before clearing and refreshing
	 * it, so the view reloads that template's entries from the beginning.
	 */
	public void Entitlement_Select() {
		if (templateBean == null ){
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		} else {
			if ( templateListTab.getActiveTabIndex() == 0){
				whiteList.init(templateBean);
				whiteList.clear();
				whiteList.refresh();
			} else {
				blackList.init(templateBean);
				blackList.clear();
				blackList.refresh();
			}
		}
	}

	/**
	 * Delegates to Entitlement_Select, so both handler names behave the same.
	 */
	public void EntitlementTreeTablePane_Select() {
		EntitlementManageListPane.this.Entitlement_Select();			
	}

	/**
	 * Unlike the list handlers, this needs no template bean. It needs only a single entitlement
	 * selected in the search.
	 */
	public void EntitlementSearchPane_CheckHierarchy() {

		//get selected entitlement
		EntitlementBean eB = (EntitlementBean)search.getSelectedBean();
		//Gestione del puntatore a null
		if (eB == null){
			Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
			return;
		} else {
			// The parent hierarchy model is built from the selected entitlement, and the tree is
			// rooted at that entitlement with the root shown. Because of this, the popup starts
			// from the entitlement the user picked.
			MdEntitlementChild mdHierParent = new MdEntitlementChild();
			mdHierParent.initParent(eB);

			EntitlementParentHierPane hierPane = new EntitlementParentHierPane(this, mdHierParent);
			hierPane.setRootVisible(true);
			hierPane.setRoot(eB);
			hierPane.refresh();

			MD2 mdDate = new MD2(Messages.getString("entitlement.hier"), MD2.POPUP_TYPE.TYPE_CLOSE,null,hierPane){
				private static final long serialVersionUID = 3868250357390875369L;

				public void KO() {
					close();
				}
			}; 
			mdDate.setWidth(500);
			mdDate.setHeight(300);
			mdDate.setResizable(true);

			mdDate.show();	
		}
	}

	/**
	 * Does nothing until initComponent has created mainPane. It toggles the search and both lists,
	 * but not the tab pane itself.
	 */
	public void setEnable(boolean enable) {
		if (mainPane != null) {
			search.setEnabled(enable);
			blackList.setEnabled(enable);
			whiteList.setEnabled(enable);
		}
	}
}
