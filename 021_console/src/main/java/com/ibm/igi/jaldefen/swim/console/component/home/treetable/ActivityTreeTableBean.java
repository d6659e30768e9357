/*
 * Carries the data for one node of an activity tree table: a directory flag, an activity flag, a
 * status string, and the activity, escalation and subprocess beans the node refers to. Plain
 * getters and setters expose each value, and toString gives a multi-line summary of the main
 * fields.
 */
package com.ibm.igi.jaldefen.swim.console.component.home.treetable;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessEscalationBean;
import com.norterix.pd.common.bean.process.CfgSubProcessBean;
import com.jaldefen.toolkit.common.FrontendBean;

import java.io.Serializable;

public class ActivityTreeTableBean extends FrontendBean implements Serializable
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private static final long serialVersionUID = 8648413695601519082L;

	/**
	 * Defaults to false; it is read and written through isDir and setDir.
	 */
	private boolean isDir;

    /**
     * Starts as an empty CfgActivityBean rather than null, so toString can read a name before any
     * setter has run.
     */
    private CfgActivityBean cfgActivityBean = new CfgActivityBean();

    private String status;

    /**
     * Null until set; it is exposed through getCfgEscalationBean and setCfgEscalationBean, whose
     * names drop the word Process.
     */
    private CfgProcessEscalationBean cfgProcessEscalationBean = null;

    private CfgSubProcessBean cfgSubProcessBean = null;

    private boolean isActivity = false;

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean isDir) {
        this.isDir = isDir;
    }	

    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("nome "+cfgActivityBean.getName());
    	sb.append("\ndir "+ isDir);
    	sb.append("\n subProcess "+cfgSubProcessBean);
    	sb.append("\n escProcess "+cfgProcessEscalationBean);
    	return sb.toString();
    }
    

    public CfgActivityBean getCfgActivityBean() {
        return cfgActivityBean;
    }

    /**
     * Accepts null, after which toString fails on the name lookup.
     */
    public void setCfgActivityBean(CfgActivityBean cfg) {
        this.cfgActivityBean = cfg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CfgProcessEscalationBean getCfgEscalationBean()
    {
        return cfgProcessEscalationBean;
    }

    public void setCfgEscalationBean(CfgProcessEscalationBean cfg)
    {
        this.cfgProcessEscalationBean = cfg;
    }

    public CfgSubProcessBean getCfgSubProcessBean()
    {
        return cfgSubProcessBean;
    }

    public void setCfgSubProcessBean(CfgSubProcessBean cfgsub)
    {
        this.cfgSubProcessBean = cfgsub;
    }

    public boolean isActivity()
    {
        return isActivity;
    }

    public void setActivity(boolean isActivity)
    {
        this.isActivity = isActivity;
    }

}
