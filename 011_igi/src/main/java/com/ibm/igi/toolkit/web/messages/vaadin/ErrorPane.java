/*
 * Builds a three-line panel with a headline, an error code and a detail message from an exception.
 * The constructor first unwraps an EJBException to its cause. It then takes type, text, solution
 * and code from an ExceptionConsole, text from a BackendException's code, or, for anything else, a
 * generic BackendException with code 0. initComponents then fills the labels according to the
 * message type.
 */
package com.ibm.igi.toolkit.web.messages.vaadin;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.VerticalLayout;

import javax.ejb.EJBException;

/**
 * The Class ErrorPane is a Panel to show errors; it use Class.toString method in order to build a correct error message.
 * 
 *
 */
 public class ErrorPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private static final long serialVersionUID = 1543809373075761437L;
	
	private VerticalLayout griglia = new VerticalLayout();
	private boolean isError = true;
	private MD2.POPUP_TYPE messageType = MD2.POPUP_TYPE.TYPE_ERROR;
	
	public ErrorPane (Exception e) {
		System.out.println("Exception in error pane is " + e);
		if(e instanceof EJBException){
			System.out.println("Exception is instanceof EJBException");
			EJBException eC = (EJBException)e;
			// When the EJBException has no caused-by exception this is null, and the generic
			// branch below handles it.
			e = eC.getCausedByException();
		}
		if (e instanceof ExceptionConsole) {
			ExceptionConsole eC = (ExceptionConsole)e;
			System.out.println("Exception is instanceof ExceptionConsole " + eC);
			// In order to handle correctly different message types
			messageType = MD2.POPUP_TYPE.valueOf(eC.getMessageType());
			isError = (eC.getMessageType() == MD2.POPUP_TYPE.TYPE_ERROR.getValue());
			initComponents(eC.toString(), eC.getSolution(), eC.getErrorCode());
		} else if (e instanceof BackendException) {
			BackendException eC = (BackendException)e;
			System.out.println("Exception is instanceof BackendException " + eC);
			// The text comes from the key "ERROR_" plus the code, for example "ERROR_500".
			initComponents(getLocalizedMessage("ERROR_" + eC.getErrorCode()), null, eC.getErrorCode());
		} else {
			System.out.println("Exception is instanceof other ");
			initComponents(new BackendException(0).toString(), null, 0);
		}
	}
	
	private void initComponents(String msg, String solution, int errorCode) {
		griglia.setWidth(95, Extent.PERCENT);
		Label claim = new Label();
		Label code = new Label();
		Label mes = new Label();
		claim.setLineWrap(true);
		mes.setLineWrap(true);
		switch (messageType) {
		case TYPE_ERROR:
			claim.setText(IdeasMessages.getCommonString("message.error.claim"));
			// for these error codes the solution text replaces the claim
			if ((errorCode == 702 || errorCode == 703) && solution != null) {
				claim.setText(solution);
			}
			// Code 0 shows the "message.error.code.0" text inside the brackets; any other code
			// shows its number, for example " [702]".
			code.setText(IdeasMessages.getCommonString("message.error.code") + " ["
					+ ((errorCode == 0) ? IdeasMessages.getCommonString("message.error.code.0") : errorCode) + "]");
			// print a user friendly string instead of a number when
			// toString of ExceptionConsole returns an empty message
			if (msg.equals(" - ")) {
				msg = getLocalizedMessage("ERROR_" + errorCode);
			}
			mes.setText(IdeasMessages.getCommonString("message.error.detail") + " " + msg);
			break;
		case TYPE_WARNING:
			claim.setText(IdeasMessages.getCommonString("message.not.execute.operation"));
			code.setText(IdeasMessages.getCommonString("message.error.code") + " ["
					+ ((errorCode == 0) ? IdeasMessages.getCommonString("message.error.code.0") : errorCode) + "]");
			// Same " - " check as for errors, but the lookup uses the "WARNING_" prefix, and the
			// text is shown without the detail prefix.
			if (msg.equals(" - ")) {
				msg = getLocalizedMessage("WARNING_" + errorCode);
			}
			mes.setText(msg);
			break;
		// Other types show msg unchanged, with no " - " replacement.
		default:
			claim.setText(IdeasMessages.getCommonString("message.not.execute.operation"));
			code.setText(IdeasMessages.getCommonString("message.error.code") + " ["
					+ ((errorCode == 0) ? IdeasMessages.getCommonString("message.error.code.0") : errorCode) + "]");
			mes.setText(msg);
			break;
		}
		
		griglia.addComponent(claim);
		griglia.addComponent(code);
		griglia.addComponent(mes);
		add(griglia);
	}

	private String getLocalizedMessage(String key) {
		String msg = IdeasMessages.getCommonString(key);
		// A common-bundle result equal to the key wrapped in '!' is treated as missing, and the
		// key is looked up again with getString.
		if (msg.equalsIgnoreCase('!' + key + '!')) {
			msg = IdeasMessages.getString(key);
		}
		return msg;
	}
 }
