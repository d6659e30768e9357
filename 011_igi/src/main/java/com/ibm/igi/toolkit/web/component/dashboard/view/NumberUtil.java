package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats a number for the dashboard, using the k and M units from the common messages.
 */
public class NumberUtil {

	/**
	 * This method is utility method which will format number 
	 * as per the following logic
	 * i) If number is less than 10K then it is formatted with the default number format
	 * ii) If the number is from 10K(10000) up to 1M(1000000)
	 *      Then it is shown in thousands followed by the k unit
	 * iii) If the number is greater than 1M it is shown as whole millions followed by the M unit
	 * If the value is not a number "0" is returned
	 * @param val the value to format
	 * @return the formatted value
	 */
	public static String format(Object val) {

		String formattedStr="";
		double no = 0; 
		try{
			// A null val throws here and ends up in the catch, so null and any non-numeric text
			// both give "0".
			no = Double.parseDouble(val.toString());
		}catch(Exception e){
			return "0";
		}
		// 1000000 itself takes this branch and comes out as 1000 with the k unit, not 1 with the M
		// unit.
		if(no>=10000&&no<=1000000){
			no=no/1000.0;
			String format = new DecimalFormat("####0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(no);
			if(format.indexOf(".")!=-1){
			format=format.substring(format.indexOf(".")+1, format.length());
			}
			// The one-decimal rounding only decides which form is printed. For example, 120020
			// gives "120.0", so the result is 120k. 12345 gives "12.3", so the unrounded 12.345 is
			// printed before k.
			if(Integer.parseInt(format)>0){
				formattedStr = no +IdeasMessages.getCommonString("k_UNIT");
			}else{
				formattedStr = (int)Math.floor(no) +IdeasMessages.getCommonString("k_UNIT");
			}
		}else if(no>=1000000){
			// The int cast truncates, so 2500000 gives 2 with the M unit.
			int count = (int) (no / 1000000);
			formattedStr= count+IdeasMessages.getCommonString("M_UNIT");
		}else{
			// Values below 10000, negatives included, use the default-locale grouping and
			// decimals.
			formattedStr=NumberFormat.getInstance().format(no);
		}
		return formattedStr;
	}
	public static void main(String[] args) {

		Object  val = 120020;
		format(val);
	}
}
