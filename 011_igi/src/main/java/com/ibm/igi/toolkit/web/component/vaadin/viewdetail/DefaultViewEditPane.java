/*
 * Pairs a read-only and an editable DefaultDetailPane in one vertical layout and shows one of them
 * at a time beneath a shared save/cancel bar. The panes' own button rows are hidden. Each mode
 * method rebuilds the bar with new buttons wired to the shown pane's action listener, so clicks
 * reach that pane's handler with the command salva or annulla. init, refresh, clear and setEnabled
 * pass through to both panes, while getModifiedBean and setModifiable go only to the edit pane.
 * The edit pane is shown after construction.
 */
package com.ibm.igi.toolkit.web.component.vaadin.viewdetail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

public class DefaultViewEditPane extends VerticalLayout {
	/****************************************************************************************
	 * COPYRIGHT
	 ***************************************************************************************/
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";
	/****************************************************************************************
	 * ATTRIBUTI
	 ***************************************************************************************/
	private static final long serialVersionUID = 7915859093314944793L;
	/**
	 * Shared by every mode; its contents are rebuilt on each mode switch, and addBeanNew reuses
	 * whatever buttons it currently holds.
	 */
	private HorizontalLayout buttonLayout;
	private Button saveBtn;
	private Button CancelBtn;
	/**
	 * Action commands carried by the bar's buttons; DettagliNameDesPane's listener matches the
	 * literals salva and annulla.
	 */
	protected static final String EVENT_SALVA = "salva";
	protected static final String EVENT_ANNULLA = "annulla";
	protected static final String EVENT_EDIT = "edit";
	private DefaultDetailPane editPane = null;
	private DefaultDetailPane viewPane = null;

	/****************************************************************************************
	 * COSTRUTTORI
	 ***************************************************************************************/
	public DefaultViewEditPane(Ctrl ctrl, String title, DefaultDetailPane viewPane, DefaultDetailPane editPane) {
		this.editPane = editPane;
		this.viewPane = viewPane;
		// Both panes are dereferenced here and in setEditPane, so neither argument may be null.
		this.editPane.setId("edit_pane");
		this.viewPane.setId("view_pane");
		this.setMargin(false);
		buttonLayout = new HorizontalLayout();
		buttonLayout.setSpacing(true);
		// Sets a top-only margin. setEditPane widens it to top and right, and later mode switches
		// keep that.
		buttonLayout.setMargin(new MarginInfo(true, false, false, false));
		// Runs before the panes' button rows are hidden below, so the edit pane's listener must
		// already be set, as DettagliNameDesPane does in its constructor.
		setEditPane();
		if (this.viewPane != null) {
			this.viewPane.setMainScreenMarginInfo(new MarginInfo(true, false, false, false));
			this.viewPane.hideButtonRow(true);
		}
		if (this.editPane != null) {
			this.editPane.setMainScreenMarginInfo(new MarginInfo(true, false, false, false));
			this.editPane.hideButtonRow(true);
		}
	}

	/****************************************************************************************
	 * METODI
	 ***************************************************************************************/
	public DefaultDetailPane getEditPane() {
		return editPane;
	}

	/**
	 * Only the reference changes; the layout still holds the old pane until one of the set methods
	 * rebuilds it.
	 */
	public void replaceViewPane(DefaultDetailPane viewPane) {
		this.viewPane = viewPane;
	}

	public void replaceEditPane(DefaultDetailPane editPane) {
		this.editPane = editPane;
	}

	/**
	 * Both children are removed first so repeated mode switches never stack a second bar or pane.
	 * The buttons are recreated each time so they carry the edit pane's listener instead of a
	 * previous pane's.
	 */
	public void setEditPane() {
		editPane.setSaveButtonVisible(false);
		editPane.setCancelButtonVisible(false);
		buttonLayout.removeAllComponents();
		removeAllComponents();
		saveBtn = new Button();
		saveBtn.setStyleName("Icon-Button-TextOnly");
		saveBtn.addStyleName("security-primary-color");
		saveBtn.setActionCommand(EVENT_SALVA);
		saveBtn.addActionListener(editPane.getActionListener());
		saveBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setEnabled(true);
		buttonLayout.addComponent(saveBtn);
		CancelBtn = new Button();
		CancelBtn.setStyleName("Icon-Button-TextOnly");
		CancelBtn.addStyleName("security-secondary-color");
		CancelBtn.setActionCommand(EVENT_ANNULLA);
		CancelBtn.addActionListener(editPane.getActionListener());
		CancelBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setEnabled(true);
		buttonLayout.addComponent(CancelBtn);
		buttonLayout.setMargin(new MarginInfo(true, true, false, false));
		addComponent(buttonLayout);
		addComponent(editPane);
		// Together with setSizeFull below, the expand ratio gives the pane all the height the bar
		// does not use.
		setExpandRatio(editPane, 1f);
		setComponentAlignment(buttonLayout, Alignment.MIDDLE_RIGHT);
		setSizeFull();
	}

	public void setViewPaneEnabled(boolean enabled) {
		viewPane.setEnabled(enabled);
	}

