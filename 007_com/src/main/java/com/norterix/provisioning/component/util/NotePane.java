/*
 * Detail pane holding one note text area, editable or read-only according to the flag given at
 * construction, which setViewMode can later switch to read-only. Callers load text with
 * initNoteField, read it with getNote and may cap its length, while the other detail-pane hooks do
 * nothing.
 */
package com.norterix.provisioning.component.util;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class NotePane extends DefaultDetailPane
{

    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    private static final long serialVersionUID = 5220882638803524401L;

    // Controls of Pane
    private TextArea lActualNote;

    private boolean isEditable = true;

    public NotePane(boolean isEditable)
    {
        this(isEditable, Alignment.MIDDLE_CENTER);
    }

    public NotePane(boolean isEditable, Alignment alignment)
    {
        super(isEditable, new Extent(5), new Extent(5));
        // Must be assigned before createDetailFullPane runs, because that method reads the field
        // to set read-only and enabled; otherwise the default true would apply.
        this.isEditable = isEditable;
        setMainScreen(createDetailFullPane(alignment));
    }

    public Component createDetailFullPane(Alignment alignment)
    {
        Grid grid = new Grid(1);
        grid.setSizeFull();

        lActualNote = new TextArea();
        lActualNote.setWidth(95.0F, Extent.PERCENT);
        lActualNote.setId("actualnote");
        lActualNote.setStyleName("Default.TextArea");
        lActualNote.setHeight(new Extent(150));
        // Read-only and enabled are set as opposites from the same flag, so a note that cannot be
        // edited is also disabled.
        lActualNote.setReadOnly(!isEditable);
        lActualNote.setEnabled(isEditable);
        lActualNote.focus();

        grid.add(lActualNote);
        grid.setComponentAlignment(lActualNote, alignment);

        return grid;
    }

    public void setViewMode()
    {
        isEditable = false;
        lActualNote.addStyleName(Styles.COLOR_GREY);
        // Adds the grey style, then applies the same read-only and disabled pairing as at
        // creation.
        lActualNote.setReadOnly(!isEditable);
        lActualNote.setEnabled(isEditable);
    }

    public AbstractBean getModifiedBean()
    {
        // Returns null, unlike BlankPane, so callers must check the result before using it.
        return null;
    }

    public void refresh()
    {
    }

    public void initNoteField(String note)
    {
        // A null note clears the area to an empty string, so getNote returns empty text rather
        // than an earlier value.
        if (note != null)
        {
            lActualNote.setText(note, true);
        }
        else
        {
            lActualNote.setText("", true);
        }
    }

    public String getNote()
    {

        return lActualNote.getText();
    }

    public void init(AbstractBean ab)
    {
    }

    public void clear()
    {
    }

    public void setNoteMaxLength(int maxLength)
    {
        lActualNote.setMaximumLength(maxLength);
    }

}
