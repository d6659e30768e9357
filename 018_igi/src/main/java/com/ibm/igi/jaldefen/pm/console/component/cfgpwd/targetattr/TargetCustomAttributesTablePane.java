/*
 * Lets a user edit the per-attribute settings of a password configuration's target custom
 * attributes, one PwdCfgAttrKeyBean per table row, through check boxes, move buttons and popups
 * for lookup, label, localization and default value. The renderer is built with checkProcessor and
 * actionProcessor. Those handlers find their row from the event source's "bean" property or by
 * matching its "ColumnName" property against attribute names, change the bean in place and usually
 * redraw it by deleting and re-adding the row at the same index. The button row commands go
 * through mainActionProcessor to named ctrl actions. The static InspectEdit flag records unsaved
 * changes: the constructor clears it, several edits set it, and it is checked before "annulla"
 * discards the pane. getAllBeans and getModifiedBeans convert default values through mdDefValue
 * into the form to be saved, while getOriginalBeans returns the rows unconverted.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.google.gwt.thirdparty.guava.common.base.Objects;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue.DefaultValueTextChangeListener;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue.DefaultValueUserFieldPane;
import com.ibm.igi.jaldefen.pm.console.component.setup.custom.SystemFieldTablePane;
import com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount.GestioneConfiguraPwd;
import com.ibm.igi.jaldefen.pm.console.ctrl.util.PwdCfgAttrKeyHelper;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue.MdAttributeDefaultValue;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSystemField;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.localization.component.LocalizationTabPane;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

/**
 * Typed on PwdCfgAttrKeyBean; the handlers cast rows taken from the table model back to that type,
 * so every row put in the model must be one.
 */
public class TargetCustomAttributesTablePane extends DefaultPMPaneTable<PwdCfgAttrKeyBean> 
{

	private static final long serialVersionUID = -4029981806281104285L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp"+"\n"+
	"5725-T18"+"\n"+
	"(C)Copyright Example Corp. 2014-2016."+"\n"+
	"US Government Users Restricted Rights - Use, duplication or"+"\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp."+"\n"+"\n";
	private static final String EVENT_SALVA = "salva";
	private static final String EVENT_MOVE_UP = "move_up";
	private static final String EVENT_MOVE_DOWN = "move_down";
	private static final String EVENT_VISIBLE = "visible";
	private static final String EVENT_EDITABLE = "editable";
	private static final String EVENT_ISREQUIRED = "isrequired";
	private static final String EVENT_LOCALIZATION = "localization";
	/**
	 * Same value as the literal action command given to discoverFromTargetButton, which is how
	 * mainActionProcessor recognises that button.
	 */
	private static final String EVENT_DISCOVER = "DISCOVER";

	protected static final String EVENT_LOOKUP_ADD = "lookup_add";
	protected static final String EVENT_LOOKUP_CLEAR = "lookup_clear";
	
	/**
	 * Same value as EVENT_LOCALIZATION; actionProcessor tests only this constant, so either name
	 * reaches the localization popup.
	 */
	protected static final String EVENT_LABEL_LOCALIZATION = "localization";
	protected static final String EVENT_LABEL_ATTRPERSON = "attr_person";	
	 
	protected static final String EVENT_DEFAULTVALUE_CHECK = "defaultValue_check";
    protected static final String EVENT_DEFAULTVALUE_USER_FIELD = "defaultValue_userfield";
	protected static final String EVENT_DEFAULTVALUE_ADD = "defaultValue_add";
	protected static final String EVENT_DEFAULTVALUE_CLEAR = "defaultValue_clear";
	
	protected static final String EVENT_KEEP_ALIGN = "keep_align";
	protected static final String EVENT_MULTIVALUE = "multivalue";
	
	/**
	 * Runs the named pane actions; mainctrl is used only when a cancel is confirmed, to go back to
	 * the account pane.
	 */
	private Ctrl ctrl;
	private GestioneConfiguraPwd mainctrl;
	/**
	 * Column order defines positions; each handler computes its column as indexOf(name) - 1 and
	 * stops when that is negative, so it goes on only for a name that resolves to a value above
	 * zero.
	 */
	private PMTableColumns colTableDes;
	private IdeasTableModel tableModel;
	private TargetCustomAttributesTableCellRenderer renderer;

	/**
	 * Holds whether InspectEdit's flag was set when the localization popup opened, so the popup
	 * can clear the flag while open and restore it on close.
	 */
	private boolean hasEdits = false;
	private Button discoverFromTargetButton;

	/**
	 * One instance shared by the renderer, the text change listener, the user field popup and the
	 * save-time conversion, so all of them work on the same list loaded by initList.
	 */
	private MdAttributeDefaultValue mdDefValue = new MdAttributeDefaultValue();
	
