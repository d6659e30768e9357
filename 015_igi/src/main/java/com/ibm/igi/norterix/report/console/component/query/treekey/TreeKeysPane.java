/*
 * Shows entities and their keys as a lazily loaded single-selection tree. The constructor builds
 * the tree and then fills the root level with the entities that mdModel.find returns for the
 * filter. Expanding a node asks mdModel for its children and falls back to the entity's keys.
 * Collapsing hands the node to albero.removeItem. The selection listener deselects entities, and
 * getSelectedBean returns a key or null. Button commands are forwarded to ctrl as named actions.
 */
package com.ibm.igi.norterix.report.console.component.query.treekey;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.model.query.MdTreeNavigator;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.TreeExpansionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.IconGenerator;

import java.util.Iterator;
import java.util.Set;

public class TreeKeysPane extends DefaultCustomPane  {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -2789894653954763866L;
	
	/**
	 * Action commands of the add and remove buttons, matched in mainActionProcessor along with the
	 * literal "salva".
	 */
	protected static final String EVENT_ADD = "aggiungi"; 
	protected static final String EVENT_REMOVE = "cancella"; 
	
	
	public static String startChar = "#";
	public static String endChar = "#";
	public static String listChar = "$";
	
	private KeyBean currentKey;
	protected Ctrl ctrl;
	protected MdTreeNavigator mdModel; 
	protected Tree albero;
	private KeyBean beanSelected;
	
	protected Button buttonRemove;
	protected Button buttonAdd;
	/**
	 * When true, expanding any entity other than SYSTEM adds an extra list key; false by default.
	 */
	private boolean isUsedListEntities = false;
	
	
	/**
	 * Order matters: createMainScreen assigns albero, which initRoot then fills, so initRoot must
	 * come last. mainActionProcessor is a field initializer and is already set when setBottonRow
	 * receives it.
	 */
	public TreeKeysPane(Ctrl ctrl, ATreeModel model, EntityBean filter) {
		this.ctrl = ctrl;
		mdModel = (MdTreeNavigator)model;
		boolean isVisible = false;
		this.setBottonRow(mainActionProcessor, 0, isVisible);
		removeAllDetailPaneButtons();
		removeAllTableButtons();
		super.hideButtonRow(true);
		setMainScreen(null);
		setCustomComponent(createMainScreen());
		getCustomComponent().setHeightUndefined();
		initRoot(filter);
		
		
	}
	
	public TreeKeysPane(Ctrl ctrl, ATreeModel model) {
		this(ctrl, model, new EntityBean());
	}
	
