/*
 * Shows, for one environment or a pair, the state and start time of the latest user and
 * entitlement analyses. initEnv and initEnvComparison clear the shared column, prepare the
 * MdEnvCompareMacro model and fetch a map from each environment to its requests. They then add one
 * group per environment through createGridInfo, and the group for the environment passed first is
 * styled blue. refresh and init replace the content with an empty column, so one of the two init
 * methods must run again to show data.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvCompareMacro;
import com.ibm.igi.jaldefen.rpd.web.resource.RPDStyles;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tabella dettagliata della comparazione
 */
public class EnvComparisonInfoPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	/**
	 * Point to the time labels of the grid built most recently; createGridInfo reassigns them on
	 * each call, so after a comparison they belong to the second group.
	 */
	private Label lblUserAnalisysInfo;
	private Label lblEntitlementAnalisysInfo;
	/**
	 * Shared container that the init methods empty and createGridInfo appends to; initComponent
	 * replaces it.
	 */
	private Column col;

	private MdEnvCompareMacro mdEnvComp;

	public EnvComparisonInfoPane(IModel model) {
		super();
		// The cast requires the model to be an MdEnvCompareMacro, or construction throws
		// ClassCastException.
		mdEnvComp = (MdEnvCompareMacro) model;
		setBottonRow(null, 0,false);
		setMainScreen(initComponent());

	}

	private Component initComponent() {

		ContentPane comp = new ContentPane();
		comp.setStyleName("content-box");  //$NON-NLS-1$

		col = new Column();
		comp.add(col);

		return comp;
	}

	public void initEnv(EnvironmentBean envBean) {

		// Emptying the column first stops repeated calls from stacking groups left from earlier
		// environments.
		col.removeAll();
	

		mdEnvComp.init(envBean);
		HashMap<EnvironmentBean, BeanList<RequestBean>> map;
		try {
			// Null is passed as the compare environment, so only one entry is expected. On failure
			// the exception dialog is shown and the column stays empty.
			map = mdEnvComp.checkCompareAnalisys(envBean, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		if (map == null)
			return;

		Iterator<EnvironmentBean> envIter = map.keySet().iterator();
		EnvironmentBean envFirst = envIter.next();
		BeanList<RequestBean> requestEnv = map.get(envFirst);

		// The name check sets isDefault, so the group is blue only when the returned key is the
		// requested environment.
		if (envFirst.getName().equals(envBean.getName())) {
			createGridInfo(envFirst.getName(), requestEnv, true);

		} else {
			createGridInfo(envFirst.getName(), requestEnv, false);

		}

	}

	public void initEnvComparison(EnvironmentBean envBean,
			EnvironmentBean envCompareBean) {

		col.removeAll();
	

		mdEnvComp.init(envBean);
		mdEnvComp.initCompareWith(envCompareBean);

		HashMap<EnvironmentBean, BeanList<RequestBean>> map;
		try {
			map = mdEnvComp.checkCompareAnalisys(envBean, envCompareBean);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return;
		}
		// HashMap keys come back in no set order, so the first key may be either environment.
		Iterator<EnvironmentBean> envIter = map.keySet().iterator();
		EnvironmentBean envFirst = envIter.next();
		BeanList<RequestBean> requestEnv = map.get(envFirst);
		EnvironmentBean envSecond = envIter.next();
		BeanList<RequestBean> requestEnvComp = map.get(envSecond);

		// Comparing names restores the order: the environment passed as envBean goes first and
		// blue, and the compare environment goes second. Example: with keys returned as B then A
		// for envBean A, the else branch builds A's group first as default and B's after it.
		if (envFirst.getName().equals(envBean.getName())) {
			createGridInfo(envFirst.getName(), requestEnv, true);
			createGridInfo(envSecond.getName(), requestEnvComp, false);

		} else {
			createGridInfo(envSecond.getName(), requestEnvComp, true);
			createGridInfo(envFirst.getName(), requestEnv, false);
		}

 

	}

	private void createGridInfo(String envName, BeanList<RequestBean> request,
			boolean isDefault) {

		// Three columns sized 5, 30 and 55 take, in add order, a state icon label, a caption and a
		// time label, so the six labels form a user row followed by an entitlement row.
		Grid grid = new Grid(3);

		grid.setSizeFull();
		grid.setColumnWidth(0, new Extent(5));
		grid.setColumnWidth(1, new Extent(30));
		grid.setColumnWidth(2, new Extent(55));

		Label lblUserStato = new Label();
		lblUserStato.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblUserStato);

		Label lblUserAnalisys = new Label(
				Messages.getString("environment.compare.info.user.lastanalisys")); //$NON-NLS-1$
		lblUserAnalisys.setStyleName("display-label-bold");  //$NON-NLS-1$
		grid.add(lblUserAnalisys);

		lblUserAnalisysInfo = new Label();
		lblUserAnalisysInfo.setStyleName("Default.Label.10");
		grid.add(lblUserAnalisysInfo);

		Label lblEntitlementStato = new Label();
		lblEntitlementStato.setStyleName("display-label-bold");  //$NON-NLS-1$
		grid.add(lblEntitlementStato);

		Label lblEntitlemenAnalisys = new Label(
				Messages.getString("environment.compare.info.entitlement.lastanalisys")); //$NON-NLS-1$
		lblEntitlemenAnalisys.setStyleName("display-label-bold");  //$NON-NLS-1$
		grid.add(lblEntitlemenAnalisys);

		lblEntitlementAnalisysInfo = new Label();
		lblEntitlementAnalisysInfo.setStyleName("Default.Label.10"); //$NON-NLS-1$
		grid.add(lblEntitlementAnalisysInfo);

		 
		Group groupEnv = new Group();
		groupEnv.setTitle(envName);
		groupEnv.add(grid);
		groupEnv.setStyleName("DefaultGroup");  //$NON-NLS-1$
		if (isDefault)
			groupEnv.addStyleName(RPDStyles.COLOR_BLUE_STR);

		// A one-cell grid at 60 percent width holds the group, limiting each group to that share
		// of the column.
		Grid wrap = new Grid(1);
		wrap.setWidth(new Extent(60, Extent.PERCENT));
		wrap.add(groupEnv);
		col.add(wrap);

 
		String lastAnalisys = ""; //$NON-NLS-1$

		// Requests are read in list order, and later matches overwrite earlier ones. Example:
		// operation 1 in state 2 followed by operation 104 in another state first gives the user
		// row the default icon, then sets both rows to the delete icon. A request with a null
		// start time changes the icon but leaves the previous time text. Other operations are
		// skipped.
		for (RequestBean req : request) {

			// operazione 2: analisi entitlement; stato 2: esito positivo
			if (req.getOperation().longValue() == 2L) {
				if (req.getState().longValue() == 2L)
					lblEntitlementStato.setIcon(Styles.IMG_DEFAULT);
				else
					lblEntitlementStato.setIcon(Styles.IMG_DELETE);

				lastAnalisys = ""; //$NON-NLS-1$
				Date lastDate = req.getStartTime();
				if (lastDate != null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");  //$NON-NLS-1$
					lastAnalisys = sdf.format(lastDate);
					lblEntitlementAnalisysInfo.setText(lastAnalisys);
				}
			} else {
				// operazione 1: analisi utenti
				if (req.getOperation().longValue() == 1L) {
					if (req.getState().longValue() == 2L)
						lblUserStato.setIcon(Styles.IMG_DEFAULT);
					else
						lblUserStato.setIcon(Styles.IMG_DELETE);

					lastAnalisys = ""; //$NON-NLS-1$
					Date lastDate = req.getStartTime();
					if (lastDate != null) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd/MM/yyyy HH:mm:ss");  //$NON-NLS-1$
						lastAnalisys = sdf.format(lastDate);
						lblUserAnalisysInfo.setText(lastAnalisys);
					}

				} else {
					// operazione 104: analisi di utenti ed entitlement
					if (req.getOperation().longValue() == 104L) {
						if (req.getState().longValue() == 2L) {
							lblEntitlementStato.setIcon(Styles.IMG_DEFAULT);
							lblUserStato.setIcon(Styles.IMG_DEFAULT);
						} else {
							lblEntitlementStato.setIcon(Styles.IMG_DELETE);
							lblUserStato.setIcon(Styles.IMG_DELETE);
						}

						lastAnalisys = ""; //$NON-NLS-1$
						Date lastDate = req.getStartTime();
						if (lastDate != null) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd/MM/yyyy HH:mm:ss");  //$NON-NLS-1$
							lastAnalisys = sdf.format(lastDate);
							lblEntitlementAnalisysInfo.setText(lastAnalisys);
							lblUserAnalisysInfo.setText(lastAnalisys);
						}

					}
				}

			}
		}
	}

	@Override
	public void refresh() {
		setMainScreen(initComponent());
	}

	@Override
	public void init(AbstractBean ab) {
		setMainScreen(initComponent());
	}

	@Override
	public void clear() {
		
	}

}
