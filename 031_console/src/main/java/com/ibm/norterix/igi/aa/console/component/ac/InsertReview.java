/*
 * Builds a Vaadin form pane where the user either picks an existing template from a dropdown or
 * types a name and description for a new one. The constructor builds the form through
 * createChoosePane, which loads the dropdown through getDatasetList before reading
 * activateOnlyNew, so an empty template list preselects the new option. Two one-button groups act
 * as a single radio pair: selectFieldEvent clears the other group and re-enables the matching
 * inputs. Callers read the outcome through isNewDataset and getSelectedDataset.
 */
package com.ibm.norterix.igi.aa.console.component.ac;

import com.norterix.certification.common.bean.TemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.norterix.igi.aa.console.model.ac.MdTemplate;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class InsertReview extends DefaultPMPane  {
	
	private static final long serialVersionUID = -901248485760674764L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final String EVENT_DATASET = "EVENT_DATASET";
	private static final String EVENT_DATASET_NEW = "EVENT_DATASET_NEW";
	
	/**
	 * Each group holds a single radio button; since the groups are separate, only selectFieldEvent
	 * keeps the two choices exclusive.
	 */
	private ButtonGroup bGroupSelect;
	private ButtonGroup bGroupNew;
	private RadioButton rbSelect;
	private RadioButton rbNew;
	private SelectField selectDataset;
	private TextField nameTF;
	private TextArea descriptionTF;
	
	/**
	 * Set to true by getDatasetList when the template lookup returns nothing, including after a
	 * failed lookup; read only in createChoosePane after the list has loaded.
	 */
	private boolean activateOnlyNew;
	
	
	public InsertReview() {
		
		// inizialized the toolbar
		setBottonRow(null, 0, false);
		
		// inizialized the form
		this.setMainScreen(createChoosePane());
	}
	
	private Component createChoosePane() {
		
		Column column = new Column();
        column.setWidth(100, Sizeable.Unit.PERCENTAGE);
        column.setHeightUndefined();
        column.setSpacing(true);
		
		bGroupSelect = new ButtonGroup();
		// selectFieldEvent is a field initializer, so it is already assigned when the constructor
		// body calls this method.
		bGroupSelect.addActionListener(selectFieldEvent);

		bGroupNew = new ButtonGroup();
		bGroupNew.addActionListener(selectFieldEvent);
		
		// create rbSelect radio button
		rbSelect = new RadioButton(bGroupSelect, Messages.getString("campaign.insert.select"));
		rbSelect.setStyleName("Default.Radio.Bold.11");
		rbSelect.setGroup(bGroupSelect);
		bGroupSelect.addButton(rbSelect);
		rbSelect.setActionCommand(EVENT_DATASET);
		// Starts selected so the dropdown below is enabled; this may be undone further down when
		// no templates exist.
		rbSelect.setSelected(true);
		
		// create selectDataset select field
		selectDataset = new SelectField();
		selectDataset.setStyleName("Default.SelectField");
		selectDataset.setEnabled(rbSelect.isSelected());
		// Loading the model here is what sets activateOnlyNew before it is checked near the end of
		// this method.
		selectDataset.setModel(getDatasetList());
		selectDataset.setSelectedIndex(0);
		selectDataset.setWidth(323, Sizeable.Unit.PIXELS);
		
		// create grid select field
		Grid sfGrid = new Grid(2);
		sfGrid.setStyleName("Default.LayoutGrid");
		
		Label l1 = new Label();
		l1.setWidth(10, Sizeable.Unit.PIXELS);
		sfGrid.add(l1);
		sfGrid.add(selectDataset);
						
		Column column1 = new Column();
        column1.setWidth(100, Sizeable.Unit.PERCENTAGE);
        column1.setHeightUndefined();
        column1.setSpacing(true);
        
		column1.add(bGroupSelect);
		column1.add(sfGrid);
		
		// create rbNew radio button
		rbNew = new RadioButton(bGroupNew, Messages.getString("campaign.insert.new"));
		rbNew.setStyleName("Default.Radio.Bold.11");
		rbNew.setGroup(bGroupNew);
		rbNew.setActionCommand(EVENT_DATASET_NEW);
		bGroupNew.addButton(rbNew);
		
		Grid newGrid = new Grid(3);
		newGrid.setStyleName("Default.LayoutGrid");
		
		Label l2a = new Label();
		l2a.setWidth(10, Sizeable.Unit.PIXELS);
		newGrid.add(l2a);
		
		Label datasetNameTF = new Label(Messages.getString("nome"));
		datasetNameTF.setStyleName("display-label-bold");
		newGrid.add(datasetNameTF);
		
		// create name text field
		nameTF = new TextField();
		nameTF.setWidth(250, Sizeable.Unit.PIXELS);
		nameTF.setEnabled(rbNew.isSelected());
		
		newGrid.add(nameTF);
		
		Label l3a = new Label();
		l3a.setWidth(10, Sizeable.Unit.PIXELS);
		newGrid.add(l3a);
		
		Label datasetDescriptionTF = new Label(Messages.getString("description"));
		datasetDescriptionTF.setStyleName("display-label-bold");
		newGrid.add(datasetDescriptionTF);
		
		descriptionTF = new TextArea();
		descriptionTF.setWidth(250, Sizeable.Unit.PIXELS);
		descriptionTF.setRows(5);
		descriptionTF.setEnabled(rbNew.isSelected());

		newGrid.add(descriptionTF);
				
		Column column2 = new Column();
        column2.setWidth(100, Sizeable.Unit.PERCENTAGE);
        column2.setHeightUndefined();
        column2.setSpacing(true);
		
		column2.add(bGroupNew);
		column2.add(newGrid);
	
		column.add(column1);
		column.add(column2);
		
		// With no templates to choose from, the select option is turned off.
		if(activateOnlyNew) {
			rbSelect.setSelected(false);
		}
		
		// Keeps exactly one option selected: with templates rbSelect stays true and rbNew becomes
		// false; with none, rbSelect is false and rbNew becomes true.
		rbNew.setSelected(!rbSelect.isSelected());
		
		return column;
	}
	
	private ActionListener selectFieldEvent = new ActionListener() {

		private static final long serialVersionUID = 5038546047164154151L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			// Commands other than the two dataset commands are ignored.
			if(command.equals(EVENT_DATASET) || command.equals(EVENT_DATASET_NEW)){
				
				// Clearing the opposite group's value deselects its only button, so choosing one
				// option drops the other.
				if (command.equals(EVENT_DATASET)){ 
					bGroupNew.setValue(null);		
				}
				else if (command.equals(EVENT_DATASET_NEW)){ 
					bGroupSelect.setValue(null);		
				}
				
				// Enabled state is recomputed from both buttons after the clearing, so only the
				// chosen option's inputs can be edited.
				selectDataset.setEnabled(rbSelect.isSelected());
				nameTF.setEnabled(rbNew.isSelected());
				descriptionTF.setEnabled(rbNew.isSelected());
			}
		}
	};
	
	/**
	 * Finds templates whose campaign is 1 and returns their names in result order as the dropdown
	 * model.
	 */
	private DefaultListModel getDatasetList(){
		
		MdTemplate mdDT = new MdTemplate();
		TemplateBean filterBean = new TemplateBean();
		filterBean.setCampaign(1);
		BeanList<TemplateBean> bl = new BeanList<TemplateBean>();
		
		try {
			bl = mdDT.find(filterBean, null);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		
		if(bl.size() == 0) activateOnlyNew = true;
		
		String[] types = new String[bl.size()];
		for(int i = 0; i < bl.size(); i++) {
			types[i] = bl.get(i).getName();
		}
		return new DefaultListModel(types);
	}
	
	/**
	 * These hooks do nothing; the form is built once in the constructor.
	 */
	@Override
	public void refresh() { }

	@Override
	public void init(AbstractBean ab) { }
	
	@Override
	public void clear() { }
	
	/**
	 * True only while the new option's radio button is selected.
	 */
	public boolean isNewDataset() {
		if(rbNew.isSelected()) return true;
		return false;
	}

	/**
	 * Returns a new bean each call: the selected name for an existing template, or the typed name
	 * and description plus a creation user for a new one.
	 */
	public TemplateBean getSelectedDataset() {
		TemplateBean toReturn = new TemplateBean();
		if(rbSelect.isSelected()) { 
			toReturn.setName((String)selectDataset.getSelectedItem());
		}
		else {
			toReturn.setName(nameTF.getText());
			toReturn.setDescription(descriptionTF.getText());
			// The creation user is the name of the ROLECONSTRUCTOR application and is set only for
			// new templates.
			toReturn.setCreationUser(IdeasApplications.ROLECONSTRUCTOR.getName());
		}
		// Campaign 1 in both branches matches the filter used to load the dropdown.
		toReturn.setCampaign(1);
		
		return toReturn;
	}
	
}
