/*
 * Builds a search pane for entitlements: a filter form for name, entitlement type and application
 * sits above a results table whose columns depend on the constructor arguments. Button clicks
 * reach mainActionProcessor. It either rebuilds entitlementFilter and calls refresh, opens a modal
 * application picker, clears the chosen application, or forwards a prefixed command to the shared
 * Ctrl. refresh copies entitlementFilter back into the form fields and then passes it to start to
 * run the query. The chosen application lives in applicationBean, which the picker sets and the
 * clear button, clearFilter or refresh can empty; it enters the filter only on the next search.
 */
package com.ibm.norterix.igi.aa.console.component.upload.entitlement;

import com.norterix.aa.common.bean.frontendbean.upload.AAApplicationBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.norterix.igi.aa.console.component.upload.application.SearchApplication;
import com.ibm.norterix.igi.aa.console.component.utility.AATableModel;
import com.ibm.norterix.igi.aa.console.component.utility.SearchComponent;
import com.ibm.norterix.igi.aa.console.model.dimensions.MdApplication;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pannello che contiene la tabella in cui sono presenti i profili risultanti da un'opera di ricerca
 * 
 */
public class SearchEntitlement extends SearchComponent
{
	private static final long serialVersionUID = -655671335444604206L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Action commands shared by the buttons built here and the checks in mainActionProcessor; a
	 * button and the processor must use the same string.
	 */
	private static final String EVENT_ENTITLEMENT = "EVENT_ENTITLEMENT";
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";

	/**
	 * Model handed to each SearchApplication picker created in filterApplication.
	 */
	private MdApplication mdApplication = new MdApplication();
	private SearchApplication applicationPane;
	/**
	 * Application chosen in the picker; null means no application criterion. It is copied into
	 * entitlementFilter only when a search runs.
	 */
	private AAApplicationBean applicationBean = null;

	private TextField selectApplication;
	private Button buttonLink;
	private Grid layoutGrid;
	private SelectField selectEntitlementType;
	private TextField fieldName;
	/**
	 * Prepended to every command this class sends to ctrl, and passed on as the picker's operation
	 * prefix; empty unless setPrefixCtrl receives a non-null value.
	 */
	private String prefixCtrl = "";
	private Ctrl ctrl;
	/**
	 * Criteria of the last search, replaced by a new bean on each search and written back into the
	 * form by refresh.
	 */
	private AAEntitlementBean entitlementFilter = new AAEntitlementBean();

