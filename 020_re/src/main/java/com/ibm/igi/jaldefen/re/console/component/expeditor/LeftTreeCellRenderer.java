/*
 * Renders the tree nodes of the expression editor. The bean's integer display type picks an icon
 * and a localized caption. Each of the three methods runs the same switch on a new Label: one
 * returns only the icon, one only the text, and one the label itself. Types 6 and 7 both map to
 * the custom icon and text. Any other type leaves the label with no icon or text set. Every call
 * overwrites the shared label field, so it only ever holds the label built by the latest call.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.tree.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Tree;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

public class LeftTreeCellRenderer extends DefaultTreeCellRenderer {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -3762470259155822733L;

	private Label label;

	public String getStyle(AbstractBean ab) {
		// Gives every node the same style whatever its bean, matching the style name added in the
		// methods below.
		return "italics-times";
	}

	public Resource getItemIcon(AbstractBean value) {
		
		// The argument must be an ExpEditorBean, or the cast fails.
		ExpEditorBean bean = (ExpEditorBean) value; 
		int displayType = bean.getDisplayType();
		label = new Label();
		switch (displayType) {
			case 1:
				label.setIcon(Styles.IMG_RULES_FUNCTION);
				label.setText(Messages.getString("rules.expquery.function"));
				break;
				
			case 2:
				label.setIcon(Styles.IMG_RULES_FIELDS);
				label.setText(Messages.getString("rules.expquery.fields"));
				break;
				
			case 3:
				label.setIcon(Styles.IMG_RULES_PM);
				label.setText(Messages.getString("rules.expquery.pm"));
				break;
				
			case 4:
				label.setIcon(Styles.IMG_RULES_BEAN);
				label.setText(Messages.getString("rules.expquery.bean"));
				break;
				
			case 5:
				label.setIcon(Styles.IMG_RULES_ACTION);
				label.setText(Messages.getString("rules.expquery.action"));
				break;
				
			case 6:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
	
			case 7:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
				
			default :
				break;
		}
		
			
		label.addStyleName("italics-times");
		// Only the icon of this temporary label is returned, for example IMG_RULES_BEAN for
		// display type 4.
		return label.getIcon();  
	}

	public String getCaption(AbstractBean currentBean) {
		
		ExpEditorBean bean = (ExpEditorBean) currentBean; 
		int displayType = bean.getDisplayType();
		label = new Label();
		switch (displayType) {
			case 1:
				label.setIcon(Styles.IMG_RULES_FUNCTION);
				label.setText(Messages.getString("rules.expquery.function"));
				break;
				
			case 2:
				label.setIcon(Styles.IMG_RULES_FIELDS);
				label.setText(Messages.getString("rules.expquery.fields"));
				break;
				
			case 3:
				label.setIcon(Styles.IMG_RULES_PM);
				label.setText(Messages.getString("rules.expquery.pm"));
				break;
				
			case 4:
				label.setIcon(Styles.IMG_RULES_BEAN);
				label.setText(Messages.getString("rules.expquery.bean"));
				break;
				
			case 5:
				label.setIcon(Styles.IMG_RULES_ACTION);
				label.setText(Messages.getString("rules.expquery.action"));
				break;
				
			case 6:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
				
			case 7:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
				
				
			default :
				break;
		}
		
			
		label.addStyleName("italics-times");
		// Only the localized text is returned, for example the "rules.expquery.fields" message for
		// display type 2.
		return label.getText();  
	}

	@Override
	public Component getTreeCellRendererComponent(Tree tree, AbstractBean currentBean) {
		ExpEditorBean bean = (ExpEditorBean) currentBean; 
		int displayType = bean.getDisplayType();
		label = new Label();
		switch (displayType) {
			case 1:
				label.setIcon(Styles.IMG_RULES_FUNCTION);
				label.setText(Messages.getString("rules.expquery.function"));
				break;
				
			case 2:
				label.setIcon(Styles.IMG_RULES_FIELDS);
				label.setText(Messages.getString("rules.expquery.fields"));
				break;
				
			case 3:
				label.setIcon(Styles.IMG_RULES_PM);
				label.setText(Messages.getString("rules.expquery.pm"));
				break;
				
			case 4:
				label.setIcon(Styles.IMG_RULES_BEAN);
				label.setText(Messages.getString("rules.expquery.bean"));
				break;
				
			case 5:
				label.setIcon(Styles.IMG_RULES_ACTION);
				label.setText(Messages.getString("rules.expquery.action"));
				break;
				
			case 6:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
				
				
			case 7:
				label.setIcon(Styles.IMG_RULES_CUSTOM);
				label.setText(Messages.getString("rules.expquery.custom"));
				break;
				
				
			default :
				break;
		}
		
			
		label.addStyleName("italics-times");
		// Returns the freshly built label, so each tree cell gets its own component instance.
		return label;  
		
	}
}
