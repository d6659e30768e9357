/*
 * Shows a searchable table of scope beans, with name and description filter fields above it and
 * new, remove, edit and add-to-list buttons. Every button sends its command to the one shared
 * mainActionProcessor listener. That listener reads the filter fields or the selected row, then
 * either sends a named command to MainCtrl or opens an MD2 popup around a ScopeDetailPane. The
 * navigation option given to the constructor decides whether remove is shown, what the "aggiungi"
 * command does and which "Scope_Select_" command a row selection sends. initialBean holds the
 * current filter, and refresh reruns the query with it.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.norterix.crossreport.common.bean.ScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Set;

public class ScopeTablePane extends DefaultPMPaneTable<ScopeBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Company\n" + "5725-T18" //$NON-NLS-1$
			+ "\n" + "(C)Copyright Example Company 2014-2016." + "\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Company." + "\n" + "\n";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final long serialVersionUID = -7881245388542573635L;
	/**
	 * Cast from the generic Ctrl in the constructor, so passing a controller of any other type
	 * throws ClassCastException there.
	 */
	private final MainCtrl ctrl;

	private TextField fieldName;
	private TextField fieldDescription;

	/**
	 * Fixed for the pane's life; it is read on every "aggiungi" command and every row selection.
	 */
	private final ScopeNavigationOptions selectOperaton;
	/**
	 * Created when the field is initialised, so the constructor can configure the button and
	 * navigator_Select can enable or disable it later.
	 */
	private Button btnEditScope = new Button();
	private Button btnAddListScope = new Button();
	
	

	/**
	 * Action commands set on the two extra buttons and matched by mainActionProcessor.
	 */
	protected static final String EVENT_EDIT = "info";
	protected static final String EVENT_ADD_TO_LIST = "add_to_list";
	
	public ScopeTablePane(ScopeNavigationOptions navigationSelect, Ctrl ctrl, IModel imodel) {
		super(imodel);

		this.ctrl = MainCtrl.class.cast(ctrl);
		this.selectOperaton = navigationSelect;

		
		addEditButton(mainActionProcessor);
		addAddListButton(mainActionProcessor);
		setBottonRow(mainActionProcessor, 0, true);
		// Remove is shown only when the option's code equals the SCOPE code.
		super.buttonRemove.setVisible(this.selectOperaton.getCode() == ScopeNavigationOptions.SCOPE.getCode());
		
		super.buttonAdd.setText(Messages.getString("label.new"));
		
		// Builds fieldName and fieldDescription. It must run before any "ricerca" command, because
		// that command reads both fields.
		setMainScreen(createMainScreen(), new Extent(40));

		// An empty bean, so the first refresh runs the query with no filter.
		initialBean = new ScopeBean();

		// The name column is turned into icon markup by ScopeTablePaneRender; the other two
		// columns use the default rendering.
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("description");
		colTable.addColumn("entity_name");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ScopeTablePaneRender(), null);

	}
	
	/**
	 * Added to rightButtonRow; a click sends "add_to_list" to the shared listener.
	 */
	private void addAddListButton(ActionListener actionProcessor) {

		btnAddListScope.setStyleName("Icon-Button-TextOnly");
		btnAddListScope.setActionCommand(EVENT_ADD_TO_LIST);
		btnAddListScope.addActionListener(mainActionProcessor);
		btnAddListScope.setDescription(Messages.getString("button.tooltip.scope.addlist")); //$NON-NLS-1$
		btnAddListScope.setText(Messages.getString("button.tooltip.scope.addlist")); //$NON-NLS-1$
		rightButtonRow.add(btnAddListScope);
	}

	/**
	 * The "info" command opens the detail popup for the selected row.
	 */
	public void addEditButton(ActionListener mainActionProcessor) {

		btnEditScope.setStyleName("Icon-Button-TextOnly");
		btnEditScope.setActionCommand(EVENT_EDIT);
		btnEditScope.addActionListener(mainActionProcessor);
		btnEditScope.setText(Messages.getCommonString("button.tooltip.edit")); //$NON-NLS-1$
		addButton(btnEditScope, false);

	}

	/**
	 * A field, not a local, so that the nested warning dialog in the ADDREMOVE popup can call
	 * md.close(). Each "aggiungi" command with ADDREMOVE puts a new popup in it.
	 */
	MD2 md = null;
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Writes the normalized text into initialBean itself. Later refresh calls therefore
			// keep this filter until init swaps the bean.
			if (command.equals("ricerca")) {

				ScopeBean scopeBean = ScopeBean.class.cast(initialBean);
				scopeBean.setName(normalizedString(fieldName.getText()));
				scopeBean.setDescription(normalizedString(fieldDescription.getText()));
				
				
				start(scopeBean);

			} else if (command.equals(EVENT_ADD_TO_LIST)) {
				// With no selection, a warning is shown and nothing is sent. Otherwise the one
				// selected bean is wrapped in a BeanList for the controller.
				if (getSelectedBean() == null) {
					Util.showWarningDialog(Messages.getString("pane.notselected"));
					return;
				}
				ScopeBean scopeBean = (ScopeBean) getSelectedBean();
				BeanList<ScopeBean> scopeList = new BeanList<>();
				scopeList.add(scopeBean);
				ctrl.executeParams("ScopeQuery_AddList", scopeList);
			} else if (command.equals("aggiungi")) {
				try {
					// The lookup by code can throw ExceptionConsole, which is logged and shown at
					// the catch below.
					ScopeNavigationOptions option = ScopeNavigationOptions.get(selectOperaton.getCode());

					switch (option) {

					case SCOPE:
						ctrl.execute("Scope_Add");
						break;

					case ADDREMOVE:
						// Opens a blank detail pane in a popup instead of handing the add to the
						// controller as the SCOPE option does.
						ScopeDetailPane visibilityDetailPane = new ScopeDetailPane(ctrl, imodel);
						md = new MD2(Messages.getString("label.sql.query.new"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
								null, visibilityDetailPane) {
							private static final long serialVersionUID = 1L;

							@Override
							public void OK() {
								ScopeBean sBean = visibilityDetailPane.getVisibilityToSave();
								// When the pane returns null, the popup stays open. On success the
								// pane saves, closes and refreshes, so the new scope shows in the
								// table.
								if (sBean == null) {
									return;
								}	
								ctrl.executeParams("Scope_Save", sBean);
								close();
								ScopeTablePane.this.refresh();
							}

							@Override
							public void KO() {
								// If InspectEdit reports unsaved edits, a warning asks first. Its
								// OK clears the flag and closes both dialogs; its KO closes only
								// the warning.
								if (InspectEdit.checkEdit()) {
									Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
									msg.setLineWrap(true);
									MD2 md2 = new MD2(IdeasMessages.getCommonString("caution.title"),
											POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
										@Override
										public void OK() {
											InspectEdit.setEdit(false);
											close();
											md.close();
										}

										@Override
										public void KO() {
											close();
										}

									};
									md2.setWidth(300);
									md2.setHeight(200);
									md2.show();
								} else
									md.close();

							}

						};
						md.setWidth(500);
						md.setHeight(430);
						md.setResizable(true);
						// The window has no close control, so it can only be left through OK or
						// KO, and KO runs the unsaved-edit check.
						md.setClosable(false);
						md.show();
						break;
					default:

						break;

					}
				} catch (ExceptionConsole e1) {
					logger.error("Error during parse scope option " + selectOperaton + " for scope " + initialBean, e1); //$NON-NLS-1$ //$NON-NLS-2$
					Util.showExceptionDialog(e1);
				}
				
			} else if (command.equals("cancella")) {

				ctrl.execute("Scope_Remove");

			} else if (command.equals(EVENT_EDIT)) {
				if (getSelectedBean() == null) {
					Util.showWarningDialog(Messages.getString("pane.notselected"));
					return;
				}
				ScopeBean scopeBean = (ScopeBean) getSelectedBean();

				ScopeDetailPane scopeDetailPane = new ScopeDetailPane(ctrl, imodel);

				try {
					// imodel must be an MdScope. If loading the full bean fails, the error is
					// logged, ERROR_0 is shown and no popup opens.
					scopeDetailPane.init(MdScope.class.cast(imodel).getCompleteScopeBean(scopeBean));
					scopeDetailPane.setCancelButtonVisible(false);
				} catch (ExceptionConsole e1) {
					logger.error("Error during init detail scope", e1); //$NON-NLS-1$
					Util.showExceptionDialog(Messages.getString("ERROR_0")); //$NON-NLS-1$
					return;
				}

				String queryName = scopeBean.getName();
				// In an RTL locale the name is wrapped for right-to-left display before it goes
				// into the popup title.
				if (BIDIUtils.isRTLLocale(getLocale())) {
					queryName = BIDIUtils.enforceTextDirOnStringWithBdi(queryName, "RTL");
				}
				// This local md hides the field, so opening the edit popup does not replace the
				// add popup held there.
				MD2 md = new MD2(Messages.getString("label.sql.query") + " " + queryName, MD2.POPUP_TYPE.TYPE_YES_CANCEL, //$NON-NLS-1$ //$NON-NLS-2$
						null, scopeDetailPane) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						// Unlike the add popup, this one closes even when there is nothing to
						// save, and it does not refresh the table.
						ScopeBean sBean = scopeDetailPane.getVisibilityToSave();
						if (sBean != null) {
							ctrl.executeParams("Scope_Save", sBean);
						}

						close();
					}

					@Override
					public void KO() {

						close();

					}

				};

				md.setWidth(500);
				md.setHeight(430);
				md.setResizable(true);
				md.setClosable(false);
				md.show();

			}
		}
	};

	private Component createMainScreen() {

		// Components fill the grid row by row: name label, name field, then description label,
		// description field. Column widths are split 20 to 69.
		Grid griglia = new Grid(2, 2);
		griglia.setWidth(95, Extent.PERCENT);
		griglia.setColumnExpandRatio(0, 20);
		griglia.setColumnExpandRatio(1, 69);

		Label nameLabel = new Label(Messages.getString("label.name"));
		nameLabel.setWidthUndefined();
		nameLabel.setStyleName("display-label-bold");
		griglia.add(nameLabel);
		griglia.setComponentAlignment(nameLabel, Alignment.MIDDLE_CENTER);
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(90, Extent.PERCENT);
		griglia.add(fieldName);

		Label descLabel = new Label(Messages.getString("label.description"));
		descLabel.setWidthUndefined();
		descLabel.setStyleName("display-label-bold");
		griglia.add(descLabel);
		griglia.setComponentAlignment(descLabel, Alignment.MIDDLE_CENTER);
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(90, Extent.PERCENT);
		griglia.add(fieldDescription);

		return griglia;
	}

	public void navigator_Select() {

		switch (selectOperaton) {

		case ADDREMOVE:
			// With ADDREMOVE, edit is enabled for non-product scopes, or for any scope when
			// product editing is enabled. For example, isProduct 1 with product editing disabled
			// leaves edit disabled.
			ScopeBean selectedBean = (ScopeBean) getSelectedBean();
			getBtnEditScope()
					.setEnabled(selectedBean.getIsProduct() == 0 || IdeasEnvironments.isEnabledProduct());
			break;

		default:
			break;
		}

		// The command name ends with the option's enum name, for example "Scope_Select_ADDREMOVE".
		ctrl.execute("Scope_Select_" + selectOperaton.name());
	}

	public void navigator_Deselect(Set<ScopeBean> removed) {
		// Ignores which beans were removed and always sends the SCOPE selection command.
		ctrl.execute("Scope_Select_SCOPE");
	}

	public void init(AbstractBean ab) {

		// A null argument resets to an empty filter. Either way the table is queried again at
		// once.
		if (ab != null)
			initialBean = ScopeBean.class.cast(ab);
		else
			initialBean = new ScopeBean();
		refresh();
	}
	

	@Override
	public void refresh() {
		// Reruns the query with the current initialBean, including any filter text stored by
		// "ricerca".
		start(initialBean);
	}

	public Button getBtnEditScope() {
		return btnEditScope;
	}

	public void setBtnEditScope(Button btnEditScope) {
		this.btnEditScope = btnEditScope;
	}

	public Button getBtnAddListScope() {
		return btnAddListScope;
	}

	public void setBtnAddListScope(Button btnAddListScope) {
		this.btnAddListScope = btnAddListScope;
	}

}
