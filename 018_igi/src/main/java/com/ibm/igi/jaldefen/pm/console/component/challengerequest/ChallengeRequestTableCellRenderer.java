/*
 * Draws the STATUS and CHALLENGE cells of a challenge table as components. It covers only rows
 * that are ChallengeBean instances. Each component sends its action command to the single listener
 * passed in, and carries its bean under a key. The listener can find the row through that key. All
 * other beans and columns fall back to the superclass rendering.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest;

import com.jaldefen.passwordservice.common.bean.ChallengeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ChallengeRequestTableCellRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";

	private static final String EVENT_MODIFY = "EVENT_MODIFY";
	private static final String EVENT_CHECKACTIVE = "EVENT_CHECKACTIVE";

	/**
	 * Shared by every checkbox and edit button this renderer creates.
	 */
	ActionListener mainActionProcessor;

	public ChallengeRequestTableCellRenderer(ActionListener mainActionProcessor) {
		this.mainActionProcessor = mainActionProcessor;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		// Column names are upper-cased before the lookup. A name in the crafted set gets a
		// ComponentRenderer, so the Component built in getComponent is drawn.
		return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
	}

	/**
	 * A new set is built on each call, holding the two upper-case names that getComponent handles.
	 */
	public Set<String> craftedValueColumns() {
		return new HashSet<String>() {
			{
				add("STATUS");
				add("CHALLENGE");
			}
		};
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {

		if (currentBean instanceof ChallengeBean) {

			final ChallengeBean challenge = (ChallengeBean) currentBean;

			if (columnName.equalsIgnoreCase("STATUS")) {

				CheckBox c = new CheckBox();
				c.set("checkActive", challenge);
				c.setActionCommand(EVENT_CHECKACTIVE);

				// Checked only when the status equals the Long value 1. A null or any other status
				// leaves it unchecked.
				if (challenge.getStatus() != null && challenge.getStatus().equals(1L))
					c.setSelected(true);
				c.addActionListener(mainActionProcessor);
				// Wraps the checkbox so the cell's value is its current selection state rather
				// than the bean's stored status.
				EditableComponent pmC = new EditableComponent(c) {
					public Object getValue() {
						return ((CheckBox) component).isSelected();
					}
				};
				return pmC;
			}

			else if (columnName.equalsIgnoreCase("CHALLENGE")) {
				Row row = new Row();

				Label l = new Label();
				if (challenge.getChallenge() != null) {
					l.setText(challenge.getChallenge());
					// Challenge text with a missing localization is drawn in red. A second red
					// notice label is also appended below.
					if(challenge.isLocalizationMissing())
						l.setStyleName(Styles.COLOR_RED_STR);
				}
				row.add(l);

				// Edit BUTTON
				Button edit = new Button();
				edit.setIcon(Styles.IMG_SEARCH);
				edit.setDisabledIcon(Styles.IMG_SEARCH_DIS);
				edit.setStyleName("borderless v-button-borderless");
				edit.setDescription(Messages.getString("button.edit.tooltip"));
				edit.setActionCommand(EVENT_MODIFY);

				// Stores the whole row bean under "btnEdit", so the EVENT_MODIFY handler can read
				// which challenge to edit.
				edit.set("btnEdit", currentBean);
				edit.addActionListener(mainActionProcessor);
				row.add(edit);

				if(challenge.isLocalizationMissing()) {
					Label lmes = new Label();
					lmes.setStyleName(Styles.COLOR_RED_STR);
					lmes.setText(" " + com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages.getString("challengerequest.localizationmissing"));
					row.add(lmes);
				}

				return row;
			}
		}

		return super.getComponent(currentBean, columnName);
	}
}
