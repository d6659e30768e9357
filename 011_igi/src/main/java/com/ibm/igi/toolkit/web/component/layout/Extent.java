/*
 * Holds a size as a whole number plus a Vaadin unit, defaulting to pixels. Float sizes are rounded
 * with Math.round, so 12.5f becomes 13 and 12.4f becomes 12.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.vaadin.server.Sizeable.Unit;

public class Extent {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n" +
	"5725-T18\n" +
	"(C)Copyright Acme Software 2014-2016.\n"+
	"US Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";
	
	public static final Unit PX = Unit.PIXELS;
	/**
	 * PT maps to pixels as well, so PX and PT are the same unit.
	 */
	public static final Unit PT = Unit.PIXELS;
	public static Unit PERCENT = Unit.PERCENTAGE;
	
    
    private Unit unit;
    private int position;
   
    public Extent(int width) {
    	unit = PX;
        position = width;
    }
    public Extent(float width) {
    	unit = PX;
        position = Math.round(width);
    }
    
    /**
     * Runs the pixel constructor for the value, then replaces its unit with the given one.
     */
    public Extent(int width, Unit u) {
    	this(width);
    	this.unit = u;
    }
    public Extent(float width, Unit u) {
    	this(width);
    	this.unit = u;
    }

    
    public int getWidth() {
        return position;
    }
    
    public int getValue() {
        return getWidth();
    }
    
    
    public Unit getUnit(){
    	return this.unit;   
    }
}
