/*
 * Orders AbstractBean objects by one attribute read through getAttribute, with the field and
 * direction fixed in the constructor. Beans whose attribute is null go after all others in both
 * directions. The type of the first bean's value selects an Integer, String, Double, Long or
 * Boolean comparison, and descending order is made by swapping the arguments. Any other type, or
 * any exception while comparing, yields 0.
 */
package com.ibm.igi.norterix.rm.console.model.utility;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Comparator;
import java.util.Map;

public class GeneralBeanComparator implements Comparator<AbstractBean> {
	
	/**Costante per il copyright*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private String field;
	private boolean ascendant;
	
	
	/**
	 * Only the first entry of orderBy counts, taken in the map's own iteration order, and its
	 * value 1 means descending while any other value means ascending. For example, name mapped to
	 * 1 sorts by name descending. An empty or null map uses defaultField with defaultOrdering,
	 * where 1 is descending and 0 or anything else ascending.
	 */
	public GeneralBeanComparator(Map<String,Integer> orderBy, String defaultField, int defaultOrdering){
		if (orderBy!=null&&!orderBy.isEmpty()){
			field 			= orderBy.keySet().iterator().next();
			// Controllo che effettivamente ci sia un campo
			if (field==null||field.equals("")){
				field = defaultField;
			}
			int order	= orderBy.values().iterator().next();
			if (order==1)
				ascendant = false;
			else ascendant = true;
		}
		else {
			field         = defaultField;
			// 0 = ascendente, 1 = discendente
			switch (defaultOrdering) {
			case 0:
				ascendant = true;				
				break;
				
			case 1:
				ascendant = false;
				break;	
				
			default:
				ascendant = true;
				break;
			}
		}	
	}

	@Override
	public int compare(AbstractBean x, AbstractBean y){
		
		// Nulls last: a null in y against a value in x returns -1, so x comes first, and two nulls
		// tie.
		if(y.getAttribute(field)==null)
			return x.getAttribute(field)==null ? 0 : -1;
		
		if(x.getAttribute(field)==null)
			return 1;

		try{
			if (field==null||"".equals(field)) return 0;
			Object att = x.getAttribute(field);

			// If y holds a different type than x, the cast in the helper throws and the catch
			// turns the result into 0.
			if (att instanceof Integer){				
				if (ascendant)	return compareInteger(x,y);
				else 			return compareInteger(y,x);
			}
			else if (att instanceof String){
				if (ascendant)	return compareString(x,y);
				else 			return compareString(y,x);
			}
			else if (att instanceof Double){
				if (ascendant) 	return compareDouble(x,y);
				else    		return compareDouble(y,x);
			}
			else if (att instanceof Long){
				if (ascendant) 	return compareLong(x,y);
				else    		return compareLong(y,x);
			}
			else if (att instanceof Boolean){
				if (ascendant) 	return compareBoolean(x,y);
				else    		return compareBoolean(y,x);
			}	
			else return 0;
		}
		catch(Exception e){ return 0;}
	}

	public String getField() {
		return field;
	}


	protected int compareInteger(AbstractBean x, AbstractBean y){
		return ((Integer)x.getAttribute(field)).compareTo((Integer)y.getAttribute(field));
	}	

	/**
	 * Confronto senza distinzione tra maiuscole e minuscole
	 */
	protected int compareString(AbstractBean x, AbstractBean y){
		// Both values are uppercased first, so "apple" and "APPLE" compare as equal.
		return ((String) x.getAttribute(field)).toUpperCase().compareTo(((String) y.getAttribute(field)).toUpperCase());
	}

	protected int compareDouble(AbstractBean x, AbstractBean y){
		return ((Double)x.getAttribute(field)).compareTo((Double)y.getAttribute(field));
	}

	protected int compareLong(AbstractBean x, AbstractBean y){
		return ((Long)x.getAttribute(field)).compareTo((Long)y.getAttribute(field));
	}

	private int compareBoolean(AbstractBean x, AbstractBean y){
		return ((Boolean)x.getAttribute(field)).compareTo((Boolean)y.getAttribute(field));
	}

}
