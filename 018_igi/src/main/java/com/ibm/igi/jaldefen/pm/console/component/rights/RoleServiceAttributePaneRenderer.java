/*
 * Builds the component for each cell of a role's service attribute table from a service attribute
 * bean. NAME gets a label, and VALUE is chosen by the bean's lookup, multiple and editable flags.
 * Other columns get an empty text field. Components that carry a value are wrapped in
 * EditableComponent, whose getValue reports either the typed text or the bean's current value
 * list. Lookup and multi-valued cells add buttons that send action commands to the constructor's
 * ActionListener, with the attribute id as button id, next to a disabled field showing the summary
 * from concatenateValues.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.List;

public class RoleServiceAttributePaneRenderer extends BasicTableCellRenderer
{
	private static final long serialVersionUID = -7944649059845329906L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
	                                       + "US Government Users Restricted Rights - Use, duplication or\n"
	                                       + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Action command of the restrict button on single lookup attributes and of the search button
	 * on lookup and multi-valued ones; public so listeners can compare against it.
	 */
	public final static String EVENT_SINGLE_RESTRICT = "EVENT_SINGLE_RESTRICT";
	/**
	 * Action command of the fix button, offered only for single-valued lookup attributes.
	 */
	public final static String EVENT_SINGLE_FIX_FROM_LOOKUP = "EVENT_SINGLE_FIXED";

	private final String EVENT_LOOKUP = "lookup";

	/**
	 * May be null; then lookup and multi-valued cells get no buttons.
	 */
	private ActionListener listener;

	public RoleServiceAttributePaneRenderer(ActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String name)
	{
		// Requires a ServiceAttributeBean; any other bean makes this cast throw
		// ClassCastException.
		ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
		
		// A missing attribute becomes "", so the (String) casts below see empty text instead of
		// null; a non-string attribute fails those casts.
		Object obj = currentBean.getAttribute(name);
		if (obj == null)
		{
			obj = "";
		}
		if(name.equalsIgnoreCase("NAME"))
		{
			Label label = new Label();
			
			label.setText(sab.getName());
			return label;
		}
		
		TextField t = new TextField();

		// A null flag counts as false; only the value 1 counts as true.
		Boolean isMultiple = sab.getMultiple() == null ? false : sab.getMultiple() == 1;
		Boolean isLookup = sab.getLookup() == null ? false : sab.getLookup() == 1;

		if (name.equalsIgnoreCase("VALUE"))
		{
			if (!isLookup && !isMultiple)
			{
				// Only an editable value of 1 gives a text field whose getValue returns the typed
				// text; any other value shows read-only text.
				if (sab.getEditable() == 1)
				{
					t.setStyleName("Default.TextField");
					t.setWidthOverride(new Extent(200));
					t.setText((String) obj);
					EditableComponent pmC = new EditableComponent(t)
					{
						private static final long serialVersionUID = -8997637528914172765L;

						public Object getValue()
						{
							return ((TextField) component).getText();
						}
					};

					return pmC;
				}
				else
				{
					Label label = new Label();
					label.setText((String) obj);
					return label;
				}
			}
			else if (isLookup && !isMultiple)
			{

				t = new TextField();
				t.setStyleName("Default.TextField");
				t.setWidthOverride(new Extent(200));
				t.setEnabled(false);

				Row r = new Row();

				// Without a listener the row stays empty: neither the field nor the buttons are
				// added.
				if (listener != null)
				{
					r.setSpacing(true);
					r.add(t);

					t.setText(concatenateValues(sab));

					Button btnSingleLookup = new Button();
					// Both buttons carry the attribute id, so an event identifies the attribute by
					// id and the action by command.
					btnSingleLookup.setId(sab.getId() + "");
					btnSingleLookup.setIcon(Styles.IMG_RESTRICT);
					btnSingleLookup.setActionCommand(EVENT_SINGLE_RESTRICT);
					btnSingleLookup.addActionListener(listener);
					r.add(btnSingleLookup);

					// single fix value
					Button btnFixed = new Button();
					btnFixed.setId(sab.getId() + "");

					btnFixed.setIcon(Styles.IMG_FIX);
					btnFixed.setActionCommand(EVENT_SINGLE_FIX_FROM_LOOKUP);
					btnFixed.addActionListener(listener);
					r.add(btnFixed);
				}

				EditableComponent pmC = new EditableComponent(r)
				{
					private static final long serialVersionUID = -833310312075690962L;

					public Object getValue()
					{
						// Reads the bean's list when getValue is called, not when the cell was
						// built, so later changes to the bean are reported.
						List<String> values = sab.getValues();
						return values;
					}
				};

				return pmC;
			} else if(isLookup)
			{

				t = new TextField();
				t.setStyleName("Default.TextField");
				t.setWidthOverride(new Extent(200));
				t.setEnabled(false);

				Row r = new Row();

				if (listener != null)
				{
					r.setSpacing(true);
					r.add(t);
					Button btnMultiTypeValue = new Button();
					btnMultiTypeValue.setId(sab.getId() + "");

					btnMultiTypeValue.setIcon(Styles.IMG_SEARCH);
					btnMultiTypeValue.setActionCommand(EVENT_SINGLE_RESTRICT);
					btnMultiTypeValue.addActionListener(listener);
					

					t.setText(concatenateValues(sab));

					r.add(btnMultiTypeValue);
				}

				EditableComponent pmC = new EditableComponent(r)
				{
					private static final long serialVersionUID = 5632663854755904163L;

					public Object getValue()
					{
						List<String> values = sab.getValues();
						return values;
					}
				};

				return pmC;
				
			}else if(isMultiple != null && isMultiple){
				t = new TextField();
				t.setStyleName("Default.TextField");
				t.setWidthOverride(new Extent(200));
				// Here the summary text is set even without a listener, though the field joins the
				// row only when a listener exists.
				t.setText(concatenateValues(sab));
				t.setEnabled(false);

				Row r = new Row();

				if (listener != null)
				{
					r.setSpacing(true);
					r.add(t);
					Button btnMultiTypeValue = new Button();
					btnMultiTypeValue.setId(sab.getId() + "");

					btnMultiTypeValue.setIcon(Styles.IMG_SEARCH);
					btnMultiTypeValue.setActionCommand(EVENT_SINGLE_RESTRICT);
					btnMultiTypeValue.addActionListener(listener);
					btnMultiTypeValue.setDescription(Messages.getString("button.tooltip.attribute.values"));

					

					r.add(btnMultiTypeValue);
				}

				EditableComponent pmC = new EditableComponent(r)
				{
					private static final long serialVersionUID = -5765156836872766263L;

					public Object getValue()
					{
						List<String> values = sab.getValues();
						return values;
					}
				};

				return pmC;
		   } else
		   {
		   	//normal text attribute
		   	
		   	 if (sab.getEditable() == 1)
				{
					t.setStyleName("Default.TextField");
					t.setWidthOverride(new Extent(200));
					t.setText((String) obj);
					EditableComponent pmC = new EditableComponent(t)
					{
						private static final long serialVersionUID = -281303639947939322L;

						public Object getValue()
						{
							return ((TextField) component).getText();
						}
					};

					return pmC;
				}
				else
				{
					Label label = new Label();
					label.setText((String) obj);
					return label;
				}
		   	
		   	
		   }
		}
		else
		{

			// The attribute value is not applied to this field, so it starts empty; getValue
			// returns whatever is typed.
			EditableComponent pmC = new EditableComponent(t)
			{
				private static final long serialVersionUID = -7713881279636291595L;

				public Object getValue()
				{
					return ((TextField) component).getText();
				}
			};

			return pmC;

		}

	}
	
	/**
	 * With no list, returns the single value, and with one entry, that entry in full. Otherwise it
	 * joins the non-null entries with ';' and cuts the last separator. Once the next entry would
	 * push the text past 40 characters, "..." is appended and returned at once. Example: entries
	 * of 25 and 20 characters give 26 + 20 = 46 > 40, so the result is the first entry followed by
	 * ";...".
	 */
	private String concatenateValues(ServiceAttributeBean bean)
	{
		String result = "";
		List<String> values = bean.getValues();
		if (values == null || values.size() == 0)
		{
			String val = bean.getValue();
			if (val != null)
			{
				result = val;
			}
		}
		else
		{
			if (values.size() == 1)
			{
				String val = values.get(0);
				if (val != null)
				{
					result = val;
				}
			}
			else
			{
				for (String string : values)
				{
					if (string == null)
					{
						continue;
					}
					//Truncate if length is greater than 40
					if (result.length() + string.length() > 40)
					{
						result += "...";
						return result;
					}
					result += string + ";";
				}
				int i = result.lastIndexOf(";");
				if (result.length() > 0 && i != -1)
				{
					result = result.substring(0, i);
				}
			}
		}
		return result;
	}
}
