/*
 * Shows read-only details of one data snapshot bean in a pane with two stacked groups. The first
 * is a two-column grid of type, status, start, end and diff; the second is a parameter group
 * filled on demand. init stores the bean and calls refresh, which runs viewDettagli when a bean is
 * held and clear otherwise. viewDettagli reads the bean, sets label texts and switches the time
 * rows and the parameter group on or off. The constructor must build the widgets before calling
 * clear, because clear writes to the label fields.
 */
package com.ibm.norterix.igi.aa.console.component.datasnapshot;

import com.norterix.aa.common.bean.frontendbean.AADataSnapshotBean;
import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

/**
 * Pane with no button row whose main screen is the column built in createDettagliPane.
 */
public class DetailDataSnapshot extends DefaultPMPane {

  private static final long serialVersionUID = 6012486917067490045L;

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
      + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

  // Elementi per i dettagli

  // Etichette di inizio, fine e diff
  private Label start, end, diff;

  // Campi valore del dettaglio
  private Label fieldType, fieldStatus, fieldStart, fieldEnd, fieldDiff;

  /**
   * Emptied and refilled by each viewDettagli call that finds a parameter map, so its children do
   * not pile up across refreshes.
   */
  private Group parameterGroup;

  /**
   * Returned as the main screen; it holds the detail group above the parameter group, in that
   * order.
   */
  private Column colDetails;
  
  // Snapshot oggetto del visualizzatore dei dettagli
  private AADataSnapshotBean time;

  // Costruttore
  public DetailDataSnapshot() {
    // Non visualizza bottoni
    this.setBottonRow(null, 0, false);

    // Element del main scren
    this.setMainScreen(createDettagliPane());
    removeMainScreenMargins();

    // Default a vuoto
    clear();
  }

  /**
   * Builds the widget tree once and keeps the value labels and the parameter group in fields, so
   * viewDettagli and clear can update them later without rebuilding anything; the parameter group
   * starts hidden.
   */
  private Component createDettagliPane() {

    // Contenitore colonnare
    colDetails = new Column();
    colDetails.setSizeUndefined();
    colDetails.setWidth(100, Sizeable.Unit.PERCENTAGE);
    colDetails.setMargin(false);
    colDetails.setSpacing(true);

    // Gruppo DETTAGLIO
    Group detailGroup = new Group();
    detailGroup.setSizeUndefined();
    detailGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
    detailGroup.setTitle(Messages.getString("time.button.info"));
    detailGroup.setStyleName("DefaultGroup");
    colDetails.add(detailGroup);

    // Griglia Snapshot = informazioni generali ed esecuzione
    Grid gridDetails = new Grid(2) {
      // Each component gets a fixed width as it is added. Labels styled exactly
      // "display-label-bold credits-list" (the captions) get 200 px, and anything else, such as
      // the value labels, gets 300 px, so one caption and value pair fills the 500 px grid set
      // below.
      @Override
      public void add(Component c) {
        super.add(c);
        if (c instanceof Label && "display-label-bold credits-list".equals(((Label) c)
            .getStyleName())) {
          c.setWidth(200, Sizeable.Unit.PIXELS);
        } else {
          c.setWidth(300, Sizeable.Unit.PIXELS);
        }
      }
    };
    gridDetails.setWidth(500, Sizeable.Unit.PIXELS);
    gridDetails.setHeightUndefined();
    gridDetails.setStyleName("Default.LayoutGrid");
    detailGroup.add(gridDetails);

    // Type
    Label type = new Label(Messages.getString("snapshot.dettaglio.type"));
    // The grid's add override sets this width to 200 px again, because the style is assigned
    // before the add call.
    type.setWidth(200, Sizeable.Unit.PIXELS);
    type.setStyleName("display-label-bold credits-list");
    gridDetails.add(type);
    this.fieldType = new Label();
    this.fieldType.setStyleName("Default-Label");
    gridDetails.add(this.fieldType);

    // Status
    Label status = new Label(Messages
        .getString("snapshot.dettaglio.status"));
    status.setStyleName("display-label-bold credits-list");
    gridDetails.add(status);
    this.fieldStatus = new Label();
    this.fieldStatus.setStyleName("Default-Label");
    gridDetails.add(this.fieldStatus);

    // Start
    this.start = new Label(Messages.getString("snapshot.dettaglio.start"));
    this.start.setStyleName("display-label-bold credits-list");
    gridDetails.add(this.start);
    this.fieldStart = new Label();
    this.fieldStart.setStyleName("Default-Label");
    gridDetails.add(this.fieldStart);

    // End
    this.end = new Label(Messages.getString("snapshot.dettaglio.end"));
    this.end.setStyleName("display-label-bold credits-list");
    gridDetails.add(this.end);
    this.fieldEnd = new Label();
    this.fieldEnd.setStyleName("Default-Label");
    gridDetails.add(this.fieldEnd);

    // Diff
    this.diff = new Label(Messages.getString("snapshot.dettaglio.diff"));
    this.diff.setStyleName("display-label-bold credits-list");
    gridDetails.add(this.diff);
    this.fieldDiff = new Label();
    this.fieldDiff.setStyleName("Default-Label");
    gridDetails.add(this.fieldDiff);

    // Gruppo PARAMETRI
    parameterGroup = new Group();
    parameterGroup.setSizeUndefined();
    parameterGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
    parameterGroup.setTitle(Messages.getString("snapshot.dettaglio.upload"));
    parameterGroup.setStyleName("DefaultGroup");
    // Stays hidden until viewDettagli finds a parameter map on the bean.
    parameterGroup.setVisible(false);
    colDetails.add(parameterGroup);

    return colDetails;
  }

