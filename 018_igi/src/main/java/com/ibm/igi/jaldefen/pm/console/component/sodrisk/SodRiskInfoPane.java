package com.ibm.igi.jaldefen.pm.console.component.sodrisk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.ProfileGroupBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.ActivityContainer;
import com.jaldefen.rpd.common.risk.DomainContainer;
import com.jaldefen.rpd.common.risk.EntityContainer;
import com.jaldefen.rpd.common.risk.RiskContainer;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.tree.SodRiskInfoTreeCellRenderer;
import com.ibm.igi.jaldefen.pm.console.ctrl.sodrisk.CtrlGroupAnalisys;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdGroupProfile;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.CollapseEvent;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Panel that shows the risk violation tree: domains, then risks, then remediations, tasks,
 * entitlements and profiles or groups, built from a RiskInfo. It offers a toggle to show task
 * codes and an optional group-analysis popup.
 */
public class SodRiskInfoPane extends DefaultCustomPane {
	/**
	 * Classe che implementa il Pannello per la visualizzazione dell'albero dai violazione.
	 * 
	 */
	public static final String	COPYRIGHT	= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long			serialVersionUID	= 1L;
	private static final String		EVENT_GROUP_ANALISYS	= "EVENT_GROUP_ANALISYS";
	private static final String		EVENT_SHOW_TASK_CODE	= "EVENT_SHOW_TASK_CODE";
	private RiskInfo						riskInfo;
	//albero
	private Tree<AbstractBean>					albero;
	private final Button					btnGroupAnalisys;
	private Button							btnShowTaskCode;
	//var. di refresh del containier
	private final ContentPane					container			= new ContentPane();
	private HashMap<RiskBean, BeanList<RemediationBean>> map;
	private EnvironmentBean					env;
	private boolean							showTaskCodePressed	= false;
	//tree renderer
	private SodRiskInfoTreeCellRenderer		treeRenderer;
	public static final String				TREE_PROPERTY_BEAN		= "bean";
	public static final String				TREE_PROPERTY_CAPTION	= "caption";
	public static final String				TREE_PROPERTY_ICON		= "icon";


	/**
	 * gestione eventi (Action Command) legati agli elementi del pannello
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5585846472327161859L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// al seguente event_command lancio il pannello di analisi
			String command = e.getActionCommand();
			// Group analysis opens only for an EntitlementBean whose getType() is 0. Any other
			// selected bean gets the "risk.tree.analysis" message instead.
			if (command.equals(EVENT_GROUP_ANALISYS)) {
				if (albero != null && albero.getValue() != null) {
					AbstractBean object = albero.getValue();
					if (object instanceof EntitlementBean && EntitlementBean.class.cast(object).getType() == 0) {
						//il pannello ed il controller con logica
						ContentPane cp = new ContentPane();
						CtrlGroupAnalisys ctrl = new CtrlGroupAnalisys(cp, "", riskInfo.getUpd());
						//controllo di avere almeno un elemento selezionato
						if (albero.getSelectedItems().size() > 0) {
							ctrl.init((EntitlementBean) object);
							//creo la popup
							MD2 window = new MD2(Messages.getString("risk.tree.analysis.title"), MD2.POPUP_TYPE.TYPE_OK, null, null);
							window.setCtrl(ctrl);
							window.setPanel(cp, "Analysis", 400, 600);
							window.show();
						}
					}else{
						//no root (group) selected
						Util.showMessageDialog(Messages.getString("risk.tree.analysis"));
					}
				} else {
					//no albero o no root selezionata
					Util.showMessageDialog(Messages.getString("risk.tree.analysis.noSelected"));
				}
				
			} else if (command.equals(EVENT_SHOW_TASK_CODE)) {
				container.removeAll();
				if (riskInfo != null) {
					initTree(riskInfo);
					// The flag is flipped between the two initTree calls. initTree copies
					// showTaskCodePressed into a fresh renderer, so the rebuild after the flip is
					// the one that shows the new state.
					if (!showTaskCodePressed) {
						showTaskCodePressed = true;
						btnShowTaskCode.setStyleName("Icon.Button.Toggle.On");
					} else {
						showTaskCodePressed = false;
						btnShowTaskCode.setStyleName("Icon.Button.Toggle.Off");
					}
					initTree(riskInfo);
				}
			}
		}
	};
	/**
	 * These counters are never reset, so they keep growing across rebuilds. Each numbers the node
	 * ids of its level, so a domain named "HR" gets id "root1HR" the first time and "root2HR"
	 * after one rebuild.
	 */
	private int				counterDomain		= 1;
	private int				counterRisk			= 1;
	private int				counterRemediation	= 1;
	private int				counterActivity		= 1;
	private int				counterTaskChild	= 1;
	private int				counterEntity		= 1;
	private int				counterProfile		= 1;
	private int				counterGroup		= 1;
	private int				counterChild		= 1;

