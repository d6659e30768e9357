/*
 * Manages the resources assigned to one organizational unit, inside a tab of the surrounding page.
 * Two RisorsePane instances share the family and type models: risorseOU lists the unit's current
 * resources through modOURisorse, and risorse is a chooser over all resources that appears only
 * inside the add dialog. Adding takes two modal dialogs in turn: first the chooser, then a
 * SceltaRisorseOUPane that asks for the hierarchy and inheritance flags, after which
 * assegnaRisorse inserts the chosen rows. Removing asks only for the hierarchy flag. viewRisorseOU
 * must receive a unit before modOURisorse holds any rows.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.orgunit;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.risorse.RisorsePane;
import com.ibm.igi.jaldefen.pm.console.component.scelta.SceltaRisorseOUPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.OUResource;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResource;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceFamily;
import com.ibm.igi.jaldefen.pm.console.model.resource.ModResourceType;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

/**
 * Controller per le risorse dell'OrgUnit 
 */
public class GestAssRisorseOrgUnit extends Ctrl {

	public static final String COPYRIGHT =  "Licensed Materials - Property of Example Company\n"
										   + "5725-T18\n"
										   + "(C)Copyright Example Company 2014-2016.\n"
										   + "US Government Users Restricted Rights - Use, duplication or\n"
										   + "disclosure restricted by GSA ADP Schedule Contract with Example Company.\n"
										   + "\n";

	private static final long serialVersionUID = 1222401552214502252L;

	/**
	 * Model bound to the current unit: viewRisorseOU initializes it with the unit, and the insert
	 * and delete calls write through it.
	 */
	private final OUResource modOURisorse;

	private final IModel modRisorse;
	private final IModel modFamiglia;
	private final IModel modTipo;

	/**
	 * Recreated for every add or remove dialog, so each OK handler reads the flags of the dialog
	 * that is open.
	 */
	private SceltaRisorseOUPane sgou;
	private RisorsePane risorseOU;
	private RisorsePane risorse;

	DefaultTabPaneAuth tabPane;

	public GestAssRisorseOrgUnit(DefaultTabPaneAuth tabPane) {
		this.tabPane = tabPane;
		modOURisorse = new OUResource();
		modRisorse = new ModResource();
		modFamiglia = new ModResourceFamily();
		modTipo = new ModResourceType();
		initComponent();
	}

	/**
	 * The inheritance column is rendered as an image instead of a number. The table pane is placed
	 * into the tab only after the permission check succeeds.
	 */
	private void initComponent() {
		// Pannello risorse gia assegnate all'OU
		risorseOU = new RisorsePane(this, modOURisorse, modFamiglia, modTipo, false) {

			@Override
			protected void configureTable() {
				PMTableColumns colTable = new PMTableColumns();
				colTable.addColumn("NAME");
				colTable.addColumn("RESOURCETYPE_NAME");
				colTable.addColumn("RESOURCEFAMILY_NAME");
				colTable.addColumn("ISINHERITABLE");

				final IdeasTableModel risOU = new IdeasTableModel(colTable);
				this.setTable(risOU, new BasicTableCellRenderer() {
					// HtmlRenderer makes the markup returned by getColumnValue display as an image
					// rather than as literal text.
					public HashMap<String, Renderer> craftedValueColumnsRender() {
						HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
						craftedColumns.put("ISINHERITABLE", new HtmlRenderer());
						return craftedColumns;
					}

					@Override
					protected Object getColumnValue(AbstractBean currentBean, String columnName) {
						if (columnName.equalsIgnoreCase("ISINHERITABLE")) {
							Label hierLabel = new Label();
							String imagePath = null;
							Long hier = ((ResourceBean) currentBean).getIsinheritable();
							// Only an inheritable value of exactly 1 gets an image path. For
							// example, a value of 0 leaves imagePath null, so getMarkup receives
							// no image.
							if (hier == 1) {
								imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
							}
							return getMarkup(imagePath, null, "", "");
						} else
							return super.getColumnValue(currentBean, columnName);
					}
				}, null);
			}
		};

		risorseOU.init(null);
		risorseOU.setSelezioneMultipla(true);
		risorse = new RisorsePane(this, modRisorse, modFamiglia, modTipo, false);
		risorse.setSelezioneMultipla(true);
		// Disabilitiamo i pulsanti di aggiunta e rimozione
		risorse.disabilitaRemove();
		risorse.disabilitaAdd();
		
		risorse.init(null);
		
		// If the permission lookup throws, an error dialog appears and the method returns before
		// modifiability is set and before risorseOU is placed into the tab.
		boolean bAuth = true;
		try {
			bAuth = Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ORGUNIT_RESOURCE");
		} catch (Exception e) {
			Util.showExceptionDialog(new ExceptionConsole(e));
			return;
		}
		risorseOU.setModifiable(bAuth);
		risorseOU.setModifiableMoreButton(bAuth);
		risorse.setModifiable(bAuth);
		risorse.setModifiableMoreButton(bAuth);

		tabPane.setTabPane(risorseOU, 2);
	}

