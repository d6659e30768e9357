package com.ibm.igi.toolkit.web.interfaces;

import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.ArrayList;

/**
 * A model of dashboard figures: find gives the rows of a chart, each an array of strings
 * (label, then values).
 */
public interface IDashBrdModel {

	public ArrayList<String[]> find(AbstractBean bean) throws ExceptionConsole;

	public void init(AbstractBean bean);
}
