/*
 * Carries one chart entry's figures as plain fields in three parallel sets: a value, its maximum
 * and its average. The sets cover person, org-unit, entitlement, application and entitlement-type
 * counts, the spread, and ten numbered person and ten numbered entitlement attribute counts.
 * Besides these it holds seven visibility flags with seven matching titles, two ordering strings,
 * two ids, and level and divergence values. Every accessor only reads or writes its own field.
 * Nothing computes a maximum or average or checks one value against another, so whoever fills the
 * bean must set each figure.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The figures of a role, person or entitlement shown in the role-mining charts, with their maxima
 * and averages.
 */
public class RMGraph extends AbstractBean {

	/**
	 * Kept at 1L. When the bean is serialized, Java compares this on reading, so changing it makes
	 * earlier serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A plain label. The bean applies no format or length rule, and nothing here derives it from
	 * title or the reverse.
	 */
	private String name;
	/**
	 * ordering and orderingField are two independent strings. No code here links them or checks
	 * either against the field names.
	 */
	private String ordering;
	/**
	 * The five base counts are boxed Integers, so null stands for an unset figure and differs from
	 * 0. Unboxing a null one, as in int n = getPersonCnt(), throws NullPointerException.
	 */
	private Integer personCnt;
	private Integer orgUnitCnt;
	private Integer entitlementCnt;
	private Integer applicationCnt;
	private Integer entitlementTypeCnt;
	/**
	 * spread is the only base figure held as a Double. Its maximum and average below are Doubles
	 * too.
	 */
	private Double spread;
	/**
	 * Ten numbered person attribute counts, 0 through 9. The fields fix the count at ten, so
	 * adding an eleventh needs a value, a Max and an Avg field plus six accessors.
	 */
	private Integer personAttr0Cnt;
	private Integer personAttr1Cnt;
	private Integer personAttr2Cnt;
	private Integer personAttr3Cnt;
	private Integer personAttr4Cnt;
	private Integer personAttr5Cnt;
	private Integer personAttr6Cnt;
	private Integer personAttr7Cnt;
	private Integer personAttr8Cnt;
	private Integer personAttr9Cnt;
	/**
	 * The same ten-slot layout for entitlement attributes, each slot with its own Max and Avg
	 * field further down.
	 */
	private Integer entitlementAttr0Cnt;
	private Integer entitlementAttr1Cnt;
	private Integer entitlementAttr2Cnt;
	private Integer entitlementAttr3Cnt;
	private Integer entitlementAttr4Cnt;
	private Integer entitlementAttr5Cnt;
	private Integer entitlementAttr6Cnt;
	private Integer entitlementAttr7Cnt;
	private Integer entitlementAttr8Cnt;
	private Integer entitlementAttr9Cnt;
	/**
	 * A single heading string, separate from the seven per-series titles that follow the
	 * visibility flags.
	 */
	private String title;
	/**
	 * The maxima mirror the value fields one for one and keep their types: Integer for counts,
	 * Double for spread. No code checks that a value stays within its maximum, so personCnt 12
	 * with personCntMax 10 is stored as given.
	 */
	private Integer personCntMax;
	private Integer orgUnitCntMax;
	private Integer entitlementCntMax;
	private Integer applicationCntMax;
	private Integer entitlementTypeCntMax;
	private Double spreadMax;
	private Integer personAttr0CntMax;
	private Integer personAttr1CntMax;
	private Integer personAttr2CntMax;
	private Integer personAttr3CntMax;
	private Integer personAttr4CntMax;
	private Integer personAttr5CntMax;
	private Integer personAttr6CntMax;
	private Integer personAttr7CntMax;
	private Integer personAttr8CntMax;
	private Integer personAttr9CntMax;
	private Integer entitlementAttr0CntMax;
	private Integer entitlementAttr1CntMax;
	private Integer entitlementAttr2CntMax;
	private Integer entitlementAttr3CntMax;
	private Integer entitlementAttr4CntMax;
	private Integer entitlementAttr5CntMax;
	private Integer entitlementAttr6CntMax;
	private Integer entitlementAttr7CntMax;
	private Integer entitlementAttr8CntMax;
	private Integer entitlementAttr9CntMax;
	/**
	 * Every average is a Double, even for integer counts, because an average of counts can be
	 * fractional. Counts 3 and 4 average 3.5, which an Integer field could not hold.
	 */
	private Double personCntAvg;
	private Double orgUnitCntAvg;
	private Double entitlementCntAvg;
	private Double applicationCntAvg;
	private Double entitlementTypeCntAvg;
	private Double spreadAvg;
	private Double personAttr0CntAvg;
	private Double personAttr1CntAvg;
	private Double personAttr2CntAvg;
	private Double personAttr3CntAvg;
	private Double personAttr4CntAvg;
	private Double personAttr5CntAvg;
	private Double personAttr6CntAvg;
	private Double personAttr7CntAvg;
	private Double personAttr8CntAvg;
	private Double personAttr9CntAvg;
	private Double entitlementAttr0CntAvg;
	private Double entitlementAttr1CntAvg;
	private Double entitlementAttr2CntAvg;
	private Double entitlementAttr3CntAvg;
	private Double entitlementAttr4CntAvg;
	private Double entitlementAttr5CntAvg;
	private Double entitlementAttr6CntAvg;
	private Double entitlementAttr7CntAvg;
	private Double entitlementAttr8CntAvg;
	private Double entitlementAttr9CntAvg;
	/**
	 * RMGraph declares its own id rather than inheriting one, since it extends AbstractBean and
	 * not RMFrontendBean.
	 */
	private Long id;
	/**
	 * A separate Long. Nothing here ties it to id or checks it.
	 */
	private Long requestId;
	/**
	 * Seven Boolean flags, one per series: level, entitlement, person, spread, org unit,
	 * entitlement type and application. Each pairs with the same-named title field below. The
	 * numbered attribute counts have no flag of their own.
	 */
	private Boolean levelVisible;
	private Boolean entitlementVisible;
	private Boolean personVisible;
	private Boolean spreadVisible;
	private Boolean orgUnitVisible;
	private Boolean entitlementTypeVisible;
	private Boolean applicationVisible;
	/**
	 * Seven per-series titles, matching the seven visibility flags above name for name.
	 */
	private String titleLevel;
	private String titlePerson;
	private String titleEntitlement;
	private String titleEntitlementType;
	private String titleApplication;
	private String titleOrgUnit;
	private String titleSpread;
	private String orderingField;
	/**
	 * A single Integer, distinct from entitlementTypeCnt and its Max and Avg fields. Setting one
	 * never changes the others.
	 */
	private Integer entitlementType;
	/**
	 * level keeps its Avg and Max here at the end rather than with the other maxima and averages.
	 * All three are Doubles.
	 */
	private Double level;
	private Double levelAvg;
	/**
	 * The two divergence figures have no Max, Avg, title or visibility field of their own.
	 */
	private Double missingDivergence;
	private Double exceptionDivergence;
	private Double levelMax;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrdering() {
		return ordering;
	}

