/*
 * Shows a user's risks as a tree and, beside it, two remediation tables with add and remove
 * controls: the remediations available for the selected risk and the ones assigned. Construction
 * loads a map from each risk to its remediations through MdRiskWithRemediation.findForTree. When
 * no RiskInfo is passed, one is first derived from the user with MdRisk.checkUserRisk. The tree is
 * built from that map, and the task children come from the RiskInfo. Selecting a node reloads the
 * available table for that node's risk through the shared MdRemediation model. The assigned table
 * is seeded from the remediation list given to the second constructor.
 */
package com.norterix.provisioning.component.risk;

import com.norterix.provisioning.model.risk.MdRemediation;
import com.norterix.provisioning.model.risk.MdRemediationAddRemoveTable;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.bidi.utils.BIDIUtils;
import com.ibm.igi.jaldefen.pm.console.component.incomp.IncompInfoTreeNode;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.remediation.RiskRemdiationTreeCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.toolkit.web.component.addremove.TwoTableAddRemovePane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.event.CollapseEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RemediationPane extends DefaultDetailPane {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 5217302095624707786L;


	private static final String EVENT_ADD = "EVENT_ADD";
	private RemediationTablePane remediationAssignedPane = null;
	/**
	 * Risks are root items, and each has its tasks and then its remediations as children. It is
	 * filled by createTree and rebuilt by refreshTree.
	 */
	private Tree<AbstractBean> albero;
	/**
	 * Maps each risk to its remediations. It stays null when there is no user or loading fails,
	 * and the tree is then left empty.
	 */
	private HashMap<RiskBean, BeanList<RemediationBean>> map;
	private UserBean user;
	private RiskInfo riskInfo;
	private MdRisk mdRisk;
	private MdRiskWithRemediation mdTaskIncompWithRem;
	private IncompInfoTreeNode root;
	private RemediationTablePane remediationAllTablePane;
	/**
	 * Shared model: the selection listener points it at the chosen risk, and
	 * remediationAllTablePane reads from it.
	 */
	private MdRemediation mdRemTaskIncomp;
	private MdRemediationAddRemoveTable mdRemediationAddRemove;
	/**
	 * Starts empty, but the second constructor may replace it with null, so it is null-checked
	 * before use.
	 */
	private BeanList<RemediationBean> remediationList = new BeanList<RemediationBean>();
	private Ctrl ctrl;
	private EnvironmentBean envBean;

	public RemediationPane(final Ctrl ctrl, RiskInfo incompInfo, final UserBean user,
			final EnvironmentBean envBean) {
		super(true, new Extent(2), new Extent(2));
		this.ctrl = ctrl;
		this.user = user;
		this.riskInfo = incompInfo;
		this.mdRisk = new MdRisk();
		this.mdTaskIncompWithRem = new MdRiskWithRemediation();
		this.mdRemTaskIncomp = new MdRemediation();
		this.envBean = envBean;

		// Both branches end by loading the map. The else branch first has to obtain a RiskInfo,
		// because findForTree and createTree both need one.
		try {
			if (this.user != null) {
				if (riskInfo != null) {
					this.mdTaskIncompWithRem.initEnvironment(envBean);
					this.map = this.mdTaskIncompWithRem.findForTree(
							this.user,
							riskInfo);
				} else {
					this.mdRisk.initEnvironment(envBean);
					riskInfo = this.mdRisk.checkUserRisk(this.user);
					this.mdTaskIncompWithRem.initEnvironment(envBean);
					this.map = this.mdTaskIncompWithRem.findForTree(
							this.user,
							riskInfo);
				}
			}
		} catch (ExceptionConsole e) {
			logger.error("Error checking the risk info", e);
		}
		
		// Field initializers run after super() returns, so mainActionProcessor is already non-null
		// when it is passed here.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(initMainComponent());
	}

	public RemediationPane(final Ctrl ctrl, RiskInfo incompInfo, final UserBean user,
			final EnvironmentBean envBean, BeanList<RemediationBean> remediationList) {
		super(true, new Extent(2), new Extent(2));
		this.ctrl = ctrl;
		this.user = user;
		this.riskInfo = incompInfo;
		this.mdRisk = new MdRisk();
		this.mdTaskIncompWithRem = new MdRiskWithRemediation();
		this.mdRemTaskIncomp = new MdRemediation();
		this.envBean = envBean;
		// This has to be set before setMainScreen, because initUserRemediationPane reads it to
		// seed the assigned table.
		this.remediationList = remediationList;

		try {
			if (this.user != null) {
				if (riskInfo != null) {
					this.mdTaskIncompWithRem.initEnvironment(envBean);
					this.map = this.mdTaskIncompWithRem.findForTree(
							this.user,
							riskInfo);
				} else {
					this.mdRisk.initEnvironment(envBean);
					riskInfo = this.mdRisk.checkUserRisk(this.user);
					this.mdTaskIncompWithRem.initEnvironment(envBean);
					this.map = this.mdTaskIncompWithRem.findForTree(
							this.user,
							riskInfo);
				}
			}
		} catch (ExceptionConsole e) {
			logger.error("Error checking the risk info", e);
		}
		
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(initMainComponent());
	}

	private Component initMainComponent() {
		RemediationTabPane mainPane = new RemediationTabPane(ctrl);

		// The tree is built first, even though its selection listener uses
		// remediationAllTablePane, which is assigned on the next line. This is fine because
		// selections can only happen after construction.
		Component treePane = initTreeRemediation();
		Component tablePane = initUserRemediationPane();

		TwoHorizontalPane pane = new TwoHorizontalPane(treePane, tablePane, 200);

		mainPane.setTabPane(pane, 0);

		return mainPane;
	}

	private Component initTreeRemediation() {

		this.albero = new Tree<AbstractBean>(AbstractBean.class, "");
		this.albero.setStyleName("Default.Tree"); //$NON-NLS-1$

		RiskRemdiationTreeCellRenderer renderer = new RiskRemdiationTreeCellRenderer();

		this.albero.setItemCaptionGenerator((ItemCaptionGenerator<AbstractBean> & Serializable) bean -> renderer.getCaption(bean));
		this.albero.setItemIconGenerator((IconGenerator<AbstractBean> & Serializable) bean -> renderer.getIcon(bean));
		this.albero.setStyleGenerator((StyleGenerator<AbstractBean> & Serializable) bean -> renderer.getStyle(bean));
		
		this.albero.addStyleName("v-scrollable"); //$NON-NLS-1$
		
		
		// When a node collapses, its icon is cleared.
		this.albero.addCollapseListener((CollapseEvent.CollapseListener & Serializable)event -> ((Tree)this.albero).setItemIcon(event.getCollapsedItem(), null));


		// Without a ctrl the tree is not selectable, so the available table is never loaded from a
		// selection.
		if (ctrl != null) {
			this.albero.setSelectable(true);
			this.albero.addSelectionListener(actionSelection);
		}

		createTree();
		
		VerticalLayout treeContainer = new VerticalLayout();
		treeContainer.setSizeFull();
		treeContainer.addStyleName("v-scrollable"); //$NON-NLS-1$
		treeContainer.setMargin(new MarginInfo(true, false, false, false));
		treeContainer.addComponent(this.albero);
		
		return treeContainer;
	}

	public static final String TREE_PROPERTY_BEAN = "bean";

	public static final String TREE_PROPERTY_CAPTION = "caption";

	public static final String TREE_PROPERTY_ICON = "icon";

	public UserBean getUser(){
		return this.user;
	}
	
	private void generateNode(
			String itemId, AbstractBean parentBean, AbstractBean bean) {
		System.out.println("TODO: RemediationPane: generateNode");

		this.albero.addItem(parentBean, bean);
	}

	/**
	 * Adds each risk as a root, then its tasks, then its remediations under it. The task and
	 * remediation counters are not reset per risk, so generated ids stay unique across the tree.
	 * For example, two risks with two tasks each give risk0 and risk1 with task0 through task3.
	 */
	private void createTree() {
		int level;
		String riskId;
		String taskId;
		String remId;

		if (this.map == null || this.map.isEmpty()) return;

		Iterator<RiskBean> keyList = this.map.keySet().iterator();

		int count = 0;
		int countTask = 0;
		int countRem = 0;
		while (keyList.hasNext()) {
			RiskBean key = keyList.next();
			level = -1;
			if (key.getRiskLevel() != null)
				level = key.getRiskLevel().intValue();

			riskId = "risk" + String.valueOf(count);

			generateNode(riskId, null, key);

			// A null task set for a risk just means it gets no task children.
			Set<TaskBean> taskIncomp = this.riskInfo.getTaskBean(key);
			if (taskIncomp != null) {
				for (TaskBean taskBean : taskIncomp) {
					taskId = "task" + (countTask);
					generateNode(taskId, key, taskBean);
					countTask++;
				}
			}
			// Each map value is iterated without a null check, so every risk key must map to a
			// list.
			BeanList<RemediationBean> remList = this.map.get(key);
			for (int i = 0; i < remList.size(); ++i) {
				RemediationBean remediationBean = remList.get(i);
				remId = "rem" + (countRem);
				generateNode(remId, key, remediationBean);
				countRem++;
			}
			count++;
		}
	}

	SelectionListener actionSelection = new SelectionListener() {
		private static final long serialVersionUID = -70191534449718179L;
		@Override
		public void selectionChange(SelectionEvent event) {
			// walk up from the selected node to the risk it belongs to
			AbstractBean ab = RemediationPane.this.albero.getSelectedBean();
			if (ab == null) return;
			while (ab != null) {
              if((ab instanceof RiskBean)) {
            	  break;
              }
              ab = RemediationPane.this.albero.getParent(ab);
			}
			// This is reached when no ancestor of the selection is a RiskBean, for example when
			// the tree holds a bare task. Nothing is reloaded in that case.
			if(ab == null) return;
			RiskBean riskBean = (RiskBean) ab;
			// The model is pointed at the risk before the table's init and refresh, so the refresh
			// shows that risk's remediations.
			mdRemTaskIncomp.init(riskBean);
			remediationAllTablePane.init(riskBean);
			remediationAllTablePane.refresh();
		}
	};

	private Component initUserRemediationPane() {
		// This has to exist before initRemediationModel is called, both below and by any outside
		// caller.
		this.mdRemediationAddRemove = new MdRemediationAddRemoveTable();
		remediationAllTablePane = new RemediationTablePane(this.ctrl,
				this.mdRemTaskIncomp);
		remediationAllTablePane.removeAllButton();
		// Both tables allow multiple selection and hide their button and navigation rows, so
		// moving rows happens only through the add/remove pane.
		remediationAllTablePane.setSelezioneMultipla(true);
		remediationAllTablePane.removeNavigationRow();
        RemediationTablesTabPane remediationAllTabPane = new RemediationTablesTabPane(
				ctrl, Messages.getString("risk.remediation.available"),
				remediationAllTablePane, null);


		remediationAssignedPane = new RemediationTablePane(ctrl,
				this.mdRemediationAddRemove);
		remediationAssignedPane.removeAllButton();
		remediationAssignedPane.setSelezioneMultipla(true);
		remediationAssignedPane.removeNavigationRow();
        
		if (remediationList != null && !remediationList.isEmpty()) {
			initRemediationModel(remediationList);
		}
		
		this.remediationAssignedPane.refresh();
		RemediationTablesTabPane remediationAssignedTabPane = new RemediationTablesTabPane(ctrl, Messages.getString("risk.remediation.assigned"), remediationAssignedPane, null); //$NON-NLS-1$

		// For right-to-left locales the pair is mirrored, so the available table appears on the
		// right.
		TwoTableAddRemovePane remediationAddRemovePane = new TwoTableAddRemovePane(
				remediationAllTabPane, remediationAssignedTabPane, BIDIUtils.isRTLLocale(Console.getActive().getLocale()) ? TwoTableAddRemovePane.ORIENTATION.RIGHT_TO_LEFT : TwoTableAddRemovePane.ORIENTATION.LEFT_TO_RIGHT);
		return remediationAddRemovePane;
	}

	
	/**
	 * Only loads the list into the assigned model and does not refresh the table. Callers that use
	 * it after construction should call refresh.
	 */
	public void initRemediationModel(BeanList<RemediationBean> remediationList){
		this.mdRemediationAddRemove.initRemediationList(remediationList);
	}
	
	public RemediationTablePane getRemeditionAssignedTablePane() {
		return this.remediationAssignedPane;
	}

	@Override
	public void clear() {	}

	@Override
	public void init(AbstractBean arg0) {	}

	@Override
	public void refresh() {
		this.remediationAssignedPane.refresh();
		this.remediationAllTablePane.refresh();
	}

	public void disabilitaRemoveRemediation(){
	   this.remediationAssignedPane.disabilitaRemove();
	}

	@Override
    public void setModifiable(boolean b) {
	   super.setModifiable(b);
	   this.remediationAssignedPane.setModifiable(b);
    }

	@Override
    public void setViewMode() {
    }

	@Override
    public AbstractBean getModifiedBean() {
		return null;
    }

    /**
     * Replaces the map and rebuilds the tree from scratch. Task children still come from the
     * RiskInfo held since construction.
     */
    public void refreshTree(HashMap mappa) {
    	this.map = mappa;
    	this.albero.removeAllItems();
    	createTree();
    }

    /**
     * Returns whatever node is selected, which may be a risk, a task or a remediation, or null
     * when nothing is selected.
     */
    public AbstractBean getSelectedTaskIncomp() {
    	return this.albero.getSelectedBean();
    }

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8162272166446416646L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			// Only EVENT_ADD is handled, and it is forwarded to the ctrl as "RemediationPane_Add".
			// Any other command is ignored.
			if (command.equals(RemediationPane.EVENT_ADD)) {
				ctrl.execute("RemediationPane_Add");
			}
		}
	};

}
