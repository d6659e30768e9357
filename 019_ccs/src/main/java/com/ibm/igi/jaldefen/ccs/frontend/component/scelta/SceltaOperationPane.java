/*
 * Shows a read-only, labelled text field holding an application description, in a full-size
 * two-column grid whose second column takes all spare width. The description is set once at
 * construction and read back with getFieldDesc.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.scelta;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.server.Sizeable;

public class SceltaOperationPane extends ContentPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private TextField fieldDesc;

  public SceltaOperationPane(String description) {
    super();
    createPane(description);
  }

  private void createPane(String description) {

    Grid grid = new Grid(2);
    grid.setSizeFull();
    // An expand ratio of 1.0 on column 1 alone lets the text field absorb all remaining width
    // while the label keeps its natural width.
    grid.setColumnExpandRatio(1, 1.0f);
    grid.setMargin(true);

    Label labelValue = new Label(Messages.getString("applicazione"));
    labelValue.setStyleName("display-label-bold");
    labelValue.setWidthUndefined();
    grid.add(labelValue);

    fieldDesc = new TextField();
    // A null description becomes the empty string so setText never receives null; an empty string
    // is kept as is.
    if (description==null || description.equals("")){
      description="";
    }
    fieldDesc.setText(description);
    fieldDesc.setStyleName("Default.TextField");
    fieldDesc.setWidth(new Extent(100,Sizeable.Unit.PERCENTAGE));
    // The field is read-only, so getFieldDesc returns the constructor's value, or "" when that
    // value was null.
    fieldDesc.setEditable(false);
    grid.add(fieldDesc);
    this.add(grid);
  }

  public String getFieldDesc() {
      return fieldDesc.getText();
  }
}