	public void setOrdering(String ordering) {
		this.ordering = ordering;
	}

	/**
	 * Returns the stored Integer itself, which is null when the setter was never called or was
	 * given null.
	 */
	public Integer getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(Integer personCnt) {
		this.personCnt = personCnt;
	}

	public Integer getOrgUnitCnt() {
		return orgUnitCnt;
	}

	public void setOrgUnitCnt(Integer orgUnitCnt) {
		this.orgUnitCnt = orgUnitCnt;
	}

	public Integer getEntitlementCnt() {
		return entitlementCnt;
	}

	public void setEntitlementCnt(Integer entitlementCnt) {
		this.entitlementCnt = entitlementCnt;
	}

	public Integer getApplicationCnt() {
		return applicationCnt;
	}

	public void setApplicationCnt(Integer applicationCnt) {
		this.applicationCnt = applicationCnt;
	}

	public Integer getEntitlementTypeCnt() {
		return entitlementTypeCnt;
	}

	public void setEntitlementTypeCnt(Integer entitlementTypeCnt) {
		this.entitlementTypeCnt = entitlementTypeCnt;
	}

	public Double getSpread() {
		return spread;
	}

	public void setSpread(Double spread) {
		this.spread = spread;
	}

	/**
	 * The numbered attribute accessors repeat one pattern for each index 0 to 9. A slot is chosen
	 * by method name, not by an index argument, so code that walks all ten slots must call each
	 * method by name or use reflection.
	 */
	public Integer getPersonAttr0Cnt() {
		return personAttr0Cnt;
	}

