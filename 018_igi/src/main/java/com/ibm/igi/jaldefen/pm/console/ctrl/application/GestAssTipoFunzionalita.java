/*
 * Builds and drives a two-pane screen for functionality types: a search pane on the left and a
 * name/description detail pane on the right, each wrapped in a single-tab pane inside twoPane.
 * Handlers named after the prefix passed to the search pane ("TipoFunzionalita") or after the
 * detail pane react to user actions. Select loads the chosen bean into the detail pane, and Add
 * starts a new empty bean. Remove asks for confirmation and then deletes through the model. Save
 * writes the edited bean, reloads it and refreshes the list. The search pane is fetched back from
 * twoPane's left tab, so the handlers need a fully completed constructor.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.utility.component.RicercaPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.NameDescriptionDetailTabPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class GestAssTipoFunzionalita extends Ctrl {

	private static final long serialVersionUID = 6258682508765763566L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private TwoVerticalPane twoPane;

	private MdFunctType modFunctType;

	private final String title = Messages.getString("funzionalita.tipo.dettaglio.titolo");

	private NameDescriptionDetailTabPane funTypeDetailView;

	public GestAssTipoFunzionalita(ContentPane c) {
		modFunctType = new MdFunctType();
		ArrayList<String> list = new ArrayList<String>();
		list.add("NAME");
		list.add("DESCRIPTION");

		// The "TipoFunzionalita" prefix is the one the handler names in this class start with, and
		// the list passes the field names NAME and DESCRIPTION.
		RicercaPane ricercaPane = new RicercaPane(this, modFunctType, "TipoFunzionalita", list);
		ricercaPane.init(new FunctionalityTypeBean());
		ricercaPane.refresh();

		funTypeDetailView = new NameDescriptionDetailTabPane(this, title);

		boolean bAuth;

		// If the permission lookup throws, the error is shown and the constructor stops before
		// twoPane is built or anything is added to c, leaving twoPane null.
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ENTITLEMENT");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}

		// The single permission flag controls editing in both panes, and the search pane is
		// refreshed again so it reflects the new modifiable state.
		ricercaPane.setModifiable(bAuth);
		ricercaPane.refresh();

		funTypeDetailView.setModifiable(bAuth);
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this,
				Messages.getString("funzionalita.tipo.titolo"), ricercaPane);
		GenericSingleTabPane detailTab = new GenericSingleTabPane(this,
				Messages.getString("button.details"), funTypeDetailView);

		twoPane = new TwoVerticalPane(ricercaTab, detailTab);

		c.add(twoPane);
	}

	public void TipoFunzionalita_Select() {
		RicercaPane rP = (RicercaPane) ((GenericSingleTabPane) twoPane.getLeftPane()).getSinglePane();
		FunctionalityTypeBean ab = (FunctionalityTypeBean) rP.getSelectedBean();
		// The caption is reset before init, so the detail pane always shows the fixed title
		// whatever was shown earlier.
		funTypeDetailView.setCaption(title);
		funTypeDetailView.init(ab);
		funTypeDetailView.refresh();
	}

	public void TipoFunzionalita_Add() {
		// Clearing first drops any bean still shown from an earlier selection before the blank
		// bean is offered for entry.
		funTypeDetailView.clear();
		funTypeDetailView.addBeanNew(new FunctionalityTypeBean());
	}

	public void TipoFunzionalita_Remove() {
		final RicercaPane ricercaPane = (RicercaPane) ((GenericSingleTabPane) twoPane.getLeftPane()).getSinglePane();
		final FunctionalityTypeBean funcTypeBean = (FunctionalityTypeBean) ricercaPane.getSelectedBean();
		if (funcTypeBean == null) {
			Util.showMessageDialog(Messages.getString("funzionalita.tipo.notSelected"));
		}else{
			// on confirmation the dialog calls back TipoFunzionalitaRemove_OK
			String msg=Messages.getFormattedString("funzionalita.tipo.remove.confirm", new String[]{funcTypeBean.getName()});
			Util.showConfirmMessage(Messages.getString("funzionalita.tipo.titolo.remove"), msg, "TipoFunzionalitaRemove", this);
		}
	}
		
	public void TipoFunzionalitaRemove_OK(){
		Component c = ((GenericSingleTabPane) twoPane.getLeftPane()).getSinglePane();
		if (c != null) {
			RicercaPane ricercaFunTypePane=(RicercaPane)c;
			FunctionalityTypeBean funTypeBean = (FunctionalityTypeBean) ricercaFunTypePane.getSelectedBean();
			// The field is replaced by a fresh model instance, so a later Save also uses this new
			// instance.
			modFunctType = new MdFunctType();
			try {
				modFunctType.delete(funTypeBean);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
			ricercaFunTypePane.refresh();
			funTypeDetailView.clear();
			funTypeDetailView.setCaption(title);
		}
	}

	public void DettagliNameDesPane_Save() {
		// The model is updated first, then re-queried with the same bean so the detail pane shows
		// the stored values rather than the edited copy.
		FunctionalityTypeBean funTypeBean = (FunctionalityTypeBean) funTypeDetailView.getModifiedBean();
		BeanList<FunctionalityTypeBean> bl = new BeanList<FunctionalityTypeBean>();
		try {
			modFunctType.modify(funTypeBean);
			bl = modFunctType.find(funTypeBean, null);
			Util.showOperazioneOKDialog();

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}

		// Only the first match of the find is used.
		funTypeBean = bl.get(0);

		funTypeDetailView.clear();

		funTypeDetailView.setCaption(title);

		funTypeDetailView.init(funTypeBean);
		funTypeDetailView.refresh();

		// The list is refreshed last so the saved name or description also appears in the search
		// results.
		RicercaPane ricercaPane = (RicercaPane) ((GenericSingleTabPane) twoPane.getLeftPane()).getSinglePane();
		ricercaPane.refresh();
	}
}
