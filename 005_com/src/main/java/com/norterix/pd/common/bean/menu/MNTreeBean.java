/*
 * Builds one node of a menu tree. Each node holds its own id, a fatherId, a position, a label with
 * per-language messages, an optional activity, and a lazily created list of child nodes. Children
 * are added with addChild, which creates the list on first use and accepts any index, and
 * hasChildren reports whether the list holds anything.
 */
package com.norterix.pd.common.bean.menu;

import com.jaldefen.toolkit.common.FrontendBean;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.localization.LanguageBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * An MN tree of the process designer, as the backend exchanges it.
 */
public class MNTreeBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private CfgActivityBean cfgActivityBean;

	private Long fatherId;

	private Long id;

	private String label;

	/**
	 * Keys are LanguageBean objects, which compare and hash by name, so two language beans with
	 * the same name share one entry.
	 */
	private Map<LanguageBean,String> localizatedMessage;

	/**
	 * Stays null until addChild or setMyChildren runs, so read it through hasChildren or check it
	 * for null first.
	 */
	private ArrayList<MNTreeBean> myChildren;

	private Long position;

	private String processName;

	private Boolean root;

	private Integer treeElementType;

	/**
	 * Starts true, while root and the other wrapper fields start null.
	 */
	private Boolean viewLink = true;

	public CfgActivityBean getCfgActivityBean() {
		return cfgActivityBean;
	}

	public void setCfgActivityBean(CfgActivityBean cfgActivityBean) {
		this.cfgActivityBean = cfgActivityBean;
	}

	public Long getFatherId() {
		return fatherId;
	}

	public void setFatherId(Long fatherId) {
		this.fatherId = fatherId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Map<LanguageBean,String> getLocalizatedMessage() {
		return localizatedMessage;
	}

	public void setLocalizatedMessage(Map<LanguageBean,String> localizatedMessage) {
		this.localizatedMessage = localizatedMessage;
	}

	public ArrayList<MNTreeBean> getMyChildren() {
		return myChildren;
	}

	public void setMyChildren(ArrayList<MNTreeBean> myChildren) {
		this.myChildren = myChildren;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public Boolean isRoot() {
		return root;
	}

	public void setRoot(Boolean root) {
		this.root = root;
	}

	public Integer getTreeElementType() {
		return treeElementType;
	}

	public void setTreeElementType(Integer treeElementType) {
		this.treeElementType = treeElementType;
	}

	public Boolean isViewLink() {
		return viewLink;
	}

	public void setViewLink(Boolean viewLink) {
		this.viewLink = viewLink;
	}

	/**
	 * Adds the child at the index given, or at the end for a negative index.
	 */
	public void addChild(MNTreeBean child, int index) {
		// Creates the list on first use, so a new node needs no setup before its first child.
		if (myChildren == null)
			myChildren = new ArrayList<MNTreeBean>();
		// An index outside 0..size appends the child. With two children, index 5 or -1 appends at
		// position 2, index 0 inserts at the front, and index 2 takes the else branch, which also
		// appends. addChild does not set the child's fatherId.
		if (index < 0 || index > myChildren.size())
			myChildren.add(child);
		else
			myChildren.add(index, child);
	}

	public boolean hasChildren() {
		// Returns false both when the list was never created and when it exists but is empty.
		return myChildren != null && !myChildren.isEmpty();
	}
}
