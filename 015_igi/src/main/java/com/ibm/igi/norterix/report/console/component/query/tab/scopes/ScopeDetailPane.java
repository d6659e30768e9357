/*
 * Edits one scope record: its name, description, SQL query and an entity picked from a drop-down,
 * laid out in a two-column grid of labels and fields. The constructors build the grid, add a
 * query-help button and hide the standard save and cancel buttons, and every button sends its
 * command to mainActionProcessor. init binds a ScopeBean and refresh copies it into the fields. On
 * save, getVisibilityToSave validates the fields, writes them back into that same bean and passes
 * it to the controller as "Scope_Save". The entity beans loaded while the screen is built (lista)
 * are what the save step matches the selected name against.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.scopes;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.query.treekey.TreeKeysPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.norterix.report.console.model.query.MdTreeNavigator;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScopeDetailPane extends DefaultPMPane
{
    public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7256250543891670819L;
	private static final String EVENT_TESTSQL = "sql_test";
	private static final String EVENT_INFOSQL = "info_sql";
	
	/**
	 * The generic Ctrl is cast to this type in the constructor, which throws ClassCastException
	 * before any screen is built if a different controller is passed.
	 */
	private MainCtrl		ctrl;
	/**
	 * The model is cast the same way and supplies the entity list for the drop-down.
	 */
	private MdScope			model;
	
	private TextField fieldDescrizione;
	private TextField fieldNome;
	private TextArea fieldSqlQuery;
	private SelectField entities;
	/**
	 * The scope being edited. It starts as an empty bean, is replaced by init and is changed in
	 * place by getVisibilityToSave, so a save sends the same instance that init received.
	 */
	private ScopeBean scopeBean=new ScopeBean();
	

	/**
	 * Costruttore
	 * 
	 * @param ctrl ctrl
	 * @param model model, 
	 */
	public ScopeDetailPane(Ctrl ctrl, IModel model)
	{
		this.ctrl			= MainCtrl.class.cast(ctrl);
		this.model			= MdScope.class.cast(model);		
		
		setMargin(true);
		// createMainScreen must run before refresh or clear can be called, because those methods
		// use the field components it assigns.
		setMainScreen(createMainScreen());
		// The help button shares the bottom row's listener, so its EVENT_INFOSQL command reaches
		// the same dispatcher.
		addHelpQueryButton(mainActionProcessor);
		
		setBottonRow(mainActionProcessor, 0, true);
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
	}
	
	/**
	 * Costruttore
	 * 
	 * @param ctrl ctrl
	 * @param model model
	 * @param renderedInMD2 renderedInMD2
	 */
	public ScopeDetailPane(Ctrl ctrl, IModel model, boolean renderedInMD2)
	{
		this.ctrl			= MainCtrl.class.cast(ctrl);
		this.model			= MdScope.class.cast(model);		
		
		setMargin(true);
		// This must come before createMainScreen, which reads isRenderedInMD2 to decide whether
		// edit tracking and listeners are attached.
		setRenderedInMD2(renderedInMD2);
		setMainScreen(createMainScreen());
		addHelpQueryButton(mainActionProcessor);
		
		setBottonRow(mainActionProcessor, 0, true);
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
	}
	
	/**
	 * Add a button to open query help.
	 * 
	 * @param mainActionProcessor actionlistener
	 */
	private void addHelpQueryButton(ActionListener mainActionProcessor)
	{
		Button buttonInfoSql = new Button();
		buttonInfoSql.setStyleName("Icon-Button-TextOnly");
    	buttonInfoSql.setActionCommand(EVENT_INFOSQL);
    	buttonInfoSql.addActionListener(mainActionProcessor);
    	buttonInfoSql.setDescription(Messages.getString("pane.button.query.help.tooltip"));
    	buttonInfoSql.setText(Messages.getString("pane.button.query.help.tooltip.text"));
    	addButton(buttonInfoSql, false);
	}
	
	/**
	 * Main action processor
	 */
	protected ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -1519713742740379329L;

		// Commands are compared case-insensitively, so "SALVA" and "salva" act alike; a command
		// that matches none of the four branches does nothing.
		public void actionPerformed(ActionEvent e)
		{	
			String command = e.getActionCommand();
			
			
			if (command.equalsIgnoreCase("salva"))
			{
				// Validation returns null after showing its own warning, and in that case nothing
				// is sent to the controller.
				ScopeBean scopeBean=getVisibilityToSave();
				if(scopeBean!=null) {
					ctrl.executeParams("Scope_Save", scopeBean);
				}
			}
			else if (command.equalsIgnoreCase("annulla"))
			{
				// The warning dialog appears only when InspectEdit reports unsaved edits;
				// otherwise cancel has no effect.
				if(InspectEdit.checkEdit()){
					Label msg=new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md=new MD2(IdeasMessages.getCommonString("caution.title"),MD2.POPUP_TYPE.TYPE_WARNING_YES_NO,null,msg){
	
						// Confirming reloads the fields from the bound bean, which discards the
						// edits, and then clears the global edit flag.
						public void OK(){
							ScopeDetailPane.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}
						
						public void KO(){
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			}
			else if(command.equalsIgnoreCase(EVENT_TESTSQL))
			{
				// Only the SQL text is sent for testing; the name, description and entity are not
				// set on the query bean.
				QueryBean q = new QueryBean();
				
				q.setSql(fieldSqlQuery.getText());
				
				ctrl.executeParams("Query_Test", q);
			}	
			else if (command.equalsIgnoreCase(EVENT_INFOSQL))
			{
				// A new key tree is built on each click, so a selection made in an earlier dialog
				// is not kept.
				final TreeKeysPane tree = new TreeKeysPane(ctrl, new MdTreeNavigator(), null);
				
				tree.setUsedListEntities(true);
				
				MDTransient md = new MDTransient(
						Messages.getString("pane.query.keys.tablepane.title"), 
						MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), 
						tree, 
						null) 
				{

					private static final long serialVersionUID = 3865174221224903376L;
					public void OK() {
						// Pressing OK with no key selected only closes the dialog.
						KeyBean key = tree.getSelectedBean();
						
						if (key != null)
						{
							// A key whose name ends in ".list" adds only the list marker, not the
							// key name, after a space.
							if (key.getName().endsWith(".list"))
							{
								fieldSqlQuery.setText(fieldSqlQuery.getText() + " " + TreeKeysPane.listChar);
								
								close();
								
								return;
							}
							else
							{
								// Any other key's name is wrapped in the start and end markers and
								// appended after a space; for example, key NAME turns text T into
								// T + " " + startChar + "NAME" + endChar.
								if (key.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name()))
								{
									fieldSqlQuery.setText(fieldSqlQuery.getText() + " " + TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar);
								}
								else
								{
									fieldSqlQuery.setText(fieldSqlQuery.getText() + " " + TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar);
								}
							}
						}
						
						close();
					}

					public void KO() {
						close();
					}
				};
				
				md.show();
			}		
		}		
	};
	
	/** SCREEN **/
	private Component createMainScreen()
	{
		// Each add call fills the next cell of the 2-column grid, so components must be added in
		// label-then-field pairs to keep the four rows aligned.
		Column col     = new Column();
		col.setSpacing(true);
		
		Grid layoutGrid = new Grid(2,4);
		layoutGrid.setWidth(95, Extent.PERCENT);
		// With ratios 10 and 69, spare width is split 10/79 (about 13%) to the label column and
		// 69/79 (about 87%) to the field column.
		layoutGrid.setColumnExpandRatio(0, 10);
		layoutGrid.setColumnExpandRatio(1, 69);
		layoutGrid.setStyleName("Default.LayoutGrid");	
		
		/** row=0 **/
		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);
		layoutGrid.setComponentAlignment(labelName, Alignment.MIDDLE_CENTER);	
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(90, Extent.PERCENT);
		layoutGrid.add(fieldNome);
			
		/** row=1 **/
		Label labelDesc = new Label(Messages.getString("label.description"));
		labelDesc.setStyleName("display-label-bold");
		labelDesc.setWidthUndefined();
    	layoutGrid.add(labelDesc);
		layoutGrid.setComponentAlignment(labelDesc, Alignment.MIDDLE_CENTER);	
		fieldDescrizione = new TextField();
		fieldDescrizione.setWidth(90, Extent.PERCENT);
		fieldDescrizione.setStyleName("Default.TextField");
		layoutGrid.add(fieldDescrizione);
		
		/** row=2 **/
		Label sqlLabel = new Label(Messages.getString("label.sql.query"));
		sqlLabel.setStyleName("display-label-bold");
		sqlLabel.setWidthUndefined();
		layoutGrid.add(sqlLabel);
		layoutGrid.setComponentAlignment(sqlLabel, Alignment.MIDDLE_CENTER);				
		fieldSqlQuery = new TextArea();
		fieldSqlQuery.setStyleName("Default.TextArea");
		fieldSqlQuery.setWidth(90, Extent.PERCENT);
		fieldSqlQuery.setHeight(new Extent(180, Extent.PX));
		// In right-to-left locales the SQL area gets the extra "LTR" style name, so it can be
		// styled apart from the surrounding layout.
		if(BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
			fieldSqlQuery.addStyleName("LTR");
		}
		fieldSqlQuery.setMaximumLength(4000);
		layoutGrid.add(fieldSqlQuery);
		
		/** row=3 **/
	    Label labelEntity = new Label(Messages.getString("label.entity"));
		labelEntity.setStyleName("display-label-bold");
		labelEntity.setWidthUndefined();
		layoutGrid.add(labelEntity);	
		layoutGrid.setComponentAlignment(labelEntity, Alignment.MIDDLE_CENTER);	
    
		// Building this list also fills lista, which getVisibilityToSave later uses to turn the
		// selected name back into an entity bean.
		entities=new SelectField(getEntityList());
		entities.setStyleName("Default.SelectField");
		entities.setWidth(90, Extent.PERCENT);
		// Selects the alphabetically first entity name, or the single blank entry when the model
		// returned no entities.
		entities.setSelectedIndex(0);
		layoutGrid.add(entities);
			
		
		col.add(layoutGrid);
		
		// Edit tracking and AssignListenerUtil's listeners are attached only when isRenderedInMD2
		// is false.
		if (!isRenderedInMD2()) 
		{
			entities.setTrackEdits(true);
			AssignListenerUtil.addListeners(col);
		}
		
		return col;
	}
	
	/**
	 * Entity beans from the last load. The drop-down shows their names in upper case, so any match
	 * back to these beans must ignore case.
	 */
	private List<EntityBean> lista= new ArrayList<EntityBean>();
	/**
	 * Upper-cases and sorts the entity names, e.g. [user, Account] gives [ACCOUNT, USER]. An empty
	 * result gives one blank entry, which then matches no bean at save time, so the save is
	 * refused with the entity warning. If the model call throws, the list is empty and lista keeps
	 * its earlier contents.
	 */
	private DefaultListModel getEntityList() {
    	ArrayList<String> entity=null;
    	try{
    		lista=model.getEntities(new EntityBean(),null);
			if(lista.isEmpty() ){
				return new DefaultListModel(new String[]{" "});
			}
			entity=new ArrayList<String>();
			for(int i=0; i<lista.size(); i++){
				String name=lista.get(i).getName();
				entity.add(name.toUpperCase());
		
			}
			Collections.sort(entity);
    	}catch(Exception e){
    		entity=new ArrayList<String>();
    	}
    	DefaultListModel listmodel=new DefaultListModel(entity.toArray());
		return listmodel;
    }
	private DefaultListModel getEntityListWithoutSystem() {
    	ArrayList<String> entity=null;
    	try{
    		lista=model.getEntities(new EntityBean(), null);
			if(lista.isEmpty() ){
				return new DefaultListModel(new String[]{" "});
			}
			entity=new ArrayList<String>();
			int systemIndex=-1;
			for(int i=0; i<lista.size(); i++){
				String name=lista.get(i).getName();
				if(name.equalsIgnoreCase(Entities.SYSTEM.name())){
					systemIndex=i;
				}
				entity.add(name.toUpperCase());
				Collections.sort(entity);
		
			}
			if(systemIndex!=-1){
				lista.remove(systemIndex);
				entity.remove(systemIndex);
			}
    	}catch(Exception e){
    		entity=new ArrayList<String>();
    	}
    	DefaultListModel listmodel=new DefaultListModel(entity.toArray());
		return listmodel;
    }
	
	public boolean isPlaceButtonsOnTop() {
		return true;
	}

	/**
	 * The drop-down goes back to its first entry, not to an empty selection, and scopeBean is left
	 * unchanged.
	 */
	public void clear() {
		fieldNome.setText("");
		fieldDescrizione.setText("");
		fieldSqlQuery.setText("");
		entities.setSelectedIndex(0);
		

	}

	/**
	 * A non-ScopeBean argument throws ClassCastException; null is accepted and makes refresh clear
	 * the form.
	 */
	public void init(AbstractBean ab) {
		scopeBean = (ScopeBean) ab;
		
		refresh();
	}

	public void refresh() {
		if (scopeBean == null)
		{
			clear();
			return;
		}
		
		fieldNome.setText(scopeBean.getName());
		fieldDescrizione.setText(scopeBean.getDescription());
		fieldSqlQuery.setText(scopeBean.getSqlQuery());
		if(scopeBean.getEntity_name()!=null){
			
			// The name is upper-cased to match the drop-down entries, which were upper-cased when
			// they were loaded.
			String refEntity=scopeBean.getEntity_name().toUpperCase();
				entities.setSelectedItem(refEntity);		
		}else{
			entities.setSelectedIndex(0);
		}
		
	}
	
	/**
	 * Copies the fields into scopeBean in the order name, description, SQL, entity, and stops at
	 * the first empty one with a mandatory-field warning and a null result. Fields copied before
	 * that stay set on the bean. Only null or "" counts as empty, so text made only of spaces
	 * passes.
	 */
	public ScopeBean getVisibilityToSave()
	{
		if(scopeBean == null)
		{
			scopeBean = new ScopeBean();
		}
		if(fieldNome.getText() != null && !fieldNome.getText().equalsIgnoreCase("")) 
		{
			scopeBean.setName(fieldNome.getText());
		}
		else 
		{
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.name")}));
			return null;
		}
		
		if(fieldDescrizione.getText() != null && !fieldDescrizione.getText().equalsIgnoreCase("")) 
		{
			scopeBean.setDescription(fieldDescrizione.getText());
		}
		else 
		{
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.description")}));
			return null;
		}
		
		if(fieldSqlQuery.getText() != null && !fieldSqlQuery.getText().equalsIgnoreCase("")) 
		{
				scopeBean.setSqlQuery(fieldSqlQuery.getText());
		}
		else 
		{
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.sql.query")}));
			return null;
		}
		
		// Finds the selected name among lista, ignoring case; String.valueOf turns a null
		// selection into the text "null".
		EntityBean s=null;
		for(EntityBean entityBean: lista){
			if(entityBean.getName().equalsIgnoreCase(String.valueOf(entities.getSelectedItem()))){
				s=entityBean;
			}
		}
		
		if(s == null)
		{
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.entity")}));
			return null;
		}
		// The name and id both come from the entity bean, so the saved name keeps the model's
		// casing rather than the upper-cased drop-down text.
		scopeBean.setEntity_name(s.getName());
		scopeBean.setEntity_id(s.getId());
		
		return scopeBean;
	}
	
	
}
