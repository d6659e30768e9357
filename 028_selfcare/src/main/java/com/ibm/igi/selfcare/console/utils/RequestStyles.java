/*
 * Chooses style names for request listings. Columns, request statuses and authorization statuses
 * are mapped to the colour style strings inherited from Styles. getStatusComponent wraps a status
 * message in a Vaadin LabelState carrying that colour, and picks the mapping by the enum's runtime
 * type.
 */
package com.ibm.igi.selfcare.console.utils;

import com.norterix.ap.backend.util.enums.AuthorizationStatus;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.label.LabelState;

import java.util.ArrayList;

public class RequestStyles extends Styles {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";

	/**
	 * Public and not final, so any code can change the font style name every caller sees.
	 */
	public static String requestFont = "request_text";

	/**
	 * Only a column named "code", in any letter case, is shown red; every other name gets dark
	 * grey. A null name throws NullPointerException.
	 */
	public static String getColumnsForeground(String columnName) {
		if(columnName.equalsIgnoreCase("code") ) return COLOR_RED_STR;
		return COLOR_GREY_DARK_STR;
	}


	/**
	 * Picks the colour by the enum's runtime type, for example RequestStatus.COMPLETED gives dark
	 * green. A null or any other enum type stays black. The same message fills both caption and
	 * text.
	 */
	public static LabelState getStatusComponent(Enum<?> enumz, String message) {
		LabelState l = new LabelState();
		l.styles = new ArrayList<String>();
		String foreground = COLOR_BLACK_STR;
		if (enumz!=null && enumz instanceof RequestStatus) {
			foreground=getRequestStatusForeground((RequestStatus)enumz);
		} else if(enumz instanceof AuthorizationStatus) {
			foreground=getAuthorizationStatusForeground((AuthorizationStatus)enumz);
		}
		l.styles.add(foreground );
        l.caption = message;
        l.text = message;
		return l;
	}

	/**
	 * Statuses not listed fall to orange; only a null status returns black.
	 */
	public static String getRequestStatusForeground(RequestStatus requestStatus) {
		if(requestStatus!=null) {
			switch (requestStatus) {
			case REJECTED:
			case FAILED_COMPLETION:
			case NOT_COMPLETED:
				return COLOR_RED_STR;

			case EXECUTED:
			case COMPLETED:
				return COLOR_GREEN_DARK_STR;

			case SUSPENDED:
			case TERMINATED_WITH_RESERVATION:
				return COLOR_BLUE_LIGHT_STR;
			case EXPIRED:
				return COLOR_GREY_LIGHT_STR;

			default:
				return COLOR_ORANGE_STR;

			}

		}
		return 	COLOR_BLACK_STR;
	}

	/**
	 * Same scheme as for requests: rejected is red, approved and partially approved are dark
	 * green, suspended is light blue, other values are orange and null is black.
	 */
	public static String getAuthorizationStatusForeground(AuthorizationStatus authorizationStatus) {
		if(authorizationStatus!=null) {
			switch (authorizationStatus) {
			case REJECTED:
				return COLOR_RED_STR;

			case APPROVED:
			case PARTIALLY_APPROVED:
				return COLOR_GREEN_DARK_STR;

			case SUSPENDED:
				return COLOR_BLUE_LIGHT_STR;

			default:
				return COLOR_ORANGE_STR;

			}

		}
		return 	COLOR_BLACK_STR;
	}


}
