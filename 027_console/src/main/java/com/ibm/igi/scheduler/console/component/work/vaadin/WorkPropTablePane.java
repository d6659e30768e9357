/*
 * Shows the properties of a work as an editable table with a refresh button. The constructor
 * builds the button bar and column list, then installs an anonymous renderer that turns each row
 * bean into cells: an HTML icon for required, a localized label for type, a text field or
 * read-only label for value, and a mode select or label. Editing a value clears the MD2-rendered
 * flags and marks InspectEdit. While hasPreviousEdits is true, updateNavigationTable sets those
 * flags again during a reload. The refresh button asks for confirmation before calling MdWorkProp
 * and the controller's refreshButton command.
 */
package com.ibm.igi.scheduler.console.component.work.vaadin;

import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.model.MdWorkProp;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The work property panel.
 */
public class WorkPropTablePane extends DefaultPMPaneTable<WorkPropBean> {

    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
                                          + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
                                          + "US Government Users Restricted Rights - Use, duplication or\n"
                                          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5152103922888506459L;
    
    private static final String EVENT_REFRESH = "EVENT_REFRESH";

    private IModel model;
    
    /**
     * initButtons assigns a new Button over this one, so the button that gets the listener and
     * joins the button bar is that later instance.
     */
    Button buttonRefresh = new Button();
    
    /**
     * Maps each localized mode label back to its numeric mode, 0 or 1; getModeModel rebuilds it
     * for every mode cell it creates.
     */
    private HashMap<String,Long> modeValues;

    /**
     * When true, the mode column is left out, mode cells become labels, and value cells are
     * read-only unless the row's mode is 0.
     */
    protected boolean timer = false;
    /**
     * Set from outside; only updateNavigationTable reads it, to restore pending-edit flags on
     * reload.
     */
    private boolean hasPreviousEdits = false;

    Ctrl ctrl;
    