  /**
   * Requires time to be non-null, which refresh checks before calling. Fills the detail rows from
   * the bean, then rebuilds the parameter group; a null id stops it after it clears the pane and
   * shows an error dialog.
   */
  private void viewDettagli() {

    // Senza id non c'e' nulla da mostrare
    if (time.getId() == null) {
      clear();
      Util.showExceptionDialog(new Exception("NO Time Code"));
      return;
    }

    // IMPOSTAZIONI GENERALI
    this.fieldType
      .setText(Messages.getString("snapshot.status." + time.getType()));
    // Both texts come from message keys made by appending the bean value to a prefix, so a type
    // value of X is looked up as "snapshot.status.X" and a state value of S as "request.stati.S".
    this.fieldStatus.setText(Messages.getString("request.stati."
      + time.getState()));

    // SE ESISTE L'INIZIO
    if (time.getStartTime() != null) {

      // Start
      this.start.setVisible(true);
      // Without a start time the end and diff rows are hidden too, even if the bean holds those
      // values; see the else branch below.
      this.fieldStart.setVisible(true);
      // If formatting fails for any reason, the row falls back to the raw value's string form, so
      // it always shows something and the exception does not propagate.
      try {
        SimpleDateFormat sd = new SimpleDateFormat(
          DatePattern.DATE_AND_TIME_SECONDS);
        this.fieldStart.setText(time.getStartTime() != null ? sd
          .format(time.getStartTime()) : "" + time.getStartTime());
      } catch (Exception e) {
        this.fieldStart.setText("" + time.getStartTime());
      }

      // The end row is shown only when an end time exists and is hidden otherwise, so a value from
      // an earlier snapshot does not stay visible.
      if (time.getEndTime() != null) {
        // End
        try {
          SimpleDateFormat sd = new SimpleDateFormat(
            DatePattern.DATE_AND_TIME_SECONDS);
          this.fieldEnd.setText(time.getEndTime() != null ? sd.format(time
            .getEndTime()) : "" + time.getEndTime());
        } catch (Exception e) {
          this.fieldEnd.setText("" + time.getEndTime());
        }
        this.end.setVisible(true);
        this.fieldEnd.setVisible(true);
      } else {
        this.end.setVisible(false);
        this.fieldEnd.setVisible(false);
      }

      // The diff value goes through the same date and time format as start and end, with the same
      // raw fallback.
      if (time.getDtaDiffTimeStamp() != null) {
        // Diff
        try {
          SimpleDateFormat sd = new SimpleDateFormat(
            DatePattern.DATE_AND_TIME_SECONDS);
          this.fieldDiff.setText(time.getDtaDiffTimeStamp() != null ? sd
            .format(time.getDtaDiffTimeStamp()) : ""
            + time.getDtaDiffTimeStamp());
        } catch (Exception e) {
          this.fieldDiff.setText("" + time.getDtaDiffTimeStamp());
        }
        // The localized minutes suffix is appended after the try, so it is added to either the
        // formatted text or the fallback text.
        this.fieldDiff.setText(this.fieldDiff.getText() + " "
          + Messages.getString("request.dettaglio.diff.minutes"));
        this.diff.setVisible(true);
        this.fieldDiff.setVisible(true);
      } else {
        this.diff.setVisible(false);
        this.fieldDiff.setVisible(false);
      }
    } else {
      // With no start time, all three time rows are hidden.
      this.start.setVisible(false);
      this.fieldStart.setVisible(false);
      this.end.setVisible(false);
      this.fieldEnd.setVisible(false);
      this.diff.setVisible(false);
      this.fieldDiff.setVisible(false);
    }

    // IMPOSTAZIONI PARAMETRI
    if (time.getHashParam() != null) {
      // Removes children left by an earlier call before the group is refilled and shown.
      parameterGroup.removeAll();
      parameterGroup.setVisible(true);
      // Reads the entry stored under integer key 38 of the parameter map and casts it to a list of
      // parameter beans; a missing key gives null, which the checks below handle.
      final BeanList<AAParamBean> setParamInRequest = (BeanList) time.getHashParam()
        .get(38);

      // PARAMETRI ASSENTI, ELABORAZIONE IN CORSO O IN ERRORE: MESSAGGIO DI STATO
      if (setParamInRequest == null || setParamInRequest.isEmpty()
        || time.getState().equals(Status.IN_PROGRESS.getValue())
        || time.getState().equals(Status.ERROR.getValue())) {
        // The status message is added when the list is null or empty, or when the state equals
        // IN_PROGRESS or ERROR. With a non-empty list in one of those states, both this message
        // and the parameter grid below are shown.
        Grid center = new Grid(1);
        center.setWidth(100, Sizeable.Unit.PERCENTAGE);
        Label message = new Label();
        message.setStyleName("display-label-bold");
        // ERROR gets the red error text. Every other case that reaches here, including an empty
        // list in a finished state, gets the orange in-progress text.
        if (time.getState().equals(Status.ERROR.getValue())) {
          message.addStyleName(Styles.COLOR_RED_STR);
          message.setText(Messages.getString("snapshot.dettaglio.error"));
        } else {
          message.addStyleName(Styles.COLOR_ORANGE_STR);
          message.setText(Messages
            .getString("snapshot.dettaglio.progressing"));
        }
        center.add(message);
        center.setColumnExpandRatio(0, 95);
        parameterGroup.add(center);
      }
      // SE CI SONO PARAMETRI LI MOSTRA
      if (setParamInRequest != null && !setParamInRequest.isEmpty()) {
        // Prendo i valori da mostrare
        HashMap<String, String> setParam = conv2Map(setParamInRequest);

        // Griglia parametri = caricati e scartati
        Grid newGridParameters = new Grid(3) {
          // Unlike the detail grid, only the caption labels get a width here (200 px). The header
          // labels use a different style string, and the text fields keep their own width.
          @Override
          public void add(Component c) {
            super.add(c);
            if (c instanceof Label) {
              if ("display-label-bold credits-list".equals(((Label) c)
                .getStyleName())) {
                c.setWidth(200, Sizeable.Unit.PIXELS);
              }
            }
          }
        };
        newGridParameters.setStyleName("Default.LayoutGrid");
        newGridParameters.setWidth(new Extent(500));
        // Column 0 holds the row captions; the other two columns hold the uploaded and discarded
        // values.
        newGridParameters.setColumnWidth(0, new Extent(200, Extent.PX));

        // TITLES
        newGridParameters.add(new Label(""));
        // The first row is an empty corner cell followed by the uploaded and discarded headings.
        // This keeps each later row aligned as caption, uploaded value, discarded value.
        Label uploaded = new Label(
            Messages.getString("snapshot.detail.grid.DSS_000_HEAD"));
        uploaded.setStyleName("display-label-bold  heading-label");
        Label discarded = new Label(
            Messages.getString("snapshot.detail.grid.DSS_000_HEAD_DIS"));
        discarded.setStyleName("display-label-bold  heading-label");

        newGridParameters.add(uploaded);
        newGridParameters.add(discarded);

        // ROW #1
        Label label1 = new Label(
            Messages.getString("snapshot.detail.grid.DSS_200_OUS_ROW"));
        label1.setStyleName("display-label-bold credits-list");
        newGridParameters.add(label1);

        TextField field1U = new TextField();
        field1U.setStyleName("credits-list");
        // Each row reads the uploaded value under one parameter name and the discarded value under
        // a name with the next higher number and a _DIS suffix, for example DSS_200_OUS_ROW and
        // DSS_250_OUS_ROW_DIS. A name missing from the map passes null to setText.
        field1U.setText(setParam
            .get("DSS_200_OUS_ROW"));
        // Every value field is made read-only, so the grid only displays values.
        field1U.setEditable(false);

        newGridParameters.add(field1U);

        TextField field1D = new TextField();
        field1D.setStyleName("credits-list");
        field1D.setText(setParam
            .get("DSS_250_OUS_ROW_DIS"));
        field1D.setEditable(false);
        newGridParameters.add(field1D);

        // ROW #2
        Label label2 = new Label(
            Messages.getString("snapshot.detail.grid.DSS_300_USR_ROW"));
        label2.setStyleName("display-label-bold credits-list");
        newGridParameters.add(label2);

        TextField field2U = new TextField();
        field2U.setStyleName("credits-list");
        field2U.setText(setParam
            .get("DSS_300_USR_ROW"));
        field2U.setEditable(false);

        newGridParameters.add(field2U);

        TextField field2D = new TextField();
        field2D.setStyleName("credits-list");
        field2D.setText(setParam
            .get("DSS_350_USR_ROW_DIS"));
        field2D.setEditable(false);
        newGridParameters.add(field2D);

        // ROW #3
        Label label3 = new Label(
            Messages.getString("snapshot.detail.grid.DSS_400_APP_ROW"));
        label3.setStyleName("display-label-bold credits-list");
        newGridParameters.add(label3);

        TextField field3U = new TextField();
        field3U.setStyleName("credits-list");
        field3U.setText(setParam
            .get("DSS_400_APP_ROW"));
        field3U.setEditable(false);

        newGridParameters.add(field3U);

        TextField field3D = new TextField();
        field3D.setStyleName("credits-list");
        field3D.setText(setParam
            .get("DSS_450_APP_ROW_DIS"));
        field3D.setEditable(false);
        newGridParameters.add(field3D);

        // ROW #4
        Label label4 = new Label(
            Messages.getString("snapshot.detail.grid.DSS_500_ENT_ROW"));
        label4.setStyleName("display-label-bold credits-list");
        newGridParameters.add(label4);

        TextField field4U = new TextField();
        field4U.setStyleName("credits-list");
        field4U.setText(setParam
            .get("DSS_500_ENT_ROW"));
        field4U.setEditable(false);

        newGridParameters.add(field4U);

        TextField field4D = new TextField();
        field4D.setStyleName("credits-list");
        field4D.setText(setParam
            .get("DSS_550_ENT_ROW_DIS"));
        field4D.setEditable(false);
        newGridParameters.add(field4D);

        // ROW #5
        Label label5 = new Label(
            Messages.getString("snapshot.detail.grid.DSS_700_ASS_ROW"));
        label5.setStyleName("display-label-bold credits-list");
        newGridParameters.add(label5);

        TextField field5U = new TextField();
        field5U.setStyleName("credits-list");
        field5U.setText(setParam
            .get("DSS_700_ASS_ROW"));
        field5U.setEditable(false);

        newGridParameters.add(field5U);

        TextField field5D = new TextField();
        field5D.setStyleName("credits-list");
        field5D.setText(setParam
            .get("DSS_750_ASS_ROW_DIS"));
        field5D.setEditable(false);
        newGridParameters.add(field5D);

        // Aggiunta dei campi dentro
        parameterGroup.add(newGridParameters);
      }
    } else {
      // Without a parameter map the group is hidden, but its old children stay in place; the next
      // call that finds a map removes them.
      parameterGroup.setVisible(false);
    }
  }

