/*
 * Turns EntitlementBean fields into table cell values. craftedValueColumnsRender names the columns
 * drawn with an HtmlRenderer, and getColumnValue builds their markup through getMarkup, escaping
 * bean text and adding a grey style for disabled entitlements. The owner and organisational-unit
 * columns return plain strings instead. getStyle builds a row style from the permission-required
 * colour, adding a yellow background for non-direct entitlements. The static parseOriginatorString
 * maps the attr4 origin code to a localized description and can also be called from other classes.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.render;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringEscapeUtils;

public class EntitlementTableCellRenderer extends BasicTableCellRenderer {

	private static final long	serialVersionUID	= 1388787010107235935L;

	public static final String	COPYRIGHT			= "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Each call builds a new map, so subclasses can add entries, as the account renderer does.
	 * OWNER_CODE, OU_DESC and OU_OWNER return plain text and are not listed here.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender() {

		 HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		 craftedColumns.put("VISIBILITYVIOLATION", new HtmlRenderer());
		 craftedColumns.put("NAMEI18N", new HtmlRenderer());
		 craftedColumns.put("CODE", new HtmlRenderer());
		 craftedColumns.put("APPLICATION_NAME", new HtmlRenderer());
		 craftedColumns.put("STARTDATE", new HtmlRenderer());
		 craftedColumns.put("ENDDATE", new HtmlRenderer());
		 craftedColumns.put("CREATIONDATE", new HtmlRenderer());
		 craftedColumns.put("ATTR4", new HtmlRenderer());
		 craftedColumns.put("DESCRIPTIONI18N", new HtmlRenderer());
		 craftedColumns.put("DEFAULTOPTION", new HtmlRenderer());
		 return craftedColumns;
	}
	
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// The bean must be an EntitlementBean with a non-null name, since both are used without
		// checks.
		EntitlementBean eBean = (EntitlementBean) currentBean;

		String styles = "";

		// Rows whose name equals one of these two localized labels are drawn grey and italic. They
		// show the localized name in NAMEI18N and empty text in every other column.
		if (eBean.getName().equals(Messages.getString("ruoli.risorse.puntuali"))
				|| eBean.getName().equals(Messages.getString("ruoli.risorse.ereditate"))) {
			String name = "";
			if (columnName.equalsIgnoreCase("NAMEI18N")) {
				name = eBean.getNameI18n();
			}

			styles += "label_disabled_italic ";
			return getMarkup(null, StringEscapeUtils.escapeHtml4(name), styles, "");

		} else {

			if (columnName.equalsIgnoreCase("OWNER_CODE")) {
				String owner = null;

				// Example: surname S, name N and code C give "S N [C]". A null name or surname
				// becomes empty text, and a null or empty code gives null.
				if (eBean.getPerson_code() != null && !"".equalsIgnoreCase(eBean.getPerson_code())) {

					String name = eBean.getPerson_name() != null ? eBean.getPerson_name() : "";
					String surname = eBean.getPerson_surname() != null ? eBean.getPerson_surname() : "";
					owner = surname + " " + name + " [" + eBean.getPerson_code() + "]";
				}
				return owner;
			} else if (columnName.equalsIgnoreCase("OU_DESC")) {
				return eBean.getGroup_description();
			} else if (columnName.equalsIgnoreCase("OU_OWNER")) {
				return eBean.getGroup_owner();
			} else if (columnName.equalsIgnoreCase("NAMEI18N")) {
				// An enabled flag of 0 greys the cell, and null counts as enabled. The same test
				// repeats in the text and date columns below.
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				String permReqdColorStyle = Styles.getAttrPermRequiredColor(eBean);
				if (permReqdColorStyle != null && !permReqdColorStyle.equals(""))
					styles += permReqdColorStyle + " ";
				// Text is escaped because the cell goes through an HtmlRenderer; otherwise a name
				// containing "<" would be read as markup.
				return getMarkup(Styles.getEntitlementTypeImagePath(eBean, true),
						StringEscapeUtils.escapeHtml4(eBean.getNameI18n()), styles, "");

			} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, StringEscapeUtils.escapeHtml4(eBean.getApplication_name()), styles, "");
			} else if (columnName.equalsIgnoreCase("CODE")) {
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, StringEscapeUtils.escapeHtml4(eBean.getCode()), styles, "");
			} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
				styles += "no-wrap ";
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, StringEscapeUtils.escapeHtml4(eBean.getDescriptionI18n()), styles, "");

			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				String imagePath = null;
				// Only a value of exactly 1 shows the warning image. Otherwise the markup carries
				// neither image nor text.
				if (eBean.getVisibilityViolation() != null && eBean.getVisibilityViolation().longValue() == 1) {
					imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_VAADIN.toString();
				}
				return getMarkup(imagePath, null, styles, "");
			} else if (columnName.equalsIgnoreCase("DEFAULTOPTION")) {
				String imagePath = null;
				if (eBean.getDefaultOption() != null && eBean.getDefaultOption()) {
					imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT12_VAADIN.toString();
				}
				return getMarkup(imagePath, null, styles, "");

			}

			else if (columnName.equalsIgnoreCase("CREATIONDATE")) {
				String creationDate = "";
				if (eBean.getCreationDate() != null) {
					// The creation date includes the time of day, while the start and end dates
					// below show only the day. A missing date gives empty text, not null.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					creationDate = sdf.format(eBean.getCreationDate()).toString();
				}
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, creationDate, styles, "");
			} else if (columnName.equalsIgnoreCase("STARTDATE")) {
				String startDate = "";
				if (eBean.getStartdate() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					startDate = sdf.format(eBean.getStartdate()).toString();
				}
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, startDate, styles, "");
			} else if (columnName.equalsIgnoreCase("ENDDATE")) {
				String endDate = "";
				if (eBean.getEnddate() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					endDate = sdf.format(eBean.getEnddate()).toString();
				}
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, endDate, styles, "");
			} else if (columnName.equalsIgnoreCase("ATTR4")) {
				// Checked here because parseOriginatorString dereferences its argument without a
				// null test.
				if (eBean.getAttr4() == null)
					return null;

				String operator = parseOriginatorString(eBean.getAttr4());
				if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0)
					styles += "label_grey ";
				return getMarkup(null, StringEscapeUtils.escapeHtml4(operator), styles, "");

			} else {
				// Any column not handled above gives null.
				return null;
			}
		}

	}

	@Override
	protected String getStyle(AbstractBean currentBean, String columnName) {

		String styles = null;

		EntitlementBean eBean = (EntitlementBean) currentBean;

		styles = Styles.getAttrPermRequiredColor(eBean);

		// A null isDirect counts as direct.
		if (eBean.isDirect() != null && !eBean.isDirect().booleanValue()) {
			// Example: colour style "c" on a non-direct row gives "c " followed by the yellow
			// background style. With no colour style, the result is just the yellow style.
			styles = (styles == null) ? "" : styles + " ";
			styles += Styles.COLOR_BACKGROUND_YELLOW;
		}
		// super is consulted only when neither a colour style nor the non-direct background
		// applied.
		if (styles != null)
			return styles;
		else
			return super.getStyle(currentBean, columnName);
	}

	private ExternalResource getImage(EntitlementBean eBean) {
		return DeskStyles.getImage(Styles.getEntitlementTypeImagePath(eBean, true));
	}

	/*
	 * Parses the origin of the Entitlement from the contents of the String Attr4
	 * and returns a localized description of it.
	 */
	public static String parseOriginatorString(String attr4) {
		String result;
		String undefined = Messages.getString("entitlement.originator.undefined");
		// A value that matches none of the rules below yields the localized undefined text.
		result = undefined;

		// All prefix tests here are case-insensitive, since both sides are upper-cased.
		if (attr4.toUpperCase().startsWith("PM_".toUpperCase())) {
			int first = attr4.indexOf("_");
			int last = attr4.lastIndexOf("_");
			// With a single underscore, as in "PM_X", the raw value is returned. Otherwise the
			// text after the last underscore is appended, so "PM_A_op1" gives the console label
			// followed by "op1".
			if (last == first) {
				result = attr4;
			} else {
				String op = attr4.substring(last + 1, attr4.length());
				result = Messages.getString("entitlement.originator.console") + op;
			}
		} else if (attr4.toUpperCase().startsWith("MR_".toUpperCase())) {
			// Underscores act as delimiters, so "MR_IN_42" splits into MR, IN and 42 and shows the
			// in-event label followed by " 42".
			StringTokenizer st = new StringTokenizer(attr4, "_");
			if (st != null && st.countTokens() > 2) {
				st.nextToken(); // skip the MR prefix
				String typeEvent = st.nextToken(); // get type of event
				// If the event type matches none of the three prefixes, result is still the
				// undefined label and the id is appended to it.
				if (typeEvent.toUpperCase().startsWith("TARGET")) {
					result = Messages.getString("entitlement.originator.event.target");
				} else if (typeEvent.toUpperCase().startsWith("IN")) {
					result = Messages.getString("entitlement.originator.event.in");
				} else if (typeEvent.toUpperCase().startsWith("OUT")) {
					result = Messages.getString("entitlement.originator.event.out");
				}
				if (st.hasMoreElements()) { // if there are details, appending it
					String eventID = st.nextToken();
					// for some special cases, ignore type of event and display only ID
					if (typeEvent.toUpperCase().startsWith("ADVANCED")) {
						result = eventID;
					} else if (typeEvent.toUpperCase().startsWith("CUSTOM")) {
						result = eventID;
					} else {
						result += " " + eventID;
					}
				}
			} else {
				// With two tokens or fewer, the text after the three-character "MR_" prefix
				// decides the label: "MR_TARGET" gives the target label, and an unknown type stays
				// undefined.
				String app = attr4.substring(3, attr4.length());
				if (app.toUpperCase().startsWith("TARGET")) {
					result = Messages.getString("entitlement.originator.event.target");
				} else if (app.toUpperCase().startsWith("IN")) {
					result = Messages.getString("entitlement.originator.event.in");
				} else if (app.toUpperCase().startsWith("OUT")) {
					result = Messages.getString("entitlement.originator.event.out");
				}
			}
		} else if (attr4.toUpperCase().startsWith("RoleCostractor".toUpperCase())) {
			result = Messages.getString("entitlement.originator.roleconstructor");
		} else if (attr4.toUpperCase().startsWith("BULK_".toUpperCase())
				|| attr4.toUpperCase().startsWith("BATCH".toUpperCase())) {
			result = Messages.getString("entitlement.originator.bulk");
		} else if (attr4.toUpperCase().startsWith(IdeasApplications.ACCESSREQUESTS.getAcronym().toUpperCase())) {
			// Math.min keeps substring in range when the value is the bare acronym, which gives an
			// empty id. A value of the form "<acronym>_123" gives the request label followed by
			// "123".
			String requestId = attr4.substring(Math.min((IdeasApplications.ACCESSREQUESTS.getAcronym() + "_").length(), attr4.length()));
			result = Messages.getString("entitlement.originator.request") + requestId;
		} else if (attr4.toUpperCase().startsWith("Deprovisioning".toUpperCase())) {
			result = Messages.getString("entitlement.originator.deprovisioning");
		} else if (attr4.toUpperCase().startsWith("RoleConsolidation".toUpperCase())) {
			result = Messages.getString("entitlement.originator.roleconsolidation");
		} else if (attr4.toUpperCase().startsWith("ScheduledJobPm".toUpperCase())) {
			result = Messages.getString("entitlement.originator.scheduled");
		} else { // trying to check if the Attr4 value is a request Id
			// Only positive integers of at most nine characters count as request ids. "12345"
			// shows the request label followed by "12345", while "-5" and "1234567890" stay
			// undefined. A value beyond the long range throws NumberFormatException, which leaves
			// the undefined label.
			if (attr4.matches("-?\\d+")) {
				try {
					Long num = new Long(attr4);
					if ((num > 0) && (attr4.length() < 10)) {
						result = Messages.getString("entitlement.originator.request") + attr4;
					}
				} catch (NumberFormatException e) {
					// ignored: the value does not fit in a long
				}
			}
		}

		return result;
	}
}
