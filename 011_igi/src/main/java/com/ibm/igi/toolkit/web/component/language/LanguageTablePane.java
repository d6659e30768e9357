/*
 * Shows language beans from a model in a table with a single name column, where each row shows the
 * bean's language and country named in the app's locale. Sorting is turned off. Both refresh and a
 * "ricerca" command restart the table from initialBean, and refresh then also runs a controller
 * command.
 */
package com.ibm.igi.toolkit.web.component.language;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Locale;

public class LanguageTablePane extends DefaultPMPaneTable  {

	private static final long serialVersionUID = 3547461897890796175L;

	/**
	 * Attributo ctrl
	 */
	private final Ctrl ctrl;

	public LanguageTablePane(Ctrl ctrl, IModel imodel, String suffix, 
			Class<? extends AbstractBean> itemType) {
		super(imodel, itemType);
		this.ctrl = ctrl;
		setSaveButtonVisible(true);
		setBottonRow(mainActionProcessor, 0, false);
		// createMainScreen returns null, and the extent is zero, so the pane shows only the table.
		setMainScreen(createMainScreen(), new Extent(0));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		if (suffix != null) {
			setSuffisso(suffix);
		}
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(IdeasMessages.class);
		// renderer is already set here, because field initializers run before the rest of the
		// constructor body.
		setTable(tabModel, renderer, null);
		
		// Disable column sorting
		setEnableSorting(false);
	}

	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {
		
		private static final long serialVersionUID = -5349312822680594531L;

		@Override
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			// The key is upper case while the column was added as "name"; getColumnValue below
			// compares the names ignoring case.
			craftedColumns.put("NAME", new TextRenderer());
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			if (columnName.equalsIgnoreCase("NAME")) {
				String languageName= String.valueOf(currentBean.getAttribute("name"));
				String countryName= String.valueOf(currentBean.getAttribute("country"));
				// A missing country comes back as the text "null" and is turned into an empty
				// country.
				Locale locale =new Locale(languageName,countryName ==null || countryName.equals("null") ? "" :countryName);
				Locale displayLocale = Console.getApp().getLocale();
				String displayName = LanguageUtils.getDisplayName(locale, displayLocale);
				return LanguageUtils.getDisplayName(displayName);
			}
			// Every other column renders as an empty string.
			return "";
		}
	};

	private Component createMainScreen() {

		return null;
	}

	/**
	 * Processa l'ActionCommand ricerca, che riavvia la tabella
	 * dal bean iniziale
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4173273398617658526L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();
			// Only the "ricerca" command acts, restarting the table from initialBean; all other
			// commands are ignored.
			if (command.equals("ricerca")) {
				start(initialBean);
				return;
			}
		}
	};

	public void navigator_Select() {	
	// Nessun codice
	}

	@Override
	public void refresh() {

		// The table restarts from initialBean before the controller command runs.
		start(initialBean);
		ctrl.execute("Language_PaneRefresh");
	}

	@Override
	public void init(AbstractBean ab) {
		// The bean passed in is not used, so init only refreshes the table.
		refresh();
	}

}
