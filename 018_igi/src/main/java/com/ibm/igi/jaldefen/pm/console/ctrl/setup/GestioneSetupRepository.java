/*
 * Fills a TwoVerticalPane with a repository list on the left and, on the right, a tab pane holding
 * the repository detail view at tab 0 and the custom-field table at tab 1. The repository selected
 * in the list is the shared state. Most handlers read that selection and start a fresh
 * MdTabellaCustom against it before changing custom fields. Repository saves check that every
 * attribute value is non-blank, and deletions go through a confirmation dialog. One permission
 * result, bAuth, decides whether every pane can be modified.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.setup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.CustomFieldTablePane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.DettaglioRepositoryPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.RemoteTablePane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.RepositoryTabPane;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdRepository;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdRepositoryAttr;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdTabellaCustom;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdTabellaRemota;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultViewEditPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Controller delle tabelle custom.
 *
 */
public class GestioneSetupRepository extends Ctrl {
	private static final long serialVersionUID = -4976105858480555683L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n" + "(C)Copyright Acme Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private RepositoryPane repository;

	private MdRepository mdRepository;

	private MdRepositoryAttr mdRepositoryAttr;

	private RemoteTablePane remoteTablePane;

	private CustomFieldTablePane customTablePane;

	/**
	 * Read once per controller, and used as the title of the detail view.
	 */
	private final String title = Messages.getString("setup.customtable.repository.dettaglio.titolo");

	private RepositoryTabPane repositoryTabPane;

	private DefaultViewEditPane repositoryDetailView;

	private DettaglioRepositoryPane editRepositoryPane;

	/**
	 * Set once in the constructor and reused for every pane built later, including the custom and
	 * remote table panes.
	 */
	private boolean bAuth = false;
	
