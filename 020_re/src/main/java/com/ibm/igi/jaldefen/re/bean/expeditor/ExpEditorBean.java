/*
 * Wraps a reflected Method or Class, or only a pair of type codes, as a display node that carries
 * a name, a depth, a parent type and a display type, all stored in ABean. When the object
 * constructor gets no usable display name, it derives one from the object. A Method becomes
 * "ReturnType name(ParamA, ParamB)", a Class becomes its simple name, and anything else becomes an
 * empty string.
 */
package com.ibm.igi.jaldefen.re.bean.expeditor;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ExpEditorBean extends ABean {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" 
		+ "5725-T18\n" 
		+ "(C)Copyright Sample Vendor Inc. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n" 
		+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
	
	private static final long serialVersionUID = -2445535763997310633L;
	
	/*
	 * Parent display name
	 */
	private String parentDisplayName = null;
	
	public ExpEditorBean(Object object, String displayName, int depth) {
		setObj(object);
		// A null name, an empty name or a whitespace-only name such as "  " all count as missing,
		// so each one falls back to the name derived by buildMethodNode.
		if(displayName==null || displayName.trim().length()<1)
			setDisplayName(buildMethodNode(object));
		else
			setDisplayName(displayName);
		setDepth(depth);
	}
	
	public ExpEditorBean(Object object, String displayName) {
		this(object, displayName, 0);
	}
	
	/**
	 * @param methodParentName the parentDisplayName to set
	 */
	public void setParentDislayName(String methodParentName) {
		this.parentDisplayName = methodParentName;
	}

	/**
	 * @return the parentDisplayName
	 */
	public String getParentDislayName() {
		return parentDisplayName;
	}
	
	/**
	 * For a method int add(int, String), the simple names "int" and "String" are joined as "int,
	 * String, ". The last two characters are then cut, giving "int add(int, String)". With no
	 * parameters the buffer stays empty, so nothing is cut and the result is "void run()".
	 */
	private String buildMethodNode(Object userObject){
		if(userObject instanceof Method) {
			Method met = (Method) userObject;
			String name = met.getName();
			String returnClassName = met.getReturnType().getSimpleName();
			ArrayList<String> parametersClassName = new ArrayList<String>();
			Class<?>[] param = met.getParameterTypes();
			for(int j=0;j<param.length;j++){
				parametersClassName.add(param[j].getSimpleName());
			}
			StringBuffer paramStrB = new StringBuffer();
			for(int i=0;i<parametersClassName.size();i++){
				paramStrB.append(parametersClassName.get(i)).append(", ");
			}
			String paramStr = paramStrB.toString();
			if(paramStr.length()>0){
				paramStr = paramStr.substring(0, paramStr.length()-2);
			}
			
			return (returnClassName+" "+ name + "(" + paramStr + ")");
		} else if(userObject instanceof Class) {
			Class<?> cla = (Class<?>) userObject;
			return cla.getSimpleName();
		} else
			return "";
		}
	
	/**
	 * Only the parent type is set here, so obj stays null and the display type keeps its default
	 * of -1.
	 */
	public ExpEditorBean(int parentType, String displayName, int depth) {
		setParentType(parentType);
		setDisplayName(displayName);
		setDepth(depth);
	}
	
	public ExpEditorBean(int displayType, int depth) {
		setDisplayType(displayType);
		setDepth(depth);
	}

	/**
	 * The depth keeps its default of 0 and the parent type stays -1.
	 */
	public ExpEditorBean(int displayType) {
		setDisplayType(displayType);
	}
}
