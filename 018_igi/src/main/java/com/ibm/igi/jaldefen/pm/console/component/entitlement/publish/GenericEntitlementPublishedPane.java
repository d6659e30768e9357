package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementPublished;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOURole;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Riquadro per la pubblicazione di una generica entitlement
 */
public class GenericEntitlementPublishedPane extends EntitlementPublishedPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1933235512007852814L;

	// Comando azione del checkbox amministrativo
	private final String EVENT_CHECK_ADM = "administrative";

	// Checkbox per il flag amministrativo
	private CheckBox checkAdministrative;

	/**
	 * Riquadro per la pubblicazione di una generica entitlement
	 * 
	 * @param ctrl
	 *            riferimento al controller
	 * @param model
	 *            modello dell'entitlement (MdEntitlementPublished o MdOURole)
	 * @param modelApp
	 *            modello dell'applicazione
	 * @param title
	 *            Titolo
	 * @param paneName
	 *            Nome del riquadro
	 */
	public GenericEntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName) {
		// The defaults are full info and no current group.
		this(ctrl, model, modelApp, title, paneName, false);
	}

	/**
	 * Riquadro per la pubblicazione di una generica entitlement
	 * 
	 * @param ctrl
	 *            riferimento al controller
	 * @param model
	 *            modello dell'entitlement (MdEntitlementPublished o MdOURole)
	 * @param modelApp
	 *            modello dell'applicazione
	 * @param title
	 *            Titolo
	 * @param paneName
	 *            Nome del riquadro
	 * @param mdGroup
	 *            gruppo corrente (può essere nullo)
	 */
	public GenericEntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName,
			IModel mdGroup) {
		// Full info is shown, and mdGroup may be null.
		this(ctrl, model, modelApp, title, paneName, false, mdGroup);
	}

	/**
	 * Riquadro per la pubblicazione di una generica entitlement
	 * 
	 * @param ctrl
	 *            riferimento al controller
	 * @param model
	 *            modello dell'entitlement (MdEntitlementPublished o MdOURole)
	 * @param modelApp
	 *            modello dell'applicazione
	 * @param title
	 *            Titolo
	 * @param paneName
	 *            Nome del riquadro
	 * @param showMinimalInfo
	 *            se true mostra solo le informazioni minime
	 */
	public GenericEntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName,
			boolean showMinimalInfo) {
		// This is the full constructor that the shorter ones chain to.
		this(ctrl, model, modelApp, title, paneName, showMinimalInfo, null);
	}

	/**
	 * Riquadro per la pubblicazione di una generica entitlement
	 * 
	 * @param ctrl
	 *            riferimento al controller
	 * @param model
	 *            modello dell'entitlement (MdEntitlementPublished o MdOURole)
	 * @param modelApp
	 *            modello dell'applicazione
	 * @param title
	 *            Titolo
	 * @param paneName
	 *            Nome del riquadro
	 * @param showMinimalInfo
	 *            se true mostra solo le informazioni minime
	 * @param mdGroup
	 *            gruppo corrente (può essere nullo)
	 */
	public GenericEntitlementPublishedPane(Ctrl ctrl, IModel model, IModel modelApp, String title, String paneName,
			boolean showMinimalInfo, IModel mdGroup) {
		// The base constructor must run first. Its grid receives the blank row and the checkbox
		// after the inherited fields.
		super(ctrl, model, modelApp, title, paneName, showMinimalInfo, mdGroup);
		// Agggiunta label vuota come riga
		Label lblVuota = new Label("  ");
		grid.add(lblVuota);

		checkAdministrative = new CheckBox(Messages.getString("applicazione.administrative"));
		checkAdministrative.setStyleName("display-label-bold");
		// This must equal the command the listener compares against, or clicks are ignored.
		checkAdministrative.setActionCommand(EVENT_CHECK_ADM);
		checkAdministrative.addActionListener(mainActionProcessor);
		grid.add(checkAdministrative);

	}

	/**
	 * Being a field initializer, this listener is created after the super constructor returns and
	 * before the rest of the constructor body, so it is already set when the checkbox registers
	 * it. Turning it into a later assignment would register null.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4404784942496255817L;

		// Metodo per la gestione degli eventi sui controlli
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// This command is set only on the administrative checkbox, so other events from the
			// pane fall through without changing anything.
			if (command.equals(EVENT_CHECK_ADM)) {
				// Aggiorna il flag amministrativo sul modello corrente
				if (getModel() instanceof MdOURole) {
					((MdOURole) getModel()).setisAdministrative(checkAdministrative.isSelected());
				} else {
					((MdEntitlementPublished) getModel()).setisAdministrative(checkAdministrative.isSelected());
				}
			}

		}
	};

	/**
	 * Imposta lo stato di tutte le entitlement delegando alla classe base
	 */
	public void setAllEntitlement() {
		super.setAllEntitlement();
	}

}
