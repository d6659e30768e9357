/*
 * Builds the editable cells of an attribute-rights value table. For four named columns it returns
 * a Vaadin component bound to the row's AttributePermValueBean, and for every other column it uses
 * the inherited plain value. craftedValueColumnsRender tells the table which columns need a
 * ComponentRenderer, and getComponent then creates the matching widget for each row. Text typed
 * into the right-value field is written straight back into the row bean. The checkbox and radio
 * button send their action commands to the listener given to the constructor. Rows whose attr1 is
 * DELETED get disabled input widgets.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Custom table renderer to render columns on the native AttributeRights page.
 * 
 */
public class AttributeRightsValueTableRenderer extends BasicTableCellRenderer
{
	public static final String COPYRIGHT = "Licensed Materials - " +
			"Property of IBM\n" +                                                                                               
			"5725-T18\n" +                                                                                            
			"(C)Copyright IBM Corp. 2014-2016.\n" +                                                                                                            
			"US Government Users Restricted Rights - Use, duplication or\n" +     
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +                                                           
			"\n";
	
	/**
	 * Overwritten each time an INACTIVE cell is built, so it holds only the state of the row
	 * rendered most recently.
	 */
	private boolean isActive;
	
	
	/**
	 * Receives EVENT_ACTIVE from each checkbox and, through its button group, EVENT_SINGLE_DEFAULT
	 * from each default radio button; both widgets also carry their row bean under the key bean.
	 */
	private ActionListener mainActionProcessor;

	/**
	 * Create a new attribute rights renderer, forwarding action events to the
	 * provided listener
	 * 
	 * @param mainListener action listener for various events
	 */
	public AttributeRightsValueTableRenderer(ActionListener mainListener)
	{
		mainActionProcessor = mainListener;
	}

	/**
	 * Push into the returned map the columns for which this renderer will
	 * perform
	 * 
	 * @return a map of column names and the renderer
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender()
	{
		// The keys must match the column names tested in getComponent; each call builds a new map
		// and new renderers.
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		craftedColumns.put("RIGHTVALUE", new ComponentRenderer());
		craftedColumns.put("ATTRIBUTEVALUE", new ComponentRenderer());
		craftedColumns.put("INACTIVE", new ComponentRenderer());
		craftedColumns.put("ASDEFAULT", new ComponentRenderer());

		return craftedColumns;
	}

	@Override
	public Renderer getColumnRenderer(String columnName)
	{
		return super.getColumnRenderer(columnName);
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName)
	{
		// The cast expects every row to be an AttributePermValueBean; any other bean type throws
		// ClassCastException here.
		AttributePermValueBean attrBean = (AttributePermValueBean) currentBean;

		if (columnName.equalsIgnoreCase("INACTIVE"))
		{
			final CheckBox activeField = new CheckBox();
			activeField.set("bean", attrBean);
			activeField.setId("activeField");
			// The checkbox shows the active state, the inverse of the stored flag: inactive 0
			// gives a ticked box, and inactive 1 or any other nonzero value gives an unticked one.
			isActive = attrBean.getInactive() == 0;
			activeField.setSelected(isActive);
			activeField.setWidth(new Extent(60, Extent.PERCENT));
			activeField.setActionCommand("EVENT_ACTIVE");
			activeField.addActionListener(mainActionProcessor);

			// Only the exact, case-sensitive string DELETED disables the widget; a null attr1
			// leaves it enabled.
			if (attrBean.getAttr1() != null && attrBean.getAttr1().equals("DELETED"))
				activeField.setEnabled(false);

			return activeField;
		}
		
		if (columnName.equalsIgnoreCase("ASDEFAULT"))
		{
			boolean isDefault = false;
			// Only asDefault equal to 1 selects the radio button; null or any other value leaves
			// it unselected.
			if (attrBean.getAsDefault() != null && attrBean.getAsDefault() == 1)
				isDefault = true;
			
			// Radio button marking the default value
			ButtonGroup bg = new ButtonGroup();
			bg.addActionListener(mainActionProcessor);
			bg.setWidth("60%");
			bg.set("bean", attrBean);
			ButtonGroup.RadioButton defaultField = new ButtonGroup.RadioButton("");
			bg.setId("defaultField");
			bg.addButton(defaultField);
			defaultField.setSelected(isDefault);
			defaultField.setActionCommand("EVENT_SINGLE_DEFAULT");
			
			if (attrBean.getAttr1() != null && attrBean.getAttr1().equals("DELETED"))
				defaultField.setEnabled(false);

			return bg;
		}

		if (columnName.equalsIgnoreCase("RIGHTVALUE"))
		{
			final TextField tf = new TextField();
			tf.setStyleName("Default.TextField");
			tf.setWidth(new Extent(200, Extent.PX));
			String val = attrBean.getRightValue();
			tf.setText(val);
			// Each change copies the text back into the row bean and raises the global edit flag,
			// so the bean already holds the edited value before any save; the intersection cast
			// makes the lambda serializable.
			tf.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event ->
			{
				attrBean.setRightValue(tf.getText());
				InspectEdit.setEdit(true);
			});
			EditableComponent pmC = new EditableComponent(tf)
			{
				private static final long serialVersionUID = 1355055484540677074L;

				// Reports the text currently in the field, which can differ from the bean until
				// the change listener has run.
				public Object getValue()
				{
					return ((TextField) component).getText();
				}
			};

			if (attrBean.getAttr1() != null && attrBean.getAttr1().equals("DELETED"))
				pmC.setEnabled(false);

			return pmC;
		}

		if (columnName.equalsIgnoreCase("ATTRIBUTEVALUE"))
		{
			HorizontalLayout layout = new HorizontalLayout();
			String val = attrBean.getAttributeValue();

			Label t = new Label(val);
			t.setStyleName("display-label-bold");
			layout.addComponent(t);
			layout.setExpandRatio(t, 1.0f);

			// A marker button appears only when attr1 is set: ADDED shows the add icon, DELETED
			// the remove icon, and any other non-null value shows a button with no icon set.
			if (attrBean.getAttr1() != null)
			{
				Button buttonAdd = new Button();
				buttonAdd.setWidth(new Extent(16, Extent.PX));
				buttonAdd.setStyleName("borderless v-button-borderless");
				if (attrBean.getAttr1().equals("ADDED"))
					buttonAdd.setIcon(Styles.IMG_ADD);
				else if (attrBean.getAttr1().equals("DELETED"))
					buttonAdd.setIcon(Styles.IMG_REMOVE);
				buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
				layout.addComponent(buttonAdd);

			}

			EditableComponent pmC = new EditableComponent(layout)
			{
				private static final long serialVersionUID = 1L;

				public Object getValue()
				{
					// Relies on the label being the first component added to the layout; adding
					// anything before it would make this cast fail.
					HorizontalLayout grid = (HorizontalLayout) component;
					Label field = (Label) grid.getComponent(0);
					return field.getText();
				}
			};
			return pmC;

		}
		else
			return null;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName)
	{
		try
		{
			AttributePermValueBean attrBean = (AttributePermValueBean) currentBean;

			if (columnName.equalsIgnoreCase("ATTRIBUTEVALUE"))
				return attrBean.getAttributeValue();
			else
				return super.getColumnValue(currentBean, columnName);
		}
		catch (Throwable t)
		{
			// Any failure, such as a bean of the wrong type, returns an empty label and does not
			// propagate.
			return new Label("");
		}

	}

}