  /**
   * Maps each parameter's name to its value. When two parameters share a name, the later one in
   * list order wins; an empty list gives an empty map.
   */
  private HashMap<String, String> conv2Map(BeanList<AAParamBean> paramList) {
    HashMap<String, String> toReturn = new HashMap<String, String>();
    for (AAParamBean current : paramList) {
      toReturn.put(current.getName(), current.getValue());
    }
    return toReturn;
  }

  // Riesegue il rendering con lo snapshot corrente
  public void refresh() {
    // Lets refresh be called before init, or after a null bean was set, without reaching
    // viewDettagli.
    if (time != null) {
      viewDettagli();
    } else {
      clear();
    }
  }

  // Imposta lo snapshot da visualizzare
  public void init(AbstractBean ab) {
    // The cast throws ClassCastException for a bean of another type; a null bean is accepted and
    // makes refresh clear the pane.
    time = ((AADataSnapshotBean) ab);
    refresh();
  }

  // Resetta tutto
  public void clear() {
    // Elementi generali e campi
    this.fieldType.setText("");
    // clear only blanks type and status and hides the rows and the parameter group. The start, end
    // and diff texts and the parameter children stay until the next viewDettagli overwrites them.
    this.fieldStatus.setText("");

    // Start, End e Diff
    this.start.setVisible(false);
    this.fieldStart.setVisible(false);
    this.end.setVisible(false);
    this.fieldEnd.setVisible(false);
    this.diff.setVisible(false);
    this.fieldDiff.setVisible(false);

    // Parametri come gruppo
    this.parameterGroup.setVisible(false);
  }
}
