/*
 * Manages a table of simple name/description records of one bean class, above a search form with
 * name and description fields. The constructor builds the form and the buttons, picks a cell
 * renderer by bean class and view-only mode, and installs a two-column table with checkbox
 * multi-selection. A single listener dispatches each button command. Search fills the bean given
 * to init with LIKE filters. Add inserts a blank row of the same class at the top. Delete removes
 * the selected rows, asking first for functionality types. Save persists the modified rows. Cancel
 * asks for confirmation when cells were edited. init must be called before search, add or delete,
 * because they all read the stored bean.
 */
package com.ibm.igi.jaldefen.pm.utility.component.type;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.bean.ResourceFamilyBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.Iterator;

/**
 * The Class TypeManagePane.
 */
public class TypeManagePane extends DefaultPMPaneTable {
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** the serial version UID */
	private static final long serialVersionUID = 3017949000695277328L;

	/** The name field. */
	private TextField fieldName;
	
	/** The description field. */
	private TextField fieldDescription;

	/** The cntrl. */
	private final Ctrl ctrl;
	
	/** The model. */
	private final IModel model;
	
	/** The table model. */
	private final IdeasTableModel tableModel;

	/** The bean. */
	private AbstractBean bean;
	
	/** The enable save button flag. */
	private boolean enableBtnSave;
	
	/** the viewOnly flag */
	private boolean viewOnly = false; 
	
