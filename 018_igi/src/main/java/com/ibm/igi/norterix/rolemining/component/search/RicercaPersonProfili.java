/*
 * Shows a searchable table of profiles, filtered by name and by an application picked in a popup.
 * The search, popup and clear buttons all share mainActionProcessor and are told apart by their
 * action command. Search builds a fresh RMProfile filter from the name field and the chosen
 * appBean, passes it to start, and keeps it so refresh can restore the fields and search again.
 * The table has three fixed columns plus one PROFILE_ATTRi column for each true entry in the
 * constructor's visible array. Rows are highlighted when the profile belongs to the role set
 * through setRole. Controller commands carry the optional prefix from setPrefissoOperazione.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 ================================================================================
                   Modulo componente RicercaPersonProfili per ricerca profili
 ================================================================================
*/

public class RicercaPersonProfili extends DefaultPMPaneTable {
	private static final long serialVersionUID = 5973936148868664267L;
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n" +
		"5725-T18\n" +
		"(C)Copyright Acme Ltd. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	/**
	 * Action command of the button that opens the application picker popup.
	 */
	private final static String EVENT_POP_APPL="EVENT_POP_APPL";
	/**
	 * Action command of the button that removes the application filter.
	 */
	private final static String EVENT_POP_CLEAN_APPL="EVENT_POP_CLEAN_APPL";
	private Button btnPopAppl; 
	/**
	 * The application the search is limited to. The popup's OK sets it; the clean button and
	 * clearFilter set it back to null; each search reads it.
	 */
	private RMApplication appBean = null;
	private Button applClean;
	private TextField selectApplicazione; 
	/**
	 * Put in front of the controller command names; it stays empty unless setPrefissoOperazione is
	 * given a non-null value.
	 */
	private String prefissoOperazione="";
	private Grid layoutGrid;
	private Ctrl ctrl;
	
	
	private TextField fieldNome;

	private AbstractBean profiliRicerca = new RMProfile();
    private AbstractBean role;
    /**
     * Kept so the popup can fill its application list from the current profiles. The popup casts
     * it to MdProfile, so it must be one when the picker is used.
     */
    private IModel model;
    private final String colIll= Styles.COLOR_PALE_YELLOW_STR;
    private String coll=Styles.COLOR_GREY_DARK_STR;
    /**
     * @return the role
     */
    public AbstractBean getRole() {
        return role;
    }

    /**
     * @param role the role to set
     */
    public void setRole(final AbstractBean role) {
        this.role = role;
    }
	

