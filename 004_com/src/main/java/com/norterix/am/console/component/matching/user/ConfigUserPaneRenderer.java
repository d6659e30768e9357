/*
 * Renders the cells of a table of AccountBean rows, choosing for each column its type, its
 * renderer and its value or component. CODE becomes a hyperlink-styled label whose clicks reach
 * the shared action listener through renderMultiClickListener. PERSON_CODE becomes a status icon
 * plus a link button that fires "details" with the account attached. DISABLED and ISDEFAULT become
 * image markup, NAME and ACCOUNTTYPE_NAME become escaped HTML, and STATE becomes a localized text.
 * Column names are matched without regard to case, except in getComponent, and any column not
 * handled here goes to the base class.
 */
package com.norterix.am.console.component.matching.user;

import com.norterix.am.console.resource.localization.Messages;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BeanNotFoundException;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.Image;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConfigUserPaneRenderer extends BasicTableCellRenderer {
	
	private static final long serialVersionUID = -5140539836404356230L;

	/**
	 * Id of the CODE label; the click listener passes the clicked widget id on as the action name,
	 * so handlers receive this string.
	 */
	private static final String EVENT_ACCOUNT_INFO = "account_info";
	
	/**
	 * Action command of the PERSON_CODE button, which the shared action listener receives for that
	 * click.
	 */
	private static final String EVENT_DETAILS = "details";
	private ActionListener actionListener;
	
	public ConfigUserPaneRenderer(ActionListener mainActionProcessor) {
		this.actionListener = mainActionProcessor;
	}
	
	/**
	 * Adapts clicks on CODE labels into ActionEvents for the listener given to the constructor. A
	 * BeanNotFoundException is only logged, so such a click has no further effect.
	 */
	private MultiClickableRenderer.RendererMultiClickListener renderMultiClickListener = new MultiClickableRenderer.RendererMultiClickListener() {
		private static final long serialVersionUID = 7122958370263069230L;

		public synchronized void click(
				com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer.RendererMultiClickEvent event) {
			
			String eventName = event.getClickedWidgetId();
			
			try {
				actionListener.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (BeanNotFoundException bnf) {
				logger.error("Exception occurred. ", bnf);
			}
			
		}
	};
	
	/**
	 * Returns a new set on each call naming the six columns whose values this class builds itself.
	 */
	public Set<String> craftedValueColumns() {
		Set<String> craftedColumns = new HashSet<>();
		craftedColumns.add("CODE");
		craftedColumns.add("NAME");
		craftedColumns.add("ISDEFAULT");
		craftedColumns.add("ACCOUNTTYPE_NAME");
		craftedColumns.add("STATE");
		craftedColumns.add("PERSON_CODE");
		return craftedColumns;
	}

	/**
	 * PERSON_CODE is reported as a component column so that getComponent supplies its cells.
	 */
	@Override
	protected Class getColumnType(String columnName) {
		if (columnName.equalsIgnoreCase("PERSON_CODE")) {
			return ComponentRenderer.class;
		}
		return super.getColumnType(columnName);
	}

	/**
	 * HtmlRenderer is used for columns whose value is markup or escaped text; NAME and
	 * ACCOUNTTYPE_NAME are escaped in getColumnValue because this renderer would otherwise read
	 * their text as HTML. Each call returns a new renderer.
	 */
	@Override
	public Renderer getColumnRenderer(String columnName) {
		if (columnName.equalsIgnoreCase("DISABLED")) {
			return new HtmlRenderer();
		}
		if (columnName.equalsIgnoreCase("ISDEFAULT")) {
			return new HtmlRenderer();
		}
		if (columnName.equalsIgnoreCase("ACCOUNTTYPE_NAME")) {
			return new HtmlRenderer();
		}
		if (columnName.equalsIgnoreCase("NAME")) {
			return new HtmlRenderer();
		}
		if (columnName.equalsIgnoreCase("STATE")) {
			return new HtmlRenderer();
		}
		if (columnName.equalsIgnoreCase("CODE")) {
			return new LabelButtonsRenderer(renderMultiClickListener);
		}
		if (columnName.equalsIgnoreCase("PERSON_CODE")) {
			return new ComponentRenderer();
		}
		return super.getColumnRenderer(columnName);
	}


	@Override
	public Component getComponent(AbstractBean aBean, String columnName) {
		AccountBean accountBean = (AccountBean) aBean;

		if (columnName.equals("PERSON_CODE")) {

			Label labelCode = new Label(accountBean.getPerson_code());
			// An account in the unknown state gets only its person code as a plain label, with no
			// icon and no link.
			if (accountBean.getState().intValue() == AccountType.UNKNOW.getValue()) {
				return labelCode; 
			}		

			// A null or empty person code skips the icon and button, and the cell falls through to
			// the base class.
			if (accountBean.getPerson_code() != null && !"".equalsIgnoreCase(accountBean.getPerson_code())) {
				Row r = new Row();
				r.setSizeUndefined();
				// The icon shows whether the account is disabled and whether it has a person
				// master; see getImage.
				r.addComponent(new Image(null, getImage(accountBean)));

				Button bUserInfo = new Button();
				bUserInfo.setEnabled(true);
				// The button fires EVENT_DETAILS to the same listener as the CODE clicks, and
				// carries the bean in its data so the handler can tell which account was chosen.
				bUserInfo.setActionCommand(EVENT_DETAILS);
				bUserInfo.addActionListener(actionListener);
				bUserInfo.setStyleName("v-button-hyperlink");

				bUserInfo.setText(accountBean.getPerson_code());
				bUserInfo.setData(accountBean);

				r.addComponent(bUserInfo);
				return r;				
			} 		
		}

		return super.getComponent(aBean, columnName);
	}

	@Override
	protected Object getColumnValue(AbstractBean cBean, String columnName) {
		AccountBean accountBean = (AccountBean) cBean;

		String imagePath = null;

		if (columnName.equalsIgnoreCase("CODE")) {
			// A null or empty code skips the link and the value comes from the base class.
			if (accountBean.getCode() != null && !"".equalsIgnoreCase(accountBean.getCode())) {
				LabelState code = new LabelState();
				code.id = EVENT_ACCOUNT_INFO;
				code.text = accountBean.getCode();
				code.description = Messages.getString("account.details");
				code.styles = new ArrayList<String>();
				code.styles.add("v-button-hyperlink");

				LabelButtonsState codeGrid = new LabelButtonsState();
				// The state is registered under the same id that later comes back as the clicked
				// widget id.
				codeGrid.setLabelButtonState(code.id, code, null);
				return codeGrid;
			}
		}
		else {
			if (columnName.equalsIgnoreCase("DISABLED")) {
				ThemeResource img = null;
				// A null flag gives no image: imagePath stays null and getMarkup receives null. A
				// flag of 1 gives the locked icon and any other value the unlocked one, so a flag
				// of 0 yields "/VAADIN/themes/igi/" followed by IMG_UNLOCKED.
				if (accountBean.getDisabled() != null) {
					if (accountBean.getDisabled() == 1) {
						img = Styles.IMG_LOCKED;
					} else {
						img = Styles.IMG_UNLOCKED;
					}
				}
				if (img != null) {
					imagePath = "/VAADIN/themes/igi/" + img; 
				}
				return getMarkup(imagePath, null, "", "");
			} else {
				if (columnName.equalsIgnoreCase("ISDEFAULT")) {
					// Only a flag equal to 1 shows the default icon; null, 0 or any other value
					// gives markup with a null path.
					if (accountBean.getIsDefault() != null && accountBean.getIsDefault() == 1) {
						imagePath = "/VAADIN/themes/igi/" + PMCStyle.IMG_DEFAULT;
					}
					return getMarkup(imagePath, null, "", "");
				} else {
					if (columnName.equalsIgnoreCase("ACCOUNTTYPE_NAME")) {
						return escapeHtml(accountBean.getAccountType_name());						
					} else {
						if (columnName.equalsIgnoreCase("NAME")) {
							return escapeHtml(accountBean.getName());
						} else {
							if (columnName.equalsIgnoreCase("STATE")) {
								// The state number forms the message key, so state 2 looks up
								// "account.status.2", and a null state looks up
								// "account.status.null".
								return Messages.getString("account.status." + accountBean.getState());
							}
						}
					}
				}
			}
		}
		return super.getColumnValue(cBean, columnName);
	}
	
	
	/**
	 * Replaces the five HTML-special characters and returns null for null. Every & is replaced, so
	 * "a&lt;b" becomes "a&amp;lt;b" and "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Called only when building the PERSON_CODE cell in getComponent.
	 */
	private ThemeResource getImage(AccountBean accountBean) {
	    // A null disabled flag counts as not disabled. A non-null person master selects the UME
	    // icon instead of the plain user icon.
	    boolean disable = (accountBean.getDisabled() != null && accountBean.getDisabled() == 1) ? Boolean.TRUE : Boolean.FALSE;
	    Long tipo = accountBean.getPerson_master();
	    
	    if (disable) {
	        if (tipo != null) {
	            return Styles.IMG_UME_DISABLED_VAADIN;
	        } else {
	            return Styles.IMG_USER_DIS_VAADIN;
	        }
	    } else {
	        if (tipo != null) {
	            return Styles.IMG_UME_VAADIN;
	        } else {
	            return Styles.IMG_USER_VAADIN;
	        }
	    }
	}
	
}
