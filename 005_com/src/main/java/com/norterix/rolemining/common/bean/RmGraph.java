/*
 * Holds the values behind one graph: counts, maxima and averages for persons, organisation units,
 * profiles and applications, with a title and a visibility flag for each, plus level, spread and
 * INT_TYPE values. Fields and accessors use upper-case names. By the JavaBeans rule, a name whose
 * first two letters are upper case keeps its case, so getPERSON_CNT exposes the property
 * PERSON_CNT. The class only stores values; nothing links a count to its maximum, average, title
 * or flag.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rm graph exchanged with the backend.
 */
public class RmGraph extends AbstractBean {

	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Long wrapper, null until set. REQUEST and ID are separate values, and setting one does not
	 * change the other.
	 */
	private Long REQUEST;
	private String NAME;
	/**
	 * The CNT fields are Integer and start null, while the matching MAX fields below are primitive
	 * int and start at 0. An unset maximum therefore cannot be told apart from a real 0.
	 */
	private Integer PERSON_CNT;
	private Integer ORG_UNIT_CNT;
	private Integer PROFILE_CNT;
	private Integer APPLICATION_CNT;
	private String TITLE;
	private int PERSON_CNT_MAX;
	private int ORG_UNIT_CNT_MAX;
	private int PROFILE_CNT_MAX;
	private int APPLICATION_CNT_MAX;
	/**
	 * Averages are Double and stored as given. Nothing compares them with the count or maximum, so
	 * an average above its MAX is accepted.
	 */
	private Double PERSON_CNT_AVG;
	private Double ORG_UNIT_CNT_AVG;
	private Double PROFILE_CNT_AVG;
	private Double APPLICATION_CNT_AVG;
	/**
	 * Primitive boolean, false until set. Each VISIBLE flag pairs with the TITLE string after it
	 * by name only.
	 */
	private boolean PERSON_VISIBLE;
	private String TITLE_PERSON;
	private boolean PROFILE_VISIBLE;
	private String TITLE_PROFILE;
	private boolean ORG_UNIT_VISIBLE;
	private String TITLE_ORG_UNIT;
	private boolean APPLICATION_VISIBLE;
	private String TITLE_APPLICATION;
	/**
	 * INT_TYPE has a flag, a title and an average, but no count or maximum field.
	 */
	private boolean INT_TYPE_VISIBLE;
	private String TITLE_INT_TYPE;
	private Double INT_TYPE_CNT_AVG;
	private String TITLE_LEVEL;
	private Double LEVEL_AVG;
	/**
	 * The accessors use this same spelling, so the property is TITLE_SPRED, while the average
	 * below is SPREAD_AVG. Renaming either one changes the property name that callers see.
	 */
	private String TITLE_SPRED;
	private Double SPREAD_AVG;
	private boolean LEVEL_VISIBLE;
	private boolean SPREAD_VISIBLE;
	private Long ID;
	/**
	 * Declared as Object, so any value can be stored. A reader has to check its runtime type
	 * before casting.
	 */
	private Object SPREAD;

	public Long getREQUEST() {
		return REQUEST;
	}

