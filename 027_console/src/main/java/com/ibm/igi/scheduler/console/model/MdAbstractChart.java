/*
 * Base model for chart views: subclasses provide category labels and data series, while the
 * table-style IModel operations do nothing. Its constructor sends two scripts to the current
 * Vaadin page to set up Highcharts before any chart is drawn.
 */
package com.ibm.igi.scheduler.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.JavaScript;

import java.util.List;

public abstract class MdAbstractChart extends MdCommon implements IModel {

	/**
	 * Both scripts run in the browser through the current page, so the model must be built while a
	 * Vaadin UI is current. The first makes Highcharts use local time instead of UTC. The second
	 * wraps getPlotLinePath, dropping the proceed argument, and sets flat = false on every
	 * non-null path it returns.
	 */
	public MdAbstractChart()
	{
		JavaScript.getCurrent().execute("Highcharts.setOptions({ global: { useUTC: false } });");
		JavaScript.getCurrent().execute("Highcharts.wrap(Highcharts.Axis.prototype, 'getPlotLinePath', function(proceed) {" +
				 "var path = proceed.apply(this, Array.prototype.slice.call(arguments, 1));" +
				 "if (path) { path.flat = false;" + "}" +
				 "return path;" +
				 "});");		
	}
	
	/**
	 * Subclasses return the categories and series for the chart; any failure is reported as
	 * ExceptionConsole.
	 */
	public abstract String[] findChartCategories() throws ExceptionConsole;
	
	public abstract List<Series> findChartData() throws ExceptionConsole;

	/**
	 * Charts fetch nothing through find, so it returns a new empty list, and the write methods
	 * ignore their input.
	 */
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}
}
