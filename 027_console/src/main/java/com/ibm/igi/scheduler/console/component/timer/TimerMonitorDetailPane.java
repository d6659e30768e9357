/*
 * Displays a timer's monitor details as a read-only grid of caption and value labels. The
 * constructor builds the grid once; init takes a bean, and refresh either fills the value labels
 * through viewDetail or blanks them through clear. The value labels carry ids equal to the
 * monitor-info keys, which is how viewDetail and clear find them among the grid's components and
 * how each looks up its value in the bean's map.
 */
package com.ibm.igi.scheduler.console.component.timer;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.igi.scheduler.console.model.MdTimerWork;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Date;

/*
 * Detail pane showing the monitor information of a timer.
 */
public class TimerMonitorDetailPane extends DefaultPMPane{
	
	private static final long serialVersionUID = 338272616644197710L;
	
	/**
	 * Built once by createDettagliPane; viewDetail and clear walk its components, so it must hold
	 * only Label instances.
	 */
	private Grid mainGrid;

	private Label stateValue;
	private Label startDateValue;
	private Label endDateValue;
	private Label finalFireValue;
	private Label previousFireValue;
	private Label nextFireValue;
	
	/**
	 * Replaced by init and set to null by clear; refresh checks for null before viewDetail reads
	 * it.
	 */
	private TimerBean selectedBean= new TimerBean();
	
	/**
	* Constructor
	* 
	* @param imodelTop - MdTimerWork
	*/	
	public TimerMonitorDetailPane(MdTimerWork imodelTop) {
		//	no button is displayed
		setBottonRow(null, 0, false);

		//set detail pane
		setMainScreen( createDettagliPane() );
	}
	
	

	/**
	 * Method: createDettagliPane
	 * Method to dettagli pane creation
	 *
	 * @return Row layout
     */
	private Component createDettagliPane() {
		Row mainLayout = new Row();
		mainLayout.setWidth(35, Sizeable.Unit.PERCENTAGE);
		mainLayout.setHeightUndefined();

		// Four by three gives twelve cells, the same number as the six caption and value pairs
		// added below.
		mainGrid = new Grid(4, 3);
		mainGrid.setStyleName("Default.LayoutGrid");
		mainGrid.setWidth(70, Sizeable.Unit.PERCENTAGE);
		mainGrid.setHeight(10, Sizeable.Unit.PERCENTAGE);
		mainLayout.addComponent(mainGrid);
		mainLayout.setComponentAlignment(mainGrid, Alignment.MIDDLE_RIGHT);
		
		//STATE value
		Label labelStateInfo = new Label(Messages.getString("STATE"));
		labelStateInfo.setStyleName("display-label-bold");
		mainGrid.add(labelStateInfo);
		mainGrid.setComponentAlignment(labelStateInfo, Alignment.MIDDLE_RIGHT);

		stateValue = new Label();
		// The id doubles as the monitor-info key that viewDetail looks up; caption labels get no
		// id, so they are left untouched.
		stateValue.setId("STATE");
		stateValue.setStyleName("Default-Label");
		stateValue.setWidth(250,Sizeable.Unit.PIXELS);
		mainGrid.add(stateValue);
		mainGrid.setComponentAlignment(stateValue, Alignment.MIDDLE_LEFT);		
		
		//PREVIOUS_FIREDATE value
		Label labelPreviousFireDate = new Label(Messages.getString("PREVIOUS_FIREDATE"));
		labelPreviousFireDate.setStyleName("display-label-bold");
		mainGrid.add(labelPreviousFireDate);
		mainGrid.setComponentAlignment(labelPreviousFireDate, Alignment.MIDDLE_RIGHT);
		
		previousFireValue = new Label();
		previousFireValue.setId("PREVIOUS_FIREDATE");
		previousFireValue.setStyleName("Default-Label");
		previousFireValue.setWidth(250,Sizeable.Unit.PIXELS);
		mainGrid.add(previousFireValue);
		mainGrid.setComponentAlignment(previousFireValue, Alignment.MIDDLE_LEFT);
		
		//START_DATE value
		Label labelStartDate = new Label(Messages.getString("START_DATE"));
		labelStartDate.setStyleName("display-label-bold");
		mainGrid.add(labelStartDate);
		mainGrid.setComponentAlignment(labelStartDate, Alignment.MIDDLE_RIGHT);
			
		startDateValue = new Label();
		startDateValue.setId("START_DATE");
		startDateValue.setStyleName("Default-Label");
		mainGrid.add(startDateValue);
		mainGrid.setComponentAlignment(startDateValue, Alignment.MIDDLE_LEFT);	

		//NEXT_FIREDATE value
		Label labelNextFireDate = new Label(Messages.getString("NEXT_FIREDATE"));
		labelNextFireDate.setStyleName("display-label-bold");
		mainGrid.add(labelNextFireDate);
		mainGrid.setComponentAlignment(labelNextFireDate, Alignment.MIDDLE_RIGHT);
		
		nextFireValue = new Label();
		nextFireValue.setId("NEXT_FIREDATE");
		nextFireValue.setStyleName("Default-Label");
		mainGrid.add(nextFireValue);
		mainGrid.setComponentAlignment(nextFireValue, Alignment.MIDDLE_LEFT);		

		//END_DATE value
		Label labelEndDate = new Label(Messages.getString("END_DATE"));
		labelEndDate.setStyleName("display-label-bold");
		mainGrid.add(labelEndDate);
		mainGrid.setComponentAlignment(labelEndDate, Alignment.MIDDLE_RIGHT);
			
		endDateValue = new Label();
		endDateValue.setId("END_DATE");
		endDateValue.setStyleName("Default-Label");
		mainGrid.add(endDateValue);
		mainGrid.setComponentAlignment(endDateValue, Alignment.MIDDLE_LEFT);		
		
		//FINAL_FIREDATE value
		Label labelFinalFireDate = new Label(Messages.getString("FINAL_FIREDATE"));
		labelFinalFireDate.setStyleName("display-label-bold");
		mainGrid.add(labelFinalFireDate);
		mainGrid.setComponentAlignment(labelFinalFireDate, Alignment.MIDDLE_RIGHT);

		finalFireValue = new Label();
		finalFireValue.setId("FINAL_FIREDATE");
		finalFireValue.setStyleName("Default-Label");
		mainGrid.add(finalFireValue);
		mainGrid.setComponentAlignment(finalFireValue, Alignment.MIDDLE_LEFT);	
		
		return mainLayout;
	}

