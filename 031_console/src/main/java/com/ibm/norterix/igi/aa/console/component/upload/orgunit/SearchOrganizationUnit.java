/*
 * Provides the search view for organization units: two text fields (code and name) above a results
 * table with code, name and parent_code columns. Pressing the search button builds a fresh
 * AAOrgUnitBean filter from the fields and passes it through refresh to the inherited start. The
 * add, remove, select and page-change actions are not handled here; each is handed to the Ctrl as
 * a command name built from prefissoOperazione plus a fixed suffix.
 */
package com.ibm.norterix.igi.aa.console.component.upload.orgunit;

import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.utility.SearchComponent;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class SearchOrganizationUnit extends SearchComponent {

   private static final long	serialVersionUID	= -877594429920077207L;
   
   public static final String	COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
   private String				prefissoOperazione	= "";
   private Grid				layoutGrid;
   private TextField			textFieldName;
   private TextField			textFieldCode;
   
   private AAOrgUnitBean ou = new AAOrgUnitBean();

   private Ctrl ctrl;

   public SearchOrganizationUnit(Ctrl ctrl, IModel modelOU) {
	   super(modelOU, AAOrgUnitBean.class);
      this.ctrl =ctrl;
      // The listener field is non-null here because instance field initializers run after super()
      // and before this body.
      setBottonRow(mainActionProcessor, 0, true);
      // createMainScreen must run first, because it assigns layoutGrid; the height is 27 per grid
      // row, so two rows give 54.
      setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
      /*
       * vengono create le colonne per la tabella dei risultati della ricerca
       */
      PMTableColumns colTable = new PMTableColumns();
      colTable.addColumn("code");
      colTable.addColumn("name");
      colTable.addColumn("parent_code");
      List<Object> colType = new ArrayList<Object>();
      colType.add("String");
      colType.add("String");
      colType.add("String");

      // The suffix is set before the table model is created, alongside the header keys for the
      // three columns.
      setSuffisso("table.header.ou.");
      IdeasTableModel tableModel = new IdeasTableModel(colTable, colType, null);
      tableModel.setMessages(Messages.class);
      setTable(tableModel, null, null);
   }

   /**
    * A null prefix is ignored and the previous one is kept; an empty string is accepted.
    */
   public void setPrefissoOperazione(String prefisso) {
      if (prefisso != null)
         prefissoOperazione = prefisso;
   }
   
   /**
    * "ricerca" is matched case-sensitively, while "aggiungi" and "cancella" are matched ignoring
    * case.
    */
   private ActionListener mainActionProcessor = new ActionListener() {

      private static final long	serialVersionUID	= 3336155289679248920L;
			
      @Override
      public void actionPerformed(ActionEvent event) {
         String command = event.getActionCommand();
         if (command.equals("ricerca")) {
            // Each search starts from a new bean, so a field that was cleared since the last
            // search no longer filters. An empty or null field leaves that property unset.
            ou = new AAOrgUnitBean();
            if ( ( textFieldName.getText() != null) && !textFieldName.getText().equals("")) {
               ou.setName( normalizedString( textFieldName.getText()));

            }
            if ( ( textFieldCode.getText() != null) && !textFieldCode.getText().equals("")) {
               ou.setCode( normalizedString( textFieldCode.getText()));
            }
            
            refresh();
         } else if (command.equalsIgnoreCase("aggiungi")) {
        	 // With the default empty prefix this executes "ricercaOrgUnit_Add"; with prefix "P"
        	 // it executes "PricercaOrgUnit_Add".
        	 ctrl.execute(prefissoOperazione + "ricercaOrgUnit_Add");
         } else if (command.equalsIgnoreCase("cancella")) {
        	 ctrl.execute(prefissoOperazione + "ricercaOrgUnit_Remove");
         }
      }
   };

   /**
    * Only the text fields are cleared. The filter bean ou keeps its last values until the next
    * search action, so calling refresh in between reuses the old filter.
    */
   public void clearFilter() {
      textFieldName.setText("");
      textFieldCode.setText("");
   }

   private Component createMainScreen() {
      Column col = new Column();
      layoutGrid = new Grid(2);
      layoutGrid.setStyleName("Default.LayoutGrid");

     
      Label code = new Label();
      code.setText(Messages.getString("ou.ricerca.identificativo"));
      code.setStyleName("display-label-bold");
      layoutGrid.add(code);
      this.textFieldCode = new TextField();
      this.textFieldCode.setStyleName("Default.TextField");
      layoutGrid.add(this.textFieldCode);
      
      Label nome = new Label();
      nome.setText(Messages.getString("ou.ricerca.nome"));
      nome.setStyleName("display-label-bold");
      layoutGrid.add(nome);
      this.textFieldName = new TextField();
      this.textFieldName.setStyleName("Default.TextField");
      layoutGrid.add(this.textFieldName);

      col.add(layoutGrid);
      return col;
   }

   /**
    * Replaces the filter used by the next refresh without updating the text fields. A bean that is
    * not an AAOrgUnitBean fails the cast with ClassCastException.
    */
   public void init(AbstractBean ab) {
	   ou = (AAOrgUnitBean) ab;
   }

   @Override
   public void refresh() {
      String appo = "";
      if (ou.getName() != null)
         appo = ou.getName();
      else
         appo = "";

      if (ou.getCode() != null)
         appo = ou.getCode();
      else
         appo = "";

      // The current filter bean is passed on unchanged; the values computed above do not affect
      // it.
      start(ou);
   }

   public void navigator_Select() {
      // The up control is enabled before the selection command runs, and isPageChanged disables it
      // again.
      setUpEnabled(true);
      ctrl.execute(prefissoOperazione + "ricercaOrgUnit_Select");
   }
   
   public void isPageChanged() {
     setUpEnabled(false);
     ctrl.execute(prefissoOperazione + "ricercaOrgUnit_Search");
   }
   
}
