/*
 * Builds the editor widget for one table cell of a service attribute row, chosen by column name,
 * ignoring case. EDITABLE, LOOKUP and MULTIPLE become checkboxes that are ticked only when the
 * stored Long is 1 and that read back as Long 1 or 0. VALUE becomes a disabled plain text field
 * when the row is a lookup or multiple row; every other column becomes an editable text field
 * wrapped in an EditableComponent that returns its text.
 */
package com.ibm.igi.jaldefen.pm.console.component.rights;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.ui.Component;

/**
 * Renderer specifico per il Management degli attributi legati ai profili.
 */
public class ServiceAttributePaneRenderer extends BasicTableCellRenderer {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -5892407958186519357L;
    @Override
    protected Component getComponent(AbstractBean currentBean, String name) {
        
        ServiceAttributeBean  s = (ServiceAttributeBean ) currentBean;
        
        // recupero il valore dell'attributo
        Object obj = currentBean.getAttribute(name);
        // Missing attributes show as an empty string, so the later (String) casts never see null;
        // any non-null value must already be a String.
        if (obj == null) obj = "";
        
        if (name.equalsIgnoreCase("EDITABLE"))      {
            
            // alloco la checkbox
            CheckBox check = new CheckBox();
            // A null flag counts as unticked, so saving from this checkbox turns null into 0.
            if (s.getEditable() != null && s.getEditable().longValue() == 1) {
                check.setSelected(true);
            } else {
                check.setSelected(false);
            }
            
            // Trasformo il component in un EditableComponent.
            EditableComponent pmC  = new EditableComponent(check){

				private static final long serialVersionUID = -5702604463244852004L;

				public Object getValue() {
                    // The table reads cell values through getValue, so the flag is stored back as
                    // Long 1 or 0, never as a Boolean.
                    if (((CheckBox)component).isSelected()) return new Long(1);
                    return new Long(0);
            }
            };
          
            return pmC;
        }

        if (name.equalsIgnoreCase("LOOKUP"))      {
            
            // alloco la checkbox
            CheckBox check = new CheckBox();
            if (s.getLookup() != null && s.getLookup().longValue() == 1) {
                check.setSelected(true);
            } else {
                check.setSelected(false);
            }
            
            // Trasformo il component in un EditableComponent.
            EditableComponent pmC  = new EditableComponent(check){

				private static final long serialVersionUID = 1472396327710294219L;

				public Object getValue() {
                    if (((CheckBox)component).isSelected()) return new Long(1);
                    return new Long(0);
            }
            };
          
            return pmC;
        }        
        
        if (name.equalsIgnoreCase("MULTIPLE"))      {
            
            // alloco la checkbox
            CheckBox check = new CheckBox();
            if (s.getMultiple() != null && s.getMultiple().longValue() == 1) {
                check.setSelected(true);
            } else {
                check.setSelected(false);
            }
            
            // Trasformo il component in un EditableComponent.
            EditableComponent pmC  = new EditableComponent(check){

				private static final long serialVersionUID = 2754411648453979425L;

				public Object getValue() {
                    if (((CheckBox)component).isSelected()) return new Long(1);
                    return new Long(0);
            }
            };
          
            return pmC;
        }          

        TextField t =  new TextField();
//        Attenzione se è una multiselect il campo è non modificabile
//        e disabilitato
        ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
        boolean isMultiple = false;
        if ( sab.getMultiple() != null && sab.getMultiple().longValue()==1 ) {
        	isMultiple = true;
        }
		// se una lookup è stata richiesta:
        boolean isLookup = false;
        if ( sab.getLookup()!=null && sab.getLookup().longValue()==1 ) {
        	isLookup = true; 
        }
        
		// This sets isLookup to the same value as the check above, so a null lookup leaves it
		// false.
		if ( sab.getLookup()!=null ) {
        	
        	isLookup = ( sab.getLookup().longValue()==1 )?Boolean.TRUE:Boolean.FALSE; 
        }
		
		if ( name.equalsIgnoreCase("VALUE")) {
			// se è una lookup il campo mostra un testo fisso ed è disabilitato
			if ( isLookup ) {
		        t = new TextField();
		        t.setStyleName("Default.TextField");
		        t.setWidth(new Extent(95, Extent.PERCENT));
		        t.setText(Messages.getString("servizi.attributi.lookupvalue"));
		        t.setEnabled(false);
		        // This field is returned without an EditableComponent wrapper, unlike the editable
		        // cells, so the table gets no getValue from it.
		        return t;
			}
			if ( isMultiple ) {
		        t = new TextField();
		        t.setStyleName("Default.TextField");
		        t.setWidth(new Extent(95, Extent.PERCENT));
		        t.setText((String)obj);
		        t.setEnabled(false);
		        // A multiple row shows its stored value read-only and, like the lookup case, is
		        // not wrapped as editable.
		        return t;
			}
		}
		
        t.setStyleName("Default.TextField");
        t.setWidth(new Extent(95, Extent.PERCENT));
        t.setText((String)obj);
        // Trasformo il component in un EditableComponent.
    EditableComponent pmC  = new EditableComponent(t){

			private static final long serialVersionUID = -4138961272649880939L;

			public Object getValue() {
                // The raw text is returned with no trimming, so a field holding only spaces is not
                // an empty name for the save check in the pane.
                return ((TextField)component).getText();
        }
    };
      
        return pmC;
    }

}
