/*
 * Pane holding a single-select tree of activities, used as popup content by the activity table.
 * The constructor stores the model, sets a button row whose listener ignores every action, and
 * builds the tree. Expanding a node passes that node to the model's init. getSelectedBean and the
 * enabled setters work on the tree, which exists only once the constructor has built it.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.model.common.MdActivity;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultCustomPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreePanel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.event.ExpandEvent;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;

import java.io.Serializable;

public class ActivityTreeDetail extends DefaultCustomPane {

	private static final long serialVersionUID = -5944607929047255204L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + "5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n" + "\n";

	private AbstractBean currentTask = null;
	private final MdActivity modelActivity;
	private TreePanel albero;

	/**
	 * Crea un nuovo pannello che mostra l'albero del model selezionato.
	 * 
	 */
	public ActivityTreeDetail(IModel modelActivity) {
		// The model is cast to MdActivity, so passing any other IModel fails here with
		// ClassCastException.
		this.modelActivity = (MdActivity) modelActivity;

		// Set Pane properties
		setBottonRow(mainActionProcessor, 90, false);
		setMainScreen(null);

		// createComponent assigns albero, so every method that touches the tree relies on this
		// call having run in the constructor.
		setCustomComponent(createComponent());
	}

	private Component createComponent() {
		ContentPane pane = new ContentPane();
		Row row = new Row();
		Column col1 = new Column();

		row.add(col1);

		// Crea albero
		TaskBean task = new TaskBean();
		task.setId(1L);
		// TODO rendere parametrizzabile il parsing delle varie icone: fattibile un i18n sulle icone stesse, il
		// passaggio od un mixin
		albero = new TreePanel("name", "/images/igi/images16x16/task.png", "/images/igi/images16x16/task.png",
				"/images/igi/images16x16/task.png");
		albero.setStyleName("Default.Tree");
		albero.setMultiSelect(false);
		albero.setMultiselectMode(MultiSelectMode.SIMPLE);
		// The lambda is cast to an intersection with Serializable so it can be serialized with the
		// component. Each expanded item is passed to treeExpandEvent as an AbstractBean.
		albero.addExpandListener((ExpandEvent.ExpandListener & Serializable) event -> treeExpandEvent((AbstractBean) event.getExpandedItem()));
		col1.add(albero);

		pane.add(row);

		return pane;
	}

	private void treeExpandEvent(AbstractBean ab) {
		// Re-initialises the shared MdActivity with the expanded node.
		modelActivity.init(ab);
	}

	/**
	 * Listener for the button row, which takes no action on any event.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4788160941568262499L;

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	};

	public void clear() {
	}

	public void init(AbstractBean ab) {
	}

	public void refresh() {
	}

	public void refreshTree(boolean isInsertOperation) {
	}

	public void refreshWithoutSelection() {
	}

	public AbstractBean getSelectedBean() {
		// The tree's current value is cast to AbstractBean.
		return (AbstractBean) albero.getValue();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables the pane and the tree together. setAlberoEnabled changes only the
		// tree, which ActivityTablePane uses to keep the tree read-only while the pane stays
		// enabled.
		super.setEnabled(enabled);
		albero.setEnabled(enabled);
	}

	public void setAlberoEnabled(boolean enabled) {
		albero.setEnabled(enabled);
	}

	public void setCurrentTask(AbstractBean app) {
		// Stores the task, then calls refresh.
		currentTask = app;
		refresh();
	}
}
