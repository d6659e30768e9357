/*
 * Lists the run history of a connector in a multi-select table under a filter panel, with
 * start-date bounds and a result filter, and offers buttons that clear the selected entries or all
 * entries. The constructor adds the buttons, builds the filter panel and sets up a five-column
 * model. searchBean holds the shared filter state: the "ricerca" command copies the filter fields
 * into it and calls refresh, which writes it back into the fields and loads rows with start. init
 * only replaces searchBean and loads nothing. Button commands reach the Ctrl by name, and a cell
 * renderer localizes codes and formats the start date and the elapsed time.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.monitoring;

import com.norterix.ideasconnector.common.bean.ConnectorHistoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ConnectoryHistoryPane extends DefaultPMPaneTable<ConnectorHistoryBean> {
    
    public static final String COPYRIGHT =
            "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 6737575579085685578L;
	
	
	/**
	 * Action commands set on the two clear buttons and matched again in mainActionProcessor.
	 */
	private static final String EVENT_CLEAR_ALL = "EVENT_CLEAR_ALL";
    private static final String EVENT_CLEAR_SELECTED = "EVENT_CLEAR_SELECTED";
    
    private Button buttonClearAll;
	
    protected Ctrl ctrl;
    
    private EngiDateField selectdateFrom;
    private EngiDateField selectdateTo;
    
    private SelectField selectResult;
    /**
     * Maps each localized result label in selectResult back to its numeric result code.
     * getResultsModel fills it.
     */
    private HashMap<String, Integer> resultModelValues;
    
    /**
     * Non-null from the start, so refresh can read it even before any init call.
     */
    private ConnectorHistoryBean searchBean = new ConnectorHistoryBean();

    private Button buttonClearSelected;
    
	
	
	/**
	 * Clear-selected is added before clear-all, so the two buttons appear in that order.
	 */
	public ConnectoryHistoryPane(Ctrl ctrl,	IModel mdConnectorHistory) {
		super(mdConnectorHistory);
		
		
		this.ctrl = ctrl;
		
		addClearSelectedButton();
		addClearAllButton();
        
        setBottonRow(mainActionProcessor,0,true);
        
        disabilitaAdd();
        disabilitaRemove();
        
      //creo il mainscreen
        setMainScreen(createMainScreen(), new Extent(90));

		// preparo il modello
		final List<String> colTable = new ArrayList<String>();
		colTable.add("channelMode");
        colTable.add("result");
        colTable.add("message");
        colTable.add("startDate");
        colTable.add("elapsedTime");

        final List<String> colType = new ArrayList<String>();
        colType.add("Long");
        colType.add("Long");        
        colType.add("String");
        colType.add("Date"); // forzo il tipo per rendere sensibile l'ordinamento
        colType.add("String");
        
        setSuffisso("table.header.connector.history.column.");
        
		IdeasTableModel tabModel = new IdeasTableModel(colTable, colType, null);
		setTable(tabModel, render, null);
        // Several rows can be selected at once, for the clear-selected command.
        setSelezioneMultipla(true);
	}

	
	// creazione pannello (filtri)
    private Component createMainScreen() {

        // prepariamo la griglia di riferimento dati
        Grid grid = Grid.provideGrid(2, new float[]{0.1f, 0.9f});
        grid.setStyleName("Default.LayoutGrid");
        grid.setWidth(95f, Extent.PERCENT);

        // The grid is two columns wide, split 10% and 90%, so each label then its field fills one
        // row, giving one row per filter.
        Label dateFrom = new Label(Messages.getString("connectorhistory.start_date_from"));
        dateFrom.setStyleName("display-label-bold");
        grid.add(dateFrom);
        selectdateFrom = new EngiDateField();
        selectdateFrom.setStyleName("Default.TextField");
        selectdateFrom.setEnabled(true);
        selectdateFrom.setEditable(false);
        selectdateFrom.setInputWidth(new Extent(207));
        grid.add(selectdateFrom);

        Label dateTo = new Label(Messages.getString("connectorhistory.start_date_to"));
        dateTo.setStyleName("display-label-bold");
        grid.add(dateTo);
        selectdateTo = new EngiDateField();
        selectdateTo.setStyleName("Default.TextField");
        selectdateTo.setEnabled(true);        
        selectdateTo.setInputWidth(new Extent(207));
        grid.add(selectdateTo);
        
        Label result = new Label(Messages.getString("connectorhistory.result"));
        result.setStyleName("display-label-bold");
        grid.add(result);
        selectResult = new SelectField(getResultsModel());
        selectResult.setStyleName("Default.SelectField");
        selectResult.setWidth(new Extent(213, Extent.PX));
        grid.add(selectResult);

        // The grid sits in an inner Column nested in an outer one, and the outer Column is
        // returned as the panel.
        Column outerColumn = new Column();
        Column innerColumn = new Column();
        outerColumn.add(innerColumn);

        innerColumn.add(grid);

        
        return (Component) outerColumn;
    }
    
    
    private DefaultListModel getResultsModel() {

        // Rebuilt on each call. The map keys are the same localized strings added to the list, so
        // looking up the selected item finds its code.
        resultModelValues = new HashMap<String, Integer>();

        DefaultListModel model = new DefaultListModel();
        // The empty first entry means no result filter: refresh selects it by index 0, and the
        // search handler turns it into a null result.
        model.add("");
        model.add(Messages.getString("connectorhistory.result.0"));
        resultModelValues.put(Messages.getString("connectorhistory.result.0"),0);
        
        model.add(Messages.getString("connectorhistory.result.1"));
        resultModelValues.put(Messages.getString("connectorhistory.result.1"),1);
                
        return model;
    }
	
	// aggiunge il bottone per la cancellazione di tutti gli eventi di storico
    private void addClearAllButton() {

        buttonClearAll = new Button(Messages.getString("connectorhistory.search.button.clearAll"));
        buttonClearAll.setToolTipText(Messages.getString("connectorhistory.search.button.clearAll.tooltip"));
        buttonClearAll.setStyleName("Icon-Button-TextOnly");
        buttonClearAll.setActionCommand(EVENT_CLEAR_ALL);

        buttonClearAll.addActionListener(mainActionProcessor);

        addButton(buttonClearAll, true);
    }
    
    private void addClearSelectedButton() {

        buttonClearSelected = new Button(Messages.getString("connectorhistory.search.button.clearselected"));
        buttonClearSelected.setToolTipText(Messages.getString("connectorhistory.search.button.clearselected.tooltip"));
        buttonClearSelected.setStyleName("Icon-Button-TextOnly");
        buttonClearSelected.setActionCommand(EVENT_CLEAR_SELECTED);

        buttonClearSelected.addActionListener(mainActionProcessor);

        addButton(buttonClearSelected, true);
    }
    
    /*** listener e action processor*/
    
    ActionListener mainActionProcessor = new ActionListener() {
        
        private static final long serialVersionUID = 2268556357998657692L;

        // Maps the action command to a Ctrl action or runs the search, and returns after the first
        // match; any other command is ignored.
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();

            if (command.equals(EVENT_CLEAR_ALL)) {
                ctrl.execute("connectorHistory_ClearAll");
                return;
    			}
            
            if (command.equals(EVENT_CLEAR_SELECTED)){
            	ctrl.execute("connectorHistory_ClearSelected");
            	return;
            }
            
            if (command.equals("ricerca")) {
                      
                 // The dates are checked only when both are set. If "from" is 10:00 and "to" is
                 // 09:00 on the same day, a dialog is shown and searchBean keeps its earlier
                 // bounds. If either date is empty, both are copied as they are.
                 if (selectdateFrom.getDate() != null && ((selectdateTo.getDate() != null && (selectdateFrom.getDate().after(selectdateTo.getDate())))))
                 {
                    Util.showExceptionDialog(Messages.getString("connectorhistory.message.outOfBound"));
                 }
                 else
                 {
                     searchBean.setStartDateFrom(selectdateFrom.getDate());
                     searchBean.setStartDateTo(selectdateTo.getDate());   
                 }

                 if (selectResult.getSelectedItem()!= null && !"".equals(selectResult.getSelectedItem()))
                 {
                    // The localized label chosen in the field is turned back into its code through
                    // resultModelValues, for example the label of result 1 gives 1.
                    searchBean.setResult(resultModelValues.get(selectResult.getSelectedItem()));
                }
                 else
                 {
                     searchBean.setResult(null);
                 }
                 
                // Runs even after a date error. The fields are then reset to the bounds still held
                // in searchBean, and the table reloads with those bounds and the new result
                // filter.
                refresh();
            	
            	return;
    			}
            }
    };

	
	
	
	@Override
	public void clear() {

	    // Empties the model and loads with a null filter; searchBean and the filter fields keep
	    // their values.
	    imodel.init(null);
		start(null);
		

	}

	public void init(AbstractBean ab) {

	    // Only stores the filter, and rows and fields change on the next refresh. Any bean that is
	    // not a ConnectorHistoryBean throws ClassCastException. searchBean must not be null when
	    // refresh runs, because refresh reads it without a check.
	    searchBean = (ConnectorHistoryBean)ab;
	}

	
	public void refresh() {
		String tmp = "";
		
		// ripristino i campi di ricerca
        if (searchBean.getStartDateFrom()!= null)
            selectdateFrom.setDate(searchBean.getStartDateFrom());
        else
            selectdateFrom.setDate(null);
        
		if (searchBean.getStartDateTo() != null)
		    selectdateTo.setDate(searchBean.getStartDateTo());
		else
		    selectdateTo.setDate(null);
		
		if (searchBean.getResult()!= null)
		{
		    // Rebuilds the label from the stored code: result 1 gives the key
		    // connectorhistory.result.1, the same label getResultsModel added. If no item or an
		    // empty item ends up selected, index 0, the empty entry, is chosen instead.
		    selectResult.setSelectedItem(Messages.getString("connectorhistory.result." + searchBean.getResult()));
		    
            if(selectResult.getSelectedItem() == null || ( selectResult.getSelectedItem() != null && selectResult.getSelectedItem().equals(""))  )
			{
				selectResult.setSelectedIndex(0);
			}
		}
		else
		    selectResult.setSelectedIndex(0);
		
		// Loads the table only after the fields match searchBean, so what the panel shows matches
		// the data loaded.
		start(searchBean);
	}
	
	/**
	 * Selecting a row changes no button state on this pane.
	 */
	public void navigator_Select() {
	}
	
	/* Renderer tabella storico */
    private final BasicTableCellRenderer render = new BasicTableCellRenderer(){

        private static final long serialVersionUID = 6141312744256978625L;
        
        // These three columns return HTML markup from getColumnValue, while elapsed time returns
        // plain text, so the renderers differ.
        public HashMap<String ,Renderer> craftedValueColumnsRender(){
            
            // sostituisco i template della tabella con oggetti renderizzati
            final HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
            
            craftedColumns.put("CHANNELMODE", new HtmlRenderer());
            craftedColumns.put("RESULT", new HtmlRenderer());
            craftedColumns.put("STARTDATE", new HtmlRenderer());
            craftedColumns.put("ELAPSEDTIME", new TextRenderer());
            
            return craftedColumns;
        }

        @Override
        protected Object getColumnValue(AbstractBean bean, String columnName) {
            
             // The cast needs the table to hold ConnectorHistoryBean rows.
             ConnectorHistoryBean cHistoryBean = (ConnectorHistoryBean)bean;
                       
             SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
             SimpleDateFormat sdfHours = new SimpleDateFormat ("HH:mm:ss");
            
             String label= null; 
             String imagePath= null;
             String styles= "";
            
             // etichetta localizzata della modalita' di canale
             if (columnName.equalsIgnoreCase("channelMode")){  
            	 
            	 styles += "Default-Label ";
            	 // The channel mode code is shown through the localized key connector.history.
            	 // followed by the code.
            	 label = Messages.getString("connector.history." +cHistoryBean.getChannelMode());
                 return getMarkup(imagePath,label,styles,"");
             }
             
             // etichetta localizzata del risultato
             if (columnName.equalsIgnoreCase("result")){  
            	 
            	 styles += "Default-Label ";
            	 // Uses the same key family as the result filter, so a cell and its filter entry
            	 // show the same label.
            	 label = Messages.getString("connectorhistory.result." +cHistoryBean.getResult());
                 return getMarkup(imagePath,label,styles,"");
             }
             
             // trasformo la data startDate in formato dd/MM/yyyy HH:mm:ss
             if (columnName.equalsIgnoreCase("startDate")){  
                 
                 sdfHours.setTimeZone(TimeZone.getTimeZone("GMT"));                        
                 
                 styles += "Default-Label ";
                 // Shown in the dd/MM/yyyy HH:mm:ss pattern; each row must carry a start date
                 // here.
                 label = sdf.format(cHistoryBean.getStartDate().getTime());
                 return getMarkup(imagePath,label,styles,"");
             }
             
             
             if (columnName.equalsIgnoreCase("elapsedTime")){  
                 
                 Date end = cHistoryBean.getEndDate();
                 Date start = cHistoryBean.getStartDate();

                 GregorianCalendar calendar = new GregorianCalendar();

                 if (start != null && end != null) {
                     // The difference is stored as a time since the epoch, so the GMT "mm:ss"
                     // formatter below reads off the minutes and seconds of the duration without
                     // any zone offset.
                     calendar.setTimeInMillis(end.getTime() - start.getTime());

                     java.text.SimpleDateFormat sdfT = new java.text.SimpleDateFormat("mm:ss");
                     sdfT.setTimeZone(TimeZone.getTimeZone("GMT"));

                     // Hours come from integer division and are not limited to 24. For example,
                     // 3,930,000 ms gives "01" and then "05:30", so the cell shows 01:05:30, and
                     // 90,000,000 ms shows 25:00:00.
                     String result = String.format("%02d", (end.getTime() - start.getTime()) / 3600000L) + ":" + sdfT.format(calendar.getTime());
                     label = result;
                 } else {
                     // If either the start or the end date is missing, the cell is left empty.
                     label = "";
                 }
                 
                    // Returned as plain text, which matches the TextRenderer set for ELAPSEDTIME.
                    return label;

             }
            
            // Any column not handled above is rendered by the base renderer.
            return super.getColumnValue(bean, columnName);
        }
    };
    
}
