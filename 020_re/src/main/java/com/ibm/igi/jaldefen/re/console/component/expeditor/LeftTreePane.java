/*
 * Builds the pane's navigation tree of ExpEditorBean items and turns clicks on its nodes into
 * controller commands. The constructor sets up the pane with no bottom buttons and installs the
 * tree made by createCenterFieldComponent. That method calls initTree, which fills the tree with a
 * function node and a PM node, and the PM node holds a bean node and an action node. addItems is
 * the shared way to hang a list of beans under a parent. The click listener reads each bean's
 * display type to choose the command it passes to the controller.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.Tree;

import java.io.Serializable;
import java.util.Iterator;

public class LeftTreePane extends DefaultCustomPane {

	private static final long serialVersionUID = -8247170356763171203L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Works\n5725-T18\n(C)Copyright Sample Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Works.\n\n";
	
	private com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<ExpEditorBean> albero;
	
	private ExpEditorBean invisibleRoot;
	
	protected static String invisibleRootName = "____$$def_root$____";
	
	private Ctrl ctrl;
	
	private LeftTreeModel model;
	
	/**
	 * Costruttore.
	 * @param ctrl Riferimento al controllore.
	 */
	public LeftTreePane(Ctrl ctrl) {
		// The controller is kept for the click listener, which forwards node clicks to it.
		this.ctrl = ctrl;
		
		setBottonRow(null,0,true);
		
		setMainScreen(null, new Extent(1));
		
		disabilitaAdd();
		disabilitaRemove();
		
		// Building the component also creates the invisible root and fills the tree, so the tree
		// is complete when the constructor returns.
		setCustomComponent(createCenterFieldComponent());
	}
	
	private Component createCenterFieldComponent() {
		// The root carries a fresh Object and the sentinel name, and that name is what the style
		// generator below matches in order to hide it.
		invisibleRoot = new ExpEditorBean(new Object(),invisibleRootName);
		// inizializza il <code>LeftTreeModel</code> 
		model = new LeftTreeModel(invisibleRoot);
		// crea l'albero
		albero = new com.ibm.igi.toolkit.web.component.vaadin.extended.Tree<ExpEditorBean>(new LeftTreeCellRenderer());
		albero.setStyleName("Default.Tree");
		albero.setSelectionMode(Grid.SelectionMode.SINGLE);
		// actionSelection is a field whose initializer has already run by the time the constructor
		// body calls this method, so the listener registered here is not null.
		albero.addItemClickListener(actionSelection);
		// nasconde il nodo radice invisibile
		albero.setStyleGenerator((StyleGenerator & Serializable) item -> 
			invisibleRootName.equals(((ExpEditorBean) item).getDisplayName())?"hide-treenode":null);
		// initTree must run after albero is assigned, because it writes straight into the tree's
		// data.
		initTree();
		return albero;
	}
	
	public void clear() {}

	public void init(AbstractBean ab) {}

	public void refresh() {}	
	
	/**
	* Costruisce l'albero iniziale.
	*/
	private void initTree() {
		   
	    BeanList bl = new BeanList();
		ExpEditorBean functionNode = new ExpEditorBean(LeftTreeNode.FUNCTION, -1);
	    
	    ExpEditorBean pmNode = new ExpEditorBean(LeftTreeNode.PM);
	    
	    bl.add(functionNode);
	    bl.add(pmNode);
	    
	    this.albero.getTreeData().addItem(null, (ExpEditorBean)bl.get(0));
	    
	    this.albero.getTreeData().addItem(null, (ExpEditorBean)bl.get(1));
	    
	    // The PM node is found again by walking the root items and skipping the first one. This
	    // relies on root items coming back in the order they were added: function node first, PM
	    // node second.
	    Iterator it =  this.albero.getTreeData().getRootItems().iterator();
	    
	    // salta il nodo delle funzioni
	    it.next();
	    
	    ExpEditorBean pmN = (ExpEditorBean) it.next();	
    	ExpEditorBean beanNode = new ExpEditorBean(LeftTreeNode.BEAN, -1);
	    ExpEditorBean actionNode = new ExpEditorBean(LeftTreeNode.ACTION, -1);
	    bl = new BeanList();
	    bl.add(beanNode);
	    bl.add(actionNode);
	    
	    // Bean and action nodes become children of the PM node. The tree ends up with Function and
	    // PM at top level and Bean and Action under PM.
	    addItems(pmN, bl);

	}
	
	/**
	 * Restituisce la radice invisibile dell'albero
	 */
	public ExpEditorBean getRoot() {
		  return getInvisibleRoot();
	}
	
	public ExpEditorBean getInvisibleRoot() {
		return invisibleRoot;
	}
	
	
	/**
	* Aggiunge i nodi della lista <code>bl</code> al sotto albero radicato in <code>parent</code>.
	* @param parent il nodo che sara' padre di tutti i nodi aggiunti.
	* @param bl la <code>{@link com.jaldefen.pm.entity.BeanList BeanList}</code> che contiene gli
	* <code>{@link com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean}</code> da aggiungere.
	*/	
	    public void addItems(ExpEditorBean parent, BeanList<ExpEditorBean> bl) {
	    
	        // A null or empty list adds nothing and leaves the parent unchanged.
	        if (bl == null || bl.isEmpty())
	            return;
	    
	        Iterator<ExpEditorBean> it = bl.iterator();
	        
	        while (it.hasNext()) {
	            ExpEditorBean child = it.next();
	            // Each child goes under parent in list order and is expanded straight away.
	            this.albero.getTreeData().addItem(parent, child);
	           	this.albero.expandItem(child);
	        }
	    }
	
	
	/**
	 * Listener per la selezione delle azioni
	 */
	Tree.ItemClickListener actionSelection = new Tree.ItemClickListener() {

		private static final long serialVersionUID = 2214124796240230419L;

		@Override
		public void itemClick(Tree.ItemClick event) {
			// Null events and events without an item are ignored; any other clicked item is cast
			// to ExpEditorBean.
			if(event != null && event.getItem() != null) {
				AbstractBean ab = (AbstractBean) event.getItem();
				ExpEditorBean bean = (ExpEditorBean) ab;
				
				int dispType = bean.getDisplayType();
				
				
				// Display types 1, 4, 5, 6 and 7 equal LeftTreeNode's FUNCTION, BEAN, ACTION,
				// FIELD_CUSTOM and PM_CUSTOM. Types 6 and 7 both send the field-custom command.
				// Any other type, such as PM (3), runs no command.
				switch (dispType) {
				case 1:
					ctrl.execute("LeftListPane_Functions");
					break;
				case 4:
					ctrl.execute("LeftListPane_FieldBean");
					break;
				case 5:
					ctrl.execute("LeftListPane_PmAction");
					break;
				case 6:
					ctrl.execute("LeftListPane_FieldCustom");
					break;
					case 7:
						ctrl.execute("LeftListPane_FieldCustom");
						break;
				}		
				
			}
		}
	};
	
	
}
