/*
 * Edits one ApplicationBean through four text fields: name, description, and the ATTR2 and ATTR3
 * attributes. The controller hands the bean in with init, then refresh copies its attributes into
 * the fields. Typing in any field sets previousEdits, which refresh clears. The "salva" button
 * requires a non-empty name, copies the fields back into the same bean and asks the controller to
 * run "DettagliCnmApplicationPane_Save". "annulla" calls cancel. The bean reference is shared
 * state: clear replaces it with a new empty bean, and getCurrent returns it as is.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.cnmApplication;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

import java.io.Serializable;

/**
 * @category GUI
 */
@SuppressWarnings("serial")
public class DettagliCnmApplicationPane extends DefaultDetailPane {


	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** Controller. */
	private Ctrl ctrl = null;
	
	/** pannello da visualizzare */
	private TextField fieldNome;
	private TextField fieldDescrizione;
	private TextField fieldTargetIam;
	private TextField fieldPMRealm;

	/** Bean da inserire/modificare/visualizzare. */
	private ApplicationBean cnmApplicationBean = null;
	
	/**
	 * Dirty flag. Any value change in the four fields sets it to true, and refresh or
	 * setPreviousEdits resets it.
	 */
	private boolean previousEdits = false;

	/**
	 * Costruttore.
	 *
	 * @param ct
	 *            Controller di riferimento
	 * @param isEditable true se pannello editabile
	 */
	public DettagliCnmApplicationPane(Ctrl ct, boolean isEditable) {

		super(isEditable);

		ctrl = ct;
		// Instance field initializers, including mainActionProcessor, run after super(isEditable)
		// returns and before this body, so the listener passed here is already non-null.
		setBottonRow(mainActionProcessor, 0, true);

		// creo il pannello
		setMainScreen(createDettagliCnmApplication());
	}

	/**
	 * Costruttore.
	 *
	 * @param ct
	 *            Controller di riferimento
	 */
	public DettagliCnmApplicationPane(Ctrl ct) {
		this(ct, true);
	}

	/**
	 * Pulisce i campi
	 */
	@Override
	public void clear() {

		// A new bean replaces the old reference, so a later getModifiedBean or save writes into an
		// empty bean and leaves the previously loaded one untouched.
		cnmApplicationBean = new ApplicationBean();

		fieldNome.setText("");
		fieldDescrizione.setText("");
		fieldTargetIam.setText("");
		fieldPMRealm.setText("");
	}

	/**
	 * Carica Bean ricevuto da controller
	 */
	@Override
	public void init(AbstractBean ab) {

		// Only stores the reference; the fields are not filled until refresh is called.
		this.cnmApplicationBean = (ApplicationBean) ab;
	}

	/**
	 * Ritorna l'application
	 *
	 * @return
	 */
	public AbstractBean getModifiedBean() {

		// With a null bean the fields are not read and null is returned. Otherwise the same
		// instance is mutated in place and returned.
		if (cnmApplicationBean != null) {

			cnmApplicationBean.setAttribute("NAME", fieldNome.getText());
			cnmApplicationBean.setAttribute("DESCRIPTION",
					fieldDescrizione.getText());
			cnmApplicationBean.setAttribute("ATTR2", fieldTargetIam.getText());
			cnmApplicationBean.setAttribute("ATTR3", fieldPMRealm.getText());
		}

		return cnmApplicationBean;
	}

	/**
	 * Setta la modalita' di visualizzazione; attualmente vuoto
	 */
	@Override
	public void setViewMode() {

	}

	/*
	 * * (non-Javadoc)
	 *
	 * @see com.ibm.igi.toolkit.web.component.vaadin.viewdetail.
	 * DefaultDetailPane#refresh()
	 */
	@Override
	public void refresh() {

		// An empty bean, for example right after clear, leaves whatever text the fields already
		// show.
		if ((cnmApplicationBean != null) && (!cnmApplicationBean.isEmpty())) {

			viewDettagliCnmApplication();

			// Reset after the fields are filled, so that any value-change events the programmatic
			// setText calls might fire do not count as user edits.
			previousEdits = false;
		}
	}

	/**
	 * Salva la modifica.
	 */
	public void eventSave() {

		// Same field-to-attribute mapping as getModifiedBean, but unlike the "salva" command it
		// does not check for an empty name.
		if (cnmApplicationBean != null) {
			cnmApplicationBean.setAttribute("NAME", fieldNome.getText());
			cnmApplicationBean.setAttribute("DESCRIPTION",
					fieldDescrizione.getText());
			cnmApplicationBean.setAttribute("ATTR2", fieldTargetIam.getText());
			cnmApplicationBean.setAttribute("ATTR3", fieldPMRealm.getText());

			ctrl.execute("DettagliCnmApplicationPane_Save");
		}
	}

