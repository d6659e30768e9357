/*
 * Shows a 3D bar chart that compares two environments for one organisational unit, with a search
 * strip above the chart for picking that unit and for choosing whether its hierarchy is included.
 * setEnvCompare hands both environments to the compare model. Each showReport passes the current
 * unit and the hierarchy flag to that model, fetches the dashboard data and redraws the chart. The
 * unit starts as the first bean the navigator returns when the search pane is built, and it
 * changes through a modal org-unit picker. A real checkbox change or a confirmed pick triggers
 * showReport, and any loading error is shown in a dialog.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvCompareMacro;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.HashMap;

public class PersonIncompChartPane extends Bar3DChartPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems\n\n";

	private static final String EVENT_OU = "ou";
	private static final String EVENT_CHECK = "HIER";

	private Label fieldOU;
	private CheckBox checkBoxHierOU;
	/**
	 * Last applied hierarchy state; it starts true to match the checkbox's initial selection, so
	 * only a real change of state reloads the chart.
	 */
	private boolean checkInHier = true;
	public OrgUnitPane ouPane;

	private EnvironmentBean currentEnv;
	private EnvironmentBean envBean;
	/**
	 * Unit the report filters on; getOURootName sets it while the search pane is built, and the
	 * picker replaces it later.
	 */
	private GroupBean ouBean;
	
	private final Ctrl ctrl;
	private final MdEnvCompareMacro mdEnvCompareMacro;
	
	public PersonIncompChartPane(Ctrl ctrl, IModel mdEnvCompareMacro, String label) 
    {
		super(label);

        this.ctrl = ctrl;
        this.mdEnvCompareMacro = (MdEnvCompareMacro) mdEnvCompareMacro;
        
		// mainActionProcessor is set by a field initializer, which runs after super(label) returns
		// and before this body, so it is already assigned here.
		setBottonRow(mainActionProcessor,70,false);
		setMainScreen(createMainPane());
	}
	
	/**
	 * Serves both the OU search button and the hierarchy checkbox; each command is told apart by
	 * the action command its component was given.
	 */
	ActionListener mainActionProcessor = new ActionListener() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			String command = e.getActionCommand();
			if (command.equals(EVENT_OU))
				ricercaOU();
			if (command.equals(EVENT_CHECK))
			{
				boolean isSelected = checkBoxHierOU.isSelected();
				
				// Skips the reload when the checkbox state equals the last applied one.
				if(isSelected== checkInHier)
					return;
				
				checkInHier = isSelected;
				showReport();
				return;
			}				
		}
	};
	
	private Component createMainPane()
	{
		VerticalSplitPanel split = new VerticalSplitPanel();
		// The search strip takes the top 13 percent, and the inherited chart pane is added as the
		// second component.
		split.setSplitPosition(13, Sizeable.Unit.PERCENTAGE);
		split.addComponent(createOUSearchPane());
		split.addComponent(this.chartPane);
		
		return split; 
	}
	
    private Component createOUSearchPane() 
	{
    	Grid griglia = new Grid(4);
    	griglia.setColumnExpandRatio(1, 1.0f);
		
    	Label uo = new Label(Messages.getString("utenti.ricerca.uo"));
		uo.setStyleName("display-label-bold");
		uo.setWidth("150px");
		griglia.add(uo);
		
		fieldOU = new Label();
		fieldOU.setStyleName("Default-Label");
		// getOURootName also sets ouBean, so the label and the report's starting unit come from
		// the same lookup.
		fieldOU.setText(getOURootName());
		griglia.add(fieldOU);
		
		final Button buttonOU = new Button();
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		griglia.add(buttonOU);
		
		checkBoxHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkBoxHierOU.setStyleName("display-label-bold");
		checkBoxHierOU.setSelected(checkInHier);
		checkBoxHierOU.setActionCommand(EVENT_CHECK);
		checkBoxHierOU.addActionListener(mainActionProcessor);
		
		griglia.add(checkBoxHierOU);
		
		return griglia;

	}

	/**
	 * Call before showReport: the model keeps the current environment and the one to compare with,
	 * and showReport later passes the same pair to setEnvironments.
	 */
	public void setEnvCompare(EnvironmentBean currentEnv, EnvironmentBean envBean)
    {
        this.currentEnv = currentEnv;
        this.envBean = envBean;
        mdEnvCompareMacro.init(currentEnv);
        mdEnvCompareMacro.initCompareWith(this.envBean);
    }
   
	public void showReport()
    {
    	try{
      	 
    		// Reads the checkbox directly rather than checkInHier, and the two match once the
    		// listener has run; a null ouBean is passed on as it is.
    		mdEnvCompareMacro.initOU(ouBean, this.checkBoxHierOU.isSelected());
       	    // find gets null here, while the data depends on the state set by init,
       	    // initCompareWith and initOU.
       	    HashMap<String, BeanList<DashBoardBean>> dati = mdEnvCompareMacro.find(null);
        	setEnvironments(this.currentEnv, this.envBean);
    	    createChart(dati);
    		
	    } catch(Exception e) {
			// Any failure in these steps is reported in a dialog instead of being thrown to the
			// caller.
			Util.showExceptionDialog(e);
		}
    	
    }
	   
	private void ricercaOU() 
	{
	       // Fresh navigator and search models are built on each call; they are reset with
	       // init(null) only when OK is pressed.
	       MdOUNavigator mdOUNavigator = new MdOUNavigator();
	       final MdOUSearch mdOUSearch = new MdOUSearch();
	       ouPane = new OrgUnitPane(ctrl, mdOUNavigator, mdOUSearch);
	       // The tree is used only for picking: editing is off, and so are the add, remove, move
	       // and root actions.
	       ouPane.setModifiable(false);
	       ouPane.disabilitaAdd();
	       ouPane.disabilitaRemove();
	       ouPane.disabilitaMove();
	       ouPane.disabilitaRoot();
	       
	       MD2 md = new MD2( Messages.getString("ou.ricerca.titolo")  , MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,ouPane )
	       {
	    	   @Override
	    	   public void OK() 
	    	   {
	    		   GroupBean orgUnitBean =((GroupBean)ouPane.getSelectedBean()); 

	    		   mdOUSearch.init(null); //clear old ou selection
	    		   mdOUNavigator.init(null); 
	    		   
	    		   // With no selection, OK only closes the dialog and keeps the current unit.
	    		   if(orgUnitBean!=null)
	    		   {
	    			   if(ouBean!=null && orgUnitBean.getId()!=ouBean.getId())
	    				   showReport();
	    			  
	    			   ouBean = orgUnitBean;
	    	           // Label text is the name followed by the code in brackets, so name Sales
	    	           // with code S1 gives Sales[S1].
	    	           String ouS = ouBean.getName()+ "[" + ouBean.getCode() + "]";
	    	           fieldOU.setText(ouS);
	    	           showReport();
	    		   }
	    		   	  close();
	    	   }
	    	   @Override
	    	   public void KO() 
	    	   {
	    		   close();
	    	   }
	       };
	       
	       md.setWidth(600);
	       md.setHeight(500);
	       md.setModal(true);
	       md.show();
	}

    private String getOURootName() 
    {
    	MdOUNavigator mdOu = new MdOUNavigator();
    	try
		{
			// Takes the first bean of the navigator's find with null arguments as the starting
			// unit; a failed lookup is ignored, which leaves ouBean null and the label empty.
			BeanList bl = mdOu.find(null, null);
			if(bl!=null && !bl.isEmpty())
				ouBean = (GroupBean) bl.get(0);
		} catch (ExceptionConsole e) {}
		
    	String ouS = "";
		if(ouBean!=null)
			ouS = ouBean.getName()+ "[" + ouBean.getCode() + "]";
		else
			ouS = "";
		
		return ouS;
	}
		
	@Override
	public void refresh() 
	{
		
	}

	@Override
	public void clear() 
	{

	}

	@Override
	public void init(AbstractBean arg0) 
	{

	}
}
