/*
 * Shows and edits one DomainBean in a two-column form with inputs for type, name, description,
 * long description and note, plus a button row. The constructor builds the form, so every other
 * method can rely on the input fields being set. init stores the bean and refresh either copies
 * its values into the inputs or blanks them through clear. On "salva" the inputs are written back
 * into the held bean, and the controller event then runs. That event can read the edited bean
 * through getModifiedBean or getCurrent.
 */
package com.ibm.igi.jaldefen.rpd.web.component.domain;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class DomainDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" + "5725-T18\n" +
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 936136901035160070L;

	private TextField fieldNome;

	private TextField fieldDescrizione;

	private TextArea fieldLongDescrizione;

	private TextArea fieldNote;

	private SelectField selectType;

	private Grid layoutGrid;

	/**
	 * The bean on screen; null after clear or before init, in which case saving creates a new one.
	 */
	private DomainBean dominio;

	/**
	 * Runs named events such as "DettaglioDomini_Salva"; set in the constructor and read only when
	 * a button is pressed.
	 */
	private Ctrl ctrl;

	public DomainDetailPane(Ctrl ctrl, IModel domainDataModel, boolean detailMode) {
		super(detailMode);
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field initializer, so it has already run and is
		// non-null here, after super() and before this line.
		setBottonRow(mainActionProcessor, 40, true);
		// createDettagliPane assigns every input field, and viewDettagli, clear and the save
		// handler would hit null fields without it.
		setMainScreen(createDettagliPane());
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8622953549839222654L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("salva")) {
				// A null or empty name stops the save with a dialog, before the bean or the
				// controller is touched.
				if (fieldNome.getText() == null || "".equals(fieldNome.getText())) {
					Util.showMessageDialog(Messages.getString("error.mandatory.domainName")); //$NON-NLS-1$
					return;
				}
				// With no bean held, as after clear, a new one is created so the save also works
				// for a domain that does not exist yet.
				if (dominio == null) {
					dominio = new DomainBean();
				}
				dominio.setName(fieldNome.getText());
				dominio.setDescription(fieldDescrizione.getText());
				dominio.setLong_description(fieldLongDescrizione.getText());
				dominio.setNote(fieldNote.getText());
				// The type is stored as the list position, so 0, 1 or 2 follows the order of the
				// entries in getListType.
				dominio.setType(selectType.getSelectedIndex());
				// The event runs only after all five values are copied, so its handler sees the
				// edited bean.
				ctrl.execute("DettaglioDomini_Salva"); //$NON-NLS-1$
			}
			// Because of the return above, a failed "salva" never reaches this check; commands
			// other than the two handled here do nothing.
			if (command.equals("annulla")) {
				cancel();
				return;
			}
		}

	};

	private Component createDettagliPane() {
		// With two columns each add fills the next cell, so labels land in column 0 and inputs in
		// column 1 as long as they are added in pairs.
		layoutGrid = new Grid(2);
		// Column 1, which holds the inputs, takes all the spare width.
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setSizeFull();
		layoutGrid.setMargin(new MarginInfo(false, true, false, true)); // top, right, bottom, left
		// Called after setSizeFull, so the height becomes 80 percent while the width stays full.
		layoutGrid.setHeight(80, Sizeable.Unit.PERCENTAGE);

		Label type = new Label(Messages.getString("gestionedomini.type")); //$NON-NLS-1$
		type.setStyleName("display-label-bold");
		type.setWidthUndefined();
		layoutGrid.add(type);

		// The option order matches the stored type value, so index 2 is the third label from
		// getListType.
		selectType = new SelectField(getListType());
		selectType.setTrackEdits(true);
		selectType.setStyleName("Default.SelectField");
		selectType.addActionListener(selectFieldEvent);
		layoutGrid.add(selectType);

		Label nome = new Label(Messages.getString("gestionedomini.nome")); //$NON-NLS-1$
		nome.setStyleName("display-label-bold");
		nome.setWidthUndefined();
		layoutGrid.add(nome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNome);

		Label descrizione = new Label(Messages.getString("gestionedomini.descrizione")); //$NON-NLS-1$
		descrizione.setStyleName("display-label-bold");
		descrizione.setWidthUndefined();
		layoutGrid.add(descrizione);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldDescrizione);

		Label descrizioneEstesa = new Label(Messages.getString("gestionedomini.descrizioneestesa")); //$NON-NLS-1$
		descrizioneEstesa.setStyleName("display-label-bold");
		descrizioneEstesa.setWidthUndefined();
		layoutGrid.add(descrizioneEstesa);
		layoutGrid.setComponentAlignment(descrizioneEstesa, Alignment.MIDDLE_LEFT);
		fieldLongDescrizione = new TextArea();
		fieldLongDescrizione.setStyleName("Default.TextArea");
		fieldLongDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		// Input is capped at 2000 characters, and fieldNote has the same cap.
		fieldLongDescrizione.setMaxLength(2000);
		layoutGrid.add(fieldLongDescrizione);

		Label note = new Label(Messages.getString("gestionedomini.note")); //$NON-NLS-1$
		note.setStyleName("display-label-bold");
		note.setWidthUndefined();
		layoutGrid.add(note);
		layoutGrid.setComponentAlignment(note, Alignment.MIDDLE_LEFT);
		fieldNote = new TextArea();
		fieldNote.setStyleName("Default.TextArea");
		fieldNote.setWidth(new Extent(100, Extent.PERCENT));
		fieldNote.setMaxLength(2000);
		layoutGrid.add(fieldNote);

		AssignListenerUtil.addListeners(layoutGrid);
		return layoutGrid;
	}

	/**
	 * Needs dominio to be non-null, which refresh checks before calling; a null property is shown
	 * as an empty string.
	 */
	private void viewDettagli() {
		String appo = "";

		if (dominio.getName() != null) {
			appo = "" + dominio.getName();
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		if (dominio.getDescription() != null) {
			appo = "" + dominio.getDescription();
		} else {
			appo = "";
		}
		fieldDescrizione.setText(appo);
		if (dominio.getLong_description() != null) {
			appo = "" + dominio.getLong_description();
		} else {
			appo = "";
		}
		fieldLongDescrizione.setText(appo);
		if (dominio.getNote() != null) {
			appo = "" + dominio.getNote();
		} else {
			appo = "";
		}
		fieldNote.setText(appo);

		// A stored type is used directly as the index, so type 1 selects the second option; a null
		// type selects the first option only if the list has entries.
		if (dominio.getType() != null) {
			int type = dominio.getType();
			selectType.setSelectedIndex(type);
		} else {
			if (selectType.getSize() > 0)
				selectType.setSelectedIndex(0);
		}
	}

	/**
	 * Chooses between loading the held bean and blanking the form, so calling it after clear
	 * leaves the form empty.
	 */
	public void refresh() {
		if (dominio != null) {
			viewDettagli();
		} else {
			clear();
		}
	}

	@Override
	public void init(AbstractBean ab) {
		dominio = (DomainBean) ab;
		refresh();
	}

	@Override
	public void clear() {
		dominio = null;
		fieldNome.setText("");
		fieldDescrizione.setText("");
		fieldLongDescrizione.setText("");
		fieldNote.setText("");
		// Unlike viewDettagli, this does not check getSize before selecting index 0.
		selectType.setSelectedIndex(0);
	}

	public AbstractBean getCurrent() {
		return dominio;
	}

	/**
	 * Casts every child of the button row to Button, so that row must hold only buttons.
	 */
	public void setButtonEnabled(boolean b) {
		for (int i = 0; i < detailPaneButtonRow.getComponentCount(); i++) {
			((Button) detailPaneButtonRow.getComponent(i)).setEnabled(b);
		}
	}

	/**
	 * Entry i here stands for type value i when saving and loading.
	 */
	private DefaultListModel getListType() {
		String[] tipi = {
			Messages.getString("gestionedomini.type.0"),
			Messages.getString("gestionedomini.type.1"),
			Messages.getString("gestionedomini.type.2")
		};
		return new DefaultListModel(tipi);
	}

	@Override
	public AbstractBean getModifiedBean() {
		return dominio;
	}

	@Override
	public void setViewMode() {
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		fieldLongDescrizione.addStyleName(color_dis);
		fieldNote.addStyleName(color_dis);
		selectType.addStyleName(color_dis);
	}

	// **** Action listener per selectField *****************

	private final ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = -8231011062587285485L;

		@Override
		public void actionPerformed(ActionEvent e) {

		}
	};
}
