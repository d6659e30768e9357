/*
 * Provides a search pane for profile records. A filter grid holds a name field, an application
 * picked through a popup and, in compare mode, a flag select. A search builds an RMProfile query
 * bean from these fields, and refresh() writes that bean back into the fields and hands it to
 * start() to fill the table. The constructor builds the table columns from the role switch and the
 * visible-attribute array. Its renderer draws NAME as a label with an entitlement icon and colours
 * rows by FLAG in compare mode. Add, remove, select and page-change are sent to the controller as
 * command strings with a prefix in front.
 */
package com.ibm.igi.norterix.rolemining.component.search;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMProfile;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rolemining.model.MdProfile;
import com.ibm.igi.norterix.rolemining.model.MdRoleApplication;
import com.ibm.igi.toolkit.model.DefaultListModel;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RicercaRuoliProfili extends DefaultPMPaneTable {
	private static final long serialVersionUID = -6465394973217466754L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
	"\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
	+ "\nUS Government Users Restricted Rights - Use, duplication or"
	+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
	+ "\n\n";
	public static final String OUT = "out_";
	
	/**
	 * Action commands of the application picker and clear buttons, handled by mainActionProcessor.
	 */
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN_APPL = "EVENT_POP_CLEAN_APPL";
	
	private Button btnPopAppl;
	/**
	 * Application chosen in the popup; null means no application criterion is copied into the
	 * query on the next search.
	 */
	private RMApplication appBean = null;
	private Button applClean;
	private TextField selectApplicazione;
	/**
	 * Prepended to every command sent to the controller; empty unless setPrefissoOperazione gives
	 * a non-null value.
	 */
	private String prefissoOperazione = "";
	
	private Grid			layoutGrid;
	private Ctrl ctrl;
	
	private TextField fieldNome; 
	
	/**
	 * Current query bean; each search replaces it, and refresh() reads its attributes back into
	 * the filter fields.
	 */
	private AbstractBean profiliRicerca = new RMProfile();
	
	private NumberFormat nf;
	private IModel model;
	
	private final  String colorGreen = Styles.COLOR_GREEN_STR;
	private final  String colorYellow = Styles.COLOR_YELLOW_STR;
	private final  String colorRed = Styles.COLOR_BRIGHT_PINK_STR;
	
	private SelectField selectFlag;
	
	/**
	 * Drives both the row colours and whether the flag select exists in the filter grid.
	 */
	private boolean compareVisible = false;
	
		
	/**
	 * Costruttore.
	 * 
	 * @param ctrl
	 * @param model
	 * @param attributeVisible
	 * @param attributeTitles
	 * @param enableRoleClmn
	 */
	public RicercaRuoliProfili(Ctrl ctrl, final IModel model, Boolean[] attributeVisible, String[] attributeTitles, boolean enableRoleClmn) {
	super(model,RMProfile.class);
	this.ctrl = ctrl;
	this.model = model;
	// mainActionProcessor is a field initializer, so it is already assigned here: initializers run
	// after super() returns and before this line.
	setBottonRow(mainActionProcessor , 140, true);
	// createMainScreen() is evaluated first and assigns layoutGrid, so getRows() is safe; the
	// height is 15 per grid row, e.g. 2 rows give 30.
	setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 15));
	
	// Three parallel lists: the same index holds one column's key, header and type.
	List<Object> colTable = new ArrayList<Object>();
	List<String> colNames = new ArrayList<String>();
	List<Object> colType = new ArrayList<Object>();
	
	// ROLE NAME
	if (enableRoleClmn) {
		colTable.add("ROLE_NAME");
		colNames.add(Messages.getString("table.header.profili.ROLE_NAME"));
		colType.add("String");
	}
	// Profile name
	colTable.add("NAME");
	colNames.add(Messages.getString("table.header.profili.NAME"));
	colType.add("String");
	
	// Application name
	colTable.add("APPLICATION_NAME");
	colNames.add(Messages.getString("table.header.profili.APPLICATION_NAME"));
	colType.add("String");
	
	// label dei profile attributes
	for (int i = 0; i < attributeVisible.length; i++){
		if(attributeVisible[i]){
			colTable.add("PROFILE_ATTR" + i);
			colNames.add(attributeTitles[i]);
			colType.add("String");
		}
	}
	
	nf = NumberFormat.getInstance(Console.getActive().getLocale());
	nf.setMaximumFractionDigits(2);
	nf.setMinimumFractionDigits(2);
	
	setSuffisso("table.header.profili.");
	IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
	
	
	setTable(tabModel, new BasicTableCellRenderer(){
		private static final long	serialVersionUID	= 781931372809094055L;

		@Override
		public Renderer<?> getColumnRenderer(String columnName) {
			// The column name is upper-cased before lookup; columns in the crafted set get a
			// component renderer so getComponent's Label is displayed.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() 
				: super.getColumnRenderer(columnName);
		}
		
		// Only NAME is drawn as a component.
		public Set<String> craftedValueColumns() {
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("NAME");
			return craftedColumns;
		}
		
		@Override
		protected Component getComponent(AbstractBean bean, String columnName) {
			RMProfile currentBean = (RMProfile)bean;
			if (columnName.equals("NAME")){
				Label label = new Label();
				label.setText(currentBean.getNAME());
				// A null INT_TYPE yields a plain text label with no icon or tooltip.
				Integer entitType = currentBean.getINT_TYPE();
				if(entitType != null){
					Long type = entitType.longValue();
					EntitlementType eType = EntitlementType.get(type);
					label.setIcon(Styles.getEntitlementTypeImage(eType, true));
					label.setDescription(Messages.getCommonString(eType.getLocalizationCode()));
				}
				return label;
			}
			// Columns other than NAME produce no component.
			return null;
		}
		
	
		@Override
		protected String getStyle(AbstractBean currentBean, String columnName) {
			if (columnName.equals("NAME"))
				return "default_column";
			return super.getStyle(currentBean, columnName);
		}
		
		
		// Only in compare mode: FLAG 1 gives bright pink, 2 yellow, 3 green; a null or any other
		// value, or compare mode off, returns null.
		protected String getRowColor(AbstractBean bean) {
			RMProfile currentBean = (RMProfile)bean;
			 
			if(compareVisible) {
				if(currentBean.getFLAG()!=null && 1 == currentBean.getFLAG()){
					return colorRed;
				}
				else if(currentBean.getFLAG()!=null && 2 ==currentBean.getFLAG()){
					return colorYellow;
				}
				else if(currentBean.getFLAG()!=null && 3 ==currentBean.getFLAG()){
					return colorGreen;
				}
			}
			return null;
			
		}
		
	}, null);

}

	/**
	 * Imposta il prefisso da anteporre
	 * ai comandi inviati al controller. 
	 * 
	 * @param prefisso
	 */
	public void setPrefissoOperazione(String prefisso) {
		// A null argument is ignored and the previous prefix kept.
		if (prefisso != null)
			prefissoOperazione = prefisso;
	}
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long	serialVersionUID	= 8733814157098246620L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// A fresh bean discards the previous criteria, so only the fields as they are now
				// take part.
				profiliRicerca = new RMProfile();
				if(appBean!=null) {
					profiliRicerca.setAttribute("APPLICATION",appBean.getID());
					profiliRicerca.setAttribute("APPLICATION_NAME",appBean.getNAME());
				}
				// An empty name adds no criterion; otherwise the normalized text is matched with
				// LIKE.
				if (!"".equals(fieldNome.getText())){
					profiliRicerca.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				}
				// The flag select exists only in compare mode; its empty first entry means no
				// filter, and the stored index 1–3 matches the FLAG codes used for row colours.
				if(selectFlag!=null &&!"".equals(selectFlag.getSelectedItem())){
					profiliRicerca.setAttribute("FLAG", selectFlag.getSelectedIndex());
				}
				// Writes the criteria back into the fields and runs the query.
				refresh();
			}
			if (command.equals("aggiungi")) {
				ctrl.execute(prefissoOperazione+"ricercaProfili_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute(prefissoOperazione+"ricercaProfili_Remove");
			}
			if (command.equals(EVENT_POP_APPL)) {
				MdRoleApplication mdSelect = new MdRoleApplication();
				// The model must be an MdProfile; the popup's application list is initialised from
				// its current profiles.
				mdSelect.initProfiles(((MdProfile)model).getProfiles());
				
				final RicercaApplicazioni rS = new RicercaApplicazioni(ctrl, mdSelect);
				// Add and remove are disabled so the popup only picks an application.
				rS.disabilitaRemove();
				rS.disabilitaAdd();
				rS.refresh();
				
				MD2 pop = new MD2(Messages.getString("select.ricerca.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, rS) {
					private static final long	serialVersionUID	= -4368014827244599664L;

					// OK with nothing selected keeps the earlier application and still closes.
					public void OK() {
						RMApplication selected = (RMApplication) rS.getSelectedBean();
						if (selected != null) {
							appBean = selected;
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
				return;
			}
			// Only the pending choice and its text are cleared; profiliRicerca keeps its
			// application criterion until the next search.
			if (command.equals(EVENT_POP_CLEAN_APPL)) {
				appBean = null;
				selectApplicazione.setText("");
				return;
			}
			
		}
	};

	/**
	 * Affects the two application buttons only; the name field stays editable.
	 */
	public void setRicercaEnabled(boolean enabled) {
		btnPopAppl.setEnabled(enabled);
		applClean.setEnabled(enabled);
	}
	
	/**
	 * Crea il pannello con i filtri di ricerca.
	 * 
	 * @return
	 * Component
	 */
	private Component createMainScreen() {

		Column col = new Column();
		col.setSpacing(true);
		// Two cells per row: a label followed by its control.
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		fillLayoutGrid();
		col.add(layoutGrid);
     	return col;
	}
	
	
	private void fillLayoutGrid(){
     	// Cleared first so addFlag can rebuild the grid; the name and application fields are
     	// recreated empty, losing their text.
     	layoutGrid.removeAllComponents();
     	
     	Label nome = new Label(Messages.getString("profili.ricerca.nome"));
     	nome.setStyleName("display-label-bold");
     	layoutGrid.add(nome);
     	fieldNome =  new TextField();
     	fieldNome.setStyleName("Default.TextField");
     	fieldNome.setWidth(new Extent(200, Extent.PX));
     	layoutGrid.add(fieldNome);
		
		Label applicazione = new Label(Messages.getString("profili.ricerca.applicazione"));
		applicazione.setStyleName("display-label-bold");
     	layoutGrid.add(applicazione);
     	Row rAppl = new Row();
     	selectApplicazione = new TextField();
     	selectApplicazione.setStyleName("Default.TextField");
     	selectApplicazione.setWidth(new Extent(190, Extent.PX));
     	// Read-only; its text is set only by the popup, the clear button and refresh().
     	selectApplicazione.setEnabled(false);
     	rAppl.add(selectApplicazione);
     	btnPopAppl = new Button();
     	btnPopAppl.setIcon(Styles.IMG_SEARCH);
     	btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
     	btnPopAppl.setActionCommand(EVENT_POP_APPL);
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
	}
	
	 
	public void addFlag(){
		fillLayoutGrid();
		// Reset first so that outside compare mode searches and refresh() skip the flag.
		selectFlag=null;
		if(compareVisible) {
			Label flag = new Label(Messages.getString("flgpositive.flag"));
			flag.setStyleName("display-label-bold");
			layoutGrid.add(flag);	
			selectFlag = new SelectField(getFlags());
	     	selectFlag.setStyleName("Default.SelectField");
	     	selectFlag.setWidth(new Extent(204, Extent.PX));
	     	// Index 0 is the empty "no filter" entry.
	     	selectFlag.setSelectedIndex(0);
	     	layoutGrid.add(selectFlag);
		}
	}
	
	private DefaultListModel getFlags() {
		// Entry order matters: indexes 1–3 are stored as FLAG and drive the row colours.
		String[] ordType=new String[4];
		ordType[0] = "";
		ordType[1] = Messages.getString("flgpositive.less");
		ordType[2] = Messages.getString("flgpositive.shared");
		ordType[3] = Messages.getString("flgpositive.more");
	return new DefaultListModel(ordType);
	}
	
  /**
    * Svuota i campi del filtro di ricerca.
    * 
    * 
    * void
    */
	public void clearFilter() {

	 	// Resets the fields only; the query bean and the table are untouched until the next
	 	// search.
	 	appBean = null;
	 	selectApplicazione.setText("");
     	fieldNome.setText("");
     	if(selectFlag!=null) {
     		selectFlag.setSelectedItem("");
     	}
		
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 *
	 */
	public void clear(){
		super.clear();
	}
	
	public void init(AbstractBean bean) {
	
	}

	/**
	 * 
	 * Ripopola la tabella
	 * 
	 * void
	 */
	 public void refresh(){
		String appo = "";
      // A missing attribute becomes an empty string so the field is cleared rather than keeping
      // stale text.
      if(profiliRicerca.getAttribute("APPLICATION_NAME")!=null) {
  		appo = (String)profiliRicerca.getAttribute("APPLICATION_NAME");
      } else {
  		appo = "";
      }
      
      selectApplicazione.setText(appo);
      if(profiliRicerca.getAttribute("NAME")!=null) {
	    	appo = (String)profiliRicerca.getAttribute("NAME");
	    } else {
	    	appo = "";
	  }
	  
	  fieldNome.setText(appo);
	  if(selectFlag!=null &&profiliRicerca.getAttribute("FLAG")!=null) {
		  // FLAG was stored from getSelectedIndex(), an autoboxed Integer, so the cast matches.
		  selectFlag.setSelectedIndex(((Integer) (profiliRicerca.getAttribute("FLAG"))));
	  }else if(selectFlag!=null) {
		  selectFlag.setSelectedItem("");
	  }
	  
	  // Runs the table query with the current criteria.
	  start(profiliRicerca);
	  
	}


	 /**
	  * 
	  * Call for the action select
	  * 
	     * void
	     */
		public void navigator_Select(){   
			// Row selection is handled by the controller through the prefixed command.
			ctrl.execute(prefissoOperazione+"ricercaProfili_Select");
		 }
	

		public void isPageChanged() {
			// A page change asks the controller to search instead of refreshing here directly.
			ctrl.execute(prefissoOperazione + "ricercaProfili_Search");
		}

		
		/**
		 * Rebuilds the filter grid so the flag select appears or disappears at once.
		 */
		public void setCompareVisible(boolean compareVisible) {
			this.compareVisible = compareVisible;
			addFlag();
		}

}
