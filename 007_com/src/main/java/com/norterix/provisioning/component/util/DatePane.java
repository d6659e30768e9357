/*
 * Builds a two-column form with labelled start and end date fields at day resolution and checks
 * the chosen dates against today and against each other. The whatToShow mode, fixed at
 * construction, hides one label-field pair and also decides which missing date counts as an error
 * in checkDate. checkDate stops at the first rule that fails, shows a message dialog for most of
 * them, and returns true only when every rule passes; checkDate(Date) reuses it except in end-only
 * mode.
 */
package com.norterix.provisioning.component.util;

import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.Alignment;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DatePane extends ContentPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    private static final long serialVersionUID = 3742805126105721180L;
    private EngiDateField fieldStartDate;
    private EngiDateField fieldEndDate;
    /**
     * Display modes passed as whatToShow; any other value shows both fields, and checkDate then
     * requires only the end date when the empty check is on.
     */
    public final static int SHOW_START_END = 0;
    public final static int SHOW_ONLY_START = 1;
    public final static int SHOW_ONLY_END = 2;
    public int whatToShow = SHOW_START_END;
    /**
     * Read only by checkDate; when false, missing dates raise no dialog, though the silent
     * single-field checks still apply.
     */
    private boolean enableEmptyControl = true;

    public DatePane(int whatToShow)
    {
        this.whatToShow = whatToShow;
        createMainScreen(whatToShow);
    }

    public DatePane(int whatToShow, boolean enableEmptyControl)
    {
        this(whatToShow);
        // Set after the screen is built, which works because the flag is read only during
        // validation.
        this.enableEmptyControl = enableEmptyControl;
    }

    public void initDate(Date startDate, Date endDate)
    {
        // Both fields are set whatever the mode, so a hidden field can hold a date that checkDate
        // still compares.
        fieldStartDate.setDate(startDate);
        fieldEndDate.setDate(endDate);
    }

    private void createMainScreen(int whatToShow)
    {

        ContentPane contentPane3 = new ContentPane();
        Grid grid1 = new Grid(2);
        grid1.setMargin(true);
        grid1.setSizeFull();
        grid1.setStyleName("Default.LayoutGrid");

        grid1.setColumnWidth(0, new Extent(20, Extent.PERCENT));
        grid1.setColumnWidth(1, new Extent(80, Extent.PERCENT));

        Label label1 = new Label();
        label1.setText(Messages.getString("data.inizio"));
        label1.setStyleName("display-label-bold");
        grid1.add(label1);
        grid1.setComponentAlignment(label1, Alignment.MIDDLE_LEFT);

        fieldStartDate = new EngiDateField();
        // Fields are marked not editable, while their enabled state is switched separately through
        // enableFieldDataInizio and enableFieldDataFine.
        fieldStartDate.setEditable(false);
        fieldStartDate.setDateTimeResolution(DateTimeResolution.DAY);
        grid1.add(fieldStartDate);
        grid1.setComponentAlignment(fieldStartDate, Alignment.MIDDLE_LEFT);

        Label label2 = new Label();
        label2.setText(Messages.getString("data.fine"));
        label2.setStyleName("display-label-bold");
        grid1.add(label2);
        grid1.setComponentAlignment(label2, Alignment.MIDDLE_LEFT);

        fieldEndDate = new EngiDateField();
        fieldEndDate.setEditable(false);
        fieldEndDate.setDateTimeResolution(DateTimeResolution.DAY);
        grid1.add(fieldEndDate);
        grid1.setComponentAlignment(fieldEndDate, Alignment.MIDDLE_LEFT);

        // Hiding keeps the field in the grid, so its value still feeds the checks in checkDate.
        if (whatToShow == SHOW_ONLY_START)
        {
            label2.setVisible(false);
            fieldEndDate.setVisible(false);
        }
        if (whatToShow == SHOW_ONLY_END)
        {
            label1.setVisible(false);
            fieldStartDate.setVisible(false);
        }
        contentPane3.add(grid1);
        add(contentPane3);
    }

    /**
     * @param isEnabled
     *            attiva/disattiva il controllo di abilitazione per il campo
     *            data inizio
     */
    public void enableFieldDataInizio(boolean isEnabled)
    {
        fieldStartDate.setEnabled(isEnabled);
    }

    /**
     * @param isEnabled
     *            attiva/disattiva il controllo di abilitazione per il campo
     *            data fine
     */
    public void enableFieldDataFine(boolean isEnabled)
    {
        fieldEndDate.setEnabled(isEnabled);
    }

    /**
     * @return il campo fieldStartDate
     */
    public EngiDateField getStartDateField()
    {
        return fieldStartDate;
    }

    /**
     * @return il campo fieldEndDate
     */
    public EngiDateField getEndDateField()
    {
        return fieldEndDate;
    }

    /**
     * @return la data specificata in data inizio
     */
    public Date getStartDate()
    {
        return fieldStartDate.getDate();
    }

    /**
     * @return la data specificata in data fine
     */
    public Date getEndDate()
    {
        return fieldEndDate.getDate();
    }

    /**
     * @return boolean esito del controllo sulle date
     */
    public boolean checkDate()
    {
        Date dateStart = fieldStartDate.getDate();
        Date dateEnd = fieldEndDate.getDate();
        // Single-field modes reject a missing visible date silently, with no dialog, before the
        // empty check runs.
        if (whatToShow == SHOW_ONLY_START && dateStart == null)
            return false;
        if (whatToShow == SHOW_ONLY_END && dateEnd == null)
            return false;
        // When this check is on, the end date is required except in SHOW_ONLY_START and the start date
        // only in SHOW_START_END, each failure with its own dialog.
        if (enableEmptyControl)
        {
            // Inserite obbligatorie
            if (dateEnd == null && dateStart == null)
            {
                Util.showMessageDialog(Messages.getString("message.data.empty"));
                return false;
            }
            else if (dateEnd == null && whatToShow != SHOW_ONLY_START)
            {
                Util.showMessageDialog(Messages.getString("message.data.end.empty"));
                return false;
            }
            else if (whatToShow == SHOW_START_END && dateStart == null)
            {
                Util.showMessageDialog(Messages.getString("message.data.start.empty"));
                return false;
            }
        }
        // Data corrente maggiore data iniziale
        Date currentDate = new Date();
        if (dateStart != null && dateStart.before(currentDate) && !DateUtils.isSameDay(dateStart, currentDate))
        {
            Util.showMessageDialog(Messages.getString("message.data.start.prior"));
            return false;
        }
        // Data corrente maggiore data finale
        if (dateEnd != null && currentDate.compareTo(dateEnd) > 0 && !DateUtils.isSameDay(dateEnd, currentDate))
        {
            Util.showMessageDialog(Messages.getString("message.data.current"));
            return false;
        }
        // Data iniziale maggiore data finale
        if ((dateStart != null) && (dateEnd != null))
        {
            // Example: a start five days ahead with an end three days ahead fails here, while
            // equal dates pass because compareTo returns 0.
            if (dateStart.compareTo(dateEnd) > 0)
            {
                Util.showMessageDialog(Messages.getString("message.data.iniziale"));
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            // With one or both dates null at this point the order check is skipped; for instance,
            // with the empty check off and both fields empty, the method returns true.
            return true;
        }
    }

    /**
     * @param dateStart
     *            data da controllare
     * @return boolean esito del controllo sulle date
     */
    public boolean checkDate(Date dateStart)
    {
        Date dateEnd = fieldEndDate.getDate();
        // In end-only mode the given date stands in for the hidden start field; the end must be
        // present, and the past-date checks of checkDate are not run.
        if (whatToShow == SHOW_ONLY_END)
        {
            if (dateEnd == null)
            {
                return false;
            }
            // A null start is accepted; otherwise a start later than the end fails with the same
            // dialog as in checkDate.
            if ((dateStart != null) && (dateStart.compareTo(dateEnd) > 0))
            {
                Util.showMessageDialog(Messages.getString("message.data.iniziale"));
                return false;
            }
            return true;
        }
        else
        {
            // In the other modes the argument is ignored and the fields' own values are checked.
            return checkDate();
        }
    }
}
