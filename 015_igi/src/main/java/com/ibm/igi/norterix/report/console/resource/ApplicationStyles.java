/*
 * Maps report console concepts (order-by conditions, chart types, report formats and display
 * types) to theme image resources, mostly under img/reports/. It extends the toolkit Styles class
 * and reuses its inherited icons, among them the logo used as the fallback icon.
 */
package com.ibm.igi.norterix.report.console.resource;

import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.ThemeResource;

public class ApplicationStyles extends Styles {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Company" + "\n5725-T18"
			+ "\n(C)Copyright Example Company 2014-2016." + "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Company." + "\n\n";
	// ====================================================================================
	// ICONS
	// ====================================================================================
	public static final String IMAGE_COMMON_PATH = "img/reports/";
	/**
	 * Alias of the inherited logo icon, returned wherever no specific image applies.
	 */
	public static final ThemeResource IMG_O1_COMMON_DEFAULT_ICO =IMG_LOGO_DEFAULT;
	public static final ThemeResource IMG_QUERY = new ThemeResource(IMAGE_COMMON_PATH + "sql.png");

	// ====================================================================================
	// ICONS UTILITY METHODES
	// ====================================================================================
	public static ThemeResource getOrderByCondition(String orderByCondition) {
		// Builds the file name from the lower-cased condition, so "ASC" becomes "orderby_asc.png".
		// A null condition throws NullPointerException here, before the try block.
		String i = "orderby_"+orderByCondition.toLowerCase()+".png";
		
		try {
			ThemeResource r = new ThemeResource(IMAGE_COMMON_PATH+i);
			return r;
		} catch (Throwable e) {
			LogConsole.getLogger().error("Error: image "+i+" not found", e);
			return IMG_O1_COMMON_DEFAULT_ICO;
		}
	}
	
	public static ThemeResource getReportChartImage(ReportChartType reportChartType) {
		// Switching on a null enum throws NullPointerException.
		switch (reportChartType) {
			case BAR:
				return IMG_BAR_CHART;
				
			case PIE:
				return IMG_PIE_CHART;

			// Every chart type other than BAR and PIE, TABLE for example, gets the default icon.
			default:
				return IMG_O1_COMMON_DEFAULT_ICO;
		}
	}
	public static ThemeResource getReportFormatImage(ReportFormatType format) {
		// Delegates to the inherited lookup, using the enum constant's name as the file type key.
		return Styles.getFileTypeImage(format.name());
	}	
	
	public static ThemeResource getDisplayTypeIcon(Long displayType) {
		
		DisplayType diType=DisplayType.get(displayType);
		// The path is built from the display type's code, giving
		// img/reports/report.display.<code>.png.
		ThemeResource ri= new ThemeResource(ApplicationStyles.IMAGE_COMMON_PATH + "report.display."+diType.getCode()+".png");
			
		return ri;
	}
}