	public void setPersonAttr0Cnt(Integer personAttr0Cnt) {
		this.personAttr0Cnt = personAttr0Cnt;
	}

	public Integer getPersonAttr1Cnt() {
		return personAttr1Cnt;
	}

	public void setPersonAttr1Cnt(Integer personAttr1Cnt) {
		this.personAttr1Cnt = personAttr1Cnt;
	}

	public Integer getPersonAttr2Cnt() {
		return personAttr2Cnt;
	}

	public void setPersonAttr2Cnt(Integer personAttr2Cnt) {
		this.personAttr2Cnt = personAttr2Cnt;
	}

	public Integer getPersonAttr3Cnt() {
		return personAttr3Cnt;
	}

	public void setPersonAttr3Cnt(Integer personAttr3Cnt) {
		this.personAttr3Cnt = personAttr3Cnt;
	}

	public Integer getPersonAttr4Cnt() {
		return personAttr4Cnt;
	}

	public void setPersonAttr4Cnt(Integer personAttr4Cnt) {
		this.personAttr4Cnt = personAttr4Cnt;
	}

	public Integer getPersonAttr5Cnt() {
		return personAttr5Cnt;
	}

	public void setPersonAttr5Cnt(Integer personAttr5Cnt) {
		this.personAttr5Cnt = personAttr5Cnt;
	}

	public Integer getPersonAttr6Cnt() {
		return personAttr6Cnt;
	}

	public void setPersonAttr6Cnt(Integer personAttr6Cnt) {
		this.personAttr6Cnt = personAttr6Cnt;
	}

	public Integer getPersonAttr7Cnt() {
		return personAttr7Cnt;
	}

	public void setPersonAttr7Cnt(Integer personAttr7Cnt) {
		this.personAttr7Cnt = personAttr7Cnt;
	}

	public Integer getPersonAttr8Cnt() {
		return personAttr8Cnt;
	}

	public void setPersonAttr8Cnt(Integer personAttr8Cnt) {
		this.personAttr8Cnt = personAttr8Cnt;
	}

	public Integer getPersonAttr9Cnt() {
		return personAttr9Cnt;
	}

	public void setPersonAttr9Cnt(Integer personAttr9Cnt) {
		this.personAttr9Cnt = personAttr9Cnt;
	}

	/**
	 * The entitlement attribute accessors follow the same per-index pattern as the person ones
	 * above. Slot 3 here has nothing to do with person slot 3.
	 */
	public Integer getEntitlementAttr0Cnt() {
		return entitlementAttr0Cnt;
	}

	public void setEntitlementAttr0Cnt(Integer entitlementAttr0Cnt) {
		this.entitlementAttr0Cnt = entitlementAttr0Cnt;
	}

	public Integer getEntitlementAttr1Cnt() {
		return entitlementAttr1Cnt;
	}

	public void setEntitlementAttr1Cnt(Integer entitlementAttr1Cnt) {
		this.entitlementAttr1Cnt = entitlementAttr1Cnt;
	}

	public Integer getEntitlementAttr2Cnt() {
		return entitlementAttr2Cnt;
	}

