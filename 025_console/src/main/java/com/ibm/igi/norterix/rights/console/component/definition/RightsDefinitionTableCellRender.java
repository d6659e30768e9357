/*
 * Builds the editor component for each cell of the attribute definition table. All five columns
 * are rendered as components: MULTIPLE and REQUIRED become checkboxes, NAME and VALUE become text
 * fields, and CONTENT becomes a lookup selector. Each is wrapped in an EditableComponent whose
 * getValue turns the widget state back into the bean's value type. Checkbox and NAME edits set the
 * InspectEdit flag that the table's cancel handling checks.
 */
package com.ibm.igi.norterix.rights.console.component.definition;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.norterix.rights.console.component.definition.internal.SelectLookupField;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RightsDefinitionTableCellRender extends BasicTableCellRenderer {
	
                private static final long serialVersionUID = 3703430623447264182L;
                
                public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n"
                            + "5725-T18\n"
                            + "(C)Copyright Northwind Software 2014-2016.\n"
                            + "US Government Users Restricted Rights - Use, duplication or\n"
                            + "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n" + "\n";

                @Override
                public Renderer getColumnRenderer(String columnName) {
					// The column name is upper-cased before the lookup, so callers may pass it in
					// any case; crafted columns get a ComponentRenderer, which displays the
					// component returned below.
					return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer() : super.getColumnRenderer(columnName);
				}
                
                public Set<String> craftedValueColumns() {
               // Double-brace initialization creates an anonymous HashSet subclass and builds a
               // new set on every call, holding the five upper-case column names.
               return new HashSet<String>() {{
                   add("MULTIPLE");
                   add("NAME");
                   add("CONTENT");
                   add("REQUIRED");
                   add("VALUE");
               }};
            }
                
                /*
                 * (non-Javadoc)
                 * 
                 * @see com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer#getComponent(com.jaldefen.pm.web.bean.AbstractBean,
                 * java.lang.String)
                 */
                @Override
                protected Component getComponent( AbstractBean currentBean, String name )
                {
                	// Precondition: every bean here is a ServiceAttributeBean, otherwise this cast
                	// throws ClassCastException.
                	final ServiceAttributeBean s = (ServiceAttributeBean) currentBean;
                	
                	Object obj = currentBean.getAttribute( name );
					if( obj == null ) {
						// A missing attribute becomes the empty string, so text cells start blank;
						// NAME, CONTENT and VALUE attributes must be Strings for the casts below.
						obj = "";
					}
					
                	
			        if (name.equalsIgnoreCase("MULTIPLE")) {
			        	CheckBox check = new CheckBox();
			    		
			    		// Only a stored value of exactly 1 checks the box; null or any other
			    		// number leaves it unchecked.
			    		if (s.getMultiple() != null
			    				&& s.getMultiple().longValue() == 1L) {
			    			check.setSelected(true);
			    		} else {
			    			check.setSelected(false);
			    		}
			    		
						// Any toggle marks the view as edited, so cancel asks for confirmation.
						check.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event ->  InspectEdit.setEdit( true ) );
				        EditableComponent pmC = new EditableComponent(check) {
							private static final long serialVersionUID = 299695453281234632L;
							
							public Object getValue()
							{
								// Maps the checkbox back to 1L or 0L, so the value read back is
								// never null even when the bean's flag was.
								if (((CheckBox) component).isSelected() ) {
									return 1L;
								} else
									return 0L;
							}
						};
			            return pmC;
                	
			        } else if (name.equalsIgnoreCase("REQUIRED")) {
			        	CheckBox check = new CheckBox();
			    		
			    		// Same 1/0 mapping as MULTIPLE, applied to the required flag that the save
			    		// check reads.
			    		if (s.getRequired() != null
			    				&& s.getRequired().longValue() == 1L) {
			    			check.setSelected(true);
			    		} else {
			    			check.setSelected(false);
			    		}
			    		
						check.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event ->  InspectEdit.setEdit( true ) );
						EditableComponent pmC = new EditableComponent(check) {
							private static final long serialVersionUID = 299695453281234632L;
							
							public Object getValue()
							{
								if (((CheckBox) component).isSelected() ) {
									return 1L;
								} else
									return 0L;
							}
						};
			            return pmC;
                	
			        }
			        
			        	
    		
                	
                	
					final ServiceAttributeBean sab = (ServiceAttributeBean) currentBean;
					
                	final boolean isMultiple = sab.getMultiple() != null && sab.getMultiple().longValue() == 1L;
                	
					boolean isLookup = sab.getLookup() != null && sab.getLookup().longValue() == 1L;
					if( sab.getLookup() != null ) {
						isLookup = sab.getLookup().longValue() == 1L ? Boolean.TRUE : Boolean.FALSE;
					}
                    // NAME, CONTENT and VALUE are handled after both checkbox branches have
                    // returned, so reaching this point means the column is neither MULTIPLE nor
                    // REQUIRED.
                    if (name.equalsIgnoreCase("NAME")) {
                	

                    	TextField t = new TextField();
                        t.setStyleName ("Default.TextField");
        				t.setWidthOverride(new Extent(150, Sizeable.Unit.PIXELS));
                        t.setText((String) obj);
                        
						t.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event ->  InspectEdit.setEdit( true ) );
                        
                        EditableComponent pmC = new EditableComponent(t) {

                            private static final long serialVersionUID = 6635859186227270262L;

                            /*
                             * (non-Javadoc)
                             * 
                             * @see com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent#getValue()
                             */
                            @Override
                            public Object getValue()
                            {
                                // Returns the raw text, which may be empty; the table's save
                                // treats an empty name as a row to leave out.
                                return ((TextField) component).getText();
                            }
                        };
                        return pmC;

                    } else if (name.equalsIgnoreCase("CONTENT")) {
						// The selector starts with the current content and a flag that is true
						// only when lookup equals 1.
						final SelectLookupField lookupField = new SelectLookupField((String) obj, 
								s.getLookup() != null && s.getLookup().longValue() == 1L);
                		lookupField.setWidth(150, Sizeable.Unit.PIXELS);
						
						final EditableComponent pmC = new EditableComponent(lookupField) {

                            private static final long serialVersionUID = 7532324536268480081L;
                            
                            @Override
                            public Object getValue() {
                                // getContent supplies the content value; the table's save treats
                                // null as not lookup and empty as an error.
                                return ((SelectLookupField) component).getContent();
                            }
                            
                        };
                        return pmC;

                    } else if (name.equalsIgnoreCase("VALUE")) {
                	
                        // No change listener is attached here, so editing the value alone does not
                        // set the InspectEdit flag.
                        final TextField t = new TextField();
                        t.setStyleName ("Default.TextField");
                        t.setWidthOverride(new Extent(100));
                        t.setText((String) obj);

                        EditableComponent rtEC = new EditableComponent(t) {

                            private static final long serialVersionUID = -9185547540841667966L;

                            @Override
                            public Object getValue() {
                                // Empty text is turned into null by the table's save.
                                return ((TextField) component).getText();
                            }
                        };

                        return rtEC;

                        }

                    // Columns other than the five handled names get no component.
                    return null;
                }

}
