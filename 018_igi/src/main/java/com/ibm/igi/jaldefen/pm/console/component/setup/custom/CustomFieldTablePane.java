/*
 * Shows the custom field mappings as an editable table of ExternalMappingBean rows and routes
 * every user action to one of three listeners. The bottom buttons go to mainActionProcessor, which
 * runs named controller actions (add, remove, save, set default, cancel after a confirmation).
 * Checkboxes in cells go to checkProcessor, which updates the visible, editable and required flags
 * on the bean whose name matches the checkbox. Buttons in cells go to actionProcessor. It opens
 * popups for lookup options, label localization or picking a system field label, or it moves a row
 * up or down. The shared tableModel redraws an edited row by removing it and adding it back at the
 * same index.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSystemField;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

/**
 * Table for the custom field mapping management
 */
public class CustomFieldTablePane extends DefaultPMPaneTable<ExternalMappingBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * EVENT_SALVA and EVENT_DEFAULT are matched only in mainActionProcessor. Of the protected
	 * commands below, visible, editable and isrequired are matched in checkProcessor and the rest
	 * in actionProcessor.
	 */
	private static final String EVENT_SALVA = "salva"; //$NON-NLS-1$
	private static final String EVENT_DEFAULT = "default"; //$NON-NLS-1$
	protected static final String EVENT_MOVE_UP = "move_up"; //$NON-NLS-1$
	protected static final String EVENT_MOVE_DOWN = "move_down"; //$NON-NLS-1$
	protected static final String EVENT_VISIBLE = "visible"; //$NON-NLS-1$
	protected static final String EVENT_LOOKUP_ADD = "lookup_add"; //$NON-NLS-1$
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear"; //$NON-NLS-1$
	protected static final String EVENT_EDITABLE = "editable"; //$NON-NLS-1$
	protected static final String EVENT_ISREQUIRED = "isrequired"; //$NON-NLS-1$
	protected static final String EVENT_LABEL_LOCALIZATION = "localization"; //$NON-NLS-1$
	protected static final String EVENT_LABEL_ATTRPERSON = "attr_person"; //$NON-NLS-1$
	
	/**
	 * Built once in the constructor from colTableDes and shared by all handlers. The popups
	 * refresh a changed row through this model with deleteRow followed by addRow at the row's old
	 * index.
	 */
	private final IdeasTableModel tableModel;	

	private final Ctrl ctrl;
	/**
	 * The order of addColumn calls fixes the column layout. The LOOKUP and LABEL handlers look
	 * their column up here and stop early when it is absent.
	 */
	private PMTableColumns colTableDes = new PMTableColumns();

	private CustomFieldTableCellRenderer renderer;

	/**
	 * Constructor
	 * 
	 * @param ctrl
	 * @param imodel
	 */
	public CustomFieldTablePane(Ctrl ctrl, IModel imodel) {
		// super(imodel) runs first, then the field initializers, including the three listener
		// fields, so mainActionProcessor is already set when the buttons below register it.
		super(imodel);
		this.ctrl = ctrl;

		Button buttonDefault = new Button();
		buttonDefault.setText(Messages.getString("button.setkey")); //$NON-NLS-1$
		buttonDefault.setActionCommand(EVENT_DEFAULT);
		buttonDefault.setDescription(Messages.getString("button.tooltip.ou.ruoli.default")); //$NON-NLS-1$
		buttonDefault.addActionListener(mainActionProcessor);
		addButton(buttonDefault, true);

		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save")); //$NON-NLS-1$
		btnSalva.setActionCommand(EVENT_SALVA);
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setDescription(Messages.getCommonString("button.tooltip.save")); //$NON-NLS-1$
		addButton(btnSalva, true);

		Button btnAnnulla = new Button();
		btnAnnulla.setText(Messages.getCommonString("button.annulla")); //$NON-NLS-1$
		btnAnnulla.setActionCommand("annulla"); //$NON-NLS-1$
		btnAnnulla.addActionListener(mainActionProcessor);
		btnAnnulla.setDescription(Messages.getCommonString("button.tooltip.annulla")); //$NON-NLS-1$
		addButton(btnAnnulla, true);

		// Weights how the right button row shares its extra space: 8.5 to save and 1.5 to cancel.
		rightButtonRow.setExpandRatio(btnSalva, 8.5f);
		rightButtonRow.setExpandRatio(btnAnnulla, 1.5f);

		setBottonRow(mainActionProcessor, 100, true);

		setMainScreen(null, new Extent(1));
		// colonne della tabella
		colTableDes.addColumn("VISIBLE");
		colTableDes.addColumn("POSITION");
		colTableDes.addColumn("REQUIRED");
		colTableDes.addColumn("KEY");
		colTableDes.addColumn("NAME");
		colTableDes.addColumn("LABEL");
		colTableDes.addColumn("LOOKUP");
		colTableDes.addColumn("DEFAULTVALUE");
		colTableDes.addColumn("EDITABLE");
		colTableDes.addColumn("UIRENDERING");
		tableModel = new IdeasTableModel(colTableDes);
		// The renderer receives both listeners, so its cell buttons report to actionProcessor and
		// its cell checkboxes to checkProcessor.
		renderer = new CustomFieldTableCellRenderer(actionProcessor, checkProcessor);		
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, renderer, null);
		// Sorting is off, so the displayed order follows the bean list order that the move up and
		// move down handlers rearrange.
		setEnableSorting(false);
		disabilitaRicerca();
		removeNavigationRow();
	}

	
	/**
	 * Finds the target bean by comparing each bean's name with the checkbox's "ColumnName"
	 * property, and the first match wins. If nothing matches, it shows a not-selected message and
	 * changes nothing.
	 */
	ActionListener checkProcessor = new ActionListener() {
		
		
		private static final long serialVersionUID = -6804829053726565424L;

		public void actionPerformed(ActionEvent e) {
			CheckBox selectedCb = CheckBox.class.cast(e.getSource());			
			String command = e.getActionCommand();
			// the object in the manipulate bean list
			ExternalMappingBean selectedFieldBean = null;
			BeanList<ExternalMappingBean> allFieldBeans = getAllBeans();
			for (ExternalMappingBean extMappingBean : allFieldBeans) {
				if (extMappingBean.getName().equals(selectedCb.get("ColumnName"))) {
					selectedFieldBean = extMappingBean;
					break;
				}
			}
			
			if (selectedFieldBean == null) {
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}
			if (command.equals(EVENT_VISIBLE))
			{				
				boolean isSelected = selectedCb.isSelected();
				// Visibility is stored as 1 for checked and 0 for unchecked, and no other flag is
				// touched.
				selectedFieldBean.setVisible(isSelected? 1L : 0L);
				return;
			}
			
			
			if (command.equals(EVENT_EDITABLE)) {
				boolean isSelected = selectedCb.isSelected();
				selectedFieldBean.setEditable(isSelected ? 1L : 0L); 
			}
			if (command.equals(EVENT_ISREQUIRED)) {
				boolean isSelected = selectedCb.isSelected();
				// The checkbox's enabled state stands in for editability when encoding required.
				boolean isEditable = selectedCb.isEnabled();				
				// The encoding is: checked and enabled gives 2, checked and disabled gives 1,
				// unchecked and enabled gives 0. Unchecked and disabled leaves the stored value
				// unchanged. For example, a checked box that is greyed out stores 1.
				if (isSelected && isEditable) {
					selectedFieldBean.setRequired(2L);
				} if (isSelected && !isEditable) {
					selectedFieldBean.setRequired(1L);
				} if (!isSelected && isEditable) {
					selectedFieldBean.setRequired(0L);
				}
			}			
		}
	};
	
	
	/**
	 * event handle for button on navigation row
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 3430658546446878574L;

		public void actionPerformed(ActionEvent e) {
			// Each command maps to one controller action, and unmatched commands do nothing.
			// "aggiungi" and "cancella" are not set on any button built in this class.
			String command = e.getActionCommand();

			if (command.equals("aggiungi")) { //$NON-NLS-1$
				ctrl.execute("DettagliCustomTablePane_Add"); //$NON-NLS-1$
			}

			if (command.equals("cancella")) { //$NON-NLS-1$
				ctrl.execute("DettagliCustomTablePane_Remove"); //$NON-NLS-1$
			}

			if (command.equals(EVENT_SALVA)) {				
				ctrl.execute("DettagliCustomTablePane_Save"); //$NON-NLS-1$

				// Edit mode is cleared only after the save action has been executed.
				InspectEdit.setEdit(false);

			}
			// Cancel first asks for confirmation. Only the Yes answer runs the repository tables
			// action and leaves edit mode, while No just closes the dialog.
			if (command.equals("annulla")) { //$NON-NLS-1$
				Label msg = new Label(IdeasMessages.getCommonString("caution.message")); //$NON-NLS-1$
				msg.setLineWrap(true);
				MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, //$NON-NLS-1$
						msg) {
					public void OK() {

						ctrl.execute("RigaBottoniRepository_Tabelle");
						InspectEdit.setEdit(false);

						close();
					}

					public void KO() {
						close();
					}
				};

				md.setWidth(300);
				md.setHeight(200);
				md.show();
			}

			if (command.equals(EVENT_DEFAULT)) {
				ctrl.execute("DettagliCustomTablePane_Default"); //$NON-NLS-1$
			}
		
		}

	};

	/**
	 * event handle for buttons in table
	 */
	ActionListener actionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6804829053726565424L;

		public void actionPerformed(ActionEvent e) {
			// The lookup, localization and system field branches read the row bean from the
			// clicked button's data and return. Any other command falls through to the move up and
			// move down handling at the end.
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_LOOKUP_ADD)) {
				// The column number is the LOOKUP index minus one. A missing column yields -1 and
				// the branch returns before opening any popup.
				int columnNumber = (colTableDes.indexOf("LOOKUP")) != null ? colTableDes.indexOf("LOOKUP") - 1 : -1;
				if (columnNumber < 0)
					return;
				int column = columnNumber;

				LookupOptionsPopup lookupOptionsPopup = new LookupOptionsPopup();
				// FIXME gestire i vari casi di NULL
				ExternalMappingBean emBean = null;
				Object obj = ((Button) e.getWrappedEvent().getSource()).getData();
				
					emBean = (ExternalMappingBean) obj;

				// These values are saved before the popup can change them, so that KO can write
				// them back and undo the popup's edits.
				final String lookupBackup = emBean.getLookup();
				final Long lookupTypeBackup = emBean.getLookupType();

				getModifiedBeans();

				lookupOptionsPopup.init(emBean);

				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.lookup.options"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, lookupOptionsPopup) {

					private static final long serialVersionUID = 3375990096752114018L;

					public void OK() {
						ExternalMappingBean emBean =  lookupOptionsPopup.getExternalMappingBean();
						// A null or empty lookup also clears the lookup type, so no type is left
						// without a lookup.
						if(emBean.getLookup() == null || emBean.getLookup().equals("")){
							emBean.setLookupType(null);
						}
						// Deleting the bean and adding it back at its old index forces the row to
						// redraw with the new lookup.
						int rowNumber = getRowNumber(emBean);
						tableModel.deleteRow(emBean);
						tableModel.addRow(emBean, rowNumber);
						close();
					}

					public void KO() {
						ExternalMappingBean emBean = lookupOptionsPopup.getExternalMappingBean();
						emBean.setLookupType(lookupTypeBackup);
						emBean.setLookup(lookupBackup);
						close();
					}
				};

				md.setWidth(330);
				md.setHeight(200);
				md.setResizable(true);
				md.show();
				return;
			}
			
			if (command.equals(EVENT_LOOKUP_CLEAR)) {
				int columnNumber = (colTableDes.indexOf("LOOKUP")) != null ? colTableDes.indexOf("LOOKUP") - 1 : -1;
				if (columnNumber < 0)
					return;
				
				ExternalMappingBean emBean = (ExternalMappingBean) ((Button) e.getWrappedEvent().getSource()).getData();

				// Clearing removes both the lookup and its type, then redraws the row in place.
				emBean.setLookup(null);
				emBean.setLookupType(null);
				int rowNumber = getRowNumber(emBean);
				tableModel.deleteRow(emBean);
				tableModel.addRow(emBean, rowNumber);
				return;
			}
			
			if (command.equals(EVENT_LABEL_LOCALIZATION)) {
				int columnNumber = (colTableDes.indexOf("LABEL")) != null ? colTableDes.indexOf("LABEL") - 1 : -1;
				if (columnNumber < 0)
					return;
				
				ExternalMappingBean emBean = (ExternalMappingBean) ((Button) e.getWrappedEvent().getSource()).getData();
				// A second reference to the same button data, used in OK to receive the
				// localization id before the bean is saved.
				ExternalMappingBean emBeanLocalizationUpdate = (ExternalMappingBean) ((Button) e.getWrappedEvent().getSource()).getData();
				String currentLabel = emBean.getLabel();			
				CustomFieldLocalizationPane locPane = new CustomFieldLocalizationPane(ctrl);
				locPane.init(emBean, currentLabel);

				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.localization"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, locPane) {

					public void OK() {
							
						// OK looks up the localization by code for this application. If it exists,
						// OK reuses its id and updates its messages. If not, OK creates it and
						// takes the id from the first returned message. In both cases, nothing is
						// written when the pane reports nothing updatable: the pane shows its
						// error and the dialog stays open.
						BeanList<I18nMessageBean> localization = locPane.getModifiedLanguages();
						String localization_code = locPane.getKey();

						LocalizationBean localizationBean = new LocalizationBean();
						localizationBean.setCode(localization_code);
						localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
						
						MdLocalization mdLoc = new MdLocalization();
						boolean keyExists = false;
						try {
							BeanList<LocalizationBean> messList = mdLoc.findLocalization(localizationBean);
							if (messList != null && !messList.isEmpty()) {
								keyExists = true;
								// Only the first match's id is kept when several localizations
								// share the code.
								localizationBean.setId(messList.get(0).getId());
							}
						} catch (ExceptionConsole e) {
							e.printStackTrace();
						}

						if (!keyExists) {
							try {
								//check if all updatable
								if(locPane.isUpdatable()) {
									BeanList<I18nMessageBean> bl = mdLoc.createLocalization(localizationBean, localization);
									I18nMessageBean b =bl.get(0);
									localizationBean.setId(b.getLocalization_id());
								}
								// se non si aggiorna niente non deve scatenare aggiornare il bean
								else 
									locPane.showErrorMessage(true);
								
							} catch (ExceptionConsole e) {
								e.printStackTrace();
								// If creation fails, OK returns before the bean is saved and the
								// dialog stays open.
								return;
							}
						} else {
							try {
								for (I18nMessageBean currentMessage : localization) {
									// Each message is stamped with the code before the update, so
									// every message targets the same localization.
									currentMessage.setLocalization_code(localization_code);
								}
								if(locPane.isUpdatable())
									mdLoc.updateLocalization(localizationBean, localization);
								// se non si aggiorna niente non deve scatenare aggiornare il bean
								else 
									locPane.showErrorMessage(true);
							} catch (ExceptionConsole e) {
								e.printStackTrace();
							}
						}
						//update label se sono stati modificati le localizzazioni
						if(locPane.isUpdatable()){
							emBeanLocalizationUpdate.setLocalization(localizationBean.getId());
							BeanList<ExternalMappingBean> toSave = new BeanList<ExternalMappingBean>();
							toSave.add(emBeanLocalizationUpdate);
							try {
								getModel().modifyBL(toSave);
							} catch (ExceptionConsole e) {
								e.printStackTrace();
								return;
							}
						

							close();
						}
					}

					public void KO() {
						close();
					}
				};

				md.setWidth(650);
				md.setHeight(300);
				md.setResizable(true);
				md.show();
				return;
			}
			
			
			if (command.equals(EVENT_LABEL_ATTRPERSON)) {
				int columnNumber = (colTableDes.indexOf("LABEL")) != null ? colTableDes.indexOf("LABEL") - 1 : -1;
				if (columnNumber < 0)
					return;
				int column = columnNumber;				
				ExternalMappingBean emBean = (ExternalMappingBean) ((Button) e.getWrappedEvent().getSource()).getData();
				// The system field table is loaded before it is shown so the user can pick from
				// it.
				SystemFieldTablePane systemTable = new SystemFieldTablePane(ctrl, new MdSystemField());
				systemTable.refresh();
				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.systemfield.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, systemTable) { //$NON-NLS-1$
					public void OK() {
						ExternalMappingBean bean = (ExternalMappingBean) systemTable.getSelectedBean();
						// The label becomes the selected system field's name, and the row is then
						// redrawn at its old index.
						emBean.setLabel(bean.getName());
						int rowNumber = getRowNumber(emBean);
						tableModel.deleteRow(emBean);
						tableModel.addRow(emBean, rowNumber);
						close();
					}

					public void KO() {
						close();
					}
				};

				md.setWidth(300);
				md.setHeight(600);
				md.setResizable(true);
				md.show();
				return;
			}
			// Move handling starts here. The row bean is located by matching its name with the
			// button's "ColumnName" property, as in checkProcessor.
			Button selectedButton = Button.class.cast(e.getSource());

			// taking the current object in the pane
			// and TODO the current items in the manipulate bean list
			ExternalMappingBean selectedFieldBean = null;
			BeanList<ExternalMappingBean> allFieldBeans = getAllBeans();
			for (ExternalMappingBean extMappingBean : allFieldBeans) {
				if (extMappingBean.getName().equals(selectedButton.get("ColumnName"))) {
					selectedFieldBean = extMappingBean;
					break;
				}
			}

			if (selectedFieldBean == null) {
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}
			// The bean's index in the current list is used both as its display row and as the base
			// for its new position.
			int position = allFieldBeans.indexOf(selectedFieldBean);

			// UP and Down handling
			if (!(command.equals(EVENT_MOVE_UP) || command.equals(EVENT_MOVE_DOWN))) {
				return;
			}
			if (command.equals(EVENT_MOVE_UP)) {
				// The top row cannot move up and the bottom row cannot move down, so both cases
				// return without changes.
				if (position == 0) {
					return;
				}
				allFieldBeans.remove(selectedFieldBean);
				// Only the moved bean gets a new position value, namely its new index. For
				// example, moving up from index 2 sets position 1 and inserts it at index 1.
				selectedFieldBean.setPosition(Long.valueOf(position - 1));
				allFieldBeans.add(position - 1, selectedFieldBean);
			} else if (command.equals(EVENT_MOVE_DOWN)) {
				if (position == allFieldBeans.size() - 1) {
					return;
				}
				allFieldBeans.remove(selectedFieldBean);
				selectedFieldBean.setPosition(Long.valueOf(position + 1));
				allFieldBeans.add(position + 1, selectedFieldBean);
			}
			// The table is reloaded from the reordered list, and the moved bean is selected again
			// so the user can keep moving it.
			tableModel.setCurrentRows(allFieldBeans);
			BeanList<ExternalMappingBean> select = new BeanList<ExternalMappingBean>();
			select.add(selectedFieldBean);

			setSelectedBeans(select);
		}
	};

	/**
	 * Gets the identifier row from parameter bean
	 * 
	 * @param emBean
	 * @return row number
	 */
	private int getRowNumber(ExternalMappingBean emBean) {
		// Returns the index of the first row whose id matches the bean. With no match, it returns
		// the row count, so a following addRow appends at the end.
		int rowNumber = 0;
		BeanList<ExternalMappingBean> emBeans = tableModel.getCurrentRows();
		for (ExternalMappingBean extMappingBean : emBeans) {
			if (extMappingBean.getId() == emBean.getId()) {
				return rowNumber;
			}
			rowNumber++;
		}
		return rowNumber;
	}
	
	/**
	 * Called when selection is changed in tree view
	 *  
	 */
	public void navigator_Select() {

	}
	
	@Override
	public void refresh() {
		// A refresh restarts the pane with no arguments.
		start(null, null);
	}

	public void init(AbstractBean ab) {
		// The bean is handed to the pane's model.
		imodel.init(ab);
	}

	@Override
	public void clear() {
		super.clear();
	}
	
	/**
	 * Each selected bean is modified in place: it is set visible and numbered from 0 in selection
	 * order. For example, three selected beans get positions 0, 1 and 2.
	 */
	@Override
	public BeanList<?> getSelectedBeans() {
		BeanList<ExternalMappingBean> extMappingBeanList =  (BeanList<ExternalMappingBean>) super.getSelectedBeans();
		BeanList<ExternalMappingBean> result = new BeanList<ExternalMappingBean>();
		int position = 0;
		for (int i = 0; i < extMappingBeanList.size(); i++){
			ExternalMappingBean extMappingBean = extMappingBeanList.get(i);
			extMappingBean.setVisible(1L);
			extMappingBean.setPosition((long) position++);
			result.add(extMappingBean);
		}
		return result;
	}
}
