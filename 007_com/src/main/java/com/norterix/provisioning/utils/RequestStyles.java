package com.norterix.provisioning.utils;

import com.norterix.ap.backend.util.enums.AuthorizationStatus;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.label.LabelState;

import java.util.ArrayList;

/**
 * Extends CSS style methods by adding ones for request and authorization statuses
 */
public class RequestStyles extends Styles {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems" + '\n' +
			"5725-T18\n" +
			"(C)Copyright Northwind Systems 2014-2016." + '\n' +
			"US Government Users Restricted Rights - Use, duplication or" + '\n' +
			"disclosure restricted by GSA ADP Schedule Contract with Northwind Systems." + '\n' + '\n';

	public static String requestFont = "request_text";

	/**
	 * Only the column named "code" is red; every other name gets dark grey. A null name throws
	 * NullPointerException in the string switch.
	 */
	public static String getColumnsForeground(String columnName) {
		switch(columnName) {
			case "code": return COLOR_RED_STR;
			default: return COLOR_GREY_DARK_STR;
		}
	}

	/**
	 * Returns the label state holding the CSS styles to be applied to a status
	 * @param enumz a type of enumeration. It can be a RequestStatus or an AuthorizationStatus
	 * @return the LabelState object containing the array of CSS styles
	 */
	public static LabelState getStatusComponent(Enum<?> enumz, String message){
		// The state always carries exactly one style, the foreground. A null status, or any enum
		// other than RequestStatus and AuthorizationStatus, stays black.
		LabelState l = new LabelState();
		l.styles = new ArrayList<>();
		String foreground = COLOR_BLACK_STR;		
		if (enumz != null && enumz instanceof RequestStatus) {
			foreground = getRequestStatusForeground((RequestStatus)enumz);
		}else if(enumz instanceof AuthorizationStatus){  
			foreground = getAuthorizationStatusForeground((AuthorizationStatus)enumz);   
		}
		l.styles.add(foreground);
		// The same message serves as both caption and text.
		l.caption = message;
		l.text = message;
		return l;
	}

	/**
	 * Returns the colour this CSS style must be applied upon, according to the status type passed in param. It is defined for RequestStatus
	 * @param requestStatus The type of status for which the colour is returned
	 * @return the colour of the passed status
	 */
	public static String getRequestStatusForeground(RequestStatus requestStatus) {
		// A null status is black. Statuses not listed below, including any added to RequestStatus
		// later, fall through to orange.
		if (requestStatus != null ) {
			switch(requestStatus) {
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
		else return COLOR_BLACK_STR; 
	}

	/**
	 * Returns the colour this CSS style must be applied upon, according to the status type passed in param. It is defined for AuthorizationStatus
	 * @param authorizationStatus The type of status for which the colour is returned
	 * @return the colour of the passed status
	 */
	public static String getAuthorizationStatusForeground(AuthorizationStatus authorizationStatus) {
		// Same rule as for requests: null is black and unlisted statuses are orange. Only
		// SUSPENDED is light blue here, and there is no grey case.
		if (authorizationStatus != null ) {
			switch(authorizationStatus) {
				case REJECTED:
				case REJECTED_FOR_EXPIRATION:
				case REJECTED_FOR_REDIRECT:
					return COLOR_RED_STR;
				case APPROVED:
				case PARTIALLY_APPROVED:
				case APPROVED_FOR_EXPIRATION:
				case APPROVED_FOR_REDIRECT:
					return COLOR_GREEN_DARK_STR;
				case SUSPENDED:
					return COLOR_BLUE_LIGHT_STR;
				default:				
					return COLOR_ORANGE_STR;
			}
		}
		else return COLOR_BLACK_STR; 
	}
}
