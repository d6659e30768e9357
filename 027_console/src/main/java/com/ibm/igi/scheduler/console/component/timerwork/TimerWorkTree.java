/*
 * Shows timer works as a lazily loaded Vaadin tree and turns the pane's add, delete, move-up and
 * move-down commands into calls on the MdTimerWork model and the Ctrl controller. The constructor
 * builds the move buttons and then the tree. init loads the top-level node, and each expand event
 * fetches that node's children through the model. After a delete or move, the anonymous listener
 * asks the controller to reopen the affected parent. refresh rebuilds the tree and re-expands the
 * path to currentBean. Tree items are Wrapper instances, so every method that reads a node unwraps
 * it before using the WorkBean inside.
 */
package com.ibm.igi.scheduler.console.component.timerwork;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdTimerWork;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.components.grid.SingleSelectionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Tree component to manage Timer Works
 */
public class TimerWorkTree extends DefaultCustomPane<WorkBean>

{

	public static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
	"\n";

	private static final long serialVersionUID = -7876576429079872310L;
	/**
	 * These command strings are compared in mainActionProcessor and also passed to
	 * enableDisableMenuItem, so each one identifies both a button and its menu item.
	 */
	private static final String EVENT_MOVE_UP = "EVENT_MOVE_UP";
	private static final String EVENT_MOVE_DOWN = "EVENT_MOVE_DOWN";
	private Button buttonMoveUp, buttonMoveDown;
	/**
	 * Holds the bean whose path refresh re-expands; init and setCurrentBean set it, and when it is
	 * null refresh only reloads the root.
	 */
	private AbstractBean currentBean = null;

	private final Ctrl ctrl;
	private final MdTimerWork model;

	private Tree albero;