	public void setEntitlementAttr2Cnt(Integer entitlementAttr2Cnt) {
		this.entitlementAttr2Cnt = entitlementAttr2Cnt;
	}

	public Integer getEntitlementAttr3Cnt() {
		return entitlementAttr3Cnt;
	}

	public void setEntitlementAttr3Cnt(Integer entitlementAttr3Cnt) {
		this.entitlementAttr3Cnt = entitlementAttr3Cnt;
	}

	public Integer getEntitlementAttr4Cnt() {
		return entitlementAttr4Cnt;
	}

	public void setEntitlementAttr4Cnt(Integer entitlementAttr4Cnt) {
		this.entitlementAttr4Cnt = entitlementAttr4Cnt;
	}

	public Integer getEntitlementAttr5Cnt() {
		return entitlementAttr5Cnt;
	}

	public void setEntitlementAttr5Cnt(Integer entitlementAttr5Cnt) {
		this.entitlementAttr5Cnt = entitlementAttr5Cnt;
	}

	public Integer getEntitlementAttr6Cnt() {
		return entitlementAttr6Cnt;
	}

	public void setEntitlementAttr6Cnt(Integer entitlementAttr6Cnt) {
		this.entitlementAttr6Cnt = entitlementAttr6Cnt;
	}

	public Integer getEntitlementAttr7Cnt() {
		return entitlementAttr7Cnt;
	}

	public void setEntitlementAttr7Cnt(Integer entitlementAttr7Cnt) {
		this.entitlementAttr7Cnt = entitlementAttr7Cnt;
	}

	public Integer getEntitlementAttr8Cnt() {
		return entitlementAttr8Cnt;
	}

	public void setEntitlementAttr8Cnt(Integer entitlementAttr8Cnt) {
		this.entitlementAttr8Cnt = entitlementAttr8Cnt;
	}

	public Integer getEntitlementAttr9Cnt() {
		return entitlementAttr9Cnt;
	}

