/*
 * Turns service attribute beans into grid cells for a rights pane: the NAME cell shows the
 * attribute name, and the VALUE cell is a label plus an optional button. getColumnType,
 * getColumnRenderer and getColumnValue must agree on VALUE. Its type is LabelButtonsState, its
 * renderer is a LabelButtonsRenderer wired to the shared click listener, and its value is the
 * state object that renderer draws. Button clicks flow back through that click listener to the
 * ActionListener passed to the constructor. Lookup and multi-valued attributes show a summary
 * built by concatenateValues unless single values are forced.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RightsValorizePaneRenderer extends
		BasicTableCellRenderer
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
	                                       + "US Government Users Restricted Rights - Use, duplication or\n"
	                                       + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1901400904273613985L;

	/**
	 * Widget id given to the values button in getColumnValue; the click listener compares clicked
	 * ids against it.
	 */
	private final String EVENT_VALUES = "values";

	/**
	 * May be null; then no values button is added and clicks are ignored.
	 */
	private ActionListener listener;
	
	/**
	 * When true, lookup and multi-valued attributes are shown as plain text from the VALUE
	 * attribute, with no summary and no button.
	 */
	private boolean isForceSingleValue = false;

	public RightsValorizePaneRenderer(ActionListener listener , boolean isForceSingleValue)
	{
		this.listener = listener;
		this.isForceSingleValue = isForceSingleValue;
	}

	@Override
	public HasValue<?> getColumnEditor(String columnName)
	{
		if(columnName.equalsIgnoreCase("VALUE"))
		{
			// Editor is the component added to the grid cell when clicking to add a value
			TextField textEditor = new TextField();
			return textEditor;
		}
		return super.getColumnEditor(columnName);
	}

	/**
	 * Shared by every LabelButtonsRenderer this class creates, so all VALUE cells report clicks to
	 * the same listener.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener()
	{
		public void click(MultiClickableRenderer.RendererMultiClickEvent event)
		{
			if (listener == null)
			{
				return;
			}

			// The action event name is the clicked widget id, so a click on the values button
			// reaches the listener as "values".
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().equals(EVENT_VALUES))
			{
				eventName = EVENT_VALUES;
			} 
			 

			try
			{
				listener.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				
			}
			catch (RuntimeException re)
			{
				throw re;
			}
		}
	};

	/**
	 * Builds a new set on each call; the names are upper case, while the column checks in this
	 * class ignore case.
	 */
	public Set<String> craftedValueColumns()
	{
		Set<String> craftedColumns = new HashSet<String>();

		// Add specific columns
		craftedColumns.add("NAME");
		craftedColumns.add("VALUE");
		return craftedColumns;
	}

	@Override
	protected Class getColumnType(String columnName)
	{
		if ("VALUE".equalsIgnoreCase(columnName))
		{
			return LabelButtonsState.class;
		}
		else
		{
			return super.getColumnType(columnName);
		}
	}

	@Override
	public Renderer getColumnRenderer(String columnName)
	{
		if ("VALUE".equalsIgnoreCase(columnName))
		{
			return new LabelButtonsRenderer(actionListener);
		}
		else
		{
			return super.getColumnRenderer(columnName);
		}
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName)
	{
		
		// Beans of any other type yield an empty Label for every column.
		if(!(currentBean instanceof ServiceAttributeBean))
		{
			return  new Label();
		}
		
		ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
		
		if(columnName.equalsIgnoreCase("NAME"))
		{
			return sab.getName();
		}
		else
		{
			// A missing attribute becomes an empty string, so toString in the plain branch always
			// has an object to work on.
			Object obj = currentBean.getAttribute(columnName);
			if (obj == null)
			{
				obj = "";
			}
			// A flag counts only when stored as exactly 1; null or any other number means false.
			Boolean isMultiple = sab.getMultiple() != null && sab.getMultiple() == 1;
			Boolean isLookup = sab.getLookup() != null && sab.getLookup() == 1;

			if (columnName.equalsIgnoreCase("VALUE"))
			{
				LabelButtonsState labelButtons = new LabelButtonsState();
				
				// Lookup is checked before multiple, so an attribute flagged as both takes this
				// branch; both branches build the same state.
				if (isLookup != null && isLookup && !isForceSingleValue)
				{
					//attributo lookup
					LabelState ls = new LabelState();
					ls.id = "KEY";
					ls.styles = new ArrayList<String>();
					ls.styles.add("label-readonly-input v-disabled v-textfield v-widget");
					ls.text = concatenateValues(sab);

					// The label and the button share one state object, keyed by their ids "KEY"
					// and "values".
					labelButtons.setLabelButtonState(ls.id, ls, null);

					if (listener != null)
					{
						ButtonState bInfo = new ButtonState();
						bInfo.id = EVENT_VALUES;
						bInfo.description = Messages.getString("button.tooltip.attribute.values"); 
						bInfo.styles = new ArrayList<String>();
						bInfo.styles.add("borderless v-button-borderless");
						bInfo.resources.put("icon", ResourceReference.create(Styles.getExternalImage(Styles.IMG_SEARCH_VAADIN),
						                null, "icon"));

						labelButtons.setLabelButtonState(bInfo.id, null, bInfo);
					}
				} else if (isMultiple != null && isMultiple && !isForceSingleValue)
				{
					//attributo multivalore

					LabelState ls = new LabelState();
					ls.id = "KEY";
					ls.styles = new ArrayList<String>();
					ls.styles.add("label-readonly-input v-disabled v-textfield v-widget");
					ls.text = concatenateValues(sab);

					labelButtons.setLabelButtonState(ls.id, ls, null);

					if (listener != null)
					{
						ButtonState bInfo = new ButtonState();
						bInfo.id = EVENT_VALUES;
						bInfo.description = Messages.getString("button.tooltip.attribute.values"); 
						bInfo.styles = new ArrayList<String>();
						bInfo.styles.add("borderless v-button-borderless");
						bInfo.resources.put("icon", ResourceReference.create(Styles.getExternalImage(Styles.IMG_SEARCH_VAADIN),
						                null, "icon"));

						labelButtons.setLabelButtonState(bInfo.id, null, bInfo);
					}

				}
				else
				{
					//normal attribute
					LabelState ls = new LabelState();
					ls.id = "KEY";
					ls.text = obj.toString();

					labelButtons.setLabelButtonState(ls.id, ls, null);
				}
				return labelButtons;
			}
			// Columns other than NAME and VALUE fall back to the base renderer.
			return super.getColumnValue(currentBean, columnName);
		}

	}
	
	/**
	 * Summarises the bean's values for display. With no list it uses the single value, with one
	 * entry it uses that entry in full, and with several it joins the non-null entries with ';'.
	 * Null becomes an empty string. Example: ["alpha", "beta"] builds "alpha;beta;", then the last
	 * ';' is cut, giving "alpha;beta".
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
				// Strips only the trailing separator left by the last append.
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
