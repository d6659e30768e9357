/*
 * Shows extended user data as a two-column NAME and VALUE table, with no buttons and no navigation
 * row. NAME cells show a localized caption whose key is derived from the attribute name, falling
 * back to the raw name. VALUE cells use the default renderer. init passes the bean to the model,
 * and refresh reloads through start using the table model's paging.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class UserExtDataPane extends DefaultPMPaneTable<UserExtInfoBean>
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
    + "\n";

    private static final long serialVersionUID = -3818454951756845511L;


    private final IModel model;

    private final IdeasTableModel datiTableModel;

    public UserExtDataPane(Ctrl ct, IModel uModel)
    {
        super(uModel);
        model = uModel;
        

        setMainScreen(null);

        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("VALUE");
        datiTableModel = new IdeasTableModel(colTable);
         
        // extDataCellRenderer is a field initializer, so it has already run after super(uModel)
        // and is non-null here.
        this.setTable(datiTableModel, extDataCellRenderer, null);
        
        hideButtonRow(true);

        this.removeAllTableButtons();
        this.removeNavigationRow();        
    }
    
    BasicTableCellRenderer extDataCellRenderer = new BasicTableCellRenderer()
    {
        private static final long serialVersionUID = 3001000266735647345L;

         @Override
         protected Component getComponent(AbstractBean currentBean, String columnName)
         {
             

            UserExtInfoBean userDetail = (UserExtInfoBean) (Object)currentBean;
             
            if (columnName.equals("NAME"))
            {        
                // Builds the key by replacing spaces with underscores and lowercasing. For
                // example, "Birth Place" looks up "external.data.birth_place".
                String customLocalization = Messages.getString("external.data." + userDetail.getName().replace(" ", "_").toLowerCase());
                
                Label t = new Label();
    
                t.setStyleName("display-label-bold");
                
                // a "!key!" result means no localization exists for the key
                if (customLocalization.startsWith("!") && customLocalization.endsWith("!"))
                {
                    t.setText(userDetail.getName());
                }
                else
                {
                    t.setText(customLocalization);
                }
                return t;
            }

            return super.getComponent(currentBean, columnName);
         }
    };
    
  
    @Override
    public void clear()
    {
        super.clear();
        
    }


    /**
     * Only passes the bean to the model. Nothing is reloaded until refresh is called.
     */
    public void init(AbstractBean ab)
    {
        model.init(ab);
    }
    
    @Override
    public void refresh()
    {
        // Calls start with a null first argument and the table model's current paging.
        start(null, this.getTableModel().getPaging());
    }
    
    public void navigator_Select()
    {
    }

}
