/*
 * Shows a searchable table of fields with name, value and condition columns; AOFieldInsertPane
 * uses it as the picker inside its popup. The search button sends the ricerca command, which
 * starts a query with a FieldBean holding only the typed name. refresh starts a query with an
 * empty FieldBean. A custom cell renderer turns the numeric condition into an equal or not-equal
 * label and shows the minValue attribute in the value column.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO;

import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class AOFieldTransactionPane extends DefaultPMPaneTable {
  
  public static final String COPYRIGHT = 
   "Licensed Materials - Property of IBM" + "\n" +
   "5725-T18" + "\n" +
   "(C)Copyright IBM Corp. 2014-2016." + "\n" +
   "US Government Users Restricted Rights - Use, duplication or" + "\n" +
   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

  private TextField fieldNome;
  private FieldBean fieldBean;
  
  public AOFieldTransactionPane(Ctrl ctrl, IModel model) {
	  
	super(model);
    // mainActionProcessor is assigned by its field initializer after super(model) returns, so it
    // is already set when passed here.
    setBottonRow(mainActionProcessor, 50, true);
    this.setMainScreen(getSearchComponent(), new Extent(50));
    
    List<String> colTable = new ArrayList<String>();
    colTable.add("name");
    colTable.add("value");
    colTable.add("eqCondition");
    IdeasTableModel tabModel = new IdeasTableModel(colTable);
    // Only eqCondition and value get custom cells, and the name column falls through to the
    // default renderer.
    this.setTable(tabModel, new BasicTableCellRenderer(){
      @Override
      protected Component getComponent(AbstractBean currentBean, String columnName) {
        Label l = new Label();
        if ("eqCondition".equals(columnName)) {
        	// A missing condition counts as 0. Any non-zero code, such as 1, 2 or 3 from the
        	// insert pane's list, shows as not.equal.
        	long condition = 0;
	        if((Long) currentBean.getAttribute("eqCondition") != null){
	        	condition =(Long) currentBean.getAttribute("eqCondition");
	        }
          l.setText(condition == 0 ? Messages.getString("equal"): Messages.getString("not.equal"));
          return l;
        }else if(columnName.equals("value")){
        	// Concatenating with the empty string turns the attribute into text, so a null
        	// minValue appears as the word null.
        	l.setText("" + currentBean.getAttribute("minValue"));
        	return l;
        }
        return super.getComponent(currentBean, columnName);
      }
    },null);  
    setSuffisso("table.header.column.authobject.field.");    
  }
  
  ActionListener mainActionProcessor = new ActionListener() {
    public void actionPerformed(ActionListener.ActionEvent e) {
      String command = e.getActionCommand();
      
      // Commands other than ricerca are ignored.
      if (command.equals("ricerca")) {
        FieldBean fieldBean = new FieldBean();
        // The name goes through normalizedString before it is used as the search criterion.
        fieldBean.setName(normalizedString(fieldNome.getText()));
        
        start(fieldBean);
        return;
      }
    }
  };
  
  private Component getSearchComponent() {
    Grid grid = new Grid();
    grid.setStyleName("Default.LayoutGrid");
    
    Label lblNome = new Label(Messages.getString("riskentitlement.lbl.nome"));
    lblNome.setStyleName("display-label-bold");
    grid.add(lblNome);
    
    fieldNome = new TextField();
    fieldNome.setStyleName("Default.TextField");
    fieldNome.setWidth(new Extent(200, Extent.PX));
    grid.add(fieldNome);
    
    return grid;
  }

  public void navigator_Select() {
  }

  public void init(AbstractBean ab) {
  }
  
  public void refresh(){
	  // An empty criterion bean loads the list without a name taken from the search box.
	  // AOFieldInsertPane calls this before showing the popup.
	  start(new FieldBean());
  }

}
