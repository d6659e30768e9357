/*
 * Shows the failure rows of one connector in a single-selection table, with add and remove turned
 * off, and lets the user open a row's error details or re-execute all rows. The constructor
 * connects both buttons to one action listener, builds a seven-column model and loads data through
 * init, which stores the bean and calls refresh. refresh reloads the rows with start and enables
 * the re-execute button only when the current page has rows. Selecting or deselecting a row turns
 * the details button on or off. Each button press becomes a named command sent to the Ctrl, and a
 * cell renderer formats the creation time.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.IBReconDeltaBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class ConnectorFailureReadPermissionPane extends DefaultPMPaneTable<AbstractBean> {
    
    public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5475778069331272130L;
	
	/**
	 * Action commands set on the two buttons and matched again in mainActionProcessor, so each
	 * value must stay the same in both places.
	 */
	private static final String EVENT_ERROR_DETAILS = "EVENT_ERROR_DETAILS";
	 private static final String EVENT_REEXECUTE_ALL = "EVENT_REEXECUTE_ALL";
	/**
	 * Controller that receives the named commands sent by mainActionProcessor.
	 */
	protected Ctrl ctrl;
	
    /**
     * The constructor replaces this default instance with its argument, which may be null.
     */
    private ConnectorBean connectorBean = new ConnectorBean();
    
    private Button buttonErrorDetails;
    private Button buttonReExecuateAll;
    
	/**
	 * mainActionProcessor and render are instance fields, so they are set before this body runs
	 * and can be used when the buttons and the table are built here.
	 */
	public ConnectorFailureReadPermissionPane(Ctrl ctrl, IModel mdConnectorFailureReadPermission, ConnectorBean connectorBean) {
		super(mdConnectorFailureReadPermission);
		
		
		this.ctrl = ctrl;
		
		setConnectorBean(connectorBean);
        
        addErrorDetailsButton();
        addReExecuateAllButton();
        
        setBottonRow(mainActionProcessor,0,true);
        
        disabilitaAdd();
        disabilitaRemove();
		
		// preparo il modello
        final PMTableColumns columns = new PMTableColumns();
        columns.addColumn("id", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columns.addColumn("groupId", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columns.addColumn("operation", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columns.addColumn("groupType", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columns.addColumn("shortTrace", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        columns.addColumn("requestId", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columns.addColumn("createdTime", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        // One type per column, in the same order as the columns above; createdTime is the only
        // Date column.
        final List<String> colType = new ArrayList<String>();
        colType.add("String");
        colType.add("String");
        colType.add("String");
        colType.add("String");
        colType.add("String");
        colType.add("String");
        colType.add("Date");


        // A connector with isUser equal to 1 takes its column headers from the ".hr." key prefix.
        // A null bean takes the plain prefix.
        if (connectorBean != null && connectorBean.getIsUser()==1){
        	setSuffisso("table.header.connector.failure.column.hr.");
		}else{
			setSuffisso("table.header.connector.failure.column.");
		}

        IdeasTableModel tabModel = new IdeasTableModel(columns, colType, null);
		setTable(tabModel, render,null);
        // Only one row can be selected at a time, which suits the single-row error details
        // command.
        setSelezioneMultipla(false);
        
        // carico i dati del connettore
        init(connectorBean);

        
	}
	
	// aggiunge il bottone del dettaglio
    private void addErrorDetailsButton() {

        buttonErrorDetails = new Button(Messages.getString("connector.failure.button.errorDetails"));
        buttonErrorDetails.setToolTipText(Messages.getString("connector.failure.button.errorDetails.tooltip"));
        buttonErrorDetails.setStyleName("Icon-Button-TextOnly");
        buttonErrorDetails.setActionCommand(EVENT_ERROR_DETAILS);

        buttonErrorDetails.addActionListener(mainActionProcessor);
        // Starts disabled; navigator_Select enables it once a row is selected.
        buttonErrorDetails.setEnabled(false);

        addButton(buttonErrorDetails, true);
    }

    private void addReExecuateAllButton() {

        buttonReExecuateAll = new Button(Messages.getString("connector.failure.button.reExecuteAll"));
        buttonReExecuateAll.setToolTipText(Messages.getString("connector.failure.button.reExecuteAll.tooltip"));
        buttonReExecuateAll.setStyleName("Icon-Button-TextOnly");
        buttonReExecuateAll.setActionCommand(EVENT_REEXECUTE_ALL);

        buttonReExecuateAll.addActionListener(mainActionProcessor);
        // Starts disabled; refresh enables it only when the loaded page has rows.
        buttonReExecuateAll.setEnabled(false);
        
        addButton(buttonReExecuateAll, true);
    }
    
    /*** listener e action processor*/
    
    ActionListener mainActionProcessor = new ActionListener() {
        // Maps the action command to a named Ctrl action and returns at once; any command other
        // than the two button constants is ignored.
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();

            if (command.equals(EVENT_ERROR_DETAILS)) {
                ctrl.execute("connectorFailureReadPermission_ErrorDetails");
                return;
			}
            
            if (command.equals(EVENT_REEXECUTE_ALL)) {
                ctrl.execute("connectorFailureReadPermission_ReexecuteAll");
                return;
			}
        }
    };

    /****** Listener di modifica dati ****/

        public void navigator_Select() {

            buttonErrorDetails.setEnabled(true);

        }

        public void navigator_Deselect(Set<AbstractBean> ab) {

            buttonErrorDetails.setEnabled(false);

        }

        public void refresh() {
		    // Reloads the rows for the stored bean first, because the button state set below
		    // depends on the rows these calls load.
		    start(this.initialBean, null);
		    
		    isPageChanged();
		    
            // For example, three rows on the current page enable re-execute all, and an empty page
            // disables it.
            if(this.getTableModel().getCurrentRows().size() > 0){
            	buttonReExecuateAll.setEnabled(true);
            }else
            	buttonReExecuateAll.setEnabled(false);
		}

		public void init(AbstractBean ab) {

		    // The cast throws ClassCastException for any bean that is not a ConnectorBean. Null
		    // passes the cast and is then handed to start by refresh.
		    this.initialBean = (ConnectorBean)ab;
			refresh();
		}

		@Override
		public void clear() {

		    // Resets the model before init(null), so the refresh that follows begins from an empty
		    // model.
		    imodel.init(null);
			init(null);
		}
		
		

		/**
		 * @return the connectorBean
		 */
		public ConnectorBean getConnectorBean() {
		    return connectorBean;
		}

		/**
		 * @param connectorBean the connectorBean to set
		 */
		public void setConnectorBean(ConnectorBean connectorBean) {
		    this.connectorBean = connectorBean;
		}
		
		/*********RENDERING OGGETTI NELLA TABELLA************/

        private final BasicTableCellRenderer render = new BasicTableCellRenderer(){
            
            // getColumnValue returns markup for the created time, so that column needs an
            // HtmlRenderer; every other column keeps the base rendering.
            public HashMap<String, Renderer> craftedValueColumnsRender() {
                
                // sostituisco i template della tabella con oggetti renderizzati
                final HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
    
                craftedColumns.put("CREATEDTIME", new HtmlRenderer());

                return craftedColumns;
            }
            
                @Override
                protected Object getColumnValue(AbstractBean bean,
                        String columnName) {
        
                     // The bean is cast through Object to IBReconDeltaBean, so the table model
                     // must hold beans of that type.
                     IBReconDeltaBean ab = (IBReconDeltaBean)(Object)bean;
                    
                    // preparo i dateformat
                     final SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
                      final SimpleDateFormat sdfHours = new SimpleDateFormat ("HH:mm:ss");
                                      
                     String label = null;
                     String imagePath = null;
                     String styles = "";
                     
                     // formatto la data di creazione in formato dd/MM/yyyy HH:mm:ss
                     if (columnName.equalsIgnoreCase("CREATEDTIME")){

                         sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));                        
                         styles += "Default-Label ";
                         // The comparison ignores case, so the createdTime column matches here.
                         // The time is printed in the dd/MM/yyyy HH:mm:ss pattern as a
                         // Default-Label with no image, and each row must carry a created time for
                         // this call to succeed.
                         label = sdf.format(ab.getCreatedTime().getTime());
                         return getMarkup(imagePath, label, styles, "");
                     }

                     // Every column other than the created time is rendered by the base renderer.
                     return super.getColumnValue(bean, columnName);
                }
            };
}
