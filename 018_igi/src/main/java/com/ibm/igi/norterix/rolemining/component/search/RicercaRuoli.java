/*
 * Shows a searchable, paged table of mined roles with a filter form above it: a name field, an
 * entitlement type, a sort field and a sort direction. Each row is coloured to flag roles that
 * contain a pivot entity and the one role chosen for analysis. The constructor builds the column
 * list before the table model exists. Optional similarity columns appear when compare is set, and
 * attribute count columns appear for each flag raised in the caller's arrays. A "ricerca" action
 * turns the widgets into a fresh RMRole filter bean and starts the search, and refresh pushes that
 * bean back into the widgets. Selection, paging and analyze events are forwarded to the Ctrl as
 * command names.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.ApplicationMapBean;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RicercaRuoli extends DefaultPMPaneTable<RMRole>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
	+ "5725-T18" + "\n"
	+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
	+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    private static final long serialVersionUID = 2464210966377599054L;
    public final static String PREFISSO_PERNO = "perno_";
    
    /**
     * Id of the single pivot entity set by setPerno(Integer, int). getRowColor wraps it in a
     * permission, user, org unit or application key according to type, so the same number is read
     * as a different kind of key in each mode.
     */
    private Integer perno;
    private int type = 0;//0 pivot person/profile lists, 1 profile, 2 person, 3 OrgUnit, 4 application
    public static final int TYPE_PROFILE = 1;
    public static final int TYPE_PERSON = 2;
    public static final int TYPE_OU = 3;
    public static final int TYPE_APPLICATION = 4;

    private static final String EVENT_ANALYZE = "EVENT_ANALYZE";
    private Button buttonAnalyze;

    /**
     * Prepended to the select and search commands sent to ctrl, so one pane can drive different
     * controller handlers. It starts empty, so the plain command names are used by default.
     */
    private String prefissoOperazione = "";

    private Column col;
    private Grid layoutGrid;
    private TextField fieldNome;
    private SelectField selectEntitlementType;
    
    private Ctrl ctrl;
    
    /**
     * Pivot lists used only in mode 0. Both are reset to null on every selection or deselection.
     */
    private List<User> personsPerno;
    private List<Permission> profilesPerno;

    /**
     * Filter bean handed to start. Its NAME, TYPE, ORDINAMENTO and CAMPO_ORDINAMENTO attributes
     * carry the search. prepareFilter replaces it, and init swaps in the caller's bean.
     */
    private AbstractBean ruoliRicerca = new RMRole();
    
    /**
     * Row colour for roles that contain the pivot. It wins over colorRed when a row matches both.
     */
    private final String colIll = Styles.COLOR_ORANGE_STR;

    private NumberFormat nf;
    private NumberFormat nfPercent;

    private IModel model;	
	private IdeasTableModel tabModel;
	
	/**
	 * Sort keys kept index-parallel to the labels shown in selectOrdina, so selecting index i
	 * sorts by hashCampi.get(i). getCampi fills both lists from the same compare flag so they stay
	 * the same length and order.
	 */
	private ArrayList<Object> hashCampi;
	
	private SelectField selectOrdina;
	private SelectField selectOrdType;
	
	/**
	 * Index-aligned with person_name. The constructor replaces both arrays with the caller's, so
	 * the caller's arrays decide how many attribute columns can exist.
	 */
	private Boolean[] person_flg_usage = {false, false, false, false, false, false, false, false, false, false};

	private String[] person_name = new String[10];

	private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	
	private String[] profile_name = new String[10];
	
	private final String colorRed = Styles.COLOR_BRIGHT_PINK_STR;
	
	/**
	 * When true, the similarity columns are added to the table and the matching sort options to
	 * selectOrdina.
	 */
	boolean compare = false;
	
	/**
	 * Id of the role whose row is painted colorRed, unless a pivot match colours it first.
	 */
	private Long toAnalyze;
	
	public RicercaRuoli(Ctrl ctrl
			, IModel mdRuoli
			, Long toAnalyze
			, Boolean [] person_b
			, String [] person_s
			, Boolean [] profile_b
			, String [] profile_s
			, boolean compare)
	{
		super(mdRuoli,RMRole.class); 
		
		// The loops below index person_name and profile_name with the flag arrays' indices, so
		// each name array must be at least as long as its flag array.
		person_flg_usage = person_b;
		person_name 	= person_s;

		profile_flg_usage = profile_b;
		profile_name	= profile_s;

		this.toAnalyze = toAnalyze;
		
		// Must be set before createMainScreen runs, because getCampi reads it. The field
		// initializer only supplies false.
		this.compare = compare;
		
		// Fixed two decimals in the console locale, so a spread of 1.5 shows as "1.50" under an
		// English locale.
		nf = NumberFormat.getInstance(Console.getActive().getLocale());
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		// A percent format multiplies by 100. formatObj therefore divides first: a similarity of
		// 75.0 becomes 0.75 and then "75.00%".
		nfPercent = NumberFormat.getPercentInstance(Console.getActive().getLocale());
		nfPercent.setMaximumFractionDigits(2);
		nfPercent.setMinimumFractionDigits(2);

        this.ctrl = ctrl;

		model = mdRuoli;

        // mainActionProcessor is a field initializer, so it already holds its listener here
        // because initializers run after super() and before this body. The analyze button is only
        // built here; addAnalyze shows it.
        gestioneBottoni();
        setBottonRow(mainActionProcessor, 0, true);
        disabilitaAdd();
        disabilitaRemove();
        
        // Also fills hashCampi through getCampi, which prepareFilter and init later index.
        setMainScreen(createMainScreen(), new Extent(60));

		// Three parallel lists (column key, header text, type simple name). Every column must be
		// appended to all three in the same step.
		List<Object> colTable = new ArrayList<Object>();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		colTable.add("NAME");
		colNames.add(Messages.getString("table.header.ruoli.NAME"));
		colType.add(String.class.getSimpleName());

		colTable.add("APPLICATION_NAME");
		colNames.add(Messages.getString("table.header.ruoli.APPLICATION_NAME"));
		colType.add(String.class.getSimpleName());

		colTable.add("PERSON_CNT");
		colNames.add(Messages.getString("table.header.ruoli.PERSON_CNT"));
		colType.add(Long.class.getSimpleName());

		// Each similarity column is placed right after the count it refines.
		if (compare) {
			colTable.add("personSimilarity");
			colNames.add(Messages.getString("table.header.ruoli.personSimilarity"));
			colType.add(Double.class.getSimpleName());
		}

		colTable.add("PROFILE_CNT");
		colNames.add(Messages.getString("table.header.ruoli.PROFILE_CNT"));
		colType.add(Long.class.getSimpleName());

		if (compare) {
			colTable.add("profileSimilarity");
			colNames.add(Messages.getString("table.header.ruoli.profileSimilarity"));
			colType.add(Double.class.getSimpleName());
		}
		
		colTable.add("ASSIGNMENT_CNT");
		colNames.add(Messages.getString("table.header.ruoli.ASSIGNMENT_CNT"));
		colType.add(Long.class.getSimpleName());

		colTable.add("ORG_UNIT_CNT");
		colNames.add(Messages.getString("table.header.ruoli.ORG_UNIT_CNT"));
		colType.add(Long.class.getSimpleName());

		colTable.add("ORG_UNIT_SPREAD");
		colNames.add(Messages.getString("table.header.ruoli.ORG_UNIT_SPREAD"));
		colType.add(Double.class.getSimpleName());
		
		colTable.add("APPLICATION_CNT");
		colNames.add(Messages.getString("table.header.ruoli.APPLICATION_CNT"));
		colType.add(Long.class.getSimpleName());

		// With flags {true, false, true, false, ...}, this adds PERSON_ATTR0_CNT and
		// PERSON_ATTR2_CNT, headed by person_name[0] and person_name[2].
		for (int i = 0; i < person_flg_usage.length; i++) {

			if ( person_flg_usage[i] ) {
				colTable.add("PERSON_ATTR" + i + "_CNT");
				colNames.add(person_name[i]);
				colType .add(Long.class.getSimpleName());
			}

		}

		for (int i = 0; i < profile_flg_usage.length; i++) {

			if ( profile_flg_usage[i] ) {
				colTable.add("PROFILE_ATTR" + i + "_CNT");
				colNames.add(profile_name[i]);
				colType .add(Long.class.getSimpleName());
			}

		}

		addStyleName("role-compare");
				
		setSuffisso( "table.header.ruoli." );
		
		tabModel = new IdeasTableModel(colTable, colType, null);
		
		setTable(tabModel, new BasicTableCellRenderer() 
		{
	        private static final long serialVersionUID = 8587523672644486526L;
	        
			// Only NAME gets an HtmlRenderer, because getColumnValue returns markup for that
			// column alone.
			public HashMap<String, Renderer> craftedValueColumnsRender() 
	        {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("NAME", new HtmlRenderer());
				return craftedColumns;	
			}
		
			@Override
			protected Object  getColumnValue(AbstractBean bean, String columnName) 
			{
				RMRole currentBean = (RMRole) bean;
				
				if (columnName.equals("NAME"))
				{
					String label = null;
					String imagePath = null;
					String tooltip = "";
					String styles="";
					label = currentBean.getNAME();

					// A role with no TYPE gets no icon and an empty tooltip.
					Integer entitType = currentBean.getTYPE();
					if (entitType != null)
					{
						Long type = entitType.longValue();
						EntitlementType et = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(et);
						tooltip = Messages.getCommonString(et.getLocalizationCode());	
					}
					
                	// The count is compared with the string "0": zero assignments make the name
                	// red, and any other value, null included, makes it dark grey.
                	if ( "0".equals(currentBean.getASSIGNMENT_CNT()) )
    					styles += Styles.COLOR_RED_STR + " ";
                	else
                		styles += Styles.COLOR_GREY_DARK_STR + " ";
					
					return getMarkup(imagePath,label,styles,tooltip);
				}

				return null;
			}
			
            protected Object formatObj(Object o, String columnName)
            {
				if (columnName.equals("ORG_UNIT_SPREAD"))
				{
					if (o != null)
						return nf.format(o);
					else
						return null; 
				}
				
				if (columnName.equals("personSimilarity") || columnName.equals("profileSimilarity"))
				{
					if (o != null)
						return nfPercent.format(((Double)o)/100);
					else
						return null;
				}
					
				return null;
            }
			
			@Override
			protected String getStyle(AbstractBean currentBean, String columnName)
			{
				// Spread and both similarities share the "integer_column" style, NAME gets
				// "default_column", and every other column defers to the superclass.
				if (columnName.equals("ORG_UNIT_SPREAD") || columnName.equals("personSimilarity") || columnName.equals("profileSimilarity"))
		        {
					return "integer_column";
				}
				else if (columnName.equals("NAME")) {
					return "default_column";
				}
				else
	        	{
	        		return super.getStyle(currentBean, columnName);
	        	}
			}
			
			// In every mode the order is the same: a pivot match gives colIll, otherwise the
			// analysed role gives colorRed, otherwise null. Every branch returns, so no case falls
			// through.
			protected String getRowColor(AbstractBean currentBean) 
	        {
        		// True only when toAnalyze is non-null and equals this role's id.
        		boolean isToAnalyze = !(toAnalyze == null || toAnalyze == null) && toAnalyze.equals(((RMRole)currentBean).getId());
        		
        		switch (type) 
				{	
					// If both lists are set, a role must contain every pivot person and every
					// pivot profile. If only one is set, only that list is checked. An empty list
					// passes containsAll for every role, so every row turns orange.
					case (0):	// pivot persons and/or profiles
					{
						if (personsPerno != null)
						{
							if (profilesPerno != null)
							{
								if (((RMRole)currentBean).getRolePersonsKeys().containsAll(personsPerno) && ((RMRole)currentBean).getRoleProfilesKeys().containsAll(profilesPerno))
								{
									return  colIll;
								}
								else if (isToAnalyze) 
	                			{
		                			return  colorRed;
		                		}
								else
								{	
									return null;	
								}
							}
							else
							{
								if (((RMRole)currentBean).getRolePersonsKeys().containsAll(personsPerno))
								{
									return  colIll;
								}
								else if (isToAnalyze) 
	                			{
		                			return  colorRed;
		                		}
								else
								{	
									return null;	
								}
							}
						}
						else if (profilesPerno != null)
						{
							if (((RMRole)currentBean).getRoleProfilesKeys().containsAll(profilesPerno))
							{
								return  colIll;
							}
							else if (isToAnalyze) 
                			{
	                			return  colorRed;
	                		}
							else
							{	
								return null;	
							}
						}
						else 
						{
							if (isToAnalyze) 
						 	{
							    return colorRed;
							}
							else
							{	
								return null;	
							}
						}
						
					}
					case (TYPE_PROFILE):	// roles containing the pivot profile
					{
						// Membership is tested with a newly built key holding perno, so the result
						// depends on how that key class defines equality.
						if (((RMRole)currentBean).getRoleProfilesKeys().contains(new PermissionMapBean(perno)))
						{
							return  colIll;
						}
						else if (isToAnalyze) 
             			{
                			return  colorRed;
                		}
						else
						{	
							return null;	
						}
					}
					
					case (TYPE_PERSON):	// roles containing the pivot person
					{
						if (((RMRole)currentBean).getRolePersonsKeys().contains(new UserMapBean(perno)))
						{
							return  colIll;
						}
						else if (isToAnalyze) 
             			{
                			return  colorRed;
                		}
						else
						{	
							return null;	
						}
					}
					
					case (TYPE_OU):	// roles containing the pivot org unit
					{
						if (((RMRole)currentBean).getRoleOusKeys().contains(new OrgUnitMapBean(perno)))
						{
							return  colIll;
						}
						else if (isToAnalyze) 
             			{
                			return  colorRed;
                		}
						else
						{	
							return null;	
						}
					}

					case (TYPE_APPLICATION):	// roles containing the pivot application
					{
						if (((RMRole)currentBean).getRoleApplicationsKeys().contains(new ApplicationMapBean(perno)))
						{
							return  colIll;
						}
						else if (isToAnalyze) 
             			{
                			return  colorRed;
                		}
						else
						{	
							return null;	
						}
					}

					// Any type outside 0 to 4 gets no pivot colouring; only the analysed role is
					// marked.
					default:	// ricerca piana
					{
						if (isToAnalyze)
						{
							return  colorRed;
						}
						else
						{
							return null;
						}
					}
				}
			}
		}, null);
    }
	
	/**
	 * Takes effect the next time the rows are coloured.
	 */
	public void setToAnalyze(Long toAnalyze)
	{
		this.toAnalyze = toAnalyze;
	}

    /**
     * Shared by the bottom button row and the analyze button. "ricerca" rebuilds the filter and
     * then searches. The analyze command is sent without prefissoOperazione, unlike the select and
     * search commands.
     */
    ActionListener mainActionProcessor = new ActionListener() 
    {
        private static final long serialVersionUID = -5558639637810620786L;
        
        public void actionPerformed(ActionEvent e) 
        {
            String command = e.getActionCommand();
            
            if(command.equals("ricerca"))
            {
	            prepareFilter();
	            start((RMRole)ruoliRicerca);
            }            
            if (command.equals(EVENT_ANALYZE))
            {
            	ctrl.execute("ricercaRuoli_Analyze");
            }
        }
    };
    
    /**
     * Always starts from a new bean, so filters from earlier searches are dropped. NAME is set
     * only for non-empty text, normalised and matched with LIKE. TYPE is set only when the chosen
     * type has a code. Sort direction index 0 is stored with flag 1 and index 1 with flag 0. For
     * example, with compare off and sort index 2, ORDINAMENTO becomes "ASSIGNMENT_CNT" and
     * CAMPO_ORDINAMENTO its label.
     */
    public void prepareFilter()
    {
    	ruoliRicerca = new RMRole();
        if(!"".equals(fieldNome.getText()))
        {
			String normalizedString = normalizedString(fieldNome.getText());					
			ruoliRicerca.setAttribute("NAME", normalizedString, AbstractBean.LIKE);
		}
		if(selectEntitlementType != null && selectEntitlementType.getSelectedItem() != null)
		{
			EntitlementType type = (EntitlementType)selectEntitlementType.getSelectedItem();
			if(type.getCode()!=null)
				ruoliRicerca.setAttribute("TYPE", type.getCode().intValue());
        }
        // Both selects are set to index 0 in createMainScreen, so this check normally passes.
        if(selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null) 
        {
        	if (selectOrdType.getSelectedIndex() == 0) 
        	{
        		ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
        		ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
        	} 
        	else 
        	{
        		ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
        		ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
        	}
        }
    }
    
    /**
     * Creates the analyze button with the same text as label and tooltip, wired to
     * mainActionProcessor.
     */
    private void gestioneBottoni()
    {
    	buttonAnalyze = new Button();
    	buttonAnalyze.setText(Messages.getString("ruoli.button.analyze"));
    	buttonAnalyze.setActionCommand(EVENT_ANALYZE);
    	buttonAnalyze.addActionListener(mainActionProcessor);
    	buttonAnalyze.setDescription(Messages.getString("ruoli.button.analyze"));
    }
	
    /**
     * Puts the analyze button in the event area and aligns it middle-right in the right button
     * row.
     */
    public void addAnalyze()
    {
    	addEventComponent(buttonAnalyze, 0, true, AbstractSearchablePane.EventComponentType.BUTTON);        
    	super.rightButtonRow.setComponentAlignment(buttonAnalyze, Alignment.MIDDLE_RIGHT);
    }
    
    public void setAnalyzeEnabled(boolean b)
    {
    	buttonAnalyze.setEnabled(b);
    }
    
    /**
     * Hides the button rather than disabling it. setAnalyzeEnabled only toggles whether it can be
     * clicked.
     */
    public void disabilitaAnalyze()
    {
    	if (buttonAnalyze.isVisible())
    	{
    		buttonAnalyze.setVisible(false);
    	}
    }
    
    public void setPrefissoOperazione(String s)
    {
    	if (s != null)
    		this.prefissoOperazione = s;
    }
	
    /**
     * The grid has three cells per row, filled in add order. Empty labels pad the name and type
     * rows so that the sort field and the direction select share the third row.
     */
    private Component createMainScreen()
    {
    	col = new Column();
    	col.setSpacing( true );
    	layoutGrid = new Grid(3);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label nome = new Label(Messages.getString("ruoli.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
		
		Label vuota = new Label("");
		vuota.setStyleName("display-label-bold");
		layoutGrid.add(vuota);

		Label entitlementType = new Label(Messages.getString("profili.ricerca.int_type"));
		entitlementType.setStyleName("display-label-bold");
		layoutGrid.add(entitlementType);
		
		selectEntitlementType = new SelectField(getEntitlementTypes());
		selectEntitlementType.setStyleName("Default.SelectField");
		selectEntitlementType.setCellRenderer(new EntitlementTypeRender());
		selectEntitlementType.setWidth(new Extent(204, Extent.PX));
		layoutGrid.add(selectEntitlementType);
		
		Label vuota2 = new Label("");
		vuota2.setStyleName("display-label-bold");
		layoutGrid.add(vuota2);
		
		Label ordina = new Label(Messages.getString("ricerca.ordina"));
		ordina.setStyleName("display-label-bold");
		layoutGrid.add(ordina);
		
		// getCampi also rebuilds hashCampi here, keeping the sort keys aligned with these labels.
		selectOrdina = new SelectField(getCampi());
		selectOrdina.setStyleName("Default.SelectField");
		selectOrdina.setWidth(new Extent(204, Extent.PX));
		selectOrdina.setSelectedIndex(0);
		layoutGrid.add(selectOrdina);
		
		selectOrdType = new SelectField(getOrdType());
		selectOrdType.setStyleName("Default.SelectField");
		selectOrdType.setWidth(new Extent(100, Extent.PX));
		selectOrdType.setSelectedIndex(0);
		layoutGrid.add(selectOrdType);
        
		col.add(layoutGrid);
        return col;
    }
    
    /**
     * Syncs the type select with the bean's TYPE attribute, falling back to NOOP when it is
     * absent.
     */
    public void setSelectFields()
    {
		EntitlementType eType = EntitlementType.NOOP;
		if (ruoliRicerca.getAttribute("TYPE") != null)
		{
			eType = EntitlementType.get(((Integer)ruoliRicerca.getAttribute("TYPE")).longValue());
		}
		
		selectEntitlementType.setSelectedItem(eType);
    }
    
    /**
     * Removes GROUP so it can never be chosen as a type filter.
     */
    private DefaultListModel getEntitlementTypes() 
    {
    	List<EntitlementType> listTypes = EntitlementType.getListValues();
    	listTypes.remove(EntitlementType.GROUP);
		DefaultListModel lm = new DefaultListModel(listTypes.toArray());
		return lm;
	}

	/**
	 * Resets only the widgets, not ruoliRicerca. The filter bean changes at the next
	 * prepareFilter.
	 */
	public void clearFilter() 
    {
		fieldNome.setText("");
		selectEntitlementType.setSelectedIndex(0);
		selectOrdina.setSelectedIndex(0);
		selectOrdType.setSelectedIndex(0);
    }

    @Override
    public void clear() 
    {
    	super.clear();
    }
    
    /**
     * Keeps the caller's bean by reference, then overwrites its sort attributes from the current
     * selects with the same 1/0 mapping as prepareFilter. NAME and TYPE are left as given.
     */
    public void init(AbstractBean ab){
    	this.ruoliRicerca = ab;
    	if (selectOrdina.getSelectedItem() != null && selectOrdType.getSelectedItem() != null){
			if (selectOrdType.getSelectedIndex() == 0){
				ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 1);
				ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 1);
			} else{
				ruoliRicerca.setAttribute("ORDINAMENTO", hashCampi.get(selectOrdina.getSelectedIndex()), 0);
				ruoliRicerca.setAttribute("CAMPO_ORDINAMENTO", selectOrdina.getSelectedItem(), 0);
			}
    	}
    }
    
    /**
     * Reverses prepareFilter and then reruns the search. CAMPO_ORDINAMENTO holds the displayed
     * label, so the sort select is matched by label. If that label is not in the list, for
     * instance a compare-only option on a pane without compare, the selection stays null and both
     * selects reset to index 0. A find flag of 1 maps back to direction index 0.
     */
    @Override
	public void refresh() 
    {
		String appo = "";
		if(ruoliRicerca.getAttribute("NAME")!=null)
			appo = (String) ruoliRicerca.getAttribute("NAME");
		else
			appo = "";
		fieldNome.setText(appo);
		
		EntitlementType eType = EntitlementType.NOOP;
		if (ruoliRicerca.getAttribute("TYPE") != null)
		{
			eType = EntitlementType.get(((Integer)ruoliRicerca.getAttribute("TYPE")).longValue());
		}
		
		selectEntitlementType.setSelectedItem(eType);  
		if(ruoliRicerca.getAttribute("CAMPO_ORDINAMENTO")!=null){
			selectOrdina.setSelectedItem(ruoliRicerca.getAttribute("CAMPO_ORDINAMENTO"));
			if(selectOrdina.getSelectedItem()==null){
				selectOrdina.setSelectedIndex(0);
				selectOrdType.setSelectedIndex(0);
			} else {
				if(ruoliRicerca.getFindAttribute("CAMPO_ORDINAMENTO")==1)
					selectOrdType.setSelectedIndex(0);
				else
					selectOrdType.setSelectedIndex(1);
			}
		} else {
			selectOrdina.setSelectedIndex(0);
			selectOrdType.setSelectedIndex(0);
		}
		
		start((RMRole)ruoliRicerca);
	}
     
    /**
     * Clears the pivot lists before notifying ctrl, so mode-0 highlighting stays off until
     * setPerno(List, List) is called again.
     */
    public void navigator_Select()
    {
    	personsPerno = null;
    	profilesPerno = null;
        ctrl.execute(prefissoOperazione + "ricercaRuoli_Select");
    }
    
    /**
     * The removed set is not read; deselection sends the same command as selection.
     */
    public void navigator_Deselect(Set<RMRole> removed)
    {
    	personsPerno = null;
    	profilesPerno = null;
    	ctrl.execute(prefissoOperazione + "ricercaRuoli_Select");
    }
    
    /**
     * Each page change asks ctrl to run the search command again.
     */
    public void isPageChanged()
    {   	
    	ctrl.execute(prefissoOperazione + "ricercaRuoli_Search");
    }
    
    /**
     * Any change of table data clears the current selection.
     */
    public void fireTableDataChanged()
    {
    	setSelectedBean(null);
    }
    
    /**
     * Sets the single pivot and the colouring mode together.
     */
    public void setPerno(Integer perno, int type)
    {
    	this.perno = perno;
    	this.type = type;
    }
    
    public Integer getPerno()
    {
    	return perno;
    }
    
    /**
     * Does not change type, so these lists only affect colouring while type is 0.
     */
    public void setPerno(List<User> personsPerno, List<Permission> profilesPerno)
    {
    	this.personsPerno = personsPerno;
    	this.profilesPerno = profilesPerno;
    }
	
    public AbstractBean getRuoliRicerca()
    {
    	return ruoliRicerca;
    }
    
    /**
     * Builds the sort labels and their keys in the same order: 7 entries with compare and 5
     * without. ORG_UNIT_SPREAD is a table column but is not offered for sorting.
     */
    private DefaultListModel getCampi() 
    {
    	hashCampi = new ArrayList<Object>();
    	hashCampi.add("PERSON_CNT");
    	if (compare) hashCampi.add("personSimilarity");
    	hashCampi.add("PROFILE_CNT");
    	if (compare) hashCampi.add("profileSimilarity");
    	hashCampi.add("ASSIGNMENT_CNT");
    	hashCampi.add("ORG_UNIT_CNT");
    	hashCampi.add("APPLICATION_CNT");
    	
    	String[] campi = null;
    	if (compare) {
	    	campi = new String[7];
	    	campi[0] = Messages.getString("table.header.ruoli.PERSON_CNT");
	    	campi[1] = Messages.getString("table.header.ruoli.personSimilarity");
	    	campi[2] = Messages.getString("table.header.ruoli.PROFILE_CNT");
	    	campi[3] = Messages.getString("table.header.ruoli.profileSimilarity");
	    	campi[4] = Messages.getString("table.header.ruoli.ASSIGNMENT_CNT");
	    	campi[5] = Messages.getString("table.header.ruoli.ORG_UNIT_CNT");
	    	campi[6] = Messages.getString("table.header.ruoli.APPLICATION_CNT");
    	}
    	else {
    		campi = new String[5];
	    	campi[0] = Messages.getString("table.header.ruoli.PERSON_CNT");
	    	campi[1] = Messages.getString("table.header.ruoli.PROFILE_CNT");
	    	campi[2] = Messages.getString("table.header.ruoli.ASSIGNMENT_CNT");
	    	campi[3] = Messages.getString("table.header.ruoli.ORG_UNIT_CNT");
	    	campi[4] = Messages.getString("table.header.ruoli.APPLICATION_CNT");
    	}
		return new DefaultListModel(campi);
	}

    /**
     * Index 0 is descending and index 1 ascending. prepareFilter and refresh depend on this order
     * for the 1/0 flag mapping.
     */
    private DefaultListModel getOrdType() {
		String [] ordType = new String[2];
		
		ordType[0] = Messages.getString("ricerca.ordina.typeDesc");
		ordType[1] = Messages.getString("ricerca.ordina.typeAsc");
	    return new DefaultListModel(ordType);
	}
}
