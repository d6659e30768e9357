/*
 * Supplies cell values and renderers for the job table. It formats enqueue and start times,
 * computes elapsed time as days:hours:minutes:seconds, builds operation message keys from the
 * operation code and job class name, and turns state codes into a pair of text and icon URL. The
 * state column gets a LabelButtonRenderer extended by a FileDownloader, whose clicks go to the
 * given listener as a DOWNLOAD event carrying that downloader. All other columns fall back to
 * BasicTableCellRenderer.
 */
package com.ibm.igi.engiweb.job.console.component.jobs;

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
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JobsPaneRenderer extends BasicTableCellRenderer {

	private static final long serialVersionUID = 770717868770470914L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n"
			+ "5725-T18\n"
			+ "(C)Copyright Northwind Systems 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	
	private final ActionListener listener;

	/**
	 * Static, so all instances share it; the first constructor call sets it.
	 */
	protected static String downloadImageUrl;
	
	/**
	 * Replaced each time the state renderer is built, and the click listener reads this field at
	 * click time.
	 */
	protected FileDownloader downloader;
	
	
	
	
	public JobsPaneRenderer(ActionListener l, int dateFormat) {
		super(dateFormat);
		this.listener = l;
		
		if (downloadImageUrl == null) {
			downloadImageUrl = DeskStyles.getImage("/images/igi/images16x16/download.gif").getURL();
		}
	}


	
	/**
	 * Returns the property to be displayed in the current cell
	 * 
	 * @param columnName
	 */
	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName) {
		
		JobBean job = (JobBean) currentBean;
		
		String value = null;
		if (columnName.equalsIgnoreCase("enqueueTime")) {
			// A new formatter is built on each call, and a missing date leaves the cell null.
			SimpleDateFormat sdf =  new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = job.getEnqueueTime();
			if (date != null) {
				return sdf.format(date);
			} else {
				return null;
			}
		} else if (columnName.equalsIgnoreCase("startTime")) {
			SimpleDateFormat sdf =  new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = job.getStartTime();
			if (date != null) {
				return sdf.format(date);
			} else {
				return null;
			}
		} else if (columnName.equalsIgnoreCase("elapsedTime")) {
			Date end = job.getEndTime();
			Date start = job.getStartTime();
			
			if (start != null && end != null) {
				// Converting milliseconds to milliseconds changes nothing, so duration is end
				// minus start in ms. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1
				// second, shown as "01:01:01:01".
				long duration = TimeUnit.MILLISECONDS.toMillis(end.getTime() - start.getTime());

				long days = TimeUnit.MILLISECONDS.toDays(duration);
				// Each unit takes away the whole amounts already counted in the larger unit, so it
				// keeps only the remainder.
				long hours = TimeUnit.MILLISECONDS.toHours(duration) -  
						TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(duration));
				
				long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - 
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
				
				long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
				
				value = String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
			} else {
				value = "";
			}
			return value;
		} 
		
		else if (columnName.equalsIgnoreCase("OPERATION")) {
			int operation = job.getOperation().intValue();
			String msgOperation = "jobs.operation.";
			if (job.getClassName() != null) {
				// The substring keeps the last dot, so operation 3 with class "a.b.Export" gives
				// the key "jobs.operation.3.Export".
				msgOperation += operation + job.getClassName().substring((job.getClassName().lastIndexOf('.')));
			} else {
				msgOperation += operation;
			}
			value = Messages.getString(msgOperation);
			return value;
		} 
		
		else if (columnName.equalsIgnoreCase("STATE")) {
			String presentation = null;
			String iconUri = null;
			
			// Codes 0 to 3 give text only, and code 4 adds an icon for the file format or the
			// shared download image; any other code gives a pair of two nulls.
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
			case 4: {
				String type = job.getFileFormat();
				presentation = Messages.getString("jobs.state.download");
				if (type != null) {
					iconUri = DeskStyles.getImage(JobStyle.getFileTypeImagePath(type)).getURL();
				} else {
					iconUri = downloadImageUrl;
				}
				break;
			}
			default:
				break;
			}
			return new String[] { presentation, iconUri };
		}
		return super.getColumnValue(currentBean, columnName);
	}
	
	

	
	@Override
	protected Class getColumnType(String columnName) {
		// Declaring String[] here matches the text and icon pair that getColumnValue returns for
		// this column.
		if ("STATE".equalsIgnoreCase(columnName)) {
			return String[].class;
		} else {
			return super.getColumnType(columnName);
		}
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		if ("STATE".equalsIgnoreCase(columnName)) {
			
			
			// Each call makes a new downloader, and it replaces the one in the field.
			downloader = new FileDownloader(DeskStyles.getImage("/images/igi/images16x16/download.gif"));
			
			
			
			com.vaadin.ui.renderers.ClickableRenderer.RendererClickListener downloadListener = 
					new com.vaadin.ui.renderers.ClickableRenderer.RendererClickListener() {
				@Override
				public void click(com.vaadin.ui.renderers.ClickableRenderer.RendererClickEvent event) {
											
					// The downloader is read from the field when the click happens, so the most
					// recently built one is sent.
					JobsPaneRenderer.this.listener.actionPerformed(new ActionListener.ActionEvent(event, "DOWNLOAD", downloader));
				}
				
			};
			
			LabelButtonRenderer br = new LabelButtonRenderer(downloadListener);
			
			downloader.extend(br);
			downloader.setOverrideContentType(true);
			
			
			return br;
		} else {
			return super.getColumnRenderer(columnName);
		}
	}
	
	
}
