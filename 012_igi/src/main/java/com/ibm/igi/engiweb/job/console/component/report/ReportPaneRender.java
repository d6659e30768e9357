/*
 * Turns JobBean fields into display values and renderers for a job grid. getColumnValue formats
 * dates, elapsed time and sizes, maps the state to a label and icon, and escapes description and
 * error text into markup; any other column falls back to the superclass. getColumnType,
 * getColumnRenderer and getValueProvider pair with it per column. STATE values are String[]
 * label/icon pairs drawn by a clickable renderer, and clicks on it reach the listener as a
 * "DOWNLOAD" event carrying a FileDownloader. The download icon URL sits in a static field shared
 * by all instances and is filled by the first constructor call.
 */
package com.ibm.igi.engiweb.job.console.component.report;

import com.jaldefen.job.common.bean.JobBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.engiweb.job.console.resource.JobStyle;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.server.FileDownloader;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Resource;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.ImageRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

@SuppressWarnings("serial")
public class ReportPaneRender extends BasicTableCellRenderer {


	public static final String COPYRIGHT =
	"Licensed Materials - Property of Example Corp\n" +
	"5725-T18\n" +
	"(C)Copyright Example Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp." +
	"\n\n";
	
	private static final long serialVersionUID = -3220583416632492857L;

	private final ActionListener listener;

	/**
	 * Fallback icon for state-4 jobs that have no file format; looked up once and reused by every
	 * later instance.
	 */
	protected static String downloadImageUrl;

	/**
	 * Replaced each time a STATE renderer is built. The click listener reads this field when the
	 * click happens, so it passes whichever downloader was created last.
	 */
	protected FileDownloader downloader;

	/**
	 * Grid renderer
	 * 
	 * @param l
	 *            an {@link ActionListener} to capture user clicks
	 * @param dateFormat
	 *            the date format
	 */
	public ReportPaneRender(final ActionListener l, int dateFormat) {
		super(dateFormat);
		listener = l;
		if (downloadImageUrl == null) {
			downloadImageUrl = DeskStyles.getImage(
					"/images/igi/images16x16/download.gif")
					.getURL();
		}
	}
	
	public static void main(String[] args) {
		
		Calendar fine = Calendar.getInstance(Locale.ITALY);
		fine.set(2012, 7, 22, 14, 30);
		Calendar inizio  = Calendar.getInstance(Locale.ITALY);
		inizio.set(2012, 7, 22, 14, 23);
		
		GregorianCalendar r = new GregorianCalendar();	
		r.setTimeInMillis(fine.getTimeInMillis() -  inizio.getTimeInMillis());
		com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat sdf = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = sdf.format ( r.getTime());
		
		
	}

	/**
	 * Returns a new set on each call with upper-case names; getColumnValue matches column names
	 * ignoring case, so "fixedDate" and "FIXEDDATE" reach the same branch.
	 */
	@Override
	public Set<String> craftedValueColumns() {

		Set<String> craftedColumns = new HashSet<>();
		craftedColumns.add("ELAPSEDTIME");
		craftedColumns.add("DESCRIPTION");
		craftedColumns.add("STATE");
		craftedColumns.add("FIXEDDATE");
		craftedColumns.add("TOTAL");
		craftedColumns.add("ERROR");
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		// Every row bean is cast to JobBean, so a bean of another type throws ClassCastException
		// here.
		JobBean job = (JobBean) currentBean;
		String value = null;

		if (columnName.equalsIgnoreCase("enqueueTime")){
		
			if(job.getEnqueueTime()!=null){
				// A new formatter is built for each cell, so formatting shares no state between
				// cells; a null enqueue time leaves the value null.
				SimpleDateFormat sdf =new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);  
				Date date = job.getEnqueueTime();
				value = sdf.format ( date );
			}
		
			return value;
		}
		else if (columnName.equalsIgnoreCase("startTime")){
			
			if(job.getStartTime()!=null){
				SimpleDateFormat sdf =new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);  
				Date date = job.getStartTime();
				value = sdf.format ( date );
			}
		