	public GestioneSetupRepository(TwoVerticalPane comp) {
		
		try {
			// If the check throws, construction stops before any pane is built, and comp keeps the
			// panes it already had.
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_REALM_SETTINGS");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		
		mdRepository = new MdRepository();
		mdRepositoryAttr = new MdRepositoryAttr();

		setLocale(comp.getLocale());
		
		repository = new RepositoryPane(this, mdRepository);
		repository.setModifiable(bAuth);
		// Loads the repository list so it can be shown right away.
		repository.refresh();
		// The instance built with true is kept as editRepositoryPane, and
		// DettagliRepositoryPane_Save reads the modified bean from it. A second instance, built
		// with false, uses the same mdRepositoryAttr model.
		editRepositoryPane = new DettaglioRepositoryPane(this, mdRepositoryAttr , true);
		editRepositoryPane.setModifiable(bAuth);
		repositoryDetailView = new DefaultViewEditPane(this, title,
				new DettaglioRepositoryPane(this, mdRepositoryAttr, false),
				editRepositoryPane);
		repositoryDetailView.setModifiable(bAuth);
		// Stays disabled until a repository is selected. RepositoryPane_Select enables it and
		// RepositoryPane_Search disables it again.
		repositoryDetailView.setEnabled(false);
		repositoryTabPane = new RepositoryTabPane(this);
		// Only tab 0 is filled here. Tab 1 is filled by RigaBottoniRepository_Tabelle once a
		// repository is selected.
		repositoryTabPane.setTabPane(repositoryDetailView, 0);
		
		GenericSingleTabPane pane = new GenericSingleTabPane(Messages.getString("setup.customtable.repository.titolo"), repository);
		comp.setLeftPane(pane);
		comp.setRightPane(repositoryTabPane);
	}

	/**
	 * Dispatches the current tab's command again so the open tab reloads for the new selection.
	 */
	public void RepositoryPane_Select() {
		repositoryDetailView.setEnabled(true);

		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}
	
	/**
	 * Clears and disables the detail, runs the current tab's command again, and leaves edit mode
	 * last.
	 */
	public void RepositoryPane_Search() {
		repositoryDetailView.setEnabled(false);
		repositoryDetailView.clear();

		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		InspectEdit.setEdit(false);
	}

	/**
	 * Forces tab 0 and runs its command first. Then the list selection is dropped, so the blank
	 * entry started by addBeanNew(null) is not tied to an existing repository.
	 */
	public void RepositoryPane_Add() {
		repositoryTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		repository.deselect();
		repositoryDetailView.clear();

		repositoryDetailView.addBeanNew(null);
	}
	
	/**
	 * Runs the current tab's command again.
	 */
	public void RolePane_Search() {
		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}

	/**
	 * Always switches to tab 0 first. Without a selection it only shows a message; otherwise it
	 * asks for confirmation, using the name RepositoryPaneRemove, which matches the
	 * RepositoryPaneRemove_OK handler below.
	 */
	public void RepositoryPane_Remove() {
		
		repositoryTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
		
		RepositoryBean repositoryBean = (RepositoryBean) repository.getSelectedBean();
		if (repositoryBean == null) {
			Util.showMessageDialog(Messages.getString("repository.notSelected"));
			return;
		}
		String msg = Messages.getFormattedString("setup.customtable.repository.remove.confirm",
				new String[] {repositoryBean.getName()});

		Util.showConfirmMessage(
				Messages.getString("setup.customtable.repository.remove.titolo"), msg,
				"RepositoryPaneRemove", this);
	}
	
	public void RepositoryPaneRemove_OK() {
		// The selection is read again when the user confirms, not when the dialog was opened.
		RepositoryBean repositoryBean = (RepositoryBean) repository.getSelectedBean();

		try {
			mdRepository.delete(repositoryBean);
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On failure the list and detail are left as they were.
			return;
		}

		repository.refresh();
		repositoryDetailView.clear();
	}
	
	/**
	 * Every attribute value must be non-null and non-blank. The first empty value, for example "
	 * ", which trims to length 0, shows a message and cancels the whole save.
	 */
	public void DettagliRepositoryPane_Save() {
		RepositoryBean repositoryBean = (RepositoryBean) editRepositoryPane.getModifiedBean();
		
		BeanList<PropertyBean> repAttrBeanList = editRepositoryPane.getRepositoryAttrBeanList();

		//check repository attr init value
		for (PropertyBean propertyBean : repAttrBeanList) {
			String propValue = propertyBean.getValue();
			if(propValue !=null && propValue.trim().length()!=0){
				continue;
			}
			Util.showMessageDialog(Messages.getString("setup.customtable.repository.attribute.null"));
			return;
		}
		
		BeanList<RepositoryBean> bl = new BeanList<RepositoryBean>();

		try {
			// A bean with an id is updated and then reloaded through find, and its attributes are
			// saved against the reloaded bean. A bean without an id is inserted together with its
			// attributes, the list is refreshed and the first match is shown in the detail.
			if (repositoryBean.getId() != null) {
				mdRepository.modify(repositoryBean);
				bl =  mdRepository.find(repositoryBean, null);
				// Requires find to return at least one bean, otherwise get(0) throws
				// IndexOutOfBoundsException.
				repositoryBean =  bl.get(0);
				mdRepositoryAttr.init(repositoryBean);
				mdRepositoryAttr.modifyBL(repAttrBeanList);
			} else {
				mdRepository.insert(repositoryBean, repAttrBeanList);
				bl =  mdRepository.find(repositoryBean, null);
				
				//nuovo save
				repository.refresh();
				repositoryDetailView.init(bl.get(0));
				repositoryDetailView.refresh();
				
			}
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// Runs only after a successful save. The found beans become the list selection, and
		// navigator_Select triggers the selection handling again.
		repository.setSelectedBeans(bl);
		repository.navigator_Select();
	}
	
	public void RigaBottoniRepository_Dettagli() {
		// Nothing happens when no repository is selected.
		AbstractBean aB = repository.getSelectedBean();
		if (aB != null) {
			repositoryDetailView.init(aB);
			repositoryDetailView.refresh();
			InspectEdit.setEdit(false);
		}
	}

	/**
	 * Without a selection, any existing custom table is cleared and a warning is shown. With a
	 * selection, a new table pane is built on every call and replaces tab 1.
	 */
	public void RigaBottoniRepository_Tabelle() {
		AbstractBean repositoryBean = repository.getSelectedBean();
		if (repositoryBean == null) {
			if(customTablePane != null){
				customTablePane.clear();
			}
			Util.showMessageDialog(Messages
					.getString("repository.notSelected"), Messages.getString("message.warning"), this);
			return;
		}
		customTablePane = new CustomFieldTablePane(this, new MdTabellaCustom());
		customTablePane.setTrackNavigationTableEdits(false);
		customTablePane.setSelezioneMultipla(true);
		customTablePane.init(repositoryBean);
		customTablePane.refresh();
		customTablePane.setModifiable(bAuth);
		repositoryTabPane.setTabPane(customTablePane, 1);
	}

	/**
	 * Opens a resizable 600 by 500 popup listing remote fields for the selected repository. OK
	 * inserts the chosen fields through RemoteTablePane_Add; Cancel clears the list. Both then
	 * close the popup.
	 */
	public void DettagliCustomTablePane_Add() {
		remoteTablePane = new RemoteTablePane(this,
				new MdTabellaRemota());
		remoteTablePane.setSelezioneMultipla(true);
		
		AbstractBean repositoryBean = repository.getSelectedBean();
		remoteTablePane.init(repositoryBean);
		remoteTablePane.setModifiable(bAuth);
		remoteTablePane.refresh();

		MD2 md = new MD2(Messages
				.getString("setup.customtable.attribute.add"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, remoteTablePane) {

			@Override
			public void OK() {
				RemoteTablePane_Add();
				close();
			}

			@Override
			public void KO() {
				remoteTablePane.clear();
				close();
			}
		};
		md.setWidth(600);
		md.setHeight(500);
		md.setResizable(true);
		md.show();
	}

	public void DettagliCustomTablePane_Save() {
		
		// Every row is saved, not only the changed ones.
		BeanList<ExternalMappingBean> bL = customTablePane
				.getAllBeans();
		
		MdTabellaCustom mdTCustom = new MdTabellaCustom();
		AbstractBean repositoryBean = repository.getSelectedBean();
		mdTCustom.init(repositoryBean);
		
		BeanList<ExternalMappingBean> toSave = new BeanList<ExternalMappingBean>();
		for (int i = 0; i < bL.size(); i++) {
			ExternalMappingBean tmp = bL.get(i);
			// Positions are numbered from 1 in the current table order. For example, three rows
			// get positions 1, 2 and 3.
			tmp.setPosition(Long.valueOf(i+1));
			toSave.add(tmp);
		}
		
		try {
			mdTCustom.modifyBL(toSave);
			customTablePane.refresh();
			InspectEdit.setEdit(false);
			Util.showOperazioneOKDialog();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
	}

	public void DettagliCustomTablePane_Remove() {

		BeanList<ExternalMappingBean> bL = (BeanList<ExternalMappingBean>) customTablePane.getSelectedBeans();
		// A null selection does nothing, and all selected rows are deleted in one call.
		if (bL == null) {
			return;
		}

		MdTabellaCustom mdTCustom = new MdTabellaCustom();
		AbstractBean repositoryBean = repository.getSelectedBean();
		mdTCustom.init(repositoryBean);
		try {
			mdTCustom.deleteBL(bL);
			customTablePane.refresh();
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
	}
	
	public void DettagliCustomTablePane_Default() {
		
		MdTabellaCustom mdTCustom = new MdTabellaCustom();
		BeanList bL = customTablePane.getSelectedBeans();
		// Exactly one row must be selected. With zero or several selected rows, a message is shown
		// and the table is refreshed.
		if(bL!=null && bL.size() == 1){
			AbstractBean repositoryBean = repository.getSelectedBean();
			mdTCustom.init(repositoryBean);
			try {
				mdTCustom.setDefault((AbstractBean)bL.get(0));
				customTablePane.refresh();
			} catch (ExceptionConsole e1) {
				Util.showExceptionDialog(e1);
			}
		}else{
			Util.showMessageDialog(Messages.getString("repository.column.notselected"));
			customTablePane.refresh();
		}
	}

	public void RemoteTablePane_Add() {

		BeanList bL = remoteTablePane.getSelectedBeans();
		// Does nothing when no remote field is selected.
		if (bL == null || bL.isEmpty()) {
			return;
		}
		
		//if the data table has no fields yet, the first selected element becomes the default option
		if(customTablePane.getAllBeans() == null || customTablePane.getAllBeans().isEmpty()){
			//prendo il primo
			ExternalMappingBean ab = (ExternalMappingBean) bL.remove(0);
			ab.setDefaultoption(1l);
			ab.setEditable(1l);
			ab.setVisible(1l);
			//aggiungo di nuovo il primo messo con default option =1
			bL.add(0, ab);
		}
		else{
			//tutti editabili e visibili
			for (int i = 0; i < bL.size(); i++) {
				ExternalMappingBean exB =(ExternalMappingBean)bL.get(i);
				exB.setEditable(1l);
				exB.setVisible(1l);
			}
		}

		MdTabellaCustom mdTCustom = new MdTabellaCustom();
		AbstractBean repositoryBean = repository.getSelectedBean();
		mdTCustom.init(repositoryBean);
		try {
			mdTCustom.insertBL(bL);
			customTablePane.refresh();
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
		}
	}
	
	public void Warning_OK(){
		
		// Returns to tab 0 (the detail) and runs its command.
		repositoryTabPane.setActiveTabIndex(0);
		String eventoBottoneSelezionato = repositoryTabPane.getCurrentTabActionCommand();
		execute(eventoBottoneSelezionato);
	}

	/**
	 * VIEW and EDIT events are accepted with no action.
	 */
	public void VIEW() {}
	
	public void EDIT() {}
	
	/**
	 * Leaves edit mode, then dispatches the selected tab's command. A null command dispatches
	 * nothing.
	 */
	public void Confirm_Msg_OK() {
		
		InspectEdit.setEdit(false);

		String command = repositoryTabPane.getCurrentTabActionCommand();
		if (command != null) {
			execute(command);
		}
		
	}

	
	public void Confirm_Msg_KO() {

		// A previous index of -1 is first changed to 0, so the first tab gets selected.
		if (repositoryTabPane.getPreviousTabIndex()==-1) {
			repositoryTabPane.setPreviousTabIndex(0);
			repositoryTabPane.getTabSheet().setSelectedTab(repositoryTabPane.getPreviousTabIndex());
		} else {
			repositoryTabPane.getTabSheet().setSelectedTab(repositoryTabPane.getPreviousTabIndex());
		}
	}
}
