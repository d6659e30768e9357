package com.ibm.igi.norterix.ideasconnector.console.component.utility;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Hashtable;
import java.util.Map;

/**
 * Groups a driver's property definitions into lists keyed by tab index, with internal properties
 * kept under INTERNAL_PROP_KEY.
 */
public class DriverPropertiesHelper {

	public static final int INTERNAL_PROP_KEY = 9999;

	public Map<Integer, BeanList<DriverPropertyBean>> getDriverProperties(DriverBean driverBean) throws ExceptionConsole {
		MdDriverProperty mdDriverProperty = new MdDriverProperty();
		MdClassName mdClassName = new MdClassName();		
		Hashtable<Integer, BeanList<DriverPropertyBean>> map = new Hashtable<Integer, BeanList<DriverPropertyBean>>();

		// 1) retrieve list of all properties of the driver
		BeanList<DriverPropertyBean> defaultKeys = mdDriverProperty.getDriverProperties(driverBean);
		// No definitions gives an empty map, never null.
		if ((defaultKeys == null) || (defaultKeys.isEmpty())) {
			return new Hashtable<Integer, BeanList<DriverPropertyBean>>(0);
		}

		// 2) if the driver is saved => populate the tab structures too
		// check if driver is saved in db with the same class name reference
		if (!checkDBDriver(driverBean)) {
			// Not saved, or saved under another class name reference: every definition goes under
			// key 0, with no tab split and no saved values.
			Integer key = new Integer(0);
			map.put(key, defaultKeys);
		} else {
			// 2.1) retrieve saved properties of the driver
			BeanList<DriverPropertyBean> savedProp = mdDriverProperty.find(driverBean, null);
			// 2.2) get help of another method to manage tab structures
			map = getTabForm(defaultKeys, savedProp);
		}
		return map;
	}
	
	public Map<Integer, BeanList<DriverPropertyBean>> getDriverTabProperties(BeanList<DriverPropertyBean> drvProps) {
		return getTabForm(drvProps, new BeanList<DriverPropertyBean>());
	}
	
	/**
	 * Sets values on the driverProps beans in place. Saved entries with a null or empty value are
	 * skipped, so the definition keeps its own value, and for duplicate names the last non-empty
	 * entry wins. Names must not be null, because Hashtable rejects null keys.
	 */
	private Hashtable<Integer, BeanList<DriverPropertyBean>> getTabForm(BeanList<DriverPropertyBean> driverProps,
			BeanList<DriverPropertyBean> valueProps) {

		// 1) temporary structures to store values of driver properties
		Map<String, DriverPropertyBean> map = new Hashtable<String, DriverPropertyBean>();
		Hashtable<Integer, BeanList<DriverPropertyBean>> tabTable = new Hashtable<Integer, BeanList<DriverPropertyBean>>();

		// 2) populate temporary structures
		// key: its value represents a special tab id to contain all internal
		// property values
		Integer internalPropTab = new Integer(INTERNAL_PROP_KEY);
		for (DriverPropertyBean vProp : valueProps) {
			String name = vProp.getName();
			String val = vProp.getValue();
			if ((val != null) && (val.length() > 0)) {
				map.put(name, vProp);
			}
		}

		// 3) assign values to driver properties and populate tab structure for
		// each property
		for (DriverPropertyBean dProp : driverProps) {
			String key = dProp.getName();

			// 3.1) check if it is an internal property
			Boolean isInternal = dProp.getIsInternal();
			if ((isInternal != null) && (isInternal == Boolean.TRUE)) {
				DriverPropertyBean bean = map.get(key);
				if (bean != null) {
					dProp.setValue(bean.getValue());
				}
				BeanList<DriverPropertyBean> bl = tabTable.get(internalPropTab);
				if (bl == null) {
					bl = new BeanList<DriverPropertyBean>();
				}
				bl.add(dProp);
				tabTable.put(internalPropTab, bl);

			} else {
				// 3.2) tab property
				DriverPropertyBean bean = map.get(key);
				if (bean != null) {
					dProp.setValue(bean.getValue());
				}
				Integer tabIndex = dProp.getTabIndex();
				// Properties without a tab index fall into tab 0.
				if (tabIndex == null) {
					tabIndex = new Integer(0);
				}
				BeanList<DriverPropertyBean> bl = tabTable.get(tabIndex);
				if (bl == null) {
					bl = new BeanList<DriverPropertyBean>();
				}
				bl.add(dProp);
				tabTable.put(tabIndex, bl);
			}
		}
		return tabTable;
	}

	/**
	 * True only when the lookup returns exactly one driver and its class name reference is
	 * non-null and equal to the bean's. Zero or several matches, or a null reference on the bean,
	 * count as not saved.
	 */
	private boolean checkDBDriver(DriverBean driverBean) throws ExceptionConsole {

		MdDriver target = new MdDriver(false);
		BeanList<DriverBean> dbList = null;

		// 1) retrieve the driver instance from db
		dbList = target.find(driverBean, new Paging());

		Long profileId = driverBean.getClassNameRef_id();

		// 2) driver is saved with the same classnameref_id as the current bean
		if (dbList != null && dbList.size() == 1) {
			DriverBean dBean = dbList.get(0);
			Long dBean_ClassNameRef = dBean.getClassNameRef_id();
			if (dBean_ClassNameRef != null && dBean_ClassNameRef.equals(profileId))
				return true;
		}
		return false;
	}
}