	/**
	 * istanzia l'oggetto solo ed esclusivamente con il bean contenente le informazioni
	 * che definiscono il rischio ottenute da una precendete operazione di analisi.
	 * 
	 * @param riskInfo
	 *            : bean contenente tutte le informazioni: la gerarchia del rischio
	 */
	public SodRiskInfoPane(RiskInfo riskInfo) {
		this(riskInfo, "");
	}

	public SodRiskInfoPane(RiskInfo riskInfo, String title) {
		this(riskInfo, title, true);
	}

	public SodRiskInfoPane(RiskInfo riskInfo, String title, boolean showAnalisys) {
		this(riskInfo, title, showAnalisys, null, null);
	}

	public SodRiskInfoPane(RiskInfo riskInfo, String title, boolean showAnalisys, UserBean user, EnvironmentBean env) {
		this.riskInfo = riskInfo;
		this.env = env;
		// show task code
		btnShowTaskCode = new Button();
		btnShowTaskCode.setText(Messages.getString("risk.tree.button.showtaskcode"));
		btnShowTaskCode.setActionCommand(EVENT_SHOW_TASK_CODE);
		btnShowTaskCode.addActionListener(mainActionProcessor);
		btnShowTaskCode.setDescription(Messages.getString("risk.tree.button.showtaskcode.tooltip"));
		btnShowTaskCode.setStyleName("Icon.Button.Toggle.Off");
		addButton(btnShowTaskCode, false);
		// group analisys
		btnGroupAnalisys = new Button();
		if (showAnalisys) {
			btnGroupAnalisys.setText(Messages.getString("btn.group.analisys"));
			btnGroupAnalisys.setStyleName("Icon-Button-TextOnly");
			btnGroupAnalisys.setActionCommand(EVENT_GROUP_ANALISYS);
			btnGroupAnalisys.addActionListener(mainActionProcessor);
		}
		// Button visibility and behaviour come from the shared mainActionProcessor.
		setBottonRow(mainActionProcessor, 20, true);
		//bottoni
		disabilitaAdd();
		disabilitaRemove();
		// Remediation data is loaded only when a user is given. Without one, map stays null and no
		// remediation nodes are added.
		if (user != null) {
			try {
				// recupero la mappa con rischi e remediation
				MdRiskWithRemediation mdTaskIncompWithRem = new MdRiskWithRemediation();
				mdTaskIncompWithRem.initEnvironment(env);
				map = mdTaskIncompWithRem.findForTree(user, this.riskInfo);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				// If loading fails, the constructor returns before the main screen, the container
				// and the tree are set up; only the buttons are in place.
				return;
			}
		}
		setMainScreen(null, new Extent(0));
		//containier
		setCustomComponent(container);
		//creazione albero
		if (riskInfo != null)
			initTree(riskInfo);
	}

	/**
	 * This only replaces the stored RiskInfo. The tree is not rebuilt until initTree is called.
	 */
	public void initRiskInfo(RiskInfo riskInfo) {
		this.riskInfo = riskInfo;
	}

