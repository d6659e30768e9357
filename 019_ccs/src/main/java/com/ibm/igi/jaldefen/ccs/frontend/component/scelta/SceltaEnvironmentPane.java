/*
 * Shows one labelled, editable text field holding an environment name, laid out in a two-column
 * grid with the label in the first column. The constructor builds the field once, and
 * getEnvironment reads it back, so whatever the user types replaces the initial name.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.scelta;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

public class SceltaEnvironmentPane extends ContentPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
  "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private TextField fieldEnvironment;

  public SceltaEnvironmentPane(String environmentName) {
    super();
    createPane(environmentName);
  }

  private void createPane(String environmentName) {

    Grid grid = new Grid(2);
    grid.setStyleName("Default.LayoutGrid");
    // Only column 0, which holds the label, gets a fixed pixel width; the field column is left
    // unsized.
    grid.setColumnWidth(0, new Extent(15, Extent.PX));

    Label labelValue = new Label(Messages.getString("configurazione"));
    labelValue.setStyleName("display-label-bold");
    grid.add(labelValue);

    fieldEnvironment = new TextField();
    fieldEnvironment.setText(environmentName);
    fieldEnvironment.setStyleName("Default.TextField");
    grid.add(fieldEnvironment);

    this.add(grid);
  }

  /**
   * Returns the field's current text, which need not be the name passed to the constructor.
   */
  public String getEnvironment() {
      return fieldEnvironment.getText();
  }
}
