/*
 * Helpers over the Eclipse Java model: resolving the element at a source offset by code select,
 * listing a type's super-interfaces, and recognising primitive type names. Java model failures are
 * logged and turned into a null or empty result instead of being thrown.
 */
package com.xj.anylogic.objectmodel.support.indication;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICodeAssist;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.Position;

public class TypeUtilities {
	
	private static final boolean DEBUG = false;

	@SuppressWarnings("deprecation")
	public static IJavaElement getJavaElement(ICompilationUnit srcFile, Position position, int cursorShift) {
		IJavaElement javaElements[] = null;
		try {
			// Selects two characters before the end of the position, moved back by cursorShift.
			// For example, offset 10, length 5 and shift 0 select at 13, the second-to-last
			// character of the range.
			javaElements = ((ICodeAssist)srcFile).codeSelect(position.offset+position.length-2-cursorShift, 0);
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		// Only the first selected element is returned, and null covers both a failed select and an
		// empty result.
		return javaElements != null && javaElements.length > 0 ? javaElements[0]: null;
	}

	@SuppressWarnings("deprecation")
	public static IJavaElement getJavaElement(ICompilationUnit srcFile, int cursorPosition) {
		IJavaElement result = null;
		IJavaElement javaElements[] = null;
		try {
			javaElements = ((ICodeAssist)srcFile).codeSelect(cursorPosition, 0);
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		if(javaElements != null && javaElements.length > 0) {
			result = javaElements[0];
		}
		return result;
	}
	
	public static IType[] getAllSuperInterfaces(IType type) {
		ITypeHierarchy hierarchy = null;
		try {
			hierarchy = type.newSupertypeHierarchy(new NullProgressMonitor());
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		// A hierarchy that could not be built yields an empty array, so callers never receive
		// null.
		if(hierarchy == null) {
			return new IType[0];
		}
		return hierarchy.getAllSuperInterfaces(type);
	}
	
	private static final List<String> PRIMITIVE_TYPE_NAMES =  new ArrayList<String>();
	static {
		Collections.addAll(PRIMITIVE_TYPE_NAMES, new String[] {"byte", "short", "int", "long","float","double","boolean",
				"char"
		});		
	}
	
	/**
	 * Matches exactly and case-sensitively after trimming, so " int " is primitive but "Integer"
	 * and "void" are not. A null caption throws NullPointerException.
	 */
	public static boolean isPrimitiveJavaType(String caption) {
		return PRIMITIVE_TYPE_NAMES.contains(caption.trim());
	}

}