	/**
	 * Same layout as setEditPane, but with the view pane, which is put into view mode first, and
	 * with both buttons disabled.
	 */
	public void setViewPane() {
		viewPane.setSaveButtonVisible(false);
		viewPane.setCancelButtonVisible(false);
		viewPane.setViewMode();
		buttonLayout.removeAllComponents();
		removeAllComponents();
		saveBtn = new Button();
		saveBtn.setStyleName("Icon-Button-TextOnly");
		saveBtn.addStyleName("security-primary-color");
		saveBtn.setActionCommand(EVENT_SALVA);
		saveBtn.addActionListener(viewPane.getActionListener());
		saveBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setEnabled(false);
		buttonLayout.addComponent(saveBtn);
		CancelBtn = new Button();
		CancelBtn.setStyleName("Icon-Button-TextOnly");
		CancelBtn.addStyleName("security-secondary-color");
		CancelBtn.setActionCommand(EVENT_ANNULLA);
		CancelBtn.addActionListener(viewPane.getActionListener());
		CancelBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setEnabled(false);
		buttonLayout.addComponent(CancelBtn);
		addComponent(buttonLayout);
		addComponent(viewPane);
		setExpandRatio(viewPane, 1f);
		setComponentAlignment(buttonLayout, Alignment.MIDDLE_RIGHT);
		setSizeFull();
	}

	/**
	 * Differs from setViewPane only in leaving both buttons enabled, so the view pane's listener
	 * receives salva and annulla.
	 */
	public void setViewPaneWithOnlySaveStatsBtn() {
		viewPane.setSaveButtonVisible(false);
		viewPane.setCancelButtonVisible(false);
		viewPane.setViewMode();
		buttonLayout.removeAllComponents();
		removeAllComponents();
		saveBtn = new Button();
		saveBtn.setStyleName("Icon-Button-TextOnly");
		saveBtn.addStyleName("security-primary-color");
		saveBtn.setActionCommand(EVENT_SALVA);
		saveBtn.addActionListener(viewPane.getActionListener());
		saveBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setText(IdeasMessages.getCommonString("button.tooltip.save"));
		saveBtn.setEnabled(true);
		buttonLayout.addComponent(saveBtn);
		CancelBtn = new Button();
		CancelBtn.setStyleName("Icon-Button-TextOnly");
		CancelBtn.addStyleName("security-secondary-color");
		CancelBtn.setActionCommand(EVENT_ANNULLA);
		CancelBtn.addActionListener(viewPane.getActionListener());
		CancelBtn.setToolTipText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setText(IdeasMessages.getCommonString("button.tooltip.annulla"));
		CancelBtn.setEnabled(true);
		buttonLayout.addComponent(CancelBtn);
		addComponent(buttonLayout);
		addComponent(viewPane);
		setExpandRatio(viewPane, 1f);
		setComponentAlignment(buttonLayout, Alignment.MIDDLE_RIGHT);
		setSizeFull();
	}

	public void init(AbstractBean ab) {
		init(ab, false);
	}

	/**
	 * Sets isInsert on both panes before init so each pane can read it while loading the bean; the
	 * locale is copied from this layout to both.
	 */
	public void init(AbstractBean ab, boolean isInsert) {
		editPane.isInsert = isInsert;
		editPane.init(ab);
		editPane.setLocale(getLocale());
		viewPane.isInsert = isInsert;
		viewPane.init(ab);
		viewPane.setLocale(getLocale());
	}

	/**
	 * Reloads both panes from their beans and resets the InspectEdit edit flag to false; clear
	 * does the same after emptying them.
	 */
	public void refresh() {
		editPane.refresh();
		viewPane.refresh();
		InspectEdit.setEdit(false);
	}

	public void clear() {
		editPane.clear();
		viewPane.clear();
		InspectEdit.setEdit(false);
	}

	/**
	 * Prepares both panes for a new bean in insert mode and shows the edit pane under the bar as
	 * it is. The buttons are not recreated, so they keep the listener of the last mode set.
	 */
	public void addBeanNew(AbstractBean bean) {
		this.setEnabled(true);
		init(bean, true);
		refresh();
		removeAllComponents();
		addComponents(buttonLayout, editPane);
		setExpandRatio(editPane, 1f);
		editPane.setSizeFull();
		setComponentAlignment(buttonLayout, Alignment.MIDDLE_RIGHT);
		setSizeFull();
	}

	public void setModifiable(boolean flag) {
		editPane.setModifiable(flag);
	}

	public AbstractBean getModifiedBean() {
		return editPane.getModifiedBean();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Switches this layout and passes the flag to both panes, which in DefaultDetailPane
		// switch only their main screens.
		super.setEnabled(enabled);
		editPane.setEnabled(enabled);
		viewPane.setEnabled(enabled);
	}

	/**
	 * Returns control to the edit pane's own save and cancel buttons and drops the shared bar; the
	 * edit pane stays in place.
	 */
	public void restoreOriginalSaveCancelBtns() {
		editPane.setSaveButtonVisible(true);
		editPane.setCancelButtonVisible(true);
		removeComponent(buttonLayout);
	}

	public HorizontalLayout getButtonLayout() {
		return buttonLayout;
	}

}
