/*
 * A borderless window that cannot be moved holds a single component, or an empty ContentPane when
 * none is given, and is placed 56 pixels from the top. The constructor sets the width and
 * horizontal position from the application locale, then installs the component and the styles. The
 * overridden setters below ignore their argument and always apply fixed values: modal, resizable,
 * not movable, "noBackground".
 */
package com.ibm.igi.toolkit.web.messages;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

/**
 * Pannello standard per la visualizzazione in una finestra di un flexitable
 * modulare
 * 
 * 
 */
public class DeskBarTransient extends WindowPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -2819811275062050352L;

	private Component cP = null;

	/**
	 * costruttore dei pannelli flexitable modulari
	 * 
	 * @param title
	 *            titolo della finestra
	 * @param cmp
	 *            Componente che viene agganciato al componente generato
	 */
	public DeskBarTransient(String title, int type, Component cmp) {
		super(true);
		// The window sits at the left edge unless the locale reads right to left. Example: with a
		// 1280-pixel browser window and the 330-pixel width set below, xPos is 1280 - 330 = 950,
		// so the window touches the right edge.
		int xPos =0;
		if(BIDIUtils.isRTLLocale(Console.getApp().getLocale())){
		    setWidth(330, Sizeable.Unit.PIXELS);
		    xPos = (int) (Console.getCurrent().getPage().getBrowserWindowWidth()
			    - getWidth());
		}
		else if (Console.getApp().getLocale().getLanguage().equals("ru")){
		    // Russian gets a wider window, but its position stays at the left edge.
		    setWidth(370, Sizeable.Unit.PIXELS);
		}
		setPosition(xPos, 56);

		this.addCloseListener(new Window.CloseListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void windowClose(Window.CloseEvent e) {
				close();
			}
		});

		if (cmp == null)
			cmp = new ContentPane();
		// getMDComponent and getPanel both return this stored component, which may be the fallback
		// ContentPane.
		cP = cmp;
		removeAll();

		addDefault(cmp);
		this.addStyleName("row-desk");
		this.setClosable(false);
		this.setMovable(false);
		this.addStyleName("noheader");

	}

	public Component getMDComponent() {
		return this.cP;
	}

	public void Operation_OK() {
		// Nothing to do
	}

	public Component getPanel() {
		return cP;
	}

	public void OK() {

	}

	public void NO() {

	}

	public void KO() {

	}

	public void setModal(boolean newValue) {
		super.setModal(true);
	}

	public void setResizable(boolean newValue) {
		super.setResizable(true);
	}

	public void setMovable(boolean newValue) {
		super.setMovable(false);
	}

	public void setStyleName(String value) {
		super.setStyleName("noBackground");
	}

}
