/*
 * Lists environment beans in a single-selection table whose first column, and an optional
 * configuration column, show an image as HTML markup instead of text. The constructor builds the
 * columns and the table model, attaches the anonymous renderer, and loads rows through refresh,
 * which calls start with the stored envBean. The renderer compares each row's name with the
 * application's current environment to pick the image and the row colour. Selecting a row sends a
 * fixed command string to the Ctrl, and init only swaps the bean that the next refresh will load
 * from.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class EnvironmentListPane extends DefaultPMPaneTable<EnvironmentBean>
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private final Ctrl          ctrl;
    
    /**
     * Bean passed to start on every refresh; init replaces it, and refresh casts it back to
     * EnvironmentBean.
     */
    private AbstractBean        envBean            = new EnvironmentBean();
   
    public EnvironmentListPane(Ctrl ctrl, IModel mod)
    {
        this(ctrl, mod, false);        
    }
    
    /**
     * When configureEnv is true a CONFIGURATION column is inserted between WORKING and NAME.
     */
    public EnvironmentListPane(Ctrl ctrl, IModel mod, boolean configureEnv)
    {
        super(mod);
    
        this.ctrl               = ctrl;
        
        setBottonRow(null, 0, false);

        disabilitaAdd();
        disabilitaRemove();
        
        // The column keys WORKING and CONFIGURATION must match the keys used by the renderer
        // below, or those cells lose their HTML rendering.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("WORKING", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        if (configureEnv)
            colTable.addColumn("CONFIGURATION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("NAME");
        colTable.addColumn("DESCRIPTION");
     
        setSuffisso("table.header.environment."); 
                
        setMainScreen(null, null);
        IdeasTableModel tabModel = new IdeasTableModel(colTable);          
                        
        // The renderer field is already set here, because instance field initializers run right
        // after super(mod) returns and before this body continues.
        setTable(tabModel, renderer, null);
        
        setSelezioneMultipla(false);
        
       
        envBean = new EnvironmentBean();
        // Loads the initial rows, using an empty EnvironmentBean as the argument to start.
        refresh();
    }
    
    /**
     * Turns the two image columns into HTML markup and colours the row of the application's
     * current environment; the other columns get null from getColumnValue.
     */
    BasicTableCellRenderer renderer = new BasicTableCellRenderer()
    {
   
        @Override
        public HashMap<String, Renderer> craftedValueColumnsRender()
        {
            // HtmlRenderer is needed because getColumnValue returns markup strings; CONFIGURATION
            // is registered even when the table lacks that column.
            HashMap<String, Renderer> craftedColumns = new HashMap<>();
            craftedColumns.put("WORKING", new HtmlRenderer());
            craftedColumns.put("CONFIGURATION", new HtmlRenderer());
            
            return craftedColumns;
        }
    
        protected Object getColumnValue(AbstractBean currentBean, String columnName)
        {
            String label = null;
            String imagePath = null;
    
            if (columnName.equalsIgnoreCase("WORKING"))
            {
                // Only a working value of exactly 1 gets the image; any other value passes a null
                // path to getMarkup, and the label is always null.
                if (((EnvironmentBean) currentBean).getWorking() == 1)
                    imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
                
                return getMarkup(imagePath, label, "", "");
            }
            else if (columnName.equalsIgnoreCase("CONFIGURATION"))
            {
                // This name match is case-sensitive, while getRowColor ignores case, so "prod"
                // against a current environment "PROD" gets a blue row but no image.
                if (((EnvironmentBean) currentBean).getName().equals(RPDConsole.getApp().getEnvironment().getName()))
                    imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
                
                return getMarkup(imagePath, label, "", "");   
            }
            
            return null;
          
        }
    
        protected String getRowColor(AbstractBean currentBean)
        {
            EnvironmentBean envBean = ((EnvironmentBean)currentBean);
         
            // Rows whose name matches the current environment, ignoring case, get the blue string
            // colour; null means no colour is set for the row.
            if ( envBean != null && envBean.getName().equalsIgnoreCase(RPDConsole.getApp().getEnvironment().getName()))
            {
                return Styles.COLOR_BLUE_STR;
            }
            return null;
        }
    };
    
    /**
     * The command is sent only when a bean is actually selected, so clearing the selection sends
     * nothing.
     */
    @Override
    public void navigator_Select()
    {
        EnvironmentBean envBean = (EnvironmentBean) getSelectedBean();
        if (envBean != null )
            ctrl.execute("RigaBottoniReportEnvironment_Selected");
    }

    @Override
    public void isPageChanged()
    {
    }
    
    /**
     * Stores the bean without reloading; call refresh afterwards for the table to reflect it.
     */
    @Override
    public void init(AbstractBean ab)
    {
        this.envBean = ab;
    }
   
    /**
     * Clears the rows, then loads again from envBean; the cast throws ClassCastException if init
     * was given a bean other than an EnvironmentBean.
     */
    public void refresh()
    {
        clear();
        start((EnvironmentBean)envBean);
    }
        
}
