/*
 * Static helpers for building and inspecting Vaadin layouts. Each add method creates a component,
 * appends it to the given layout and returns it, so callers can go on filling it. Two of them
 * build anonymous panes whose lifecycle hooks do nothing, and the searchable one shows a
 * placeholder label as its search pane. The lookup helpers walk a layout's or container's
 * iterator, either to fetch one child by position or to copy all children into an array.
 */
package com.ibm.igi.toolkit.web.component.utils;

import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.panes.vaadin.ColumnPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.AbstractSearchablePane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.Iterator;

public class VaadinUtil {
		
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" +
	 "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" +
	 "US Government Users Restricted Rights - Use, duplication or\n" +
	 "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public static void addLabel(Layout l, String label)
	{
		l.addComponent(new Label(label));
	}
	
	/**
	 * Adds to the existing style names instead of replacing them, and returns the same layout so
	 * the call can be chained.
	 */
	public static Layout borderedLayout(Layout l)
	{
		l.addStyleName("bordered");
		return l;
	}
	
	public static ColumnPane addColumnPane(Layout l)
	{
		ColumnPane p = new ColumnPane();
		l.addComponent(p);
		return p;
	}
	
	public static DefaultPMPane addDefaultPMPane(Layout l)
	{
		DefaultPMPane p = new DefaultPMPane(){
			public void refresh() {
				
			}
			public void init(AbstractBean ab) {
				
			}
			public void clear() {
				
			}
		};
		l.addComponent(p);
		return p;
	}
	
	public static AbstractSearchablePane addAbstractSearchablePane(Layout l)
	{
		AbstractSearchablePane p = new AbstractSearchablePane(){
			{
				// This instance initializer runs after the superclass constructor has finished.
				// The default bottom row gets a listener that ignores every action.
				initComponent();
				setDefaultBottonRow(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{

					}
				});
			}
			public void refresh() {
				
			}
			public void init(AbstractBean ab) {
				
			}
			public void clear() {
				
			}
			/**
			 * Try to place a real paging table here
			 */
			protected Paging updateNavigationTable(Paging paging) {
				return null;
			}
			protected void selectFirstRow() {
				
			}
			protected void isPageChanged() {
				
			}
			/**
			 * Try to place a real search pane here, preferrably a grid, and
			 * overwrite selectFirstRow(), updateNavigationTable() and
			 * isPageChanged() to make the best out of this abstract class
			 */
			protected Component createSearchPane() {
				return new Label("Search Pane (Grid) will appear here");
			}			
		};
		l.addComponent(p);
		return p;
	}
	
	public static Component getComponent(Component component, int index)
	{
		// Counting follows iterator order, so index 0 is the first child. A component that is not
		// a Layout gives null, and so does an index that is negative or past the last child.
		if(component instanceof Layout)
		{
			Layout layout = (Layout)component;
			Iterator<Component> iterator = layout.iterator();
			int i = 0;
			while(iterator.hasNext())
			{
				Component c = iterator.next();
				if(i == index)
					return c;	
				i++;
			}
		}
		return null;
	}
	
	public static Component[] getComponents(Layout layout)
	{
		// The array is sized from getComponentCount before the walk and is filled in iterator
		// order.
		Component[] components = new Component[layout.getComponentCount()];
		int i = 0;
		for(Iterator<Component> iterator=layout.iterator();iterator.hasNext();)
			components[i++] = iterator.next();
		return components;
	}
	
	public static Component[] getComponents(ComponentContainer container)
	{
		// Same as the Layout overload but for any ComponentContainer. An argument whose static
		// type is Layout binds to the more specific overload above.
		Component[] components = new Component[container.getComponentCount()];
		int i = 0;
		for(Iterator<Component> iterator=container.iterator();iterator.hasNext();)
			components[i++] = iterator.next();
		return components;
	}
}
