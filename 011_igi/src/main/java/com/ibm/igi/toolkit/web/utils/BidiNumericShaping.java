/*
 * Rewrites the digits in a string between European and Arabic-Indic forms with ICU ArabicShaping,
 * leaving letters alone. A type constant picks the rule: to Arabic-Indic, to European, by the
 * locale's numbering system, or by context, where each digit run follows the nearest strong letter
 * before it. Instances store a type, a locale and a direction and pass them to the static shape.
 * Before shaping, the static shape resolves an auto direction from the text.
 */
package com.ibm.igi.toolkit.web.utils;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.NumberingSystem;

import java.util.Locale;

public class BidiNumericShaping
{
	/**
	 * Type values 0 to 4 index PROPERTIES_ARR and CLASS_NAMES_ARR, which list their entries in the
	 * same order.
	 */
	public static final int NONE = 0;
	public static final int EUROPEAN = 1;
	public static final int INDIC = 2;
	public static final int CONTEXTUAL = 3;
	public static final int NATIONAL = 4;
	public static final String [] PROPERTIES_ARR = 
	{
		"None",
		"Arabic-European",
		"Arabic-Indic",
		"Contextual",
		"National"
	};
	public static final String [] CLASS_NAMES_ARR =	{ "ns_none", "European", "Indic",  "Contextual", "National" };
	public static final String LTR = "ltr";
	public static final String RTL = "rtl";
	public static final String AUTO = "auto";
	public static final String DEFAULT = "default";

	private int 	type;
	private Locale				locale;
	private String				dir;
	private String				numberingSystem;
	
	public BidiNumericShaping()
	{
		this(NONE, new Locale("ar"), LTR);
	}

	public BidiNumericShaping(int t)
	{
		this(t, new Locale("ar"), LTR);
	}

	public BidiNumericShaping(int t, Locale l)
	{
		this(t, l, LTR);
	}

	/**
	 * Direction is matched against ltr, rtl and auto ignoring case and is stored as the lower-case
	 * constant. Anything else, such as "up", becomes LTR, and a null d throws
	 * NullPointerException.
	 */
	public BidiNumericShaping(int t, Locale l, String d)
	{
		type = t;
		
		locale = l;
		numberingSystem = NumberingSystem.getInstance(locale).getName();
		
		dir = (((d.equalsIgnoreCase(LTR)) ? LTR : 
				((d.equalsIgnoreCase(RTL)) ? RTL : 
					((d.equalsIgnoreCase(AUTO)) ? AUTO : LTR))));
		
	}

	public void setType(int type) 
	{
		this.type = type;
	}
	public int getType() 
	{
		return type;
	}
	public void setLocale(Locale locale) 
	{
		this.locale = locale;
		numberingSystem = NumberingSystem.getInstance(locale).getName();
	}
	public Locale getLocale() 
	{
		return locale;
	}
	public String getNumberingSystem() 
	{
		return numberingSystem;
	}
	public void setDirection(String dir)
	{
		this.dir = (((dir.equalsIgnoreCase(LTR)) ? LTR : 
						((dir.equalsIgnoreCase(RTL)) ? RTL : 
							((dir.equalsIgnoreCase(AUTO)) ? AUTO : LTR))));
	}
	
	public String getDirection()
	{
		return dir;
	}
	public static String shape(String text, int type, Locale locale, String dir)
	{
		return shape(text, type, locale, dir, LTR);
	}

