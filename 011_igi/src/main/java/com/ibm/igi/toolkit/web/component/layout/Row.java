/*
 * Horizontal layout with an id lookup over its children: getComponent returns the first child
 * whose id equals the given one, or null. add and remove pass straight to addComponent and
 * removeComponent.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Iterator;

public class Row extends HorizontalLayout{

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
	"5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";
	
	/**
	 * The id argument must not be null, because equals is called on it.
	 */
	public Component getComponent(String id) {
        Iterator<Component> iter = iterator();
        while ( iter.hasNext() ) {
            Component comp = iter.next();
            if (id.equals(comp.getId()))
                return comp;
        }
        return null;
    }

    
    public void add(Component c) {
    	addComponent(c);
        
    }
    public void remove(Component c) {
        removeComponent(c);
    }
}