	public void setEntitlementAttr9Cnt(Integer entitlementAttr9Cnt) {
		this.entitlementAttr9Cnt = entitlementAttr9Cnt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The Max accessors follow the field order of the value accessors above. Setting a maximum
	 * never adjusts the matching value.
	 */
	public Integer getPersonCntMax() {
		return personCntMax;
	}

	public void setPersonCntMax(Integer personCntMax) {
		this.personCntMax = personCntMax;
	}

	public Integer getOrgUnitCntMax() {
		return orgUnitCntMax;
	}

	public void setOrgUnitCntMax(Integer orgUnitCntMax) {
		this.orgUnitCntMax = orgUnitCntMax;
	}

	public Integer getEntitlementCntMax() {
		return entitlementCntMax;
	}

	public void setEntitlementCntMax(Integer entitlementCntMax) {
		this.entitlementCntMax = entitlementCntMax;
	}

	public Integer getApplicationCntMax() {
		return applicationCntMax;
	}

	public void setApplicationCntMax(Integer applicationCntMax) {
		this.applicationCntMax = applicationCntMax;
	}

	public Integer getEntitlementTypeCntMax() {
		return entitlementTypeCntMax;
	}

	public void setEntitlementTypeCntMax(Integer entitlementTypeCntMax) {
		this.entitlementTypeCntMax = entitlementTypeCntMax;
	}

	public Double getSpreadMax() {
		return spreadMax;
	}

	public void setSpreadMax(Double spreadMax) {
		this.spreadMax = spreadMax;
	}

	public Integer getPersonAttr0CntMax() {
		return personAttr0CntMax;
	}

	public void setPersonAttr0CntMax(Integer personAttr0CntMax) {
		this.personAttr0CntMax = personAttr0CntMax;
	}

	public Integer getPersonAttr1CntMax() {
		return personAttr1CntMax;
	}

	public void setPersonAttr1CntMax(Integer personAttr1CntMax) {
		this.personAttr1CntMax = personAttr1CntMax;
	}

	public Integer getPersonAttr2CntMax() {
		return personAttr2CntMax;
	}

	public void setPersonAttr2CntMax(Integer personAttr2CntMax) {
		this.personAttr2CntMax = personAttr2CntMax;
	}

	public Integer getPersonAttr3CntMax() {
		return personAttr3CntMax;
	}

	public void setPersonAttr3CntMax(Integer personAttr3CntMax) {
		this.personAttr3CntMax = personAttr3CntMax;
	}

	public Integer getPersonAttr4CntMax() {
		return personAttr4CntMax;
	}

	public void setPersonAttr4CntMax(Integer personAttr4CntMax) {
		this.personAttr4CntMax = personAttr4CntMax;
	}

	public Integer getPersonAttr5CntMax() {
		return personAttr5CntMax;
	}

	public void setPersonAttr5CntMax(Integer personAttr5CntMax) {
		this.personAttr5CntMax = personAttr5CntMax;
	}

	public Integer getPersonAttr6CntMax() {
		return personAttr6CntMax;
	}

	public void setPersonAttr6CntMax(Integer personAttr6CntMax) {
		this.personAttr6CntMax = personAttr6CntMax;
	}

	public Integer getPersonAttr7CntMax() {
		return personAttr7CntMax;
	}

	public void setPersonAttr7CntMax(Integer personAttr7CntMax) {
		this.personAttr7CntMax = personAttr7CntMax;
	}

	public Integer getPersonAttr8CntMax() {
		return personAttr8CntMax;
	}

	public void setPersonAttr8CntMax(Integer personAttr8CntMax) {
		this.personAttr8CntMax = personAttr8CntMax;
	}

	public Integer getPersonAttr9CntMax() {
		return personAttr9CntMax;
	}

	public void setPersonAttr9CntMax(Integer personAttr9CntMax) {
		this.personAttr9CntMax = personAttr9CntMax;
	}

	public Integer getEntitlementAttr0CntMax() {
		return entitlementAttr0CntMax;
	}

	public void setEntitlementAttr0CntMax(Integer entitlementAttr0CntMax) {
		this.entitlementAttr0CntMax = entitlementAttr0CntMax;
	}

	public Integer getEntitlementAttr1CntMax() {
		return entitlementAttr1CntMax;
	}

	public void setEntitlementAttr1CntMax(Integer entitlementAttr1CntMax) {
		this.entitlementAttr1CntMax = entitlementAttr1CntMax;
	}

	public Integer getEntitlementAttr2CntMax() {
		return entitlementAttr2CntMax;
	}

	public void setEntitlementAttr2CntMax(Integer entitlementAttr2CntMax) {
		this.entitlementAttr2CntMax = entitlementAttr2CntMax;
	}

	public Integer getEntitlementAttr3CntMax() {
		return entitlementAttr3CntMax;
	}

	public void setEntitlementAttr3CntMax(Integer entitlementAttr3CntMax) {
		this.entitlementAttr3CntMax = entitlementAttr3CntMax;
	}

	public Integer getEntitlementAttr4CntMax() {
		return entitlementAttr4CntMax;
	}

	public void setEntitlementAttr4CntMax(Integer entitlementAttr4CntMax) {
		this.entitlementAttr4CntMax = entitlementAttr4CntMax;
	}

	public Integer getEntitlementAttr5CntMax() {
		return entitlementAttr5CntMax;
	}

	public void setEntitlementAttr5CntMax(Integer entitlementAttr5CntMax) {
		this.entitlementAttr5CntMax = entitlementAttr5CntMax;
	}

	public Integer getEntitlementAttr6CntMax() {
		return entitlementAttr6CntMax;
	}

	public void setEntitlementAttr6CntMax(Integer entitlementAttr6CntMax) {
		this.entitlementAttr6CntMax = entitlementAttr6CntMax;
	}

	public Integer getEntitlementAttr7CntMax() {
		return entitlementAttr7CntMax;
	}

	public void setEntitlementAttr7CntMax(Integer entitlementAttr7CntMax) {
		this.entitlementAttr7CntMax = entitlementAttr7CntMax;
	}

	public Integer getEntitlementAttr8CntMax() {
		return entitlementAttr8CntMax;
	}

	public void setEntitlementAttr8CntMax(Integer entitlementAttr8CntMax) {
		this.entitlementAttr8CntMax = entitlementAttr8CntMax;
	}

	public Integer getEntitlementAttr9CntMax() {
		return entitlementAttr9CntMax;
	}

	public void setEntitlementAttr9CntMax(Integer entitlementAttr9CntMax) {
		this.entitlementAttr9CntMax = entitlementAttr9CntMax;
	}

	/**
	 * The average setters take Double, so setPersonCntAvg(3) does not compile: Java will not widen
	 * an int and then box it to Double. Write 3.0 or (double) n instead.
	 */
	public Double getPersonCntAvg() {
		return personCntAvg;
	}

	public void setPersonCntAvg(Double personCntAvg) {
		this.personCntAvg = personCntAvg;
	}

	public Double getOrgUnitCntAvg() {
		return orgUnitCntAvg;
	}

	public void setOrgUnitCntAvg(Double orgUnitCntAvg) {
		this.orgUnitCntAvg = orgUnitCntAvg;
	}

	public Double getEntitlementCntAvg() {
		return entitlementCntAvg;
	}

	public void setEntitlementCntAvg(Double entitlementCntAvg) {
		this.entitlementCntAvg = entitlementCntAvg;
	}

	public Double getApplicationCntAvg() {
		return applicationCntAvg;
	}

	public void setApplicationCntAvg(Double applicationCntAvg) {
		this.applicationCntAvg = applicationCntAvg;
	}

	public Double getEntitlementTypeCntAvg() {
		return entitlementTypeCntAvg;
	}

	public void setEntitlementTypeCntAvg(Double entitlementTypeCntAvg) {
		this.entitlementTypeCntAvg = entitlementTypeCntAvg;
	}

	public Double getSpreadAvg() {
		return spreadAvg;
	}

	public void setSpreadAvg(Double spreadAvg) {
		this.spreadAvg = spreadAvg;
	}

	public Double getPersonAttr0CntAvg() {
		return personAttr0CntAvg;
	}

	public void setPersonAttr0CntAvg(Double personAttr0CntAvg) {
		this.personAttr0CntAvg = personAttr0CntAvg;
	}

	public Double getPersonAttr1CntAvg() {
		return personAttr1CntAvg;
	}

	public void setPersonAttr1CntAvg(Double personAttr1CntAvg) {
		this.personAttr1CntAvg = personAttr1CntAvg;
	}

	public Double getPersonAttr2CntAvg() {
		return personAttr2CntAvg;
	}

	public void setPersonAttr2CntAvg(Double personAttr2CntAvg) {
		this.personAttr2CntAvg = personAttr2CntAvg;
	}

	public Double getPersonAttr3CntAvg() {
		return personAttr3CntAvg;
	}

	public void setPersonAttr3CntAvg(Double personAttr3CntAvg) {
		this.personAttr3CntAvg = personAttr3CntAvg;
	}

	public Double getPersonAttr4CntAvg() {
		return personAttr4CntAvg;
	}

	public void setPersonAttr4CntAvg(Double personAttr4CntAvg) {
		this.personAttr4CntAvg = personAttr4CntAvg;
	}

	public Double getPersonAttr5CntAvg() {
		return personAttr5CntAvg;
	}

	public void setPersonAttr5CntAvg(Double personAttr5CntAvg) {
		this.personAttr5CntAvg = personAttr5CntAvg;
	}

	public Double getPersonAttr6CntAvg() {
		return personAttr6CntAvg;
	}

	public void setPersonAttr6CntAvg(Double personAttr6CntAvg) {
		this.personAttr6CntAvg = personAttr6CntAvg;
	}

	public Double getPersonAttr7CntAvg() {
		return personAttr7CntAvg;
	}

	public void setPersonAttr7CntAvg(Double personAttr7CntAvg) {
		this.personAttr7CntAvg = personAttr7CntAvg;
	}

	public Double getPersonAttr8CntAvg() {
		return personAttr8CntAvg;
	}

	public void setPersonAttr8CntAvg(Double personAttr8CntAvg) {
		this.personAttr8CntAvg = personAttr8CntAvg;
	}

	public Double getPersonAttr9CntAvg() {
		return personAttr9CntAvg;
	}

	public void setPersonAttr9CntAvg(Double personAttr9CntAvg) {
		this.personAttr9CntAvg = personAttr9CntAvg;
	}

	public Double getEntitlementAttr0CntAvg() {
		return entitlementAttr0CntAvg;
	}

	public void setEntitlementAttr0CntAvg(Double entitlementAttr0CntAvg) {
		this.entitlementAttr0CntAvg = entitlementAttr0CntAvg;
	}

	public Double getEntitlementAttr1CntAvg() {
		return entitlementAttr1CntAvg;
	}

	public void setEntitlementAttr1CntAvg(Double entitlementAttr1CntAvg) {
		this.entitlementAttr1CntAvg = entitlementAttr1CntAvg;
	}

	public Double getEntitlementAttr2CntAvg() {
		return entitlementAttr2CntAvg;
	}

	public void setEntitlementAttr2CntAvg(Double entitlementAttr2CntAvg) {
		this.entitlementAttr2CntAvg = entitlementAttr2CntAvg;
	}

	public Double getEntitlementAttr3CntAvg() {
		return entitlementAttr3CntAvg;
	}

	public void setEntitlementAttr3CntAvg(Double entitlementAttr3CntAvg) {
		this.entitlementAttr3CntAvg = entitlementAttr3CntAvg;
	}

	public Double getEntitlementAttr4CntAvg() {
		return entitlementAttr4CntAvg;
	}

	public void setEntitlementAttr4CntAvg(Double entitlementAttr4CntAvg) {
		this.entitlementAttr4CntAvg = entitlementAttr4CntAvg;
	}

	public Double getEntitlementAttr5CntAvg() {
		return entitlementAttr5CntAvg;
	}

	public void setEntitlementAttr5CntAvg(Double entitlementAttr5CntAvg) {
		this.entitlementAttr5CntAvg = entitlementAttr5CntAvg;
	}

	public Double getEntitlementAttr6CntAvg() {
		return entitlementAttr6CntAvg;
	}

	public void setEntitlementAttr6CntAvg(Double entitlementAttr6CntAvg) {
		this.entitlementAttr6CntAvg = entitlementAttr6CntAvg;
	}

	public Double getEntitlementAttr7CntAvg() {
		return entitlementAttr7CntAvg;
	}

	public void setEntitlementAttr7CntAvg(Double entitlementAttr7CntAvg) {
		this.entitlementAttr7CntAvg = entitlementAttr7CntAvg;
	}

	public Double getEntitlementAttr8CntAvg() {
		return entitlementAttr8CntAvg;
	}

	public void setEntitlementAttr8CntAvg(Double entitlementAttr8CntAvg) {
		this.entitlementAttr8CntAvg = entitlementAttr8CntAvg;
	}

	public Double getEntitlementAttr9CntAvg() {
		return entitlementAttr9CntAvg;
	}

	public void setEntitlementAttr9CntAvg(Double entitlementAttr9CntAvg) {
		this.entitlementAttr9CntAvg = entitlementAttr9CntAvg;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRequestId() {
		return requestId;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	/**
	 * Named getLevelVisible rather than isLevelVisible because JavaBeans introspection accepts the
	 * is prefix only for a primitive boolean, so a Boolean property needs get to be found. The
	 * value may be null, and if (bean.getLevelVisible()) then throws NullPointerException.
	 */
	public Boolean getLevelVisible() {
		return levelVisible;
	}

	/**
	 * Accepts null as readily as true or false. No flag has a default, so an unset one reads as
	 * null.
	 */
	public void setLevelVisible(Boolean levelVisible) {
		this.levelVisible = levelVisible;
	}

	public Boolean getEntitlementVisible() {
		return entitlementVisible;
	}

	public void setEntitlementVisible(Boolean entitlementVisible) {
		this.entitlementVisible = entitlementVisible;
	}

	public Boolean getPersonVisible() {
		return personVisible;
	}

	public void setPersonVisible(Boolean personVisible) {
		this.personVisible = personVisible;
	}

	public Boolean getSpreadVisible() {
		return spreadVisible;
	}

	public void setSpreadVisible(Boolean spreadVisible) {
		this.spreadVisible = spreadVisible;
	}

	public Boolean getOrgUnitVisible() {
		return orgUnitVisible;
	}

	public void setOrgUnitVisible(Boolean orgUnitVisible) {
		this.orgUnitVisible = orgUnitVisible;
	}

	public Boolean getEntitlementTypeVisible() {
		return entitlementTypeVisible;
	}

	public void setEntitlementTypeVisible(Boolean entitlementTypeVisible) {
		this.entitlementTypeVisible = entitlementTypeVisible;
	}

	public Boolean getApplicationVisible() {
		return applicationVisible;
	}

	public void setApplicationVisible(Boolean applicationVisible) {
		this.applicationVisible = applicationVisible;
	}

	/**
	 * The title getters return whatever string was set, with no fallback to title or name when one
	 * is null.
	 */
	public String getTitleLevel() {
		return titleLevel;
	}

	public void setTitleLevel(String titleLevel) {
		this.titleLevel = titleLevel;
	}

	public String getTitlePerson() {
		return titlePerson;
	}

	public void setTitlePerson(String titlePerson) {
		this.titlePerson = titlePerson;
	}

	public String getTitleEntitlement() {
		return titleEntitlement;
	}

	public void setTitleEntitlement(String titleEntitlement) {
		this.titleEntitlement = titleEntitlement;
	}

	public String getTitleEntitlementType() {
		return titleEntitlementType;
	}

	public void setTitleEntitlementType(String titleEntitlementType) {
		this.titleEntitlementType = titleEntitlementType;
	}

	public String getTitleApplication() {
		return titleApplication;
	}

	public void setTitleApplication(String titleApplication) {
		this.titleApplication = titleApplication;
	}

	public String getTitleOrgUnit() {
		return titleOrgUnit;
	}

	public void setTitleOrgUnit(String titleOrgUnit) {
		this.titleOrgUnit = titleOrgUnit;
	}

	public String getTitleSpread() {
		return titleSpread;
	}

	public void setTitleSpread(String titleSpread) {
		this.titleSpread = titleSpread;
	}

	public String getOrderingField() {
		return orderingField;
	}

	public void setOrderingField(String orderingField) {
		this.orderingField = orderingField;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	/**
	 * level, levelAvg and levelMax have independent setters. Changing level recomputes neither of
	 * the other two.
	 */
	public Double getLevel() {
		return level;
	}

	public void setLevel(Double level) {
		this.level = level;
	}

	public Double getLevelAvg() {
		return levelAvg;
	}

	public void setLevelAvg(Double levelAvg) {
		this.levelAvg = levelAvg;
	}

	public Double getMissingDivergence() {
		return missingDivergence;
	}

	public void setMissingDivergence(Double missingDivergence) {
		this.missingDivergence = missingDivergence;
	}

	public Double getExceptionDivergence() {
		return exceptionDivergence;
	}

	public void setExceptionDivergence(Double exceptionDivergence) {
		this.exceptionDivergence = exceptionDivergence;
	}

	public Double getLevelMax() {
		return levelMax;
	}

	public void setLevelMax(Double levelMax) {
		this.levelMax = levelMax;
	}
}
