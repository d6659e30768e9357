/*
 * Computes 5 out of 13 as a percentage and formats it to two decimals, run from main through the
 * constructor.
 */
package test;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TestAC
{
	public static final java.lang.String COPYRIGHT =
	    "Licensed Materials - Property of Sample Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Sample Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private void percentage() {		
		int n = 5;
		int v = 13;		
		// Multiplying by 1.0f forces float division: 5/13 is about 0.3846, giving about 38.46.
		float percent = (n/(v*1.0f)) * 100.0f;
		double percentD = (n/(v*1.0f)) * 100.0f;
		// Taking off half a hundredth before %.2f rounds makes it act like truncation: 38.4615
		// becomes 38.4565, which formats as "38.46".
		percentD = percentD - 0.005;
		String pPretty = String.format("%.2f", percentD);
		
		DecimalFormat df = new DecimalFormat("##.##");
		df.setRoundingMode(RoundingMode.DOWN);
	}
	
	public static void main(String[] args)
	{
		new TestAC();

	}
	
	public TestAC()
	{
		percentage();		
	}	
}
