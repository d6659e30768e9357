/*
 * Base class for dashboard models, in which subclasses supply find and getAllDashboards for a
 * given application. getData stores the console, then fills each visibility of the dashboard bean
 * with the id list a report-wizard model computes, calls the subclass find, caches the DataList
 * and converts it to JSON. The JSON has the shape {data:[{id, rows, fields}]}, with one field
 * entry per column and one row object per dataset. consoleObj and dataList are instance state
 * overwritten by every getData call. getClientInfo takes the realm from the application-wide
 * console rather than the stored one.
 */
package com.ibm.igi.norterix.desk.console.model;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.bean.webdashboard.WebDashboardBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.ClientInfo;
import com.jaldefen.pm.entity.DashColumn;
import com.jaldefen.pm.entity.DashDataType;
import com.jaldefen.pm.entity.DataList;
import com.jaldefen.pm.entity.Dataset;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.model.GenericTreeTableModel;
import com.ibm.igi.norterix.reportwizard.utility.ModelFactory;
import com.ibm.igi.toolkit.web.component.dashboard.view.JSONUtils;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract public class DashboardModel extends MainModel {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * Returns the console from the most recent getData call, or null before the first call.
	 */
	protected Console getConsoleObj() {
		return consoleObj;
	}


	public abstract DataList find(AbstractBean bean, Console consoleObj)
			throws BackendException;

	public abstract List<WebDashboardBean> getAllDashboards(String role, Console consoleObj)
			throws BackendException;

	/**
	 * One factory per model instance, which getModel uses to build report-wizard models by entity
	 * name.
	 */
	private final ModelFactory modelFactory = new ModelFactory();

	/**
	 * Holds the last list fetched by getData, and is null when find failed.
	 */
	private DataList dataList;

	/**
	 * Pairs a dashboard bean with its JSON data; being a non-static inner class, it needs an
	 * enclosing DashboardModel instance.
	 */
	public class Dashboard {
		public WebDashboardBean bean;
		public JSONObject data;

		public Dashboard() {
		}

		public Dashboard(WebDashboardBean bean, JSONObject data) {
			this.bean = bean;
			this.data = data;
		}
	}

	private Console consoleObj;	

	/**
	 * Visibilities are filled before find, so the bean sent to the service already carries the
	 * selected ids.
	 */
	public JSONObject getData(WebDashboardBean bean, EntitlementBean reportRole, Console consoleObj)
			throws BackendException {

		this.consoleObj = consoleObj;
		setVisibilities(bean, reportRole);
		DataList list = find(bean, consoleObj);
		setDataList(list);

		return convertToJSON(list, bean);
	}

	/**
	 * A null list gives null, which is what the subclass find methods return on failure.
	 */
	public static JSONObject convertToJSON(DataList list, WebDashboardBean bean) {
		if (list == null)
			return null;

		JSONObject result = new JSONObject();

		JSONArray data = new JSONArray();

		result.put("data", data);

		JSONArray fields = new JSONArray();
		for (DashColumn column : list.getColumns()) {
			JSONObject item = new JSONObject();
			item.put("id", column.getName());
			item.put("label", column.getTitle());
			item.put("type", JSONUtils.getJSONType(column.getDataType()));
			item.put("axis", column.getAxis().getCode());
			fields.add(item);
		}

		JSONArray rows = new JSONArray();


		for (Dataset dataset : list) {
			JSONObject item = new JSONObject();
			int i = 0;			
			
			for (DashColumn column : list.getColumns()) {
				Object value = null;
				// The value index advances only while the dataset has values, e.g. 3 columns with
				// 2 values leave the third column null.
				if (dataset.getValues().size() > i) {
					value = dataset.getValues().get(i++);
					// Timestamp values are read as strings of epoch milliseconds and rewritten
					// with the date-and-time-with-seconds pattern.
					if(column.getDataType().equals(DashDataType.TIMESTAMP) && value != null) {
						Timestamp stamp = new Timestamp(Long.parseLong((String)value));
						Date date = new Date(stamp.getTime());						
						SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
						value = sdf.format(date);
					}
				}
				// Non-null values are stored as their toString text, and null stays null.
				item.put(column.getName(), value != null?value.toString():value);
			}

			rows.add(item);
		}

		JSONObject obj = new JSONObject();
		obj.put("id", bean.getName());
		obj.put("rows", rows);
		obj.put("fields", fields);

		data.add(obj);

		return result;
	}



	/**
	 * The realm comes from Console.getApp(), not from the console passed to getData.
	 */
	public ClientInfo getClientInfo(){
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setRealm(Console.getApp().getAuth().getWorkingRealm());
		return clientInfo;	
	}


	/**
	 * The factory result is cast to GenericModel, and a null visibility type falls back to the
	 * SELECT_FROM_ALL code.
	 */
	private IModel getModel(WebVisibilityBean vB, EntitlementBean roleName) throws Exception {
		Object objModel = modelFactory.getModel(vB.getEntity_name());
		SecurityContext ctx = Console.getApp().getAuth().getSecCtx();
		GenericModel model = (GenericModel) objModel;
		model.setSecurityCtx(ctx);

		model.setType(vB.getVisType() != null ? vB.getVisType().intValue() : ScopeType.SELECT_FROM_ALL.getCode());
		model.setRoleName(roleName);

		// For admin contexts, VISIBILITY and SELECT_FROM_VISIBILITY are rewritten to
		// SELECT_FROM_ALL on both the visibility bean and the model, so the bean later sent by
		// find carries the new type too.
		if (ctx.isAdmin() && vB.getVisType() != null && (vB.getVisType().intValue() == ScopeType.SELECT_FROM_VISIBILITY.getCode() || vB.getVisType().intValue() == ScopeType.VISIBILITY.getCode())) {
			logger.info("Admin Context. Warning!! The report visibility type is not operable for Admin context: " + vB.getVisType() + " = " + ScopeType.get(vB.getVisType()));
			logger.info("It will be replaced to "+ ScopeType.SELECT_FROM_ALL + " scope");
			vB.setVisType(ScopeType.SELECT_FROM_ALL.getCode());
			model.setType(vB.getVisType());
		}

		return model;
	}

	private void setVisibilities(WebDashboardBean bean, EntitlementBean reportRole) {
		BeanList<WebVisibilityBean> visibilityList = bean.getVisibilities();
		for (WebVisibilityBean vB : visibilityList) {
			try {
				ScopeType sc = ScopeType.get(vB.getVisType());

				// ALL scopes are skipped and keep whatever selected data they already had.
				if(sc == ScopeType.ALL) continue;

				IModel mod = getModel(vB, reportRole);
				ArrayList<AttributesBean> idList = null;
				if(mod instanceof GenericModel)
				{
					idList = ((GenericModel)mod).getAllIdVisibilities();
				}

				// If a model is both kinds, this second assignment wins.
				if(mod instanceof GenericTreeTableModel)
				{
					idList = ((GenericTreeTableModel)mod).getAllIdVisibilities();
				}

				vB.setSelectedData(idList);
			}catch (Exception e) {
				logger.error("Error during setting visibilities", e);
			}		
		}
	}

	public DataList getDataList() {
		return dataList;
	}

	public void setDataList(DataList dataList) {
		this.dataList = dataList;
	}
	
	/**
	 * Polls while the console has no auth object, sleeping 25 ms per pass and returning as soon as
	 * auth appears. The counter rises once per normal pass, so there are at most 10 sleeps, about
	 * 250 ms.
	 */
	protected void addSleep(Console consoleObj)
	{
		int i = 0;
		while(consoleObj.getAuth() == null && i < 10)
		{
			System.out.println("ReportBasedDashboardModel.find() Delay added");
			try {
			    Thread.sleep(25);
			} catch (Throwable e) {
				e.printStackTrace();
				i++;
			}

			if(i > 10)
				break;
			i++;
		}		
	}
}
