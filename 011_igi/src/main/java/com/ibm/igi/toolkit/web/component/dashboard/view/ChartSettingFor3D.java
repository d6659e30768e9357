/*
 * Builds a settings panel for a dashboard chart and writes the user's choices back into a
 * ChartConfiguration. The constructor stores the dashboard item, raw JSON data, caption and
 * configuration, then calls init. init parses the data to find which chart types fit it, fills a
 * grid of controls and adds listeners that show or hide controls as the chart type and the legend
 * checkbox change. Nothing is written to the configuration while the user edits. applySettings
 * sets the selected type and then, through getChartConf, the checkbox and alignment values on that
 * same configuration object, before asking the parent item to rebuild and refresh.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.json.java.JSONObject;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartSettingFor3D extends Settings {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
			"5725-T18\n" +
			"(C)Copyright Example Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private Label selectChartLabel;

	/**
	 * Offers only the types returned for the parsed data; applySettings stores this box's value,
	 * not chartType.
	 */
	private ComboBox<ChartType> selectChart;
	private Label barTypeLabel;
	private CheckBox columnCheckbox;
	private Label legendTitle;
	private CheckBox showLegend;
	private TextField titleField;

	private Label horizontalOrientationLabel;
	private RadioButtonGroup<HorizontalAlignLayout> horizontalLayoutRadio;

	private Label verticalOrientationLabel;
	private RadioButtonGroup<VerticalAlignLayout> verticalLayoutRadio;
	private String caption;

	private Grid upperGrid;
	/**
	 * Type read from the configuration at construction and never updated by the selection; it only
	 * decides the initial selection and the initial bar-type controls.
	 */
	private ChartType chartType;
	private JSONObject data;
	/**
	 * Edited in place: getChartConf and applySettings write into this object and hand the same
	 * object back rather than building a new one.
	 */
	private ChartConfiguration conf;
	private DashboardItem parent;
	/**
	 * Stays null until init fills it from the parsed data, so isAvailableInSupportedChartType must
	 * not run before that.
	 */
	public List<ChartType> supportedTypes = null;

	/**
	 * Builds no controls and leaves every field null; init cannot work from here, because it reads
	 * data, conf and caption, which only the other constructor sets.
	 */
	public ChartSettingFor3D() {}

	/**
	 * conf must be non-null, since its chart type is read first; init runs last so every field it
	 * reads is already set.
	 */
	public ChartSettingFor3D(DashboardItem parent, JSONObject data, String caption, ChartConfiguration conf) {
		this.parent = parent;
		this.chartType = conf.getChartType();
		this.data = data;
		this.conf = conf;
		this.caption = caption;
		init();
	}

	public void init(){
		// Components are added four per setting: label, control, hidden empty label, hidden error
		// label. The six settings add twenty-four components, and the expand ratios give the
		// second column eight times the first column's share of spare width.
		upperGrid = new Grid(2, 20);
		upperGrid.setStyleName("Default.LayoutGrid");
		upperGrid.addStyleName("dashboard-grid");
		upperGrid.setWidth(150,Sizeable.Unit.PERCENTAGE);
		upperGrid.setColumnExpandRatio(0, 1);
		upperGrid.setColumnExpandRatio(1, 8);
		upperGrid.setSpacing(false);

		selectChartLabel = new Label(IdeasMessages.getCommonString("CHART_TYPE"));
		selectChartLabel.setWidth(90, Sizeable.Unit.PIXELS);
		selectChartLabel.setStyleName("display-label-bold");
		upperGrid.add(selectChartLabel);
		upperGrid.setComponentAlignment(selectChartLabel, Alignment.BOTTOM_CENTER);

		// The parsed fields decide the choices. getSupportedTypes always lists TABLE first. It
		// adds PIE, BAR, LINE and AREA for one numeric and one category column, and BAR and
		// HEATMAP for one numeric and two category columns.
		JSONUtils jsonParser = new JSONUtils(this.data);
		jsonParser.parseData();

		this.supportedTypes = ChartUtil.getSupportedTypes(jsonParser.getFields());
		this.selectChart = new ComboBox<ChartType>("", this.supportedTypes);
		// When the stored type is not offered, the first entry, always TABLE, is selected; for
		// example, data with two numeric columns offers only TABLE, so a stored BAR falls back to
		// TABLE.
		if(this.supportedTypes != null) {
			if(isAvailableInSupportedChartType()) {
				this.selectChart.setValue(this.chartType);
			}
			else {
				this.selectChart.setValue(this.supportedTypes.get(0));
			}
		}
		upperGrid.add(this.selectChart);
		upperGrid.setComponentAlignment(this.selectChart, Alignment.TOP_LEFT);
		// With empty selection off and typing blocked, the user can only pick a listed type and
		// cannot clear the box.
		this.selectChart.setEmptySelectionAllowed(false);
		this.selectChart.setTextInputAllowed(false);

		// Each setting is followed by an empty label and an error label that are both created
		// hidden; nothing in this class ever makes either of them visible.
		Label fakeLabelForChartType = new Label();
		fakeLabelForChartType.setVisible(false);
		upperGrid.add(fakeLabelForChartType);

		Label labelMissingChartType = new Label("Chart Type Required");
		labelMissingChartType.setStyleName("display-label-bold");
		labelMissingChartType.addStyleName("error");
		labelMissingChartType.setVisible(false);
		upperGrid.add(labelMissingChartType);
		upperGrid.setComponentAlignment(labelMissingChartType, Alignment.TOP_CENTER);
		
		barTypeLabel = new Label(IdeasMessages.getCommonString("BAR_TYPE"));
		barTypeLabel.setWidth(90, Sizeable.Unit.PIXELS);
		barTypeLabel.setStyleName("display-label-bold");
		barTypeLabel.setVisible(false);
		upperGrid.add(barTypeLabel);
		upperGrid.setComponentAlignment(barTypeLabel, Alignment.TOP_RIGHT);
		
		columnCheckbox	= new CheckBox(IdeasMessages.getCommonString("COLUMN"));
		columnCheckbox.setStyleName("Default.Check");
		columnCheckbox.setVisible(false);
		// Preset only for a supported BAR chart; the visibility step after all controls are built
		// sets the same value again for that case.
		if(isAvailableInSupportedChartType() && chartType.equals(ChartType.BAR) && conf.isColumn())
			columnCheckbox.setValue(true);
		upperGrid.add(columnCheckbox);
		upperGrid.setComponentAlignment(columnCheckbox, Alignment.TOP_LEFT);
		
		Label fakeLabelForBarType = new Label();
		fakeLabelForBarType.setVisible(false);
		upperGrid.add(fakeLabelForBarType);
		
		Label labelMissingBarType = new Label("Bar Type Required");
		labelMissingBarType.setStyleName("display-label-bold");
		labelMissingBarType.addStyleName("error");
		labelMissingBarType.setVisible(false);
		upperGrid.add(labelMissingBarType);
		upperGrid.setComponentAlignment(labelMissingBarType, Alignment.TOP_CENTER);


		Label title = new Label(IdeasMessages.getCommonString("TITLE"));
		title.setStyleName("display-label-bold");
		title.setVisible(false);
		upperGrid.add(title);
		upperGrid.setComponentAlignment(title, Alignment.TOP_RIGHT);

		// The title field stays hidden throughout this class, so getCaption returns the given
		// caption unless the text is changed elsewhere.
		titleField = new TextField();
		titleField.setStyleName("Default.TextField");
		titleField.setWidth(new Extent(160,Extent.PERCENT));
		titleField.setText(caption);
		titleField.setVisible(false);
		upperGrid.add(titleField);
		upperGrid.setComponentAlignment(titleField, Alignment.TOP_LEFT);
		
		Label fakeLabelForTitle = new Label();
		fakeLabelForTitle.setVisible(false);
		upperGrid.add(fakeLabelForTitle);

		Label labelMissingTitle = new Label("Title Required");
		labelMissingTitle.setStyleName("display-label-bold");
		labelMissingTitle.addStyleName("error");
		labelMissingTitle.setVisible(false);
		upperGrid.add(labelMissingTitle);
		upperGrid.setComponentAlignment(labelMissingTitle, Alignment.TOP_CENTER);

		legendTitle	= new Label(IdeasMessages.getCommonString("LEGEND"));
		legendTitle.setWidth(90, Sizeable.Unit.PIXELS);
		legendTitle.setStyleName("display-label-bold");
		upperGrid.add(legendTitle);
		legendTitle.setVisible(false);
		upperGrid.setComponentAlignment(legendTitle, Alignment.TOP_RIGHT);

		showLegend = new CheckBox(IdeasMessages.getCommonString("SHOW"));
		showLegend.setStyleName("Default.Check");
		upperGrid.add(showLegend);
		showLegend.setVisible(false);
		
		upperGrid.setComponentAlignment(showLegend, Alignment.TOP_LEFT);

		Label fakeLabelForLegend = new Label();
		fakeLabelForLegend.setVisible(false);
		upperGrid.add(fakeLabelForLegend);
		
		Label labelMissingLegendTitle = new Label("Legend Required");
		labelMissingLegendTitle.setStyleName("display-label-bold");
		labelMissingLegendTitle.addStyleName("error");
		labelMissingLegendTitle.setVisible(false);
		upperGrid.add(labelMissingLegendTitle);
		upperGrid.setComponentAlignment(labelMissingLegendTitle, Alignment.TOP_CENTER);


		horizontalOrientationLabel = new Label(IdeasMessages.getCommonString("HORIZONTAL_LAYOUT"));
		horizontalOrientationLabel.setWidth(90, Sizeable.Unit.PIXELS);
		horizontalOrientationLabel.setStyleName("display-label-bold");
		horizontalOrientationLabel.setVisible(false);//show only if show is true
		upperGrid.add(horizontalOrientationLabel);
		upperGrid.setComponentAlignment(horizontalOrientationLabel, Alignment.TOP_RIGHT);
		
		this.horizontalLayoutRadio = new RadioButtonGroup("", new ArrayList<HorizontalAlignLayout>(){
			{
			add(HorizontalAlignLayout.LEFT);
			add(HorizontalAlignLayout.CENTER);
			add(HorizontalAlignLayout.RIGHT);
		}});
		horizontalLayoutRadio.setVisible(false);
		// CENTER is only a default; the stored alignment replaces it once the legend checkbox is
		// found checked.
		horizontalLayoutRadio.setValue(HorizontalAlignLayout.CENTER);
		upperGrid.add(horizontalLayoutRadio);
		upperGrid.setComponentAlignment(horizontalLayoutRadio, Alignment.TOP_LEFT);
		
		Label fakeLabelForHoriLegendLayout = new Label();
		fakeLabelForHoriLegendLayout.setVisible(false);
		upperGrid.add(fakeLabelForHoriLegendLayout);
		
		Label labelMissingHoriLegendLayout = new Label("Horizontal Legend Layout Required");
		labelMissingHoriLegendLayout.setStyleName("display-label-bold");
		labelMissingHoriLegendLayout.addStyleName("error");
		labelMissingHoriLegendLayout.setVisible(false);
		upperGrid.add(labelMissingHoriLegendLayout);
		upperGrid.setComponentAlignment(labelMissingHoriLegendLayout, Alignment.TOP_CENTER);


		verticalOrientationLabel = new Label(IdeasMessages.getCommonString("VERTICAL_LAYOUT"));
		verticalOrientationLabel.setWidth(90, Sizeable.Unit.PIXELS);
		verticalOrientationLabel.setStyleName("display-label-bold");
		verticalOrientationLabel.setVisible(false);//show only if show is true
		upperGrid.add(verticalOrientationLabel);
		upperGrid.setComponentAlignment(verticalOrientationLabel, Alignment.TOP_RIGHT);
		
		this.verticalLayoutRadio = new RadioButtonGroup("", new ArrayList<VerticalAlignLayout>(){
			{
			add(VerticalAlignLayout.TOP);
			add(VerticalAlignLayout.BOTTOM);
			
		}});
		verticalLayoutRadio.setVisible(false);
		// BOTTOM is only a default; the stored alignment replaces it once the legend checkbox is
		// found checked.
		verticalLayoutRadio.setValue(VerticalAlignLayout.BOTTOM);
		upperGrid.add(verticalLayoutRadio);
		upperGrid.setComponentAlignment(verticalLayoutRadio, Alignment.TOP_LEFT);
		
		Label fakeLabelForVerticalLegendLayout = new Label();
		fakeLabelForVerticalLegendLayout.setVisible(false);
		upperGrid.add(fakeLabelForVerticalLegendLayout);
		
		Label labelMissingVerticalLegendLayout = new Label("Vertical Legend Layout Required");
		labelMissingVerticalLegendLayout.setStyleName("display-label-bold");
		labelMissingVerticalLegendLayout.addStyleName("error");
		labelMissingVerticalLegendLayout.setVisible(false);
		upperGrid.add(labelMissingVerticalLegendLayout);
		upperGrid.setComponentAlignment(labelMissingVerticalLegendLayout, Alignment.TOP_CENTER);
				
		// Runs after every control exists, because it reveals the bar-type pair that was created
		// hidden; the column flag is read again from conf.
		if(isAvailableInSupportedChartType() && chartType.equals(ChartType.BAR)) {
			barTypeLabel.setVisible(true);
			columnCheckbox.setVisible(true);	
			columnCheckbox.setValue(conf != null ? conf.isColumn() : true);
		}

		// The box always has a value here, since the type list always holds TABLE and one branch
		// above selected an entry. Using this value rather than chartType means a stored type that
		// fell back to TABLE also hides the legend row.
		ChartType selectedChartType = selectChart.getValue();

		if (selectedChartType.equals(ChartType.TABLE)) {
			legendTitle.setVisible(false);
			showLegend.setVisible(false);
		}
		else {
			legendTitle.setVisible(true);
			showLegend.setVisible(true);
		}

		// The stored legend flag is loaded only when the legend row is visible; for a table the
		// checkbox keeps its initial value, which getChartConf still writes back.
		if(showLegend.isVisible() && conf != null) {
			showLegend.setValue(conf.isEnableLegend());
		}

		// Must follow the step above, because whether the alignment rows appear depends on the
		// legend flag just loaded.
		if(showLegend.isSelected()) {
			horizontalOrientationLabel.setVisible(true);
			verticalOrientationLabel.setVisible(true);
			horizontalLayoutRadio.setVisible(true);
			horizontalLayoutRadio.setValue(conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER);
			verticalLayoutRadio.setVisible(true);
			verticalLayoutRadio.setValue(conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM);
		}

		// Checking the box reloads both alignments from conf, so a radio choice made before
		// unchecking and rechecking is replaced by the stored value, or CENTER and BOTTOM when
		// none is stored. Unchecking only hides the rows; their values stay and getChartConf still
		// writes them.
		showLegend.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
			boolean isChecked = (boolean) event.getValue();
			if(isChecked) {
				horizontalOrientationLabel.setVisible(true);
				verticalOrientationLabel.setVisible(true);
				horizontalLayoutRadio.setVisible(true);
				horizontalLayoutRadio.setValue(conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER);
				verticalLayoutRadio.setVisible(true);
				verticalLayoutRadio.setValue(conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM);
			}
			else {
				horizontalOrientationLabel.setVisible(false);
				verticalOrientationLabel.setVisible(false);
				horizontalLayoutRadio.setVisible(false);
				verticalLayoutRadio.setVisible(false);
			}

		});


		// Repeats the start-up rules: BAR shows the bar-type and legend rows, TABLE hides every
		// optional row, and any other type shows only the legend rows. The alignment rows appear
		// only if the legend box is checked, and switching to TABLE hides them without changing
		// the checkbox value.
		selectChart.addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> {
			ChartType type = (ChartType) event.getValue();
			if(type.equals(ChartType.BAR)) {
				barTypeLabel.setVisible(true);
				columnCheckbox.setVisible(true);
				legendTitle.setVisible(true);
				showLegend.setVisible(true);
				if(showLegend.isSelected()) {
					horizontalOrientationLabel.setVisible(true);
					verticalOrientationLabel.setVisible(true);
					horizontalLayoutRadio.setVisible(true);
					horizontalLayoutRadio.setValue(conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER);
					verticalLayoutRadio.setVisible(true);
					verticalLayoutRadio.setValue(conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM);
				}
			}
			else if(type.equals(ChartType.TABLE)) {
				horizontalOrientationLabel.setVisible(false);
				verticalOrientationLabel.setVisible(false);
				barTypeLabel.setVisible(false);
				columnCheckbox.setVisible(false);
				legendTitle.setVisible(false);
				showLegend.setVisible(false);
				horizontalLayoutRadio.setVisible(false);
				verticalLayoutRadio.setVisible(false);
			}
			else {
				barTypeLabel.setVisible(false);
				columnCheckbox.setVisible(false);
				legendTitle.setVisible(true);
				showLegend.setVisible(true);
				if(showLegend.isSelected()) {
					horizontalOrientationLabel.setVisible(true);
					verticalOrientationLabel.setVisible(true);
					horizontalLayoutRadio.setVisible(true);
					horizontalLayoutRadio.setValue(conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER);
					verticalLayoutRadio.setVisible(true);
					verticalLayoutRadio.setValue(conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM);
				}
			}
		});
		// The grid sits in a 300-pixel-wide vertical layout added to the layout inherited from
		// Settings; the grid's percentage width and height are taken relative to that container.
		VerticalLayout vl = new VerticalLayout(upperGrid);
		vl.setMargin(false);
		vl.setWidth(300, Sizeable.Unit.PIXELS);
		upperGrid.setHeight(50, Sizeable.Unit.PERCENTAGE);
		layout.addComponent(vl);
	}

	/**
	 * Current selection, which may differ from chartType, the type loaded at construction.
	 */
	public ChartType getUpdatedChartType() {
		ChartType newChartType = selectChart.getValue();
		return newChartType;
	}
	
	public String getCaption() {
		return titleField.getText();
	}
	
	/**
	 * Writes all four control values whether or not their rows are visible, so a non-bar chart
	 * still gets the column flag from the hidden checkbox. Returns the same conf object, not a
	 * copy.
	 */
	public ChartConfiguration getChartConf() {
		conf.setColumn(columnCheckbox.getValue());
		conf.setEnableLegend(showLegend.getValue());
		conf.sethAlign(horizontalLayoutRadio.getValue());
		conf.setvAlign(verticalLayoutRadio.getValue());
		return conf;
	}

	@Override
	public boolean applySettings() {
		// The type is set first, so the configuration handed to build carries the new type along
		// with the values getChartConf adds. This method always returns true.
		ChartType newChartType = getUpdatedChartType();
		conf.setChartType(newChartType);
		// Rebuild the content Layout
		parent.build(getChartConf());
		parent.refreshView(false);
		return true;
	}

	/**
	 * Checks the type loaded from conf, not the current selection, against the list built in init.
	 */
	public boolean isAvailableInSupportedChartType() {
		return this.supportedTypes.contains(this.chartType);
	}
}