	/**
	 * Text that the default value field held when the user field popup was opened; that popup's OK
	 * puts it in front of the generated fragment.
	 */
	public String initialDefVal = null;
	
	/**
	 * Builds the button row, the columns and the table, then clears the shared edit flag. The
	 * three listener fields are instance initialisers, which run right after super(model) and
	 * before this body, so they are already set when the buttons and renderer receive them.
	 */
	public TargetCustomAttributesTablePane(Ctrl ctrl, IModel model,GestioneConfiguraPwd mainctrl)
	{
		super(model);
		this.ctrl = ctrl;
		this.mainctrl = mainctrl;
		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand(EVENT_SALVA);
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setToolTipText(Messages.getCommonString("button.tooltip.save"));
		addButton(btnSalva, true);

		Button btnCancel = new Button();
		btnCancel.setText(Messages.getCommonString("button.annulla"));
		btnCancel.setActionCommand("annulla");
		btnCancel.addActionListener(mainActionProcessor);
		btnCancel.setToolTipText(Messages.getCommonString("button.tooltip.annulla"));
		addButton(btnCancel, true);

		discoverFromTargetButton = new Button();
		discoverFromTargetButton.setText(Messages.getString("button.discoverattrpermmaping"));
		discoverFromTargetButton.setActionCommand("DISCOVER");
		discoverFromTargetButton.addActionListener(mainActionProcessor);
		discoverFromTargetButton.setToolTipText(Messages.getString("button.discoverattrpermmaping"));
		discoverFromTargetButton.setStyleName("Icon-Button-TextOnly");
		discoverFromTargetButton.setEnabled(true);
		addButton(discoverFromTargetButton, true);

		
		rightButtonRow.setExpandRatio(btnSalva, 1);
		rightButtonRow.setSpacing(true);
	
		setBottonRow(mainActionProcessor,100, true);

		setMainScreen(null,new Extent(1));
		// nome colonne della tabella
		colTableDes = new PMTableColumns();
		colTableDes.addColumn("REQUIRED", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("VISIBLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("EDITABLE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("POSITION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("MULTIVALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("LOOKUP", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("UIRENDERING", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("COLUMNSIZE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("DEFAULTVALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTableDes.addColumn("KEEPALIGN", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		// Built from the finished column list, after every addColumn call above.
		tableModel = new IdeasTableModel(colTableDes);
		
		// The same mdDefValue goes to the renderer and to the text change listener, so typed
		// default values and the default value popups below act on one object.
		renderer = new TargetCustomAttributesTableCellRenderer(actionProcessor, checkProcessor,
				new DefaultValueTextChangeListener(mdDefValue, tableModel), mdDefValue);
		
		setTable(tableModel,SelectionBehavior.CHECKBOX_SELECTION,renderer,null);
		navigationTable.addStyleName ("autoscroll");
		setColumnExpandRatio("DEFAULTVALUE", 3);
		setColumnExpandRatio("LOOKUP", 3);
		setColumnExpandRatio("UIRENDERING", 3);
		setEnableSorting(false);
		disabilitaRicerca();
		removeNavigationRow();
		// Loads mdDefValue's list once for this pane, before any handler or conversion uses it.
		mdDefValue.initList();
		setAddInSameTable(true);
		// A new pane starts with no pending changes, so "annulla" shows no warning until something
		// sets the flag again.
		InspectEdit.setEdit(false);
	}

	/**
	 * Handles the row check boxes. It finds the row by comparing each bean's name with the box's
	 * "ColumnName" property in getOriginalBeans and updates that bean in place, without redrawing
	 * the row or setting the edit flag.
	 */
	ActionListener checkProcessor = new ActionListener() {
		private static final long serialVersionUID = -588911871264162286L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Determines which CheckBox was clicked
			CheckBox selectedCb = CheckBox.class.cast(e.getSource());
			String command = e.getActionCommand();
			PwdCfgAttrKeyBean selectedFieldBean = null;

			BeanList<PwdCfgAttrKeyBean> allFieldBeans = getOriginalBeans();

			for (PwdCfgAttrKeyBean attrKeygBean : allFieldBeans) {
				// The first match wins, so with duplicate attribute names the earliest row is the
				// one changed.
				if (attrKeygBean.getName().equals(selectedCb.get("ColumnName"))) {
					selectedFieldBean = attrKeygBean;
					break;
				}
			}

			// A box whose name matches no row gets a message and changes nothing.
			if (selectedFieldBean == null) {
				Util.showMessageDialog(Messages.getString("pane.column.notselected"));
				return;
			}
			  if (command.equals(EVENT_VISIBLE))
				{
		            boolean isSelected = selectedCb.isSelected();
		            // Flags are stored as the numbers 1 or 0; this branch returns so none of the
		            // later tests run.
		            selectedFieldBean.setVisible(isSelected ? 1L : 0L);
		            return;
				}
			  else if (command.equals(EVENT_EDITABLE))
				{
				  boolean isSelected = selectedCb.isSelected();
				  selectedFieldBean.setEditable(isSelected ? 1L : 0L);
				}
			  // Not chained to the branches above, but an editable command matches none of the
			  // later tests, so each command still changes only one field.
			  if (command.equals(EVENT_MULTIVALUE))
 				{
 		            boolean isSelected = selectedCb.isSelected();
 		            // Multivalue is kept as the text "1" or "0" in attr2; checkMultiValue parses
 		            // it back into a boolean.
 		            String isMultivalue=isSelected?String.valueOf(1L):String.valueOf(0L);
 		            selectedFieldBean.setAttr2(isMultivalue);
 				}
			  
			  if (command.equals(EVENT_ISREQUIRED))
				{
		            // Required is coded from the box's state: selected and enabled gives 2,
		            // selected but disabled gives 1, cleared and enabled gives 0. A cleared,
		            // disabled box leaves the stored value as it was.
		            boolean isSelected = selectedCb.isSelected();
		            boolean isEditable = selectedCb.isEnabled();
		            if(isSelected&&isEditable)
		            	selectedFieldBean.setRequired(2L);
		            
		            if(isSelected&&!isEditable)
		            	selectedFieldBean.setRequired(1L);
		            
		            if(!isSelected&&isEditable)
		            	selectedFieldBean.setRequired(0L);
				}
				
		}
	};

	/**
	 * Routes the button row commands: "aggiungi", "cancella", EVENT_SALVA and EVENT_DISCOVER each
	 * run one named ctrl action, while "annulla" is handled here.
	 */
	ActionListener mainActionProcessor = new ActionListener() 
	{	
		private static final long serialVersionUID = 8994995417273299781L;
		public void actionPerformed(ActionListener.ActionEvent e) 
		{
			String command = e.getActionCommand();
			if (command.equals("aggiungi"))
			{
				ctrl.execute("TargetCustomAttributesTablePane_Add");
			}
			if (command.equals("cancella"))
			{
				ctrl.execute("TargetCustomAttributesTablePane_Remove");
			}
			if (command.equals(EVENT_SALVA))
			{
				ctrl.execute("TargetCustomAttributesTablePane_Save");
			}

			if (command.equals("annulla"))
			{
				// The confirmation appears only when the shared edit flag shows unsaved changes;
				// with no changes this command does nothing here.
				if (InspectEdit.checkEdit())
				{

					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg)
					{

						@Override
						public void OK()
						{
							// Confirming hands control back to mainctrl's account pane and clears
							// the flag, so the discarded edits no longer count as pending.
							mainctrl.ConfigAccountPane_Select();
							InspectEdit.setEdit(false);							
							close();
						}

						@Override
						public void KO()
						{
								close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
					
				}

			}

			if (command.equals(EVENT_DISCOVER))
			{
				ctrl.execute("TargetCustomAttributesTablePane_DiscoverFromTarget");
			}
		}
	};
	
	/**
	 * Holds the open localization popup so that its KO handler can pass itself to
	 * implementationKO.
	 */
	MD2 mdMain;
	
	/**
	 * Handles the row widgets other than the plain check boxes. Most branches get the row index
	 * from the source's "bean", check the target column exists, act on that bean and redraw by
	 * deleting and re-adding the row at the same index.
	 */
	ActionListener actionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = 1324172028109671754L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) 
		{
			String command = e.getActionCommand();

			if (command.equals(EVENT_LOOKUP_ADD))
			{				
				// getRowNumber gives -1 when the source carries no bean from the current rows,
				// which ends the handler.
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;
				int columnNumber = -1;
				if (colTableDes.indexOf("LOOKUP")!=null) 
				{ 
					columnNumber = colTableDes.indexOf("LOOKUP") - 1;
				}

				if (columnNumber < 0)
					return;
				int column = columnNumber;			
				
				System.out.println("####### Lookup widget CLICK>>>>");
				final AccountLookupOptionsPopup lookupOptionsPopup = new AccountLookupOptionsPopup();
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);
				
				// Taken before the popup is initialised with the bean, so KO can restore both
				// fields and OK can tell whether the lookup text changed.
				final String lookupBackup = emBean.getLookup();
				final Long lookupTypeBackup = emBean.getLookupType();
				
				// set the initial value for the popup 
				lookupOptionsPopup.init(emBean);
				
				@SuppressWarnings("serial")
				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.lookup.options"), 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,  lookupOptionsPopup) 
						{					
					@Override
					public void OK()
					{
						// retrieve the Bean from the popup and refresh the table
						PwdCfgAttrKeyBean emBean = lookupOptionsPopup.getPwdCfgAttrKeyBean();
						
						// With neither a data lookup type nor any lookup text, the lookup type is
						// cleared as well.
						if (emBean.getDataLookupType() == null && (emBean.getLookup() == null || emBean.getLookup().equals(""))) {
							emBean.setLookupType(null);
						}
						
						 Long dataLUType =  emBean.getDataLookupType();
						
						 if(dataLUType != null) // This means that a lookup object has been chosen
						 {
							 emBean.setLookup(lookupBackup); // The Lookup field keeps its original value
						 }
						 						 
						 // Whenever the lookup is changed,
						 // the default values is reset
						boolean isLookupChanged = !Objects.equal(lookupBackup, emBean.getLookup());
						if (isLookupChanged) {
							emBean.setDefaultValue("");
						}
						
						// Deleting and re-adding at the same index makes the table redraw the
						// changed bean in place.
						tableModel.deleteRow(rowNumber);
						tableModel.addRow(emBean, rowNumber);
						close();
						
						InspectEdit.setEdit(true);
					}

					@Override
					public void KO()
					{
						PwdCfgAttrKeyBean emBean = lookupOptionsPopup.getPwdCfgAttrKeyBean();
						
						// Cancelling puts back the values taken before the popup opened, undoing
						// any change the popup made to the bean.
						emBean.setLookupType(lookupTypeBackup);
						emBean.setLookup(lookupBackup);
						
						close();
						
						return;
					}
				};
				md.setWidth(320);
				md.setHeight(200);	
				md.setResizable(true);
				md.show();
				return;
			}	
			
			if (command.equals(EVENT_LOOKUP_CLEAR))
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;
				int columnNumber = -1;
				if (colTableDes.indexOf("LOOKUP")!=null) 
				{ 
					columnNumber = colTableDes.indexOf("LOOKUP") - 1;
				}

				if (columnNumber < 0)
					return;
				
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);
				
				// Each field that had a value is emptied and sets the edit flag; clearing a row
				// with nothing set leaves the flag as it was.
				if (emBean.getDefaultValue() != null && !emBean.getDefaultValue().isEmpty()) {
					emBean.setDefaultValue("");
					InspectEdit.setEdit(true);
				}
				if (emBean.getLookup() != null) {
					emBean.setLookup(null);
					InspectEdit.setEdit(true);
				}
				if (emBean.getLookupType() != null) {
					emBean.setLookupType(null);
					InspectEdit.setEdit(true);
				}
				
				tableModel.deleteRow(rowNumber);
				tableModel.addRow(emBean, rowNumber);
				return;
			}	
			
			
			// Lets the user pick a system field whose name becomes the row's label. The check
			// below uses the "LABEL" column name, so the branch goes on only when colTableDes
			// resolves that name to a value above zero.
			if (command.equals(EVENT_LABEL_ATTRPERSON))
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;
				int columnNumber = -1;
				if (colTableDes.indexOf("LABEL")!=null) 
				{ 
					columnNumber = colTableDes.indexOf("LABEL") - 1;
				}

				if (columnNumber < 0)
					return;
				
				int column = columnNumber;
				
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);

				final SystemFieldTablePane systemTable = new SystemFieldTablePane(ctrl, new MdSystemField());
				systemTable.refresh();

				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.systemfield.add"), 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,  systemTable) 
				{
					private static final long serialVersionUID = 5239242301102740055L;

					@Override
					public void OK()
					{
						// The system field table's selected bean is cast to PwdCfgAttrKeyBean, and
						// only its name is used.
						PwdCfgAttrKeyBean bean = (PwdCfgAttrKeyBean) systemTable.getSelectedBean();
						emBean.setLabel(bean.getName());
						tableModel.deleteRow(rowNumber);
						tableModel.addRow(emBean, rowNumber);
						close();
						
						return;
					}

					@Override
					public void KO()
					{
						close();
						return;
					}
				};
				md.setWidth(300);
				md.setHeight(600);	
				md.setResizable(true);
				md.show(); 
				return;
			}	
			
			// Opens a tab pane of translated labels for the row and, on OK, stores them and saves
			// the row at once through the model, apart from the button row's save command.
			if (command.equals(EVENT_LABEL_LOCALIZATION)) 
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;
				int columnNumber = -1;
				if (colTableDes.indexOf("NAME")!=null) 
				{ 
					columnNumber = colTableDes.indexOf("NAME") - 1;
				}

				if (columnNumber < 0)
					return;
				
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				// The label the renderer shows in the NAME cell is the base of the localization
				// code.
				final String currentLabel = (String) renderer.getValueAt("NAME", bl.get(rowNumber));
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);
				// The same object as emBean, taken again from the same row.
				final PwdCfgAttrKeyBean emBeanLocalizationUpdate = (PwdCfgAttrKeyBean) bl.get(rowNumber);

				MdLocalization mdLocalization = new MdLocalization();

				BeanList<I18nMessageBean> messages = new BeanList<I18nMessageBean>();
				BeanList<LocalizationBean> localizations = new BeanList<LocalizationBean>();

				// Existing translations are loaded only when the row already has a localization
				// id, looked up by attr1 when it is set and by the shown label otherwise. A lookup
				// failure is logged and the pane opens empty.
				if(emBean.getLocalization()!=null)
				{
					try 
					{
						LocalizationBean localizationBean = new LocalizationBean();

						if(emBean.getAttr1()!=null && !emBean.getAttr1().isEmpty())
							localizationBean.setCode(emBean.getAttr1());
						else
							localizationBean.setCode(currentLabel);

						localizations = mdLocalization.findLocalization(localizationBean);
						messages = mdLocalization.findAllLocalizedMessages(localizationBean);
					}

					catch (ExceptionConsole e1) 
					{
						LogConsole.getLogger().error(e1);
					}
				}

				LocalizationTabPane locPane = new LocalizationTabPane(ctrl, Messages.getString("table.header.column.LABEL"));
				locPane.init(messages);

				// The global edit flag is cleared while the popup is open and its earlier state
				// kept in hasEdits, so close can put it back.
				hasEdits = false;
				if(InspectEdit.checkEdit())
				{
					hasEdits = true;
					InspectEdit.setEdit(false);
				}

				mdMain = new MD2(Messages.getString("setup.customtable.attribute.localization"), 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,  locPane) 
				{
					public void OK()
					{
						BeanList<I18nMessageBean> localization = locPane.getModifiedLanguages();

						String localization_code = currentLabel;
						if(localization_code==null)
							localization_code = "" + System.currentTimeMillis();


						LocalizationBean localizationBean = new LocalizationBean();
						// The code is the row's pwdCfg_id followed by the label, or by the current
						// time in milliseconds when there is no label; id 12 and label "dept" give
						// "12dept".
						localizationBean.setCode(emBean.getPwdCfg_id() + localization_code);
						localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);

						MdLocalization mdLoc = new MdLocalization();

						boolean keyExists = false;

						try {
							// A localization already stored under the code is reused by taking its
							// id; a failed search is logged and handled as not found.
							BeanList<LocalizationBean> messList = mdLoc.findLocalization(localizationBean);
							if(messList!=null && !messList.isEmpty())
							{
								keyExists = true;
								localizationBean.setId(messList.get(0).getId());
							}

						} 
						catch (ExceptionConsole e1) 
						{
							LogConsole.getLogger().error(e1);
						}

						if(!keyExists)
						{
							try 
							{
								// A new localization takes its id from the first returned message.
								// A failure is shown and OK returns, leaving the popup open and
								// the row unchanged.
								BeanList<I18nMessageBean> bl = mdLoc.createLocalization(localizationBean, localization);
								I18nMessageBean b = bl.get(0);
								localizationBean.setId(b.getLocalization_id());
							} 
							catch (ExceptionConsole e2) 
							{
								LogConsole.getLogger().error(e2);
								Util.showExceptionDialog(e2);
								return;
							}
						}
						else
						{
							try 
							{
								// For an existing localization each message is given
								// localization_code, the label part only, before the update; a
								// failed update is just logged and the row is still saved.
								for(I18nMessageBean currentMessage:localization)
									currentMessage.setLocalization_code(localization_code);

								mdLoc.updateLocalization(localizationBean, localization);
							} 
							catch (ExceptionConsole e2) 
							{
								LogConsole.getLogger().error(e2);
								e2.printStackTrace();
							}
						}

						// The row gets the localization id and the full code in attr1, which a
						// later opening uses to find these messages, and is saved at once with
						// modifyBL; a save failure is only logged.
						emBeanLocalizationUpdate.setLocalization(localizationBean.getId());
						emBeanLocalizationUpdate.setAttr1(emBean.getPwdCfg_id() + localization_code);
						BeanList<PwdCfgAttrKeyBean> toSave = new BeanList<PwdCfgAttrKeyBean>();
						toSave.add(emBeanLocalizationUpdate);
						try {
							getModel().modifyBL(toSave);
						} catch (ExceptionConsole e2) {
							LogConsole.getLogger().error(e2);
						}

						close();

						if(hasEdits)
							InspectEdit.setEdit(true);
					}

					@Override
					public void KO() 

					{
						implementationKO(mdMain);
					}

					// Every way of closing, OK included, restores the edit flag when it was set
					// before the popup opened.
					@Override
					public void close()
					{
						if(hasEdits)
							InspectEdit.setEdit(true);

						super.close();
					}
				};