	/**
	 * A non-null unit reloads the assigned table and enables both panes. A null unit only disables
	 * them and does not clear the rows already shown.
	 */
	public void viewRisorseOU(AbstractBean ou) {
		// Permettiamo l'inserimento e la rimozione delle risorse dell'ou
		if (ou != null) {
			// Pannello risorse gia assegnate all'OU
			risorseOU.clear();
			// The table is cleared before the model is re-bound, so rows from the previously
			// viewed unit do not mix with the new ones.
			modOURisorse.init(ou);
			// Aggiorna stato e contenuto della tabella
			risorseOU.refresh();
			risorseOU.setEnabled(true);
			risorse.setEnabled(true);
		} else {
			risorseOU.setEnabled(false);
			risorse.setEnabled(false);
		}
	}

	public void RisorsePane_Add() {
		// Clearing and refreshing the chooser each time drops the selection left over from an
		// earlier add dialog.
		risorse.clear();
		risorse.refresh();
		MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, risorse) {

			private static final long serialVersionUID = -4730790271894046224L;

			public void OK() {
				BeanList listRisorse = risorse.getSelectedBeans();
				// The dialog stays open while nothing is selected. The chooser closes before the
				// hierarchy dialog opens, and the chooser selection is read again later in
				// assegnaRisorse.
				if (listRisorse.isEmpty()) {
					Util.showMessageDialog(Messages.getString("risorse.notSelected"));
					return;
				}
				this.close();
				sceltaGerarchia();
			}

			public void KO() {
				this.close();
			}

		};
		md.setWidth(600);
		md.setHeight(450);
		md.show();
	}

	private void sceltaGerarchia() {
		sgou = new SceltaRisorseOUPane();
		// Only the add path enables the inheritance option. The remove dialog does not, and its
		// handler reads only the hierarchy flag.
		sgou.abilitaEredita();
		MD2 md = new MD2(Messages.getString("risorse.ou.gerarchia.inserimento"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

			private static final long serialVersionUID = -6780268333510593042L;

			public void OK() {
				boolean gerarchia = sgou.getGerarchia();
				boolean eredita = sgou.getEridita();
				// A failed assignment returns without closing, so the user can retry or cancel.
				if (!assegnaRisorse(gerarchia, eredita))
					return;
				this.close();
				Util.showOperazioneOKDialog();
			}
		};

		md.setWidth(300);
		md.setHeight(200);
		md.setResizable(false);
		md.show();
	}

	public void RisorsePane_Remove() {
		BeanList listRisorseOU = risorseOU.getSelectedBeans();

		// The selection is checked before the dialog is built. An empty selection never opens the
		// hierarchy choice.
		if (listRisorseOU.isEmpty()) {
			Util.showMessageDialog(Messages.getString("risorse.notSelected"));
			return;
		}

		sgou = new SceltaRisorseOUPane();
		MD2 md = new MD2(Messages.getString("risorse.ou.gerarchia.remove"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, sgou) {

			private static final long serialVersionUID = 946220235772355125L;

			public void OK() {
				boolean gerarchia = sgou.getGerarchia();
				if (!rimuoviRisorse(gerarchia))
					return;
				this.close();
				Util.showOperazioneOKDialog();
			}
		};

		md.setWidth(280);
		md.setHeight(170);
		md.setResizable(false);
		md.show();
	}

	/**
	 * The chooser selection is read again here, after both dialogs. On failure the error is shown,
	 * the assigned table is not refreshed and false is returned, so the dialog stays open.
	 */
	private boolean assegnaRisorse(boolean gerarchia, boolean eredita) {
		BeanList listRisorse = risorse.getSelectedBeans();
		try {
			modOURisorse.insertBL(listRisorse, gerarchia, eredita);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return false;
		}
		risorseOU.refresh();
		return true;
	}

	/**
	 * Reads the assigned-table selection at the moment OK is pressed. On a delete failure it shows
	 * the error, skips the refresh and returns false, which keeps the dialog open.
	 */
	private boolean rimuoviRisorse(boolean gerarchia) {
		BeanList listRisorseOU = risorseOU.getSelectedBeans();
		try {
			modOURisorse.deleteBL(listRisorseOU, gerarchia);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return false;
		}
		risorseOU.refresh();
		return true;
	}

}
