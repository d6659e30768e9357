/*
 * Shows the stored details of the last flag reset, or a "none" notice, and starts a new reset.
 * initBL stores the parameter list, and refresh chooses between the details view and the empty
 * view. Both views rebuild the same shared column. The execute button counts roles through the
 * model and stores the count in result. A positive count asks for confirmation with the operation
 * name "dettaglioReport_Execute". startUpload then uses the stored count to write new parameters,
 * reset the flags and notify ctrl.
 */
package com.ibm.igi.norterix.rm.console.component.resetflags;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.MdDefaultParameter;
import com.ibm.igi.norterix.rm.console.model.MdResetFlags;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Date;
import java.util.HashMap;

public class ResetFlagsDetail extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n" 
			+ "5725-T18" + "\n"
			+ "(C)Copyright Example Vendor 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor" + "\n\n";
	
	private static final long serialVersionUID = -7255986762048341076L;

	/**
	 * Single container shared by both views. Each view empties it before adding content.
	 */
	private Column col;
	/**
	 * Set only by initBL. Null or empty selects the "none" view.
	 */
	private BeanList<RMParamBean> parameters;
	private MdResetFlags model;
	private Ctrl ctrl;
	/**
	 * Count from the last "salva" action. It stays null until that action has run.
	 */
	private Long result;

	public ResetFlagsDetail(Ctrl ctrl, MdResetFlags mdResetFlags) {

		this.model = mdResetFlags;
		this.ctrl = ctrl;
		gestioneBottoni();
		setBottonRow(mainActionProcessor, 0, false);

		// Starts empty. Content appears only when refresh runs.
		setMainScreen(createDettagliPane());
	}

	private void gestioneBottoni() {

		// bottone Elabora
		final Button buttonExecute = new Button();
		buttonExecute.setText(Messages.getString("report.button.elabora"));
		buttonExecute.setActionCommand("salva");
		buttonExecute.addActionListener(mainActionProcessor);
		buttonExecute.setToolTipText(Messages.getString("report.button.elabora"));
		addButton(buttonExecute, true);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -6713490007607629607L;

		public void actionPerformed(ActionEvent evt) {

			String command = evt.getActionCommand();
			if (command.equals("salva")) {

				try {

					// The count decides the dialog. Zero shows an info message, a positive value
					// such as 12 asks for confirmation with "12" in the text, and a negative value
					// shows an error. A null count fails on unboxing and ends in the catch.
					result =	model.rolesReportCount();
					
					if (result == 0) {
						Util.showMessageDialog(Messages.getString("report.noroles"));						
					}
					else if (result > 0) {
						
						String msg = Messages.getFormattedString("report.confirm"
								, new Object[] {result});
						
						Util.showConfirmMessage(Messages.getString("report.confirm.titolo"), msg, "dettaglioReport_Execute", ctrl);
					}
					else {
						Util.showExceptionDialog(new Exception(Messages.getString("report.error.execute")));
					}

				} catch (Exception e) {
					
					Util.showExceptionDialog(e);

					return;
				}
			}

			// Rebuilds the view from the current parameters.
			if (command.equals("annulla")) {
				refresh();
			}
		}
	};

	private Component createDettagliPane() {

		col = new Column();
		col.setWidth(100, Sizeable.Unit.PERCENTAGE);
		col.setHeightUndefined();

		return col;
	}
	
	private void viewDettagli() {

		try {
			
			// Clearing first stops repeated refreshes from stacking copies of the view.
			col.removeAll();

			Grid layoutGrid = new Grid(1);

			layoutGrid.setStyleName("Default.LayoutGrid");

			layoutGrid.setWidth(new Extent(500));

			col.add(layoutGrid);

			Group grigliaIconTime = new Group();
			grigliaIconTime.setStyleName("DefaultGroup");

			grigliaIconTime.setTitle(Messages.getString("request.button.info"));

			layoutGrid.add(grigliaIconTime);

			HashMap<String, String> paramsNameValue = new HashMap<String, String>();

			// If names repeat, the last value wins. Names that are absent give null label text.
			for (RMParamBean current : parameters) {
				paramsNameValue.put(current.getName(), current.getValue());
			}

			Grid reportDetailsGrid = new Grid(2);

			reportDetailsGrid.setStyleName("Default.LayoutGrid");

			Label labelFlag = new Label();
			labelFlag.setStyleName("display-label-bold");
			labelFlag.setText(Messages.getString("report.details.RPT_000_TYPE"));

			Label labelFlagValue = new Label();
			labelFlagValue.setStyleName("Default-Label");
			labelFlagValue.setText(paramsNameValue.get("RPT_000_TYPE"));

			reportDetailsGrid.add(labelFlag);
			reportDetailsGrid.add(labelFlagValue);

			Label label2 = new Label();
			label2.setStyleName("display-label-bold");
			label2.setText(Messages.getString("report.details.RPT_010_DATE"));

			Label label2Value = new Label();
			label2Value.setStyleName("Default-Label");

			SimpleDateFormat dateFormatter = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);

			// Uses the same pattern initParam writes with, so stored dates parse back. Any parse
			// failure, including a missing value, falls back to showing the raw stored string.
			SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			try {
				label2Value.setText(dateFormatter.format(dateParser.parse(paramsNameValue.get("RPT_010_DATE"))));
			}
			catch (Exception e){
				label2Value.setText(paramsNameValue.get("RPT_010_DATE"));
			}

			reportDetailsGrid.add(label2);
			reportDetailsGrid.add(label2Value);

			Label label3 = new Label();
			label3.setStyleName("display-label-bold");
			label3.setText(Messages.getString("report.details.RPT_020_USER"));

			Label label3Value = new Label();
			label3Value.setStyleName("Default-Label");
			label3Value.setText(paramsNameValue.get("RPT_020_USER"));

			reportDetailsGrid.add(label3);
			reportDetailsGrid.add(label3Value);

			Label label4 = new Label();
			label4.setStyleName("display-label-bold");
			label4.setText(Messages.getString("report.details.RPT_030_ROWS"));

			Label label4Value = new Label();
			label4Value.setStyleName("Default-Label");
			label4Value.setText(paramsNameValue.get("RPT_030_ROWS"));

			reportDetailsGrid.add(label4);
			reportDetailsGrid.add(label4Value);

			Label label5 = new Label();
			label5.setStyleName("display-label-bold");
			label5.setText(Messages.getString("report.details.RPT_040_LOAD"));

			Label label5Value = new Label();
			label5Value.setStyleName("Default-Label");
			label5Value.setText(paramsNameValue.get("RPT_040_LOAD"));

			reportDetailsGrid.add(label5);
			reportDetailsGrid.add(label5Value);

			Label label6 = new Label();
			label6.setStyleName("display-label-bold");
			label6.setText(Messages.getString("report.details.RPT_050_DISC"));

			Label label6Value = new Label();
			label6Value.setStyleName("Default-Label");
			label6Value.setText(paramsNameValue.get("RPT_050_DISC"));

			reportDetailsGrid.add(label6);
			reportDetailsGrid.add(label6Value);

			Label label7 = new Label();
			label7.setStyleName("display-label-bold");
			label7.setText(Messages.getString("report.details.RPT_060_STATE"));

			Label label7Value = new Label();
			label7Value.setStyleName("Default-Label");
			// The key is built from the value stored under UPL_060_STATE. For example, state 0
			// gives "request.stati.0".
			label7Value.setText(Messages.getString("request.stati." + paramsNameValue.get("UPL_060_STATE")));

			reportDetailsGrid.add(label7);
			reportDetailsGrid.add(label7Value);

			grigliaIconTime.add(reportDetailsGrid);

		} catch (Exception e) {

			// A failure is only logged, which can leave the column partly built.
			logger.error(e);
		}
	}
	
	/**
	 * Its return value is not used by refresh.
	 */
	private Component viewNoFlags() {

		col.removeAll();

		Group group = new Group();
		group.setStyleName("DefaultGroup");
		group.setTitle(Messages.getString("resetflags.group"));

		Label empty = new Label(Messages.getString("resetflags.none"));
		empty.setStyleName("display-label-bold");
		empty.addStyleName(Styles.COLOR_ORANGE_STR);
		
		group.add(empty);
		
		col.add(group);

		return col;
	}


	public void refresh() {
		if (parameters != null && !parameters.isEmpty()) {
			viewDettagli();
		}
		else {
			viewNoFlags();
		}
	}

	public void init(AbstractBean entityBean) {
		// Inutilizzato
	}

	public void clear() {
		// Inutilizzato
	}

	/**
	 * Uses the count stored by the last "salva" action, so it must run after that action. With no
	 * stored count, intValue throws and the error is logged and shown.
	 */
	public void startUpload() {

		try {

			// Writes the parameters before the reset. If either step throws, the ctrl notification
			// and the success dialog are both skipped.
			initParam(35, 0, result.intValue());
			
			model.resetFlags(result);
			
			ctrl.execute("dettaglioReport_Executed");
			
		} catch (Exception e) {
			
			logger.error(e);

			Util.showExceptionDialog(e);

			return;
		}

		// Reached only when every step above succeeded.
		Util.showOperazioneOKDialog();
	}

	private void initParam(Integer type, Integer state, Integer listaSize) throws Exception {
		
		// Exceptions are rethrown unchanged, so startUpload handles them.
		try {
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			String user = Console.getApp().getAuth().getUserParameter("CODE");

			BeanList<RMParamBean> blUpdate = new BeanList<RMParamBean>();

			// Seven parameters share the given type. LOAD and DISC are written empty, and the
			// state goes under UPL_060_STATE, which viewDettagli reads back.
			blUpdate.add(prepareParam(type, "RPT_000_TYPE", Messages.getString("default.type.35")));

			blUpdate.add(prepareParam(type, "RPT_010_DATE", sdf.format(new Date())));

			blUpdate.add(prepareParam(type, "RPT_020_USER", user));

			// A null count is written as "0".
			blUpdate.add(prepareParam(type, "RPT_030_ROWS", String.valueOf(listaSize == null ? 0 : listaSize)));

			blUpdate.add(prepareParam(type, "RPT_040_LOAD", ""));

			blUpdate.add(prepareParam(type, "RPT_050_DISC", ""));
			
			blUpdate.add(prepareParam(type, "UPL_060_STATE", String.valueOf(state)));
			
			MdDefaultParameter mdp = new MdDefaultParameter();
			
			mdp.modifyBL(blUpdate);
			
		} catch (Exception ex) {
			
			throw ex;
		}
	}

	private RMParamBean prepareParam(Integer type, String name, String value) {
		
		RMParamBean param = new RMParamBean();
		
		param.setType(type);
		param.setName(name);
		param.setValue(value);
		
		return param;
	}

	public void initBL(BeanList<RMParamBean> parameters) {

		// Storing the list redraws the view at once, so no separate refresh call is needed.
		this.parameters = parameters;
		
		refresh();

	}

	/**
	 * Puts the button row above the content.
	 */
	public boolean isPlaceButtonsOnTop() {
		return true;
	}

}