	/**
	 * Action listener associato ai bottoni contenuti in questa vista
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 3279718738337851465L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// getText is tested for null before equals, so both a null and a "" name show the
			// missing-name message and stop before anything is saved.
			if (command.equals("salva")) {
				// controllo che tutti i campi obbligatori siano stati
				// compilati
				if ((fieldNome.getText() == null)
						|| fieldNome.getText().equals("")) {
					Util.showMessageDialog(Messages
							.getString("cnmApplication.name.missing"));
					return;
				}

				// se si sta modificando...
				if (cnmApplicationBean != null) {
					// getModifiedBean returns the same object it mutated, so this assignment keeps
					// the reference unchanged.
					cnmApplicationBean = (ApplicationBean) getModifiedBean();

					// chiedo al controller di memorizzare la modifica
					ctrl.execute("DettagliCnmApplicationPane_Save");
				}
			}

			// A separate if rather than else-if. Because the commands are distinct strings, at
			// most one branch runs.
			if (command.equals("annulla")) {

				cancel();
			}
		}
	};

	/**
	 * Costruisce il pannello che visualizza i dettagli
	 *
	 * @return pannello
	 */
	private Component createDettagliCnmApplication() {

		// Two columns. Each label is added before its field, so every row holds one label and its
		// input. Expand ratio 1 on column 1 gives the fields all spare width.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1);
		layoutGrid.setSizeFull();
		// MarginInfo takes top, right, bottom, left, so margins are applied only on the left and
		// right sides.
		layoutGrid.setMargin(new MarginInfo(false, true, false, true));
		// Overrides the height set by setSizeFull, leaving width at 100% and height at 80%.
		layoutGrid.setHeight(80, Sizeable.Unit.PERCENTAGE);

		// creo il field obbligatorio
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		// The intersection cast makes the lambda Serializable, as Vaadin components and their
		// listeners may be serialized with the session.
		fieldNome.addValueChangeListener(((HasValue.ValueChangeListener & Serializable) event -> {
			previousEdits = true;
		}));
		layoutGrid.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("descrizione"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();
		layoutGrid.add(lblDescrizione);
		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		fieldDescrizione.addValueChangeListener(((HasValue.ValueChangeListener & Serializable) event -> {
			previousEdits = true;
		}));
		layoutGrid.add(fieldDescrizione);

		Label lblTargetIam = new Label(Messages.getString("target.iam"));
		lblTargetIam.setStyleName("display-label-bold");
		lblTargetIam.setWidthUndefined();
		layoutGrid.add(lblTargetIam);
		fieldTargetIam = new TextField();
		fieldTargetIam.setStyleName("Default.TextField");
		fieldTargetIam.setWidth(new Extent(100, Extent.PERCENT));
		fieldTargetIam.addValueChangeListener(((HasValue.ValueChangeListener & Serializable) event -> {
			previousEdits = true;
		}));
		layoutGrid.add(fieldTargetIam);

		Label lblPMRealm = new Label(Messages.getString("realm"));
		lblPMRealm.setStyleName("display-label-bold");
		lblPMRealm.setWidthUndefined();
		layoutGrid.add(lblPMRealm);
		fieldPMRealm = new TextField();
		fieldPMRealm.setStyleName("Default.TextField");
		fieldPMRealm.setWidth(new Extent(100, Extent.PERCENT));
		fieldPMRealm.addValueChangeListener(((HasValue.ValueChangeListener & Serializable) event -> {
			previousEdits = true;
		}));
		layoutGrid.add(fieldPMRealm);


		AssignListenerUtil.addListeners(layoutGrid);

		return layoutGrid;
	}

	/**
	 * Carica nei campi della pagina i dettagli dell'application corrente
	 */
	private void viewDettagliCnmApplication() {

		// Each attribute falls back to "" when null, so setText never receives null. The casts
		// assume every stored value is a String.
		String appo = "";

		// Identificativo
		if (cnmApplicationBean.getAttribute("NAME") != null) {
			appo = (String) cnmApplicationBean.getAttribute("NAME");
		} else {
			appo = "";
		}

		fieldNome.setText(appo);

		// Descrizione
		appo = "";
		if (cnmApplicationBean.getAttribute("DESCRIPTION") != null) {
			appo = (String) cnmApplicationBean.getAttribute("DESCRIPTION");
		} else {
			appo = "";
		}

		fieldDescrizione.setText(appo);

		// targetIAM
		appo = "";
		if (cnmApplicationBean.getAttribute("ATTR2") != null) {
			appo = (String) cnmApplicationBean.getAttribute("ATTR2");
		} else {
			appo = "";
		}

		fieldTargetIam.setText(appo);

		// PMRealm
		appo = "";
		if (cnmApplicationBean.getAttribute("ATTR3") != null) {
			appo = (String) cnmApplicationBean.getAttribute("ATTR3");
		} else {
			appo = "";
		}

		fieldPMRealm.setText(appo);

	}

	/**
	 * @return the application
	 */
	public AbstractBean getCurrent() {
		// Returns the bean without copying the current field text into it, unlike getModifiedBean.
		return cnmApplicationBean;
	}

	/**
	 * @return the previousEdits
	 */
	public boolean isPreviousEdits() {
		return previousEdits;
	}

	/**
	 * @param previousEdits the previousEdits to set
	 */
	public void setPreviousEdits(boolean previousEdits) {
		this.previousEdits = previousEdits;
	}


}
