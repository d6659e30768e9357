/*
 * Shows a titled list of text messages and offers two buttons that pass organisational-unit or
 * application analysis to the controller. The constructor creates both buttons, wires them to the
 * shared listener and builds the grid that later message calls fill. init stores a message list
 * and renders it in dark grey. add redraws that stored list and appends extra messages in orange.
 * refresh and clear redraw or empty the grid without changing the stored list.
 */
package com.ibm.igi.norterix.rolemining.component.detail;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.List;

public class DettaglioAnalysisScope extends DefaultPMPane {
  private static final long serialVersionUID = 7141780623087467332L;
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)" +
    "Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or" +
    "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  private static final String EVENT_OU_ANALYSYS = "EVENT_OU_ANALYSYS";
  private static final String EVENT_APP_ANALYSIS = "EVENT_APP_ANALYSIS";
  /**
   * Both buttons are created in buttonsManagement and share mainActionProcessor. The enable and
   * hide methods below dereference them, so they need a fully built pane.
   */
  Button buttonOUAnalysis;
  Button buttonAppAnalysis;

  /**
   * Single-column grid holding one label per message line. It is emptied on every init before
   * labels are added again.
   */
  private Grid nomeGrid;

  /**
   * Last list passed to init. refresh and add redraw from it, and the messages passed to add are
   * never stored here.
   */
  private List<String> message;

  private Ctrl ctrl;

  public DettaglioAnalysisScope(Ctrl ctrl) {
    // buttonsManagement can attach mainActionProcessor because instance field initializers run
    // before the constructor body, so the listener already exists at this point.
    this.ctrl = ctrl;
    this.buttonsManagement();
    this.setBottonRow(this.mainActionProcessor, 0, false);
    // The grid is created here, so init, add, refresh and clear only work after this call.
    this.setMainScreen(createDettagliPane());
  }

  private void buttonsManagement() {
    this.buttonOUAnalysis = new Button();
    this.buttonOUAnalysis.setText(Messages.getString("entitlement.analyze.orgunit"));
    this.buttonOUAnalysis.setActionCommand(DettaglioAnalysisScope.EVENT_OU_ANALYSYS);
    this.buttonOUAnalysis.addActionListener(this.mainActionProcessor);
    this.buttonOUAnalysis.setDescription(Messages.getString("entitlement.analyze.orgunit"));
    this.addButton(this.buttonOUAnalysis, true);

    this.buttonAppAnalysis = new Button();
    this.buttonAppAnalysis.setText(Messages.getString("entitlement.analyze.application"));
    this.buttonAppAnalysis.setActionCommand(DettaglioAnalysisScope.EVENT_APP_ANALYSIS);
    this.buttonAppAnalysis.addActionListener(this.mainActionProcessor);
    this.buttonAppAnalysis.setDescription(Messages.getString("entitlement.analyze.application"));
    this.addButton(this.buttonAppAnalysis, true);
  }

  public void setOUAnalysisEnabled(boolean enabled) {
    this.buttonOUAnalysis.setEnabled(enabled);
  }

  /**
   * Hides the button and offers no way to show it again. A button that is already hidden is left
   * untouched.
   */
  public void setVisibleOUAnalysis() {
    if(this.buttonOUAnalysis.isVisible()) {
      this.buttonOUAnalysis.setVisible(false);
    }
  }

  public void setAppAnalysisEnabled(boolean enabled) {
    this.buttonAppAnalysis.setEnabled(enabled);
  }

  /**
   * Same one-way hide as the organisational-unit button.
   */
  public void setVisibleAppAnalysis() {
    if(this.buttonAppAnalysis.isVisible()) {
      this.buttonAppAnalysis.setVisible(false);
    }
  }

  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 1258721112965061533L;

    @Override
    public void actionPerformed(final ActionEvent e) {

      String command = e.getActionCommand();

      // The action command set in buttonsManagement picks the controller action to run. Any other
      // command falls through and does nothing.
      if(command.equals(DettaglioAnalysisScope.EVENT_OU_ANALYSYS)) {
        DettaglioAnalysisScope.this.ctrl.execute("RigaBottoniEntitlement_AnalyzeOrgUnit");
        return;
      }
      if(command.equals(DettaglioAnalysisScope.EVENT_APP_ANALYSIS)) {
        DettaglioAnalysisScope.this.ctrl.execute("RigaBottoniEntitlement_AnalyzeApplication");
        return;
      }
    }
  };

  private Component createDettagliPane() {
    Column nomeCol = new Column();

    Group nomeGroup = new Group();
    nomeGroup.setTitle(Messages.getString("entitlement.analyze"));
    nomeGroup.setStyleName("DefaultGroup");

    nomeGrid = new Grid(1);
    nomeGrid.setStyleName("Default.LayoutGrid");
    nomeGroup.add(nomeGrid);
    nomeCol.add(nomeGroup);

    return nomeCol;
  }

  /**
   * Adds one label per string, each styled with the given colour. A null list adds nothing.
   * Existing labels are kept, so callers clear first when they replace the content.
   */
  private void viewDettagli(List<String> message, String color) {

    if(message != null) {
      for(int i = 0; i < message.size(); i++) {
        Label l = new Label(message.get(i));
        l.setStyleName("Default-Label");
        l.addStyleName(color);

        nomeGrid.add(l);
      }
    }
  }

  public void refresh() {
    init(message);
  }

  public void init(AbstractBean bean) {

  }

  public void init(List<String> message) {
    this.message = message;
    clear();
    viewDettagli(message, Styles.COLOR_GREY_DARK_STR);
  }

  /**
   * Example: with [a, b] stored, add([c]) shows a and b in grey, then c in orange. A later
   * add([d]) shows a, b, d, because c was never stored.
   */
  public void add(List<String> message) {
    init(this.message);
    viewDettagli(message, Styles.COLOR_ORANGE_STR);
  }

  /**
   * Removes labels only. The stored list survives, so refresh brings the messages back.
   */
  public void clear() {
    nomeGrid.removeAllComponents();
  }

}
