/*
 * Turns each RequestBean of the analysis table into cell content. The code columns (state,
 * operation and run state) become localized labels, and the start and enqueue times become
 * formatted dates. The ENDTIME column shows the elapsed time between start and end, and COUNT
 * becomes a row holding a progress bar and a percent label. The map from craftedValueColumnsRender
 * says which columns use a text renderer and which use a component renderer, and getColumnValue
 * and getComponent fill them in.
 */
package com.ibm.igi.jaldefen.rpd.web.component.analysis;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.ibm.icu.text.NumberFormat;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.progressbar.vaadin.StaticProgressBar;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class AnalysisTableRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n" + "5725-T18\n(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public AnalysisTableRenderer(){
		super(0);
	}

	/**
	 * COUNT is the only column given a ComponentRenderer, which matches getComponent building a
	 * component only for that column.
	 */
	public HashMap<String, Renderer> craftedValueColumnsRender(){
		HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
		craftedColumns.put("STATE", new TextRenderer());
		craftedColumns.put("OPERATION", new TextRenderer());
		craftedColumns.put("RUNSTATE", new TextRenderer());
		craftedColumns.put("ENDTIME", new TextRenderer());
		craftedColumns.put("COUNT", new ComponentRenderer());
		return craftedColumns;
	}

	@Override
	protected Object getColumnValue(AbstractBean currentBean, String columnName){
		String label = null;
		if(columnName.equalsIgnoreCase("STATE")){
			@SuppressWarnings("unused") Label lbl = new Label();
			int stato = ((RequestBean) currentBean).getState().intValue();
			// Codes 0 to 3 map to pending, running, completed and error; the pane's button logic
			// also handles 4 and 5, which get no label here.
			switch(stato){
			case 0:
				label = Messages.getString("analisi.stato.pending");
				break;
			case 1:
				label = Messages.getString("analisi.stato.running");
				break;
			case 2:
				label = Messages.getString("analisi.stato.completed");
				break;
			case 3:
				label = Messages.getString("analisi.stato.error");
				break;
			default:
				break;
			}
			return label;
		}else if(columnName.equalsIgnoreCase("OPERATION")){
			int operation = ((RequestBean) currentBean).getOperation().intValue();
			// Operation codes are not contiguous: 1 to 6, then 10 and 45, each have their own
			// message key.
			switch(operation){
			case 1:
				label = Messages.getString("analisi.operazione.user");
				break;
			case 2:
				label = Messages.getString("analisi.operazione.jobrole");
				break;
			case 3:
				label = Messages.getString("analisi.operazione.itrole");
				break;
			case 4:
				label = Messages.getString("analisi.operazione.profile");
				break;
			case 5:
				label = Messages.getString("analisi.operazione.jobrole.full");
				break;
			case 6:
				label = Messages.getString("analisi.operazione.hierarchy");
				break;
			case 10:
				label = Messages.getString("analisi.operazione.user.withremediation");
				break;
			case 45:
				label = Messages.getString("analisi.operazione.taskrelations");
				break;
			default:
				break;
			}
			return label;
		}else if(columnName.equalsIgnoreCase("RUNSTATE")){

			int runstate = ((RequestBean) currentBean).getRunState();
			switch(runstate){
			case 0:
				label = Messages.getString("analisi.runstate.tobework");
				break;
			case 1:
				label = Messages.getString("analisi.runstate.stopped");
				break;
			case 2:
				label = Messages.getString("analisi.runstate.paused");
				break;
			default:
				break;
			}
			return label;
		}else if(columnName.equalsIgnoreCase("ENDTIME")){

			// the end time column shows the elapsed time of the request
			String time = diffTime((RequestBean) currentBean);

			return time;
		}else if(columnName.equalsIgnoreCase("STARTTIME")){
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = ((RequestBean) currentBean).getStartTime();
			if(date!=null)
				return sdf.format(date);
			return null;
		}else if(columnName.equalsIgnoreCase("ENQUEUETIME")){
			SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			Date date = ((RequestBean) currentBean).getEnqueueTime();
			if(date!=null)
				return sdf.format(date);
			return null;
		}
		return null;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName){
		if(columnName.equalsIgnoreCase("COUNT")){
			Label lbl = new Label();
			String count = ((RequestBean) currentBean).getCount();
			// A missing count and the text "null/null" both become "0/0", which skips parsing and
			// leaves an empty label over a bar of 0 of 0.
			if(count == null)
				count = "0/0";
			if(count.equals("null/null"))
				count = "0/0";
			
			lbl.setText("");
			java.lang.Float prog = 0.0f;
			java.lang.Float tot = 0.0f;
			if((count != null) && (!(count.equals("0/0")))){
				try{

					// count has the form "processed/total"
					StringTokenizer token = new StringTokenizer(count, "/");

					String parziale = "";
					String totale = "";

					// Tokens are read in pairs, so for "5/10" parziale is "5" and totale is "10";
					// the quotient 0.5 is shown as "50%" with no decimal places.
					while(token.hasMoreTokens()){
						parziale = token.nextToken();
						totale = token.nextToken();
					}

					Double num = Double.parseDouble(parziale) / Double.parseDouble(totale);
					NumberFormat defaultFormat = NumberFormat.getPercentInstance();
					defaultFormat.setMaximumFractionDigits(0);
					lbl.setText(defaultFormat.format(num));

					// The bar takes whole numbers, so "2.5/10" drives it with 2 of 10 while the
					// label shows 25%.
					prog = new java.lang.Float(parziale);

					tot = new java.lang.Float(totale);
				}catch(NumberFormatException e){

				}

			}
			StaticProgressBar bar = new StaticProgressBar();
			bar.setHeight("18");
			bar.setBarPercentage(prog.intValue(),tot.intValue());

			Row rowBar = new Row();

			rowBar.add(bar);
			rowBar.add(lbl);

			return rowBar;
		}
		return null;
	}

	/**
	 * Formats end minus start as dd:hh:mm:ss, taking each field from the millisecond difference by
	 * division and modulo; days are not wrapped.
	 */
	private String diffTime(RequestBean requestBean){
		String ret = "";
		try{

			Date endDate = requestBean.getEndTime();
			Date startDate = requestBean.getStartTime();

			if(endDate.equals(null) || startDate.equals(null))
				return "";

			long millisDiff = endDate.getTime() - startDate.getTime();

			int seconds = (int) ((millisDiff / 1000) % 60);
			int minutes = (int) ((millisDiff / (60 * 1000)) % 60);
			int hours = (int) ((millisDiff / (60 * 60 * 1000)) % 24);
			// For 90,061,000 ms: seconds 90061 % 60 = 1, minutes 1501 % 60 = 1, hours 25 % 24 = 1
			// and days 1, giving "01:01:01:01".
			int days = (int) (millisDiff / (24 * 60 * 60 * 1000));

			String dd = "" + days;
			String hh = "" + hours;
			String mm = "" + minutes;
			String ss = "" + seconds;

			// Only single digits get a leading zero, so a count of 100 days stays "100".
			dd = (dd.length() == 1) ? "0" + dd : dd;
			hh = (hh.length() == 1) ? "0" + hh : hh;
			mm = (mm.length() == 1) ? "0" + mm : mm;
			ss = (ss.length() == 1) ? "0" + ss : ss;

			ret = dd + ":" + hh + ":" + mm + ":" + ss;
		}catch(Throwable t){

		}
		return ret;
	}

}
