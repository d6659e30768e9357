/*
 * Lets the user pick one of two labeled radio buttons, both registered in a single ButtonGroup,
 * and exposes each button's selected state through its own getter. The constructor stores the
 * labels and images and builds the layout immediately, so the labels must be ready when it is
 * called.
 */
package com.ibm.igi.jaldefen.swim.console.component.select;

import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.vaadin.server.Resource;

public class SelectRadioButtonPane extends ContentPane {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example\n" + 
		"5725-T18\n" + 
		"(C)Copyright Example Corp. 2014-2016.\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
		"\n";
		  
	private static final long serialVersionUID = -3590511595992055812L;

	ButtonGroup.RadioButton radioBFirst;
	ButtonGroup.RadioButton radioBSecond;
	String lblFirst;
	String lblSecond;
	Resource imgLblFirst;
	Resource imgLblSecond;
	
	
	public SelectRadioButtonPane(String labelFirst,Resource imgFirst,String labelSecond,Resource imgSecond){
		
		this.lblFirst=labelFirst;
		this.imgLblFirst=imgFirst;
		this.lblSecond=labelSecond;
		this.imgLblSecond=imgSecond;
		
		initComponent();
	}
	
	private void initComponent(){
		Column col = new Column();
		col.setSpacing(true);
		
		// Both buttons join this one group, and the group is what goes into the column rather than
		// each button.
		ButtonGroup group = new ButtonGroup();
		radioBFirst = new ButtonGroup.RadioButton(lblFirst);  
		
		if(imgLblFirst != null){
		}
		
		radioBFirst.setStyleName("display-label-bold");
		radioBFirst.setGroup(group);
		group.addButton(radioBFirst);
		
		col.add(group);
		
		radioBSecond = new ButtonGroup.RadioButton(lblSecond);
		
		if(imgLblSecond != null){
		}
		radioBSecond.setStyleName("display-label-bold");
		radioBSecond.setGroup(group);
		group.addButton(radioBSecond);
		
		add(col);
	}
	
	
	
	/**
	 * Reads only the first button's own state. Callers that need to detect "no choice" must test
	 * both methods, because the shown code preselects neither button.
	 */
	public boolean isFirstRadioSelected(){
		
		return radioBFirst.isSelected();
	}

	/**
	 * Mirror of isFirstRadioSelected for the second button.
	 */
	public boolean isSecondRadioSelected(){
		
		return radioBSecond.isSelected();
	}
	
}
