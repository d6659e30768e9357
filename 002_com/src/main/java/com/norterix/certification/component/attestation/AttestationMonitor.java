/*
 * Shows a paged table of attestations with eight columns. The last two columns give progress and
 * sign-off completion as bars built on demand. The constructor sets up the columns and reads the
 * setup configuration to decide whether stats bars are shown. It clears the "SELECTED" session
 * attribute and installs a cell renderer that is given this pane and the shared action listener.
 * The listener either opens a supervisor popup or loads a row's statistics once and redraws that
 * row. The search and getFilterParameter methods turn a filter map into an
 * "AttestationMonitor_Select" command for the controller.
 */
package com.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.component.supervisor.common.SupervisorDetailTablePane;
import com.norterix.certification.model.attestation.MdAttestationByLoggedUser;
import com.norterix.certification.model.supervisor.MdSupervisorFromAttestation;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ConfigurationBean;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.renderers.ClickableRenderer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AttestationMonitor extends DefaultMinimalPMPaneTable<AttestationBean> implements SearchableComponent {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -7559040203730992909L;
    private final Ctrl ctrl;
    private AttestationBean attBean;
    
    /**
     * Action command compared in mainActionProcessor to open the supervisor popup for the clicked
     * row.
     */
    protected final String EVENT_SUPERVISOR = "EVENT_SUPERVISOR";
    /**
     * Action command of the per-row stats button; the listener handles it by loading that row's
     * statistics.
     */
    public final String EVENT_STATS_PROGRESS_BAR = "STATS_PROGRESSBAR";
    /**
     * Starts true and is set to false only when the setup attribute equals "0"; the getter is the
     * only reader in this class.
     */
    private boolean viewStatsBarFlag = true;
    
    public boolean isViewStatsBarFlag() {
		return viewStatsBarFlag;
	}

	public void setViewStatsBarFlag(boolean viewStatsBarFlag) {
		this.viewStatsBarFlag = viewStatsBarFlag;
	}

	/**
	 * mainActionProcessor is an instance field initializer, so it runs after super() and before
	 * this body; it is therefore already non-null when passed to the renderer below.
	 */
	public AttestationMonitor(Ctrl ctrl, IModel model) {
		super(model, ctrl.getLocale());
        this.ctrl = ctrl;
        setBottonRow(null, 0, false);
        
        setMainScreen(null, new Extent(0));
        
    PMTableColumns colTable = new PMTableColumns();
  colTable.addColumn("TYPE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
  colTable.addColumn("NAME");
  colTable.addColumn("ENDDATE");
  colTable.addColumn("STATUS");
  colTable.addColumn("SUPERVISOR");
  colTable.addColumn("REQUESTEDBYINFO");
      colTable.addColumn("PERCENTCOMPLETE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
      colTable.addColumn("SIGNOFFCOMPLETE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
      
      IdeasTableModel<AttestationBean> tabModel = new IdeasTableModel<AttestationBean>(colTable);
      // The four columns matched case-insensitively are flagged as generated; TYPE, NAME, ENDDATE
      // and REQUESTEDBYINFO keep the default.
      for(PMTableColumns.TColumn c : tabModel.getColumns()) {
    	  if( "SUPERVISOR".equalsIgnoreCase(c.getFieldName()) ||
    		  "STATUS".equalsIgnoreCase(c.getFieldName()) ||
    		  "PERCENTCOMPLETE".equalsIgnoreCase(c.getFieldName()) ||
    		  "SIGNOFFCOMPLETE".equalsIgnoreCase(c.getFieldName())) {
    		  c.setGenerated(true);
    	  }
    	  
      }
      
      // A missing configuration, a missing attribute, or any value other than "0" leaves the stats
      // bars on.
      ConfigurationBean configbean = null;
    	  configbean = this.getConfiguration();
    	  if(configbean != null){
    		  if(configbean.getAttribute(ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW)!=null){
    			  if(configbean.getAttribute(ConfigurationBean.CERTIFICATION_PROGRESSBAR_VIEW).equals("0")){
    				  viewStatsBarFlag = false;
    			  }
    		  }
    	  }	  
      
      // Clean session
      WrappedSession session = Console.getActive().getSession().getSession();
      // The stats button stores the key of the last expanded row here as "id_type"; removing it
      // starts the table with no row marked.
      session.removeAttribute("SELECTED");
      setTable(tabModel, new AttestationMonitorTableCellRenderer(this, mainActionProcessor), null);
      setSuffisso("table.header.certification.column.");
      updateHeader(tabModel, null, "table.header.certification.column.");
      removeNavigationRow();
      initColumnSizing();
      addStyleName("AC-campaign-table");
    }
	
	/**
	 * Only the two progress columns get a non-zero expand ratio (1 each), so they share all spare
	 * width. Their 300px minimum matches the fixed 300px grids that generateStatsPercentage and
	 * generateStatsSignOff return.
	 */
	private void initColumnSizing() {
        this.setWidth("100%");

        this.setColumnExpandRatio("TYPE", 0);
        this.setColumnExpandRatio("NAME", 0);
        this.setColumnExpandRatio("ENDDATE", 0);
        this.setColumnExpandRatio("STATUS", 0);
        this.setColumnExpandRatio("SUPERVISOR", 0);
        this.setColumnExpandRatio("REQUESTEDBYINFO", 0);
        this.setColumnExpandRatio("PERCENTCOMPLETE", 1);
        this.setColumnExpandRatio("SIGNOFFCOMPLETE", 1);

        // Minimum width
        this.setColumnMinWidth("PERCENTCOMPLETE", 300.0);
        this.setColumnMinWidth("SIGNOFFCOMPLETE", 300.0);
    }
	
    /**
     * Wraps the selected bean in a one-item list, because the "AttestationMonitor_Select" command
     * takes a BeanList.
     */
    public void navigator_Select()
	{	
		AttestationBean aB = (AttestationBean)getSelectedBean();
		BeanList<AttestationBean> bl = new BeanList<AttestationBean>();
		bl.add(aB);
		ctrl.execute("AttestationMonitor_Select",bl);
	}

	@Override
	public void init(AbstractBean ab) {
	}
	
	/**
	 * Clears the marked row before each new page is started, the same as in the constructor and
	 * refresh.
	 */
	protected void navigatorStart(Paging paging) {
		// Clean session
		WrappedSession session = Console.getActive().getSession().getSession();
	    session.removeAttribute("SELECTED");
		bottomBarPaging.start(paging);
	}

	/**
	 * Reloads using an empty AttestationBean as the criteria while keeping the table's current
	 * paging. The field attBean keeps that empty criteria bean.
	 */
	public void refresh() {
		WrappedSession session = Console.getActive().getSession().getSession();
	    session.removeAttribute("SELECTED");
	    attBean = new AttestationBean();
	    start(attBean, getTableModel().getPaging());
	}
	
	// Handles the supervisor popup and statistics button actions of the table
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6916079580439820543L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
				
			if (command.equals(EVENT_SUPERVISOR)) {
				// The event source is the NavigationTable, and the wrapped event is the renderer
				// click whose item maps back to the row's bean.
				AttestationBean attestationBean = (AttestationBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());
				MdSupervisorFromAttestation mdSupervisorByAttestation = new MdSupervisorFromAttestation();
				mdSupervisorByAttestation.initSupervisorList(attestationBean.getSupervisors());
				SupervisorDetailTablePane supervisorPane = new SupervisorDetailTablePane(ctrl, mdSupervisorByAttestation);
				supervisorPane.setSelectionEnabled(false);
				supervisorPane.refresh();
				// A popup with only a close action; OK is overridden to just close it.
				MD2 md = new MD2(Messages.getString("supervisor.pane.title"), MD2.POPUP_TYPE.TYPE_CLOSE, null, supervisorPane) 
				{
					private static final long serialVersionUID = 9195948878194960126L;
					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(310);
				md.show();
				return;
			}
			
			if(command.equals(EVENT_STATS_PROGRESS_BAR)){
				Button btn = (Button)e.getSource();
				// The stats button carries its row bean under the "AttestationBean" key.
				AttestationBean attBean = (AttestationBean)btn.get("AttestationBean");
				
				// Set session id attribute
				WrappedSession session = Console.getActive().getSession().getSession();
				// For example, id 42 and type 3 give "42_3".
				String strBeanKey = attBean.getId() + "_" + attBean.getType();
			    session.setAttribute("SELECTED", strBeanKey);
				
				attBean.setShowProgressBar("true");
					
				// getAllStats may return a different, freshly loaded bean, so the result is
				// reassigned before it replaces the row.
				attBean = getAllStats(attBean);
				refreshRow(attBean);
				return;
			}	
		}
	};
	
	/**
	 * Needs "attenstationId" in the map. A non-numeric id is only logged, and an id of zero or
	 * less does nothing. If "type" is missing or not an integer, Integer.valueOf throws, and the
	 * inner catch sends the id alone. For example, {attenstationId:"15", type:"2"} sends {15L, 2},
	 * while {attenstationId:"15"} sends {15L}.
	 */
	public void search(Map<String, String> filter) 
	{
		if(filter.containsKey("attenstationId"))
		{
			try
			{
				String attenstationId = filter.get("attenstationId");
				Long id = Long.valueOf(attenstationId);
				try
				{
					String type = filter.get("type");
					Integer t = Integer.valueOf(type);
					if(id>0)
					{
						ctrl.executeParams("AttestationMonitor_Select", new Object[] {id,t});
					}
				}
				catch (Exception e)
				{
					if(id>0)
					{
						ctrl.executeParams("AttestationMonitor_Select", new Object[] {id});
					}	
				}
			}
			catch (Exception e)
			{
				logger.error("Bad value of attenstationId filter id");
			}	
		}
	}
	
	public Component generateStatsSignOff(AttestationBean attBean){
		// Any signOff value other than 1 shows the "notApplicable" text in a 200px label instead
		// of a bar.
		if (attBean.getSignOff()!=1){
			Label nA = new Label();
			nA.setText(Messages.getString("notApplicable"));
			nA.setWidth(200.0f, Extent.PX);
			return nA;
		}
		else {
			int signedOffEntity = 0;
			int totalEntityToSignOff =0;
			Integer attestationType = attBean.getType();
			if(attestationType != null){
				// Types from 10 upward use the certifier counters
				if(attestationType < 10){
					signedOffEntity = attBean.getSignedOffEntity();
					totalEntityToSignOff = attBean.getTotalEntity();
				}else{
					signedOffEntity = attBean.getCertifierSignedOff();
					totalEntityToSignOff = attBean.getCertifierTotal();
				}
			}
			// A null type or a total of 0 keeps the defaults, giving an empty bar, "0%" and
			// "[0/0]".
			Double value = (double) 0;
	  		String valueStr = "0" + "%";
			if(totalEntityToSignOff!=0){
			// value is the fraction from 0 to 1 that the bar needs. The label shows the percentage
			// truncated to one decimal: 2 of 3 gives 66.666…, shown as "66.6%", and 3 of 3 gives
			// "100%".
			value = signedOffEntity / ((totalEntityToSignOff)*1.0);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			valueStr = df.format(signedOffEntity*100.0/totalEntityToSignOff) + "%";
			} 
				
			String currentTotalStr = "[" + signedOffEntity + "/" + totalEntityToSignOff + "]";
			
			// Three cells take 0.5, 0.1 and 0.4 of 300px, holding the bar, the percentage and
			// "[done/total]" in that order.
			Grid hl = Grid.provideGrid(3,new float[] {0.5f,0.1f,0.4f});
			hl.setWidth(300.0f,Extent.PX);
			
			// The 0.5 passed to the constructor is replaced by setValue just below.
			ProgressBar pb = new ProgressBar((float) 0.5);
			pb.setWidth(100.0f, Extent.PERCENT);
			pb.setValue(value.floatValue());
			
			Label pCompletion = new Label();
			pCompletion.setText(valueStr);
			pCompletion.setWidth(20.0f,Extent.PX);

			Label nCompletion = new Label();	
			nCompletion.setText(currentTotalStr);
			
			hl.addComponent(pb);
			hl.addComponent(pCompletion);
			hl.addComponent(nCompletion);
			hl.setComponentAlignment(pb, Alignment.MIDDLE_LEFT);
	        hl.setComponentAlignment(pCompletion, Alignment.MIDDLE_LEFT);
	        hl.setComponentAlignment(nCompletion, Alignment.MIDDLE_LEFT);
	        
	        return hl;
		}
	}
	
	/**
	 * Uses the same layout and rounding as generateStatsSignOff, but counts worked entities and
	 * has no sign-off check, so it always draws a bar.
	 */
	public Component generateStatsPercentage(AttestationBean attBean){
		Integer attestationType = attBean.getType();
		int workedEntity = 0; 
		int totalEntity = 0;
		Double value = (double) 0;
		if(attestationType!=null){
			// Types from 10 upward use the certifier counters
			if(attestationType < 10) {
				workedEntity =  attBean.getWorkedEntity();
				totalEntity = attBean.getTotalEntity();
			}else{
				workedEntity =  attBean.getCertifierWorked();
				totalEntity = attBean.getCertifierTotal();
			}
		}
  		// Without a type or with a total of 0, the cell shows "0%" and "[0/0]" with an empty bar.
  		String valueStr = "0" + "%";
		if(totalEntity!=0){
			value = workedEntity / ((totalEntity)*1.0);
			DecimalFormat df = new DecimalFormat("##.#");
			df.setRoundingMode(RoundingMode.DOWN);
			valueStr = df.format(workedEntity*100.0/totalEntity) + "%";
		}
		
		String currentTotalStr = "[" + workedEntity + "/" + totalEntity + "]";
		
		Grid hl = Grid.provideGrid(3,new float[] {0.5f,0.1f,0.4f});
		hl.setWidth(300.0f,Extent.PX);
		
		ProgressBar pb = new ProgressBar((float) 0.5);
		pb.setWidth(100.0f, Extent.PERCENT);
		pb.setValue(value.floatValue());
		
		Label pCompletion = new Label();
		pCompletion.setText(valueStr);
		pCompletion.setWidth(20.0f,Extent.PX);

		Label nCompletion = new Label();	
		nCompletion.setText(currentTotalStr);
		
		hl.addComponent(pb);
		hl.addComponent(pCompletion);
		hl.addComponent(nCompletion);
		hl.setComponentAlignment(pb, Alignment.MIDDLE_LEFT);
        hl.setComponentAlignment(pCompletion, Alignment.MIDDLE_LEFT);
        hl.setComponentAlignment(nCompletion, Alignment.MIDDLE_LEFT);
        
        return hl;
	}
	
	// Retrieves and saves all statistics
		private AttestationBean getAllStats(AttestationBean attBean)
		{
			try 
			{
				if(attBean.getStatsRetrievedFlag() == null || attBean.getStatsRetrievedFlag().equalsIgnoreCase("false")) {	
					MdAttestationByLoggedUser mdAtt = new MdAttestationByLoggedUser();
					// The show flag is set on the criteria bean; a matching result replaces this
					// object, so the flag is not copied onto it here.
					attBean.setShowProgressBar("true");
					BeanList<AttestationBean> atts = mdAtt.find(attBean,new Paging(1));

					if (atts.isEmpty()) 
						Util.showWarningDialog(IdeasMessages.getString("ERROR_0"));
					else 
					{
						for (AttestationBean attestationBean : atts) 
						{
							if(attestationBean.getType() == attBean.getType())
							{
								attBean = attestationBean;
								attBean.setStatsRetrievedFlag("true");
							}
						}
					}
				}
			} 
			catch (ExceptionConsole e) 
			{
				e.printStackTrace();
				Util.showExceptionDialog(e);
			}
			return attBean;
		}

		@Override
		public Set<String> getFilterParameter() {
			Set<String> set = new HashSet<String>(){
				{
					add("attenstationId");
					add("type");
				}
			};
			return set;
		}
    
		/**
		 * Reads the setup with null criteria and takes the first row. Any exception is logged and
		 * leaves the list empty, so the method then returns null. It is called from the
		 * constructor, before the table is set.
		 */
		public ConfigurationBean getConfiguration() {
			 MdSetup mdSetup = new MdSetup();
		        BeanList bl = new BeanList();
		        try {
		        	bl = mdSetup.find(null, null);
		        } catch (Exception ex) {
		        	logger.error(ex);
		        }

		        ConfigurationBean bean = bl.isEmpty() ? null : (ConfigurationBean) bl.get(0);
			 return bean;
		}

}
