/*
 * Loads and caches connector data used by the console: event marker choices, driver property
 * forms, the connector's profile and the channels its driver supports. Every getter returns its
 * cached field once filled and queries the model classes only on a miss. clear empties the marker
 * list and the property map and drops the bean given to init, but leaves the cached profile and
 * channel list in place. Because cached results are returned without looking at the bean argument,
 * a helper serves one connector until clear is called.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.utility;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdMarker;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ConnectorDataHelper {
	
	/**
	 * Once computed, this list always begins with an empty entry, so it is never empty and stays
	 * cached until clear.
	 */
	private List<String> eventMarkers;
	private Map<Integer, BeanList<DriverPropertyBean>> driverPropertyForm;
	private ClassNameBean connectorProfile;
	private List<ChannelMode> listSupportedChannels;
	private ConnectorBean connectorBean;
	
	public ConnectorDataHelper() {
	}
	
	public void init(ConnectorBean connectorBean) {
		this.connectorBean = connectorBean;
	}
	
	/**
	 * listSupportedChannels and connectorProfile are not reset here, so they survive a clear.
	 */
	public void clear() {
		if (eventMarkers != null) {
			eventMarkers.clear();
		}
		if (driverPropertyForm != null) {
			driverPropertyForm.clear();
		}
		this.connectorBean = null;
	}
	
	
	/**
	 * On the first call it finds the destination driver, keeps password configs that match its
	 * profile reference, and collects markers that no driver holds and whose config was kept.
	 * Example: drivers hold "M1" (the destination) and "M2", and markers are M1, M2 and M3 with a
	 * kept config; the result is ["", "M1", "M3"]. The destination id is unboxed, so a null id
	 * throws.
	 */
	public List<String> getEventMarkers(ConnectorBean connectorBean) throws ExceptionConsole {
		if (eventMarkers != null && !eventMarkers.isEmpty()) {
			return eventMarkers;
		}
		Long driverDestination_id = connectorBean.getDriverDestination_id();
		BeanList<DriverBean> driverMarkers = getDriverMarkers();
		Map<String,DriverBean> mapDriverMarkers = new Hashtable<String, DriverBean>();
		String profileRef = null;
		String targetValue = null;
		for (DriverBean driverBean : driverMarkers) {
			if (driverBean.getId() == driverDestination_id.longValue()) {
				if (driverBean.getClassNameRef_profileRef()!=null) {
					profileRef = driverBean.getClassNameRef_profileRef();
				}
				targetValue = driverBean.getValue();
			}
			String value = driverBean.getValue();
			if (value == null || value.isEmpty()) {
				continue;
			}
			mapDriverMarkers.put(value, driverBean);
		}
		
		ModPwdCfg modPwdCfg = new ModPwdCfg();
		Paging p = new Paging();
		// Raising the page size loads every config in one page instead of a partial page.
		p.setPageSize(Integer.MAX_VALUE);
		BeanList<PwdCfgBean> pwdCfgList = modPwdCfg.find(null, p);
		
		HashSet<Long> idPwdCfgList = new HashSet<Long>();
		for (PwdCfgBean pwdCfgBean : pwdCfgList) {
			// Configs without attr1 are always kept; when profileRef is null, equalsIgnoreCase
			// returns false, so only configs without attr1 remain.
			if (pwdCfgBean.getAttr1()!=null && !pwdCfgBean.getAttr1().equalsIgnoreCase(profileRef)) {
				continue;
			}
			idPwdCfgList.add(pwdCfgBean.getId());
		}
		
		MdMarker mdMarker = new MdMarker();
		Paging paging = new Paging();
		paging.setPageSize(Integer.MAX_VALUE);
		BeanList<TargetBean> lista = mdMarker.find(null, paging);
		ArrayList<String> listMarkers = new ArrayList<String>();
		// The empty first entry offers a blank choice ahead of the real markers.
		listMarkers.add("");
		if (targetValue != null)
			listMarkers.add(targetValue);
		for (int i=0; i<lista.size();i++) {
			TargetBean tB = lista.get(i);
			String value = tB.getValue();
			// The comparison ignores case, so "ideas" is skipped as well.
			if (value != null && value.equalsIgnoreCase("IDEAS")) {
				continue;
			}
			// Values already held by a driver are skipped. This includes the destination driver's
			// own value added above, so it appears only once. A null marker value matches no
			// driver.
			DriverBean driverBean = value != null ? mapDriverMarkers.get(value) : null;
			if (driverBean != null) {
				continue;
			}
			if (!idPwdCfgList.contains(tB.getPwdcfg_id())) { // <----- marker association (profile correctly associated)
				continue;
			}
			listMarkers.add(value); 
		}
		eventMarkers = listMarkers;
		return eventMarkers;
	}
	
	/**
	 * The cache is used only when non-empty, so an empty result from DriverPropertiesHelper is
	 * recomputed on every call.
	 */
	public Map<Integer, BeanList<DriverPropertyBean>> getDriverProperties(DriverBean driverBean) throws ExceptionConsole {
		if (driverPropertyForm != null && !driverPropertyForm.isEmpty()) {
			return driverPropertyForm;
		}
		DriverPropertiesHelper helper = new DriverPropertiesHelper();
		driverPropertyForm = helper.getDriverProperties(driverBean);
		return driverPropertyForm;
	}
	
	public ClassNameBean getConnectorProfile() throws ExceptionConsole {
		if (connectorProfile != null) {
			return connectorProfile;
		}
		// Uses the bean stored by init; after clear this bean is null.
		return getConnectorProfile(connectorBean);
	}
	
	public ClassNameBean getConnectorProfile(final ConnectorBean connectorBean) throws ExceptionConsole {
		if (connectorProfile != null) {
			return connectorProfile;
		}
		MdClassName mdClassName = new MdClassName();
		ClassNameBean profileBean = new ClassNameBean();
		Long profileID = connectorBean.getDriverDestination_classNameRef();
		// A connector with no class name reference has no profile, so null is returned before any
		// query runs.
		if (profileID == null) {
			return null;
		}
		profileBean.setId(profileID);
		BeanList<ClassNameBean> bl = mdClassName.find(profileBean, null);
		// Looks up by id, so only the first matching record is returned.
		return bl.get(0);
	}
	
	
	public List<ChannelMode> getDriverSupportedChannels(ConnectorBean connectorBean) throws ExceptionConsole{
        
		// Unlike the marker list and property map, the cache here is checked against null, so even
		// an empty channel list is cached after the first call.
		if (listSupportedChannels == null) {
			
	        MdDriver mdDriver = new MdDriver(false);
	        DriverBean driverBean = new DriverBean();
	        driverBean.setId(connectorBean.getDriverDestination_id());
			listSupportedChannels = mdDriver.getDriverSupportedChannels(driverBean);
		}
		return listSupportedChannels;
	}
	
	/**
	 * Retrieve all driver markers, keyed by their value
	 * @return map of driver markers by value
	 * @throws ExceptionConsole 
	 */
	@SuppressWarnings("unused")
	private Map<String, DriverBean> getAllDriverMarker() throws ExceptionConsole{
		Map<String,DriverBean> mapMarkers = new Hashtable<String, DriverBean>();

		MdDriver mdDriver = new MdDriver(true);
		BeanList<DriverBean> listBean = mdDriver.find(null, new Paging());
		for(DriverBean bean: listBean){
			String val = bean.getValue();
			if(val!=null)
				mapMarkers.put(val, bean);
		}
		return mapMarkers;
	}
	
	/**
	 * Uses a default Paging without raising the page size, unlike the config and marker queries in
	 * getEventMarkers.
	 */
	private BeanList<DriverBean> getDriverMarkers() throws ExceptionConsole{
		MdDriver mdDriver = new MdDriver(true);
		BeanList<DriverBean> listBean = mdDriver.find(null, new Paging());
		return listBean;
	}
}
