/*
 * Loads two XML rule files named in the current console application's configuration into lists of
 * beans, then answers lookups against those lists. One file lists classes with their methods and
 * descriptions, the other lists flows with the classes they enter. getInstance caches one parser
 * per application name, so each application's files are parsed once and every later call shares
 * the same lists. The two lookup methods only read the lists and never change them.
 */
package com.ibm.igi.jaldefen.re.utility.info;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.security.xmlwr.Root;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Parser {
	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Labs\n5725-T18\n(C)Copyright Northwind Labs 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	
	/**
	 * Both lists are filled only by the parse methods, which getInstance runs before the parser is
	 * cached, so callers always see them non-null.
	 */
	private List<FlowInfo> flowInfo = null;
	private List<ClassInfo> classInfo = null;
	protected transient ILogger logger = LogConsole.getLogger();
	
	/**
	 * Keyed by application name; a ConcurrentHashMap rejects null keys, so a null application name
	 * makes the lookup throw NullPointerException.
	 */
	private static java.util.Map<String, Parser> p = new java.util.concurrent.ConcurrentHashMap<String, Parser>();
	private Parser(){}
	/**
	 * Builds the instance of the console's application on its first call and loads the class file
	 * before the flow file. Later calls of the same application return the same lists without
	 * reading the files again.
	 */
	public static Parser getInstance() throws Exception{
		String application = Console.getApp().getApplicationName();
		Parser parser = p.get(application);
		if (parser == null){
			parser = new Parser();
			parser.parserClassInfo();
			parser.parserFlowInfo();
			p.put(application, parser);
		}
		return parser;
	}
	
	private void parserFlowInfo() throws Exception{
		String pathFile = (String)CfgContainer.getConfig(Console.getApp().getApplicationName()).getParameterObj("RULE_FLOW_INFO");
   	    ReadFileCfg reader = new ReadFileCfg(null);
   	    // The prefix and the configured value are joined with no separator added, so the
   	    // configured value must already fit after the reader's base path.
   	    pathFile = reader.getPathFile()+pathFile;
   	    String xml_file = reader.readFile(pathFile);
   	    Root r = new Root(logger);
   	    Document doc = r.string2Document(xml_file, true);
   	    NodeList nodeLst = doc.getElementsByTagName("FLOW");
   	    flowInfo = new ArrayList<FlowInfo>();
   	    for (int s = 0; s < nodeLst.getLength(); s++) {
   	    	Node flowNode = nodeLst.item(s);
   	    	// A FLOW without a DESCRIPTION child makes descElement null, and getTextContent then
   	    	// throws NullPointerException, which aborts the whole load.
   	    	if (flowNode != null && flowNode.getNodeType() == Node.ELEMENT_NODE) {
   	    		FlowInfo flowInfoBean = new FlowInfo();
   	    		Element flowElement = (Element)flowNode;
   	    		flowInfoBean.setId(flowElement.getAttribute("id"));
   	    		NodeList descLst = flowElement.getElementsByTagName("DESCRIPTION");
   	    		Node descNode =  descLst.item(0);
   	    		Element descElement = (Element)descNode;
   	    		flowInfoBean.setDescription(descElement.getTextContent());
   	    		// getElementsByTagName searches all descendants in document order. A missing
   	    		// attribute comes back as an empty string, not null.
   	    		NodeList classLst = flowElement.getElementsByTagName("CLASS");
   	    		BeanList<ClassBean> bl = new BeanList<ClassBean>();
   	    		for (int t = 0; t < classLst.getLength(); t++){
   	    			ClassBean classBean = new ClassBean();
   	    			Node classNode = classLst.item(t);
   	    			Element classElement = (Element)classNode;
   	    			classBean.setName(classElement.getAttribute("name"));
   	    			classBean.setWhenEntry(classElement.getAttribute("whenEntry"));
   	    			bl.add(classBean);
   	    			// setBl is reached only when the flow has at least one CLASS, so a flow
   	    			// without classes keeps FlowInfo's own default list.
   	    			flowInfoBean.setBl(bl);
   	    		}
   	    		flowInfo.add(flowInfoBean);
   	    	}
   	    }
	}
	
	private void parserClassInfo() throws Exception{
		String pathFile = (String)CfgContainer.getConfig(Console.getApp().getApplicationName()).getParameterObj("RULE_CLASS_INFO");
   	    ReadFileCfg reader = new ReadFileCfg(null);
   	    pathFile = reader.getPathFile()+pathFile;
   	    String xml_file = reader.readFile(pathFile);
   	    Root r = new Root(logger);
   	    Document doc = r.string2Document(xml_file, true);
   	    NodeList nodeLst = doc.getElementsByTagName("CLASS");
   	    classInfo = new ArrayList<ClassInfo>();
   	    for (int s = 0; s < nodeLst.getLength(); s++) {
   	    	Node classNode = nodeLst.item(s);
   	    	if (classNode != null && classNode.getNodeType() == Node.ELEMENT_NODE) {
   	    		ClassInfo classInfoBean = new ClassInfo();
   	    		Element classElement = (Element)classNode;
   	    		classInfoBean.setName(classElement.getAttribute("name"));
   	    		// item(0) is the first DESCRIPTION among all descendants in document order, so one
   	    		// nested inside a METHOD is picked if it comes before the class's own.
   	    		NodeList descLst = classElement.getElementsByTagName("DESCRIPTION");
   	    		Node descNode =  descLst.item(0);
   	    		Element descElement = (Element)descNode;
   	    		classInfoBean.setDescription(descElement.getTextContent());
   	    		NodeList methodLst = classElement.getElementsByTagName("METHOD");
   	    		BeanList<MethodBean> bl = new BeanList<MethodBean>();
   	    		for (int t = 0; t < methodLst.getLength(); t++){
   	    			MethodBean methodBean = new MethodBean();
   	    			Node methodNode = methodLst.item(t);
   	    			Element methodElement = (Element)methodNode;
   	    			methodBean.setName(methodElement.getAttribute("name"));
   	    			NodeList descMLst = methodElement.getElementsByTagName("DESCRIPTION");
   	    			Node descMNode =  descMLst.item(0);
   	    			Element descMElement = (Element)descMNode;
   	    			methodBean.setDescription(descMElement.getTextContent());
   	    			bl.add(methodBean);
   	    			// As with flows, a class with no METHOD never receives this list.
   	    			classInfoBean.setBl(bl);
   	    		}
   	    		classInfo.add(classInfoBean);
   	    	}
   	    }
	}
	
	/**
	 * Returns the whenEntry values of the first flow whose id matches flowID, ignoring case, in
	 * document order. For example, "abc" matches id "ABC". If no flow matches, the list is empty.
	 */
	public List<String> getAvailableFlowInfo(String flowID){
		List<String> result = new ArrayList<String>();
		for (FlowInfo element : flowInfo){
			String id = element.getId();
			if (id.equalsIgnoreCase(flowID)){
				BeanList<ClassBean> cBean = element.getBl();
				for (ClassBean classBean : cBean) {
					result.add(classBean.getWhenEntry());
				}
				return result;
			}
		}
		return result;
	}
	
	public String getMethodDescription(String className, String methodName) throws ExceptionConsole{
		// A class whose simple name matches but lacks the method does not end the search; later
		// classes are still checked. The result is null when nothing matches.
		for (ClassInfo element : classInfo) {
			String name = element.getName();
			// compare only the simple class name, ignoring case
			int pos  = name.lastIndexOf(".");
			// For "com.x.Foo", pos is 5 and newName is "Foo". For a name with no dot, pos is -1
			// and the whole name is kept.
			String newName = name.substring(pos+1, name.length());
			if (newName.equalsIgnoreCase(className)){
				BeanList<MethodBean> mBean = element.getBl();
				for (MethodBean methodBean : mBean) {
					if (methodBean.getName().equalsIgnoreCase(methodName)){
						return methodBean.getDescription();
					}
				}
			}
		}
		return null;
	}

}