	public static String shape(String text, int type, Locale locale, String dir, String defDir)
	{
		if(text==null||text.length()==0)
			return text;

		// Only an "auto" that finds no strong character takes defDir; every other dir is resolved
		// to LTR or RTL.
		dir = resolveDirection(text, dir);
		dir = (dir.equals(DEFAULT) ? defDir : dir );

		// Options settings
		int flags = 0;

		switch(type)
		{
			case INDIC:	flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_EN2AN; break;
			case EUROPEAN: flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_AN2EN; break;
			// Digits after a Latin letter are first made European by hand. ICU then turns European
			// digits after an Arabic letter into Arabic-Indic, and the INIT flag picks the context
			// assumed before any strong letter. Any dir but LTR, including an unchecked defDir,
			// starts in the Arabic context.
			case CONTEXTUAL:
			{
				// true while the current run of text follows a Latin char
				boolean isList = false;	

				int beg = 0;

				if(dir.equals(LTR))
				{
					flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_EN2AN_INIT_LR;
					isList = true;
				}
				else
				{
					flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_EN2AN_INIT_AL;
				}
				
				StringBuffer buf = new StringBuffer();
				
				// Example with LTR: in "ab ٣", a and b move beg to 2. The space and ٣ collect in
				// buf, and the final flush turns ٣ into 3, giving "ab 3".
				for(int i = 0; i < text.length(); i++)
				{
					byte c = Character.getDirectionality(text.charAt(i));
				
					if(c == Character.DIRECTIONALITY_RIGHT_TO_LEFT || c == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
					{
						if(isList)
						{
							isList = false;
							// A right-to-left letter closes the run that followed a Latin letter,
							// so that run is converted now. Later neutral characters are skipped
							// until the next Latin letter.
							text = indicToEuropean(text, buf, beg);
						}
					}
					else if( c == Character.DIRECTIONALITY_LEFT_TO_RIGHT )
					{
						if(buf.length()>0)
							text = indicToEuropean(text, buf, beg);
						isList = true;
						beg = i+1;
					}
					else
					{
						if(isList)
							buf.append(text.charAt(i));
					}
				}
				
				if(buf.length()>0)
					text = indicToEuropean(text, buf, beg);
				break;
			}
			case NATIONAL:
					// Only the numbering system named arab selects Arabic-Indic; any other gives
					// European. With no break, control continues into default, which only adds
					// LETTERS_NOOP again.
					if((NumberingSystem.getInstance(locale)).getName().equals("arab"))
						flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_EN2AN;
					else
						flags |= ArabicShaping.LETTERS_NOOP | ArabicShaping.DIGITS_AN2EN;
			default:
				flags |= ArabicShaping.LETTERS_NOOP;
		}

		ArabicShaping araShape = new ArabicShaping(flags);

		try
		{
			return araShape.shape(text);
		}
		catch(ArabicShapingException e)
		{
			// On a shaping failure the stack trace is printed and the caller gets an empty string,
			// not the input.
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Makes the buffered run's Arabic-Indic digits European, writes the run back over text
	 * starting at index, then empties buf for the next run. Digit shaping maps one char to one
	 * char, so text keeps its length. If ICU throws, the original chars go back unchanged.
	 */
	private static String indicToEuropean(String text, StringBuffer buf, int index)
	{
		// Nothing to convert
		if(buf.length()==0)
			return text;

		// create ArabicShaping object
		ArabicShaping sh = new ArabicShaping(ArabicShaping.DIGITS_AN2EN);

		String nsText = buf.toString();
		String tmp = nsText;

		// init
		buf.setLength(0);

		try
		{
			// get European digits
			nsText = sh.shape(tmp);
		}
		catch(ArabicShapingException e)
		{
			nsText = tmp;
		}

		text = (index > 0 ? text.substring(0, index) : "") + 
			nsText +
			(index + nsText.length() < text.length() ? text.substring(index + nsText.length()) : "");

		return text;
	}

	/**
	 * Case is ignored for ltr and rtl, and any value other than auto gives LTR. For auto the first
	 * L, R or AL character decides, so "123 abc" gives LTR, and text with none of them gives
	 * DEFAULT.
	 */
	public static String resolveDirection(String text, String dir)
	{
		if(dir.equalsIgnoreCase(LTR))
			return LTR;
		if(dir.equalsIgnoreCase(RTL))
			return RTL;
		if(!dir.toLowerCase().equals(AUTO))
			return LTR;

		dir = DEFAULT;

		for(int i = 0; i < text.length(); i++)
		{
			byte c = Character.getDirectionality(text.charAt(i));
		
			if(c == Character.DIRECTIONALITY_RIGHT_TO_LEFT || c == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
			{
				dir = RTL;
				break;
			}
			else if( c == Character.DIRECTIONALITY_LEFT_TO_RIGHT )
			{
				dir = LTR;
				break;
			}
		}

		return dir;
	}


	public String shape(String text)
	{
		return shape(text, type, locale, dir, LTR);
	}
	
	public String shape(String text, String defDir)
	{
		return shape(text, type, locale, dir, defDir);
	}
}
