/*
 * Builds one input field per filter flagged visible and lets the wizard check the mandatory ones
 * and read the entered values back. Each field's id is its filter name, which isValid,
 * getCurrentBeanList and search use to find the matching ReportFilterBean in the list passed to
 * the constructor. The group stays hidden unless at least one filter is flagged visible.
 * getCurrentBeanList writes the field texts into those same bean objects.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.navigator.SearchableComponent;
import com.ibm.igi.norterix.reportwizard.model.customfilter.MdCustomFilter;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.field.SmartField;
import com.ibm.igi.wizardlib.component.field.SmartFieldType;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Pane that contains fields of filters
 *
 */
public class FilterFieldsPane extends Group implements SearchableComponent {

	public static final String COPYRIGHT = 
			      "Licensed Materials - Property of Acme Vendor\n" +
			      "5725-T18\n" +
			      "(C)Copyright Acme Vendor 2014-2016.\n" +
			      "US Government Users Restricted Rights - Use, duplication or\n" +
			      "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	
	/**
	 * Shared with the caller; getCurrentBeanList sets the values of its beans.
	 */
	private BeanList<ReportFilterBean> filters ;
		
	public FilterFieldsPane(BeanList<ReportFilterBean> filters) {
		this.filters = filters;
		setTitle(Messages.getString("report.wizard.filter.title"));
		setStyleName("DefaultGroup");
		// Hidden at first; builderFilters shows the group as soon as it meets a visible filter.
		setVisible(false);
		builderFilters(filters);
	}
	
	/**
	 * Builds from its argument, not from the field, and each call appends another layout with its
	 * own heading label.
	 */
	public void builderFilters(BeanList<ReportFilterBean> filters){
		VerticalLayout vl = new VerticalLayout();
		vl.setWidth(100, Extent.PERCENT);
		vl.setHeightUndefined();
		
		Label mandatoryField = new Label(Messages.getString("report.wizard.mandatory.filter"));
		mandatoryField.setStyleName("display-label-bold");
		vl.addComponent(mandatoryField);
		
		add(vl);
				
		for (ReportFilterBean rfB : filters) {
			
			// Only a visible flag of exactly 1 creates a field; null, 0 or any other number skips
			// the filter.
			if(rfB.getVisible() == null || rfB.getVisible().longValue() != 1L){
				continue;
			}

			setVisible(true);
			try{

				SmartFieldType smType = null;
				SmartField smartField = null;


				ReportFilterType reportFiledType = ReportFilterType.get(rfB.getType().intValue());
				
				switch (reportFiledType) {
				case DATE_DDMMYYYY:
					smType = SmartFieldType.SIMPLE_DATE;
					smartField = new SmartField("", smType);
					break;

				case DATE_DDMMYYYY_HHMMSS:
					smType = SmartFieldType.EXT_DATE;
					smartField = new SmartField("", smType);
					break;

				case NUMBER:
					smType = SmartFieldType.NUMBER;
					smartField = new SmartField("", smType);
					break;

				// Custom filters get a field backed by an MdCustomFilter model initialized from
				// the bean. It displays NAME with a DESCRIPTION column, is keyed by VALUE, and has
				// its search table turned off.
				case CUSTOM:
					smType = SmartFieldType.CUSTOM;
					MdCustomFilter mdCustomFilter = new MdCustomFilter();
					mdCustomFilter.init(rfB);
					smartField = new SmartField("NAME", mdCustomFilter, new PropertyBean(), new String[]{"DESCRIPTION"});
					smartField.setKey("VALUE");
					smartField.enableSearchTable(false);
					break;

				default:
					smType = SmartFieldType.TEXT_ONLY;
					smartField = new SmartField("", smType);
					break;

				}

				String labelText = rfB.getLocalization_value();
				// Mandatory filters get a trailing star, so "Start date" becomes "Start date *".
				if(rfB.getMandatory() != null && rfB.getMandatory() == 1) {
					labelText += " *";
				}

				smartField.setLabelLocalizedText(labelText);

				// The filter name used as the id is what later links the field back to its bean.
				smartField.setId(rfB.getFilter());
				smartField.setFieldText(rfB.getValue());
				smartField.setFieldWidth(new Extent(200, Extent.PX));
				smartField.setDescription(rfB.getDescription());      

				smartField.setCustomMessages(Messages.class);
				
				vl.addComponent(smartField);
				
			}catch(Exception e){
				// A filter whose field cannot be built is reported in a dialog and skipped. An
				// empty label goes into the group rather than the layout, and the loop moves on to
				// the next filter.
				Util.showExceptionDialog(e);
				add(new Label());
			}
		}
	}
	
	/**
	 * A field counts as empty when its validation text is null or "". The first empty field whose
	 * filter (matched by name ignoring case) has mandatory 1 shows a dialog and fails the check;
	 * empty optional fields pass.
	 */
	public boolean isValid(){
		for(int i=0; i<this.getComponentCount(true); i++){
			if(this.getComponent(i, true) instanceof SmartField){
				SmartField field = SmartField.class.cast(this.getComponent(i, true));
				String filterName = field.getId();
				String filterValue = field.getFieldTextForValidation();
				if(filterValue == null || filterValue.equalsIgnoreCase("")){
					//controllo i filtri obbligatori
					for (ReportFilterBean reportFilterBean : filters) {
						if(reportFilterBean.getFilter().equalsIgnoreCase(filterName) &&
								reportFilterBean.getMandatory() != null && reportFilterBean.getMandatory() == 1){
							Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{reportFilterBean.getLocalization_value()}));
							return false;
						}
					}
				} 
			}
		}
		return true;
	}

	/**
	 * Copies each field's text into every filter whose name matches the field's id ignoring case,
	 * and returns those beans. Filters without a field, such as hidden ones, are left out of the
	 * result.
	 */
	public BeanList<ReportFilterBean> getCurrentBeanList(){

		BeanList<ReportFilterBean> result = new BeanList<>();

		for(int i=0; i<this.getComponentCount(true); i++){

			if(this.getComponent(i, true) instanceof SmartField){
				SmartField field = SmartField.class.cast(this.getComponent(i, true));
				String filterName = field.getId();
				for (ReportFilterBean filterBean : filters) {
					if(filterBean.getFilter().equalsIgnoreCase(filterName)){
						filterBean.setValue(field.getFieldText());
						result.add(filterBean);
					}
				}
			}
		}
		
		return result;
	}	
	
	/** The names of the filters, which a navigation (a dashboard's drill-down) may fill. */
	public Set<String> getFilterParameter() {
		Set<String> names = new HashSet<String>();
		// A null list yields an empty set. Hidden filters are included, though they have no field
		// for search to fill.
		for (ReportFilterBean filter : filters == null ? new BeanList<ReportFilterBean>() : filters)
			names.add(filter.getFilter());
		return names;
	}

	/** Fills the fields of the filters named in the map; the user then runs the report. */
	public void search(Map<String, String> filter) {
		// Ids are looked up with Map.containsKey, so here the name must match exactly, case
		// included, unlike the case-insensitive matching elsewhere in this class.
		for (int i = 0; i < getComponentCount(true); i++)
			if (getComponent(i, true) instanceof SmartField && filter.containsKey(getComponent(i, true).getId()))
				((SmartField) getComponent(i, true)).setFieldText(filter.get(getComponent(i, true).getId()));
	}

	/**
	 * Both conversions use the JVM's default time zone, so the same Date gives different local
	 * times on servers set to different zones.
	 */
	private static LocalDateTime dateToLocalDateTime(Date date) {
	    return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	private static Date localDateTimeToDate(LocalDateTime localDateTime) {
	    return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}
}