    public WorkPropTablePane(Ctrl ctrl, IModel imodel, boolean timer){
        super(imodel);
        
        this.timer = timer;
        this.ctrl = ctrl;
        model = imodel;
        
        // Field initialisers run before this constructor body, so mainActionListener, declared
        // further down, is already set when initButtons registers it.
        initButtons();
        setBottonRow(mainActionListener, 0, false);
        setMainScreen(null, new Extent(0));
        
        // Column order is required, name, type, value, mode, description; with timer true the mode
        // column is skipped, giving five columns instead of six.
        List<String> colTable = new ArrayList<String>();
        colTable.add("required");
        colTable.add("name");
        colTable.add("type");
        colTable.add("value");
        if(!timer) colTable.add("mode");
        colTable.add("description");
        
        IdeasTableModel pmTable = new IdeasTableModel(colTable);
        
        List<PMTableColumns.TColumn> columns = pmTable.getColumns();
        
        // type is matched ignoring case and flagged as generated; its cell text comes from
        // getComponent as a localized label.
        for(PMTableColumns.TColumn c: columns) {
            if("type".equalsIgnoreCase(c.getFieldName())) {
                c.setGenerated(true);
            }
        }
        
        setTable(pmTable, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -4965472163733287655L;

			@Override
	        public Renderer getColumnRenderer(String columnName) {
	        	// The required cell is HTML markup built in getColumnValue, so it needs an
	        	// HtmlRenderer instead of the component renderer.
	        	if (columnName != null && columnName.equalsIgnoreCase("required")) {
	        		return new HtmlRenderer();
	        	}
	            // Crafted column names are compared in upper case, so a column whose upper-cased
	            // name is in getCraftedColumns gets a ComponentRenderer; any other column falls
	            // back to the superclass renderer.
	            return (getCraftedColumns().contains(columnName.toUpperCase())?new ComponentRenderer() : super.getColumnRenderer(columnName));
	        }
	        
	        // Returns a new set on each call, holding the upper-case names REQUIRED, TYPE, VALUE
	        // and MODE.
	        public Set<String> craftedValueColumns() {
	            HashSet<String> craftedColumns = new HashSet<String>();
	            craftedColumns.add("REQUIRED");
	            craftedColumns.add("TYPE");
	            craftedColumns.add("VALUE");
	            craftedColumns.add("MODE");
	            return craftedColumns;
	        }
	        
	        @Override
	        protected Object getColumnValue(AbstractBean currentBean, String columnName) {
	        	if(columnName.equalsIgnoreCase("required")) {	        	
	        		Long lg = (Long) currentBean.getAttribute("required");
	        		// Both null and 0 count as optional. For example, required 1L gives the
	        		// default icon, while 0L or null gives the delete icon.
	        		boolean b = lg != null && lg.longValue() != 0L;
	        		String label;
	        		String imagePath;
	        	
	        		// required properties show the default icon, optional ones the delete icon
	        		if(b) {
	        			label = "";
	        			imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DEFAULT;
	        		}else{
	        			label = "";
	        			imagePath = "/VAADIN/themes/igi/"+Styles.IMG_DELETE;
	        		}
	        		// The label is empty in both branches, so only the image differs between
	        		// required and optional rows.
	        		return getMarkup(imagePath, label, "", "");
	        	} else {
	        		return super.getColumnValue(currentBean, columnName);
	        	}
	        }
	        
	        @Override
	        protected Component getComponent(AbstractBean currentBean, String columnName) {	        	
	        	if (columnName.equalsIgnoreCase("value")) {
	        		
	        		// For timer panes, only rows with mode 0 stay editable. For example, timer
	        		// true with mode 1 shows a plain label, while mode 0 falls through to a text
	        		// field.
	        		if(WorkPropTablePane.this.timer && !((Long) currentBean.getAttribute("mode")).equals(0L)) {
	        			Label val = new Label();
	        			val.setStyleName("Default.TextField");
	                    val.setWidth(135.0f,Sizeable.Unit.PIXELS);
	                    val.setText((String) currentBean.getAttribute("value"));	 
	        			return val;
	        		} else {
		        		EditableComponent v;		        		
	        			TextField fieldValue = new TextField();
	        			fieldValue.setHeight("20px");
	        			// The lambda is cast to an intersection with Serializable so the listener
	        			// can be serialized with its component. Any change clears the MD2 flags on
	        			// the pane, the row and the table, but only user-originated changes set
	        			// InspectEdit.
	        			fieldValue.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
                        	WorkPropTablePane.this.setRenderedInMD2(false);
                        	if(event.isUserOriginated()) {
                        		InspectEdit.setEdit(true);
                        	}
                            WorkPropTablePane.this.getNavigationRow().setRenderedInMD2(false);
                            WorkPropTablePane.this.getNavigationTable().setRenderedInMD2(false);
	        			});
	        			fieldValue.setStyleName("Default.TextField");
	                    fieldValue.setWidth(new Extent(135, Extent.PX));
	                    fieldValue.setText((String) currentBean.getAttribute("value"));	    
	                    // getValue reads the field's text when it is called, so the value
	                    // collected is whatever the user last typed, not the text set at render
	                    // time.
	                    v = new EditableComponent(fieldValue) {
							private static final long serialVersionUID = 8630297406654727467L;

	                        public Object getValue() {
	                            return ((TextField) getComponent()).getText();
	                        }
	                    };
	                    return v;
	                }
	            } else if(columnName.equals("type")) {
	                Label type = new Label();
	                // The localization key is the workprop.type. prefix followed by the bean's
	                // getType value.
	                type.setText(Messages.getString("workprop.type." + ((WorkPropBean) currentBean).getType()));
	                return type;

	            } else if (columnName.equalsIgnoreCase("mode")) {
	            	if(!WorkPropTablePane.this.timer) {
	            		SelectField selectMode;
		            	selectMode = new SelectField(getModeModel());
		            	selectMode.setNullSelectionAllowed(false);
		            	selectMode.setTextInputAllowed(false);
		            	selectMode.setWidth(135.0f,Sizeable.Unit.PIXELS);
		            	selectMode.setStyleName("Default.SelectField");
		            	// The select shows the localized label for the row's mode, for example
		            	// workprop.mode.1 for mode 1, which matches one of the two entries added
		            	// by getModeModel.
		            	selectMode.setValue(Messages.getString("workprop.mode." + currentBean.getAttribute("mode")));
		            	EditableComponent m = new EditableComponent(selectMode) {
							private static final long serialVersionUID = 7512595585271795766L;

		                    public Object getValue() {
		                        // Turns the selected label back into 0L or 1L through modeValues;
		                        // a label not in the map yields null.
		                        return modeValues.get(((SelectField) getComponent()).getSelectedItem());
		                    }
		                };
		                return m;
	            	} else {
	            		return new Label(Messages.getString("workprop.mode." + currentBean.getAttribute("mode")));
	            	}
	            }
	            return super.getComponent(currentBean, columnName);
	        }
	    }, null);
        
        setSuffisso("workprop.");
    }

    private void initButtons() {
        // Replaces the field's initial Button, so the text, command, listener and tooltip all
        // apply to this new instance.
        this.buttonRefresh = new Button();
        buttonRefresh.setText(Messages.getString("work.detail.button.refresh"));
        buttonRefresh.setStyleName("Icon-Button-TextOnly");
        // EVENT_REFRESH is the command mainActionListener checks, which links this button to the
        // confirmation dialog.
        buttonRefresh.setActionCommand(EVENT_REFRESH);
        buttonRefresh.addActionListener(mainActionListener);
        buttonRefresh.setToolTipText(Messages.getString("work.detail.button.refresh.tooltip"));
        this.addButton(buttonRefresh, true);
    }
    
    private DefaultListModel getModeModel() {
        // Both the list model and modeValues are filled from the same localized strings, so a
        // label chosen in the select always has a key in the map.
        DefaultListModel model = new DefaultListModel();
        modeValues = new HashMap<String,Long>();
        
        model.add(Messages.getString("workprop.mode." + 0));
        modeValues.put(Messages.getString("workprop.mode." + 0), 0L);
        model.add(Messages.getString("workprop.mode." + 1));
        modeValues.put(Messages.getString("workprop.mode." + 1), 1L);
        
        return model;
    }
    
    public void init(AbstractBean bean) {
        
    }
    
    public void refresh() {
    	// Starts the table from an empty WorkPropBean, so the reload uses no field values as
    	// search criteria.
    	start(new WorkPropBean());
    }
    
    public void navigator_Select() {
    }

    ActionListener mainActionListener = new ActionListener() {
        
		private static final long serialVersionUID = -1104192411407578528L;

        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            
            // Only EVENT_REFRESH is handled; any other command is ignored.
            if(command.equals(EVENT_REFRESH)) {
                ContentPane testPanel = new ContentPane();
                testPanel.add(new Label(Messages.getString("workprop.confirmation.message")));
                // A yes/cancel popup; OK runs the refresh, and KO only closes the dialog.
                MD2 pop = new MD2(Messages.getString("workprop.confirmation.title"),
                				  MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                				  null,
                				  testPanel) {
                	
					private static final long serialVersionUID = 2087947467682986843L;

                    public void OK() {
                        try{
                        	// The refresh runs only when the model is an MdWorkProp; the model
                        	// call comes first, then the controller's refreshButton command.
                        	if(WorkPropTablePane.this.model instanceof MdWorkProp){
                                ((MdWorkProp) WorkPropTablePane.this.model).WorkPropRefreshButton();
                        		WorkPropTablePane.this.ctrl.execute("refreshButton");
                        	}                            
                        }catch(ExceptionConsole ec){
                            // Only ExceptionConsole is caught, so after it is shown close still
                            // runs; any other exception leaves close unreached.
                            Util.showExceptionDialog(ec);
                        }
                        close();
                    }

                    public void KO() {
                        close();
                    }
                };
                
                // Fixed starting size of 300 by 150, which the user may resize.
                pop.setWidth(300);
                pop.setHeight(150);
                pop.setResizable(true);
                pop.show();

            } 
        }
        
    };

    public void buttonRefreshSetVisible(boolean isVisible) {
        // Changes only the button's visibility; its listener stays registered.
        buttonRefresh.setVisible(isVisible);
    }

    public boolean isHasPreviousEdits() {
        return hasPreviousEdits;
    }

    public void setHasPreviousEdits(boolean hasPreviousEdits) {
        this.hasPreviousEdits = hasPreviousEdits;
    }

    @Override
    protected Paging updateNavigationTable(Paging paging) {
        // keep earlier edits flagged as pending while the table is reloaded
        if (isHasPreviousEdits()) {
            setRenderedInMD2(true);
            getNavigationRow().setRenderedInMD2(true);
            getNavigationRow().setKeepFlagOn(true);
            getNavigationTable().setRenderedInMD2(true);
            InspectEdit.setEdit(true);
        }
        return super.updateNavigationTable(paging);
    }

} //end class
