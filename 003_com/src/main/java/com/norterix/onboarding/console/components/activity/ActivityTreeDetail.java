/*
 * Shows tasks as a lazily loaded tree, where each expanded node asks the task model for its
 * children. init picks the root, and expanding a node (including the root) makes treeExpandEvent
 * reload that node's children. refresh repeats that reload for the root items. Selecting a node
 * only sends the "Activity_Select" command to the controller, which can then read the choice
 * through getSelectedBean. The tree and the model are shared by every method here, and each call
 * to treeExpandEvent re-initializes the model on the node being expanded.
 */
package com.norterix.onboarding.console.components.activity;

import com.norterix.onboarding.console.model.activity.MdTask;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.ExpandEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Activity tree pane
 * 
 * 
 */
public class ActivityTreeDetail extends DefaultCustomPane<TaskBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 613776935618244352L;

	/** main events */
	protected static final String EVENT_RICERCA = "ricerca";

	// utilizzo di decoratore di albero per il resolver delle icone

	private AbstractBean currentTask = null;

	/**
	 * Controller that receives the "Activity_Select" command. modelTask is cast to MdTask at each
	 * use, so it must be an MdTask or those calls throw ClassCastException.
	 */
	private final Ctrl ctrl;
	private final IModel modelTask;

	/**
	 * Assigned only in createComponent, which the constructor calls last, so every method that
	 * touches the tree works only after construction has finished.
	 */
	private Tree<TaskBean> albero;

	// create Main area of view
	public ActivityTreeDetail(Ctrl ctrl, IModel modelTask) {
		this.ctrl = ctrl;
		this.modelTask = modelTask;

		setBottonRow(null, 90, false);
		setMainScreen(null, new Extent(0));

		super.computeInitialBean();

		// createComponent reads treeRenderer, which is safe here because Java runs field
		// initializers before the constructor body.
		setCustomComponent(createComponent());
	}

	// metodo che mi costruisce il componente centrale!
	private Component createComponent() {
		// Captions come from the bean's "name" property, and the same 16x16 task image path is
		// passed for all three image arguments.
		albero = new Tree<TaskBean>(TaskBean.class, "name", "/images/igi/images16x16/task.png",
				"/images/igi/images16x16/task.png", "/images/igi/images16x16/task.png");

		albero.setStyleName("Default.Tree.NoInsets");
		albero.setRenderer(treeRenderer);
		albero.setMultiSelect(false);
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		// The intersection cast with Serializable makes the lambda serializable along with the
		// component. The listener ignores the event itself and only sends the command to the
		// controller.
		albero.addSelectionListener((SelectionListener & Serializable) event -> {
			
			ctrl.execute("Activity_Select");
		});
		
		// Expanding a node loads its children on demand through treeExpandEvent.
		albero.addExpandListener((ExpandEvent.ExpandListener<TaskBean> & Serializable) event -> {
			treeExpandEvent(event.getExpandedItem());
		});
		
		ContentPane pane = new ContentPane();
		pane.setStyleName("v-scrollable");
		pane.add(albero);

		return pane;
	}

	public Tree getTree() {
		return albero;
	}

	/**
	 * Returns the same task image for every bean, whatever its value.
	 */
	DefaultTreeCellRenderer treeRenderer = new DefaultTreeCellRenderer() {

		@Override
		public Resource getItemIcon(AbstractBean value) {
			return Styles.getImage("/images/igi/images16x16/task.png");
		}

	};

	/**
	 * A null node is ignored. Otherwise the model is pointed at ab, its find results become ab's
	 * children, and ab is marked as a leaf when find returns nothing.
	 */
	protected void treeExpandEvent(TaskBean ab) {
		if (ab == null)
			return;

		MdTask mdSoftware = ((MdTask) modelTask);
		mdSoftware.init(ab);

		BeanList bl;
		try {
			// find runs before any removal, so if it throws, the node keeps its previous children
			// and only the dialog is shown.
			bl = mdSoftware.find(null, null);
			// Old children are removed first, so expanding the same node again does not add
			// duplicates.
			albero.removeTreeChildrenRecursively(ab);

			Iterator it = bl.iterator();
			while (it.hasNext()) {
				Object item = it.next();
				((Tree) albero).addItem(ab, (AbstractBean) item);
			}

			if (bl.size() == 0)
				albero.setAsLeafNode(ab);

		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
			return;
		}
	}

	public void clear() {
	}

	/**
	 * Remembers ab for refresh and rebuilds the tree from one root. With null, the root is the
	 * first find result. Otherwise it is the first bean of ab's path; for example, a path [A, B,
	 * C] makes A the root.
	 */
	public void init(AbstractBean ab) {
		currentTask = ab;

		// create and init main root of tree
		TaskBean root = null;

		if (ab == null) {
			// The tree is cleared before find runs, so if find fails, the tree stays empty after
			// the dialog.
			albero.clear();

			BeanList bL;
			try {
				bL = ((MdTask) modelTask).find(null, null);
				root = (TaskBean) bL.get(0);
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else {
			BeanList bl = null;
			try {
				// If getPath throws, bl stays null, so the code logs, shows a generic backend
				// error and returns with the tree unchanged.
				bl = ((MdTask) modelTask).getPath(ab);
			} catch (ExceptionConsole e) {
				logger.error("Unexpected Error initializing activity tree " + e);
				Util.showExceptionDialog(new BackendException(0));
			}
			if (bl == null)
				return;
			root = (TaskBean) bl.get(0);
		}

		// The root is added with a null parent and then expanded, and the expand listener loads
		// its first level of children.
		albero.removeAllItems();
		albero.addItem(null, root);
		albero.expand(root);
	}

	/**
	 * Only the root items are reloaded. Their children are removed recursively, so deeper expanded
	 * levels collapse back to one level. A failed getPath is logged and shown, but the reload
	 * still runs.
	 */
	public void refresh() {
		// re-expand the root items of the tree

		if (currentTask == null)
			return;

		BeanList bl = null;
		try {
			bl = ((MdTask) modelTask).getPath(currentTask);
		} catch (ExceptionConsole e1) {
			logger.error("Unexpected Error during activity tree refresh " + e1);
			Util.showExceptionDialog(new BackendException(0));
		}

		List<TaskBean> cl = albero.rootItemIds();
		for (Iterator iterator = cl.iterator(); iterator.hasNext();) {
			treeExpandEvent((TaskBean) iterator.next());
		}
	}

	public AbstractBean getSelectedBean() {
		return (AbstractBean) albero.getValue();
	}

	/**
	 * Enables or disables the pane and the tree together, whereas setAlberoEnabled touches only
	 * the tree.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		albero.setEnabled(enabled);
	}

	public void setAlberoEnabled(boolean enabled) {
		albero.setEnabled(enabled);
	}

	public void setAddEnabled(boolean b) {
		buttonAdd.setEnabled(b);
	}

	public void disabilitaButton() {
		removeAllButton();
	}

	/**
	 * Changes the task used by refresh and reloads the root items, but does not pick a new root
	 * the way init does.
	 */
	public void setCurrentTask(AbstractBean task) {
		currentTask = task;
		refresh();
	}

}
