/*
 * Shows one bulk-load record in a read-only pane: a two-column grid of caption and value labels
 * for date, type, status, start, end and duration, and a parameter group that holds a status
 * message, a three-column table of uploaded and discarded row counts, or both. The constructor
 * builds every widget once and then blanks them. Callers hand a record to init, which stores it in
 * the time field and calls refresh. refresh fills the widgets through viewDettagli, or blanks them
 * through clear when no record is held. The detail labels are reused on each refresh, while the
 * parameter group's contents are rebuilt each time.
 */
package com.ibm.igi.norterix.rm.console.component.bulkload;

import com.norterix.rm.common.bean.BulkLoadBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class DetailBulkLoad extends DefaultPMPane{
	private static final long serialVersionUID = 6012486917067490045L;
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"
		+ "\n5725-T18"
		+ "\n(C)Copyright IBM Corp. 2014-2016."
		+ "\nUS Government Users Restricted Rights - Use, duplication or"
		+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
		+ "\n" + "\n";

	//Riferimento ai componenti grafici della pagina
	private Label start;
	/**
	 * Caption labels, like start, are kept as fields so that viewDettagli and clear can hide or
	 * show them together with their value labels.
	 */
	private Label end;
	private Label diff;
	private Label fieldDate;
	private Label fieldType;
	private Label fieldStatus;
	private Label fieldStart;
	private Label fieldEnd;
	private Label fieldDiff;
	/**
	 * Emptied and refilled by viewDettagli whenever the record carries a parameter hash, and only
	 * hidden otherwise.
	 */
	private Group parameterGroup;
	/**
	 * Root layout returned by createDettagliPane and installed as the main screen.
	 */
	private Column colDetails;

	//Caricamento massivo visualizzato
	private BulkLoadBean time;
	

	/**
	 * The widgets must exist before clear runs, because clear dereferences the label and group
	 * fields that createDettagliPane assigns.
	 */
	public DetailBulkLoad() {
		super();
		
		this.setBottonRow(null, 0, false);
		setMainScreen(createDettagliPane());
		removeMainScreenMargins();
		// Starts the pane blank, with the time rows and parameter group hidden, until init
		// supplies a record.
		clear();
	}

	/**
	 * Creazione pannello dettagli
	 * @return colonna pannello dettagli
	 */
	private Component createDettagliPane() {

		//definisce pannello con layout in colonna
		colDetails = new Column();
		colDetails.setSizeUndefined();
		colDetails.setWidth(100, Sizeable.Unit.PERCENTAGE);
		colDetails.setMargin(false);
		colDetails.setSpacing(true);
	
		/* *****				Dettagli			******* */
	
		Group detailGroup = new Group();
		detailGroup.setSizeUndefined();
		detailGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		detailGroup.setTitle(Messages.getString("bulk.load.name"));
		detailGroup.setStyleName("DefaultGroup");
		colDetails.add(detailGroup);
	
		// Sets each component's width right after adding it. Caption labels get 200 px and
		// everything else gets 300 px, so one caption plus one value fills the 500 px grid width.
		Grid gridDetails = new Grid(2){

			@Override
			public void add(Component component) {
				super.add(component);
				//Se è una label del titolo assegno la dimensione massima
				if (component instanceof Label && "display-label-bold credits-list".equals(((Label) component).getStyleName())){
					component.setWidth(200, Sizeable.Unit.PIXELS);
				}else{
					component.setWidth(300, Sizeable.Unit.PIXELS);
				}
			}
			
		};

		gridDetails.setWidth(500, Sizeable.Unit.PIXELS);
		gridDetails.setHeightUndefined();
		gridDetails.setStyleName("Default.LayoutGrid");
		detailGroup.add(gridDetails);

		Label date = new Label(Messages.getString("bulkLoad.details.date"));
		date.setWidth(200, Sizeable.Unit.PIXELS);
		date.setStyleName("display-label-bold credits-list");
		// Components are added in caption, value order, one pair per row of the two-column grid.
		gridDetails.add(date);
		fieldDate = new Label();
		fieldDate.setStyleName("Default-Label");
		gridDetails.add(fieldDate);

		Label type = new Label(Messages.getString("bulkLoad.details.type"));
		type.setStyleName("display-label-bold credits-list");
		gridDetails.add(type);
		fieldType = new Label();
		fieldType.setStyleName("Default-Label");
		gridDetails.add(fieldType);
		
		Label status = new Label(Messages.getString("bulkLoad.details.status"));
		status.setStyleName("display-label-bold credits-list");
		gridDetails.add(status);
		fieldStatus = new Label();
		fieldStatus.setStyleName("Default-Label");
		gridDetails.add(fieldStatus);

		start = new Label(Messages.getString("bulkLoad.details.start"));
		start.setStyleName("display-label-bold credits-list");
		gridDetails.add(start);
		fieldStart = new Label();
		fieldStart.setStyleName("Default-Label");
		gridDetails.add(fieldStart);

		end = new Label(Messages.getString("bulkLoad.details.end"));
		end.setStyleName("display-label-bold credits-list");
		gridDetails.add(end);
		fieldEnd = new Label();
		fieldEnd.setStyleName("Default-Label");
		gridDetails.add(fieldEnd);
	
		diff = new Label(Messages.getString("bulkLoad.details.diff"));
		diff.setStyleName("display-label-bold credits-list");
		gridDetails.add(diff);

		fieldDiff = new Label();
		fieldDiff.setStyleName("Default-Label");
		gridDetails.add(fieldDiff);
		
		/* ***** Parameter ****** */
		
		parameterGroup = new Group();
		parameterGroup.setSizeUndefined();
		parameterGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		parameterGroup.setTitle(Messages.getString("bulkLoad.details.upload"));
		parameterGroup.setStyleName("DefaultGroup");
		// Kept hidden here; viewDettagli shows it only when a parameter hash is present.
		parameterGroup.setVisible(false);
		colDetails.add(parameterGroup);
		return colDetails;
	}

	/**
	 * Popolamento con dati del dettaglio
	 */
	@SuppressWarnings("unchecked")
	private void viewDettagli() {
		
		//Data richiesta
		try {
			// A null creation date gives an empty text. Any exception from building the format or
			// formatting is caught and also leaves the field blank, so a bad date does not stop
			// the rest of the refresh.
			SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
			fieldDate.setText(time.getCreationDate()!=null ? sd.format(time.getCreationDate()) : "");
		} catch (Exception e) {
			fieldDate.setText("");
		}
	
		// Both texts come from appending the raw value to a message-key prefix. For example, a
		// state value S looks up "request.stati.S".
		fieldType.setText(Messages.getString("bulkLoad.status." + time.getType()));
		
		fieldStatus.setText(Messages.getString("request.stati." + time.getState()));
	
		//Inizio, Fine, Durata richiesta
		if (time.getStartTime() != null) {
			// The end and duration rows can appear only when a start time exists. Without a start
			// time, all three time rows are hidden, whatever the end or duration values are.
			start.setVisible(true);
			fieldStart.setVisible(true);
			try {
				SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
				fieldStart.setText(time.getStartTime()!=null ? sd.format(time.getStartTime()) : time.getStartTime()+""); 
			} catch (Exception e) {
				// When formatting fails, the value's default string form is shown instead.
				fieldStart.setText(time.getStartTime()+"");
			}
			
			// The end row shows only when an end time is present, and its visibility is set again
			// on every refresh.
			if (time.getEndTime()!=null){
				try {
					SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
					fieldEnd.setText(time.getEndTime()!=null ? sd.format(time.getEndTime()) : time.getEndTime()+"");						
				} catch (Exception e) {
					fieldEnd.setText(time.getEndTime()+"");
				}
				
				end.setVisible(true);
				fieldEnd.setVisible(true);
			}else{
				end.setVisible(false);
				fieldEnd.setVisible(false);
			}
			
			// The duration value goes through the same date-and-time pattern as start and end
			// before the unit suffix is added.
			if (time.getDtaDiffTimeStamp() != null) {
				try {
					SimpleDateFormat sd = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
					fieldDiff.setText(time.getDtaDiffTimeStamp()!=null ? sd.format(time.getDtaDiffTimeStamp()) : time.getDtaDiffTimeStamp() +"");
				} catch (Exception e) {
					fieldDiff.setText(time.getDtaDiffTimeStamp() +"");
				}
				
				// This runs after either branch of the try, so the minutes suffix follows both the
				// formatted text and the fallback text.
				fieldDiff.setText(fieldDiff.getText() + " " + Messages.getString("request.dettaglio.diff.minutes"));
				diff.setVisible(true);
				fieldDiff.setVisible(true);
			} else {
				diff.setVisible(false);
				fieldDiff.setVisible(false);
			}
		} else {
			start.setVisible(false);
			fieldStart.setVisible(false);
			end.setVisible(false);
			fieldEnd.setVisible(false);
			diff.setVisible(false);
			fieldDiff.setVisible(false);
		}
	
		// removeAll is needed because every refresh adds new grids to this group. Without it,
		// content from earlier refreshes would pile up.
		if (time.getHashParam()!=null){
			parameterGroup.removeAll();
			parameterGroup.setVisible(true);
			// The parameter list is read from key 101 of the hash.
			BeanList<RMParamBean> setParamInRequest = time.getHashParam().get(Integer.valueOf(101));
			
			// The message shows when the list is null or empty, or when the state matches the
			// in-progress or error value. A non-empty list with an in-progress state therefore
			// shows the message above the table.
			if (setParamInRequest == null || setParamInRequest.isEmpty()
			|| time.getState().equals(Status.IN_PROGRESS.getValue()) || time.getState().equals(Status.ERROR.getValue())){
				
				Grid center = new Grid(1);
				center.setWidth(new Extent(300));
				Label message = new Label();
				message.setStyleName("display-label-bold " + " heading-label");
				// Error state gets red error text; every other case, including a completed load
				// with no parameters, gets orange progressing text.
				if (time.getState().equals(Status.ERROR.getValue())){
					message.addStyleName(Styles.COLOR_RED_STR);
					message.setText(Messages.getString("bulkLoad.details.error"));
				}else{
					message.addStyleName(Styles.COLOR_ORANGE_STR);
					message.setText(Messages.getString("bulkLoad.details.progressing"));
				}
				center.add(message);
				parameterGroup.add(center);
			}
			
			// This check is independent of the message block, so the table appears whenever the
			// list has entries, whatever the state.
			if (setParamInRequest!=null && !setParamInRequest.isEmpty()){
				// Values are looked up by name below. A name absent from the list gives null,
				// which is passed to the field as its text.
				HashMap<String,String> setParam = conv2Map(setParamInRequest);
				// Unlike the detail grid, this override widens only caption labels, to 200 px, and
				// leaves text fields at their default width.
				Grid newGridParameters = new Grid(3){
					@Override
					public void add(Component component) {
						super.add(component);
						//Se è una label del titolo assegno la dimensione massima
						if (component instanceof Label && "display-label-bold credits-list".equals(((Label) component).getStyleName())){
							component.setWidth(200, Sizeable.Unit.PIXELS);
						}
					}
				};
				
				
				newGridParameters.setStyleName("Default.LayoutGrid");
				
				newGridParameters.setWidth(new Extent(500));
				// Fixes the caption column to 200 px to match the width the add override gives
				// caption labels.
				newGridParameters.setColumnWidth(0, new Extent(200,Extent.PX));
				
				// A blank top-left cell puts the two headings over the uploaded and discarded
				// columns. Row one is blank, uploaded, discarded; row two is caption 1, field1U,
				// field1D.
				newGridParameters.add(new Label(""));
				
				Label uploaded = new Label (Messages.getString("bulkLoad.details.grid.BUL_000_HEAD"));
				uploaded.setStyleName("display-label-bold " + " heading-label");
				Label discarded = new Label (Messages.getString("bulkLoad.details.grid.BUL_050_HEAD_DIS"));
				discarded.setStyleName("display-label-bold " + " heading-label");

				newGridParameters.add(uploaded);
				newGridParameters.add(discarded);
				
				// Each of the six rows repeats one pattern: caption, then the uploaded count under
				// a name, then the discarded count under the matching name ending in _DIS. The
				// fields are set read-only.
				Label label1 = new Label (Messages.getString("bulkLoad.details.grid.BUL_200_OUS_ROW"));
				label1.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label1);
				
				TextField field1U = new TextField();
				field1U.setStyleName("credits-list");
				field1U.setText(setParam.get("BUL_200_OUS_ROW"));
				field1U.setEditable(false);;
				newGridParameters.add(field1U);
				
				TextField field1D = new TextField();
				field1D.setStyleName("credits-list");
				field1D.setText(setParam.get("BUL_250_OUS_ROW_DIS"));
				field1D.setEditable(false);;
				newGridParameters.add(field1D);
				
				Label label2 = new Label (Messages.getString("bulkLoad.details.grid.BUL_300_USR_ROW"));
				label2.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label2);
				
				TextField field2U = new TextField();
				field2U.setStyleName("credits-list");
				field2U.setText(setParam.get("BUL_300_USR_ROW"));
				field2U.setEditable(false);;
				newGridParameters.add(field2U);
					
				TextField field2D = new TextField();
				field2D.setStyleName("credits-list");
				field2D.setText(setParam.get("BUL_350_USR_ROW_DIS"));
				field2D.setEditable(false);;
				newGridParameters.add(field2D);
					
				Label label3 = new Label (Messages.getString("bulkLoad.details.grid.BUL_400_APP_ROW"));
				label3.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label3);
				
				TextField field3U = new TextField();
				field3U.setStyleName("credits-list");
				field3U.setText(setParam.get("BUL_400_APP_ROW"));
				field3U.setEditable(false);;
				newGridParameters.add(field3U);
					
				TextField field3D = new TextField();
				field3D.setStyleName("credits-list");
				field3D.setText(setParam.get("BUL_450_APP_ROW_DIS"));
				field3D.setEditable(false);;
				newGridParameters.add(field3D);
					
				Label label4 = new Label (Messages.getString("bulkLoad.details.grid.BUL_500_ENT_ROW"));
				label4.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label4);
								
				TextField field4U = new TextField();
				field4U.setStyleName("credits-list");
				field4U.setText(setParam.get("BUL_500_ENT_ROW"));
				field4U.setEditable(false);;
				newGridParameters.add(field4U);
							
				TextField field4D = new TextField();
				field4D.setStyleName("credits-list");
				field4D.setText(setParam.get("BUL_550_ENT_ROW_DIS"));
				field4D.setEditable(false);;
				newGridParameters.add(field4D);
				
				Label label5 = new Label (Messages.getString("bulkLoad.details.grid.BUL_600_EHI_ROW"));
				label5.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label5);
								
				TextField field5U = new TextField();
				field5U.setStyleName("credits-list");
				field5U.setText(setParam.get("BUL_600_EHI_ROW"));
				field5U.setEditable(false);;
				newGridParameters.add(field5U);
							
				TextField field5D = new TextField();
				field5D.setStyleName("credits-list");
				field5D.setText(setParam.get("BUL_650_EHI_ROW_DIS"));
				field5D.setEditable(false);;
				newGridParameters.add(field5D);
				
				Label label6 = new Label (Messages.getString("bulkLoad.details.grid.BUL_700_ASS_ROW"));
				label6.setStyleName("display-label-bold credits-list");
				newGridParameters.add(label6);
								
				TextField field6U = new TextField();
				field6U.setStyleName("credits-list");
				field6U.setText(setParam.get("BUL_700_ASS_ROW"));
				field6U.setEditable(false);;
				newGridParameters.add(field6U);
							
				TextField field6D = new TextField();
				field6D.setStyleName("credits-list");
				field6D.setText(setParam.get("BUL_750_ASS_ROW_DIS"));
				field6D.setEditable(false);;
				newGridParameters.add(field6D);
				
				parameterGroup.add(newGridParameters);
			}
		}else{
			// The previous contents are not removed here, only hidden; the next refresh that has a
			// hash clears them.
			parameterGroup.setVisible(false);
		}
	}

	/**
	 * Builds the map in list order, so a repeated parameter name keeps the value of its last
	 * occurrence. An empty list gives an empty map.
	 */
	private HashMap<String, String> conv2Map(BeanList<RMParamBean> paramList) {
		HashMap<String, String> toReturn = new HashMap<String, String>();
		
		for (RMParamBean current: paramList){
			toReturn.put(current.getName(), current.getValue());
		}
		return toReturn;
	}

	/**
	 * refresh del dettaglio
	 */
	public void refresh() {
		// With no record held, refresh falls back to clear instead of calling viewDettagli, which
		// dereferences time throughout.
		if (time != null) {
			viewDettagli();
		} else {
			clear();
		}
	}

	/**
	 * inizializzazione del bean del dettaglio
	 */
	public void init(AbstractBean bean) {
		// A bean of any other type throws ClassCastException here. A null bean is accepted and
		// ends in clear through refresh.
		this.time = (BulkLoadBean) bean;
		refresh();
	}

	/**
	 * pulizia dettaglio
	 */
	public void clear() {
		// Only the date, type and status texts are reset. The start, end and duration values keep
		// their old text but are hidden, and the parameter group is hidden without being emptied.
		fieldDate.setText("");
		fieldType.setText("");
		fieldStatus.setText("");
		start.setVisible(false);
		fieldStart.setVisible(false);
		end.setVisible(false);
		fieldEnd.setVisible(false);
		diff.setVisible(false);
		fieldDiff.setVisible(false);
		parameterGroup.setVisible(false);
	}

}
