/*
 * Supplies the cell renderers and cell values for the campaign table. craftedValueColumnsRender
 * maps each of five column keys to a renderer. getValueProvider gives TYPE the static
 * typeConverter, which turns the bean's type number into an icon Resource, and leaves every other
 * column to the base class. getColumnValue formats the start and end dates as date only, returns
 * the name as text and turns the state number into markup built from an image path, giving an
 * empty string for anything else.
 */
package com.ibm.igi.norterix.certification.component.attestation;

import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Resource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.ImageRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * This class contain the rendering configuration for the table
 * </p>
 *
 * @see BasicTableCellRenderer
 * 
 */
public class AttestationTableCellRenderer extends BasicTableCellRenderer {

	public static final String		COPYRIGHT			= "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -2967615928567470762L;

	/**
	 * The intersection cast with Serializable makes the lambda serializable. The checks are
	 * separate ifs rather than else-if, so a type equal to ACCOUNT's value ends as
	 * IMG_ACCOUNT_CAMPAIGN_REVIEWER. A null type, or one matching no constant, returns null.
	 */
	protected static ValueProvider<AttestationBean, Resource> typeConverter = (ValueProvider<AttestationBean, Resource> & Serializable) item -> {
		final AttestationBean bean = item;
		Resource presentation = null;
		Integer value = bean.getType();
		
		if (value != null) {
			if (value.intValue() == AttestationTypes.OU_ENTITLEMENT.getValue()) {
				presentation = Styles.IMG_OU_CAMPAIGN_REVIEWER;
			}
			if (value.intValue() == AttestationTypes.PERSON_ENTITLEMENT.getValue()) {
				presentation = Styles.IMG_USER_ASSIGNMENT_CAMPAIGN_REVIEWER;
			}
			if (value.intValue() == AttestationTypes.ENTITLEMENT.getValue()) {
				presentation = Styles.IMG_ENTITLEMENT_CAMPAIGN_REVIEWER;
			}
			if (value.intValue() == AttestationTypes.PERSON_REMEDIATION.getValue()) {
				presentation = Styles.IMG_RISK_MITIGATION_CAMPAIGN_REVIEWER;
			}
			if (value.intValue() == AttestationTypes.ACCOUNT.getValue()) {
				presentation = Styles.IMG_ACCOUNT_CAMPAIGN_REVIEWER;
			}
			
		}
		return presentation;
	};

	public HashMap<String, Renderer> craftedValueColumnsRender() {
		final HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		// TYPE gets an ImageRenderer because typeConverter yields a Resource; STATE gets an
		// HtmlRenderer for the markup built in getColumnValue.
		craftedColumns.put("TYPE", new ImageRenderer());
		craftedColumns.put("STATE", new HtmlRenderer());
		craftedColumns.put("NAME", new TextRenderer());
		craftedColumns.put("STARTDATE", new TextRenderer());
		craftedColumns.put("ENDDATE", new TextRenderer());
		return craftedColumns;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public ValueProvider getValueProvider(String columnName) {
		// The match ignores case, so both "TYPE" and "type" get typeConverter.
		if (columnName.equalsIgnoreCase("type")) {
			return typeConverter;
		} else {
			return super.getValueProvider(columnName);
		}
	} 

	@Override
	protected Object getColumnValue(final AbstractBean currentBean, final String columnName) {
		final AttestationBean attBean = ((AttestationBean) currentBean);
		
		// A null date skips formatting and falls past the later checks to the final empty string.
		if (columnName.equalsIgnoreCase("STARTDATE")) {
			if ((attBean.getStartDate() != null)) {
				return new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY).format(attBean
						.getStartDate());
			}
		} else if (columnName.equalsIgnoreCase("ENDDATE")) {
			if ((attBean.getEndDate() != null)) {
				return new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY).format(attBean
						.getEndDate());
			}
		}
		if (columnName.equalsIgnoreCase("NAME")) {
			if (attBean.getName() != null) {
				return attBean.getName();
			}
		}  
		if(columnName.equalsIgnoreCase("STATE")) {
			String pathImage = null;

			// A null state counts as 0 and takes the first icon. Codes 2 and 20 share one icon,
			// and a code with no match leaves pathImage null when it is passed to getMarkup.
			Long state = attBean.getState() != null ? attBean.getState().longValue() : 0L;
			if (state == 0) pathImage = "/images/igi/images12x12/new_campaign.png";
			if (state == 2 || state == 20) pathImage = "/images/igi/images12x12/default.png";
			if (state == 7) pathImage = "/images/igi/images12x12/icon_pause.png";
			if (state == 5) pathImage = "/images/igi/images12x12/icon_StatusStopped.png";
			if (state == 4) pathImage = "/images/igi/images12x12/icon_stopping.png";
			if (state == 1) pathImage = "/images/igi/images12x12/exclamation_mark.png";
			if (state == 6) pathImage = "/images/igi/images12x12/icon_preview.png";
			if (state == 3) pathImage = "/images/igi/images12x12/icon_clock.png";
			if (state == 10) pathImage = "/images/igi/images12x12/exclamation_mark_red.png";
			return getMarkup(pathImage, null, "", "");
		}
		// Reached by any other column, and by a date or name column whose value is null.
		return "";
	}

}