	/**
	 * visible and labels are read by the same index, and labels[i] is only read where visible[i]
	 * is true. Each entry of visible is unboxed, so none may be null.
	 */
	public RicercaPersonProfili(final Ctrl ctrl, final IModel mdProfili, final Boolean[] visible, final String[] labels) {
		super(mdProfili, RMProfile.class);
		this.ctrl = ctrl;
		this.model=mdProfili;
		

		setBottonRow(mainActionProcessor, 140, true);
		disabilitaAdd();
	    disabilitaRemove();
	    
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));
		
		final List<Object> colTable = new ArrayList<Object>();
		final List<String> colNames = new ArrayList<String>();	
		final List<Object> colType = new ArrayList<Object>();
		colTable.add("IS_IN_ROLE");
		colNames.add(Messages.getString("table.header.profili.IS_IN_ROLE"));
		colType.add("String");
		
		colTable.add("NAME");
		colNames.add(Messages.getString("table.header.profili.NAME"));
		colType.add("String");
		
		colTable.add("APPLICATION_NAME");
		colNames.add(Messages.getString("table.header.profili.APPLICATION_NAME"));
		colType.add("String");
		
		// Extra columns keep the array index in their name. For example, visible = {true, false,
		// true} appends PROFILE_ATTR0 and PROFILE_ATTR2 with labels[0] and labels[2].
		for (int i=0;i<visible.length;i++) {
			if (visible[i]) {
				colTable.add("PROFILE_ATTR"+i);
				colNames.add(labels[i]);
				colType.add("String");
			}
		}
		

		setSuffisso("table.header.profili.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable, colType,null);
		
		this.setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = -3983615535121374913L;
			
			// Only the three fixed columns get an HtmlRenderer; the PROFILE_ATTR columns are not
			// in this map.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				final HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("NAME", new HtmlRenderer());
				craftedColumns.put("IS_IN_ROLE", new HtmlRenderer());
				craftedColumns.put("APPLICATION_NAME", new HtmlRenderer());
	            return craftedColumns;
	        }
			

			@Override
			protected Object getColumnValue(final AbstractBean bean, final String columnName) {
			    final RMProfile currentBean = (RMProfile)bean;
			    // The base color comes from IS_IN_ROLE, then a column class is appended. For
			    // example, a bean with "0" drawn in the NAME column gets the red color string plus
			    // " default_column".
			    if("0".equals(currentBean.getIS_IN_ROLE())) {
                    coll=Styles.COLOR_RED_STR;
                } else {
                    coll=Styles.COLOR_GREY_DARK_STR;
                }
                if (columnName.equals("IS_IN_ROLE")) {
                    coll+=" "+"centered_column";
                }
                if (columnName.equals("NAME")) {
                    coll+=" "+"default_column";
                 }
                 

                String label=null;
                String imagePath=null;
                String tooltip="";
                String styles="";
                // The IS_IN_ROLE cell always carries the cr-component-cell style and ignores coll.
                // The icon and tooltip appear only when the value is not "0".
                if (columnName.equals("IS_IN_ROLE")) {
                    styles+="cr-component-cell ";
                    if (!"0".equals(currentBean.getIS_IN_ROLE())) {
                        imagePath="/VAADIN/themes/igi/" + Styles.IMG_DEFAULT; 
                        tooltip=Messages.getString("label.involved");
                    }
                    return super.getMarkup(imagePath, label, styles, tooltip);
                   }
                else if (columnName.equals("NAME")) {
                    label=""+currentBean.getNAME();
                        // INT_TYPE is widened to Long to look up the EntitlementType, whose image
                        // comes before the name. When INT_TYPE is null, the name is shown with no
                        // image and an empty tooltip.
                        final Integer entitType = currentBean.getINT_TYPE();
                        if(entitType != null) {
                            final Long type = Long.valueOf(entitType.longValue());
                            final EntitlementType eType = EntitlementType.get(type);
                            imagePath = Styles.getEntitlementTypeImagePath(eType);
                            tooltip=Messages.getString("label.involved");
                        }
                    return super.getMarkup(imagePath, label, coll, tooltip); 
                    }
                else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
                    label=currentBean.getAPPLICATION_NAME();
                    return super.getMarkup(null, label, coll, label);
                    }
                // Any other column, including the PROFILE_ATTR columns, gets null from this
                // method.
                return null;
                


			}
            // Parses the PROFILE value as an int, so it must be numeric. The row turns pale yellow
            // when the role's profile keys contain a PermissionMapBean with that id.
            protected String getRowColor(final AbstractBean bean) {
                final RMProfile currentBean = (RMProfile)bean;
                if (role!=null && 
                        (((RMRole)role).getRoleProfilesKeys()).contains(new PermissionMapBean(Integer.parseInt(currentBean.getPROFILE())))) {
                    return colIll;
                }
               return null;
            }
    

        }, null);
	  }

	/**
	 * A null prefix is ignored and the current prefix is kept.
	 */
	public void setPrefissoOperazione(final String prefix) {
    	if (prefix!=null){
    		prefissoOperazione=prefix;
    	}
    }



	ActionListener mainActionProcessor = new ActionListener() {
            private static final long serialVersionUID = 6201261003712843499L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                final String command = e.getActionCommand();
                if (command.equals("ricerca")) {
                    // A new bean on each search clears both conditions from the previous search.
                    profiliRicerca = new RMProfile();

                    if (appBean!=null) {
                        profiliRicerca.setAttribute("APPLICATION", appBean.getID());
                        // The application name is stored next to its id so that refresh can refill
                        // the read-only application field.
                        profiliRicerca.setAttribute("APPLICATION_NAME", appBean.getNAME());

                    }

                    // An empty name field adds no NAME condition.
                    if (!"".equals(fieldNome.getText())) {
                        profiliRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
                    }
                    start(profiliRicerca);
                } else if (command.equals(EVENT_POP_APPL)) {
                    // The picker lists applications built from the profiles currently held by the
                    // model. Add and remove are turned off and the list is loaded before the popup
                    // is shown.
                    final MdRoleApplication mdSelect=new MdRoleApplication();
                    mdSelect.initProfiles(((MdProfile)model).getProfiles());
                    final RicercaApplicazioni rS = new RicercaApplicazioni(ctrl, mdSelect);
                    rS.disabilitaRemove();
                    rS.disabilitaAdd();
                    rS.refresh();
                    final MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
                        private static final long serialVersionUID = -7730287982541036809L;
                    
                        
                        // A selection replaces appBean and the shown name only when one was made;
                        // with no selection the earlier filter stays. The popup closes in both
                        // cases, and KO closes it with no change.
                        public void OK() {
                            final RMApplication selected = (RMApplication) rS.getSelectedBean();
	    	                if (selected != null) {
	    	                    appBean=selected;
	    	                    selectApplicazione.setText(selected.getNAME());
	    	                }
                        close();
                        }  
        
                        public void KO() {
                            close();
                        }
                    };
                    pop.setWidth(500);
                    pop.setHeight(500);
                    pop.show(); 
                } else if (command.equals(EVENT_POP_CLEAN_APPL)) {
                    // The id filter and the shown name are cleared together, so the next search
                    // covers every application.
                    appBean=null; 
                    selectApplicazione.setText("");
                }
            }
        };

	private Component createMainScreen() {


		Column col = new Column();
		col.setSpacing(true);
		
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label nome = new Label(Messages.getString("profili.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);
		
		
		Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
	    applicazione.setStyleName("display-label-bold");
	    layoutGrid.add(applicazione);
	    final Row rAppl = new Row();
	    selectApplicazione = new TextField();
	    selectApplicazione.setStyleName("Default.TextField");
	    selectApplicazione.setWidth(new Extent(190, Extent.PX));
	    // Disabled so that the application can be set only through the popup or removed with the
	    // clean button.
	    selectApplicazione.setEnabled(false);
	    rAppl.add(selectApplicazione);
	    btnPopAppl = new Button();
        btnPopAppl.setIcon(Styles.IMG_SEARCH);
        btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
	    btnPopAppl.setActionCommand(EVENT_POP_APPL);
	    // Both buttons share the search listener, which tells them apart by EVENT_POP_APPL and
	    // EVENT_POP_CLEAN_APPL.
	    btnPopAppl.addActionListener(mainActionProcessor);
	    btnPopAppl.setEnabled(true);
	    rAppl.add(btnPopAppl);
	    
	    applClean = new Button();
	    
	    applClean.setIcon(Styles.IMG_CLEAR);
	    applClean.setDisabledIcon(Styles.IMG_CLEAR_DIS);
	    applClean.setActionCommand(EVENT_POP_CLEAN_APPL);
	    applClean.addActionListener(mainActionProcessor);
	    applClean.setEnabled(true);
	    rAppl.add(applClean);
	    layoutGrid.add(rAppl);
		
		col.add(layoutGrid);
		
		return col;
	}
	
	/**
	 * The displayed text and appBean are both cleared, so the next search is not restricted to an
	 * application.
	 */
	public void clearFilter(){
		appBean=null;
		selectApplicazione.setText("");
		fieldNome.setText("");
	}
	
	@Override
    public void clear(){
		super.clear();
	}

    public void init(final AbstractBean bean) { }

	@Override
    public void refresh() {
	    // Restores both fields from the last filter bean and runs it again. appBean is not changed
	    // here.
	    String appo="";
	    
	    if (profiliRicerca.getAttribute("APPLICATION_NAME") != null) {
           appo = (String) profiliRicerca.getAttribute("APPLICATION_NAME");
       } else {
           appo= "";
       }
	    selectApplicazione.setText(appo);
	    
	    if (profiliRicerca.getAttribute("NAME") != null) {
	        appo = (String) profiliRicerca.getAttribute("NAME");
	    } else {
	    	appo= "";
	    }
		fieldNome.setText(appo);
		start(profiliRicerca);
	}
	
	
	public void navigator_Select() {
		  // The command name gets the prefix in front, so a prefix of "adm." sends
		  // "adm.ricercaPersonProfili_Select".
		  ctrl.execute(prefissoOperazione + "ricercaPersonProfili_Select");
	}
	


	public void isPageChanged() {
	    // Uses the same prefix rule as navigator_Select, for the search command.
	    ctrl.execute(prefissoOperazione + "ricercaPersonProfili_Search");	
	} 
}