	//==================== Inizio operazioni ================//
	/**
	 * Prende le informazioni da riskInfo con cui riempe l'albero mostrato nel pannello. permette di attivare il refresh
	 * dello stesso ed appostarne uno nuovo.
	 * 
	 * @param riskInfo
	 * 
	 * @return la componente Tree memorizzated nella variabile menber <i> albero </i>
	 */
	public Component initTree(RiskInfo riskInfo) {
		// The parameter is used only here and must not be null. Nodes are built from the riskInfo
		// field, not from this argument.
		logger.debug("/n/n" + riskInfo.toString() + "/n/n");
		// renderer init
		treeRenderer = new SodRiskInfoTreeCellRenderer();
		treeRenderer.setShowTaskCode(showTaskCodePressed);
		//Tree
		albero = new Tree<AbstractBean>(AbstractBean.class, "");
		albero.setPreLoaded(true);
		albero.setStyleName("Default.Tree");
		// Caption, icon and style are looked up through the treeRenderer field, so each new
		// renderer made by initTree applies to its own tree.
		albero.setItemCaptionGenerator((ItemCaptionGenerator<AbstractBean> & Serializable) item -> {
			return treeRenderer.getCaption(item);

		});
		albero.setItemIconGenerator((IconGenerator<AbstractBean> & Serializable) item -> {
			return treeRenderer.getIcon(item);
		});
		albero.setStyleGenerator((StyleGenerator<AbstractBean> & Serializable) item -> {
			return treeRenderer.getStyle(item);
		});
		albero.addCollapseListener((CollapseEvent.CollapseListener<AbstractBean> & Serializable) event -> {
			// A collapsed item loses its icon.
			albero.setItemIcon(event.getCollapsedItem(), null);
		});
		if (this.riskInfo != null) {
			createTree();
		}
		albero.setMultiSelect(false);
		albero.setSizeFull();
		// costruzione del container
		container.removeAll();
		container.add(albero);
		return albero;
	}

	/**
	 * A node's id is the itemId its caller numbers it with followed by its own NAME: "risk3" and "R1"
	 * give "risk3R1", so a bean under several parents (an activity under two risks) is a node under
	 * each. The NAME attribute must be a non-null String, or concat throws.
	 */
	private void generateNode(String itemId, AbstractBean itemParent, AbstractBean bean) {
		TreeDataLocal treedataLocal = (TreeDataLocal) albero.getTreeData();
		TreeDataLocal.Wrapper wrapper = ((TreeDataLocal) albero.getTreeData()).getWrapperInstance();
		wrapper.setId(itemId.concat((String) bean.getAttribute("NAME")));
		wrapper.setItem(bean);
		treedataLocal.addItem(true, itemParent, wrapper);

	}

	private void createTree() {
		//Dominio
		HashSet<DomainContainer> domainCntHS = riskInfo.getDomainCntHS();
		// HashSet iteration order is unspecified, so the order of domains, and the number each one
		// gets, can differ between builds.
		for (DomainContainer dCnt : domainCntHS) {
			DomainBean domain = dCnt.getdBean();
			String idDomain = "root" + counterDomain;
			generateNode(idDomain, null, domain);
			createRiskLevel(dCnt, idDomain, domain);
			counterDomain++;
		}
	}

	private void createRiskLevel(DomainContainer domainContainer, String idDomain, AbstractBean domain) {
		HashSet<RiskContainer> riskCntHS = domainContainer.getRiskCntHS();
		//Rischi
		for (RiskContainer rCnt : riskCntHS) {
			RiskBean riskBean = rCnt.getRiskBean();
			String idRisk = "risk" + counterRisk;
			generateNode (idRisk, domain, riskBean);
			// remediation
			if (map != null && !map.isEmpty()) {
				createRemediationNode(idRisk, riskBean);
			}
			createTaskActivityLevel(rCnt.getTaskActivityCntHS(), riskBean);
			counterRisk++;
		}
	}

	private void createRemediationNode(String idRisk, RiskBean riskBean) {
		BeanList<RemediationBean> remList = map.get(riskBean);
		if (remList != null && !remList.isEmpty()) {
			for (int i = 0; i < remList.size(); i++) {
				RemediationBean remediationBean = remList.get(i);
				String idRemediation = "remediation" + counterRemediation;
				generateNode (idRemediation, riskBean, remediationBean);
				counterRemediation++;
			}
		}
	}

