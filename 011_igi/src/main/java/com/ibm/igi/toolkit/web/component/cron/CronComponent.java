/*
 * Builds a titled group holding a grid with a frequency drop-down, a run-now check box and a
 * start-date field, each next to its label, and exposes their values. The constructor fills the
 * frequency row first, then the run-now and date rows. The check box listener keeps the date field
 * enabled only while run-now is unchecked. getCronExpression and setCronExpression convert between
 * the selected frequency and its string in FrequencyType.frequencyStrings. Subclasses supply the
 * frequency options through getFrequencyTypesModel.
 */
package com.ibm.igi.toolkit.web.component.cron;

import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DateFieldExtended;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;
import java.util.Map;

/**
 * Scheduling group: frequency, run-now flag and start date.
 * 
 */
public abstract class CronComponent extends Column
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	private static final long serialVersionUID = -704775895806405840L;
	
	private SelectField selectFrequencyTypes;
	
	private CheckBox runNow;
	
	private DateFieldExtended dateFieldExtended;
	
	protected static final String EVENT_ONEREPETITION = "EVENT_ONEREPETITION";

	private Grid repetitionsStartDateComponentsGrid;

	public CronComponent(boolean empty)
	{
		Group onlyOne = new Group();
		onlyOne.setStyleName("DefaultGroup");
		onlyOne.setTitle(IdeasMessages.getCommonString("wizard.scheduling.group"));
		
		add(onlyOne);
		this.setComponentAlignment(onlyOne, Alignment.TOP_CENTER);
		
		// Both fill methods below add to this grid, so it must exist before they run; components
		// go in label-then-control pairs.
		repetitionsStartDateComponentsGrid = new Grid(2, 3);
		getRepetitionsMainGrid();
		getStartDateMainGrid(empty);
		
		final VerticalLayout vl = new VerticalLayout(repetitionsStartDateComponentsGrid);
		vl.setWidth(99f, Extent.PERCENT);
		vl.setSpacing(true);
		
		onlyOne.add(vl);

		onlyOne.setHeight(99f, Extent.PERCENT);
	}
	
	public FrequencyType getFrequency()
	{
		return (FrequencyType)this.selectFrequencyTypes.getSelectedItem();
	}
	
	public boolean isImmediatly()
	{
		return this.runNow.isSelected();
	}
	
	private void getStartDateMainGrid(boolean empty)
	{
		
		final Label runNowLabel = new Label(IdeasMessages.getCommonString("wizard.startdate.runNow"));
		runNowLabel.setStyleName("display-label-bold");
		runNowLabel.setSizeUndefined();
		
		repetitionsStartDateComponentsGrid.add(runNowLabel);
		
		runNow = new CheckBox();
		runNow.setStyleName("Default.Check");
		
		// The listener first enables the date field, then disables it again if the box is checked,
		// so the date can be edited only while run-now is unchecked.
		runNow.addActionListener(new ActionListener() {

			private static final long serialVersionUID = -5621721631828500430L;

			@Override
			public void actionPerformed(final ActionEvent event)
			{
				dateFieldExtended.setEnabled(true);
				final CheckBox cb = (CheckBox)event.getSource();
				if(cb.isSelected())
				{	
					dateFieldExtended.setEnabled(false);
				}
			}
		}, true);
		
		repetitionsStartDateComponentsGrid.add(runNow);
		repetitionsStartDateComponentsGrid.setComponentAlignment(runNow, Alignment.TOP_LEFT);
		
		final Label startDateLabel = new Label(IdeasMessages.getCommonString("wizard.startdate.startdate"));
		startDateLabel.setSizeUndefined();
		startDateLabel.setStyleName("display-label-bold");
		
		repetitionsStartDateComponentsGrid.add(startDateLabel);
		
		dateFieldExtended = new DateFieldExtended(empty);
		repetitionsStartDateComponentsGrid.add(dateFieldExtended);
		repetitionsStartDateComponentsGrid.setComponentAlignment(dateFieldExtended, Alignment.TOP_LEFT);
		
		// Starts with run-now checked and the date disabled, the same state the listener gives a
		// checked box.
		runNow.setSelected(true);
		dateFieldExtended.setEnabled(false);
		
		AssignListenerUtil.addListeners(repetitionsStartDateComponentsGrid);
	}
	
	private void getRepetitionsMainGrid()
	{
		repetitionsStartDateComponentsGrid.setStyleName("Default.LayoutGrid");
		repetitionsStartDateComponentsGrid.setSpacing(true);
		repetitionsStartDateComponentsGrid.setWidth(99f, Extent.PERCENT);
		// The label column does not grow, and the control column takes the spare width.
		repetitionsStartDateComponentsGrid.setColumnExpandRatio(0, 0f);
		repetitionsStartDateComponentsGrid.setColumnExpandRatio(1, 0.8f);
		repetitionsStartDateComponentsGrid.setHeightUndefined();
		
		final Label frequencyLabel = new Label(IdeasMessages.getCommonString("wizard.standard.time.frequency"));
		frequencyLabel.setStyleName("display-label-bold");

		// getFrequencyTypesModel is called here from the superclass constructor. A subclass
		// implementation therefore runs before the subclass's own field initializers and must not
		// depend on them.
		this.selectFrequencyTypes = new SelectField(getFrequencyTypesModel());
		selectFrequencyTypes.setTrackEdits(true);
		selectFrequencyTypes.setTextInputAllowed(false);
		selectFrequencyTypes.setWidthOverride(new Extent(150, Extent.PX));
		selectFrequencyTypes.setStyleName("Default.SelectField");
		// Index 0 of the subclass model is the initial frequency, and setCronExpression(null)
		// returns to it.
		selectFrequencyTypes.setSelectedIndex(0);
		this.selectFrequencyTypes.addActionListener(selectFieldEvent);
		// Each option is shown by using the enum constant's name as a message key, so every
		// FrequencyType in the model needs a matching common string.
		selectFrequencyTypes.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 2924835435444427267L;

			@Override
			public String getListCellRendererComponent(Object value)
			{
				FrequencyType status = (FrequencyType)value;
				return IdeasMessages.getCommonString(status.name());
			}
		});

		repetitionsStartDateComponentsGrid.add(frequencyLabel);
		repetitionsStartDateComponentsGrid.add(selectFrequencyTypes);
		
		repetitionsStartDateComponentsGrid.setComponentAlignment(selectFrequencyTypes, Alignment.TOP_LEFT);
		AssignListenerUtil.addListeners(repetitionsStartDateComponentsGrid);
	}
	
	abstract public DefaultListModel getFrequencyTypesModel();
	
		
	/**
	 * ONCE yields null, so a one-off run produces no expression. Any other frequency is looked up
	 * in the map, and the lookup gives null for a frequency without an entry.
	 */
	public String getCronExpression()
	{
		if (selectFrequencyTypes.getSelectedItem().equals(FrequencyType.ONCE))
		{
			return null;
		}
		else
		{
			final FrequencyType frequency = (FrequencyType)selectFrequencyTypes.getSelectedItem();
			return FrequencyType.frequencyStrings.get(frequency);
		}
	}
	
	/**
	 * Reverse lookup over all map entries by value. On a match the frequency is selected, run-now
	 * is unchecked and doAction is called on the box, whose listener ties the date field's state
	 * to it. A non-null string with no match changes nothing. Null selects index 0 and checks
	 * run-now, which leaves the date field disabled.
	 */
	public void setCronExpression(String cronExpression)
	{
		if(cronExpression != null)
		{
			for (final Map.Entry<FrequencyType, String> entryFrequency : FrequencyType.frequencyStrings.entrySet())
			{
				if (entryFrequency.getValue().equals(cronExpression))
				{
					selectFrequencyTypes.setSelectedItem(entryFrequency.getKey());
					runNow.setSelected(false);
					runNow.doAction();
				}
			}
		}
		else
		{
			selectFrequencyTypes.setSelectedIndex(0);
			runNow.setSelected(true);
			runNow.doAction();
		}
	}
	
	public void setMinuteFrequency(FrequencyType frequency)
	{
		dateFieldExtended.setMinuteFrequency(frequency);
	}

	public Date getDate()
	{
		// Read whatever the field's enabled state is, so with run-now checked this still returns
		// the value the field holds.
		return dateFieldExtended.getDate();		
	}

	/**
	 * @return the selectFrequencyTypes
	 */
	public SelectField getSelectFrequencyTypes()
	{
		return selectFrequencyTypes;
	}

	/**
	 * @return the runNow
	 */
	public CheckBox getRunNow()
	{
		return runNow;
	}

	/**
	 * @return the dateFieldExtended
	 */
	public DateFieldExtended getDateFieldExtended()
	{
		return dateFieldExtended;
	}

	/**
	 * @param dateFieldExtended the dateFieldExtended to set
	 */
	public void setDateFieldExtended(DateFieldExtended dateFieldExtended)
	{
		// Only replaces the reference. The grid keeps showing the field added in the constructor,
		// while getDate, setMinuteFrequency and the run-now listener switch to the new one.
		this.dateFieldExtended = dateFieldExtended;
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already set when
	 * getRepetitionsMainGrid registers it.
	 */
	private final ActionListener selectFieldEvent = new ActionListener()
	{
		
		private static final long serialVersionUID = -8231011062587285485L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
		}
	};
}
