/*
 * Shows applications as tree rows with the entitlements published under them, filtered by a search
 * form with an application field, a text filter and, when a group model is given, a group
 * selector. The constructor builds the action buttons, the bottom row, the search grid and the
 * tree table, and wires them all to the single mainActionProcessor listener. Both the "ricerca"
 * command and refresh call readFilter, which builds a new EntitlementBean filter from the form and
 * hands it to setFilterChildBean, then pass it to start to reload the tree. Add, incompatibility
 * check and details are passed to ctrl as commands prefixed with paneName, after selections
 * holding application rows are refused.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.publish;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.ApplicazioniPane;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.hier.EntitlementParentHierPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntAppTreeCellRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementChild;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdEntitlementPublishedByAppTreeTable;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUEntitlementPublishedByApp;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

/**
 * Visualizza gerarchia applicazione --> entitlement pubblicati da Ou
 * dalla pagina delle entitlement
 */
public class EntitlementPublishedAppTreeTablePane extends DefaultPMTreeTable<AbstractBean> {
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2836555648486201770L;
	/**
	 * Command strings for the application lookup, application clear and hierarchy buttons, handled
	 * only inside mainActionProcessor.
	 */
	private static final String EVENT_POP_APPL = "EVENT_POP_APPL";
	private static final String EVENT_POP_CLEAN = "EVENT_POP_CLEAN";
	private static final String EVENT_HIER="EVENT_HIER";

	protected static final String EVENT_DETTAGLI="EVENT_DETTAGLI";
	protected static final String EVENT_CHECK_INCOMP="EVENT_CHECK_INCOMP";

	/**
	 * Runs the commands built as paneName plus a suffix, such as paneName + "_Add".
	 */
	private final Ctrl ctrl;
	private TextField fieldApplication;
	private Button btnPopAppl;
	private Button cleanApp;
	private TextField fieldNome;
	/**
	 * Rebuilt by every readFilter call and passed to start as the root filter.
	 */
	private EntitlementBean initialBean;
	/**
	 * Set by the application popup's OK and nulled by the clear button and clear(); readFilter
	 * takes the application from fieldApplication's text, not from this bean.
	 */
	private ApplicationBean appBean;
	private final String paneName;
	private boolean isAllEntitlement=false;
	/**
	 * Kept in a field so the popup's OK callback can read the row picked in it.
	 */
	private ApplicazioniPane aP;

	//ORGUNIT
	private IModel mdGroup;
	private SelectField sfGroup;

	
	public EntitlementPublishedAppTreeTablePane(Ctrl ctrl,String title,IModel model,String paneName)
	{	
		// Passes a null group model, so this pane has no group selector.
		this(ctrl,title,model,paneName,null);
	}
	
	public EntitlementPublishedAppTreeTablePane(Ctrl ctrl,String title,IModel model,String paneName,IModel mdGroup)
	{
		// The model must be an ATreeModel, or this cast throws ClassCastException.
		super((ATreeModel) model);
		this.ctrl = ctrl;
		this.paneName=paneName;
		this.mdGroup=mdGroup;
		
		//Controlla stato dipendenza della entitlement selezionata
		Button buttonIncompStatus = new Button();
		buttonIncompStatus.setText(Messages.getString("button.checkincomp"));
		buttonIncompStatus.setDescription(Messages.getString("button.tooltip.ou.checkincomp"));
		buttonIncompStatus.setActionCommand(EVENT_CHECK_INCOMP);
		buttonIncompStatus.addActionListener(mainActionProcessor);
		super.addButton(buttonIncompStatus,false);
    	
		//gerarchia entitlement
		final Button btnHier=new Button();
		btnHier.setText(Messages.getString("button.hierarchy"));
		btnHier.setDescription(Messages.getString("entitlement.hier.titolo"));
		btnHier.setActionCommand(EVENT_HIER);
		btnHier.addActionListener(mainActionProcessor);
		super.addButton(btnHier,false);
		
		//pannello dettagli ruolo
		Button dettagliRuolo = new Button();
		dettagliRuolo.setText(Messages.getString("button.details"));
		dettagliRuolo.setDescription(Messages.getString("ruoli.dettagli.profili"));
		dettagliRuolo.setActionCommand(EVENT_DETTAGLI);
		dettagliRuolo.addActionListener(mainActionProcessor);
		super.addButton(dettagliRuolo,false);
		
		// The bottom row uses the same listener as the other buttons, so its commands reach the
		// same dispatch.
		super.setBottonRow(mainActionProcessor, 30, true);

		super.setMainScreen(getSearchComponent(), new Extent(60));
		
		// The tree table uses its own new model and cell renderer; the model passed in is the one
		// read back through getModel in readFilter.
		super.setTreeTable(new MdEntitlementPublishedByAppTreeTable(), new EntAppTreeCellRender());
		this.setSelezioneMultipla(true);
		this.disabilitaRemove();
	}

