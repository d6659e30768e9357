/*
 * Builds a template-management screen that pairs a rule editor with two tabbed person lists, a
 * white list and a black list, beside a user search pane, and routes the actions of the search
 * pane and the lists to the list models. initComponent must run first, because it creates every
 * component and model that the other methods dereference. init then binds a TemplateBean to the
 * lists, the models and the rule pane. Each add or remove action reads the active tab index to
 * choose between the white pair (whiteList, templateWhiteModel) and the black pair, calls the
 * model, then clears and refreshes the chosen list so it reloads.
 */
package com.ibm.igi.norterix.certification.ctrl.template.user;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.bean.TemplatePropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.component.template.user.TemplateRulePane;
import com.ibm.igi.norterix.certification.ctrl.template.common.TemplateCommonCtrl;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * Template Management
 */
@SuppressWarnings("serial")
public class UserManageListPane extends TemplateCommonCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n"; //NOI18N

	private static final long serialVersionUID = -7920469288321283588L;

	/**
	 * Rule editor shown on the left half; rule_Save reads the template bean back from it.
	 */
	private TemplateRulePane templateRulePane;
	
	private TwoHorizontalPane mainPane;

	private UtentePane search;

	/**
	 * Re-enables the search pane before reloading it, since setEnable(false) may have disabled it;
	 * needs initComponent to have run.
	 */
	public void refreshSearch() {
		search.setEnabled(true);
		search.refresh();
	}

	/**
	 * Initialize the components
	 */
	public void initComponent() {
		ModUser mdUser = new ModUser();
		search = new UtentePane(this, mdUser, true, false, false, true);
		search.disabilitaRemove();
		search.disabilitaAssociati();

		templateRulePane = new TemplateRulePane(this);

		// Each list gets its own MdTemplate whose list type is fixed here, so the white and black
		// models never share state.
		templateWhiteModel = new MdTemplate();
		templateWhiteModel.setListType(TemplateListEnum.WHITE_LIST);

		whiteList = new TemplateWhiteList(templateWhiteModel, TemplateEnum.PERSON_BEAN, this);
		whiteList.setSelezioneMultipla(true);

		templateBlackModel = new MdTemplate();
		templateBlackModel.setListType(TemplateListEnum.BLACK_LIST);

		blackList = new TemplateBlackList(templateBlackModel, TemplateEnum.PERSON_BEAN, this);
		blackList.setSelezioneMultipla(true);

		// tab 0 holds the white list, tab 1 the black list
		templateListTab = new TemplateListTab(this);
		templateListTab.setTabPane(whiteList, 0);
		templateListTab.setTabPane(blackList, 1);

		// The third argument tells the vertical pane whether the pane's locale is right-to-left.
		TwoVerticalPane templateVerticalPane = new TwoVerticalPane(templateListTab, search, BIDIUtils.isRTLLocale(this.getLocale()));

		mainPane = new TwoHorizontalPane(templateRulePane, templateVerticalPane);
		mainPane.setSeparatorPosition(new Extent(50));
		mainPane.setSeparatorVisible(false);
	}

	/**
	 * Initiate the component
	 */
	@Override
	public void init(AbstractBean bean) {
		// A null bean leaves the lists untouched and only disables the tab; the add and remove
		// actions then stop at the template.notSelected check.
		templateBean = (TemplateBean) bean;
		if (templateBean != null) {
			whiteList.init(templateBean);
			blackList.init(templateBean);
			templateWhiteModel.init(templateBean);
			templateBlackModel.init(templateBean);
			templateRulePane.init(templateBean);
			templateRulePane.refresh();
			whiteList.refresh();
			blackList.refresh();
			templateListTab.setEnabled(true);
		} else {
			templateListTab.setEnabled(false);
		}
	}

	/**
	 * Get the component to draw the form
	 */
	public Component getComponent() {
		return mainPane;
	}

	public void ARStartPane_Template() {
	}

	public void UtentePane_Search() {

	}

	/**
	 * Reloads only the list on the active tab from the current template, clearing it first so old
	 * rows do not linger; the other tab is left as it was.
	 */
	public void UtentePane_Select() {
		if (templateBean == null) {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}
		if (templateListTab.getActiveTabIndex() == 0) {
			whiteList.init(templateBean);
			whiteList.clear();
			whiteList.refresh();
		} else {
			blackList.init(templateBean);
			blackList.clear();
			blackList.refresh();
		}
	}

	/**
	 * Adds the users selected in the search pane to the active tab's list. With no template the
	 * user is asked to pick one; with no selection the utente.notSelected message is shown and
	 * nothing is sent.
	 */
	public void UtentePane_AddUser() {
		if (templateBean == null) {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}
		BeanList<?> users = search.getSelectedBeans();
		if (users != null && !users.isEmpty()) {
			if (templateListTab.getActiveTabIndex() == 0) {
				try {
					templateWhiteModel.insertObjectToList(users, TemplateEnum.PERSON_BEAN, TemplateListEnum.WHITE_LIST);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				whiteList.clear();
				whiteList.refresh();
			} else {
				try {
					templateBlackModel.insertObjectToList(users, TemplateEnum.PERSON_BEAN, TemplateListEnum.BLACK_LIST);
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
					return;
				}
				blackList.clear();
				blackList.refresh();
			}
		} else
			Util.showMessageDialog(Messages.getString("utente.notSelected"));
	}

	/**
	 * Method invoked to remove a user from the elements associated to a list
	 */
	public void User_Remove() {
		// Unlike adding, the selection is read from the list on the active tab, not from the
		// search pane; a null or empty selection only shows utente.notSelected.
		if (templateBean == null) {
			Util.showMessageDialog(Messages.getString("template.notSelected"));
			return;
		}
		BeanList<?> users = null;
		// Any tab index other than 0 is treated as the black list.
		if (templateListTab.getActiveTabIndex() != 0) {
			try {
				users = blackList.getSelectedBeans();
				if (users != null && !users.isEmpty()) {
					templateBlackModel.removeObjectFromList(users, TemplateEnum.PERSON_BEAN, TemplateListEnum.BLACK_LIST);
					blackList.clear();
					blackList.refresh();
				} else
					Util.showMessageDialog(Messages.getString("utente.notSelected"));
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}
		} else {
			users = whiteList.getSelectedBeans();
			if (users == null || users.isEmpty()) {
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return;
			}
			try {
				templateWhiteModel.removeObjectFromList(users, TemplateEnum.PERSON_BEAN, TemplateListEnum.WHITE_LIST);
				whiteList.clear();
				whiteList.refresh();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
			}			
		}
	}

	/**
	 * Method invoked when is pushed the button for remove all user from the elements associated to a list
	 */
	public void User_RemoveAll() {
		// Asks for confirmation before emptying the active list. An empty list only shows
		// list_to_remove.empty; otherwise the remove.all.ok message is filled with the user
		// entity-type label and the list's name.
		Label messageLabel = new Label();

		String message = "";
		
		if (templateListTab.getActiveTabIndex() == 0) {
			if (whiteList.getAllBeans().isEmpty()) {
				message = Messages.getString("list_to_remove.empty");
				Util.showMessageDialog(message);
				return;
			}
			message = Messages.getFormattedString("remove.all.ok", new String[] { Messages.getCommonString("entity.type." + EntityType.USER.getValue()), Messages.getString("certification.list.white") });
		} else {
			if (blackList.getAllBeans().isEmpty()) {
				message = Messages.getString("list_to_remove.empty");
				Util.showMessageDialog(message);
				return;
			}
			message = Messages.getFormattedString("remove.all.ok", new String[] { Messages.getCommonString("entity.type." + EntityType.USER.getValue()), Messages.getString("certification.list.black") });
		}

		messageLabel.setText(message);
		// The popup runs removeAllUser only from OK; NO just closes it, so nothing is removed on
		// cancel.
		MD2 md = new MD2(Messages.getString("remove.all.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, messageLabel) {
			private static final long serialVersionUID = 6889496087148748539L;

			public void OK() {
				removeAllUser();
				this.close();
			}

			@Override
			public void NO() {
				super.NO();
				this.close();
			}
		};

		md.setWidth(270);
		md.setHeight(180);
		md.setResizable(false);
		md.show();
	}

	/**
	 * Removes every person of the current template from the active list and reloads that list; a
	 * failure shows the error and leaves the list unrefreshed. The tab index is read again here,
	 * at confirmation time.
	 */
	protected void removeAllUser() {
		if (templateListTab.getActiveTabIndex() == 0) {
			try {
				templateWhiteModel.removeAllPerson(templateBean, TemplateListEnum.WHITE_LIST);
				whiteList.clear();
				whiteList.refresh();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		} else {
			try {
				templateBlackModel.removeAllPerson(templateBean, TemplateListEnum.BLACK_LIST);
				blackList.clear();
				blackList.refresh();
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}
	}

	@Override
	public void clear() {
		// The rule pane is null until initComponent runs, so the guard lets clear be called
		// earlier.
		super.clear();
		if (templateRulePane != null)
			templateRulePane.clear();
	}

	/**
	 * The mainPane check skips the call before initComponent, when the search pane and lists do
	 * not yet exist.
	 */
	public void setEnable(boolean enable) {
		if (mainPane != null) {
			search.setEnabled(enable);
			blackList.setEnabled(enable);
			whiteList.setEnabled(enable);
		}
	}

	/**
	 * Saves rule properties against the template held by the rule pane, which can differ from the
	 * bound templateBean field, using a fresh MdTemplate rather than the list models.
	 */
	public void rule_Save(BeanList<TemplatePropBean> blTemplatePropBean) {
		logger.debug("Rule Save with props " + blTemplatePropBean.toString());
		TemplateBean templateBean = templateRulePane.getTemplateBean();
		try {
			new MdTemplate().modifyTemplateProp(blTemplatePropBean ,  templateBean);
		} catch (ExceptionConsole e) {
			// A save failure is logged and shown to the user.
			logger.error("Error while saving the template and his properties", e);
			Util.showExceptionDialog(e);
		}
	}

}
