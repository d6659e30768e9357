/*
 * Builds and shows a localized yes/cancel popup at a fixed 500 by 400 size that cannot be resized.
 * Both of its buttons only close it, so opening it does nothing beyond displaying the dialog.
 */
package com.ibm.igi.norterix.rights.console;

import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

public class PopupUtil {
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n" + "\n";

	public static void multiValuePopup(final Ctrl ctrl) {
		MD2 popup = new MD2(Messages.getString("rights.multivalue.popup.title"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, null) {
			private static final long serialVersionUID = 4322058693853787150L;

			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};
		// The size is set before show, so the dialog opens at these dimensions.
		popup.setHeight(400);
		popup.setWidth(500);
		popup.setResizable(false);
		popup.show();
	}
}