	/**
	 * Components are added in label, field pairs, so each pair fills one row of the two columns
	 * sized 20% and 80%.
	 */
	private Component getSearchComponent()
	{
		int col = 2;
		float sizeCol1 = 0.2f;
		float sizeCol2 = 0.8f;
		float coli[] = new float[] {sizeCol1, sizeCol2 };

		Grid griglia = Grid.provideGrid(col, coli);
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		
		if (mdGroup!=null)
		{
			//ORGUNIT
			Label lblGroup = new Label(Messages.getString("entitlement.group"));
			lblGroup.setStyleName("display-label-bold");
			griglia.add(lblGroup);

			sfGroup = new SelectField();
			sfGroup.setStyleName("Default.SelectField");
			// The list has no model yet; refresh loads the groups into it before each search.
			sfGroup.setSelectedIndex(0);
			sfGroup.setCellRenderer(new GroupListCellRenderer());
			griglia.add(sfGroup);
		}

		Label lblNomeApp  = new Label(Messages.getString("applicazione"));
		lblNomeApp.setStyleName("display-label-bold");
		griglia.add(lblNomeApp);
		griglia.setComponentAlignment(lblNomeApp, Alignment.MIDDLE_RIGHT);
		
		Row appRow = getApplicationRow();
		griglia.add(appRow);
		
		Label lblNome  = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		griglia.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(92,Extent.PERCENT));
		griglia.add(fieldNome);
		
