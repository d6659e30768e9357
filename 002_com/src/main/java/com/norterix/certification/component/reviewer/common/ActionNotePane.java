/*
 * Builds the note panel a reviewer fills in, choosing one of three layouts at construction from
 * application-wide settings: a combined pane with an optional lookup select, an optional "other"
 * text area and the inherited detail area; a lookup select pane; or a plain free-text area. Only
 * the fields created by the chosen builder are set, and the rest stay null. getActionNote,
 * isActionNoteOther and setSelectedNote branch on those nulls. initSelect must fill the select's
 * options before a selection is set or read.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.vaadin.ui.Component;

import java.util.List;

public class ActionNotePane extends NotePane {

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 565877152615064782L;

	/**
	 * Null in the free-text layout, and in the combined layout when no note lookup is configured;
	 * the null checks in the query methods depend on this.
	 */
	private SelectField fieldActionNotes;
	/**
	 * Exists only in the select layout when free text is allowed, or in the combined layout when
	 * an other note exists; otherNote has the same lifetime.
	 */
	private TextArea actionOtherNotes;
	/**
	 * Set only by createFreeTextPane; getActionNote reads it when no select exists.
	 */
	private TextArea freeTextArea;

	private Label actionNote;
	private Label otherNote;
	private Label additionalNote;
	private Label requiredLabel;
	private Label errorLabel;
	/**
	 * Command the select fires; the listener ignores events that carry any other command.
	 */
	private final String ACTION_EVENT = "ACTION_EVENT";
	private Grid g;
	private boolean isNoteLookupSet;
	private String noteLookup = null;
	private boolean isFreeTextAllowed;
	private boolean isNoteMandatory;

	/**
	 * Character cap for the free-text area and for the select layout's "other" area; the combined
	 * layout sets no cap.
	 */
	private static final int NOTE_MAX_LENGTH = 2048;
	
	/**
	 * noteIncluded takes precedence; otherwise a non-null, non-empty NOTE_LOOKUP gives the select
	 * pane, and anything else gives the free-text pane.
	 */
	public ActionNotePane(boolean isEditable, boolean noteIncluded, boolean otherNoteExist, boolean isLookupValuesEmpty) {

		super(isEditable, true);

		// The lookup counts as set only when non-null and non-empty; in every other case
		// noteLookup stays null.
		isNoteLookupSet = (ACConsole.getApp().NOTE_LOOKUP != null && !ACConsole.getApp().NOTE_LOOKUP.isEmpty()) ? true : false;
		isNoteMandatory = ACConsole.getApp().NOTES_MANDATORY;
		if (isNoteLookupSet)
			noteLookup = ACConsole.getApp().NOTE_LOOKUP;

		// All settings are read before any builder runs, because createSelectPane uses
		// isFreeTextAllowed and isNoteMandatory, and createAllNotesPane uses isNoteLookupSet.
		isFreeTextAllowed = ACConsole.getApp().NOTE_ALLOW_FREE_TEXT;
		if (noteIncluded)
			setMainScreen(createAllNotesPane(otherNoteExist));
		else 
			if (isNoteLookupSet) 
				setMainScreen(createSelectPane(isLookupValuesEmpty));
			else
				setMainScreen(createFreeTextPane());

	}

	private final ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8643376718774681937L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals(ACTION_EVENT)) {
				// The "other" option is recognised only when it is the last item and its text
				// matches the localised insert label, ignoring case; a same-named item elsewhere
				// in the list does not count.
				if (fieldActionNotes.getSelectedIndex() == fieldActionNotes.getSize()-1 && fieldActionNotes.getSelectedItem().toString().equalsIgnoreCase(Messages.getString("note.revocation.other.insert"))) {
					if (actionOtherNotes != null && otherNote != null) {
						// Both branches clear the text, so leaving the "other" option and choosing
						// it again starts with an empty note.
						actionOtherNotes.setText("");
						actionOtherNotes.setEnabled(true);
						otherNote.setEnabled(true); 

					}

				} else {
					if (actionOtherNotes != null && otherNote != null) {
						actionOtherNotes.setText("");
						actionOtherNotes.setEnabled(false);
						otherNote.setEnabled(false);
					}
				}
			}
		}
	};

	/**
	 * Lays out a two-column grid split 30/70 and fills cells in the order they are added. An
	 * orange warning comes first when the lookup has no values, then the label row, which gets a
	 * required hint when notes are mandatory, then the select.
	 */
	public Component createSelectPane(boolean isLookupValuesEmpty) {

		Column toreturn = new Column();

		g = new Grid();
		g.setWidth(95, Extent.PERCENT);
		g.setStyleName("Default.LayoutGrid");

		g.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		g.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		if (isLookupValuesEmpty) {
			errorLabel = new Label();
			errorLabel.setStyleName("label_orange");
			errorLabel.setText(Messages.getString("note.action.no.values.error"));
			g.add(errorLabel);
		}


		actionNote = new Label();
		actionNote.setStyleName("Default-Label");
		actionNote.setText(Messages.getString("note.revocation.select"));

		fieldActionNotes = new SelectField();
		fieldActionNotes.setStyleName("Default.SelectField");

		// The listener is wired only when free text is allowed, because otherwise no "other" area
		// exists to toggle.
		if (isFreeTextAllowed) {
			fieldActionNotes.setActionCommand(ACTION_EVENT);
			fieldActionNotes.addActionListener(selectFieldEvent);
		}

		Row actionNoteRow = new Row();
		actionNoteRow.add(actionNote);
		
		if (isNoteMandatory) {
			requiredLabel = new Label();
			requiredLabel.setStyleName("label_disabled_italic");
			requiredLabel.setText(Messages.getString("note.action.required.fields"));
			actionNoteRow.add(requiredLabel);
		}
		
		g.add(actionNoteRow);
		g.add(fieldActionNotes);

		if (isFreeTextAllowed) {
			otherNote = new Label();
			otherNote.setStyleName("Default-Label");
			otherNote.setText(Messages.getString("note.revocation.other"));

			actionOtherNotes = new TextArea();
			actionOtherNotes.setStyleName("Default.TextArea");
			actionOtherNotes.setWidth(100, Extent.PERCENT);
			actionOtherNotes.setMaxLength(NOTE_MAX_LENGTH);
			// The "other" label and text area start disabled until the listener sees the last
			// option chosen.
			otherNote.setEnabled(false);

			g.add(otherNote);
			actionOtherNotes.setEnabled(false);
			g.add(actionOtherNotes);
		}

		toreturn.add(g);

		return toreturn;
	}
	
	/**
	 * Same grid as the select pane, but the select appears only when a lookup is configured and
	 * gets no listener. The "other" area is enabled from the start, and the inherited detail pane
	 * is appended last under an additional-note label.
	 */
	public Component createAllNotesPane(boolean isOtherNote) {

		Column toreturn = new Column();

		g = new Grid();
		g.setWidth(95, Extent.PERCENT);
		g.setStyleName("Default.LayoutGrid");

		g.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		g.setColumnWidth(1, new Extent(70, Extent.PERCENT));

		if (isNoteLookupSet) {
			actionNote = new Label();
			actionNote.setStyleName("Default-Label");
			actionNote.setText(Messages.getString("note.revocation.for_all"));
			fieldActionNotes = new SelectField();
			fieldActionNotes.setStyleName("Default.SelectField");

			g.add(actionNote);
			g.add(fieldActionNotes);
		}

		if (isOtherNote) {
			otherNote = new Label();
			otherNote.setStyleName("Default-Label");
			otherNote.setText(Messages.getString("note.revocation.other"));

			actionOtherNotes = new TextArea();
			actionOtherNotes.setStyleName("Default.TextArea");
			actionOtherNotes.setWidth(100, Extent.PERCENT);

			g.add(otherNote);
			g.add(actionOtherNotes);
		}
		
		additionalNote = new Label();
		additionalNote.setStyleName("Default-Label");
		additionalNote.setText(Messages.getString("note.additional"));

		g.add(additionalNote);
		g.add(createDetailPane());
		
		toreturn.add(g);

		return toreturn;
	}

	/**
	 * Replaces the select's options with the given list, so it needs a layout that built the
	 * select.
	 */
	public void initSelect(List types) {

		DefaultListModel lm = new DefaultListModel(types);

		fieldActionNotes.setModel(lm);
	}

	/**
	 * Returns true for any text that is not one of the select's items, and always when no select
	 * exists; with items A and B, "C" gives true and "A" gives false.
	 */
	public boolean isActionNoteOther(String selectedNote) {

		if (fieldActionNotes != null && fieldActionNotes.getItems().contains(selectedNote))
			return false;
		
		return true;
	}
	
	/**
	 * A known item is selected directly; any other text goes into the "other" area, which must
	 * exist on that path.
	 */
	public void setSelectedNote(String selectedNote) {
		
		if (!isActionNoteOther(selectedNote) && fieldActionNotes != null) {
			fieldActionNotes.setSelectedItem(selectedNote);
		}
		else {
			
			// Selects the last index because the "other" entry is assumed to be last, matching the
			// check in the listener and in getActionNote.
			if (fieldActionNotes != null && isFreeTextAllowed)
				fieldActionNotes.setSelectedIndex(fieldActionNotes.getSize()-1);
			
			otherNote.setText(Messages.getString("note.revocation.other"));
			
			actionOtherNotes.setText(selectedNote);
		}
	}

	/**
	 * Resolves in this order: a select whose chosen item is empty gives an empty string, the
	 * "other" option gives the text area's contents, and any other item gives its text. With no
	 * select it uses the free-text area, and with neither it returns an empty string.
	 */
	public String getActionNote() {

		if (fieldActionNotes != null) {
			if (fieldActionNotes.getSelectedItem().toString().equals(""))
				return "";
			else
				if (fieldActionNotes.getSelectedIndex() == fieldActionNotes.getSize()-1 && fieldActionNotes.getSelectedItem().toString().equalsIgnoreCase(Messages.getString("note.revocation.other.insert"))) 
					return actionOtherNotes.getText();
				else
					return fieldActionNotes.getSelectedItem().toString();
		}
		else
			if (freeTextArea != null)
				return freeTextArea.getText();

		return "";
	}

	/**
	 * Prefers the live text of the inherited area, then the note stored on the inherited review
	 * bean, then an empty string.
	 */
	public String getNote() {
		
		if (area != null)
			return area.getText();
		else
			if (reviewBean != null && reviewBean.getNote() != null)
				return reviewBean.getNote();
			else
				return "";
	}

	/**
	 * Null shows as empty, and the area takes focus so typing can start at once; it is returned
	 * bare, without a grid.
	 */
	public Component createFreeTextPane() {

		freeTextArea = new TextArea();
		freeTextArea.setStyleName("Default.TextArea");
		freeTextArea.setSizeFull();
		freeTextArea.setNullRepresentation("");
		freeTextArea.focus();
		freeTextArea.setMaxLength(NOTE_MAX_LENGTH);

		return freeTextArea;


	}
	
	/**
	 * Writes into the inherited area, not into the action-note fields.
	 */
	public void setNotes(String action_note ) {
		area.setText(action_note);
		
	}

}
