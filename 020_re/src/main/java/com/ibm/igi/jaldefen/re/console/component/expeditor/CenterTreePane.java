package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;
import com.ibm.igi.jaldefen.re.console.model.expeditor.MdExpEditor;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.event.CollapseEvent;
import com.vaadin.event.ExpandEvent;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.Tree;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * Pane holding the Expeditor center tree and an Add button. Children are loaded from MdExpEditor
 * the first time a node is expanded.
 */
public class CenterTreePane extends DefaultCustomPane {

	private static final long serialVersionUID = 3276662979653941715L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	
	protected static final String EVENT_ADD = "aggiungi";
	private com.ibm.igi.toolkit.web.component.vaadin.extended.Tree albero;
	private ExpEditorBean invisibleRoot;
	private Button buttonAdd;
	private MdExpEditor expEditorModel;
	private ExpEditorTreeModel modelTree;
	private Ctrl ctrl;
	private String selectedObjectString;
	
	 public ExpEditorBean eeB = null;
	
	public CenterTreePane(Ctrl ctrl, IModel model) {
		super();

		this.expEditorModel = (MdExpEditor) model;
		this.ctrl = ctrl;
		
		// Morfologia del botton rox
		initBottonRow();
		// initBottonRow must run first so that buttonAdd exists and is registered before the row
		// is attached.
		super.setBottonRow(mainActionProcessor, 30, false);
		super.setMainScreen(null);
		this.setCustomComponent(createCenterFieldComponent());
		// albero is created by createCenterFieldComponent, so this line must come after it.
		albero.getParent().addStyleName("overflow-tree");
	}

	private void initBottonRow() {
		buttonAdd = new Button();
		buttonAdd.setStyleName("borderless v-button-borderless");
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.addActionListener(mainActionProcessor);
		buttonAdd.setDescription(Messages.getCommonString("button.tooltip.add"));  
		buttonAdd.setText(Messages.getCommonString("button.tooltip.add"));  
		// Add starts disabled. Only clicking a Method node enables it.
		buttonAdd.setEnabled(false);
		addButton(buttonAdd, true);
		super.enableDisableMenuItem(false, EVENT_ADD);
	}


	/**
	 * <p>
	 * <b>Nome:</b> createCenterFieldComponent
	 * </p>
	 * <p>
	 * <b>Descrizione:</b> metodo creazione del tree centrale dove vengono listate le entita' in struttura gerachica
	 * </p>
	 */

	private Component createCenterFieldComponent() {

		// The root is never added to the tree data. Depth 1 with an empty display name is what
		// treeExpandEvent checks to put its children at top level, and those children get depth 2.
		invisibleRoot = new ExpEditorBean(new Object(), "");

		invisibleRoot.setDepth(1);
		this.modelTree = new ExpEditorTreeModel(invisibleRoot);
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree(new CenterTreeCellRenderer());
		albero.setWidth(122, Sizeable.Unit.PERCENTAGE);
		albero.setStyleName("Default.Tree");
		albero.setSelectionMode(Grid.SelectionMode.SINGLE);
		albero.addItemClickListener(actionSelection);
		albero.addExpandListener(actionExpansion);
		albero.addCollapseListener(actionCollapse);
		
		// Non devo mostrare i nodi che hanno "" come Visible name
		albero.setStyleGenerator((StyleGenerator & Serializable) item -> {
	            ExpEditorBean bean = (ExpEditorBean) item;
	            if ("".equals(bean.getDisplayName())) {
	                return "hide-treenode";

	            }
	            return null;
	         }
			);
		
		initTree();
		return albero;
	}

	/* MAIN ACTIONS PROCESSOR STUFF */