		return griglia;
	}
	
	/**
	 * Restituisce la riga relativa al filtro per applicazione
	 */
	private Row getApplicationRow()
	{
		Row r=new Row();
		
		fieldApplication = new TextField();
		fieldApplication.setStyleName("Default.TextField");
		r.add(fieldApplication);
		
		

		btnPopAppl= new Button();
		btnPopAppl.setIcon(Styles.IMG_SEARCH);	
    	btnPopAppl.setDisabledIcon(Styles.IMG_SEARCH_DIS);
    	btnPopAppl.setDescription(Messages.getString("applicazione"));
    	btnPopAppl.setActionCommand(EVENT_POP_APPL);
    	btnPopAppl.addActionListener(mainActionProcessor);
    	btnPopAppl.setEnabled(true);
    	
		r.add(btnPopAppl);
		
		cleanApp= new Button();
		cleanApp.setIcon(Styles.IMG_CLEAR);	
    	cleanApp.setDisabledIcon(Styles.IMG_CLEAR_DIS);
    	cleanApp.setDescription(Messages.getCommonString("button.tooltip.annulla"));
    	cleanApp.setActionCommand(EVENT_POP_CLEAN);
    	cleanApp.addActionListener(mainActionProcessor);
    	cleanApp.setEnabled(true);
    	
		r.add(cleanApp);

		return r;
	}

	
	
	
	/**
	 * Dispatches on the action command; every branch after "ricerca" returns once handled.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7028240048586769915L;

		public void actionPerformed(ActionListener.ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// Filter first, so start receives the bean built from the current form values.
				readFilter();
				start(initialBean);
			}
			if (command.equals(EVENT_POP_APPL)) {
				// A new picker pane is built on each click, with add and remove disabled and its
				// data loaded before it is shown.
				aP=new GenericApplicationPane(ctrl,new MdApplication());
				aP.disabilitaRemove();
				aP.disabilitaAdd();
				aP.refresh();
		            MD2 pop=new MD2(Messages.getString("applicazione.popup.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,null,aP){
						private static final long serialVersionUID = -6823387639446905711L;

						public void OK() {
							// If nothing is selected, appBean becomes null but the text field
							// keeps its old value.
							appBean = (ApplicationBean)aP.getSelectedBean();
							if (appBean != null)
								fieldApplication.setText((String)aP.getSelectedBean().getAttribute("NAME"));
							setVisible(false);
						}

						public void KO() {
							setVisible(false);
						}		
						
					};
					
					pop.setWidth(500);
					pop.setHeight(500);
					pop.show();
					return;
			}
			
			if (command.equals(EVENT_POP_CLEAN)) {
				appBean = null;
				fieldApplication.setText("");
				return;
			}
			
			if (command.equals("aggiungi")) {
				boolean isOk = true;
				// Uses the override below, so a selection of only one application row comes back
				// null and the add ends silently with no message.
				BeanList list = getSelectedBeans();				
				if (list == null || list.size() == 0)
					return;
				
				// Any application row in a larger selection blocks the add: selecting one
				// application and two entitlements shows the info popup instead of running
				// paneName + "_Add".
				for (int i=0; i<list.size(); i++) {
					AbstractBean ab = (AbstractBean)list.get(i);	
					if (ab instanceof ApplicationBean) {
						isOk = false;
						break;
					}	
				}
				
				if (!isOk) {
					MD2 md = new MD2(Messages.getCommonString("message.info"), MD2.POPUP_TYPE.TYPE_CLOSE, null,new Label(Messages.getString("entitlement.only.Selected"))) {
						private static final long serialVersionUID = 7471687377042525508L;		
						public void KO() { close(); }
					};
					md.setWidth(300);
					md.setHeight(150);
					md.show();
				}
				else {
					ctrl.execute(paneName + "_Add");
				}
				return;
			}
			
			//pannello hier
			if(command.equals(EVENT_HIER))
			{
				EntitlementBean eB=null;
				// Only an EntitlementBean selection opens the hierarchy; an application row or no
				// selection shows the not-selected message.
				if(getSelectedBean() instanceof EntitlementBean)
				{
					eB=(EntitlementBean)getSelectedBean();
				}
				if(eB==null)
				{
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				MdEntitlementChild mdHierParent=new MdEntitlementChild();
				// The child model is set up with the selected entitlement as parent, and the pane
				// is rooted at the same bean with the root shown.
				mdHierParent.initParent(eB);
				EntitlementParentHierPane hierPane=new EntitlementParentHierPane(ctrl,mdHierParent);
				hierPane.setRootVisible(true);
				hierPane.setRoot(eB);
				MD2 mdDate=new MD2(Messages.getString("entitlement.hier"),MD2.POPUP_TYPE.TYPE_CLOSE,null,hierPane){
					private static final long serialVersionUID = -8382721877472944771L;

					public void KO()
					{
						close();
					}
				};
		    	mdDate.setWidth(500);
				mdDate.setHeight(300);
				mdDate.setResizable(true);
				mdDate.show();
				return;	
			}
			
			if(command.equals(EVENT_CHECK_INCOMP)) {
				// Only application rows are refused here; other selections, or none, go straight
				// to ctrl.
				if (getSelectedBean() instanceof ApplicationBean)
				{
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				ctrl.execute(paneName+"_CheckIncompatibility");
				return;
			}
			
			if(command.equals(EVENT_DETTAGLI)) {
				if (getSelectedBean() instanceof ApplicationBean)
				{
					Util.showMessageDialog(Messages.getString("ruoli.notSelected"));
					return;
				}
				ctrl.execute(paneName+"_DettagliRuolo");
				return;
			}
		}
	};

	public void navigator_Select()
	{
	}
	
	public void init(AbstractBean ab)
	{
	}

	/**
	 * The group list is reloaded before readFilter so that its fallback search runs over the
	 * current groups.
	 */
	public void refresh()
	{
		if (this.sfGroup!=null)
		{
			this.sfGroup.setModel(this.getListGroup());
		}		
		readFilter();
		start(initialBean);
	}

	private void readFilter()
	{
		// A new bean each call, so values from an earlier search never carry over.
		initialBean = new EntitlementBean();
		initialBean.setGenericFilter(fieldNome.getText());
		if(fieldApplication.getText() != null) {
			initialBean.setApplication_name(normalizedString(fieldApplication.getText()));
		}
		if (this.sfGroup!=null)
		{
			int posGroup = this.sfGroup.getSelectedIndex();
			
			// Se non ho ancora scelto nulla forzo il gruppo associato all'utente
			if (posGroup < 1) {
				// With index 0 or below, the group whose name matches the model's init bean NAME,
				// ignoring case, is selected: for groups [A, "Sales", "HR"] and NAME "sales",
				// index 1 is chosen. The init bean is only available when the model is an
				// MdOUEntitlementPublishedByApp.
				IModel mod = this.getModel();
				AbstractBean aB = null;
				if (mod instanceof MdOUEntitlementPublishedByApp){					
					aB = ((MdOUEntitlementPublishedByApp)mod).getInit();
				}			
				if (aB != null) {
					GroupBean group;
					for (int i=0; i<this.sfGroup.getSize(); i++) {
						group = (GroupBean)this.sfGroup.getObjectAtIndex(i);
						if (group.getName().equalsIgnoreCase((String)aB.getAttribute("NAME"))) {
							this.sfGroup.setSelectedIndex(i);
							break;
						}
					}
				}
				// Read again because the loop may have changed the selection; a match at index 0
				// still leaves no group filter.
				posGroup = this.sfGroup.getSelectedIndex();						
			}
			
			// Only index 1 and up apply a group: the model is scoped to it with initOU and the
			// filter gets its ID as group_id.
			if (posGroup >= 1)
			{
				GroupBean aB = (GroupBean)this.sfGroup.getSelectedItem();
				IModel mod = this.getModel();

				if (mod instanceof MdOUEntitlementPublishedByApp){					
					((MdOUEntitlementPublishedByApp)mod).initOU(aB);
				}
				if(initialBean != null) {
					initialBean.setGroup_id((Long) aB.getAttribute("ID"));
				}
			}
		}
		// Hands the filter to the tree so the next load uses it.
		setFilterChildBean(initialBean);
	}
	
	public void clear()
	{
		appBean = null;
	}
	
	public BeanList getSelectedBeans() {
		// Only a selection of exactly one application row maps to null; mixed or multiple
		// selections are returned unchanged.
		BeanList list = super.getSelectedBeans();
		if (list != null && list.size()==1 && list.get(0) instanceof ApplicationBean) {
			return null;
		}
		else {
			return list;
		}
	}
	
	public void setAllEntitlement() {
		this.isAllEntitlement = true;
	}
	
	/** recupera il modello dell'orgunit */
	private DefaultListModel getListGroup() 
	{
		BeanList lista = new BeanList();
		Paging paging = new Paging();
		paging.setPageSize(500);
		try {
			lista = mdGroup.find(new GroupBean(), paging);
		} catch (ExceptionConsole e) {
			return new DefaultListModel();
		}
		return new DefaultListModel(lista.toArray());
	}	
}