	/**
	 * Instantiates a new type manage pane.
	 *
	 * @param ctrl the cntrl
	 * @param model the model
	 * @param itemType the class managed
	 */
	public TypeManagePane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType) {		
		// The short form adds no extra save or cancel buttons and leaves the table editable.
		this(ctrl, model, false, itemType, false);
	}
	
	/**
	 * Instantiates a new type manage pane.
	 *
	 * @param ctrl the cntrl
	 * @param model the model
	 * @param enableBtnSave - the enable button save flag
	 * @param itemType the class managed
	 * @param viewOnly - the view only flag
	 */
	public TypeManagePane(Ctrl ctrl, IModel model, boolean enableBtnSave, Class<? extends AbstractBean> itemType, boolean viewOnly) {		
		// The raw Class cast passes the wildcard-typed class to the superclass constructor.
		super(model,(Class) itemType);
		this.ctrl=ctrl;
		this.model=model;
		this.enableBtnSave = enableBtnSave;
		this.viewOnly = viewOnly;
		
        setCancelButtonVisible(true);
		
		// The extra buttons send "salva" and "annulla" to mainActionProcessor. That field
		// initializer has already run, because instance initializers run right after the super
		// call and before the rest of this body.
		if (this.enableBtnSave){
			Button btnSalva=new Button();
			btnSalva.setText(Messages.getCommonString("button.save"));
			btnSalva.setActionCommand("salva");
			btnSalva.addActionListener(mainActionProcessor);
			btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
			
			Button btnCancel=new Button();
			btnCancel.setText(Messages.getCommonString("button.annulla"));
			btnCancel.setActionCommand("annulla");
			btnCancel.addActionListener(mainActionProcessor);
			btnCancel.setDescription(Messages.getCommonString("button.tooltip.annulla"));
			addButton(btnSalva,true);
			addButton(btnCancel,true);
		} 

		setBottonRow(mainActionProcessor,20,true);
		
		// createMainScreen assigns fieldName and fieldDescription, which the search command reads
		// later.
		setMainScreen(createMainScreen(),new Extent(50));
		
		PMTableColumns colTable=new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");
		setSuffisso("table.header.type.column.");
		tableModel = new IdeasTableModel(colTable);
		
		// A view-only pane loses every table button, so none of the add or delete commands can be
		// issued from the table.
		if (this.viewOnly)
			removeAllTableButtons();
		
		// The renderer must exist before setTable receives it below.
		BasicTableCellRenderer typeRender = getRendererByBeanType(itemType);
		
		tableModel.setMessages(Messages.class);
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, typeRender, null);
		// With multi-selection on, delete acts on every checked row at once.
		setSelezioneMultipla(true);
		setTrackNavigationTableEdits(false);
	}
	
	/**
	 * Gets the table cell renderer according to the managed bean
	 * @param itemType - the class object managed by type management.
	 * @return the table cell renderer instance.
	 */
	private BasicTableCellRenderer getRendererByBeanType(Class<? extends AbstractBean> itemType) {
		//default table cell view.
		BasicTableCellRenderer renderer = viewOnly?new BasicTableCellRenderer():new TypeManageTableCellRenderer();
	
		// Only AccountTypeBean gets its own renderer, which handles viewOnly itself. For example,
		// UserTypeBean with viewOnly false gets a TypeManageTableCellRenderer, and with viewOnly
		// true gets the plain base renderer.
		if(itemType!=null && itemType == AccountTypeBean.class ) {
			renderer = new AccountTypeManageTableCellRenderer(viewOnly);
		}
		return renderer;
	}

	/** The Main Action Processor. */
	ActionListener mainActionProcessor = new ActionListener()  {
		/** the serial version UID */
		private static final long serialVersionUID = -5612373041790408616L;

		/* (non-Javadoc)
		 * @see com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener#actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {			
			// The finally block runs requestReRender even when a branch throws or returns early,
			// such as the empty-selection return in delete.
			try {
				
				// Each if tests a distinct literal, so at most one branch runs for a given
				// command.
				String command = e.getActionCommand();				
				if (command.equals("ricerca")) {
					// Both filters use LIKE matching on the normalized form text and are written
					// into the bean passed to init.
					bean.setAttribute("NAME",normalizedString(fieldName.getText()),AbstractBean.LIKE);
					bean.setAttribute("DESCRIPTION",normalizedString(fieldDescription.getText()),AbstractBean.LIKE);				
					start(bean);
				}
				if (command.equals("aggiungi")) {								
					// The model rows are reset from getAllBeans before the new row is inserted.
					tableModel.setCurrentRows(getAllBeans());
					AbstractBean ab = null;
					// The new row has the same class as the init bean, with empty name and
					// description. getModifiedBeans later drops it if both stay empty and it has
					// no ID.
					if (bean instanceof UserTypeBean){
						ab = new UserTypeBean();			
						((UserTypeBean)ab).setId(null);
						((UserTypeBean)ab).setName("");
						((UserTypeBean) ab).setDescription("");				
					}else if (bean instanceof OUTypeBean){										
						ab = new OUTypeBean();
						((OUTypeBean)ab).setName("");
						((OUTypeBean) ab).setDescription("");			
					}else if (bean instanceof FunctionalityTypeBean){										
						ab = new FunctionalityTypeBean();
						((FunctionalityTypeBean)ab).setName("");
						((FunctionalityTypeBean) ab).setDescription("");			
					}else if (bean instanceof JobRoleFamilyBean){										
						ab = new JobRoleFamilyBean();
						((JobRoleFamilyBean)ab).setName("");
						((JobRoleFamilyBean) ab).setDescription("");			
					}else if (bean instanceof ResourceFamilyBean){										
						ab = new ResourceFamilyBean();
						((ResourceFamilyBean)ab).setName("");
						((ResourceFamilyBean) ab).setDescription("");			
					}else if (bean instanceof ResourceTypeBean){										
						ab = new ResourceTypeBean();
						((ResourceTypeBean)ab).setName("");
						((ResourceTypeBean) ab).setDescription("");			
					}else if (bean instanceof AccountTypeBean){										
						ab = new AccountTypeBean();
						((AccountTypeBean)ab).setName("");
						((AccountTypeBean) ab).setDescription("");			
					}
					// Index 0 places the new row at the top of the table.
					tableModel.addRow(ab, 0);									
				}
				if (command.equals("cancella")) {					
					BeanList bl = getSelectedBeans();
					// A null or empty selection shows a notice and stops; nothing is removed.
					if (bl==null || bl.isEmpty()){
						Util.showMessageDialog(Messages.getString("entity.notSelected"));
						return;
					}
					//permission types need a confirmation popup
					if (bean != null && bean instanceof FunctionalityTypeBean){		
						Label l = new Label(Messages.getString("entitlement.permissiontype.remove.confirm"));
						l.setStyleName("Display.Label.User");
						MD2 md = new MD2(Messages.getString("entitlement.permissiontype.remove.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,l) {
							/** the serial version UID */
							private static final long serialVersionUID = -8050741632314454435L;

							// The dialog closes before the rows are removed and the ctrl command
							// runs.
							public void OK() {								
								close();
								TypeManagePane.this.TypeManagementPane_Remove();
								TypeManagePane.this.ctrl.execute("TypeManagementPane_Remove");
							}

							public void KO() {
								close();									
							}
						};
						md.setHeight(150);
						md.setWidth(250);
						md.show();
					
					}else{						
						TypeManagePane.this.TypeManagementPane_Remove();
					}					
				}
				if (command.equals("salva")) {	
					// The overridden getModifiedBeans filters out blank new rows before they reach
					// the model.
					BeanList bl = getModifiedBeans();
					try {
						model.modifyBL(bl);
						// The ctrl save command runs only if modifyBL did not throw. An
						// ExceptionConsole becomes an error dialog, and any other exception
						// propagates after the re-render.
						ctrl.execute("TypeManagementPane_Save");
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
					}
				}
				// The check is silent when no cell editor has set the InspectEdit flag, so an
				// untouched screen ignores cancel.
				if (command.equals("annulla") && InspectEdit.checkEdit()) {
					Label msg = new Label((IdeasMessages.getCommonString("caution.message")));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,msg) {						
						public void OK() {								
							 // OK executes the ctrl command ApplicazioniPane_Select and then
							 // clears the edit flag so later checks start clean.
							 ctrl.execute("ApplicazioniPane_Select");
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
								
			} finally {
				//If an exception is thrown, this can prevent error in client side
				requestReRender();
			}
		}		
	};
	
	/**
	 * Creates the main screen.
	 *
	 * @return the component
	 */
	private Component createMainScreen() {
		Column col=new Column();
		// A two-column grid fills row by row with label/field pairs. Giving column 1 an expand
		// ratio of 1 lets the fields take the remaining width.
		Grid grid=new Grid(2);
		grid.setColumnExpandRatio(1, 1f);		
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setWidth("130px");
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);;
		
		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldName);

		Label lblDescription = new Label(Messages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		grid.add(lblDescription);
		
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		grid.add(fieldDescription);
		return grid;
	}

	/**
	 * Removes the Type.
	 *
	 */
	private void TypeManagementPane_Remove(){
		// The selection is read before the model rows are reset from getAllBeans. A null selection
		// returns only after that reset.
		BeanList bl = getSelectedBeans();
		tableModel.setCurrentRows(getAllBeans());
		if (bl == null) return;
		BeanList toDelete = new BeanList();
		Iterator<?> ite = bl.iterator();
		while (ite.hasNext()) {
			Object o = ite.next();
			// Rows with an ID are queued for deleteBL, while rows without one were never stored;
			// both kinds leave the table. For example, selecting a row with ID 7 and a new blank
			// row removes both from the table and sends a one-element list to deleteBL.
			Long id = (Long) ((AbstractBean)o).getAttribute("ID");
			if (id != null) {
				toDelete.add(o);	
				tableModel.deleteRow((AbstractBean)o);
			}else{				
				tableModel.deleteRow((AbstractBean)o);
			}
		}
		try {
			// The model is called only when at least one stored row was selected; a successful
			// delete then reloads through refresh.
			if (!toDelete.isEmpty()){
				model.deleteBL(toDelete);
				refresh();
			}						
		} catch (ExceptionConsole e1) {
			Util.showExceptionDialog(e1);
		}
	}
	
	/**
	 * Navigator selection handler; does nothing.
	 *
	 */
	public void navigator_Select(){
	}
	
	/**
	 * Refresh.
	 */
	@Override
	public void refresh(){
		// Passes null to start instead of the search bean that the search command uses.
		start(null);
	}
	
	/**
	 * Sets the bean used as search filter and as template for new rows.
	 *
	 * @param ab the Type to initialize
	 */
	public void init(AbstractBean ab) {		
		// The stored bean serves as the search filter, as the class template for added rows and as
		// the type test for the delete confirmation.
		bean = ab;		
	}
	
	/**
	 * Gets the modified beans.
	 *
	 * @return the modified beans
	 */
	@Override
	public BeanList getModifiedBeans(){
		// Every row with an ID is kept. A row without one is kept unless both its name and its
		// description are empty strings. For example, a new row with name "Ext" and an empty
		// description is saved, while one with both empty is skipped.
		BeanList bl = super.getModifiedBeans();
		BeanList lista = new BeanList();
		Iterator<?> ite = bl.iterator();
		while (ite.hasNext()) {
			Object o = ite.next();
			Long id = (Long) ((AbstractBean)o).getAttribute("ID");
			if (id != null) {
				lista.add(o);
			}else{
				String name = (String)((AbstractBean)o).getAttribute("NAME");
				String desc = (String)((AbstractBean)o).getAttribute("DESCRIPTION");
				if (name.equals("") && desc.equals("")){
					//do not add void beans					
				}else{
					lista.add(o);
				}
			}
		}
		return lista;
	}
	
}
