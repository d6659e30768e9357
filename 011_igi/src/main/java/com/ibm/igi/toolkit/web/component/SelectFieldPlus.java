package com.ibm.igi.toolkit.web.component;

import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFieldPlus extends SelectField<String> {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 791638567403611182L;
	private List<String> itemNameListArray;
	private List<Object> itemVals;



	/**
	 * Constructor with an ordered list of labels and a list of their values
	 * @param width the width in Extent form
	 * @param orderedLabelList the ordered List of labels
	 * @param orderedValueList the List containing the corresponding values
	 */
	public SelectFieldPlus(Extent width, List<String> orderedLabelList, List<Object> orderedValueList){

		super();
		// With a null label list no model, style or width is set.
		if (orderedLabelList == null) return;

		itemVals = orderedValueList;
		itemNameListArray = new ArrayList<String>();
		setStyleName("Default.SelectField");
		setWidth(width);
		buildData(orderedLabelList);


	}
	/**
	 * Constructor with an ordered list of labels
	 * @param width the width in Extent form
	 * @param orderedLabelList the ordered List of labels
	 * @param lblValueMapping an hashmap containing labels as keys and corresponding values
	 */
	public SelectFieldPlus(Extent width, List<String> orderedLabelList, HashMap<String, Object> lblValueMapping){

		super();
		if (orderedLabelList == null) return;

		//Create the ordered List of values
		List<Object> orderedValueList = new ArrayList<Object>();
		// Values are taken in label order. A label missing from the map gets a null value.
		for (String lbl : orderedLabelList)
			orderedValueList.add(lblValueMapping.get(lbl));

		itemVals = orderedValueList;
		itemNameListArray = new ArrayList<String>();
		setStyleName("Default.SelectField");
		setWidth(width);
		buildData(orderedLabelList);
	}


	/**
	 * The index is a position in the label order passed to the constructor.
	 */
	public Object getItem(int index){
		return itemVals.get(index);

	}


	public String getSelectedName() {
		return this.getSelectedItem();
	}



	private void buildData(List<String> orderedLabelList){

		boolean defaultVals = (itemVals == null);
		if (defaultVals)
			itemVals = new ArrayList<Object>();
		for (int i = 0; i < orderedLabelList.size(); i++) {
			if (defaultVals) {
				itemVals.add(new Integer(i));
			}
			itemNameListArray.add(i, orderedLabelList.get(i));
		}
		// The model is set only when the label and value counts match; otherwise the field has no
		// items.
		if (orderedLabelList.size() != itemVals.size())
			return;
		//set list values to SelectField control
		DefaultListModel<String> dlm = new DefaultListModel<String>(itemNameListArray);
		setModel(dlm);
	}
	
}
