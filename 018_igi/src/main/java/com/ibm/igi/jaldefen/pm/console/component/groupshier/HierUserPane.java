/*
 * Shows users in a single-selection table fed by the given model, with a free-text filter field
 * above it. A "ricerca" action from the bottom button row, or a call to refresh, runs readFilters
 * to build a UserBean filter and hands it to start. A bean given to init is used as the filter
 * instead of the text, as long as it has an id.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePaneRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class HierUserPane extends DefaultPMPaneTable<UserBean>
{

	private static final long serialVersionUID = 1362145437668671336L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private TextField fieldUser;

	/**
	 * Used only by navigator_Select, to run the "HierUserPane_Select" command.
	 */
	private final Ctrl controllore;

	/**
	 * Search criteria passed to start. It is set by init, replaced by clear, or rebuilt from the
	 * text field in readFilters.
	 */
	private UserBean userRicerca = null;

	public HierUserPane(Ctrl ct, IModel model)
	{
		super(model);
		controllore = ct;

		// mainActionProcessor is a field initializer, so it already holds its listener here:
		// instance initializers run after super(model) and before this line.
		setBottonRow(mainActionProcessor, 20, true);

		// aggiungo il riquadro sopra la tabella per l'inserimento dei filtri
		setMainScreen(createMainScreen(), new Extent(30));

		// setto la tabella

		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("SODMAX"); //$NON-NLS-1$

		colTable.addColumn("NAME"); //$NON-NLS-1$
		colTable.addColumn("SURNAME"); //$NON-NLS-1$
		colTable.addColumn("CODE"); //$NON-NLS-1$

		setSuffisso("table.header.user.column.");//$NON-NLS-1$

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null);

		setTable(tabModel, new UtentePaneRenderer(), null);
		// The table is read-only, with single selection and no add or remove buttons.
		setSelezioneMultipla(false);
		disableTitleBar();
		disabilitaAdd();
		disabilitaRemove();
	}

	
	ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long serialVersionUID = 201371802447368117L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// Only "ricerca" is handled; any other command does nothing.
			if (command.equals("ricerca")) //$NON-NLS-1$
				{
				readFilters();
				start(userRicerca);
				return;
				}
		}
	};
	
	private void readFilters()
	{
		// A bean with an id, as set through init, is kept and the text field is ignored. Otherwise
		// a new bean is built on every call, so earlier filter text is not carried over. For
		// example, "ros" in the field becomes generic filter "ros", while an empty field gives a
		// bean with no filter.
		if (userRicerca == null || userRicerca.getId()==null)
		{
			userRicerca = new UserBean();	
			if (fieldUser.getText() != null && !fieldUser.getText().equals("")) //$NON-NLS-1$
			{
				userRicerca.setGenericFilter(fieldUser.getText());			
			}
		}


		if (userRicerca == null)
			return;
	}
	
	private Component createMainScreen()
	{
		// There are two columns, with the label row in column 0 and the text field in column 1,
		// weighted 25 to 74.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setHeight(95.0f, Extent.PERCENT);
		griglia.setColumnExpandRatio(0, 25.0f);
		griglia.setColumnExpandRatio(1, 74.0f);

		// user filter
		Row row = new Row();
		row.setSpacing(true);
		Label lblUser = new Label(
				Messages.getString("utente.dettaglio.uniquefilter"));//$NON-NLS-1$
		lblUser.setStyleName("display-label-bold");
		Label bUser = new Label();
		bUser.setIcon(Styles.IMG_DETAILS);
		bUser.setDescription(Messages
				.getString("utente.dettaglio.uniquefilter.desc"));//$NON-NLS-1$
		row.add(lblUser);
		row.add(bUser);
		griglia.add(row);
		// fieldUser is assigned only here, so readFilters depends on createMainScreen having run
		// in the constructor.
		fieldUser = new TextField();		
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(new Extent(92, Extent.PERCENT));
		griglia.add(fieldUser);
		
		

		return griglia;
	}

	public AbstractBean getUserFiltriRicerca()
	{
		return userRicerca;
	}


	@Override
	public void clear()
	{
		super.clear();
		userRicerca = new UserBean();	
	}

	/**
	 * ab must be a UserBean or null, or the cast throws ClassCastException. With null, the next
	 * readFilters builds the filter from the text field.
	 */
	public void init(AbstractBean ab)
	{
		userRicerca = (UserBean)ab;	
	}
	
	@Override
	public void refresh()
	{
		// Same steps as the "ricerca" action, so a refresh searches with the current filter text.
		readFilters();
		start(userRicerca);
	}
	


	public void navigator_Select() {
		controllore.execute("HierUserPane_Select");//$NON-NLS-1$
		
	}


}
