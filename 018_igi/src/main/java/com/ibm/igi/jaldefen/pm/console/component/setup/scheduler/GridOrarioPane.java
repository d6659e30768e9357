/*
 * Scheduling editor laid out as a two-column grid, in one of two layouts chosen at construction.
 * The full layout has a checkbox that switches between a timed start and a plain interval, a
 * start-time field, an interval field with a unit label, and a row-count pair hidden at first. The
 * interval-only layout has just the interval field. setInitialValue stores the caller's array and
 * fills the fields according to its length (4, 3 or 1). getCurrentValue checks the numbers and
 * then writes the edits back into that same stored array and returns it. The checkbox listener
 * keeps the unit label and the start field consistent with the checkbox state.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.scheduler;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Component;

import java.util.Date;

public class GridOrarioPane extends Grid {

	private static final long serialVersionUID = -5701813727247086126L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";
	
	/**
	 * Action command set on the time checkbox, which the listener uses to tell its events apart.
	 */
	private static final String  EVENT_CHECK_ORARIO	= "set_orario"; 
	
	/**
	 * Created with the object and added by whichever layout is built. Only one layout is built per
	 * instance, so it is added once.
	 */
	private Label lblRipeti = new Label(Messages.getString("setup.scheduler.orario.intervallo")); //$NON-NLS-1$ 
	private Label lblMinuti;
	private Label lblNumRighe;
	private Label labelTitolo;
	private CheckBox checkOrario;
	private TextField fieldInizio;
	private TextField fieldRipeti;
	private TextField fieldNumRighe;
	/**
	 * The array last passed to setInitialValue. Its length picks the branch in getCurrentValue,
	 * and it is null until setInitialValue runs.
	 */
	private String[] strValue ;
	boolean onlyIntervallo;
    
	/**
	 * The first column is fixed at 100 px for the labels. onlyIntervallo must be assigned before
	 * initGrid reads it.
	 */
	public GridOrarioPane(boolean onlyIntervallo) {
		super(2);
		setColumnWidth(0, new Extent(100, Extent.PX));
		
		this.onlyIntervallo = onlyIntervallo;
		
		initGrid();
	}
	

	/* ============================  PROCESSA EVENTI ======================================= */
	
	private ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -6234017084921083922L;
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            
			// When the box is checked, the unit becomes hours and the start field is enabled and
			// prefilled with the current time. When it is unchecked, the unit returns to seconds
			// and the start field is cleared and disabled.
			if (command.equals(EVENT_CHECK_ORARIO)) {
				if (checkOrario.isSelected()) {
					lblMinuti.setText(Messages.getString("setup.scheduler.orario.ore")); //$NON-NLS-1$
					fieldInizio.setEnabled(true);
					fieldInizio.setText(getDate(null));
				}
				else {
					lblMinuti.setText(Messages.getString("setup.scheduler.orario.secondi")); //$NON-NLS-1$
					fieldInizio.setEnabled(false);
					fieldInizio.setText(""); //$NON-NLS-1$
				}
			}
						
		}
	};
	
	
	private void initGrid(){
		if (onlyIntervallo){
			createGridIntervallo();
		} else {
			createGrid();
		} 
	}
	
	/**
	 * Only this layout creates checkOrario, fieldInizio, lblMinuti and the row-count widgets. In
	 * interval-only mode they stay null, so only the one-element array forms of setInitialValue
	 * and getCurrentValue work there.
	 */
	private void createGrid() {
		   Label lblOrario = new Label(Messages.getString("setup.scheduler.orario.set")); //$NON-NLS-1$
		   lblOrario.setStyleName("display-label-bold"); //$NON-NLS-1$
		   add(lblOrario);
		
		   checkOrario = new CheckBox();
		   checkOrario.setStyleName("display-label-bold"); //$NON-NLS-1$
		   checkOrario.setActionCommand(EVENT_CHECK_ORARIO);
		   checkOrario.addActionListener(mainActionProcessor);
		   add(checkOrario);

		   Label lblInizio = new Label(Messages.getString("setup.scheduler.orario.inizio")); //$NON-NLS-1$
		   lblInizio.setStyleName("display-label-bold"); //$NON-NLS-1$
		   add(lblInizio);

		   fieldInizio = new TextField();
		   fieldInizio.setStyleName("Default.TextField"); //$NON-NLS-1$
		   fieldInizio.setWidthOverride(new Extent(400));
		   // Stays disabled until the checkbox is checked or setInitialValue receives a flag of 1.
		   fieldInizio.setEnabled(false);
		   add(fieldInizio);

		   lblRipeti.setStyleName("display-label-bold"); //$NON-NLS-1$
		   add(lblRipeti);

		   Row rowSecond = new Row();
		   rowSecond.setSpacing(true);
		   fieldRipeti = new TextField();
		   // Starts at "0", so getCurrentValue passes the interval check even if the user never
		   // edits it.
		   fieldRipeti.setText("0"); //$NON-NLS-1$
		   fieldRipeti.setStyleName("Default.TextField"); //$NON-NLS-1$
		   fieldRipeti.setWidthOverride(new Extent(400));
		   rowSecond.add(fieldRipeti);
       
		   lblMinuti = new Label(Messages.getString("setup.scheduler.orario.secondi")); //$NON-NLS-1$
		   lblMinuti.setStyleName("display-label-bold"); //$NON-NLS-1$
		   rowSecond.add(lblMinuti);
		   add(rowSecond);
		   
		   lblNumRighe = new Label(Messages.getString("setup.scheduler.orario.numrighe")); //$NON-NLS-1$
		   lblNumRighe.setStyleName("display-label-bold"); //$NON-NLS-1$
		   // Both row-count widgets stay hidden unless setInitialValue receives a four-element
		   // array.
		   lblNumRighe.setVisible(false);
		   add(lblNumRighe);
		   
		   fieldNumRighe = new TextField();
		   fieldNumRighe.setStyleName("Default.TextField"); //$NON-NLS-1$
		   fieldNumRighe.setWidthOverride(new Extent(400));
		   fieldNumRighe.setVisible(false);
		   add(fieldNumRighe);
	}
	
	private Component createGridIntervallo() {
		   lblRipeti.setStyleName("display-label-bold"); //$NON-NLS-1$
		   add(lblRipeti);

		   Row rowSecondi = new Row();
		   rowSecondi.setSpacing(true);
		   fieldRipeti = new TextField();
		   fieldRipeti.setText("0"); //$NON-NLS-1$
		   fieldRipeti.setStyleName("Default.TextField"); //$NON-NLS-1$
		   fieldRipeti.setWidthOverride(new Extent(400));
		   rowSecondi.add(fieldRipeti);
   
		   Label lblSecondi = new Label(Messages.getString("setup.scheduler.orario.secondi")); //$NON-NLS-1$
		   lblSecondi.setStyleName("display-label-bold"); //$NON-NLS-1$
		   rowSecondi.add(lblSecondi);
		   add(rowSecondi);
		   return this;
	}

	/**
	 * Returns the current system time formatted with the "kk:mm" pattern. It is used to prefill
	 * the start field.
	 */
	private String getDate( String value) {
	    SimpleDateFormat format = new SimpleDateFormat("kk:mm"); //$NON-NLS-1$
   		
		long date = System.currentTimeMillis();

		return format.format(new Date(date));
	}

	/**
	 * Returns the interval text only if it parses as a non-negative int. For example, "30" returns
	 * "30", while "-1", "abc" and "" each return null.
	 */
	public String getIntervallo() {
 		
		if (fieldRipeti.getText()!=null) {
			Integer		checkRipeti=null;
			try {
				checkRipeti = Integer.valueOf(fieldRipeti.getText());
				if (checkRipeti==null || checkRipeti<0) return null;
			}catch(java.lang.NumberFormatException e) {
				return null;
			}
		}
		return fieldRipeti.getText();
	}
	
	 /**
	  * Applies the same non-negative integer check to the row-count field. That field exists only
	  * in the full layout.
	  */
	 public String getNumRighe() {
		 
	 		if (fieldNumRighe.getText()!=null) {
	 			Integer		checkNumRighe=null;
	 			try {
	 				checkNumRighe = Integer.valueOf(fieldNumRighe.getText());
	 				if (checkNumRighe==null || checkNumRighe<0) return null;
	 			}catch(java.lang.NumberFormatException e) {
	 				return null;
	 			}
			}
			return fieldNumRighe.getText();
    }

    /**
     * Keeps a reference to str instead of copying it. Length 4 is [flag, start, interval, rows],
     * length 3 drops rows, and length 1 is just the interval. Any other length only stores the
     * array.
     */
    public void setInitialValue(String str[]) {
    	strValue = str;
    	if (str.length==4) {
    		// The flag must be an integer string, or parseInt throws NumberFormatException. Only 1
    		// selects timed mode, and any other integer selects interval mode.
    		int log= Integer.parseInt(str[0]);
    		if (log==1) {
    			checkOrario.setSelected(true);
    			fieldInizio.setEnabled(true);
    			fieldInizio.setText(str[1]);
    			lblMinuti.setText(Messages.getString("setup.scheduler.orario.ore")); //$NON-NLS-1$
    		} else {
    			checkOrario.setSelected(false);
    			fieldInizio.setEnabled(false);
    			fieldInizio.setText(""); //$NON-NLS-1$
    			lblMinuti.setText(Messages.getString("setup.scheduler.orario.secondi")); //$NON-NLS-1$
    		}
    		fieldRipeti.setText(str[2]);
    		fieldNumRighe.setText(str[3]);
    		fieldNumRighe.setVisible(true);
    		lblNumRighe.setVisible(true);
    		
    		return;
    	}
    	// Same as the four-element case, but the row-count widgets stay hidden and untouched.
    	if (str.length==3) {
    		int log= Integer.parseInt(str[0]);
    		if (log==1) {
    			checkOrario.setSelected(true);
    			fieldInizio.setEnabled(true);
    			fieldInizio.setText(str[1]);
    			lblMinuti.setText(Messages.getString("setup.scheduler.orario.ore")); //$NON-NLS-1$
    		} else {
    			checkOrario.setSelected(false);
    			fieldInizio.setEnabled(false);
    			fieldInizio.setText(""); //$NON-NLS-1$
    			lblMinuti.setText(Messages.getString("setup.scheduler.orario.secondi")); //$NON-NLS-1$
    		}
    		fieldRipeti.setText(str[2]);
    		return;
    	}
    	if (str.length==1) {
    		fieldRipeti.setText(str[0]);
    	}
       
    }
    
    /**
     * Validates the interval first, then writes the fields into the stored array in the layout
     * setInitialValue gave it. The flag is written as "1"/"0", which setInitialValue parses back.
     * It returns null on any invalid number.
     */
    public String[] getCurrentValue() {
    	if (fieldRipeti.getText()!=null) {
    		Integer		checkRipeti=null;
    		try {
    			checkRipeti = Integer.valueOf(fieldRipeti.getText());
    			if (checkRipeti==null || checkRipeti<0) return null;
    		}catch(java.lang.NumberFormatException e) {
    			return null;
    		}
    	}
    		
    	if (strValue.length==4) {
    		strValue[0] = checkOrario.isSelected() ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    		strValue[1] = fieldInizio.getText();
    		strValue[2] = fieldRipeti.getText();
    		
    		if (fieldNumRighe.getText()!=null) {
        	   		Integer		checkNumRighe=null;
        	   		try {
        	   			checkNumRighe = Integer.valueOf(fieldNumRighe.getText());
        	   			// When the row count is invalid, slots 0–2 of the stored array have
        	   			// already been overwritten before null is returned.
        	   			if (checkNumRighe==null || checkNumRighe<0) return null;
        	   		}catch(java.lang.NumberFormatException e) {
        	   			return null;
        	   		}
        	}
    		
    		strValue[3] = fieldNumRighe.getText();
    	}
    	if (strValue.length==3) {
    		strValue[0] = checkOrario.isSelected() ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    		strValue[1] = fieldInizio.getText();
    		strValue[2] = fieldRipeti.getText();
    	}
    	if (strValue.length==1) {
    		strValue[0] = fieldRipeti.getText();
    	}
    	
    	return strValue;
    }
    
    /**
     * Unchecks the time checkbox only; the start field and the unit label are not changed here.
     */
    public void refresh(){
    	checkOrario.setSelected(false);
    }
    
}
