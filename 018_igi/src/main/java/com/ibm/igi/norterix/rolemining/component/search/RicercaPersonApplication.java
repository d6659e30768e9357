/*
 * Shows a searchable table of applications with a single name filter. The search button's
 * "ricerca" command builds a fresh filter bean from the name field and passes it to start. That
 * bean is kept in applicazioniRicerca, so refresh can write its NAME back into the field and run
 * the same search again. An anonymous cell renderer draws each row: an icon column, a name colored
 * by the bean's IS_IN_ROLE value, and a pale yellow highlight for applications that belong to the
 * role set through setRole. Row selection and page changes are handed to the controller as fixed
 * command names.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.ApplicationMapBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 ================================================================================
                 Modulo componente RicercaPersonApplication per generico Applicazioni
 ================================================================================
*/

public class RicercaPersonApplication extends DefaultPMPaneTable {
	private static final long serialVersionUID = -7282482551175823516L;

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n" +
		"5725-T18\n" +
		"(C)Copyright Acme Ltd. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	/**
	 * Built by createMainScreen. The constructor reads its row count to size the filter area, so
	 * it must exist before that call.
	 */
	private Grid layoutGrid;
	
	
	private TextField fieldNome;
	

	/**
	 * Holds the last filter passed to start. It is replaced on each search and reused by refresh,
	 * so the table and the name field show the same filter.
	 */
	private AbstractBean applicazioniRicerca = new RMApplication();
	private Ctrl ctrl;
	
    /**
     * When non-null, getRowColor casts it to RMRole, so it must be an RMRole; null turns row
     * highlighting off.
     */
    private AbstractBean role;
    private final String colIll= Styles.COLOR_PALE_YELLOW_STR;
    /**
     * Shared by every cell that getColumnValue draws. It is overwritten at the start of each call,
     * so it only carries the color of the bean currently being drawn.
     */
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
	

	public RicercaPersonApplication(final Ctrl ctrl, final IModel mdApplicazioni) {
		super(mdApplicazioni, RMApplication.class);
		this.ctrl = ctrl;
		
		

		// mainActionProcessor is already assigned here, because instance field initializers run as
		// soon as the super constructor returns.
		setBottonRow(mainActionProcessor, 100, true);
		disabilitaAdd();
	    disabilitaRemove();
	    
		// The filter area gets a height of 15 units for each row of the layout grid.
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));
		
		// colTable and colType are parallel lists: entry i of colType is the type of column i.
		final List<Object> colTable = new ArrayList<Object>();
		colTable.add("IS_IN_ROLE");
		colTable.add("NAME");

		final List<Object> colType = new ArrayList<Object>();
		colType.add("String");
		colType.add("String");

		setSuffisso("table.header.applicazioni.");
		final IdeasTableModel tabModel = new IdeasTableModel(colTable, colType,null);
		
		this.setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = 4140074252036604093L;
			
			// Both columns use HtmlRenderer, so the markup built by getMarkup is shown as HTML and
			// not as plain text.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				final HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("IS_IN_ROLE", new HtmlRenderer());
				craftedColumns.put("NAME", new HtmlRenderer());
	            return craftedColumns;
	        }
			
			@Override
			protected Object getColumnValue(final AbstractBean currentBean, final String columnName) {
			   
			    // The color is chosen once per bean, before the column test: red when IS_IN_ROLE
			    // is "0", dark grey otherwise.
			    if("0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {
                    coll=Styles.COLOR_RED_STR;
                } else {
                    coll=Styles.COLOR_GREY_DARK_STR;
                }
			    
				if (columnName.equals("IS_IN_ROLE")) {
				    String label=null;
	                String imagePath=null;
	                String tooltip="";
	                String styles="";
	                
	                // Any value other than "0", including null, shows the icon with the involved
	                // tooltip. For "0" the markup gets a null image and an empty tooltip.
	                if (!"0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {
	                    styles+="cr-component-cell ";
	                    imagePath="/VAADIN/themes/igi/" + Styles.IMG_DEFAULT; 
	                    tooltip=Messages.getString("label.involved");
	                }
	                return super.getMarkup(imagePath, label, styles, tooltip);
				}
				else if (columnName.equalsIgnoreCase("NAME")) {
                    final String label=(String) currentBean.getAttribute("NAME");
                    // The name is used both as the text and as the tooltip, styled with the color
                    // chosen above.
                    return super.getMarkup(null, label, coll, label);
				}
				return null;
			}

			@Override
            protected Component getComponent(final AbstractBean currentBean, final String columnName) {
                // Builds a component version of the same marker: an icon label only when
                // IS_IN_ROLE is not "0", otherwise an empty label.
                if (columnName.equals("IS_IN_ROLE")) {
                    final Label label = new Label();
                    if (!"0".equals(currentBean.getAttribute("IS_IN_ROLE"))) {
                        label.setIcon(Styles.IMG_DEFAULT);
                        label.setDescription(Messages.getString("label.involved"));
                    }

                    return label;
                }
                return null;
            }
			
            // Parses the row's ID attribute as an int, so ID must be a numeric string. The row is
            // highlighted when the role's application keys contain an ApplicationMapBean with that
            // id.
            protected String getRowColor(final AbstractBean currentBean) {
                if (role!=null && 
                        (((RMRole)role).getRoleApplicationsKeys()).contains(new ApplicationMapBean(Integer.parseInt((String) currentBean.getAttribute("ID"))))) {
                    return colIll;
                }
               return null;
            }
        }, null);


	}
	
	/**
	 * Only the "ricerca" command is acted on; any other command is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -722008726293455732L;
		
		@Override
        public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
			    // A new bean on each search stops an earlier name filter from lingering when the
			    // field has been emptied.
			    applicazioniRicerca = new RMApplication();
				if (!"".equals(fieldNome.getText())){
					// An empty field adds no NAME condition, so every application is searched.
					applicazioniRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				}
				start(applicazioniRicerca);
			}
		}
	};

	private Component createMainScreen() {

		Column col = new Column();
		col.setSpacing(true);
		
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label nome = new Label(Messages.getString("applicazioni.ricerca.nome"));
		nome.setStyleName("display-label-bold");
		layoutGrid.add(nome);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);


		col.add(layoutGrid);
		
		return col;
	}
	
	/**
	 * Clears only the text field. applicazioniRicerca keeps the last filter, so a refresh before
	 * the next search puts the old name back.
	 */
	public void clearFilter(){
		fieldNome.setText("");
	}
	
	@Override
    public void clear(){
		super.clear();
	}

    public void init(final AbstractBean bean) { }

	@Override
    public void refresh() {
		// Copies the NAME stored at search time back into the field, which is the normalizedString
		// result, then runs the same search again.
		String appo="";
		if (applicazioniRicerca.getAttribute("NAME") != null) {
	        appo = (String) applicazioniRicerca.getAttribute("NAME");
        } else {
        	appo= "";
        }
		fieldNome.setText(appo);
		start(applicazioniRicerca);
	}
	
	
	public void navigator_Select() {
		  ctrl.execute("ricercaPersonApplication_Select");
	}
	


	public void isPageChanged() {
	    ctrl.execute("ricercaPersonApplication_Search");	
	} 
}
