/*
 * A header-less popup pinned near the top of the browser window. The constructor picks a width
 * from the locale and an x position from the browser width, fixes the height at 325 px and the top
 * at 56 px, and wraps the given component or a new ContentPane. show() registers a click listener
 * on the current UI, so the next click in the UI while the popup is visible closes it. Overridden
 * setters force modal, resizable, non-movable and the "noBackground" style.
 */
package com.ibm.igi.toolkit.web.messages;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.Locale;

/**
 * Header-less popup menu placed at the top corner of the browser window; it closes on any click in the UI.
 */
public class SelfServiceMenuTransient extends WindowPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

    private static final long serialVersionUID = -2819811275062050352L;

    private Component cP = null;
    
    private Registration registration;
    
    public SelfServiceMenuTransient(String title, int typePopup, Component cmp) {
        super(true);
        
        int xPos = 0;
        float percentage = 0f;
        if (BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
            // Right-to-left locale, popup is created on the left
        	this.setWidth(330f, Sizeable.Unit.PIXELS);
            this.setHeight(150f, Sizeable.Unit.PIXELS);
            
        	// getWidth() returns the 330 px just set, so the RTL popup is 330 px wide.
        	percentage = getWidth();
            Page page = Console.getCurrent().getPage();
          	int browserWindowWidth = page.getBrowserWindowWidth();
          	// The left edge sits at 4% of the browser width, for example 40 px in a 1000 px
          	// window.
          	xPos = (int) ((0.04f) * browserWindowWidth);
        } else {
            // Standard Locale, popup is created on the right
			if (Console.getApp().getLocale().equals(Locale.ENGLISH)) {
				// Locale.equals also compares the country, so only a bare English locale gets 250
				// px; en_US takes the 330 px branch.
				percentage = 250f;
				this.setWidth(percentage, Sizeable.Unit.PIXELS);
			} else {
				percentage = 330f;
			}

            Page page = Console.getCurrent().getPage();
        	int browserWindowWidth = page.getBrowserWindowWidth();
            // The popup's right edge meets the browser edge: a 250 px popup in a 1280 px window
            // starts at x = 1030.
            xPos = (int) (browserWindowWidth - percentage);
        }
        this.setWidth(percentage, Sizeable.Unit.PIXELS);
        // This replaces the 150 px height set in the RTL branch, so every popup ends up 325 px
        // tall.
        this.setHeight(325f, Sizeable.Unit.PIXELS);

        this.setPosition(xPos, 56);
        

        addCloseListener(new Window.CloseListener() {
            private static final long serialVersionUID = 1L;

            public void windowClose(Window.CloseEvent e) {
                close();
            }
        });

        if (cmp == null) {
            cmp = new ContentPane();
        }
        
        cP = cmp;

        // The pane is emptied first so that it holds only cmp.
        removeAll();

        addDefault(cmp);
        
        // Classes are added with addStyleName because setStyleName on this class replaces any name
        // with "noBackground".
        addStyleName("row-desk");
        setClosable(false);
        setMovable(false);
        
        addStyleName("noheader");

    }

    @Override
    public void show() {  
        UI ui = UI.getCurrent();
        if (ui != null) {
            // Dropping the earlier registration keeps repeated show() calls from stacking click
            // listeners.
            if (this.registration != null) {
                this.registration.remove();
            }
            this.registration = ui.addClickListener(new MouseEvents.ClickListener(){
                @Override
                public void click(MouseEvents.ClickEvent event) {
                    // Clicks while the popup is hidden are ignored; after closing, the listener
                    // unregisters itself.
                    if (isVisible()) {
                        close();
                        if (registration != null) {
                            registration.remove();
                        }
                    }
                }
            });
        }
        // With no current UI, the popup still shows but gets no close-on-click listener.
        super.show();
    }
        
    public Component getMDComponent() {
        // Returns the constructor's component, or the ContentPane made when it was null; getPanel
        // returns the same object.
        return cP;
    }

    // ABSTRACT METHODS
    public void Operation_OK() {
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
    
    // OVERRIDE METHODS
    @Override
    public void setModal(boolean newValue) {
        super.setModal(true);
    }

    @Override
    public void setResizable(boolean newValue) {
        super.setResizable(true);
    }

    @Override
    public void setMovable(boolean newValue) {
        super.setMovable(false);
    }
    
    @Override
    public void setStyleName(String styleName) {
        super.setStyleName("noBackground");
    }
}