	/**
	 * Method: init
	 * Set the selected bean
	 *
	 * @param bean - AbstractBean
     */
	public void init(AbstractBean bean) {
		// The cast needs a TimerBean; any other AbstractBean subtype throws ClassCastException
		// here, before refresh runs.
		selectedBean = (TimerBean)bean;
		
		//aggiornamento dati
		refresh();
	}

	/**
	 * Method: viewDetail
	 * Set value Pane from Monitor Information
     */
	public void viewDetail() {		
		// Every component is cast to Label, so a non-Label in the grid would throw; labels without
		// an id are the fixed captions and are skipped.
		for (Component c : mainGrid.getComponents()) {			
			Label label = (Label) c;
			if (label.getId() != null) {
				String nameInfo = label.getId();		
				String labelValue = "";
				// A non-null state becomes a message key, for example a value X is shown as the
				// text of "trigger.status.X"; a null state falls through to the else branch and
				// ends up as an empty string.
				if( ("STATE").equals(nameInfo) && (selectedBean.getMonitorInfo().get(nameInfo) != null) ){
					labelValue = Messages.getString("trigger.status." + selectedBean.getMonitorInfo().get(nameInfo));
				}else{
					// Dates are formatted with the date-and-time-with-seconds pattern; any other
					// non-null value is shown via string concatenation, and a missing key leaves
					// the empty string.
					if(selectedBean.getMonitorInfo().get(nameInfo) instanceof Date){
						Date tmp = (Date)selectedBean.getMonitorInfo().get(nameInfo);
						SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.DATE_AND_TIME_SECONDS);
						labelValue = sdf.format(tmp);
					}else{
						if(selectedBean.getMonitorInfo().get(nameInfo) != null)labelValue = ""+selectedBean.getMonitorInfo().get(nameInfo);
					}
				}
				label.setText(labelValue);
			}
		}
	}
	

	/**
	 * Method: refresh
	 * Update the details
	 *
     */
	public void refresh() {
		// A null or empty bean clears the labels instead of showing stale values; viewDetail
		// itself would throw NullPointerException on a null bean.
		if((selectedBean != null) && (!selectedBean.isEmpty()))viewDetail();
		else{
			clear();
		}
	}
	
	/*
	 * clear content value
	 */
	public void clear(){
		// Dropping the bean means a later refresh without a new init keeps the labels blank.
		selectedBean=null;
		for (Component c : mainGrid.getComponents()) {			
			Label label = (Label) c;
			if (label.getId() != null) {
				// Only the id-bearing value labels are blanked; captions keep their localized
				// text.
				label.setText(null);
			}
		}
	}	

}
