package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

import java.util.HashMap;

/**
 * What a Vector.&lt;T&gt; has beyond the Array members it copies: its own properties, the
 * functions whose return or argument types are the element type T or Vector.&lt;T&gt;, and the
 * Array functions it does not have. VectorNode builds its members from this.
 */
public class VectorInformation
{
	private static final VectorInformation fInformation = new VectorInformation();

	private final HashMap<String, FunctionInfo> fFunctions = new HashMap<String, FunctionInfo>();

	private VectorInformation()
	{
		FunctionInfo[] functions = new FunctionInfo[] {
			new FunctionInfo("concat", null, false, true, null),
			new FunctionInfo("filter", null, false, true, null),
			new FunctionInfo("map", null, false, true, null),
			new FunctionInfo("reverse", null, false, true, null),
			new FunctionInfo("slice", null, false, true, null),
			new FunctionInfo("sort", null, false, true, null),
			new FunctionInfo("splice", null, false, true, null),
			new FunctionInfo("pop", null, true, false, null),
			new FunctionInfo("shift", null, true, false, null),
			new FunctionInfo("indexOf", IASLanguageConstants._int, false, false, new ArgumentInfo[] {
				new ArgumentInfo("searchElement", null, null, true), new ArgumentInfo("fromIndex", IASLanguageConstants._int, "0", false) }),
			new FunctionInfo("lastIndexOf", IASLanguageConstants._int, false, false, new ArgumentInfo[] {
				new ArgumentInfo("searchElement", null, null, true), new ArgumentInfo("fromIndex", IASLanguageConstants._int, "0x7fffffff", false) })
		};
		for (FunctionInfo function : functions)
			fFunctions.put(function.getName(), function);
	}

	/**
	 * The one instance.
	 */
	public static VectorInformation getInformation()
	{
		return fInformation;
	}

	/**
	 * The properties of a vector that an array lacks: new nodes on each call, one per vector.
	 */
	public IDefinition[] getDefinitions()
	{
		VariableNode fixed = new VariableNode(new IdentifierNode("fixed")); //$NON-NLS-1$
		fixed.setType(null, new IdentifierNode(IASLanguageConstants.Boolean));
		NamespaceIdentifierNode pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
		pub.span(-1, -1, -1);
		fixed.setNamespace(pub);
		return new IDefinition[] { fixed };
	}

	/**
	 * The functions of a vector that an array lacks.
	 */
	public FunctionInfo[] getAdditionalInfo()
	{
		return new FunctionInfo[0];
	}

	/**
	 * The typing of an array function on a vector, or null when the array's is kept.
	 */
	public FunctionInfo getFunctionInfo(String name)
	{
		return fFunctions.get(name);
	}

	/**
	 * True for the array functions a vector does not have.
	 */
	public boolean isExcluded(String name)
	{
		return "sortOn".equals(name); //$NON-NLS-1$
	}

	/**
	 * How a function is typed on a vector.
	 */
	public static class FunctionInfo
	{
		private final String fName;
		private final String fReturnType;
		private final boolean fReturnIsTypeOfCollection;
		private final boolean fReturnIsVector;
		private final ArgumentInfo[] fArguments;

		FunctionInfo(String name, String returnType, boolean returnIsTypeOfCollection, boolean returnIsVector, ArgumentInfo[] arguments)
		{
			fName = name;
			fReturnType = returnType;
			fReturnIsTypeOfCollection = returnIsTypeOfCollection;
			fReturnIsVector = returnIsVector;
			fArguments = arguments;
		}

		/**
		 * The function's name.
		 */
		public String getName()
		{
			return fName;
		}

		/**
		 * The return type when it is neither T nor Vector.&lt;T&gt;.
		 */
		public String getReturnType()
		{
			return fReturnType;
		}

		/**
		 * The arguments, or null when the array's are kept.
		 */
		public ArgumentInfo[] getArgumentInfo()
		{
			return fArguments;
		}

		/**
		 * True when the function returns the element type T.
		 */
		public boolean returnIsTypeOfCollection()
		{
			return fReturnIsTypeOfCollection;
		}

		/**
		 * True when the function returns Vector.&lt;T&gt;.
		 */
		public boolean returnIsVector()
		{
			return fReturnIsVector;
		}
	}

	/**
	 * How an argument is typed on a vector.
	 */
	public static class ArgumentInfo
	{
		private final String fName;
		private final String fType;
		private final String fDefaultValue;
		private final boolean fIsTypeOfCollection;

		ArgumentInfo(String name, String type, String defaultValue, boolean isTypeOfCollection)
		{
			fName = name;
			fType = type;
			fDefaultValue = defaultValue;
			fIsTypeOfCollection = isTypeOfCollection;
		}

		/**
		 * The argument's name.
		 */
		public String getName()
		{
			return fName;
		}

		/**
		 * The type when it is neither T nor Vector.&lt;T&gt;.
		 */
		public String getType()
		{
			return fType;
		}

		/**
		 * The default value, or null.
		 */
		public String getDefaultValue()
		{
			return fDefaultValue;
		}

		/**
		 * True when the argument is of the element type T.
		 */
		public boolean returnIsTypeOfCollection()
		{
			return fIsTypeOfCollection;
		}

		/**
		 * True when the argument is a Vector.&lt;T&gt;; no vector function takes one.
		 */
		public boolean returnIsVector()
		{
			return false;
		}
	}
}