	private void createTaskActivityLevel(HashMap<TaskBean, HashSet<ActivityContainer>> aCnt, AbstractBean riskBean) {
		try {
			Iterator<TaskBean> taskIter = aCnt.keySet().iterator();
			while (taskIter.hasNext()) {
				TaskBean task = taskIter.next();
				//Attivita'
				String idTask = "task" + counterActivity;
				generateNode (idTask, riskBean, task);
				for (ActivityContainer aC : aCnt.get(task)) {
					// parent
					TaskBean tBean = aC.getTaskBean();
					// An activity whose task differs from the map key becomes a child task node,
					// with its entities under it. Otherwise the entities hang directly under the
					// key task.
					if (!tBean.getId().equals(task.getId())) {
						// child bene permesso
						String idTaskChild = "taskChild" + counterTaskChild;
						generateNode (idTaskChild, task, tBean);
						HashSet<EntityContainer> pS = aC.getEntityCntHS();
						createACntLevel(pS, tBean);
						counterTaskChild++;
					} else {
						//task bene permesso
						HashSet<EntityContainer> pS = aC.getEntityCntHS();
						createACntLevel(pS, task);

					}
				}
				counterActivity++;
			}
		} catch (Exception t) {
			Util.showExceptionDialog(t);
		}
	}

	private void createACntLevel(HashSet<EntityContainer> eCnt, AbstractBean idTask) {
		for (EntityContainer eC : eCnt) {
			EntitlementBean role = eC.getJrBean();
			EntitlementType entitlementType = EntitlementType.get(role.getType());

			String idRole = "role" + counterEntity;
			// Groups are shown through their parent group node rather than the entitlement itself.
			// Permissions are leaves. Role types also get their profiles. Any other type adds no
			// node, but still advances counterEntity.
			switch (entitlementType) {
				case GROUP:
					createGroupLevel(role, idTask);
					break;
				case PERMISSION:
					generateNode (idRole, idTask, role);
					break;
				case ITROLE:
				case BUSINESS_ROLE:
				case EXTERNAL_ROLE:
					generateNode (idRole, idTask, role);
					HashSet<EntitlementBean> pS = eC.getProfileBeanHS();
					this.createProfileLevel(pS, role);
					break;
				default:
					break;
			}
			counterEntity++;
		}

	}

	private void createProfileLevel(HashSet<EntitlementBean> pS, AbstractBean idRole) {
		for (EntitlementBean profile : pS) {
			String idProfile = "profile" + counterProfile;
			generateNode(idProfile, idRole, profile);
			counterProfile++;
		}
	}

	private void createGroupLevel(EntitlementBean entBean, AbstractBean idTask) {
		MdGroupProfile mdGroup = new MdGroupProfile();
		// Uses the environment passed to the constructor.
		mdGroup.initEnvironment(env);
		ProfileGroupBean groupBean = mdGroup.getParentBean(entBean);
		String idGroup = "group" + counterGroup;
		generateNode(idGroup, idTask, groupBean);
		createChildNode(mdGroup, groupBean, idGroup);
		counterGroup++;
	}

	/**
	 * Walks the group hierarchy depth-first, reusing one MdGroupProfile that is re-initialised for
	 * each bean. Recursion stops below children whose getType() is 3. On ExceptionConsole an
	 * error dialog is shown and that branch stays partial.
	 */
	private void createChildNode(MdGroupProfile mdGroup, AbstractBean bean, String idGroup) {
		try {
			mdGroup.init(bean);
			BeanList child = mdGroup.find(null, null);
			for (int i = 0; i < child.size(); i++) {
				ProfileGroupBean childBean = (ProfileGroupBean) child.get(i);
				String idGroupChild = "groupChild" + counterChild;
				generateNode(idGroupChild, bean, childBean);
				counterChild++;
				if (child.get(i) != null  && ((ProfileGroupBean) child.get(i)).getType() != 3)
					createChildNode(mdGroup, childBean, idGroupChild);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

	}


	private void refreshTree() {
		albero.removeAllItems();
		//Dominio
		createTree();
	}

	@Override
	public void clear() {
		if (container != null)
			container.removeAll();
	}

	public void init(AbstractBean ab) {
	}

	public void refresh() {
	}


}
