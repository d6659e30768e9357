package com.ibm.igi.jaldefen.pm.console.component.target;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

/**
 * Pane di ricerca del target
 *
 */
public class TargetPane extends DefaultPMPaneTable<TargetBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = 8087017163240921885L;

	private TextField fieldNome;
	private TargetBean targetRicerca;

	private final Ctrl ctrl;

	public TargetPane(Ctrl ct, IModel mod) {
		super(mod);
		ctrl = ct;
		this.setBottonRow(mainActionProcessor, 60, true);
		Component searchComp = getSearchComponent();
		this.setMainScreen(searchComp, new Extent(60));
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("name"); // colonne della tabella
		colTable.addColumn("value");
		colTable.addColumn("description");
		this.setSuffisso("table.header.column.target.");//$NON-NLS-1$ prefisso delle chiavi delle intestazioni
		IdeasTableModel tabModel = new IdeasTableModel(colTable);// modello della tabella costruito sulle colonne
		setTable(tabModel, null, null); 
		this.setSelezioneMultipla(false);
	}

	/**
	 * Gestore degli eventi generati dalla bottoniera
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 52195108971921009L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Ricerca
			if (command.equals("ricerca")) {
				targetRicerca = new TargetBean();
				targetRicerca.setName(normalizedString(fieldNome.getText()));

				if (targetRicerca == null) {

					return;
				}
				start(targetRicerca);
				ctrl.execute("TargetPane_Search");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("TargetPane_Add");
			} else if (command.equals("cancella")) {
				ctrl.execute("TargetPane_Remove");
			}
		}
	};

	/**
	 * Metodo che genera il componente di ricerca
	 */
	private Component getSearchComponent() {
		Column col = new Column();

		Grid layoutGrid = new Grid(2);
		// Stile di default
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		// Label nome
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);

		// Text field per la ricerca del nome
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
		return col;
	}



	/** ripulisce i criteri di ricerca */

	@Override
	public void clear() {
		super.clear();
		targetRicerca = new TargetBean();
		refresh(); // rilancia la ricerca con i criteri vuoti
	}

	/**
	 * Metodo di inizializzazione del target in ricerca
	 */
	@Override
	public void init(AbstractBean ab) {
		if (ab == null) {
			targetRicerca = new TargetBean();
		} else {
			targetRicerca = (TargetBean) ab;
		}
	}

	/**
	 * ricarica i dati sulla pagina
	 */
	@Override
	public void refresh() {
		start(targetRicerca);
	}

	// alla selezione del target nella tabella apro la pagina di dettaglio
	public void navigator_Select() { // uso il controllore per accedere alla pagina di dettaglio, uso Ctrl.execute
		ctrl.execute("TargetPane_Select");
	} 




}
