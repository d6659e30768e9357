/*
 * Shows a user's risks as a tree whose children are the tasks and remediations of each risk,
 * optionally beside a table of the remediations assigned to that user. The constructor loads the
 * risk-to-remediation map, computing the risk information first when none is passed in. It then
 * builds the tree and, unless onlyInfo is set, the user remediation table. Tree selection and the
 * add button report to the controller through fixed command names. The controller pushes new data
 * back through refreshTree and the delegating methods.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.ibm.igi.jaldefen.pm.console.component.sodrisk.remediation.RiskRemdiationTreeCellRenderer;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestAssRemRuoloUtente;
import com.ibm.igi.jaldefen.pm.console.ctrl.user.GestUserRights;
import com.ibm.igi.jaldefen.pm.console.model.risk.MdRisk;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRemediationUser;
import com.ibm.igi.jaldefen.pm.console.model.user.MdRiskWithRemediation;
import com.ibm.igi.toolkit.model.TreeDataLocal;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.CollapseEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class RemediationPane extends DefaultCustomPane{

	private static final long serialVersionUID = 5498740027569035627L;

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp" + "\n" + 
			"5725-T18" + "\n" +
			"(C)Copyright Example Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n" + "\n";

	private static final String EVENT_ADD = "EVENT_ADD";

	/**
	 * Created only when the pane is built with onlyInfo false; clear, refresh, setModifiable and
	 * the other delegating methods rely on it.
	 */
	private UserRemediationPane userRemPane = null;

	private Tree<AbstractBean> albero;

	/**
	 * Keys are risks and values are their remediations; the map stays null when no user is given,
	 * which leaves the tree empty.
	 */
	private HashMap<RiskBean, BeanList<RemediationBean>> map;
	private final UserBean user;
	private RiskInfo riskInfo;
	private final MdRisk mdRisk;
	private final MdRiskWithRemediation mdTaskIncompWithRem  = new MdRiskWithRemediation();
	private final Ctrl ctrl;
	private boolean onlyInfo = false;

	public static final String TREE_PROPERTY_BEAN = "bean";
	public static final String TREE_PROPERTY_CAPTION = "caption";
	public static final String TREE_PROPERTY_ICON = "icon";

	@SuppressWarnings("unchecked")
	public RemediationPane(Ctrl ctrl, UserBean user) {
		this(ctrl, null, user, null, false);
	}
	
	@SuppressWarnings("unchecked")
	public RemediationPane(Ctrl ctrl, RiskInfo incompInfo, UserBean user, EnvironmentBean envBean) {
		this(ctrl, incompInfo, user, envBean, false);
	}
	
	@SuppressWarnings("unchecked")
	public RemediationPane(Ctrl ctrl, RiskInfo incompInfo, UserBean user, EnvironmentBean envBean, boolean onlyInfo) {
		this.onlyInfo = onlyInfo;
		this.ctrl = ctrl;
		this.user = user;
		riskInfo = incompInfo; 
		mdRisk = new MdRisk();
		
		// A failed lookup shows the error dialog and returns before any layout is built, so the
		// pane is left without content.
		try{
			if(this.user != null){
				if(riskInfo != null){
					mdTaskIncompWithRem.initEnvironment(envBean);
					map = mdTaskIncompWithRem.findForTree(this.user, riskInfo);
				}
				else{
					mdRisk.initEnvironment(envBean);
					riskInfo = mdRisk.checkUserRisk(this.user);
					mdTaskIncompWithRem.initEnvironment(envBean);
					map = mdTaskIncompWithRem.findForTree(this.user, riskInfo);
				}
			}
		}
		catch (ExceptionConsole t) {
			Util.showExceptionDialog(t);
			return;
		}

		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null);
		setCustomComponent(initMainComponent());

		removeAllTableButtons();
		// Add is disabled only when the table exists and the controller is one of the two listed
		// controller types.
		if (userRemPane != null && (this.ctrl instanceof GestUserRights || this.ctrl instanceof GestAssRemRuoloUtente)) {
			disabilitaAddRemediation();
		} 
	}

	private Component initMainComponent(){

		Component treePane = initTreeRemediation();

		if(! onlyInfo){
			Component tablePane = initUserRemediationPane();
			TwoHorizontalPane pane = new TwoHorizontalPane(treePane,tablePane,200);
			return pane;
		}
		else{
			ContentPane cp = new ContentPane();
			cp.add(treePane);
			return cp;
		}
	}

	private Component initTreeRemediation(){ 
		
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<>(AbstractBean.class, "");
		
		albero.setStyleName("Default.Tree");
		
		RiskRemdiationTreeCellRenderer renderer = new RiskRemdiationTreeCellRenderer();
		
		// Caption, icon and style all come from the risk remediation renderer; each lambda is cast
		// to an intersection with Serializable so it can be serialized along with the component.
		albero.setItemCaptionGenerator((ItemCaptionGenerator<AbstractBean> & Serializable) (item) -> {
			return renderer.getCaption(item);
		});
		albero.setItemIconGenerator((IconGenerator<AbstractBean> & Serializable) (item) -> {
			return renderer.getIcon(item);
		});
		albero.setStyleGenerator((StyleGenerator<AbstractBean> & Serializable) (item) -> {
			return renderer.getStyle(item);
		});
		
		// Collapsing a node clears that item's icon.
		albero.addCollapseListener((CollapseEvent.CollapseListener<AbstractBean> & Serializable) (event) -> {
			albero.setItemIcon(event.getCollapsedItem(), null);
		});

		// Selection events are wired only when there is a controller, so actionSelection never
		// runs with a null ctrl.
		if (this.ctrl != null) {
			this.albero.setSelectable(true);
			this.albero.addChangeListener(actionSelection);
		}		

		createTree ();
		albero.setPreLoaded(true);
		albero.getDataProvider().refreshAll();
		return albero;

	}

	// node id: parent name + bean name for children, prefix + bean name for roots
	private void generateNode (String Id, AbstractBean tmpNode, AbstractBean bean)
	{
		// Example: a root risk named R1 passed with Id risk0 gets id risk0R1, and a task T1 under
		// it gets R1T1; for children the Id argument does not enter the id.
		@SuppressWarnings("unchecked")
		TreeDataLocal<AbstractBean> tree = (TreeDataLocal<AbstractBean>)albero.getTreeData();
		TreeDataLocal.Wrapper<AbstractBean> wrapper = ((TreeDataLocal<AbstractBean>)albero.getTreeData()).getWrapperInstance();
		if (tmpNode != null) {
			wrapper.setId(((String)tmpNode.getAttribute("NAME")).concat((String)bean.getAttribute("NAME")));
		} else {
			wrapper.setId(Id.concat((String)bean.getAttribute("NAME")));
		}
		wrapper.setItem(bean);
		tree.addItem(true, tmpNode, wrapper);
	}

	private void createTree () {

		// A null or empty map adds no nodes, leaving an empty tree.
		if(map == null || map.keySet().isEmpty())
			return;
		RiskBean key;
		BeanList<RemediationBean> remList = null;
		Set<TaskBean> lista;
		RemediationBean remediationBean;
		
		// HashMap iteration order is unspecified, so the risk0, risk1 numbering of roots follows
		// that order rather than any ordering of the risks.
		Iterator<RiskBean> keyList = map.keySet().iterator();

		// The counters run across all risks, but only count reaches a node id, because
		// generateNode ignores the Id argument for child nodes.
		int count = 0;
		int countTask = 0;
		int countRem = 0;
		while(keyList.hasNext()){
			key = keyList.next();
			int level = -1;
			if (key.getRiskLevel() != null) {
				level = key.getRiskLevel().intValue();
			}
			String riskId = "risk" + String.valueOf(count);
			generateNode(riskId, null, key);
			// Tasks come from riskInfo, not from the map, and are added under the risk before its
			// remediations; a null task set adds none.
			lista = riskInfo.getTaskBean(key);
			if (lista != null) {
				Iterator<TaskBean> taskList = lista.iterator();
				String taskId;
				while(taskList.hasNext()){
					TaskBean taskBean = taskList.next();				
					taskId = "task" + countTask;
					generateNode(taskId, key, taskBean);
					countTask++;
				}
			}
			remList = map.get(key);
			for (int i = 0 ; i < remList.size() ; i++ ) {
				remediationBean = remList.get(i);
				String remId = "rem" + countRem;
				generateNode(remId, key, remediationBean);
				countRem++;
			}
			count++;
		}

	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8341376450024010173L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Only EVENT_ADD is handled; other commands are ignored.
			if (command.equals(EVENT_ADD)) {
				ctrl.execute("RemediationPane_Add");			
			}
		}
	};

	ChangeListener actionSelection = new ChangeListener() {

		private static final long serialVersionUID = -1708298926857028346L;

		@SuppressWarnings("unchecked")
		@Override
		public void stateChanged(ChangeEvent event) { 
			// Any change in the tree sends the same command; the controller reads the chosen node
			// through getSelectedTaskIncomp.
			ctrl.execute("RemediationPane" + "_" + "Selected");
		}		
	};

	public void removeRemTableButtons(){
		userRemPane.removeAllTableButtons();
	}

	private Component initUserRemediationPane(){
		MdRemediationUser mdRemediationUser = new MdRemediationUser();
		mdRemediationUser.init(user);
		// Without a controller the table and its navigation table and row are flagged as rendered
		// in MD2; with one, the controller is passed to the table.
		if (ctrl == null) {
			userRemPane = new UserRemediationPane(mdRemediationUser);
			userRemPane.setRenderedInMD2(true);
			userRemPane.getNavigationTable().setRenderedInMD2(true);
			userRemPane.getNavigationRow().setRenderedInMD2(true);
		}
		else {
			userRemPane = new UserRemediationPane(ctrl,mdRemediationUser);
		}

		if(user != null){
			try {
				// This runs after the tree was built, so it replaces the riskInfo used for the
				// first tree with a fresh check, and later refreshTree calls use the replaced
				// value. On failure the dialog is shown and the table is returned unrefreshed.
				riskInfo = mdRisk.checkUserRisk(user);
				userRemPane.refresh();
			}
			catch (ExceptionConsole t) {
				Util.showExceptionDialog(t);
				return userRemPane;
			}
		}
		return userRemPane;
	}

	/**
	 * createTree reads the raw map as RiskBean keys with remediation lists, so callers must pass
	 * that shape.
	 */
	public void refreshTree (HashMap mappa) {
		map = mappa;
		// Old nodes are cleared and the new nodes added before the view is refreshed.
		albero.removeAllItems();
		createTree ();
		albero.getDataProvider().refreshAll();
	}

	/**
	 * Returns whichever node is selected, which may be a risk, a task or a remediation bean.
	 */
	public AbstractBean getSelectedTaskIncomp(){
		return albero.getSelectedBean();
	}

	public BeanList getSelectedRemediation(){
		return userRemPane.getSelectedBeans();
	}

	@Override
	public void clear(){
		userRemPane.clear();
	}

	public void init(AbstractBean bean) {
	}

	public void refresh() {
		userRemPane.refresh();
	}

	public void disabilitaAddRemediation(){
		userRemPane.disabilitaAdd();
	}

	public void disabilitaRemoveRemediation(){
		userRemPane.disabilitaRemove();
	}

	/**
	 * @see com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane#setModifiable(boolean)
	 */
	@Override
	public void setModifiable(boolean modifiable) {
		// The table pane follows the same modifiable state as this pane.
		super.setModifiable(modifiable);
		userRemPane.setModifiable(modifiable);
	}

}