				mdMain.setWidth(700);
				mdMain.setHeight(450);	
				mdMain.setResizable(true);
				mdMain.show();
				return;
			}
			
			if  (command.equals(EVENT_MOVE_UP) || command.equals(EVENT_MOVE_DOWN))
			{
				// Finds the row by the button's "ColumnName" in getOriginalBeans, moves it one
				// place in that list, persists the move, then shows that list as the table rows.
				Button selectedButton = Button.class.cast(e.getSource());

				PwdCfgAttrKeyBean selectedFieldBean = null;

				BeanList<PwdCfgAttrKeyBean> allFieldBeans = getOriginalBeans(); 

				for (PwdCfgAttrKeyBean attrKeyBean : allFieldBeans) {
					if (attrKeyBean.getName().equals(selectedButton.get("ColumnName"))) {
						selectedFieldBean = attrKeyBean;
						break;
					}
				}

				// non trovato
				if (selectedFieldBean == null) {
					Util.showMessageDialog(Messages.getString("pane.column.notselected"));
					return;
				}

				// Example with five rows: moving up from index 2 removes the bean and inserts it
				// at 1; moving up from 0 or down from 4 returns at once.
				int position = allFieldBeans.indexOf(selectedFieldBean);
				boolean up = false;

				if (command.equals(EVENT_MOVE_UP)) {
					// For moving up, we have to check that the selected column is not first one (position == 0)
					if (position == 0) {
						return;
					}
					allFieldBeans.remove(selectedFieldBean);
					allFieldBeans.add(position-1, selectedFieldBean);
					up = true;
				}
				else if (command.equals(EVENT_MOVE_DOWN)) {
					// For moving down, we have to check that the selected column is not last one (position == allFieldBeans.size() - 1)
					if (position == (allFieldBeans.size()-1)) {
						return;
					}
					allFieldBeans.remove(selectedFieldBean);
					allFieldBeans.add(position+1, selectedFieldBean);
					
					up = false;
				}

				// The model persists the move first, and then the table shows the new order. A
				// failed persist is logged and shown, and the table is not updated.
				if (getModel() != null && getModel() instanceof MdTargetCustomAttributes) 
				{
					try 
					{
						((MdTargetCustomAttributes) getModel()).move(selectedFieldBean, up);
					} 
					catch (ExceptionConsole e1) 
					{
						LogConsole.getLogger().error(e1);
						e1.printStackTrace();
						Util.showExceptionDialog(e1);
						return;
					}
				}	
				// The order shown is the unconverted list from getOriginalBeans; with a model that
				// is not MdTargetCustomAttributes the move is not persisted here.
				tableModel.setCurrentRows(allFieldBeans);
			}
			else if (command.equals(EVENT_DEFAULTVALUE_USER_FIELD))	{
				
				try 
				{
					if (e.getSource() != null) {
						
						// The text field is expected as the first component of the button's parent
						// layout; its current text is kept in initialDefVal for OK.
						HorizontalLayout lay = ((HorizontalLayout)((Button)e.getSource()).getParent());
						
						TextField tf = (TextField)lay.getComponent(0);
						if (tf != null) {
							initialDefVal = tf.getText();
						}
					}
					
					int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;

				int columnNumber = -1;
				if (colTableDes.indexOf("DEFAULTVALUE") != null) {
					columnNumber = colTableDes.indexOf("DEFAULTVALUE") - 1;
				}

				if (columnNumber < 0)
					return;
				
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);

				DefaultValueUserFieldPane userFieldPane = new DefaultValueUserFieldPane(mdDefValue);
				userFieldPane.refresh();

				MD2 md = new MD2(Messages.getString("setup.customtable.attribute.defaultvalue.userfield.title"),
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, userFieldPane) {
					@Override
					public void OK() {
						// Non-empty starting text goes through getStringIfIsToBeConverted before
						// the new fragment is added to it.
						if (initialDefVal !=null && !initialDefVal.equals("")) {
							initialDefVal = mdDefValue.getStringIfIsToBeConverted(initialDefVal);
						}
						
						BeanList userField = userFieldPane.getSelectedField();
						
						// A null result means no fragment was built, and then the edit flag stays
						// as it was.
						String message = mdDefValue.createDefaultValueString(userField);
						
						if (message != null) {
							InspectEdit.setEdit(true);
						}
						
						// With an existing default the result is the starting text followed by the
						// fragment, null parts taken as empty: start "abc" and fragment "X" give
						// "abcX". With no default the fragment alone is stored, even when it is
						// null.
						if (emBean.getDefaultValue() != null) {
							emBean.setDefaultValue((initialDefVal != null ? initialDefVal : "") + (message != null ? message : ""));
						} else {
							emBean.setDefaultValue(message);
						}
						
						tableModel.deleteRow(rowNumber);
						tableModel.addRow(emBean, rowNumber);
						close();

						return;
					}
				};
				md.setWidth(650);
				md.setHeight(500);	
				md.setResizable(true);
				md.show(); 
				return;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			else if (command.equals(EVENT_DEFAULTVALUE_ADD))
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;

				int columnNumber = -1;
				if (colTableDes.indexOf("DEFAULTVALUE") != null) {
					columnNumber = colTableDes.indexOf("DEFAULTVALUE") - 1;
				}

				if (columnNumber < 0)
					return;
				
				final int column = columnNumber;

				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);

				// The multivalue flag decides whether the values table allows several selections.
				boolean isMultiValue = checkMultiValue(emBean);
				
				boolean isLookupSet = mdDefValue.isLookupSet(emBean);
				
				if (!isLookupSet) {
					Util.showMessageDialog(Messages.getString("cfgpwd.account.attributes.default.lookup.notset"));
					return;
				}
				
				MdValuesLookup mdLookup = new MdValuesLookup();
				mdLookup.setSearchFromUI();
				
     			LookupValuesTable valuesTable = new LookupValuesTable(null, mdLookup);
     			valuesTable.setStyleName("lookup-values-list");
     			valuesTable.removeAllTableButtons();
   	            valuesTable.setSelezioneMultipla(isMultiValue);
        		// The values table is loaded from the row's lookup through PwdCfgAttrKeyHelper
        		// before the empty check below.
        		RightsLookupBean initBean = getRightsLookupBean(emBean);
        		valuesTable.init(initBean);
    			valuesTable.refresh();
    			BeanList<RightsLookupBean> rbl = valuesTable.getAllBeans();
    			
    			if (rbl == null || rbl.isEmpty()) {
    				
    				Util.showMessageDialog(Messages.getString("cfgpwd.account.attributes.default.lookup.novalue"));
					return;
    				
    			} else {
					MD2 md = new MD2(Messages.getString("servizi.attributi.lookuptable.titolo"),
							MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, valuesTable) {
						@Override
						public void OK() {
							BeanList<RightsLookupBean> sb = valuesTable.getSelectedBeans();
							if (sb != null && !sb.isEmpty()) {
								
								// Selected internal values are joined with commas and no spaces:
								// "A", "B" and "C" give "A,B,C"; a single selection is stored
								// alone.
								int size = sb.size();
								StringBuilder builder = new StringBuilder();
								for (int i = 0 ; i < size; i++) {
									builder.append(sb.get(i).getInternalValue());
									if (i < size - 1) {
										builder.append(",");
									}
								}
								
								String newDefaultValue = builder.toString();
								 
								emBean.setDefaultValue(newDefaultValue);
								tableModel.deleteRow(rowNumber);
								tableModel.addRow(emBean, rowNumber);
								
								InspectEdit.setEdit(true);
								close();
								
							}
							else Util.showMessageDialog(Messages.getString("servizi.attributi.lookup.notSelected"));		
							return;
						}

						@Override
						public void KO() {
							close();
						}
					};
					md.setWidth(650);
					md.setHeight(500);	
					md.setResizable(true);
					md.show(); 
					return;
    			}
			}
			else if (command.equals(EVENT_DEFAULTVALUE_CLEAR))
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;

				int columnNumber = -1;
				if (colTableDes.indexOf("DEFAULTVALUE") != null) {
					columnNumber = colTableDes.indexOf("DEFAULTVALUE") - 1;
				}

				if (columnNumber < 0)
					return;

				// Sets the default to null and redraws the row; the edit flag is not touched in
				// this branch.
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				final PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) bl.get(rowNumber);

				emBean.setDefaultValue(null);				
				tableModel.deleteRow(rowNumber);
				tableModel.addRow(emBean, rowNumber);
			}
			// A separate if after the else-if chain above. Ticking keep align makes the attribute
			// not editable, and unticking makes it editable again, so the two flags are set as
			// opposites.
			if (command.equals(EVENT_KEEP_ALIGN))
			{				
				int rowNumber = getRowNumber(e);
				if (rowNumber < 0)
					return;

				int columnNumber = -1;
				if (colTableDes.indexOf("KEEPALIGN") != null) {
					columnNumber = colTableDes.indexOf("KEEPALIGN") - 1;
				}

				if (columnNumber < 0)
					return;
				
				BeanList<AbstractBean> bl = tableModel.getCurrentRows();
				// The bean comes straight from the check box's "bean" property, the same bean
				// getRowNumber located.
				PwdCfgAttrKeyBean emBean = (PwdCfgAttrKeyBean) getActionBean(e);
				
				final CheckBox ck = (CheckBox) e.getSource();
				if (ck.isSelected()) {
					emBean.setEditable(0L); // NOT EDITABLE
					emBean.setKeepAlign(1L); // KeepAlign -> true			
				} else { 
					emBean.setKeepAlign(0L); // KeepAlign -> false
					emBean.setEditable(1L); // EDITABLE
				}

				tableModel.deleteRow(rowNumber);
				tableModel.addRow(emBean, rowNumber);
			}
		}
		
	};

	/**
	 * Index of the event source's "bean" within the table's current rows; -1 when the source is
	 * neither a Button nor a CheckBox or its bean is not among those rows.
	 */
	private int getRowNumber(ActionListener.ActionEvent e) {
		return tableModel.getCurrentRows().indexOf(getActionBean(e));
	}

	private Object getActionBean(ActionListener.ActionEvent e) {
		Component c = (Component) e.getSource();
		if (c instanceof Button) {
			return ((Button) c).get("bean");
		}

		if (c instanceof CheckBox) {
			return ((CheckBox) c).get("bean");
		}

		return null;
	}
	
	public void navigator_Select()
	{
		// non gestito
	}

	/*
	 * Esegue la query senza avvalorare alcun campo
	 */
	@Override
	public void refresh() 
	{
		start(null, null);
	}
	
	public void init(AbstractBean ab) 
	{

		// Only forwards the bean to the model's init; nothing is drawn here.
		imodel.init(ab);
	}

	@Override
	public void clear()	{
		super.clear();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<?> getSelectedBeans()
	{
		// Only narrows the element type of the list the base class returns.
		BeanList<PwdCfgAttrKeyBean> list = (BeanList<PwdCfgAttrKeyBean>) super.getSelectedBeans();
		return list;
	}

	public void setBtnDiscoverFromTargetEnable(boolean flag)
	{
		discoverFromTargetButton.setEnabled(flag);
	}
	
	@Override
	public BeanList getAllBeans()
	{
		// Returns all rows with each non-empty default value converted to its stored form,
		// changing the beans in place. A row with a lookup gets the lookup's internal value, any
		// other row the result of getDefaultValueToSave. If the lookup conversion throws, the
		// error is logged and shown and the default becomes null.
		BeanList<PwdCfgAttrKeyBean> list = super.getAllBeans();
		for(PwdCfgAttrKeyBean pwdCfgAttrKeyBean:list)
		{
			String expression = pwdCfgAttrKeyBean.getDefaultValue();
			String newDefault = null;
			if (expression != null && !expression.isEmpty()) {
				if (mdDefValue.isLookupSet(pwdCfgAttrKeyBean)) {
					try {
						newDefault = mdDefValue.getDefaultInternalValue(pwdCfgAttrKeyBean);
					} catch (ExceptionConsole e) {
						logger.error(e);
						Util.showExceptionDialog(e);
					}
				} else {
					newDefault = mdDefValue.getDefaultValueToSave(expression);
				}
				pwdCfgAttrKeyBean.setDefaultValue(newDefault);
			}
		}
		return (BeanList)list;
	}

	@Override
	public BeanList getModifiedBeans()
	{
		// Same conversion as getAllBeans, applied only to the rows the base class reports as
		// modified.
		BeanList<PwdCfgAttrKeyBean> list = super.getModifiedBeans();
		for(PwdCfgAttrKeyBean pwdCfgAttrKeyBean:list)
		{
			String expression = pwdCfgAttrKeyBean.getDefaultValue();
			String newDefault = null;
			if (expression != null && !expression.isEmpty()) {
				if (mdDefValue.isLookupSet(pwdCfgAttrKeyBean)) {
					try {
						newDefault = mdDefValue.getDefaultInternalValue(pwdCfgAttrKeyBean);
					} catch (ExceptionConsole e) {
						logger.error(e);
						Util.showExceptionDialog(e);
					}
				} else {
					newDefault = mdDefValue.getDefaultValueToSave(expression);
				}
				pwdCfgAttrKeyBean.setDefaultValue(newDefault);
			}
		}
		return (BeanList)list;
	}
	
	/**
	 * The base class rows without the default value conversion; the check box and move handlers
	 * search this list by attribute name.
	 */
	public BeanList getOriginalBeans()
	{
		return super.getAllBeans();
	}
	
	/**
	 * This method returns the rights lookuBean from the passed pwdCfgAttrKeyBean
	 */
	private RightsLookupBean getRightsLookupBean(PwdCfgAttrKeyBean attrKeyBean) {
		// Uses a new helper on each call to build the RightsLookupBean that loads the lookup
		// values table.
		PwdCfgAttrKeyHelper helper = new PwdCfgAttrKeyHelper();
		return helper.getRightsLookupBean(attrKeyBean);
	}
	
	/**
	 * Reads the text stored in attr2 by the multivalue check box: "1" gives true, "0" or null
	 * gives false, and text that is not a number is logged and gives false.
	 */
	private boolean checkMultiValue(PwdCfgAttrKeyBean bean) {
		boolean isMultiValued = false;
		
		if (bean.getAttr2() != null) {
			
			Long multi = null;
			try {
				multi = Long.valueOf(bean.getAttr2());
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" + e);
				return false;
			}
		
			isMultiValued = multi!= null && multi.equals(1L);
		}
		
		return isMultiValued;
	}

}
