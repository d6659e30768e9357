/*
 * Declares the report operations of the report designer backend. These cover reports with their
 * fields, filters, visibilities and categories; the i18n messages and languages that label them;
 * XML import and export; and trial runs. Every method except getTrialBlock takes the caller's
 * token and realm. All of them throw BackendException. ReportTrialInputStreamSession calls
 * getTrialBlock in a loop, advancing the offset by each block's length until a null or empty block
 * comes back.
 */
package com.norterix.crossreport.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;

import java.util.Map;

/**
 * Backend service "crossreport.ReportEJB": the report of the report designer.
 */
public interface IReport {

	void deleteI18nCode(I18nMessageBean i18nMessage, String token, String realm) throws BackendException;

	void deleteReport(ReportBean report, String token, String realm) throws BackendException;

	Map<String,byte[]> exportAllReport(String token, String realm) throws BackendException;

	byte[] exportReport(ReportBean report, String token, String realm) throws BackendException;

	/**
	 * find and findReport both take a ReportBean filter and a Paging and return reports; nothing
	 * in their signatures sets them apart.
	 */
	BeanList<ReportBean> find(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	BeanList<I18nMessageBean> findI18n(I18nMessageBean i18nMessage, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes an untyped Object where the other searches here take a Paging.
	 */
	BeanList<LanguageBean> findLanguage(LanguageBean language, Object value1, String token, String realm) throws BackendException;

	BeanList<I18nMessageBean> findLocalization(I18nMessageBean i18nMessage, Paging paging, String token, String realm) throws BackendException;

	BeanList<ReportBean> findReport(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	ReportBean findReportDetails(ReportBean report, String token, String realm) throws BackendException;

	BeanList<ReportFieldBean> findReportFields(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	BeanList<ReportFilterBean> findReportFilters(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	BeanList<ReportCategoryBean> findReportTypes(ReportCategoryBean reportCategory, Paging paging, String token, String realm) throws BackendException;

	BeanList<ScopeBean> findReportVisibilities(ReportBean report, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The block of the document of a trial run of the report that starts at offset, at most size
	 * bytes; empty when the document is over.
	 */
	byte[] getTrialBlock(WebReportBean report, long offset, int size, String realm) throws BackendException;

	/**
	 * Three booleans in a row (overrideQuery, overrideReport, flag3) mean a swapped argument still
	 * compiles.
	 */
	void importReport(String filePath, boolean overrideQuery, boolean overrideReport, boolean flag3, String token, String realm) throws BackendException;

	/**
	 * Starts from a QueryBean, whereas IDashboard.initDashboard takes an untyped Object.
	 */
	ReportBean initReport(QueryBean query, String token, String realm) throws BackendException;

	ReportBean insertReport(ReportBean report, String token, String realm) throws BackendException;

	ReportCategoryBean insertReportType(ReportCategoryBean reportCategory, String token, String realm) throws BackendException;

	boolean isReportXML(String filePath, String token, String realm) throws BackendException;

	/**
	 * Saves a whole BeanList of messages in one call, while deleteI18nCode removes them one bean
	 * at a time.
	 */
	void saveOrUpdateI18n(BeanList<I18nMessageBean> beanList, String token, String realm) throws BackendException;

	void updateLanguage(LanguageBean language, String token, String realm) throws BackendException;

	ReportBean updateReport(ReportBean report, String token, String realm) throws BackendException;

	void validateXmlReport(String filePath, String token, String realm) throws BackendException;
}
