/*
 * Turns the non-null instance fields of an entitlement bean into EntityScopeFieldBean entries
 * tagged as ENTITLEMENT requests. getEntityScopeList chooses which fields to read and absorbs
 * reflection errors. initEntityScopeList reads each field and builds one entry per non-null value.
 */
package com.norterix.provisioning.utils;

import com.norterix.ap.backend.util.enums.EntityRequestType;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static class that retrieves fields from EntitlementBean passed in input.
 */
public class FieldsExtractor {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems" + '\n' +
			"5725-T18\n" +
			"(C)Copyright Northwind Systems 2014-2016." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or" + '\n' +
			"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems." + '\n' + '\n';

	/**
	 * Returns a list of EntityScopeBeans corresponding to the fields of the EntitlementBean passed in input
	 * @param bean, the entitlement bean
	 * @return the list of EntityScopeBeans
	 */
	public static List<EntityScopeFieldBean> getEntityScopeList(SwimEntitlementBean bean, String repository) {
		List<EntityScopeFieldBean> fieldList = new BeanList();
		@SuppressWarnings("unchecked")
		Class<? extends SwimEntitlementBean> swimClass = (Class<? extends SwimEntitlementBean>) bean.getClass();
		// Only fields declared directly on the superclass of the runtime class are read; fields
		// added by the runtime class itself or by classes further up are left out.
		Class<?> sc = swimClass.getSuperclass();
		Field[] fields = sc.getDeclaredFields();
		// If a reflection exception occurs, the assignment never happens, so the empty list
		// created first is returned and no partial result gets out.
		try {
			fieldList = initEntityScopeList(fields, bean, repository);
		} catch (InstantiationException e) {
			ILogger logger = LogConsole.getLogger();
			logger.error("Exception occurred", e);
		} catch (IllegalArgumentException e) {
			ILogger logger = LogConsole.getLogger();
			logger.error("Exception occurred", e);
		} catch (IllegalAccessException e) {
			ILogger logger = LogConsole.getLogger();
			logger.error("Exception occurred", e);
		}
		return fieldList;
	}

	private static List<EntityScopeFieldBean> initEntityScopeList(Field[] fields, 
			Object sc, String repository)
					throws IllegalArgumentException, IllegalAccessException, InstantiationException {
		List<EntityScopeFieldBean> fieldList = new ArrayList<>();
		for (Field field : fields) {
			// Needed so that field.get below can read private fields.
			field.setAccessible(true);
			if (Modifier.isFinal(field.getModifiers()) 
					|| Modifier.isStatic(field.getModifiers())) {
				ApplicationLogger.getLocalizationLogger().debug("Found final or static field " +   
						field.getName().toUpperCase() + "/" + field.getType().getName() + ". Conversion is not performed");
				continue;
			}
			// Fields holding null produce no entry, so the list can be shorter than the field
			// count. Entries follow getDeclaredFields order, which is not guaranteed.
			Object value = field.get(sc);
			if (value != null) {
				EntityScopeFieldBean e = new EntityScopeFieldBean();
				e.setEntityTypeEnum(EntityRequestType.ENTITLEMENT);
				e.setField(field.getName());
				e.setNewValue(value.toString());
				// Dates are stored as epoch milliseconds: a Date whose getTime() is 1000 gets
				// newValue "1000", while setAttribute below still receives Date.toString().
				if (value instanceof Date) {
					long millis = Date.class.cast(value).getTime();
					e.setNewValue(Long.toString(millis));
				}
				e.setRepository(repository);
				e.setAttribute(field.getName(), value.toString());
				// attr3 holds the field's declared type name, such as java.lang.Long, not the
				// runtime class of the value.
				e.setAttr3(field.getType().getCanonicalName());
				fieldList.add(e);
			}
		}
		return fieldList;
	}
}
