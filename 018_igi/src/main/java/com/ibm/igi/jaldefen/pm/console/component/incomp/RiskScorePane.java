/*
 * Shows a paged, read-only table of risk score rows for one bean. The constructor fixes the
 * columns and attaches an anonymous cell renderer, init stores the bean, and refresh passes that
 * bean to start, so init must come before refresh for anything to load. The renderer produces each
 * cell's value, maps column names to the property names used for sorting, and draws the risk level
 * as a coloured dot icon. Scores are formatted for the active locale, and a "-1" name is shown as
 * the localized "na" text.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.CIARiskScoreBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigatorRow;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

public class RiskScorePane extends DefaultPMPaneTable<CIARiskScoreBean>{
	private static final long serialVersionUID = 217271509632734242L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private final Ctrl ctrl;
	
	private CIARiskScoreBean riskScoreBean;
	private IdeasTableModel tabModel = null;
	
	/**
	 * Kept final and set from literals so they are constant variables, which the string switch in
	 * getComponent needs for its case labels; matching there is case-sensitive.
	 */
	private final String CRITICAL_RISK = "critical";
	private final String HIGH_RISK = "high";
	private final String MEDIUM_RISK = "medium";
	private final String LOW_RISK = "low";
	

	
	public RiskScorePane(IModel mdUser){
		this(null, mdUser);
	}
	
	public RiskScorePane(Ctrl ctrl ,IModel mdUser){
		this(ctrl, mdUser, false);
	}
	
	/**
	 * hideEntitlementColumn drops currentEntitlements, leaving five columns instead of six, and
	 * riskLevel is added with ordering disabled. The renderer passed to setTable is already set
	 * here because instance field initializers run right after super returns, before the rest of
	 * this body. Without a controller, disabilitaRemove is called.
	 */
	public RiskScorePane(Ctrl ctrl ,IModel mdUser, boolean hideEntitlementColumn){
		super(mdUser );
		this.ctrl = ctrl;
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("applicationName");
		if (!hideEntitlementColumn)
			colTable.addColumn("currentEntitlements");
		colTable.addColumn("accountName");
		colTable.addColumn("violation");
		colTable.addColumn("riskLevel", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("riskScore");

        setSuffisso("table.header.riskScoreDetails.");
		tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel,riskScoreDetailsRenderer,null);
		setMainScreen(null, new Extent(0));
		if (this.ctrl==null){
			disabilitaRemove();
		}
		fixNavigationRow();
	}	
	
	private void fixNavigationRow() {
		NavigatorRow navigatorRow = getNavigationRow();
		navigatorRow.hideFirstAndLastButtons();
		navigatorRow.disableCurrentPageField();				
	}

	
	/**
	 * Returns 0 if called before the constructor assigns tabModel.
	 */
	public int getRowCount() {
		if(tabModel!=null) {
			return tabModel.getRowCount();
		}
		return 0;
	}

	
	BasicTableCellRenderer riskScoreDetailsRenderer = new BasicTableCellRenderer() {
		// Includes currentEntitlements even when the constructor hid that column, so the set does
		// not depend on that flag.
		public Set<String> craftedValueColumns() {
			Set<String> c = new HashSet<>();
			c.add("applicationName");
			c.add("currentEntitlements");
			c.add("accountName");
			c.add("riskLevel");
			c.add("riskScore");
			c.add("violation");
			return c;
		}
		
		protected Object getColumnValue(AbstractBean currentBean, String columnName)
		{
			CIARiskScoreBean riskScoreBean = (CIARiskScoreBean) currentBean;
			String notApplicable = Messages.getString("na");
			// In a right-to-left locale the raw score string is shaped and returned unformatted.
			// Otherwise it is parsed as a float and formatted for the active console locale, so
			// "1234.5" shows as "1,234.5" in US English or "1.234,5" in German; on this branch the
			// string must parse as a number.
			if(columnName.equalsIgnoreCase("riskScore")) {
				NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
				String currentScore = riskScoreBean.getRiskScore();
				if(BIDIUtils.isRTLLocale(Console.getApp().getLocale())) {
					currentScore = BIDIUtils.shape(currentScore, Console.getApp().getLocale());
					return currentScore;
				} else {
					return nf.format(Float.parseFloat(currentScore));
				}
			} else if (columnName.equalsIgnoreCase("applicationName")) {
				String applicationName = riskScoreBean.getApplicationName();
				// A name equal to "-1" becomes the localized "na" text; null and every other value
				// pass through unchanged, and the account and entitlement names below follow the
				// same rule.
				if (applicationName!=null && applicationName.equals("-1"))
					applicationName = notApplicable;
				return applicationName;
			} else if (columnName.equalsIgnoreCase("accountName")) {
				String accountName = riskScoreBean.getAccountName();
				if (accountName!=null && accountName.equals("-1"))
					accountName = notApplicable;
				return accountName;
			} else if (columnName.equalsIgnoreCase("violation")) {
				return riskScoreBean.getViolation();
			} else if (columnName.equalsIgnoreCase("currentEntitlements")) {
				String entitlementName = riskScoreBean.getEntitlementName();
				if (entitlementName!=null && entitlementName.equals("-1"))
					entitlementName = notApplicable;
				return entitlementName;
			} else {
				// riskLevel also reaches this branch, because its cell is drawn by getComponent.
				return super.getColumnValue(currentBean, columnName);
			}
		}
		
		// Maps a column name, compared without case, to the property used for sorting, so
		// riskScore sorts on cumulativeScore and violation on policyName. applicationName and
		// accountName keep the superclass mapping.
		protected String getSortPropertyName(String property) {
			if(property.equalsIgnoreCase("riskLevel")) {
				return "policyLevel";
			} else if(property.equalsIgnoreCase("riskScore")) {
				return "cumulativeScore";
			} else if (property.equalsIgnoreCase("currentEntitlements")) {
				return "entitlementName";
			} else if (property.equalsIgnoreCase("violation")) {
				return "policyName";
			} else {
				return super.getSortPropertyName(property);	
			}			
		}
		
		protected boolean isSortPropertyCaseSensitive() {
			return true;
		}
		
		@Override
		protected Component getComponent(AbstractBean currentBean,  String columnName) {
			CIARiskScoreBean riskScoreBean = (CIARiskScoreBean) currentBean;
			Label riskLevel = new Label();
			if(columnName.equalsIgnoreCase("riskLevel")) {
				ThemeResource image = null;
				switch (riskScoreBean.getRiskLevel()) {
				case CRITICAL_RISK:
				case HIGH_RISK:
						image = Styles.IMG_DOT_RED_VAADIN;
						riskLevel.setIcon(image);
				break; 
				case MEDIUM_RISK:
						image = Styles.IMG_DOT_YELLOW_VAADIN;
						riskLevel.setIcon(image);
				break;
				case LOW_RISK:
						image = Styles.IMG_DOT_BLU_VAADIN;
						riskLevel.setIcon(image);
				break;
				default:
					break;
				}
				return riskLevel;
			} else {
				return super.getComponent(currentBean, columnName);
			}
		}
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			if(columnName.equalsIgnoreCase("riskScore")) {
				return new TextRenderer();
			} else if (columnName.equalsIgnoreCase("violation")) {
				return new TextRenderer();
			} else if (columnName.equalsIgnoreCase("currentEntitlements")) {
				return new TextRenderer();
			} else if (columnName.equalsIgnoreCase("applicationName")) {
				return new TextRenderer();
			} else if (columnName.equalsIgnoreCase("accountName")) {
				return new TextRenderer();
			} else if(columnName.equalsIgnoreCase("riskLevel")) {
				return new ComponentRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}
	};

	public void navigator_Select() {	
	}

	/**
	 * Only stores the bean; nothing loads until refresh.
	 */
	public void init(AbstractBean bean) {
		riskScoreBean = (CIARiskScoreBean) bean;
	}
	
	@Override
	public void refresh() {
		start(riskScoreBean);
	}

}
