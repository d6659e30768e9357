/*
 * Builds the node lists of an expression editor tree from the classes imported into a workspace.
 * initFieldArray loads each import by name once, creates an instance of it, and sorts the
 * instances into two lists. find then returns, for tree type 4 or 5, one node per class at depth
 * 1, or the sorted public methods of a chosen class at depth 2. Set the tree type with init(int),
 * then the parent node and depth with init(Object, int), before calling find. The workspace must
 * already be set, either through the constructor or through init(AbstractBean).
 */
package com.ibm.igi.jaldefen.re.console.model.expeditor;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.WorkspaceBean;
import com.ibm.igi.jaldefen.re.bean.expeditor.ExpEditorBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MdExpEditor extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Selects which instance list find reads: 4 uses objClassArray and 5 uses objActionArray. Any
     * other value gives an empty list.
     */
    private int treeType;

    /**
     * Node being expanded; its depth decides between listing classes and listing methods.
     */
    private ExpEditorBean parentObj;

    /**
     * Filled by initFieldArray and null until its first run; find reads only the runtime class of
     * each instance.
     */
    private ArrayList<Object> objClassArray;
    private ArrayList<Object> objActionArray;
    private WorkspaceBean wsBean;
    private ExpEditorBean expEdtBean;

    protected ILogger     logger  = LogConsole.getLogger();

    public MdExpEditor() {
    }
    
	public MdExpEditor(WorkspaceBean wsBean) {
		this.wsBean = wsBean;
	}

	public void delete(AbstractBean obj) throws ExceptionConsole {
		return;
	}

	public void deleteBL(BeanList obj) throws ExceptionConsole {
		return;
	}

	/**
	 * Always returns null; the tree content comes from the no-argument find.
	 */
	public BeanList find(AbstractBean obj, Paging page) throws ExceptionConsole {
		return null;
	}

	public BeanList find() throws ExceptionConsole {
		BeanList resultBL = new BeanList();

		switch (treeType) {
		case 4:

			// Depth 1 gives one node per loaded class, each built with an empty string and depth
			// 1.
			if (parentObj.getDepth() == 1) {
				for (int i = 0; i < objClassArray.size(); i++) {
					Object classObj = objClassArray.get(i);
					Class c = classObj.getClass();
					expEdtBean = new ExpEditorBean(c,"",1);
					resultBL.add(expEdtBean);
				}
			} else if (parentObj.getDepth() == 2) {
				// At depth 2 the parent node holds a Class, and getMethods also returns inherited
				// public methods such as those of Object.
				Method[] m = ((Class) parentObj.getObj()).getMethods();
				// Si ordinano prima di mostrarli a video
				Object[] ob = new Object[m.length];
				for (int j = 0; j < m.length; j++) {
					ob[j] = new CompareMethod(m[j]);
				}
				// Order follows the CompareMethod key, so for example "equals Object" sorts before
				// "getClass".
				Arrays.sort(ob);
				for (int j = 0; j < ob.length; j++) {
					Method method = ((CompareMethod) ob[j]).getMethod();
					expEdtBean = new ExpEditorBean(method,"",2);
					resultBL.add(expEdtBean);
				}
			}
			break;
		case 5:

			if (parentObj.getDepth() == 1) {
				for (int i = 0; i < objActionArray.size(); i++) {
					Object classObj = objActionArray.get(i);
					Class c = classObj.getClass();
					expEdtBean = new ExpEditorBean(c,"",1);
					resultBL.add(expEdtBean);
				}
			} else if (parentObj.getDepth() == 2) {
				Method[] m = ((Class) parentObj.getObj()).getMethods();
				// Si ordinano prima di mostrarli a video
				Object[] ob = new Object[m.length];
				for (int j = 0; j < m.length; j++) {
					ob[j] = new CompareMethod(m[j]);
				}
				Arrays.sort(ob);
				for (int j = 0; j < ob.length; j++) {
					Method method = ((CompareMethod) ob[j]).getMethod();
					expEdtBean = new ExpEditorBean(method,"",2);
					resultBL.add(expEdtBean);
				}
			}
			break;
		}
		return resultBL;
	}

	public void init(AbstractBean obj) {
		this.wsBean = (WorkspaceBean)obj;
		initFieldArray();
	}
	
	/**
	 * Stores depth on the bean passed in, so the caller's object is changed.
	 */
	public void init(Object obj, int depth) {
		this.parentObj = (ExpEditorBean)obj;
		parentObj.setDepth(depth);
		initFieldArray();
	}

	/**
	 * Per costruire l'albero della expression editor si separano le classi
	 * importate nel workspace (wsBean)
	 * 
	 * Creo due array di oggetti istanziati di prova: i bean in objClassArray,
	 * le altre classi com.ibm, com.norterix e com.jaldefen in objActionArray
	 * 
	 */
	private void initFieldArray() {
		// A non-null list means both arrays are already built, so later init calls reuse them and
		// do not reload the imports.
		if(objClassArray != null) 
			return;
		objClassArray = new ArrayList<Object>();
		objActionArray = new ArrayList<Object>();
		List<String> imports = wsBean.getImports();
		for (int i = 0; i < imports.size(); i++) {
			Class<?> clazz=null;
			Object obj=null;
			try {
				clazz= Class.forName(imports.get(i));
			} 
			catch (Exception ex) {
				logger.error("Impossible to find class "+imports.get(i));
				continue;
			}
			catch (Throwable e) {
				logger.error(e);
				continue;
			}
			
			if (clazz != null) {
				String className = clazz.getName();
				// Bean subclasses, and the class whose name matches this string ignoring case, go
				// to objClassArray. Other classes under the three package prefixes go to
				// objActionArray, and anything else is dropped.
				if (AbstractBean.class.isAssignableFrom(clazz) || 
						className.equalsIgnoreCase("com.norterix.pm.entity.BeanList")) {
					try {
						// Needs an accessible no-argument constructor; a class that cannot be
						// instantiated is logged and skipped.
						obj = clazz.newInstance();
					} catch (Exception ex) {
						logger.error(ex);
						continue;
					}
					objClassArray.add(obj);
				} else if (className.startsWith("com.ibm") || 
					className.startsWith("com.norterix") || className.startsWith("com.jaldefen")) {
					try {
						obj = clazz.newInstance();
					} catch (Exception ex) {
						logger.error(ex);
						continue;
					}
					objActionArray.add(obj);
				}
			}
		}
	}
	
	public void init(int treeType) {
		this.treeType = treeType;
	}

	public void insert(AbstractBean obj) throws ExceptionConsole {
		return;
	}

	public void insertBL(BeanList obj) throws ExceptionConsole {
		return;
	}

	public void modify(AbstractBean obj) throws ExceptionConsole {
		return;
	}

	public void modifyBL(BeanList obj) throws ExceptionConsole {
		return;
	}

	/**
	 * Sort key wrapper: methodName is the method name followed by a space and the simple name of
	 * each parameter type. For example, setValue(String, int) gives "setValue String int".
	 */
	private class CompareMethod implements Comparable {
		String methodName;

		Method method;

		public CompareMethod(Method m) {

			Class[] parTypeClass = m.getParameterTypes();
			StringBuffer name = new StringBuffer();
			name.append(m.getName());
			for (int i = 0; i < parTypeClass.length; i++) {
				name.append(" " + parTypeClass[i].getSimpleName());
			}
			methodName = name.toString();
			method = m;
		}

		/**
		 * Plain String comparison, which is case-sensitive, so names starting in uppercase sort
		 * before lowercase ones.
		 */
		public int compareTo(Object o) {
			String thisVal = this.methodName;
			String anotherValue = ((CompareMethod) o).methodName;
			return thisVal.compareTo(anotherValue);
		}

		public Method getMethod() {
			return method;
		}
	}
}
