/*
 * Keeps a per-session edit-mode flag in the current Vaadin session; when no session is bound to
 * the thread, writes are dropped and reads return false.
 */
package com.ibm.igi.toolkit.web.component;

import com.vaadin.server.VaadinSession;

public class InspectEdit {

	public static synchronized void setEdit(boolean b){
		
		VaadinSession session = VaadinSession.getCurrent();
		if (null!=session)
			session.setAttribute("isEdit", b);
	}
	public static synchronized boolean checkEdit(){

		VaadinSession session = VaadinSession.getCurrent();
		boolean val = false;
		if (null!=session)
			val = Boolean.TRUE.equals(session.getAttribute("isEdit"));
		return val;
	}
}
