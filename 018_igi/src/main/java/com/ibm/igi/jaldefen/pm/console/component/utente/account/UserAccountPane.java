/*
 * Lists accounts in a two-column table with the search fields removed. The first column shows a
 * label with a locked or unlocked icon chosen from the account's disabled flag, and the second
 * shows the account code. init stores the criteria bean, or an empty one when given null, and
 * reloads the table through start. The "ricerca" action also calls start with that same bean. The
 * add, remove and row-select actions only pass a command name to the Ctrl object.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Resource;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

/**
 * Vaadin version of IIA Console component: account table list page.
 *
 * Note here table search has no filter and it has been hidden
 */
@SuppressWarnings("unchecked")
public class UserAccountPane extends DefaultPMPaneTable<AccountBean> {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

   private static final long serialVersionUID = -6628698405075644012L;

    private final Ctrl ctrl;

    /**
     * Criteria bean passed to start on every reload; null until init runs.
     */
    private AccountBean accountBean;


    /**
     * Create component
     * @param ctrl
     * @param imodel
     */
    public UserAccountPane(Ctrl ctrl, IModel imodel) {
        this(ctrl, imodel, null);
    }

    /**
     * beanClass is null when the two-argument constructor is used.
     */
    public UserAccountPane(Ctrl ctrl, IModel imodel, Class beanClass) {
        super(imodel, beanClass);
                
        this.ctrl = ctrl;
          
        this.imodel = imodel;
        
        // The listener and the cell renderer are instance field initializers, which run right
        // after super returns and before this body, so both are already set when used here and in
        // setTable.
        setBottonRow (mainActionProcessor, 0, true);
        
        setMainScreen(null, null);
        
        // table columns
        PMTableColumns colTable = new PMTableColumns();
        // These names must match the ones the renderer below handles; it compares them ignoring
        // case.
        colTable.addColumn("PWDCFG_NAME");
        colTable.addColumn("CODE");
        IdeasTableModel tableModel=new IdeasTableModel(colTable);
        tableModel.setMessages(Messages.class);
        setTable(tableModel, tableCellRenderer, null);
        
        // search fields are turned off
        removeSearch();

    }
    
    
      
    
    private final BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {
        private static final long serialVersionUID = -512050832551057641L;

        // Names the two columns whose values getColumnValue builds itself instead of leaving them
        // to the superclass.
        public Set<String> craftedValueColumns() {
            Set<String> craftedColumns = new HashSet<String>();
            craftedColumns.add("PWDCFG_NAME");
            craftedColumns.add("CODE");
            return craftedColumns;
        }

        @Override
        protected Object getColumnValue(AbstractBean currentBean,
                String columnName) {

            // The cast holds for the AccountBean rows this table is declared for.
            AccountBean accoBean = (AccountBean) currentBean;

            if (columnName.equalsIgnoreCase("PWDCFG_NAME")) {
                
                LabelState account = new LabelState();
                account.text = accoBean.getPwdcfg_name();
                Resource iconUrl = null;
                
                    // A disabled value of 1 picks the locked icon and 0 the unlocked one, so the
                    // name column shows the account's disabled state.
                    if(accoBean.getDisabled() == 1L) {
                        iconUrl = DeskStyles.getImage("/images/igi/images16x16/locked.gif");
                    }
                    else {
                        iconUrl = DeskStyles.getImage("/images/igi/images16x16/unlocked.gif");
                    }
               
                // The icon is stored under the key "icon" in the label state that
                // LabelIconRenderer draws for this column.
                account.resources.put("icon", ResourceReference.create(iconUrl, null, "icon"));
                return account;
            }
            else if(columnName.equalsIgnoreCase("CODE")) {
                return accoBean.getCode();
            }
            

            // Columns other than the two above fall back to the superclass.
            return super.getColumnValue(currentBean, columnName);
        
        }

        @Override
        protected Class getColumnType(String columnName) {
            // Declares LabelState for the name column, matching both the object getColumnValue
            // returns and the LabelIconRenderer chosen below.
            if ("PWDCFG_NAME".equalsIgnoreCase(columnName))
                return LabelState.class;

            return super.getColumnType(columnName);
        }

        @Override
        public Renderer getColumnRenderer(String columnName) {
            
            if (columnName.equalsIgnoreCase(
                    "PWDCFG_NAME")) {
                return new LabelIconRenderer();
            }
            return super.getColumnRenderer(columnName);
        }        


        };    

    ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 4099091838585646089L;

        @Override
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            if (command.equals("ricerca")) {
                // Runs the search with the bean stored by init; before init that bean is null.
                start(accountBean);
                return;
            }
            if (command.equals("aggiungi")) {
                ctrl.execute("UserAccountPane_Add");
                return;
            }
            if (command.equals("cancella")) {
                ctrl.execute("UserAccountPane_Remove");
                return;
            }
        }
    };

    
    public void navigator_Select() {
        ctrl.execute("UserAccountPane_Select");
    }


    @Override
    public void clear() {
        super.clear();
    }

    public void init(AbstractBean ab) {
        // A null argument is replaced by an empty bean, so refresh always passes a non-null bean
        // to start.
        if(ab == null) {
            accountBean = new AccountBean();           
        }
        else {
            accountBean = (AccountBean) ab; 
        }
        refresh();
    }
    
    @Override
    public void refresh() {
        // Reloads the table with the stored bean, passing null as the second argument.
        start(accountBean,null);
    }
}