	public void setREQUEST(Long REQUEST) {
		this.REQUEST = REQUEST;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public Integer getPERSON_CNT() {
		return PERSON_CNT;
	}

	public void setPERSON_CNT(Integer PERSON_CNT) {
		this.PERSON_CNT = PERSON_CNT;
	}

	public Integer getORG_UNIT_CNT() {
		return ORG_UNIT_CNT;
	}

	public void setORG_UNIT_CNT(Integer ORG_UNIT_CNT) {
		this.ORG_UNIT_CNT = ORG_UNIT_CNT;
	}

	public Integer getPROFILE_CNT() {
		return PROFILE_CNT;
	}

	public void setPROFILE_CNT(Integer PROFILE_CNT) {
		this.PROFILE_CNT = PROFILE_CNT;
	}

	public Integer getAPPLICATION_CNT() {
		return APPLICATION_CNT;
	}

	public void setAPPLICATION_CNT(Integer APPLICATION_CNT) {
		this.APPLICATION_CNT = APPLICATION_CNT;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	/**
	 * Returns 0 when never set, since the field is a primitive int.
	 */
	public int getPERSON_CNT_MAX() {
		return PERSON_CNT_MAX;
	}

	public void setPERSON_CNT_MAX(int PERSON_CNT_MAX) {
		this.PERSON_CNT_MAX = PERSON_CNT_MAX;
	}

	public int getORG_UNIT_CNT_MAX() {
		return ORG_UNIT_CNT_MAX;
	}

	public void setORG_UNIT_CNT_MAX(int ORG_UNIT_CNT_MAX) {
		this.ORG_UNIT_CNT_MAX = ORG_UNIT_CNT_MAX;
	}

	public int getPROFILE_CNT_MAX() {
		return PROFILE_CNT_MAX;
	}

	public void setPROFILE_CNT_MAX(int PROFILE_CNT_MAX) {
		this.PROFILE_CNT_MAX = PROFILE_CNT_MAX;
	}

	public int getAPPLICATION_CNT_MAX() {
		return APPLICATION_CNT_MAX;
	}

	public void setAPPLICATION_CNT_MAX(int APPLICATION_CNT_MAX) {
		this.APPLICATION_CNT_MAX = APPLICATION_CNT_MAX;
	}

	public Double getPERSON_CNT_AVG() {
		return PERSON_CNT_AVG;
	}

	public void setPERSON_CNT_AVG(Double PERSON_CNT_AVG) {
		this.PERSON_CNT_AVG = PERSON_CNT_AVG;
	}

	public Double getORG_UNIT_CNT_AVG() {
		return ORG_UNIT_CNT_AVG;
	}

	public void setORG_UNIT_CNT_AVG(Double ORG_UNIT_CNT_AVG) {
		this.ORG_UNIT_CNT_AVG = ORG_UNIT_CNT_AVG;
	}

	public Double getPROFILE_CNT_AVG() {
		return PROFILE_CNT_AVG;
	}

	public void setPROFILE_CNT_AVG(Double PROFILE_CNT_AVG) {
		this.PROFILE_CNT_AVG = PROFILE_CNT_AVG;
	}

	public Double getAPPLICATION_CNT_AVG() {
		return APPLICATION_CNT_AVG;
	}

	public void setAPPLICATION_CNT_AVG(Double APPLICATION_CNT_AVG) {
		this.APPLICATION_CNT_AVG = APPLICATION_CNT_AVG;
	}

	/**
	 * Uses get rather than is for a primitive boolean. JavaBeans accepts both forms, so the
	 * property is still PERSON_VISIBLE.
	 */
	public boolean getPERSON_VISIBLE() {
		return PERSON_VISIBLE;
	}

	public void setPERSON_VISIBLE(boolean PERSON_VISIBLE) {
		this.PERSON_VISIBLE = PERSON_VISIBLE;
	}

	public String getTITLE_PERSON() {
		return TITLE_PERSON;
	}

	public void setTITLE_PERSON(String TITLE_PERSON) {
		this.TITLE_PERSON = TITLE_PERSON;
	}

	public boolean getPROFILE_VISIBLE() {
		return PROFILE_VISIBLE;
	}

	public void setPROFILE_VISIBLE(boolean PROFILE_VISIBLE) {
		this.PROFILE_VISIBLE = PROFILE_VISIBLE;
	}

	public String getTITLE_PROFILE() {
		return TITLE_PROFILE;
	}

	public void setTITLE_PROFILE(String TITLE_PROFILE) {
		this.TITLE_PROFILE = TITLE_PROFILE;
	}

	public boolean getORG_UNIT_VISIBLE() {
		return ORG_UNIT_VISIBLE;
	}

	public void setORG_UNIT_VISIBLE(boolean ORG_UNIT_VISIBLE) {
		this.ORG_UNIT_VISIBLE = ORG_UNIT_VISIBLE;
	}

	public String getTITLE_ORG_UNIT() {
		return TITLE_ORG_UNIT;
	}

	public void setTITLE_ORG_UNIT(String TITLE_ORG_UNIT) {
		this.TITLE_ORG_UNIT = TITLE_ORG_UNIT;
	}

	public boolean getAPPLICATION_VISIBLE() {
		return APPLICATION_VISIBLE;
	}

	public void setAPPLICATION_VISIBLE(boolean APPLICATION_VISIBLE) {
		this.APPLICATION_VISIBLE = APPLICATION_VISIBLE;
	}

	public String getTITLE_APPLICATION() {
		return TITLE_APPLICATION;
	}

	public void setTITLE_APPLICATION(String TITLE_APPLICATION) {
		this.TITLE_APPLICATION = TITLE_APPLICATION;
	}

	public boolean getINT_TYPE_VISIBLE() {
		return INT_TYPE_VISIBLE;
	}

	public void setINT_TYPE_VISIBLE(boolean INT_TYPE_VISIBLE) {
		this.INT_TYPE_VISIBLE = INT_TYPE_VISIBLE;
	}

	public String getTITLE_INT_TYPE() {
		return TITLE_INT_TYPE;
	}

	public void setTITLE_INT_TYPE(String TITLE_INT_TYPE) {
		this.TITLE_INT_TYPE = TITLE_INT_TYPE;
	}

	public Double getINT_TYPE_CNT_AVG() {
		return INT_TYPE_CNT_AVG;
	}

	public void setINT_TYPE_CNT_AVG(Double INT_TYPE_CNT_AVG) {
		this.INT_TYPE_CNT_AVG = INT_TYPE_CNT_AVG;
	}

	public String getTITLE_LEVEL() {
		return TITLE_LEVEL;
	}

	public void setTITLE_LEVEL(String TITLE_LEVEL) {
		this.TITLE_LEVEL = TITLE_LEVEL;
	}

	public Double getLEVEL_AVG() {
		return LEVEL_AVG;
	}

	public void setLEVEL_AVG(Double LEVEL_AVG) {
		this.LEVEL_AVG = LEVEL_AVG;
	}

	public String getTITLE_SPRED() {
		return TITLE_SPRED;
	}

	public void setTITLE_SPRED(String TITLE_SPRED) {
		this.TITLE_SPRED = TITLE_SPRED;
	}

	public Double getSPREAD_AVG() {
		return SPREAD_AVG;
	}

	public void setSPREAD_AVG(Double SPREAD_AVG) {
		this.SPREAD_AVG = SPREAD_AVG;
	}

	public boolean getLEVEL_VISIBLE() {
		return LEVEL_VISIBLE;
	}

	public void setLEVEL_VISIBLE(boolean LEVEL_VISIBLE) {
		this.LEVEL_VISIBLE = LEVEL_VISIBLE;
	}

	public boolean getSPREAD_VISIBLE() {
		return SPREAD_VISIBLE;
	}

	public void setSPREAD_VISIBLE(boolean SPREAD_VISIBLE) {
		this.SPREAD_VISIBLE = SPREAD_VISIBLE;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public Object getSPREAD() {
		return SPREAD;
	}

	public void setSPREAD(Object SPREAD) {
		this.SPREAD = SPREAD;
	}
}
