/*
 * Builds an entitlement search view: a filter grid (type, application, name, publish state) above
 * a tree table, plus a row of action buttons. Every button and the type selector post an action
 * command to one shared listener. That listener either turns the filter fields into an
 * EntitlementBean and calls start with it, or forwards the command to the controller as a named
 * action string. The filter bean and the application picked in the popup are kept in fields, so
 * refresh reruns the last search, and typing in the application box drops the pick.
 * setAdmEntitlementView switches the pane to the administrative type list and renderers.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRenderModified;
import com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement.MdAdmEntitlment;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementTreeTable;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;

import java.util.List;

public class EntitlementTreeTablePane extends DefaultPMTreeTable<EntitlementBean> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 3432469423927222485L;
	
	/**
	 * Action commands set on the buttons and the type selector; mainActionProcessor compares each
	 * incoming command against these strings to decide what to do.
	 */
	private static final String EVENT_DECOMMISSIONING = "EVENT_DECOMMISSIONING";
	private static final String EVENT_CONSOLIDATION = "EVENT_CONSOLIDATION";
	private static final String EVENT_PERSISTENTCONSOLIDATION_START = "EVENT_PERSISTENTCONSOLIDATION_START";
	private static final String EVENT_PERSISTENTCONSOLIDATION_STOP = "EVENT_PERSISTENTCONSOLIDATION_STOP";
	private static final String EVENT_PUBLISH = "EVENT_PUBLISH";
	private static final String EVENT_UNPUBLISH = "EVENT_UNPUBLISH";
	private static final String EVENT_TYPE = "EVENT_TYPE";
	private static final String EVENT_VERSIONING = "EVENT_VERSIONING";
	private static final String EVENT_ROLLBACK = "EVENT_ROLLBACK";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";

	/**
	 * Buttons built once in the constructor; setAdmEntitlementView and removeAllDetailPaneButtons
	 * take some of them off the pane, and enableConsolidateButton toggles four of them.
	 */
	private final Button btnVersioning;
	private final Button btnRevert;
	private final Button btnDeCommissioning;
	private final Button btnConsolidation;
	private final Button btnPersistentConsolidationStart;
	private final Button btnPersistentConsolidationStop;
	private final Button btnPublish;
	private final Button btnUnpublish;
	private final Ctrl ctrl;

	/**
	 * Filter widgets created by getSearchComponent during construction, so they are non-null once
	 * the constructor returns.
	 */
	private SelectField sfType;
	private TextField fieldNome;
	private TextField fieldApplication;
	private Row rInnerApp;
	private SelectField sfPublish;
	/**
	 * Filter bean reused for every search and refresh. A search overwrites its filter text, type
	 * and publish state, while its application fields are set only from a pick or typed text and
	 * are cleared by the application listeners.
	 */
	private EntitlementBean initialBean;
	/**
	 * Application chosen in the popup; when set, a search filters by its id and name rather than
	 * by the typed text.
	 */
	private ApplicationBean appBean;
	
	/**
	 * When true, the type renderer and the application popup model are built in administrative
	 * mode; only setAdmEntitlementView sets it.
	 */
	boolean isAdministrative = false;
	
	public EntitlementTreeTablePane(Ctrl ctrl, String title, IModel model) {
		// mainActionProcessor is an instance field initializer, which Java runs right after this
		// super call, so it is already assigned when the buttons below register it.
		super((ATreeModel) model);
		this.ctrl = ctrl;
		
		btnVersioning = new Button();
		btnVersioning.setText(Messages.getString("entitlement.versioning"));
		btnVersioning.setDescription(Messages.getString("entitlement.versioning"));
		btnVersioning.setActionCommand(EntitlementTreeTablePane.EVENT_VERSIONING);
		btnVersioning.addActionListener(mainActionProcessor);
		
		// Versioning and revert are placed on the pane only when the session is not
		// multi-language; the buttons are still created and wired either way.
		if (! Console.getApp().getAuth().isMultiLanguage()) {
			addButton(btnVersioning, true);
		}
		
		btnRevert = new Button();
		btnRevert.setStyleName("Icon-Button-TextOnly");
		btnRevert.addActionListener(mainActionProcessor);
		btnRevert.setActionCommand(EntitlementTreeTablePane.EVENT_ROLLBACK);
		btnRevert.setDescription(Messages.getString("history.revert"));
		btnRevert.setText(Messages.getString("history.revert"));
		btnRevert.setEnabled(true);
		
		if (! Console.getApp().getAuth().isMultiLanguage()) {
			addButton(btnRevert, true);
		}

		btnDeCommissioning = new Button();
		btnDeCommissioning.setText(Messages.getString("button.entitlement.decommissioning"));
		btnDeCommissioning.setDescription(Messages.getString("entitlement.decommissioning"));
		btnDeCommissioning.setActionCommand(EntitlementTreeTablePane.EVENT_DECOMMISSIONING);
		btnDeCommissioning.addActionListener(mainActionProcessor);
		addButton(btnDeCommissioning, true);
		
		btnConsolidation = new Button();
		btnConsolidation.setText(Messages.getString("button.entitlement.consolidation"));
		btnConsolidation.setDescription(Messages.getString("entitlement.consolidation"));
		btnConsolidation.setActionCommand(EntitlementTreeTablePane.EVENT_CONSOLIDATION);
		btnConsolidation.addActionListener(mainActionProcessor);
		addButton(btnConsolidation, true);

		btnPersistentConsolidationStart = new Button();
		btnPersistentConsolidationStart.setText(Messages.getString("button.entitlement.persistentconsolidation.start"));
		btnPersistentConsolidationStart.setDescription(Messages.getString("button.entitlement.persistentconsolidation.start"));
		btnPersistentConsolidationStart.setActionCommand(EntitlementTreeTablePane.EVENT_PERSISTENTCONSOLIDATION_START);
		btnPersistentConsolidationStart.addActionListener(mainActionProcessor);
		addButton(btnPersistentConsolidationStart, true);

		btnPersistentConsolidationStop = new Button();
		btnPersistentConsolidationStop.setText(Messages.getString("button.entitlement.persistentconsolidation.stop"));
		btnPersistentConsolidationStop.setDescription(Messages.getString("button.entitlement.persistentconsolidation.stop"));
		btnPersistentConsolidationStop.setActionCommand(EntitlementTreeTablePane.EVENT_PERSISTENTCONSOLIDATION_STOP);
		btnPersistentConsolidationStop.addActionListener(mainActionProcessor);
		addButton(btnPersistentConsolidationStop, true);
		
		btnPublish = new Button();
		btnPublish.setText(Messages.getString("button.entitlement.publish"));
		btnPublish.setDescription(Messages.getString("entitlement.publish"));
		btnPublish.setActionCommand(EntitlementTreeTablePane.EVENT_PUBLISH);
		btnPublish.addActionListener(mainActionProcessor);
		addButton(btnPublish, true);
		
		btnUnpublish = new Button();
		btnUnpublish.setText(Messages.getString("button.entitlement.unpublish"));
		btnUnpublish.setDescription(Messages.getString("entitlement.unpublish"));
		btnUnpublish.setActionCommand(EntitlementTreeTablePane.EVENT_UNPUBLISH);
		btnUnpublish.addActionListener(mainActionProcessor);
		addButton(btnUnpublish, true);

		setBottonRow(mainActionProcessor, 30, true);
		setMainScreen(getSearchComponent(), new Extent(90));
		setTreeTable(new MdEntitlementTreeTable(), new EntitlementTreeCellRender());
		enableButtonRemove(false);
	}
	
	private Component getSearchComponent() {
		// Two columns split 30/70; labels and fields are added alternately so each label sits
		// beside its field.
		Grid griglia = Grid.provideGrid(2, new float[] { 0.3f, 0.7f }); 
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 29);
		griglia.setColumnExpandRatio(1, 69);

		
		Label lblType = new Label(Messages.getCommonString("entitlement.type"));
		lblType.setStyleName("display-label-bold");
		lblType.setWidthUndefined();
		griglia.add(lblType);
		
		// Selecting a type fires EVENT_TYPE; index 0 is preselected, so a first search uses the
		// first entry of getListType.
		sfType = new SelectField(getListType());
		sfType.setWidth(90, Extent.PERCENT);
		sfType.setCellRenderer(new EntitlementTypeRender());
		sfType.setStyleName("Default.SelectField");
		sfType.setSelectedIndex(0);
		sfType.setActionCommand(EntitlementTreeTablePane.EVENT_TYPE);
		sfType.addActionListener(mainActionProcessor);
		griglia.add(sfType);
		
		
		Label lblApp = new Label(Messages.getString("applicazione"));
		lblApp.setStyleName("display-label-bold");
		lblApp.setWidthUndefined();
		griglia.add(lblApp);
		Row appRow = getApplicationRow();
		appRow.setWidth(100, Extent.PERCENT);
		griglia.add(appRow);
		
		
		Label lblNome = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);
		griglia.add(fieldNome);
		
		
		Label lblPublish = new Label(Messages.getString("entitlement.publish.search"));
		lblPublish.setStyleName("display-label-bold");
		lblPublish.setWidthUndefined();
		griglia.add(lblPublish);
		// The entry order here must match the indexes the search handler maps: 0 no publish
		// filter, 1 published, 2 unpublished.
		sfPublish = new SelectField(getListPublish());
		sfPublish.setWidth(90, Extent.PERCENT);
		sfPublish.setStyleName("Default.SelectField");
		sfPublish.setSelectedIndex(0);
		griglia.add(sfPublish);
		

		return griglia;
	}
	
	
	private Row getApplicationRow() {
		Row r = new Row();

		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		fieldApplication.setWidth(95, Extent.PERCENT);
		// Any edit of the application text turns InspectEdit edit mode off.
		fieldApplication.addValueChangeListener(new HasValue.ValueChangeListener() {
			
			@Override
			public void valueChange(HasValue.ValueChangeEvent event) {
				InspectEdit.setEdit(false);
				
			}
		});
		// Second listener on the same field: any change to the text drops the popup pick and the
		// application id and name held in the filter bean, so a search after typing matches on the
		// typed name only.
		HasValue.ValueChangeListener keyStrokeListener = new HasValue.ValueChangeListener<String>() {
	
			private static final long serialVersionUID = 3250703794921470747L;

			@Override
            public void valueChange(HasValue.ValueChangeEvent<String> event) {


                try {
                	appBean = null;
                	if (initialBean!=null) {
					initialBean.setApplication_id(null);
                	initialBean.setApplication_name(null);
                	}
                	String text = fieldApplication.getText();
                	// Non-empty application text switches the type selector to the modified
                	// renderer in the current administrative mode; empty text restores the default
                	// renderer.
                	if (text != null && text.length() > 0) {
						sfType.setCellRenderer(new EntitlementTypeRenderModified(isAdministrative));
					} else {
						sfType.setCellRenderer(new EntitlementTypeRender());
					} 
                } catch (Exception e) {
					logger.error(e);
					Util.showExceptionDialog(e);
				}



            }
        };
        fieldApplication.addValueChangeListener(keyStrokeListener);
		
		r.add(fieldApplication);
		
		// The search and clear buttons sit in their own row, so EVENT_TYPE can re-enable them
		// together.
		rInnerApp = new Row();
		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH_VAADIN);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		btnPopAppl.setDescription(Messages.getString("applicazione"));
		btnPopAppl.setActionCommand(EntitlementTreeTablePane.EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		
		rInnerApp.add(btnPopAppl);

		Button cleanApp = new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR_VAADIN);
		cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		cleanApp.setActionCommand(EntitlementTreeTablePane.EVENT_POP_CLEAN);
		cleanApp.addActionListener(mainActionProcessor);
		cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
		cleanApp.setEnabled(true);
		rInnerApp.add(cleanApp);
		r.add(rInnerApp);
		
		return r;
	}
	
	/**
	 * Single dispatcher for every command on the pane. Commands are tested with independent ifs,
	 * not else-if, so each comparison runs even after a match. The ricerca, aggiungi and cancella
	 * commands are not set by any component built in this class.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 7665292784321072838L;

		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				
				// No selection (index -1) maps to NOOP, which the switch below turns into a null
				// type on the bean.
				EntitlementType type = null;
				if (sfType.getSelectedIndex() == -1) {
					type = EntitlementType.NOOP;
				} else {
					type = (EntitlementType)sfType.getSelectedItem();
				}
				if (initialBean == null) {
					initialBean = new EntitlementBean();
				}
		
				initialBean.setGenericFilter(fieldNome.getText());
				
				// A non-NOOP type stores its code; NOOP sets the type to null, clearing any type
				// left from an earlier search.
				switch (type) {
				case NOOP:
					initialBean.setType(null);
					break;
				default:
					initialBean.setType(type.getCode());
				}
				
				// A picked application wins, and both its id and name are set. Without a pick,
				// non-empty typed text goes through normalizedString and is set as the name only,
				// leaving the id as the listener cleared it.
				if (appBean != null) {
					initialBean.setApplication_id(appBean.getId());
					initialBean.setApplication_name(appBean.getName());
				} else if (fieldApplication.getText() != null && !fieldApplication.getText().equals("")) {
					initialBean.setApplication_name(normalizedString(fieldApplication.getText()));
				}
				// Example: index 2 (not published) sets published to 0; index 0 (all) sets null,
				// so no publish filter is applied.
				int publish = sfPublish.getSelectedIndex();
				if (publish == 1) {
					initialBean.setPublished(new Integer(1));
				} else if (publish == 2) {
					initialBean.setPublished(new Integer(0));
				} else {
					initialBean.setPublished(null);
				}
				
				// Runs the search with the filled bean; the same object stays in initialBean for
				// refresh.
				start(initialBean);
			}
			// This and the commands below forward to ctrl.execute with a fixed action name string;
			// changing a string changes which controller action runs.
			if (command.equals("aggiungi")) {
				ctrl.execute("EntitlementTreeTablePane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("EntitlementTreeTablePane_Remove");
			}
			if (command.equals(EVENT_PUBLISH)) {
				ctrl.execute("EntitlementTreeTablePane_Publish");
			}
			if (command.equals(EVENT_UNPUBLISH)) {
				ctrl.execute("EntitlementTreeTablePane_Unpublish");
			}
			// Any type change re-enables the application search and clear buttons.
			if (command.equals(EVENT_TYPE)) {
				EntitlementType type = (EntitlementType)sfType.getSelectedItem();
				
				rInnerApp.setEnabled(true);
				
			}
			if (command.equals(EVENT_CONSOLIDATION)) {
				ctrl.execute("EntitlementTreeTablePane_Consolidation");
			}
			if (command.equals(EVENT_PERSISTENTCONSOLIDATION_START)) {
				ctrl.execute("EntitlementTreeTablePane_PersistentConsolidationStart");
			}
			if (command.equals(EVENT_PERSISTENTCONSOLIDATION_STOP)) {
				ctrl.execute("EntitlementTreeTablePane_PersistentConsolidationStop");
			}
			if (command.equals(EVENT_DECOMMISSIONING)) {
				ctrl.execute("EntitlementTreeTablePane_Decommissining");
			}
			if (command.equals(EVENT_VERSIONING)) {
				ctrl.execute("EntitlementTreeTablePane_Versioning");
			}
			if (command.equals(EVENT_ROLLBACK)) {
				ctrl.execute("EntitlementTreeTablePane_Rollback");
			}
			if (command.equals(EVENT_POP_APPL)) {
					// The popup lists applications in the same administrative mode as this pane,
					// with add and remove disabled, so it serves only as a picker.
					MdApplication mdApp = new MdApplication();
					mdApp.setisAdministrative(isAdministrative);
					
				final ApplicazioniPane aP = new ApplicazioniPane(ctrl, mdApp);
					aP.disabilitaRemove();
					aP.disabilitaAdd();
					aP.refresh();
				MD2 pop = new MD2(Messages.getString("applicazione.popup.title"),MD2.POPUP_TYPE.TYPE_YES_CANCEL,  null, aP) {
					
					private static final long serialVersionUID = 7600257426847202035L;
					
					// Copies the chosen application's NAME attribute into the text box. appBean is
					// assigned after setText, so if setting the text fires the field's change
					// listener, which nulls appBean, the pick is restored afterwards. With nothing
					// selected, appBean becomes null.
					public void OK() {
						ApplicationBean picked = (ApplicationBean) aP.getSelectedBean();
						if (picked!=null) {
							fieldApplication.setText((String)aP.getSelectedBean().getAttribute("NAME"));
							sfType.setCellRenderer(new EntitlementTypeRenderModified(isAdministrative));
							
						}
						appBean = picked;
						
						setVisible(false);
					}
					
					// Cancel only hides the popup, keeping the earlier pick and text.
					public void KO() {
						setVisible(false);
					}
				};
				pop.setWidth(500);
				pop.setHeight(500);
				pop.show();
			}
			// Clears the pick, the typed name and the filter bean's application fields, then
			// restores the default type renderer.
			if (command.equals(EVENT_POP_CLEAN)) {
				appBean = null;
				fieldApplication.setText("");
				if (initialBean!=null) {
					initialBean.setApplication_id(null);
					initialBean.setApplication_name(null);
				}
				sfType.setCellRenderer(new EntitlementTypeRender());
			}
		}
	};
	
	/**
	 * Types come from a fresh MdEntitlement on each call; the selector starts with this list, and
	 * setAdmEntitlementView later swaps in getAdmListType.
	 */
	protected DefaultListModel getListType() {
		List<EntitlementType> listTypes = new MdEntitlement().getEntitlementType(); 
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	protected DefaultListModel getAdmListType() {
		List<EntitlementType> listTypes = new MdAdmEntitlment().getEntitlementType(); 
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}
	
	private DefaultListModel getListPublish() {
		String[] types = new String[3];
		types[0] = Messages.getString("entitlement.publish.search.all");
		types[1] = Messages.getString("entitlement.publish.search.publish");
		types[2] = Messages.getString("entitlement.publish.search.nopublish");
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}
	
	/**
	 * Routes a tree selection. A PERMISSION or EXTERNAL_ROLE entry whose fulfilled flag is
	 * explicitly false goes to the Ctrl action. A null flag, any other type, or no selection goes
	 * to Select, after turning the remove button off when the pane is modifiable.
	 */
	public void navigator_Select(){
		if((EntitlementBean) getSelectedBean() != null) {
			EntitlementType entType = EntitlementType.get(((EntitlementBean) getSelectedBean()).getType());
			if ( (entType == EntitlementType.PERMISSION || entType == EntitlementType.EXTERNAL_ROLE) && ((EntitlementBean) getSelectedBean()).isFulFilled() != null && ! ((EntitlementBean) getSelectedBean()).isFulFilled())
				ctrl.execute("EntitlementTreeTablePane_Ctrl");
			else {
				if(isModifiable)
					enableButtonRemove(false);
				ctrl.execute("EntitlementTreeTablePane_Select");
			}
		}
		else {
			if(isModifiable)
				enableButtonRemove(false);
			ctrl.execute("EntitlementTreeTablePane_Select");
		}
	}
	
	public void removeTreeSelection(){
	}
	
	/**
	 * A null argument starts from an empty filter; any other bean must be an EntitlementBean, or
	 * the cast throws ClassCastException.
	 */
	public void init(AbstractBean ab){
		if(ab == null)
			initialBean = new EntitlementBean();
		else
			initialBean = (EntitlementBean) ab;
	}

	/**
	 * Reruns the search with whatever filter initialBean holds, creating an empty one if neither
	 * init nor a search has run, then enables remove.
	 */
	public void refresh(){
		if(initialBean == null)
			initialBean = new EntitlementBean();
		start(initialBean);
		enableRemove(true);
	}
	
	/**
	 * Needs sfType, which the constructor builds. Turns on administrative mode for later renderers
	 * and popups, drops the versioning, revert, decommissioning and consolidation buttons, and
	 * replaces the type list.
	 */
	public void setAdmEntitlementView() {
		isAdministrative = true;
		removeButton(btnVersioning);
		removeButton(btnRevert);
		removeButton(btnDeCommissioning);
		removeButton(btnConsolidation);
		sfType.setModel(getAdmListType());
	}
	
	/**
	 * Takes six buttons off the pane, leaving persistent consolidation start and stop, and
	 * disables add and remove.
	 */
	public void removeAllDetailPaneButtons() {
		removeButton(btnVersioning);
		removeButton(btnRevert);
		removeButton(btnDeCommissioning);
		removeButton(btnConsolidation);
		removeButton(btnPublish);
		removeButton(btnUnpublish);
		
		disabilitaAdd();
		disabilitaRemove();
	}

	/**
	 * Enables or disables decommissioning, consolidation and both persistent consolidation buttons
	 * together; publish, unpublish, versioning and revert are left as they are.
	 */
	public void enableConsolidateButton(boolean flag) {
		btnDeCommissioning.setEnabled(flag);
		btnConsolidation.setEnabled(flag);
		btnPersistentConsolidationStart.setEnabled(flag);
		btnPersistentConsolidationStop.setEnabled(flag);
	}
	
}
