/*
 * Drives the remediation tab for one user: the constructor prepares three models and builds a
 * RemediationPane, and init switches them to a newly chosen user or clears the pane when there is
 * none. The tree of risks and remediations is rebuilt from the user's risk check in
 * IncompAndRemediationTreePane_Search, which the add and remove handlers call again after they
 * change data. Adding goes through a popup listing remediations for the risk selected in the tree,
 * while removing deletes the remediations selected in the pane directly. The environment given at
 * construction is applied to the models each time they are re-initialised.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemedForIncompTaskPane;
import com.ibm.igi.jaldefen.pm.console.component.incomp.RemediationPane;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationTaskIncomp;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationUser;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ContentPaneBordered;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.HashMap;

public class GestioneRemediationUtente extends Ctrl {
	//------------------------------------------------------------------------------
	// variabili statiche e di istanza
	//------------------------------------------------------------------------------

	private static final long serialVersionUID = 9120473220862396587L;

	/**
	 * The copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Model
	 */
	private MdRiskWithRemediation mdTaskIncompWithRem;
	/**
	 * Cast from the AbstractBean argument, so a bean of another type fails with
	 * ClassCastException; replaced on each non-null init and read by the tree search.
	 */
	private UserBean user;
	private MdRemediationTaskIncomp mdRemTaskIncomp;
	private MdRemediationUser mdRemediationUser;

	/**
	 * View
	 */
	private RemediationPane remPane;
	/**
	 * Created anew for each add request; the popup's OK handler reads its selection.
	 */
	private RemedForIncompTaskPane paneRemTaskPane;

	private DefaultTabPaneAuth tabPane;
	
	/**
	 * Null when the three-argument constructor is used, and never replaced after construction.
	 */
	private EnvironmentBean envBean;

	//------------------------------------------------------------------------------
	// costruttori
	//------------------------------------------------------------------------------

	public GestioneRemediationUtente(DefaultTabPaneAuth tabPane, AbstractBean user, int position) {
		this(tabPane, user, position, null);
	}
	/**
	 * Costruttore Controller
	 * 
	 * @param tabPane
	 * @param user
	 * @param position
	 * @param envBean
	 */
	public GestioneRemediationUtente(DefaultTabPaneAuth tabPane,
			AbstractBean user, int position, EnvironmentBean envBean) {
		super();

		this.tabPane = tabPane;
		this.user = (UserBean) user;
		this.envBean = envBean;

		// The risk-tree model gets both the user and the environment, while the task model below
		// gets only the environment; its risk is set later, in UserRemediationPane_Add.
		mdTaskIncompWithRem = new MdRiskWithRemediation();
		mdTaskIncompWithRem.init(user);
		mdTaskIncompWithRem.initEnvironment(envBean);

		mdRemTaskIncomp = new MdRemediationTaskIncomp();
		mdRemTaskIncomp.initEnvironment(envBean);

		mdRemediationUser = new MdRemediationUser();
		mdRemediationUser.init(user);

		// No tree search runs here; the tree is first filled when init receives a user.
		initComponent(position);
	}

	//------------------------------------------------------------------------------
	// metodi d'inizializzazione View
	//------------------------------------------------------------------------------

	/**
	 * initComponent
	 * 
	 * crea l'interfaccia utente
	 */
	public void initComponent(int position) {
		boolean bAuth = false;
		try {
			// Whether the current console user may modify users decides if the remediation pane
			// accepts changes.
			bAuth = Console.getApp().getAuth()
					.isProcessModifyAuth("FEATURES/MODIFY_USER");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			// On a failed check nothing is built or added to the tab.
			return;
		}

		// Crea i componenti che visualizzeranno le informazioni
		// dell'interfaccia Utente
		remPane = new RemediationPane(this, null, user, envBean);

		ContentPaneBordered paneBorder = new ContentPaneBordered();
		paneBorder.add(remPane);

		remPane.setModifiable(bAuth);

		tabPane.setTabPane(paneBorder, position);
	}

	//------------------------------------------------------------------------------
	// metodi per la gestione dei dati
	//------------------------------------------------------------------------------

	/**
	 * refresh
	 * @param user
	 */
	public void init(AbstractBean user) {

		// A null user empties the pane and its tree and then disables it.
		if (user != null) {
			mdTaskIncompWithRem.init(user);
			mdTaskIncompWithRem.initEnvironment(envBean);
			mdRemTaskIncomp.initEnvironment(envBean);
			mdRemediationUser.init(user);
			remPane.setEnabled(true);

			// The tree search uses the user field, updated here from the argument.
			this.user = (UserBean) user;
			if(this.user != null) {
				IncompAndRemediationTreePane_Search();
			}
			
		} else {
			remPane.clear();
			remPane.refreshTree(null);
			remPane.setEnabled(false);
		}
	}

	//------------------------------------------------------------------------------
	// Handler degli eventi della gestione Remediation Utente
	//------------------------------------------------------------------------------
	public void IncompAndRemediationTreePane_Search() {
		HashMap treeMap = null;

		// A getSodMax() of -1 or less skips the risk check altogether, so treeMap stays null and
		// the tree is left as it was.
		if (user != null && user.getSodMax() > -1) {
			try {
				// trovo il rischio assegnato all'utente
				MdRisk mdRisk = new MdRisk();
				// inizializzo il mdRisk con il profilo environment
				mdRisk.initEnvironment(this.envBean);

				// The user's risk result feeds the tree query; the environment is applied to the
				// tree model again just before querying.
				RiskInfo riskInfo = mdRisk.checkUserRisk(user);

				mdTaskIncompWithRem.initEnvironment(this.envBean);
				treeMap = mdTaskIncompWithRem.findForTree(user, riskInfo);
			} catch (ExceptionConsole e) {
				// l'errore viene ignorato senza mostrare alcun dialog
			}
		}

		// se non ho trovato niente non aggiorno l'albero e non mostro errori
		if (treeMap == null || treeMap.isEmpty()) {
			// Also reached after an ExceptionConsole from the lookup, which is swallowed; in every
			// such case the pane keeps its previous tree instead of being cleared.
			return;
		}

		remPane.refreshTree(treeMap);
	}

	public void UserRemediationPane_Add() {
		RiskBean riskBean = null;

		Object value = remPane.getSelectedTaskIncomp();
		// The tree selection may come wrapped; unwrapping exposes the item, and anything that is
		// not a RiskBean, including null, ends at the message below.
		if (value instanceof TreeDataLocal.Wrapper) {
			value = (AbstractBean) ((TreeDataLocal.Wrapper) value).getItem();
		}
		if (value instanceof RiskBean) {
			riskBean = (RiskBean) value;
		}

		if (riskBean == null) {
			Util.showMessageDialog(Messages.getString("risk.notSelected"));
			return;
		}

		paneRemTaskPane = new RemedForIncompTaskPane(this, mdRemTaskIncomp);

		paneRemTaskPane.disabilitaRemove();
		paneRemTaskPane.disabilitaAdd();

		// The model is loaded with the chosen risk before refresh, so the pane shows data for that
		// risk; swapping the two steps would refresh against the previous risk.
		mdRemTaskIncomp.init(riskBean);

		paneRemTaskPane.refresh();

		MD2 mdAdd = new MD2(Messages
				.getString("utente.remediation.taskincomp.able"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, paneRemTaskPane) {

			private static final long serialVersionUID = -5865249519822666934L;

			// With nothing chosen the message is shown and close() is skipped, so the popup stays
			// open for another choice; an ExceptionConsole likewise leaves it open after the error
			// dialog.
			public void OK() {
				BeanList remediationList = paneRemTaskPane
						.getSelectedBeans();

				try {
					if (remediationList == null
							|| remediationList.size() == 0) {
						Util.showMessageDialog(Messages
								.getString("remediation.notSelected"));
						return;
					}

					mdRemediationUser.insertBL(remediationList);

					// After inserting, both the remediation list and the risk tree are reloaded so
					// the new assignments show in each before the popup closes.
					remPane.refresh();
					IncompAndRemediationTreePane_Search();
					Util.showOperazioneOKDialog();

					close();
				} catch (ExceptionConsole e) {
					Util.showExceptionDialog(e);
				}
			}
		};

		mdAdd.setWidth(550);
		mdAdd.setHeight(380);

		mdAdd.show();
	}

	public void RemediationPane_Selected() {
	}

	public void UserRemediationPane_Remove() {
		BeanList<RemediationBean> remedieationList = remPane.getSelectedRemediation();

		// Unlike the add flow, removal asks for no confirmation and shows no success dialog; only
		// the list and tree are reloaded.
		if (remedieationList == null || remedieationList.size() == 0) {
			Util.showMessageDialog(Messages
					.getString("remediation.notSelected"));
			return;
		}

		try {
			mdRemediationUser.deleteBL(remedieationList);
			remPane.refresh();
			IncompAndRemediationTreePane_Search();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
}