	/**
	 * Costruttore
	 * 
	 * @param ctrl
	 * @param model
	 * @param visibleAttributes
	 * @param attributeLabels
	 * @param accessAnalytics
	 */
	public SearchEntitlement(Ctrl ctrl, IModel model,
			Boolean[] visibleAttributes, String[] attributeLabels, boolean accessAnalytics)
	{
		// Field initializers, including mainActionProcessor, run after this super call returns and
		// before gestioneBottoni, so the listener already exists when the buttons register it.
		super(model, AAEntitlementBean.class);
		this.ctrl = ctrl;

		// Initialize buttons
		gestioneBottoni();

		// Set buttons panel at top of page
		setBottonRow(mainActionProcessor, 140, true);

		// Set main view structure and display it
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));

		// Build the table showing the real data of entitlement search
		PMTableColumns colTable = new PMTableColumns();
		// The three lists stay parallel: each column adds its key to colTable, its header to
		// colNames and its type to colType at the same position.
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();
		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.profili.name"));
		colType.add("String");
		colTable.addColumn("application_name");
		colNames.add(Messages.getString("table.header.profili.application_name"));
		colType.add("String");
		// Only attributes flagged in visibleAttributes become columns, keyed attr plus their index
		// and headed by the label at that index; e.g. {true,false,true} adds attr0 and attr2.
		// attributeLabels needs an entry for every visible index, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0;i<visibleAttributes.length;i++)
			if (visibleAttributes[i]){
				colTable.addColumn("attr"+i);
				colNames.add(attributeLabels[i]);
				colType.add("String");
			}
		// The activityCnt and sodCnt columns are appended last, typed Long, and only when
		// accessAnalytics is true.
		if (accessAnalytics){
			colTable.addColumn("activityCnt");
			colNames.add(Messages.getString("table.header.profili.activityCnt"));
			colType.add("Long");
			colTable.addColumn("sodCnt");
			colNames.add(Messages.getString("table.header.profili.sodCnt"));
			colType.add("Long");
		}

		setSuffisso("table.header.profili.");
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		tabModel.setMessages(Messages.class);

		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = 8113652246758996122L;

			// Registers an HtmlRenderer under the key NAME for the markup that getColumnValue
			// builds for the name column.
			public HashMap<String, Renderer> craftedValueColumnsRender(){
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("NAME", new HtmlRenderer());
				return craftedColumns;
			}
			
			@Override
			protected Object getColumnValue(AbstractBean currentBean, String columnName)
			{
				AAEntitlementBean ent = (AAEntitlementBean) currentBean;
				String label = null;
				String imagePath = null;
				String tooltip = "";

				// Only the name column, matched ignoring case, gets a computed value; every other
				// column returns null here.
				if(columnName.equalsIgnoreCase("name")){
					label = ent.getName();
					Integer entitType = ent.getEntitlementType();
					// Without a type, imagePath stays null and the tooltip stays empty, so the
					// markup carries only the name. Otherwise the integer code is widened to Long
					// for EntitlementType.get, and that type supplies both the icon path and the
					// localized tooltip.
					if(entitType != null){
						Long type = Long.valueOf(entitType.longValue());
						EntitlementType eType = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(eType, true);
						tooltip = Messages.getCommonString(eType.getLocalizationCode());
					}

					return getMarkup(imagePath, label, "", tooltip);
				}
				return null;
			}
		}, null);
	}

	/**
	 * Permette di inizializzare da fuori un prefisso per l'uso del ctrl
	 * 
	 * @param prefix
	 */
	public void setPrefixCtrl(String prefix)
	{
		// A null prefix is ignored and the previous one is kept; e.g. prefix X makes the Link
		// button send XricercaProfili_Link.
		if(prefix != null)
			prefixCtrl = prefix;
	}

	/*
	 * Azioni
	 */
	ActionListener mainActionProcessor = new ActionListener()
	{
		private static final long serialVersionUID = -8560332076286061369L;

		public void actionPerformed(ActionEvent e)
		{
			// Each command is tested with its own if; since the strings differ, one event triggers
			// at most one branch.
			String command = e.getActionCommand();

			if(command.equals("ricerca"))
			{
				// A fresh bean for each search means criteria cleared in the form do not carry
				// over from the previous search.
				entitlementFilter  = new AAEntitlementBean();
				
				// An empty name adds no name criterion; otherwise the text passes through
				// normalizedString first.
				if(!"".equals(fieldName.getText())){
					entitlementFilter.setName(normalizedString(fieldName.getText()));
				}
				// A selected type whose code is null adds no type criterion; a non-null code is
				// converted to an Integer.
				if(selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null){
					EntitlementType type = ((EntitlementType)selectEntitlementType.getSelectedItem());
					if(type.getCode() != null)
						entitlementFilter.setEntitlementType(Integer.valueOf(type.getCode().intValue()));
				}
				// Application id and name come from the picker selection, not from the read-only
				// text field.
				if(applicationBean != null){
					entitlementFilter.setApplication_id(applicationBean.getId());
					entitlementFilter.setApplication_name(applicationBean.getName());
				}
				
				// refresh writes the new filter back into the form and then runs the search with
				// it.
				refresh();
			}

			// Link, add and remove are not handled locally; they are forwarded to ctrl under the
			// prefixed names.
			if(command.equals(EVENT_ENTITLEMENT))
				ctrl.execute(prefixCtrl + "ricercaProfili_Link");

			if(command.equals("aggiungi"))
				ctrl.execute(prefixCtrl + "ricercaProfili_Add");

			if(command.equals("cancella"))
				ctrl.execute(prefixCtrl + "ricercaProfili_Remove");

			if(command.equals(EVENT_POP_APPL))
				filterApplication();

			// Clearing the application affects only the form; entitlementFilter keeps its
			// application until the next search rebuilds it.
			if(command.equals(EVENT_POP_CLEAN_APPL))
			{
				applicationBean = null;
				selectApplication.setText("");
			}
		}
	};

	/*
	 * Apre il popup di ricerca dell'applicazione da usare come filtro
	 */
	private void filterApplication()
	{
		// A new picker is built on every open, with add and remove disabled and the same operation
		// prefix, and its data is loaded before the dialog shows it.
		applicationPane = new SearchApplication(ctrl, mdApplication);
		applicationPane.disabilitaAdd();
		applicationPane.disabilitaRemove();
		applicationPane.setPrefissoOperazione(prefixCtrl);
		applicationPane.refresh();

		MD2 md = new MD2(Messages.getString("application.ricerca.titolo"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, applicationPane)
		{
			private static final long serialVersionUID = -4845496033158475232L;

			// Confirming with nothing selected keeps the previously chosen application; either way
			// the dialog closes.
			public void OK()
			{
				AAApplicationBean app = (AAApplicationBean) applicationPane.getSelectedBean();
				if(app != null)
				{
					applicationBean = app;
					String appS = app.getName();
					selectApplication.setText(appS);
				}
				
				close();
			}

			public void KO()
			{
				close();
			}
		};
		// Shown as a modal dialog, 600 wide and 500 high.
		md.setWidth(600);
		md.setHeight(500);
		md.setModal(true);
		md.show();
	}

	/*
	 * Gestisco i bottoni presenti nella barra
	 */
	private void gestioneBottoni()
	{
		// The Link button is the only one this class adds to the bar; its clicks reach
		// mainActionProcessor as EVENT_ENTITLEMENT.
		buttonLink = new Button();
		buttonLink.setText(Messages.getString("profili.button.link"));
		buttonLink.setActionCommand(EVENT_ENTITLEMENT);
		buttonLink.addActionListener(mainActionProcessor);
		buttonLink.setDescription(Messages.getString("profili.button.link"));
		addButton(buttonLink, true);

	}

	public void setLinkEnabled(boolean Enabled)
	{
		buttonLink.setEnabled(Enabled);
	}

	/**
	 * Permette di nascondere il pulsante di Link dalla maschera
	 */
	public void disabilitaLink()
	{
		// Hides the button only if it is visible, so calling it again does nothing.
		if(buttonLink.isVisible())
			buttonLink.setVisible(false);
	}

	/*
	 * Creo il pannello con gli elementi del filtro
	 */
	private Component createMainScreen()
	{
		// The constructor reads layoutGrid in the same call that invokes this method, which works
		// only because Java evaluates createMainScreen() before the Extent argument; the extent
		// allows 27 per grid row, e.g. 81 for three rows.
		Column col = new Column();

		// Creo il primo elemento di riga FILTRO con suo titolo
		layoutGrid = new Grid(2);
		col.add(layoutGrid);

		layoutGrid.setStyleName("Default.LayoutGrid");

		Label name = new Label(Messages.getString("entitlement.name"));
		name.setStyleName("display-label-bold");
		layoutGrid.add(name);

		fieldName = new TextField();
		fieldName.setWidth(260, Sizeable.Unit.PIXELS);
		fieldName.setStyleName("Default.TextField");
		layoutGrid.add(fieldName);

		/* Entitlement types */
		Label entitlementType = new Label(Messages.getString("entitlement.entitlementType"));
		entitlementType.setStyleName("display-label-bold");
		layoutGrid.add(entitlementType);

		// Offers every entitlement type except GROUP, drawn by EntitlementTypeRender, with the
		// first entry selected by default.
		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());

		selectEntitlementType.setSelectedIndex(0);
		layoutGrid.add(selectEntitlementType);

		/* Application */
		Label application = new Label(Messages.getString("entitlement.application_name"));
		application.setStyleName("display-label-bold");
		layoutGrid.add(application);

		Row r = new Row();

		selectApplication = new TextField();
		selectApplication.setWidth(205, Sizeable.Unit.PIXELS);
		selectApplication.setStyleName("Default.TextField");
		// Read-only: the application is set through the picker button and emptied by the clear
		// button beside it.
		selectApplication.setEnabled(false);
		r.add(selectApplication);

		Row rInner = new Row();

		Button btnPopAppl = new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH);
		btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		btnPopAppl.setActionCommand(EVENT_POP_APPL);
		btnPopAppl.addActionListener(mainActionProcessor);
		btnPopAppl.setEnabled(true);
		rInner.add(btnPopAppl);

		Button applClean = new Button();
		applClean.setIcon(Styles.IMG_CLEAR);
		applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
		applClean.addActionListener(mainActionProcessor);
		applClean.setEnabled(true);
		rInner.add(applClean);

		r.add(rInner);

		layoutGrid.add(r);

		rInner.setComponentAlignment(btnPopAppl, Alignment.MIDDLE_CENTER);
		rInner.setComponentAlignment(applClean, Alignment.MIDDLE_CENTER);

		return col;
	}

	private DefaultListModel getEntitlementTypes()
	{
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		// GROUP is never offered as a filter choice.
		listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	/* Clear the search fields of the filter pane */
	public void clearFilter()
	{
		// Resets the form and the chosen application but leaves entitlementFilter unchanged, so a
		// later refresh puts the last search's values back into the fields.
		fieldName.setText("");
		selectEntitlementType.setSelectedIndex(0);

		selectApplication.setText("");
		applicationBean = null;

	}

	/**
	 * Does nothing; the bean argument is ignored.
	 */
	public void init(AbstractBean bean)
	{
	}

	public void refresh()
	{
		String appo = "";
		
		// A filter without a name shows an empty field.
		if(entitlementFilter.getName() != null){
			appo=entitlementFilter.getName();
		}else{
			appo="";
		}
		fieldName.setText(appo);

		// A filter without a type selects NOOP in the type field.
		EntitlementType eType = EntitlementType.NOOP;
		if (entitlementFilter.getEntitlementType()!=null)
			eType=EntitlementType.get(entitlementFilter.getEntitlementType().longValue());
		selectEntitlementType.setSelectedItem(eType);

		// The application is shown only when the filter has both an id and a name; otherwise
		// applicationBean is cleared too, which discards a picker choice not yet used in a search.
		if(entitlementFilter.getApplication_id() != null && entitlementFilter.getApplication_name() != null){
			appo=entitlementFilter.getApplication_name();
		}else{
			appo="";
			applicationBean = null;
		}
		selectApplication.setText(appo);

		// start runs the query with the current filter once the form matches it.
		start(entitlementFilter);
	}

	/**
	 * Nothing is done locally; sends the prefixed ricercaProfili_Select command to ctrl.
	 */
	public void navigator_Select()
	{
		ctrl.execute(prefixCtrl + "ricercaProfili_Select");
	}

	/**
	 * Returns nothing; sends the prefixed ricercaProfili_Search command to ctrl.
	 */
	public void isPageChanged()
	{
		ctrl.execute(prefixCtrl + "ricercaProfili_Search");
	}
}