	ActionListener mainActionProcessor = new ActionListener() {

		/**
		 * <p>
		 * <b>Nome:</b> mainActionProcessor
		 * </p>
		 * <p>
		 * <b>Descrizione:</b> metodo primario in ascolto per gli eventi dei bottoni
		 * </p>
		 * 
		 */

		private static final long serialVersionUID = -8556344724562789791L;

		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_ADD)) {

				ctrl.execute("CenterTreePane_Add");

			} 

		}

	};


	public void clear() {

		// nn utilizzato
	}

	public void init(AbstractBean ab) {

		// nn utilizzato
	}

	public void refresh() {

		// nn utilizzato!!
	}

	
	Tree.ItemClickListener<ExpEditorBean> actionSelection = new Tree.ItemClickListener<ExpEditorBean>() {
		/**
		 * <p>
		 * <b>Nome:</b> itemClick
		 * </p>
		 * <p>
		 * <b>Descrizione:</b> metodo listener per la selezione dei nodi del tree
		 * </p>
		 * <p>
		 * <b>Parametri di input:</b> ItemClick event
		 * </p>
		 */
		private static final long serialVersionUID = -8969988137193303888L;

		public void itemClick(Tree.ItemClick<ExpEditorBean> event) {

			// Button state and the action bean are updated before ctrl handles the event. This way
			// the handler sees the current getActionBean and getSelectedObjectString.
			getSelectedObject(event);
			ctrl.executeParams("CenterTreePane_valuechanged", new Object[] {event});
		}

	};

	/**
	 * <p><b>Name:</b> getSelectedObject</p>
	 * <p><b>Description:</b> handles the item selection in the tree, enabling the add button only for methods</p>
	 * <p><b>Input parameters:</b> ItemClick event</p>
	 * <p><b>Output parameters:</b> the selected method, or null</p>
	 */
	public Object getSelectedObject(Tree.ItemClick<ExpEditorBean> event) {

		ExpEditorBean expEditBean = event.getItem();
		// Clicking a Class node disables Add but keeps eeB and selectedObjectString from the last
		// method clicked.
		if (expEditBean.getObj() instanceof Class) {
			buttonAdd.setEnabled(false);
			super.enableDisableMenuItem(false, EVENT_ADD);
			
		}
		else if (expEditBean.getObj() instanceof Method) {

			buttonAdd.setEnabled(true);
			super.enableDisableMenuItem(true, EVENT_ADD);

			buildSelectedObjectString(expEditBean);
			setActionBean(expEditBean);
			return expEditBean.getObj();
		}

		// Returns null for Class nodes and any other object.
		return null;
	}

	private void setActionBean(ExpEditorBean expEditBean) {
		eeB = expEditBean;
		
	}
	
	public ExpEditorBean getActionBean() {
		return eeB;
	
	}

	private void buildSelectedObjectString(ExpEditorBean expEditBean) {
		
		String methodName = expEditBean.getDisplayName();
        // The text after the first space is taken as the method name, e.g. "String getName" gives
        // "getName". With no space, indexOf returns -1 and the whole name is kept.
        int indx = methodName.indexOf(" ");
        methodName = methodName.substring(indx + 1);
		
		String className= expEditBean.getParentDislayName();
		// Faccio la prima lettera minuscola della classe
			if (!className.endsWith("Action"))
		{
		String firstChar= className.substring(0, 1);
		String firstCharLower = firstChar.toLowerCase();
		className= className.substring(1);
		className=firstCharLower +className;
		}
		selectedObjectString = className +"."+methodName;
		
	}
	
	public String getSelectedObjectString() {
		return selectedObjectString;
	}

	ExpandEvent.ExpandListener<ExpEditorBean> actionExpansion = new ExpandEvent.ExpandListener<ExpEditorBean>() {
		/**
		 * <p><b>Nome:</b> actionExpansion</p>
		 * <p><b>Descrizione:</b> maneggia l'espansione dei nodi del tree </p>
		 * <p><b>Parametri di input:</b> ExpandEvent event</p>
		 */
		private static final long serialVersionUID = -8745919970622928965L;

		public void itemExpand(ExpandEvent<ExpEditorBean> event) {

			ExpEditorBean dmTreeNode = event.getExpandedItem();
			// Load from the model only if the node has no children yet, so expanding it again does
			// not add them twice.
			if ( albero.getDataProvider().hasChildren(dmTreeNode))
				{
					return;
				}
			else 
			{
			treeExpandEvent(dmTreeNode);
			}
			
		}
	};
	
	CollapseEvent.CollapseListener<ExpEditorBean> actionCollapse  = new CollapseEvent.CollapseListener<ExpEditorBean>(){
			
		/**
		 * <p><b>Nome:</b> actionCollapse</p>
		 * <p><b>Descrizione:</b> aggiorna il nodo quando viene collassato</p>
		 * <p><b>Parametri di input:</b> CollapseEvent event</p>
		 */	
		private static final long serialVersionUID = -3315155026782019910L;

		public void itemCollapse(CollapseEvent<ExpEditorBean> event) {
			 ExpEditorBean dmTreeNode = event.getCollapsedItem();		

			 // Only the collapsed node is redrawn. Its loaded children stay in the tree data.
			 albero.getDataProvider().refreshItem(dmTreeNode);
			}
		};

	
	/**
	 * <p><b>Nome:</b> initTree</p>
	 * <p><b>Descrizione:</b> inizializza il tree ad una root "invisibile", il cui valore e' ""</p>
	 */
		
		private void initTree() {

			this.treeExpandEvent(getRoot());
		}


	

	 private void treeExpandEvent(ExpEditorBean dmTreeNode) {
		 
		 
		 // The model is pointed at this node and its depth before find(), which returns that
		 // node's children.
		 expEditorModel.init(dmTreeNode, dmTreeNode.getDepth());
		 try {
				BeanList bl = expEditorModel.find();
				
				// Imposto profondita' e nome del padre sui figli
				if (bl !=null && !bl.isEmpty())
				{
				Iterator it = bl.iterator();

				while (it.hasNext())
		        {
				ExpEditorBean child = (ExpEditorBean)it.next();

				// Each child sits one level below its parent and keeps the parent's display name,
				// which buildSelectedObjectString uses as the class name.
				child.setDepth(dmTreeNode.getDepth() +1);
				child.setParentDislayName(dmTreeNode.getDisplayName());
				}

				}
				if (dmTreeNode.getDepth() == 1 && "".equals(dmTreeNode.getDisplayName())) {
					// Children of the invisible root go in at top level, because the root itself
					// is never in the tree data.
					albero.getTreeData().addItems(null, bl);}
				else {
				albero.getTreeData().addItems(dmTreeNode, bl);
				}
				
				
			}

			catch (ExceptionConsole e1) {
				// On failure the error is logged and shown, and the tree keeps whatever was
				// already loaded.
				logger.error(e1);
				Util.showExceptionDialog(e1);
			}
		 
		 
	 }

	private ExpEditorBean getRoot() {
		 return this.invisibleRoot;
	 }
	}
