/*
 * Supplies the cell values of the template table. For a template with a campaign type, the NAME
 * cell is HTML: an icon chosen by that type, followed by the HTML-escaped name. An HtmlRenderer is
 * registered for NAME so that this markup is displayed, which is also why the name must be
 * escaped. Any other column, and any template with no campaign, falls back to the base renderer.
 */
package com.ibm.igi.norterix.certification.component.template;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;

public class TemplateTableCellRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 761502701636060799L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5725-T18"
			+"\n(C)Copyright IBM Corp. 2014-2016."
			+"\nUS Government Users Restricted Rights - Use, duplication or"
			+"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+"\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	@Override
	public HashMap<String, com.vaadin.ui.renderers.Renderer> craftedValueColumnsRender() {

		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

		// Only NAME is rendered as HTML. Every other column keeps the default renderer.
		craftedColumns.put("NAME", new HtmlRenderer()); //$NON-NLS-1$ 

		return craftedColumns;
	}    

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		TemplateBean templateBean = (TemplateBean) currentBean;
		// A null campaign takes the else branch, so even NAME is then shown through the base
		// renderer without an icon.
		Integer campaign = templateBean.getCampaign();

		//Stiamo lavorando sul campo NAME
		if (campaign !=null && columnName.equalsIgnoreCase("NAME")){ //$NON-NLS-1$

			ThemeResource tag = null;
			
			// These are separate ifs, not else-ifs, so each match overwrites tag and the last
			// match wins.
			if(campaign == AttestationTypes.OU_ENTITLEMENT.getValue()) {
				tag = Styles.IMG_OU_CAMPAIGN_REVIEWER;
			}
			if(campaign == AttestationTypes.PERSON_ENTITLEMENT.getValue()) {
				tag = Styles.IMG_USER_ASSIGNMENT_CAMPAIGN_REVIEWER;
			}
			if(campaign == AttestationTypes.PERSON_REMEDIATION.getValue()) {
				tag = Styles.IMG_RISK_MITIGATION_CAMPAIGN_REVIEWER;
			}
			if(campaign == AttestationTypes.ENTITLEMENT.getValue()) {
				tag = Styles.IMG_ENTITLEMENT_CAMPAIGN_REVIEWER;
			}
			
			if(campaign == AttestationTypes.ACCOUNT.getValue()) {
				tag = Styles.IMG_ACCOUNT_CAMPAIGN_REVIEWER;
			}

			// The icon path is the theme folder followed by the string form of the chosen
			// ThemeResource. The name is escaped, so a name such as "<b>x" appears as literal text
			// and is not read as markup.
			return getMarkup("/VAADIN/themes/igi/"+tag,escapeHtml((String)currentBean.getAttribute("NAME")),null,""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}else{
			// Non-NAME columns, and templates with no campaign, take the value the base class
			// gives.
			return super.getComponent(currentBean,columnName);
		}
	}

	/**
	 * Replaces the five HTML-special characters: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 * Null in gives null out.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The starting capacity is the input length. The builder grows when an entity makes the
		// text longer, for example "&" becomes the five characters "&amp;".
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break; //$NON-NLS-1$
			case '<': sb.append("&lt;"); break; //$NON-NLS-1$
			case '>': sb.append("&gt;"); break; //$NON-NLS-1$
			case '"': sb.append("&quot;"); break; //$NON-NLS-1$
			case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