	private void initRoot(EntityBean filter) {
		try {
			// Each root is added with a null parent. If find throws ExceptionConsole, the error is
			// logged and shown in a dialog, and no roots are added.
			BeanList<EntityBean> list = (BeanList<EntityBean>)mdModel.find(filter, new Paging());
			if (list != null && !list.isEmpty()) {
				Iterator<EntityBean> it = list.iterator();
				while (it.hasNext()) {
					AbstractBean item = (AbstractBean)it.next();
					albero.addItem(null, item);
				}
			}
		} catch (ExceptionConsole e) {
			logger.error("Error during init root " + filter, e);
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * creazione dell'actionlistener dei bottoni
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8556344724562789791L;
		public void actionPerformed(ActionEvent e) {
			// Each command is tested on its own; a command matching none of the three strings is
			// ignored.
			String command = e.getActionCommand();
			if (command.equals(EVENT_ADD)) {
				ctrl.execute("Tree_add");
				
			}
			if (command.equals(EVENT_REMOVE)) {
				ctrl.execute("Tree_remove");
				
			}
			if (command.equals("salva")) {
				ctrl.execute("Tree_save");
			}
		}
	};
	
	/**
	 * crezione e composizione del formato di visualizzazione in griglia
	 */
	protected Component createMainScreen() {
		ContentPane pane = new ContentPane();
		Column col1 = new Column();
		Row row = new Row();
		row.add(col1);
		
		albero = new Tree(EntityBean.class, new KeysTreeCellRender());
		albero.setStyleName("Default.Tree");
		albero.setMultiSelect(false);
		albero.addSelectionListener(actionSelection);
		albero.addTreeExpansionListener(actionExpansion);
		albero.setItemIconGenerator(new IconGenerator() {
			private static final long serialVersionUID = 7142055872977133679L;
			@Override
			public Resource apply(Object item) {
				// Keys are leaves; other items show an open or closed folder icon, depending on
				// whether albero reports them as expanded at that moment.
				return (item instanceof KeyBean ? Styles.IMG_LEAF : (albero.isExpanded(item) ? Styles.IMG_TREE_NODE : Styles.IMG_TREE_FOLDER_CLOSE));
			}
		});
		col1.add(albero);
		pane.add(row);

		return pane;
	}

	
	protected SelectionListener actionSelection = new SelectionListener() {
		private static final long serialVersionUID = 1420008873289261536L;
		
		@Override
		public void selectionChange(SelectionEvent event) {
			// A single selected EntityBean is deselected at once, so only KeyBean nodes stay
			// selected; null or empty selections are ignored.
			Set<AbstractBean> selectedItems = event.getAllSelectedItems();
			if (selectedItems == null || selectedItems.isEmpty()) {
				return;
			}
			if (selectedItems.size() == 1) {  
				AbstractBean ab = selectedItems.iterator().next();
				if (ab instanceof EntityBean) {
					albero.getSelectionModel().deselect(ab);
				}	
			}
		}
	};
	
	
	protected TreeExpansionListener actionExpansion = new TreeExpansionListener() {
		private static final long serialVersionUID = -1425908636901035196L;
		@Override
		public void treeCollapsed(ExpandEvent event) {
			// Collapsing passes the node to albero.removeItem, and each later expansion loads its
			// children again through treeExpandEvent.
			albero.removeItem(event.getExpandedItem());
		}
		@Override
		public void treeExpanded(ExpandEvent event) {
			treeExpandEvent((AbstractBean) event.getExpandedItem());
		}
	};
	
	
	/**
	 * Loads and attaches the children of an expanded node. Nodes with no NAME attribute are
	 * skipped, and mdModel.initParent runs before mdModel.expandNode.
	 */
	protected void treeExpandEvent(AbstractBean dmTreeNode) {
		AbstractBean ab = dmTreeNode;
		if (ab == null) {
			return;
		}
		try {
			if (ab.getAttribute("NAME") == null) {
				ab = null;
			} else {
				mdModel.initParent(ab);
			}
			if (ab == null) {
				return;
			}
			BeanList bl = mdModel.expandNode(ab);
			// When expandNode returns null, an EntityBean gets the keys found by its entity name;
			// any other bean gets an empty list and ends up as a leaf.
			if (bl == null) {
				bl = new BeanList();
				if (ab instanceof EntityBean) {
					KeyBean keyB = new KeyBean();
					keyB.setEntity_name(EntityBean.class.cast(ab).getName());
					bl = mdModel.findKeys(keyB, null);
					// The extra key is the lower-cased entity name plus .list: for example, entity
					// ORDER gives order.list. SYSTEM is excluded, compared case-insensitively.
					if(isUsedListEntities() && !EntityBean.class.cast(ab).getName().equalsIgnoreCase(Entities.SYSTEM.name())){
						KeyBean listKeyBean = new KeyBean();
						listKeyBean.setName(EntityBean.class.cast(ab).getName().toLowerCase() + ".list");
						listKeyBean.setEntity_name(EntityBean.class.cast(ab).getName());
						bl.add(listKeyBean);
					}
				}
			}
			// A node with no children is marked as a leaf, but it is still passed to expandItem
			// below.
			if (bl.size() == 0) {
				albero.setAsLeafNode(ab);
			}
			Iterator it = bl.iterator();
			while (it.hasNext()) {
				AbstractBean item = (AbstractBean)it.next();
				albero.addItem(ab, item);
			}
			albero.expandItem(ab);
		} catch (ExceptionConsole e) {
			// An ExceptionConsole from initParent, expandNode or findKeys is logged and shown in a
			// dialog, and the node gets no children.
			logger.error("Error during load menu", e);
			Util.showExceptionDialog(e);
		}
	}
	

	/**
	 * clear, init and refresh do nothing; the tree content comes only from the constructor and
	 * from expansion.
	 */
	@Override
	public void clear() {
		
	}

	public void init(AbstractBean ab) {
		
	}

	public void refresh() {
		
	}
	
	public KeyBean getSelectedBean() {
		// The class is compared exactly, so a selected EntityBean or a subclass of KeyBean yields
		// null.
		if ( albero.getSelectedBean() == null || albero.getSelectedBean().getClass() != KeyBean.class) {
			return null;
		} else {
			return (KeyBean) albero.getSelectedBean();
		}
	}
	

	public KeyBean getSelectedBeanFather() {
		// Always returns null.
		return null;
	}

	public boolean isUsedListEntities() {
		return isUsedListEntities;
	}
	/**
	 * Only nodes expanded after this call see the new value; children already attached are not
	 * changed.
	 */
	public void setUsedListEntities(boolean isUsedListEntities) {
		this.isUsedListEntities = isUsedListEntities;
	}
}