			return value;
		}
		else if (columnName.equalsIgnoreCase("elapsedTime")){

			// If either time is missing the cell shows an empty string, not null as the enqueue
			// and start columns do.
			Date end = job.getEndTime();
			
			Date start = job.getStartTime();

			GregorianCalendar r = new GregorianCalendar();	
			
			// Minutes and seconds are formatted as a GMT time of day, so the local zone offset
			// cannot shift them, and the hours are counted in full. Example: 14:23:00 to 14:30:00
			// is 420000 ms, shown as "00:07:00". A span of 25 hours shows as "25:00:00".
			if(start!=null && end!=null){
			
				long diff = end.getTime() - start.getTime();
				r.setTimeInMillis(diff);
				java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String result = String.format("%02d", diff / 3600000L) + ":" + sdf.format ( r.getTime());
				
				value = result;
			}else{
				value = "";
			}
						
			return value;
		}
		
		else if (columnName.equalsIgnoreCase("DESCRIPTION")){
			String label = null;
			String tooltip = "";
			String styles = "";

			// A null description gives a null label and leaves the tooltip as the empty string.
			label = escapeHtml(job.getDescription());
			if (job.getDescription() != null) {
				tooltip = escapeHtml(job.getDescription());
			}
			styles = styles + "report-name ";
			// The text is escaped because getColumnRenderer shows DESCRIPTION through
			// HtmlRenderer; without escaping, a description such as "a<b" would be read as markup.
			return getMarkup(null, label, styles, tooltip);
		}
		else if (columnName.equalsIgnoreCase("STATE")){

			String presentation = null;
			String iconUri = null;
			// Only states 0 to 4 set a label, and only state 4 sets an icon; any other number
			// yields {null, null}. A null state throws on intValue.
			switch (job.getState().intValue()) {
			case 0:
				presentation = Messages.getString("jobs.state.pending");
				break;
			case 1:
				presentation = Messages.getString("jobs.state.running");
				break;
			case 2:
				presentation = Messages.getString("jobs.state.completed");
				break;
			case 3:
				presentation = Messages.getString("jobs.state.error");
				break;

			case 4:
				String type = job.getFileFormat();
				
				presentation = Messages.getString("jobs.state.download");
				
				if(type!=null){
				  
				  // The icon is chosen from the job's file format through JobStyle; jobs without a
				  // format fall back to the shared download icon.
				  iconUri = DeskStyles.getImage(JobStyle.getFileTypeImagePath(type)).getURL();
				}else{
					iconUri =  downloadImageUrl;	
				}
				break;	
			}
			// The two-element array matches the String[] type that getColumnType declares for
			// STATE.
			return new String[] { presentation,iconUri};
		}
		else if (columnName.equalsIgnoreCase("fixedDate")){
			
			Calendar gc = null;
			String formattedDate = "";
			if(job.getFixedDate()!=null){
				gc = new GregorianCalendar();
				gc.setTime(job.getFixedDate());
				
				// This column uses a fixed day/month/year pattern without seconds, unlike the
				// enqueue and start columns; a null fixed date shows as "".
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				formattedDate = sdf.format(gc.getTime()); 

			}

			value = formattedDate;

			return value;

		}
		else if (columnName.equalsIgnoreCase("total")){

			// A null total leaves the cell null; otherwise the byte count is scaled to a readable
			// unit.
			if(job.getTotal()!=null){
				value = reportTraffic(job.getTotal());
			}
			return value;

		}
		else if (columnName.equalsIgnoreCase("error")) {
			String label = null;
			String tooltip = "";
			String styles = "";
			label = escapeHtml(job.getError());
			if (job.getError() != null) {
				tooltip = escapeHtml(job.getError());
			}
			styles = styles + "error ";
			return getMarkup(null, label, styles, tooltip);
		}
			
		return super.getColumnValue(currentBean, columnName);

	}
	
	/**
	 * Trasforma le grandezza della dimensione del report in kb, mb, gb
	 */
	private String reportTraffic(long trafficPrint){
		
		int CONVERSION_VALUE = 1024;
		
		double size=0;
		
		if(trafficPrint/(CONVERSION_VALUE*CONVERSION_VALUE*CONVERSION_VALUE)>0){
			size =(double) trafficPrint/(CONVERSION_VALUE*CONVERSION_VALUE*CONVERSION_VALUE);
			return arrotondaPerEccesso(size,2) + " " + Messages.getString("report.traffic.giga");
		}else if(trafficPrint/(CONVERSION_VALUE*CONVERSION_VALUE)>0){
			size =(double) trafficPrint/(CONVERSION_VALUE*CONVERSION_VALUE);
			return arrotondaPerEccesso(size,2) + " " +  Messages.getString("report.traffic.mega");
		}else if(trafficPrint/(CONVERSION_VALUE)>0){
			size =(double) trafficPrint/(CONVERSION_VALUE);
			return arrotondaPerEccesso(size,2) + " " + Messages.getString("report.traffic.kilo");
		}else{
			return trafficPrint + " " + Messages.getString("report.traffic.byte");
		}
	}
	
	/**
	 * Replaces & < > " and ', so "a<b" becomes "a&lt;b". Null stays null.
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
	 * Rounds up, never to nearest: with 2 decimals, 1.4305 × 100 = 143.05, ceil gives 144, and
	 * dividing by 100 gives 1.44.
	 */
	private double arrotondaPerEccesso(double valore, int cifreDecimali) {
	  double fattore = Math.pow(10, cifreDecimali);
	  return Math.ceil(valore*fattore)/fattore;
	}

	@Override
	protected Class getColumnType(String columnName) {

		if ("STATE".equalsIgnoreCase(columnName)) {
			return String[].class;
		}
		return super.getColumnType(columnName);
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {

		if ("STATE".equalsIgnoreCase(columnName)) {
			
			// A new downloader is built for each STATE renderer, starting with the download image
			// as its resource; it extends the renderer and is handed along with every click.
			downloader = new FileDownloader(
					DeskStyles.getImage("/images/igi/images16x16/download.gif"));
			
			ClickableRenderer.RendererClickListener downloadListener = new ClickableRenderer.RendererClickListener() {
				
				@Override
				public void click(ClickableRenderer.RendererClickEvent event) {
					// The event carries the renderer click event and the downloader, so the
					// receiver can read the clicked row's item and use the downloader.
					listener.actionPerformed(new ActionListener.ActionEvent(event, "DOWNLOAD",
							downloader));
				}
			};
			LabelButtonRenderer br = new LabelButtonRenderer(downloadListener);
			downloader.extend(br);
			downloader.setOverrideContentType(true);
			return br;
		} else if ("cronRespawn".equalsIgnoreCase(columnName)) {
			return new ImageRenderer();
		}else if ("ERROR".equalsIgnoreCase(columnName)) {
			return new HtmlRenderer();
		}else if ("DESCRIPTION".equalsIgnoreCase(columnName)) {
			return new HtmlRenderer();
		} else {
			return super.getColumnRenderer(columnName);
		}
	}

	@Override
	public ValueProvider getValueProvider(String columnName) {
		// This match is case-sensitive, unlike getColumnRenderer, so only the exact name
		// "cronRespawn" gets the image provider.
		if (columnName.equals("cronRespawn")) {
			return (ValueProvider & Serializable) value -> {

				Resource presentation = null;
				// A null, empty or "NEVER" value shows a blank 12x12 image; any other value shows
				// the default 16x16 icon.
				if ((value == null) || value.equals("") || value.equals("NEVER"))  {
					presentation = DeskStyles.getImage("/images/igi/images12x12/blank.png");
				}else{
					presentation = DeskStyles.getImage("/images/igi/images16x16/default.png");
				}
				return presentation;
			};
		}else {	
			return super.getValueProvider(columnName);
		}
	}

}
