/*
 * Wizard step for updating an existing user that fills the inherited field components with the
 * user's current values. Old values come from a stored request's fields, or, when the first field
 * has no request id, from the UsrErcBean given to initData, whose mapped columns and the external
 * mappings are matched to fields by name. getFields appends a read-only id field for that user and
 * clearFieldsValue removes it again, so initData must run before onload for user values to load.
 */
package com.norterix.provisioning.component.usermanagement.update;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.provisioning.component.usercreation.UserCreationATWizardPane;
import com.norterix.provisioning.model.entityscope.MdUserEntityScope;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.request.MdRequest;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserUpdateWizardPane extends UserCreationATWizardPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 3381101062426710622L;
	/**
	 * Set by initData; while it is null, mapUserData does nothing and getFields adds no id field.
	 */
	private UsrErcBean usrErcBean;

	public UserUpdateWizardPane(String title, ThemeResource img,
			List<EntityScopeFieldBean> _fields, Ctrl ctrl, IModel model, ActivityInfoBean activityInfoBean) {
		this(title, img, _fields, false, ctrl, model, activityInfoBean, true);
	}

	public UserUpdateWizardPane(String title, ThemeResource img,
			List<EntityScopeFieldBean> _fields, boolean setTheNewValue, Ctrl ctrl,
			IModel model, ActivityInfoBean activityInfoBean, boolean displayPriorityPane) {
		super(title, img, _fields, setTheNewValue, ctrl, model, activityInfoBean, displayPriorityPane);
	}

	@Override
	protected void loadComponentFromFields() {
		// Only the display of existing values is handled here: with no fields, or when new values
		// are to be set, the inherited loading is used unchanged.
		if (fields.isEmpty()) {
			super.loadComponentFromFields();
			return;
		} else if (setTheNewValue) {
			super.loadComponentFromFields();
			return;
		}
		// The first field's request id chooses the source; without one, values come from the user
		// record.
		if (fields.get(0).getRequest_id() == null) {
			mapUserData();
			return;
		}
		try {
			SwimRequestBean requestBean = new SwimRequestBean();
			requestBean.setId(fields.get(0).getRequest_id());
			requestBean = new MdRequest().findRequestDetails(requestBean);

			MdInfo mdInfo = new MdInfo();
			ActivityInfoBean aBean = mdInfo.getActivityInfo(requestBean
					.getPermission());
			aBean.getEntityFields();
			// Each component in hm is matched to a field by name; indexOf compares against a probe
			// bean carrying only the field name, so the match relies on EntityScopeFieldBean
			// equality.
			for (Map.Entry<String, Component> entry : hm.entrySet()) {
				EntityScopeFieldBean bean = new EntityScopeFieldBean();
				bean.setField(entry.getKey());

				int idx = fields.indexOf(bean);
				EntityScopeFieldBean f = idx < 0 ? null : fields.get(idx);
				if (f == null)
					continue;
				Component c = entry.getValue();

				// Text and select fields show the old value, check boxes and password fields use
				// the new value, and date fields read the default value as epoch milliseconds, so
				// "0" gives 1 January 1970 UTC.
				if (c instanceof RegexTextField) {
					((RegexTextField) c).setValue(f.getOldValue());
				} else if (c instanceof SelectField) {
					((SelectField) c).setSelectedItem(f.getOldValue());
				} else if (c instanceof CheckBox) {
					// A missing new value is stored back as "false"; only "true" or "1", in any
					// case, ticks the box, and other values leave it unchanged.
					if (f.getNewValue() == null)
						f.setNewValue("false");
					if (f.getNewValue().equalsIgnoreCase("true")
							|| f.getNewValue().equalsIgnoreCase("1"))
						((CheckBox) c).setSelected(true);
				} else if (c instanceof PasswordField) {
					((PasswordField) c).setValue(f.getNewValue());
				} else if (c instanceof EngiDateField) {
					((EngiDateField) c).setDate(new Date(Long.valueOf(f
							.getDefaultValue())));
				}
			}

		} catch (ExceptionConsole e) {
			logger.error(" Error during loadComponentFromFields");
			Util.showExceptionDialog(e);
		}
	}

	public void initData(UsrErcBean usrErcBean) {
		this.usrErcBean = usrErcBean;
	}

	@Override
	public void onload() {
		logger.info("onload " + this.getClass());
		mapUserData();
	}

	@Override
	public List<EntityScopeFieldBean> getFields() {
		List<EntityScopeFieldBean> ff = super.getFields();

		if (usrErcBean == null) {
			return ff;
		}

		Map<String, String> map = usrErcBean.getMappedColumns();
		// The id field is named by the "id" mapped column, holds the user id as both old and new
		// value, is not editable, and copies entity type and repository from the first field, so
		// the list must not be empty here.
		EntityScopeFieldBean id = new EntityScopeFieldBean();
		id.setField(map.get("id"));
		id.setOldValue(String.valueOf(usrErcBean.getId()));
		id.setNewValue(String.valueOf(usrErcBean.getId()));
		id.setEditable(0L);
		id.setEntityType(ff.get(0).getEntityType());
		id.setRepository(ff.get(0).getRepository());
		id.setColumnType(DBColumnType.NUMBER.getValue());

		// Skipped when an equal field is already present, so repeated calls do not stack id
		// fields.
		if (ff.contains(id) == false)
			ff.add(id);
		return ff;
	}

	@Override
	public void clearFieldsValue() {
		if (usrErcBean != null) {
			Map<String, String> map = usrErcBean.getMappedColumns();
			if (map != null && !map.isEmpty()) {
				String idField = map.get("id");
				// -- remove the first field mapped to the id column
				for (EntityScopeFieldBean esfB : fields) {
					if (esfB != null && esfB.getField() != null
							&& esfB.getField().equalsIgnoreCase(idField)) {
						fields.remove(esfB);
						break;
					}
				}
			}
		}
		super.clearFieldsValue();
	}

	private void mapUserData() {
		if (usrErcBean == null) {
			return;
		}

		List<String> customColumns = new ArrayList<String>();

		Map<String, String> beanmap = usrErcBean.getMappedColumns();
		// A copy, so the external-mapping entries added below leave the bean's own mapped columns
		// untouched.
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(beanmap);

		String label;
		// An external mapping whose name is not yet a mapped column is added under its label, or
		// its name when there is no label, and recorded as custom; a mapping named X labelled Y
		// adds entry Y to X.
		for (ExternalMappingBean currentExtMapping : hmExtMapping.values()) {
			if (map != null
					&& !map.values().contains(currentExtMapping.getName())) {
				label = currentExtMapping.getLabel();
				if (label == null) {
					label = currentExtMapping.getName();
				}
				map.put(label, currentExtMapping.getName());
				customColumns.add(label);
			}
		}

		if (map == null || map.size() < 1) {
			return;
		}

		// The key names the attribute read from the user bean and the value names the field; only
		// the first field whose name matches the value, ignoring case, is updated.
		for (String key : map.keySet()) {
			String value = map.get(key);
			for (EntityScopeFieldBean entityScopeFieldBean : fields) {
				if (value.equalsIgnoreCase(entityScopeFieldBean.getField())) {
					DBColumnType columnType = DBColumnType
							.get(entityScopeFieldBean.getColumnType());

					Object obj = ((AbstractBean) usrErcBean)
							.getAttribute(key);
					// Warning case: custom columns
					if (obj == null && customColumns.contains(key)) {
						obj = loadFromUserErc(key,
								entityScopeFieldBean.getRepository());
					}

					if (obj == null) {
						entityScopeFieldBean.setOldValue(null);
						break;
					}

					String old = null;
					// NUMBER expects a Long, DATE becomes null if formatting fails, BOOLEAN gives
					// "true" only for "true" or "1" in any case (so "yes" gives "false"), and
					// other types expect a String.
					switch (columnType) {
					case NUMBER:
						old = Long.toString((Long) obj);
						break;
					case DATE:
						try {
							old = Date2String((Date) obj);
						} catch (Exception e) {
							old = null;
						}
						break;
					case BOOLEAN:
						old = "false";
						if (obj.toString().equalsIgnoreCase("true")
								|| obj.toString().equalsIgnoreCase("1"))
							old = "true";
						break;
					default:
						old = (String) obj;
						break;
					}

					entityScopeFieldBean.setOldValue(old);

					break;
				}
			}
		}

		super.loadComponentFromFields();
	}

	private Object loadFromUserErc(String key, String repository) {
		if (key == null || ("").equals(key.trim())) {
			return null;
		}

		Object toReturn = null;
		try {
			MdUserEntityScope mod = new MdUserEntityScope();
			// Queried by the user's id and code; the last item whose name equals the key exactly
			// wins, and any exception yields null.
			UserBean userBean = new UserBean();
			userBean.setUserErc(usrErcBean.getId());
			userBean.setCode(usrErcBean.getPmCode());
			mod.init(userBean);
			List<UserExtInfoBean> list = mod.findFromUserErc(userBean,
					repository);

			if (list != null) {
				for (UserExtInfoBean currentItem : list) {
					if (currentItem.getName().equals(key)) {
						toReturn = currentItem.getObjectValue();
					}
				}
			}

		} catch (Exception e) {
			return null;
		}

		return toReturn;
	}

	private String Date2String(Date d) throws Exception {

		if (d == null) {
			return null;
		}

		// Uses the date-and-time-with-seconds pattern; a null date gives null.
		SimpleDateFormat sdF = new SimpleDateFormat(
				com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS, true);

		String formatted = sdF.format(d);

		return formatted;

	}

	@Override
	public void refresh() {
		loadComponentFromFields();
	}

	@Override
	public void clear() {
		super.clearData();
	}

}