	public TimerWorkTree(Ctrl ctrl, MdTimerWork model)
	{
		this.ctrl = ctrl;
		this.model = model;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 0, true);
		disabilitaRicerca();
		removeSearch();
		try{
			// Add and remove stay enabled only if the user holds the modify or the execute timer
			// right; if the check throws, both are disabled and the error is logged.
			if(!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") &&!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{
				enableAdd(false);
				enableRemove(false);
			}
		}catch(Exception e)
		{
			enableAdd(false);
			enableRemove(false);
			logger.error(e.getMessage(), e);
		}
		setMainScreen(null);
		super.computeInitialBean();
		// createComponent runs last, so albero is assigned only at the end of construction.
		setCustomComponent(createComponent());
	}

	private void gestioneBottoni()
	{
		buttonMoveUp = new Button();
		buttonMoveUp.setText(Messages.getString("timerwork.search.button.move.up"));
		buttonMoveUp.setToolTipText(Messages.getString("timerwork.search.button.move.up.tooltip"));
		buttonMoveUp.setStyleName("Icon-Button-TextOnly");
		buttonMoveUp.setActionCommand(EVENT_MOVE_UP);
		buttonMoveUp.addActionListener(mainActionProcessor);

		buttonMoveDown = new Button();
		buttonMoveDown.setText(Messages.getString("timerwork.search.button.move.down"));
		buttonMoveDown.setToolTipText(Messages.getString("timerwork.search.button.move.down.tooltip"));
		buttonMoveDown.setStyleName("Icon-Button-TextOnly");
		buttonMoveDown.setActionCommand(EVENT_MOVE_DOWN);
		buttonMoveDown.addActionListener(mainActionProcessor);

		try{
			// The move buttons are placed only for users with one of the two rights, but they are
			// always created, so setMoveUpEnabled and setMoveDownEnabled still work on them.
			if(Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER") || 
					Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER"))
			{	
				addButton(buttonMoveUp, true);
				addButton(buttonMoveDown, true);
			}
		}catch(Exception e)
		{
			logger.error(e.getMessage(), e);
		}

	}

	public void setButtonsEnabled(boolean b)
	{
		enableRemove(b);
		setMoveUpEnabled(b);
		setMoveDownEnabled(b);
	}

	public void setMoveUpEnabled(boolean b)
	{
		buttonMoveUp.setEnabled(b);
		this.enableDisableMenuItem(b, EVENT_MOVE_UP);
	}

	public void setMoveDownEnabled(boolean b)
	{
		buttonMoveDown.setEnabled(b);
		this.enableDisableMenuItem(b, EVENT_MOVE_DOWN);
	}

	/**
	 * On "aggiungi" it delegates to the controller; on "cancella", EVENT_MOVE_UP or
	 * EVENT_MOVE_DOWN it changes the model first, using move 0 for up and 1 for down. After
	 * success it passes a WorkBean that carries only the parent's hierarchy id to
	 * "timerWorkTree_openNode" so that branch is redrawn. On ExceptionConsole it shows a dialog
	 * and returns without refreshing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -5585846472327161859L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {

			final String command = e.getActionCommand();
			if (command.equals("aggiungi")) {
				ctrl.execute("timerWorkTree_Add");
			}else if(command.equals("cancella")){
				try {
					model.delete(getSelectedBean());
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				// resetta il padre per il reset a schermo
				ArrayList<Object> params = new ArrayList<Object>();
				WorkBean parent = new WorkBean();
				// The selection still holds the deleted bean here, because the deselect happens
				// only on the next line, so its parent id can be read.
				parent.setHierarchyId(((WorkBean)getSelectedBean()).getHierarchyIdParent());
				params.add(parent);
				albero.deselect(albero.getValue());
				ctrl.execute("timerWorkTree_openNode",params);
			} else	if (command.equals(EVENT_MOVE_UP)){
				try {
					model.move((WorkBean) getSelectedBean(), 0);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				// resetta il padre per il reset a schermo
				ArrayList<Object> params = new ArrayList<Object>();
				WorkBean parent = new WorkBean();
				parent.setHierarchyId(((WorkBean)getSelectedBean()).getHierarchyIdParent());
				params.add(parent);
				ctrl.execute("timerWorkTree_openNode", params);
			} else	if (command.equals(EVENT_MOVE_DOWN)){
				try {
					model.move((WorkBean) getSelectedBean(), 1);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}
				// resetta il padre per il reset a schermo
				ArrayList<Object> params = new ArrayList<Object>();
				WorkBean parent = new WorkBean();
				parent.setHierarchyId(((WorkBean)getSelectedBean()).getHierarchyIdParent());
				params.add(parent);
				ctrl.execute("timerWorkTree_openNode", params);
			}
		}
	};

	public void setTitleHeight(int height) {
		splitPane1.setSplitPosition(height, Extent.PX);
	}


	private Component createComponent() {

		final ContentPane pane = new ContentPane();
		pane.addStyleName("bordered");
		pane.setSizeFull();

		Row row = new Row();
		row.setSizeFull();

		Column col1 = new Column();
		col1.setSizeFull();
		col1.setSpacing(true);

		row.add(col1);

		// Creo il tree
		albero = new Tree("name");
		albero.setSelectionMode(Grid.SelectionMode.SINGLE);
		albero.setStyleName("Default.Tree");
		// Selection changes go to the inherited checkEditsAndTakeAction, and expand events load
		// the node's children on demand.
		albero.addSelectionListener((SelectionListener & Serializable) event -> checkEditsAndTakeAction(event));
		albero.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> treeExpandEvent((AbstractBean) event.getExpandedItem()));

		albero.setNullSelectionAllowed(false);
		// The style is computed on the unwrapped WorkBean; a node is red only when it has both a
		// hierarchy id and a parent id and its execution policy is 1, so a top node with no parent
		// id is never red.
		albero.setStyleGenerator((StyleGenerator & Serializable) itemId -> {
			if(itemId instanceof Wrapper)
				itemId = ((Wrapper)itemId).getItem();
			WorkBean ab = (WorkBean)itemId;
			if (ab.getHierarchyId() != null && ab.getHierarchyIdParent() != null && ab.getExecutionPolicy().intValue() == 1)
				return Styles.COLOR_RED_STR;
			return null;
		});
		albero.setItemIconGenerator((IconGenerator & Serializable) itemId -> Styles.IMG_TREE_FOLDER_CLOSE);

		col1.add(albero);

		pane.add(row);

		return pane;
	}


	/**
	 * Unwraps the bean, points the model at it with init and fetches its children with findHier.
	 * Each child is added as a new Wrapper. The parent passed to addItem is ab only when ba has an
	 * "ID" attribute and ab has no parent in the tree; otherwise root stays null and the child is
	 * added with no parent.
	 */
	protected void treeExpandEvent(AbstractBean ab) {
		if(ab==null) return;
		AbstractBean ba = ab;
		if(ab instanceof Wrapper)
			ba = (AbstractBean) ((Wrapper)ab).getItem();
		model.init(ba);
		BeanList<?> bl = new BeanList();
		try {
			bl = model.findHier();
			int i=0;
			AbstractBean root = null;
			for (Iterator it = bl.iterator(); it.hasNext();) {
				AbstractBean item = (AbstractBean) it.next();
				// The index suffix keeps ids distinct when the same bean appears twice; a bean
				// hashing to 12345 and added second gets "12345_1".
				Wrapper wrapper = new Wrapper(item.hashCode()+"_"+(i++), item);
				if (ba != null && ba.getAttribute("ID") != null && albero.getParent(ab) == null)
					root = ab;
				albero.getTreeData().addItem(root, wrapper);
			}
			// A node with no children is marked as a leaf, so it no longer offers expansion.
			if (bl.size()==0)
				albero.setAsLeafNode(ab);
			albero.getDataProvider().refreshAll();
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
	}

	
	/**
	 * Gives each tree entry its own identity around a WorkBean; getName feeds the "name" column
	 * the tree was built with, and it casts, so item must be a WorkBean.
	 */
	public class Wrapper extends AbstractBean {
		private static final long serialVersionUID = 1L;
		String id;
		Object item;

		public Wrapper(String id, Object item) {
			this.id = id;
			this.item = item;
		}

		public String getId() {
			return id;
		}

		public Object getItem() {
			return item;
		}
		
		public String getName() {
			return ((WorkBean) item).getName();
		}

	}


	public void clear() {

	}

	/**
	 * model.init(null) makes findHier return the top level. Only the first result becomes the
	 * root; the tree is cleared and its children are loaded. An empty result leaves the tree
	 * untouched, unless ab was null and it was already cleared.
	 */
	public void init(AbstractBean ab) {
		model.init(null);
		currentBean = ab;
		if (ab == null) albero.removeAllItems();
		AbstractBean root = new WorkBean();
		try {
			BeanList<WorkBean> bL = new BeanList<WorkBean>();
			bL = model.findHier();
			if (bL!= null && !bL.isEmpty()){
				root=(AbstractBean) bL.get(0);
				albero.removeAllItems();
				treeExpandEvent(root);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
	

	public void refresh(){
		// Saved because init overwrites currentBean with its null argument.
		AbstractBean selected = currentBean;
		init(null);
		currentBean = selected;
		if (currentBean==null) return;
		BeanList<WorkBean> bl = null;
		try {
			bl = model.getPath((WorkBean)currentBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
		if(bl==null || bl.size() == 0) return;

		Collection cl = (Collection) albero.rootItemIds();
		Collection clClone = null;
		if (cl != null)
			clClone = new ArrayList(cl);
		// A copy is iterated because treeExpandEvent adds items to the tree while the loop runs.
		for (Iterator it = clClone.iterator(); it.hasNext();) {
			treeExpandEvent((AbstractBean) it.next());
		}
		// cicla sui nodi root
		for (Iterator it2 = clClone.iterator(); it2.hasNext();) {
			AbstractBean pmNode = (AbstractBean) it2.next();// creo una var che contiene l'elemento al quale controllare i childs
			// Each path entry is matched against pmNode and then against pmNode's children. A
			// matching child is expanded and becomes pmNode, so later entries search one level
			// deeper. With path [A, B] under root A: i=0 expands A; i=1 finds B among A's
			// children, expands it and moves to B.
			for (int i = 0; i < bl.size(); i++) {
				Long code = bl.get(i).getHierarchyId();// contiene l'id dell'elemento trovato che dovra' essere confrontato
				Long codeTmp = ((WorkBean) (pmNode instanceof Wrapper ? ((Wrapper) pmNode).getItem() : pmNode)).getHierarchyId();// contiene l'id dell'elemento attuale 				
				// gestisce se il nodo root e' quello da cercare
				if ( code == null && codeTmp==null) {
					albero.expand(pmNode);
				}else if (codeTmp.equals(code)) {
					albero.expand(pmNode);
				}
				for (int j = 0; j < albero.getChildren(pmNode).size(); j++) {
					// The child list is rebuilt on every pass because expanding can change the
					// tree's contents.
					ArrayList<Wrapper> bl2 = new ArrayList( albero.getChildren(pmNode)); // ricavo le voci sottostanti
					WorkBean pmTreeNode = (WorkBean) bl2.get(j).getItem(); //prendo un figlio
					codeTmp = pmTreeNode.getHierarchyId();
					if (codeTmp.equals(code)) {
						albero.expand(bl2.get(j));// espando sul figlio
						pmNode = bl2.get(j);
						break;
					}
				}
			}
		}
	}

	/**
	 * deselect all
	 */
	public void deselectAll() {
		if (albero.getSelectionModel() != null)
			albero.getSelectionModel().deselectAll();
	}

	public AbstractBean getSelectedBean() {
		// Returns the unwrapped bean only in single selection mode; in any other mode it returns
		// null.
		if (albero.getSelectionModel() instanceof SingleSelectionModel) {
			AbstractBean ab = albero.getValue();
			if(ab instanceof Wrapper)
				ab = (AbstractBean)((Wrapper)ab).getItem();
			return ab;
		}
		else
			return null;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Enables or disables the tree along with the pane; setAlberoEnabled changes only the
		// tree.
		albero.setEnabled(enabled);
	}

	public void setAlberoEnabled(boolean enabled)
	{
		albero.setEnabled(enabled);
	}

	public void setCurrentBean(AbstractBean currentBean) {
		this.currentBean = currentBean;
	}


	public BeanList getSelectedBeans() {
		BeanList list = new BeanList();
		// Items are added as they sit in the tree, so they may be Wrapper instances rather than
		// unwrapped beans.
		for(Object item : albero.getSelectedItems())
			list.add((AbstractBean)item);
		return list;
	}
	
	protected void handleSelection(SelectionEvent event) {
		// The controller is notified only when at least one item is selected; an emptied selection
		// triggers nothing.
		if(event.getAllSelectedItems().size()>0)
			ctrl.execute("timerWorkTree_Select");
	}

	/**
	 * @return the albero
	 */
	public Component getTreeTable() {
		return albero;
	}

}
