/*
 * Shows one incoming event bean in an editable detail form and writes the user's edits back
 * through the injected model. The constructor builds a row of two grids of labelled fields and
 * attaches a button row whose commands go to mainActionProcessor. init or clear then sets the
 * shared eventoin bean, and refresh copies its values into the fields. On salva the listener
 * copies the field text, the selected state index and the parsed date fields back into that same
 * bean, calls model.modify and redisplays the bean; annulla only redisplays it. The single sdf1
 * formatter both shows and parses dates, so displayed date text can be saved back unchanged.
 */
package com.ibm.igi.jaldefen.emanager.web.component.ou;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.event.EventInBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.text.ParsePosition;
import java.util.Date;

public class DettaglioEventoInOUERCPane extends DefaultPMPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 444323424239825863L;
    private TextField fieldID;
    private TextField fieldExtTable;
    private TextField fieldOperazione;
    private SelectField selectStato;
    private TextField fieldMatricola;
    private TextField fieldCodeOU;
    private TextField fieldTipoAzione;
    private TextField fieldMotivoAzione;
    private TextField fieldDataEvento;
    private TextField fieldDataProcesso;
    private TextField fieldOwnership;
    private TextField fieldLastModUser;
    private TextField fieldLastModTime;
    private TextArea areaTrace;
    /**
     * Bean on screen, shared by the listener, viewDettagli and refresh. It is null until init or
     * clear runs, and the salva handler edits this object in place.
     */
    private EventInBean eventoin;
    private Grid layoutGrid;
    private Grid layoutGrid2;
    /**
     * Used only by the salva handler, whose modify call persists the edited bean.
     */
    private final IModel model;
    /**
     * Pattern shared by display and parsing: viewDettagli formats with it and salva parses with
     * it, so a shown value such as 05/03/2015 10:00:00 parses back to the same instant.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Pannello dettagli EventoIn
     */
    public DettaglioEventoInOUERCPane(IModel model) {
        super();
        this.model = model;
        // Strict parsing is turned on here, before any save can parse with sdf1.
        sdf1.setLenient(false);
        // mainActionProcessor is an instance field initialised before this constructor body runs,
        // so the button row gets a non-null listener even though the field is declared further
        // down.
        setBottonRow(mainActionProcessor, -35, true);
        // All field components exist from here on, which viewDettagli and the listener rely on
        // because they never check them for null.
        setMainScreen(createDettagliPane());
    }

    /**
     * Listener sui comandi
     */
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -8556344724562789791L;

        @Override
        public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e) {
            // Each branch below matches one command string, and a command that matches neither
            // string is ignored.
            String command = e.getActionCommand();

            if (command.equals("salva")) {
                // Saving needs a loaded bean with an id, so after clear, or before any init, only
                // the not-selected message appears.
                if (eventoin == null || eventoin.isEmpty() || eventoin.getId() == null) {
                    Util.showMessageDialog(Messages.getString("emanager.eventoin.notSelected"));
                } else {
                    EventInBean eventoinSalva = new EventInBean();
                    // The assignment makes eventoinSalva the same object as eventoin, so every
                    // setter below changes the displayed bean directly.
                    eventoinSalva = eventoin;
                    // The stored state code is the list position of the chosen entry, 0 to 2 in
                    // getStati order, matching how viewDettagli selects by index.
                    Long state = new Long(selectStato.getSelectedIndex());
                    if (selectStato.getSelectedItem() != state) {
                        eventoinSalva.setState(state);
                    }
                    if (areaTrace.getText() != eventoinSalva.getTrace()) {
                        eventoinSalva.setTrace(areaTrace.getText());
                    }
                    if (fieldLastModUser.getText() != eventoinSalva.getLastModUser()) {
                        eventoinSalva.setLastModUser(fieldLastModUser.getText());
                    }
                    if (fieldMatricola.getText() != eventoinSalva.getExtAttr1()) {
                        eventoinSalva.setExtAttr1(fieldMatricola.getText());
                    }
                    if (fieldCodeOU.getText() != eventoinSalva.getExtAttr2()) {
                        eventoinSalva.setExtAttr2(fieldCodeOU.getText());
                    }
                    if (fieldTipoAzione.getText() != eventoinSalva.getExtAttr3()) {
                        eventoinSalva.setExtAttr3(fieldTipoAzione.getText());
                    }
                    if (fieldMotivoAzione.getText() != eventoinSalva.getExtAttr4()) {
                        eventoinSalva.setExtAttr4(fieldMotivoAzione.getText());
                    }
                    // p.getIndex() records where parsing stopped, which the length check below
                    // compares with the end of the text.
                    ParsePosition p = new ParsePosition(0);
                    if (!fieldLastModTime.getText().equals(eventoinSalva.getLastModTime())) {
                        // An emptied field clears the date to null instead of failing the parse.
                        if (fieldLastModTime.getText().equals("")) {
                            eventoinSalva.setLastModTime(null);
                        } else {
                            String d;
                            // A date typed without a time is treated as midnight, so 05/03/2015
                            // becomes 05/03/2015 00:00:00 before parsing.
                            if (fieldLastModTime.getText().indexOf(":") == -1) {
                                d = fieldLastModTime.getText().concat(" 00:00:00");
                            } else {
                                d = fieldLastModTime.getText();
                            }
                            Date date = null;
                            try {
                                // If parse yields null, calling getTime throws the
                                // NullPointerException caught below, which reports an invalid
                                // date.
                                date = new Date(sdf1.parse(d, p).getTime());
                            } catch (NullPointerException pe) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                // Returning here skips model.modify, but the setters above have
                                // already changed eventoin, so a later annulla redisplays those
                                // values.
                                return;
                            }
                            // The text is rejected if characters remain after the parsed part, or
                            // if the slash and space positions are off. For 05/03/2015 10:00:00
                            // the two differences are 10-5=5 and 5-10=-5, which pass. A five-digit
                            // year, as in 05/03/20155 10:00:00, gives 11-5=6 and is rejected. A
                            // colon with no space makes indexOf return -1, giving 5-(-1)=6 > 2,
                            // which is also rejected.
                            if ((d.length() != p.getIndex()) || ((d.lastIndexOf(" ") - d.lastIndexOf("/")) > 5) || ((d.lastIndexOf("/") - d.indexOf(" ")) > 2)) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                return;
                            }
                            eventoinSalva.setLastModTime(date);
                        }
                    }
                    // The position is reset because the previous parse moved p forward; reusing it
                    // would start parsing this field part-way into the text.
                    p = new ParsePosition(0);
                    // Same empty, midnight-default and validation rules as the last-modified time,
                    // applied to the event date.
                    if (!fieldDataEvento.getText().equals(eventoinSalva.getDateEvent())) {
                        if (fieldDataEvento.getText().equals("")) {
                            eventoinSalva.setDateEvent(null);
                        } else {
                            String d;
                            if (fieldDataEvento.getText().indexOf(":") == -1) {
                                d = fieldDataEvento.getText().concat(" 00:00:00");
                            } else {
                                d = fieldDataEvento.getText();
                            }
                            Date date = null;
                            try {
                                date = new Date(sdf1.parse(d, p).getTime());
                            } catch (NullPointerException pe) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                return;
                            }
                            if ((d.length() != p.getIndex()) || ((d.lastIndexOf(" ") - d.lastIndexOf("/")) > 5) || ((d.lastIndexOf("/") - d.indexOf(" ")) > 2)) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                return;
                            }
                            eventoinSalva.setDateEvent(date);
                        }
                    }
                    // Fresh position again, for the same reason as before the event date.
                    p = new ParsePosition(0);
                    // Same rules once more, applied to the process date. It is the last date
                    // checked, so a failure here comes after the other two dates are already set
                    // on the bean.
                    if (!fieldDataProcesso.getText().equals(eventoinSalva.getDateProcess())) {
                        if (fieldDataProcesso.getText().equals("")) {
                            eventoinSalva.setDateProcess(null);
                        } else {
                            String d;
                            if (fieldDataProcesso.getText().indexOf(":") == -1) {
                                d = fieldDataProcesso.getText().concat(" 00:00:00");
                            } else {
                                d = fieldDataProcesso.getText();
                            }
                            Date date = null;
                            try {
                                date = new Date(sdf1.parse(d, p).getTime());
                            } catch (NullPointerException pe) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                return;
                            }
                            if ((d.length() != p.getIndex()) || ((d.lastIndexOf(" ") - d.lastIndexOf("/")) > 5) || ((d.lastIndexOf("/") - d.indexOf(" ")) > 2)) {
                                Util.showMessageDialog(Messages.getString("emanager.date.notValid"));
                                return;
                            }
                            eventoinSalva.setDateProcess(date);
                        }
                    }
                    try {
                        // Only reached once all three dates are valid or empty; a model error
                        // shows its dialog and leaves the form as typed.
                        model.modify(eventoinSalva);
                    } catch (ExceptionConsole ec) {
                        Util.showExceptionDialog(ec);
                        return;
                    }
                    Util.showOperazioneOKDialog();
                    // Redisplays through viewDettagli, so date-only entries now appear with their
                    // 00:00:00 time.
                    init(eventoinSalva);
                }
            }
            if (command.equals("annulla")) {
                // Recopies the held bean into the fields, discarding typed changes that were never
                // set on it.
                refresh();
            }
        }
    };

    /**
     * Pannello dettagli
     */
    private Component createDettagliPane() {
        // The two grids sit side by side in this row. The left one holds id, table, operation,
        // state and trace; the right one holds the editable attributes, the dates, ownership and
        // the last-modified data.
        Row rig = new Row();
        rig.setSpacing(true);
        layoutGrid = new Grid();
        layoutGrid.setStyleName("Default.LayoutGrid");
        rig.add(layoutGrid);
        layoutGrid2 = new Grid();
        layoutGrid2.setStyleName("Default.LayoutGrid");
        rig.add(layoutGrid2);
        /* id */
        Label id = new Label(Messages.getString("emanager.eventoin.id"));
        id.setStyleName("display-label-bold");
        layoutGrid.add(id);
        fieldID = new TextField();
        fieldID.setStyleName("Default.TextField");
        fieldID.setWidth(new Extent(150, Extent.PX));
        // id, table, operation and ownership are disabled, so the user can only see them; the save
        // handler never reads these fields.
        fieldID.setEnabled(false);
        layoutGrid.add(fieldID);
        /* extTable */
        Label extTable = new Label(Messages.getString("emanager.eventoin.extTable.ou"));
        extTable.setStyleName("display-label-bold");
        layoutGrid.add(extTable);
        fieldExtTable = new TextField();
        fieldExtTable.setStyleName("Default.TextField");
        fieldExtTable.setWidth(new Extent(150, Extent.PX));
        fieldExtTable.setEnabled(false);
        layoutGrid.add(fieldExtTable);
        /* operazione */
        Label operazione = new Label(Messages.getString("emanager.eventoin.operazione"));
        operazione.setStyleName("display-label-bold");
        layoutGrid.add(operazione);
        fieldOperazione = new TextField();
        fieldOperazione.setStyleName("Default.TextField");
        fieldOperazione.setWidth(new Extent(150, Extent.PX));
        fieldOperazione.setEnabled(false);
        layoutGrid.add(fieldOperazione);
        /* stato */
        Label stato = new Label(Messages.getString("emanager.eventoin.stato"));
        stato.setStyleName("display-label-bold");
        layoutGrid.add(stato);
        selectStato = new SelectField();
        selectStato.setStyleName("Default.SelectField");
        selectStato.setWidth(new Extent(150, Extent.PX));
        // Set before any list model exists; viewDettagli installs the state list and picks the
        // real selection.
        selectStato.setSelectedIndex(0);
        layoutGrid.add(selectStato);
        /* trace */
        Label trace = new Label(Messages.getString("emanager.eventoin.trace"));
        trace.setStyleName("display-label-bold");
        layoutGrid.add(trace);
        areaTrace = new TextArea();
        areaTrace.setStyleName("Default.TextArea");
        areaTrace.setWidth(new Extent(130, Extent.PX));
        areaTrace.setHeight(new Extent(60));
        layoutGrid.add(areaTrace);
        /* matricola */
        Label matricola = new Label(Messages.getString("emanager.eventoin.matricola"));
        matricola.setStyleName("display-label-bold");
        layoutGrid2.add(matricola);
        fieldMatricola = new TextField();
        fieldMatricola.setStyleName("Default.TextField");
        fieldMatricola.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldMatricola);
        /* codeOU */
        Label codeOU = new Label(Messages.getString("emanager.eventoin.codeOU"));
        codeOU.setStyleName("display-label-bold");
        layoutGrid2.add(codeOU);
        fieldCodeOU = new TextField();
        fieldCodeOU.setStyleName("Default.TextField");
        fieldCodeOU.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldCodeOU);
        /* tipoAzione */
        Label tipoAzione = new Label(Messages.getString("emanager.eventoin.tipoAzione"));
        tipoAzione.setStyleName("display-label-bold");
        layoutGrid2.add(tipoAzione);
        fieldTipoAzione = new TextField();
        fieldTipoAzione.setStyleName("Default.TextField");
        fieldTipoAzione.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldTipoAzione);
        /* motivoAzione */
        Label motivoAzione = new Label(Messages.getString("emanager.eventoin.motivoAzione"));
        motivoAzione.setStyleName("display-label-bold");
        layoutGrid2.add(motivoAzione);
        fieldMotivoAzione = new TextField();
        fieldMotivoAzione.setStyleName("Default.TextField");
        fieldMotivoAzione.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldMotivoAzione);
        /* dataEvento */
        Label dataEvento = new Label(Messages.getString("emanager.eventoin.dataEvento"));
        dataEvento.setStyleName("display-label-bold");
        layoutGrid2.add(dataEvento);
        fieldDataEvento = new TextField();
        fieldDataEvento.setStyleName("Default.TextField");
        fieldDataEvento.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldDataEvento);
        /* dataProcesso */
        Label dataProcesso = new Label(Messages.getString("emanager.eventoin.dataProcesso"));
        dataProcesso.setStyleName("display-label-bold");
        layoutGrid2.add(dataProcesso);
        fieldDataProcesso = new TextField();
        fieldDataProcesso.setStyleName("Default.TextField");
        fieldDataProcesso.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldDataProcesso);
        /* ownership */
        Label ownership = new Label(Messages.getString("emanager.eventoin.ownership"));
        ownership.setStyleName("display-label-bold");
        layoutGrid2.add(ownership);
        fieldOwnership = new TextField();
        fieldOwnership.setStyleName("Default.TextField");
        fieldOwnership.setWidth(new Extent(150, Extent.PX));
        fieldOwnership.setEnabled(false);
        layoutGrid2.add(fieldOwnership);
        /* lastModUser */
        Label lastModUser = new Label(Messages.getString("emanager.eventoin.lastModUser"));
        lastModUser.setStyleName("display-label-bold");
        layoutGrid2.add(lastModUser);
        fieldLastModUser = new TextField();
        fieldLastModUser.setStyleName("Default.TextField");
        fieldLastModUser.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldLastModUser);
        /* lastModTime */
        Label lastModTime = new Label(Messages.getString("emanager.eventoin.lastModTime"));
        lastModTime.setStyleName("display-label-bold");
        layoutGrid2.add(lastModTime);
        fieldLastModTime = new TextField();
        fieldLastModTime.setStyleName("Default.TextField");
        fieldLastModTime.setWidth(new Extent(150, Extent.PX));
        layoutGrid2.add(fieldLastModTime);
        // The constructor passes this row to setMainScreen as the pane's content.
        return rig;
    }

    /**
     * Visualizza dettagli
     */
    private void viewDettagli() {
        // Called only through refresh, which guarantees eventoin is non-null and not empty. Every
        // null property is shown as an empty string.
        String appo = "";
        if (eventoin.getId() != null) {
            appo = eventoin.getId().toString();
        } else {
            appo = "";
        }
        fieldID.setText(appo);
        if (eventoin.getExtTable() != null) {
            appo = eventoin.getExtTable().toString();
        } else {
            appo = "";
        }
        fieldExtTable.setText(appo);
        if (eventoin.getOperation() != null) {
            appo = eventoin.getOperation().toString();
        } else {
            appo = "";
        }
        fieldOperazione.setText(appo);
        if (eventoin.getState() != null) {
            appo = eventoin.getState().toString();
        } else {
            appo = "";
        }
        // The three-entry list is rebuilt on every display, so a stored state outside 0 to 2 has
        // no matching index.
        selectStato.setModel(getStati());
        // The state code is the list position, so the stored code selects by index.
        if (eventoin.getState() != null) {
            selectStato.setSelectedIndex(eventoin.getState().intValue());
        } else {
            // When the state is null, appo is still the empty string set just above, so an empty
            // item is requested.
            selectStato.setSelectedItem(appo);
        }
        if (eventoin.getTrace() != null) {
            appo = eventoin.getTrace().toString();
        } else {
            appo = "";
        }
        areaTrace.setText(appo);
        if (eventoin.getOwnership() != null) {
            appo = eventoin.getOwnership();
        } else {
            appo = "";
        }
        fieldOwnership.setText(appo);
        if (eventoin.getLastModUser() != null) {
            appo = eventoin.getLastModUser();
        } else {
            appo = "";
        }
        fieldLastModUser.setText(appo);
        if (eventoin.getExtAttr1() != null) {
            appo = eventoin.getExtAttr1();
        } else {
            appo = "";
        }
        fieldMatricola.setText(appo);
        if (eventoin.getExtAttr2() != null) {
            appo = eventoin.getExtAttr2();
        } else {
            appo = "";
        }
        fieldCodeOU.setText(appo);
        if (eventoin.getExtAttr3() != null) {
            appo = eventoin.getExtAttr3();
        } else {
            appo = "";
        }
        fieldTipoAzione.setText(appo);
        if (eventoin.getExtAttr4() != null) {
            appo = eventoin.getExtAttr4();
        } else {
            appo = "";
        }
        fieldMotivoAzione.setText(appo);
        // Dates are formatted with sdf1, the same pattern the save handler parses, so they can be
        // saved back without retyping.
        if (eventoin.getLastModTime() != null) {
            appo = sdf1.format(eventoin.getLastModTime());
        } else {
            appo = "";
        }
        fieldLastModTime.setText(appo);
        if (eventoin.getDateEvent() != null) {
            appo = sdf1.format(eventoin.getDateEvent());
        } else {
            appo = "";
        }
        fieldDataEvento.setText(appo);
        if (eventoin.getDateProcess() != null) {
            appo = sdf1.format(eventoin.getDateProcess());
        } else {
            appo = "";
        }
        fieldDataProcesso.setText(appo);
    }

    /**
     * Stabilisce gli stati possibili
     */
    private DefaultListModel getStati() {
        // The array position is the state code: entry 0, 1 or 2 is selected for stored state 0, 1
        // or 2, and salva saves the selected position back.
        String[] stati = new String[3];
        stati[0] = Messages.getString("emanager.stato.0");
        stati[1] = Messages.getString("emanager.stato.1");
        stati[2] = Messages.getString("emanager.stato.2");
        return new DefaultListModel(stati);
    }

    /**
     * @return int numero componenti nel pannello
     */
    public int getComponentiPane() {
        // The result depends only on how many components each grid holds. Counting each label and
        // field once gives 10 on the left (5 pairs) and 18 on the right (9 pairs), 28 in all.
        return layoutGrid.getComponentCount() + layoutGrid2.getComponentCount();
    }

    public void refresh() {
        // Does nothing without a bean, or when the bean reports itself empty, so the fields keep
        // whatever text they showed before.
        if (eventoin != null && !eventoin.isEmpty()) {
            viewDettagli();
        }
    }

    public void init(AbstractBean ab) {
        // The cast throws ClassCastException for any AbstractBean that is not an EventInBean.
        eventoin = (EventInBean) ab;
        refresh();
    }

    public void clear() {
        // Replaces the bean with a new one that has no id, so salva afterwards shows the
        // not-selected message. If the new bean reports empty, refresh leaves the old field text
        // on screen.
        eventoin = new EventInBean();
        refresh();
    }
}
