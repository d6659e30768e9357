/*
 * Vaadin TabSheet base that sizes panes on insertion and fills tab captions from the panes they
 * hold. Tab-change handling stays off, and getActiveTabIndex reports -1, until setActiveTabIndex
 * receives a position other than -1. For right-to-left locales it schedules the client-side
 * processTabSheet(false) one second after focus and after each add.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.VaadinUtil;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.event.FieldEvents;
import com.vaadin.ui.Component;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.TabSheet;

public class TabPane extends TabSheet {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
	"5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	private static final long serialVersionUID = -8900246737321555703L;
	
    /**
     * Off until setActiveTabIndex gets a position other than -1; subclasses check it before acting
     * on selection changes.
     */
    protected boolean tabChangeActive = false;
    protected boolean renderedInMD2 = false;
    
    public TabPane(){
        super();
        setSizeFull();
        
        addFocusListener(new FieldEvents.FocusListener(){
			@Override
			public void focus(FieldEvents.FocusEvent event) {
				if(BIDIUtils.isRTLLocale(event.getComponent().getLocale())) {
					JavaScript.getCurrent().execute("setTimeout(function() { processTabSheet(false); }, 1000);");
				}

			}
        });
        
    }
    
    /**
     * Returns -1 while tab changes are off, even when a tab is selected.
     */
    public int  getActiveTabIndex() {
        
        if ( tabChangeActive )
            return getTabPosition(getTab(getSelectedTab()));
        return -1;
    }
    
    public void setActiveTabIndex(int position) {
        tabChangeActive = ( position != -1 );
        super.setSelectedTab(position);
    }

	/**
	 * Each add overload sizes the pane and adds it. It then copies the title and description from
	 * a DefaultPMPane, or hands the Tab to a WizardStepPane.
	 */
	public Tab add(Component pane, int i) {
		fixPaneSize(pane);
		Tab t = super.addTab(pane, i);
		decorateTab(t, pane);
		return t;
    }
    
    public Tab add(Component pane) { 
    	fixPaneSize(pane);
    	Tab t = super.addTab(pane);
    	decorateTab(t, pane);

    	return t;

    }
   
    /**
     * The explicit caption and description are set after decorateTab, so they replace any it
     * copied.
     */
    public Tab add(Component pane, String caption, String description) { 
    	fixPaneSize(pane);
    	Tab t = super.addTab(pane);
    	decorateTab(t, pane);
		t.setCaption(caption);	
    	t.setDescription(description);

    	return t;

    }

	protected void fixPaneSize(Component pane) {
		if (BIDIUtils.isRTLLocale()) { 
			JavaScript.getCurrent().execute("setTimeout(function() { processTabSheet(false); }, 1000);");
		}

		// Vaadin reports an undefined size as a negative value; only a pane undefined in both
		// directions is made full size, so one with an explicit width or height keeps it.
		if (pane.getWidth() < 0 && pane.getHeight() < 0) {
    		pane.setSizeFull();
    	}
	}
 
    /**
     * Returns null for positions at or past the tab count.
     */
    public Component getComponent(int position) {
        if ( position < getComponentCount() )
            return super.getTab(position).getComponent();
        return null;
    }

	public Component[] getComponents() {
		return VaadinUtil.getComponents(this);
	}

	private Tab decorateTab(Tab t, Component pane) {
		if(pane instanceof DefaultPMPane){						
			t.setCaption(((DefaultPMPane)pane).getTitle());
			t.setDescription(((DefaultPMPane)pane).getDescription());
		}
		if(pane instanceof WizardStepPane) {
			((WizardStepPane)pane).setTab(t);
		}
		return t;
	}

    public void remove(int i) {
        removeComponent(getComponent(i));
    }
    
    public boolean isRenderedInMD2() {
        return renderedInMD2;
    }

    /**
     * Stores the flag, then calls setRenderedInMD2ForChildComponents, which is empty in this
     * class.
     */
    public void setRenderedInMD2(boolean isRenderedInMD2) {
        this.renderedInMD2 = isRenderedInMD2;
        setRenderedInMD2ForChildComponents();
    }

    public void setRenderedInMD2ForChildComponents() {
    }

}
