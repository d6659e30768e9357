/*
 * Edits the schedule of a certification campaign: its start date, its duration, its repetition
 * interval, a history count and a dataset checkbox. The constructor builds the widgets once. init
 * or initAll then supplies the campaign bean and its properties, and refresh copies them into the
 * widgets. The duration and repetition selects hold display labels, and durationMap turns each
 * label into a DurationBean value/type pair, both when saved properties are shown and when they
 * are saved. One shared listener handles save, cancel and duration changes. Save checks the input,
 * then passes the bean and the SCHEDULING_* and HISTORY_AFTER properties to the controller's
 * "saveCampaign" operation.
 */
package com.ibm.igi.crossideas.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.crossideas.certification.bean.DurationBean;
import com.ibm.igi.norterix.certification.model.attestation.MdAttestation;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchedulingPane extends DefaultDetailPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";
	
	private static final long serialVersionUID = 4089042630412949951L;
	
	/**
	 * La costante per la gestione dell'evento e' la seguente
	 */
	private final String SCHEDULING_START_DURATION = "SCHEDULING_START_DURATION";
	
	private EngiDateField startDate;
	private RegexTextField history;
	private SelectField duration;
	private SelectField repetition;
	private CheckBox cbUseDataset;
	
	/**
	 * Riferimento al controller
	 */
	private final Ctrl ctrl;
	
	/**
	 * Campaign being edited. It is null until init, initAll or clear sets it, and
	 * viewAttestationScheduling does nothing while it is null, so one of those calls must come
	 * before a save.
	 */
	private AttestationBean attestationBean;
	/**
	 * Saved scheduling properties keyed by property name, such as SCHEDULING_DURATION or
	 * HISTORY_AFTER. initAll stores whatever map the caller passes, so readers check it for null.
	 */
	private HashMap<String, AttestationPropBean> attestationProps;
	
	//Mappa valore tendina visualizzata -> durata corrispondente
	private HashMap<String, DurationBean> durationMap;
	
	/**
	 * Error from the last property load. While it is set, save shows its message and stops, so
	 * properties that failed to load are never overwritten with defaults. loadProps and initAll
	 * reset it.
	 */
	private ExceptionConsole loadError;
	
	/**
	 * Costruttore della classe
	 * @param ct
	 * @param isEditable
	 */
	public SchedulingPane(Ctrl ct, boolean isEditable) {
		// An empty map makes init load the properties from the campaign bean.
		this(ct, isEditable, new HashMap<String, AttestationPropBean>());
	}
	

	/**
	 * Costruttore della classe
	 * @param ct
	 * @param isEditable
	 * @param props
	 */
	public SchedulingPane(Ctrl ct, boolean isEditable, HashMap<String, AttestationPropBean> props) {
		
		super(isEditable);
		InspectEdit.setEdit(false);
		
		this.ctrl = ct;
		
		attestationProps = props;
		if (attestationProps == null)
			attestationProps = new HashMap<String, AttestationPropBean>();
		
		
		// One listener serves the bottom-row buttons and the duration select, and it tells them
		// apart by action command.
		setBottonRow(mainActionProcessor, 0, true);
		
		setMainScreen(createSchedulingPane());
	}
	
	
	/**
	 * Creazione del pannello per la sezione di Scheduling
	 * @return
	 */
	private Component createSchedulingPane() {
		
		final Column column = new Column();
		column.setSizeFull();
		column.setHeightUndefined();
		column.setSpacing(true);
		
		
		/********** Visualizzazione ATTIVA IL **********/
		
		Label lblStartDate = new Label(Messages.getString("campaign.scheduling.date.start"));
		lblStartDate.setStyleName("display-label-bold");
		Label lblDuration = new Label(Messages.getString("campaign.scheduling.duration"));
		lblDuration.setStyleName("display-label-bold");
		
		startDate = new EngiDateField();
		startDate.setWidth(new Extent(200));

		duration = new SelectField();
		duration.setTrackEdits(true);
		duration.setWidth(new Extent(200));
		duration.setStyleName("Default.SelectField");
		// A change of duration fires this command into mainActionProcessor, which rebuilds the
		// repetition choices for the new duration.
		duration.setActionCommand(SCHEDULING_START_DURATION);
		duration.addActionListener(mainActionProcessor);
		
		cbUseDataset = new CheckBox();
		cbUseDataset.setStyleName("display-label-bold");
		// Stays hidden until viewAttestationScheduling finds no close date or the user picks the
		// continuous duration.
		cbUseDataset.setVisible(false);
		cbUseDataset .setText(Messages.getString("template.data.use"));
		

		final Group activeon = new Group();
		activeon.setHeight("135");
		activeon.setStyleName("DefaultGroup");
		activeon.setTitle(Messages.getString("campaign.scheduling.activeon"));
		
		Grid grid = new Grid(2);
		grid.add(lblStartDate);
		grid.add(startDate);
		grid.add(lblDuration);
		grid.add(duration);
		grid.add(new Label());
		grid.add(cbUseDataset );
		activeon.add(grid);
		column.add(activeon);
		
		/********** ESEGUI OGNI **********/
		Label lblRepetition = new Label(Messages.getString("campaign.scheduling.repetition"));
		lblRepetition.setStyleName("display-label-bold");
		
		repetition = new SelectField();
		repetition.setTrackEdits(true);
		repetition.setWidth(new Extent(200));
		repetition.setStyleName("Default.SelectField");
		grid = new Grid(2);
		grid.add(lblRepetition);
		grid.add(repetition);

		// getDuration must run before getRepeatList, because it creates durationMap and
		// getRepeatList writes its no-repetition entry into that map.
		duration.setModel(getDuration());
		duration.setSelectedIndex(0);

		// With the first duration (one week) selected, the repetition list holds all 11 labels.
		// The last index selects "no repetition".
		repetition.setModel(getRepeatList((String)duration.getSelectedItem()));
		repetition.setSelectedIndex(repetition.getSize()-1);

		column.add(grid);
		
		/************* HISTORY ADD ****************/
		history = new RegexTextField();
		history.setStyleName("Default.TextField");
		history.setEditable(true);
		history.setWidthOverride(new Extent(50));
		// Only digits are accepted, so a non-empty HISTORY_AFTER is saved as a whole number string
		// of zero or more.
		history.setRegex("^[0-9]+$");
		
		Label lblHistory = new Label(Messages.getString("campaign.scheduling.history"));
		lblHistory.setStyleName("display-label-bold");
		
		
		grid = new Grid(2);
		grid.add(lblHistory);
		grid.add(history);
		column.add(grid);
		
		AssignListenerUtil.addListeners(column);
		
		return column;
	}
	
	
	/**
	 * Copies attestationBean and attestationProps into the widgets, using defaults where a
	 * property is missing.
	 */
	private void viewAttestationScheduling() {
		
		if (attestationBean == null)
			return;
		
		//data
		Date appoDate = null;
		Date attestationStartDate = attestationBean.getStartDate();
		if (attestationStartDate != null){
			appoDate = attestationStartDate;
		}
		
		startDate.setDate(appoDate);
		
		//durata
		if (attestationProps != null) {
			String durValue = null;
			AttestationPropBean durBean = attestationProps.get("SCHEDULING_DURATION");
			if (durBean != null && durBean.getValue() != null)
				durValue = durBean.getValue();
			
			String durType = null;
			AttestationPropBean durTypeBean = attestationProps.get("SCHEDULING_DURATION_TYPE");
			if (durTypeBean != null && durTypeBean.getValue() != null)
				durType = durTypeBean.getValue();
			
			// A missing property contributes null to the bean, and obtainKey returns null when no
			// durationMap entry equals the bean.
			DurationBean dur = new DurationBean(durValue, durType);
			String selectedDuration = obtainKey(dur);
			duration.setSelectedItem(selectedDuration);
			
			//ripetizione
			String repValue = null;
			AttestationPropBean repBean = attestationProps.get("SCHEDULING_REPEAT");
			if (repBean != null && repBean.getValue() != null)
				repValue =  repBean.getValue();
			
			String repType = null;
			AttestationPropBean repTypeBean = attestationProps.get("SCHEDULING_REPEAT_TYPE");
			if (repTypeBean != null && repTypeBean.getValue() != null)
				repType = repTypeBean.getValue();
		
			// When no repeat value is stored, the saved duration is also replaced: the fourth
			// duration label (one month) and "no repetition" are selected.
			if (repValue != null){
				DurationBean rep = new DurationBean(repValue,repType);
				// The repetition model is rebuilt for the selected duration before selecting,
				// because labels shorter than the duration are not in the list.
				repetition.setModel(getRepeatList((String)duration.getSelectedItem()));
				String selectedRepetition = obtainKey(rep);
				repetition.setSelectedItem(selectedRepetition);
			} else {
				//nessuna ripetizione salvata: valori predefiniti
				duration.setSelectedIndex(3);
				repetition.setModel(getRepeatList((String)duration.getSelectedItem()));
				repetition.setSelectedIndex(repetition.getSize()-1);
			}
			
			//history
			String histValue = "0";
			AttestationPropBean histBean = attestationProps.get("HISTORY_AFTER");
			if (histBean != null && histBean.getValue() != null)
				histValue = histBean.getValue();
			
			history.setText(histValue);
			
		}
		
		Integer useDataset = attestationBean.getUseDataset();
		
		// A stored 0, or no value, means "use dataset" and checks the box. Save writes the inverse
		// mapping back.
		if (useDataset == null || useDataset.intValue() == 0){
			cbUseDataset.setSelected(true);
		}
		else {
			cbUseDataset.setSelected(false);
		}
		
		Date closeDate = attestationBean.getCloseDate();
		
		// Only campaigns without a close date offer the checkbox. Closed campaigns hide and
		// disable it.
		if (closeDate == null){
			cbUseDataset.setVisible(true);
			cbUseDataset.setEnabled(true);
		}
		else {
			cbUseDataset.setVisible(false);
			cbUseDataset.setEnabled(false);
		}
	}
	
	
	
	
	
	
	/**
	 * Gestisco le azioni sui bottoni di salvataggio o annullamento delle modifiche
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6931419223688920850L;

		// Dispatches on the action command: "salva" validates and saves, "annulla" cancels, and
		// the duration command refreshes the repetition choices. Other commands are ignored.
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
 
			if (command.equals("salva")) {
				
				// A failed property load blocks every save until a new load or initAll clears the
				// error.
				if (loadError != null) {
					Util.showMessageDialog(loadError.getMessage());
					return;
				}
				
				if (startDate.getDate() == null){
					Util.showMessageDialog(Messages.getString("message.date.current"));
					return;
				}
				
				// A date on today's calendar day passes even if its time is earlier than now (see
				// isPriorToday).
				boolean isPrior = isPriorToday(startDate.getDate());
				if (isPrior) {
					Util.showMessageDialog(Messages.getString("message.date.prior"));
					return;
				}
				
				// The start date is written onto the bean before the properties are built. The
				// bean is sent only at the end of this branch.
				attestationBean.setStartDate(startDate.getDate());
				
				
				ArrayList<Object> toSave = new ArrayList<Object>(2);
				BeanList<AttestationPropBean> propBean = new BeanList();
				// The selected label is turned back into its pair. For the continuous choice,
				// value and type are both null and are saved that way.
				DurationBean appo = durationMap.get(duration.getSelectedItem());
				
				propBean.add(new AttestationPropBean("SCHEDULING_DURATION", appo.getValue()));
				propBean.add(new AttestationPropBean("SCHEDULING_DURATION_TYPE", appo.getType()));
				
				
				Object selItem = repetition.getSelectedItem();
				DurationBean appo2 = null;
				// No repetition selection (for example the empty list under continuous) is saved
				// as ("0", null), the same pair as the "no repetition" label.
				if (selItem == null)
					appo2 = new DurationBean("0", null);
				else
					appo2 = durationMap.get(selItem);
				
				propBean.add(new AttestationPropBean("SCHEDULING_REPEAT", appo2.getValue()));
				propBean.add(new AttestationPropBean("SCHEDULING_REPEAT_TYPE", appo2.getType()));
				String histToSave = "0";
				try {
					// Empty history is left out of the property list instead of being saved as
					// "0".
					if (history.getText() != null && !history.getText().equals("")){
						histToSave = history.getText();
						propBean.add(new AttestationPropBean("HISTORY_AFTER", histToSave));
					}
				} catch (NumberFormatException e1) {					
				}
				
				// A hidden checkbox always saves 1, whatever its checked state.
				if (cbUseDataset.isVisible() && cbUseDataset.isSelected()){
					attestationBean.setUseDataset(0);
				}
				else{
					attestationBean.setUseDataset(1);
				}
				
				// The controller receives the bean first, then the property list.
				toSave.add(attestationBean);
				toSave.add(propBean);
				
				ctrl.execute("saveCampaign", toSave);
			}
			else if (command.equals("annulla")) {
				cancel();
			}
			else if (command.equals(SCHEDULING_START_DURATION)) {
				String selection = (String)duration.getSelectedItem();
				
				// Re-enabled first, so that moving away from continuous restores the select.
				repetition.setEnabled(true);
			
				repetition.setModel(getRepeatList(selection));
				int newIndex = repetition.getSize()-1;
				// The continuous label is not in the repetition label list, so its list is empty
				// and getSize()-1 is -1. The guard skips selection in that case.
				if (newIndex >= 0)
					repetition.setSelectedIndex(newIndex);
				
				// Continuous has no repetition, so the select is disabled and the dataset checkbox
				// is offered instead.
				if (selection.equals(Messages.getString("campaign.scheduling.duration.continuous"))) {
					repetition.setEnabled(false);
					cbUseDataset .setVisible(true);
					cbUseDataset.setEnabled(true);
				}
				else{
					cbUseDataset .setVisible(false);
					cbUseDataset.setEnabled(false);
				}
				
				return;
				
			}
		}
	};

	
	
	/*
	 * Ritorna la mappa degli intervalli con la rappresentazione da visualizzare
	 */
	private DefaultListModel getDuration()
	{
		// Builds the 11 duration labels in display order and maps each one to its pair. The weeks
		// are 7, 14 and 21 with type "0". The months are 1 to 9 with type "1". One year is 12 with
		// type "1". Continuous is (null, null).
		String[] types = new String[11];
		
		// Replacing the map drops the "no repetition" entry, which getRepeatList puts back on each
		// call.
		durationMap = new HashMap<String, DurationBean>();
		types[0] = Messages.getString("campaign.scheduling.duration.week.1");
		durationMap.put(types[0], new DurationBean("7","0"));
		types[1] = Messages.getString("campaign.scheduling.duration.weeks.2");
		durationMap.put(types[1], new DurationBean("14","0"));
		types[2] = Messages.getString("campaign.scheduling.duration.weeks.3");
		durationMap.put(types[2], new DurationBean("21","0"));
		types[3] = Messages.getString("campaign.scheduling.duration.month.1");
		durationMap.put(types[3], new DurationBean("1","1"));
		types[4] = Messages.getString("campaign.scheduling.duration.months.2");
		durationMap.put(types[4], new DurationBean("2","1"));
		types[5] = Messages.getString("campaign.scheduling.duration.months.3");
		durationMap.put(types[5],new DurationBean("3","1"));
		types[6] = Messages.getString("campaign.scheduling.duration.months.4");
		durationMap.put(types[6], new DurationBean("4","1"));
		types[7] = Messages.getString("campaign.scheduling.duration.months.6");
		durationMap.put(types[7], new DurationBean("6","1"));
		types[8] = Messages.getString("campaign.scheduling.duration.months.9");
		durationMap.put(types[8], new DurationBean("9","1"));
		types[9] = Messages.getString("campaign.scheduling.duration.year.1");
		durationMap.put(types[9], new DurationBean("12","1"));
		types[10] = Messages.getString("campaign.scheduling.duration.continuous");
		durationMap.put(types[10], new DurationBean(null,null));
		
		DefaultListModel lm = new DefaultListModel(types);
		
		return lm;
	}

	/**
	 * Returns the repetition labels from the given duration's label to the end, followed by "no
	 * repetition". Example: "1 month" is at index 3 of 11, so d is 8 and the list runs from one
	 * month through one year, then "no repetition". A null duration throws at equals.
	 */
	private DefaultListModel getRepeatList(String duration)
	{
		List<String> types = new ArrayList<String>();
		types.add(Messages.getString("campaign.scheduling.duration.week.1"));
		types.add(Messages.getString("campaign.scheduling.duration.weeks.2"));
		types.add(Messages.getString("campaign.scheduling.duration.weeks.3"));
		types.add(Messages.getString("campaign.scheduling.duration.month.1"));
		types.add(Messages.getString("campaign.scheduling.duration.months.2"));
		types.add(Messages.getString("campaign.scheduling.duration.months.3"));
		types.add(Messages.getString("campaign.scheduling.duration.months.4"));
		types.add(Messages.getString("campaign.scheduling.duration.months.6"));
		types.add(Messages.getString("campaign.scheduling.duration.months.9"));
		types.add(Messages.getString("campaign.scheduling.duration.year.1"));
		types.add(Messages.getString("campaign.scheduling.duration.norepetition"));
		durationMap.put(Messages.getString("campaign.scheduling.duration.norepetition"), new DurationBean("0",null));
		
		
		int c = 0;
		// A label missing from the list, such as continuous, leaves c at 11, so d is 0 and the
		// model is empty.
		while(c < types.size() && !duration.equals(types.get(c)))
			c++;
		
		int d = types.size()-c;
		String[] repeat = new String[d];
		for (int i = 0; i < d; i++){
			repeat[i] = types.get(i+c);
		}
		DefaultListModel lm = new DefaultListModel(repeat);
		
		return lm;
	}
	
	
	/**
	 * Reverse lookup of a label by DurationBean equality. It returns the first match in HashMap
	 * iteration order, or null when nothing matches.
	 */
	private String obtainKey(DurationBean value){
		String toReturn = null;
	    for (Map.Entry<String, DurationBean> entry : durationMap.entrySet()) 
	    	if (entry.getValue().equals(value)) {
	    		toReturn = entry.getKey();
			    break;
	        } 
		
		return toReturn;
	}

	/**
	 * Adds the inherited disabled-colour style to the three input fields. It does not disable
	 * them.
	 */
	public void setViewMode() {
		duration.addStyleName(color_dis);
		repetition.addStyleName(color_dis);
		history.addStyleName(color_dis);

	}


	/**
	 * Sets the campaign. Properties passed to the constructor are kept, and only an empty map
	 * triggers a load from the bean.
	 */
	public void init(AbstractBean attesationBean) {	
		this.attestationBean = (AttestationBean) attesationBean;
		//se le properties sono vuote => vado a prenderle dal bean della campagna
		if (attestationProps == null)
			attestationProps = new HashMap<String, AttestationPropBean>();
		
		if (attestationProps.isEmpty())
			loadProps((AttestationBean) attesationBean);
	}


	
	/**
	 * Metodo per il caricamento delle properties della campagna
	 * @param attestationBean
	 */
	private void loadProps(AttestationBean attestationBean) {
		
		// The map and the error are reset before the early return, so a bean without an id leaves
		// empty properties and no error.
		attestationProps = new HashMap<String, AttestationPropBean>();
		loadError = null;
		if (attestationBean == null || attestationBean.getId() == null)
			return;
		
		MdAttestation mdAttestation = new MdAttestation();
		try {
			attestationProps = mdAttestation.findPropertiesHM(attestationBean);
		} catch (ExceptionConsole e) {
			// Besides the dialog, the error is kept so that a later save refuses to run.
			loadError = e;
			Util.showMessageDialog(e.getMessage());
		}
		
	}
	
	/**
	 * Replaces both the bean and the properties without loading, and clears any earlier load
	 * error. The caller must follow with refresh to update the widgets.
	 */
	public void initAll(AbstractBean attestationBean, HashMap<String, AttestationPropBean> attestationProperties) {
		this.attestationBean = (AttestationBean) attestationBean;
		this.attestationProps = attestationProperties;
		loadError = null;
	}

	/**
	 * Repaints from the current bean and properties, then disables the inputs again when the pane
	 * is read-only, since the view step re-enables some of them.
	 */
	public void refresh() {
		viewAttestationScheduling();
		if (!isEditable)
			isEditableMode();
	}


	/**
	 * Visualizza la pagina in modalita' di sola lettura
	 */
	private void isEditableMode()
	{
		// Disables all five inputs through the overridden setEnabled.
		setEnabled(false);
	}
	
	/**
	 * Toggles only the five input widgets, not the pane itself.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		startDate.setEnabled(enabled);
		history.setEnabled(enabled);
		duration.setEnabled(enabled);
		repetition.setEnabled(enabled);
		cbUseDataset.setEnabled(enabled);
		
	}

	/**
	 * Starts from an empty bean, so refresh clears the start date and repaints the rest from
	 * whatever properties are still held.
	 */
	public void clear() {
		attestationBean = new AttestationBean();
		refresh();		
	}

	/**
	 * Returns the same bean instance that save has updated.
	 */
	public AbstractBean getModifiedBean() {		
		return attestationBean;
	}
	
	
	  
		/**
		 * Metodo per verificare se la data scelta e' precedente al giorno corrente
		 * (true - la data e' precedente rispetto a oggi / false - la data e' oggi oppure successiva rispetto ad oggi)
		 * @param inpuDate
		 * @return
		 */
		private boolean isPriorToday(Date inpuDate) {
			
			// Returns false for any time on today's calendar day, true for earlier instants, and
			// false otherwise. It uses the default time zone through Calendar.getInstance.
			Calendar inputCalendar = Calendar.getInstance();
			inputCalendar.setTime(inpuDate);
			int iday = inputCalendar.get(Calendar.DAY_OF_MONTH);
			int imonth = inputCalendar.get(Calendar.MONTH);
			int iyear = inputCalendar.get(Calendar.YEAR);
			
			Calendar currentDate = Calendar.getInstance();
			int cday = currentDate.get(Calendar.DAY_OF_MONTH);
			int cmonth = currentDate.get(Calendar.MONTH);
			int cyear = currentDate.get(Calendar.YEAR);			
			
			// Matching the calendar day first stops a start time earlier today, such as 08:00 when
			// it is 10:00, from being rejected.
			if ((iday == cday) && (imonth == cmonth) && (iyear == cyear))
				return false;
			
			// Example: yesterday at 23:59 comes before now and returns true, while tomorrow at
			// 00:00 returns false.
			if (inpuDate.before(currentDate.getTime()))
				return true;
			else
				return false;
		}

}
