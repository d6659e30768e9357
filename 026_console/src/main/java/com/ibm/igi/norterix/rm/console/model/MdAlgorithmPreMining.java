/*
 * Builds the pre-mining table rows for one request and serves them a page at a time. find() first
 * reloads the request through the remote request service when its state is not COMPLETE and
 * restores its parameter map from the serialized blob. It then walks parameter group 7, matching
 * names to fill one overall row, one row each for OU, application and interaction type, and up to
 * ten person and ten profile attribute rows. Attribute slots are switched on by the flag and name
 * arrays kept as shared state, set by the constructor or initParameters before find() runs. Apart
 * from the overall row, a row is listed only when its validity parameter is "1", and the list is
 * then sorted and cut to the requested page; the insert, modify, delete and init methods do
 * nothing.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.enums.Status;
import com.norterix.rm.common.interfaces.IRequestEJB;
import com.norterix.rm.common.utility.Parameters;
import com.norterix.rm.common.utility.PreMiningConstants;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The Class MdAlgorithmPreMining.
 */
public class MdAlgorithmPreMining extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"+ 
											"(C)Copyright IBM Corp. 2014-2016.\n"+ 
											"US Government Users Restricted Rights - Use, duplication or\n"+
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/** Flags per attributi. */
	private Boolean[] person_flg_usage =   {false, false, false, false, false, false, false, false, false, false};
	/** Nomi degli attributi persone. */
	private String[] person_name = new String[10];
	
	/** Flags per attributi. */
	private Boolean[] profile_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	/** Nomi degli attributi profili. */
	private String[] profile_name = new String[10];
	
	/** The request bean. */
	private RMRequestBean request;
	/** DecimalFormat for Local (IT) decimal format. */
	private DecimalFormat df;
	
	/**
	 * Instantiates a new pre-mining model.
	 *
	 * @param request the request
	 * @param flg_usage the flg usage
	 * @param name the name
	 * @param profile_flg_usage the profile_flg_usage
	 * @param profile_name the profile_name
	 */
	public MdAlgorithmPreMining(RMRequestBean request, Boolean[] flg_usage, String[] name,
			                    Boolean[] profile_flg_usage, String[] profile_name){
		super();
		this.request=request;
		// The caller's arrays are stored by reference, not copied, so later changes to them show
		// up in find(). Each flag array must have at most ten entries and line up by index with
		// its name array, because find() uses the flag length to index the ten-slot row arrays and
		// the Parameters and PreMiningConstants tables.
		person_flg_usage = flg_usage;
		person_name = name;
		this.profile_flg_usage = profile_flg_usage;
		this.profile_name = profile_name;
		//Init Locale - IT
		df = new DecimalFormat();
		// df reads minability text with a comma as decimal separator and a space for grouping,
		// e.g. "0,75" parses to 0.75; the other symbols keep the default locale's values.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setDecimalSeparator(',');
	    symbols.setGroupingSeparator(' ');
	    df.setDecimalFormatSymbols(symbols);
	}
 
	/**
	 * Does nothing; find() builds its rows only from the request and the flag arrays.
	 */
	public void init(AbstractBean bean) {
		//empty
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		//empty
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		//empty
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		//empty
	}

	/**
	 * Rebuilds every row on each call, so nothing is cached between pages. The request field may
	 * be replaced by a refreshed copy as a side effect.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public BeanList<RMPreMiningBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		// Read request values
		if(!request.getState().equals(Status.COMPLETE.getValue())){
			// A request already in COMPLETE state is used as held. Lookup or remote-call failures
			// are logged and rethrown as ExceptionConsole.
			try {
				IRequestEJB remote = (IRequestEJB) InterfaceFactory
						.getInterface("rm.RequestEJB");
				// fillRequestWB returns the refreshed bean, which replaces the field, so later
				// calls to find() skip the reload once the state reads COMPLETE.
				request = remote.fillRequestWB(request, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				// Restores the parameter map from the zipped blob; if restoring fails, the error
				// is only logged and the request comes back as it was.
				request = adjustForSerialization2(request);
			} catch (Exception e) {
				logger.error(e);
				throw new ExceptionConsole(e);
			}
		}
		// Holds every row before sorting and paging; its size becomes the total count reported to
		// the pager.
		List<RMPreMiningBean> blFind = new ArrayList<RMPreMiningBean>();
				
			try {
				//Console locale
				NumberFormat nfITA = NumberFormat.getInstance(Console.getActive().getLocale());
				// Counts are parsed in the console user's locale with grouping off, so under an
				// English locale "1,234" stops at the comma and gives 1.
				nfITA.setGroupingUsed(false);
	
				//Valid flags
				boolean addOU = false;
				// Validity flags start false; the overall row is always listed, while the OU,
				// application and interaction-type rows need their flag set by a "1" value.
				boolean addAppl = false;
				boolean addIt = false;
				// One validity flag per attribute slot, fixed at ten entries to match the row
				// arrays below.
				Boolean[] addPersonAttr = {false, false, false, false, false, false, false, false, false, false};
				Boolean[] addProfileAttr = {false, false, false, false, false, false, false, false, false, false};
				
				//Minability Pre beans
				RMPreMiningBean ccPre = new RMPreMiningBean();
					// Type codes 0 to 3 tag the four fixed rows; attribute rows take their type
					// from PreMiningConstants by slot index.
					ccPre.setType(0);
					ccPre.setName(Messages.getString("premining.all"));
				RMPreMiningBean ccOU = new RMPreMiningBean();
					ccOU.setType(1);
					ccOU.setName(Messages.getString("request.dettaglio.ou_popup"));
				RMPreMiningBean ccAP = new RMPreMiningBean();
					ccAP.setType(2);
					ccAP.setName(Messages.getString("request.dettaglio.applicazione_popup"));
				RMPreMiningBean ccIT = new RMPreMiningBean();
					ccIT.setType(3);
					ccIT.setName(Messages.getString("request.dettaglio.int_type_popup"));
				// A slot stays null unless its usage flag is true; the parameter loop and the
				// output loop both test that same flag before touching a slot.
				RMPreMiningBean[] ccPersonAttr = new RMPreMiningBean[10];
					for(int i=0; i<person_flg_usage.length; i++){
						if(person_flg_usage[i]){
							RMPreMiningBean ccA = new RMPreMiningBean();
							ccA.setType(PreMiningConstants.personTypes[i]);
							// The label inserts the attribute name into the
							// "premining.conditioned" message, so a slot's name must be set
							// whenever its flag is.
							ccA.setName(Messages.getFormattedString("premining.conditioned", new String[]{person_name[i]}));
							ccPersonAttr[i] = ccA;
						}
					}
				RMPreMiningBean[] ccProfileAttr = new RMPreMiningBean[10];
					for(int i=0; i<profile_flg_usage.length; i++){
						if(profile_flg_usage[i]){
							RMPreMiningBean ccA = new RMPreMiningBean();
							ccA.setType(PreMiningConstants.entitlementTypes[i]);
							ccA.setName(Messages.getFormattedString("premining.conditioned", new String[]{profile_name[i]}));
							ccProfileAttr[i] = ccA;
						}
					}
					
				// Each parameter of group 7 is matched by name against the fixed rows and then
				// against every enabled attribute slot; parameters with a null value are skipped
				// entirely.
				for(RMRequestParamBean defP : request.getHashParam().get(7)){
					if(defP.getValue() == null) continue;
						
						
						// A name matches at most one branch of this chain. Minabilities go through
						// parseToDouble, counts through the locale parser, states through
						// Long.valueOf, and a validity value counts only when it is exactly "1".
						if("PRE_020_PRE_MIN".equals(defP.getName())){
							//Minability Pre
							ccPre.setMinability(parseToDouble(defP.getValue()));
						} else if("PRE_010_PRE_CNT".equals(defP.getName())){
							// longValue() drops any fraction, e.g. "12.7" under an English locale
							// gives 12; text that does not start with a number throws
							// ParseException and ends the whole find().
							ccPre.setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
						} else if("PRE_031_PRE_STT".equals(defP.getName())){
							// Long.valueOf throws NumberFormatException on text such as "3.0",
							// which the catch below turns into ExceptionConsole.
							ccPre.setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
						
						} else if("PRE_070_OU_MCO".equals(defP.getName())){
							//Minability OU
							ccOU.setMinability(parseToDouble(defP.getValue()));
						} else if("PRE_060_OU_CNT".equals(defP.getName())){
							ccOU.setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
						} else if("PRE_050_VLD_OU".equals(defP.getName())){
							// Any other value, such as "0" or " 1", leaves the OU row out.
							if(defP.getValue().equals(String.valueOf(1))) addOU = true;
						} else if("PRE_081_OU_STT".equals(defP.getName())){
							ccOU.setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
						
						} else if("PRE_120_APPL_MCO".equals(defP.getName())){
							//Minability application
							ccAP.setMinability(parseToDouble(defP.getValue()));
						} else if("PRE_110_APPL_CNT".equals(defP.getName())){
							ccAP.setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
						} else if("PRE_100_VLD_APPL".equals(defP.getName())){
							if(defP.getValue().equals(String.valueOf(1))) addAppl = true;
						} else if("PRE_131_APPL_STT".equals(defP.getName())){
							ccAP.setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
						
						} else if("PRE_145_IT_MCO".equals(defP.getName())){
							//Minability interaction type
							ccIT.setMinability(parseToDouble(defP.getValue()));
						} else if("PRE_135_IT_CNT".equals(defP.getName())){
							ccIT.setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
						} else if("PRE_125_VLD_IT".equals(defP.getName())){
							if(defP.getValue().equals(String.valueOf(1))) addIt = true;
						} else if("PRE_156_IT_STT".equals(defP.getName())){
							ccIT.setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
							
						} 
						
						// Runs for every parameter, including one already matched above, so each
						// name is checked against every enabled person slot.
						for(int i=0; i<person_flg_usage.length; i++){
							//Minability person attributes
							if(person_flg_usage[i]){
								// The Parameters name tables are indexed by slot and must have an
								// entry for every index the flag array reaches.
								if(Parameters.personMinabilities[i].equals(defP.getName())){
									ccPersonAttr[i].setMinability(parseToDouble(defP.getValue()));
								} else if(Parameters.personElements[i].equals(defP.getName())){
									ccPersonAttr[i].setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
								} else if(Parameters.personValid[i].equals(defP.getName())){
									if(defP.getValue().equals(String.valueOf(1))) addPersonAttr[i] = true;
								} else if(Parameters.personStates[i].equals(defP.getName())){
									ccPersonAttr[i].setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
								} 
							}
							
						}
						
						// Same matching as the person slots, using the profile name tables and
						// profile flags.
						for(int i=0; i<profile_flg_usage.length; i++){
							//Minability profile attributes
							if(profile_flg_usage[i]){
								if(Parameters.profileMinabilities[i].equals(defP.getName())){
									ccProfileAttr[i].setMinability(parseToDouble(defP.getValue()));
								} else if(Parameters.profileElements[i].equals(defP.getName())){
									ccProfileAttr[i].setFiltersCnt(nfITA.parse(defP.getValue()).longValue());
								} else if(Parameters.profileValid[i].equals(defP.getName())){
									if(defP.getValue().equals(String.valueOf(1))) addProfileAttr[i] = true;
								} else if(Parameters.profileStates[i].equals(defP.getName())){
									ccProfileAttr[i].setState(defP.getValue()!=null?Long.valueOf(defP.getValue()):null);
 								} 
							}
							
						}
					
				}
				
				//Valid rows
				blFind.add(ccPre);
				// Order before sorting: overall row, OU, application, interaction type, then
				// person and profile slots by index; an attribute slot needs both its usage flag
				// and its validity flag.
				if(addOU) blFind.add(ccOU);
				if(addAppl) blFind.add(ccAP);
				if(addIt) blFind.add(ccIT);
				for(int i=0; i<person_flg_usage.length; i++){
					if(person_flg_usage[i] && addPersonAttr[i]) blFind.add(ccPersonAttr[i]);
				}
				for(int i=0; i<profile_flg_usage.length; i++){
					if(profile_flg_usage[i] && addProfileAttr[i]) blFind.add(ccProfileAttr[i]);
				}				
			} catch (Exception e) {
			   // Any parse or lookup failure in the block discards all rows; no partial list is
			   // returned.
			   logger.error(e);
			   throw new ExceptionConsole(e);
			} 
			
			//Sorting
			Collections.sort(blFind, new GeneralBeanComparator(ab.getOrderByClause(), "minability", 1));
			//Paging
			List<RMPreMiningBean> bl = blFind.subList((p.getCurrentPage() - 1) * p.getPageSize() 
					                   , (((p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize())>blFind.size())?blFind.size():
					                   ((p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()));

			//Write out 
			BeanList<RMPreMiningBean> blResult = new BeanList<RMPreMiningBean>();
			// bl is a view of blFind from (page - 1) * size to the smaller of that plus size and
			// the row total, e.g. page 2 with size 5 and 7 rows gives indexes 5 to 7, so two rows.
			blResult.addAll(bl);
	
			// The count is the total before paging, so the pager can show every page; the Paging
			// passed in is updated and attached to the result.
			p.setCount(blFind.size());
			blResult.setPaging(p);
			return blResult;
	}

	/**
	 * Does nothing, like the other write methods.
	 */
	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		//empty
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList list) throws ExceptionConsole {
		//empty

	}

	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		//empty
	}
	/**
	 * Parse to double.
	 *
	 * @param value the value
	 * @return double value
	 */
	public double parseToDouble(String value)
	{
	  // df.parse must consume the whole text, otherwise the dot fallback runs. A
	  // NumberFormatException from the fallback propagates.
	  try
	  {
		// pos records how far df read, so a partial match can be told apart from a full one.
		ParsePosition pos = new ParsePosition(0);
		Number theNumber = df.parse(value, pos);
		// A partial read counts as failure: "1.5" stops at the dot with index 1, not 3, so it goes
		// to the fallback, which returns 1.5.
		if (theNumber == null || pos.getIndex() != value.length()) {
			throw new ParseException(value, pos.getIndex());
		}
		return theNumber.doubleValue();
	  }
	  catch (ParseException e)
	  {
		// Every comma becomes a dot before Double.valueOf, which uses a dot as decimal separator
		// whatever the locale.
		String valueWithDot = value.replaceAll(",", ".");
		return Double.valueOf(valueWithDot).doubleValue();
	  } 
	}
	
	/*
	 * Restores the parameter map from the serialized blob of the request.
	 */
	@SuppressWarnings("unchecked")
	private RMRequestBean adjustForSerialization2(RMRequestBean request) {
		// A null request, or one whose blob is null, passes through unchanged.
		if (request != null){
			byte[] blob_hash = request.unzipAndGetBlobHash();
			if (blob_hash != null){
				try 
				{
					ByteArrayInputStream bais = new ByteArrayInputStream(blob_hash);
					// resolveClass runs for each class named in the stream, nested objects
					// included, so every name is checked by isPermittedBlobClass before loading; a
					// rejected name throws InvalidClassException and ends the read.
					ObjectInputStream ois = new ObjectInputStream(bais) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!isPermittedBlobClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(), "Unexpected class in request parameters");
							}
							return super.resolveClass(desc);
						}
					};
					// The stream must hold a map from parameter group number to parameter list;
					// the unchecked cast does not check key or element types.
					request.setBlobHashMap((HashMap<Integer, BeanList<RMRequestParamBean>>) ois.readObject());
					ois.close();
					// The blob is cleared only after a successful read, so on failure the request
					// keeps its blob.
					request.setBlobHash(null);
				}//try
				catch (Exception e1) {
					// Errors are logged, not rethrown, so find() goes on with whatever parameters
					// the request already holds.
					logger.error("Error during blob read",e1);
				}//catch
			}//if (blob_hash != null)
			blob_hash = null;
		}//if (request != null)
		return request;
	}

	/**
	 * Accepts a class name from the stream only if it lies under java.lang, java.util, java.math,
	 * com.norterix or com.jaldefen. Array names are unwrapped first, so "[[Ljava.util.HashMap;"
	 * is checked as java.util.HashMap. "[I" or any other primitive array is accepted because a
	 * single letter is left.
	 */
	private static boolean isPermittedBlobClass(String name) {
		String n = name;
		if (n.startsWith("[")) {
			while (n.startsWith("[")) {
				n = n.substring(1);
			}
			// Object-array names have the form "[L...;", so removing the first and last characters
			// leaves the element class name.
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			} else {
				return n.length() == 1;
			}
		}
		// Matching is by prefix including the trailing dot, so a package such as com.norterixfoo
		// is not accepted.
		return n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("java.math.")
				|| n.startsWith("com.norterix.") || n.startsWith("com.jaldefen.");
	}

	/**
	 * @param person_b
	 * @param person_s
	 * @param profile_b
	 * @param profile_s
	 */
	public void initParameters(Boolean[] person_b, String[] person_s,Boolean[] profile_b, String[] profile_s) {
		// Replaces all four arrays by reference; the next find() rebuilds its rows from them,
		// under the same length rules as the constructor.
		this.person_flg_usage=person_b;
		this.person_name=person_s;
		this.profile_flg_usage=profile_b;
		this.profile_name=profile_s;

		
	}

	

}
