/*
 * Sorts an array of string keys without regard to case and reorders a parallel list so each value
 * stays with its key. The constructor pairs key i with list element i in an inner Item and sorts
 * the Items by the upper-cased key. It then writes the original keys and their values back out in
 * sorted order, which getKeyOrd and getListOrd return. A main method runs a four-entry sample
 * through the class.
 */
package com.ibm.igi.toolkit.web.component.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class SortList
{

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example\n" +
					"5725-T18\n" +
					"(C)Copyright Example Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  

	private String[] key;
	private ArrayList<Object> listOrd = new ArrayList<Object>();
	
	public String[] getKeyOrd()
	{
		return key;
	}

	public ArrayList<Object> getListOrd()
	{
		return listOrd;
	}

	/**
	 * listAB must have at least key.length elements, or get throws; any extra elements beyond that
	 * are left out of the result.
	 */
	public SortList(String[] key, ArrayList listAB)
	{

		Item[] l = new Item[key.length];

		for(int i=0; i<key.length; i++)
			l[i] = new Item(key[i].toUpperCase(), key[i], listAB.get(i));
		
		
		// Arrays.sort on objects is stable, so equal keys keep their input order: the two "a" keys
		// yield "agartala" before "ajmer".
		Arrays.sort(l);
		
		this.key = new String[key.length];
		listOrd = new ArrayList<Object>(key.length);
		
		for(int i=0; i<l.length; i++)
		{
			Item item = l[i];
			this.key[i] = item.label;
			listOrd.add(i, item.data);
		}
		
	}
	
	private class Item implements Comparable<Item>
	{

		private String key;
		private String label;
		private Object data;
	
		private Item(String key, String label, Object data)
		{
			this.key = key;
			this.label = label;
			this.data = data;
		}

		@Override
		public int compareTo(Item o)
		{
			return key.compareTo(o.key);
		}
	}
	
	public static void main(String args[])
	{
		
		String key[] = {"b", "a", "c", "a"};
		
		ArrayList<String> listAB = new ArrayList<String>();
		listAB.add("bikaner");
		listAB.add("agartala");
		listAB.add("chennai");
		listAB.add("ajmer");
		
		ArrayList<String> listExpected = new ArrayList<String>();
		listExpected.add("agartala");
		listExpected.add("ajmer");
		listExpected.add("bikaner");
		listExpected.add("chennai");
		
		String[] keyExpected = {"a","a","b","c"};
		
		SortList ls = new SortList(key, listAB);
		
		if(ls.getListOrd().equals(listExpected) && Arrays.equals(ls.getKeyOrd(), keyExpected))
		{
		}
		
	}
}
