package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;

/**
 * The public description type of a completion. This provides a high level view of the code model data necessary to
 * construct completion proposals in the IDE environment. The completion information is generated in the code model
 * and then interpreted in the IDE to provide the editing model features. The framework also supports the ability to
 * create this type externally, so code completion in the IDE can be implemented without the use of the code model if
 * necessary.
 */
public class CompletionInformation
{
	/**
	 * The category of completion information
	 */
	public static enum CompletionCategory
	{
		/**
		 * Completion is for a member field access.
		 */
		MEMBER_ACCESS,

		/**
		 * Completion is for a property after a colon (type annotation for a variable)
		 */
		VARIABLE_TYPE,

		/**
		 * Completion is for a property after a colon (type annotation for a function arg)
		 */
		ARGUMENT_TYPE,

		/**
		 * Completion is for a property after a colon (return type annotation for a function return)
		 */
		FUNCTION_RETURN_TYPE,

		/**
		 * Completion is for a function after OVERRIDE
		 */
		OVERRIDE_FUNCTION_NAME,

		/**
		 * Completion is for a class after the NEW keyword
		 */
		CONSTRUCTOR_NAME,

		/**
		 * Completion is for a class extended by a class definition
		 */
		BASE_CLASS_NAME,

		/**
		 * Completion is for a class implemented by a class definition
		 */
		IMPLEMENTED_INTERFACE_NAME,

		/**
		 * Completion is for a class implemented by an interface definition
		 */
		BASE_INTERFACE_NAME,

		/**
		 * Completion is for a class after the AS keyword
		 */
		AS_TYPE,

		/**
		 * Completion is for a class after the IS keyword
		 */
		IS_TYPE,

		/**
		 * Completion is for a package after the IMPORT keyword
		 */
		IMPORTED_PACKAGE,

		/**
		 * Completion is for a package name after the PACKAGE keyword
		 */
		PACKAGE_NAME,

		/**
		 * Completion is for a local scope, namely a function body or file scope
		 */
		LOCAL,

		/**
		 * Completion is for event listeners in an event listener tag in MXML
		 */
		EVENT_LISTENERS,

		/**
		 * Completion is for an event handler in an binding tag in MXML
		 */
		EVENT_HANDLER,

		/**
		 * Completion is for available styles in an attribute in MXML
		 */
		STYLES,

		/**
		 * Completion is for a namespace (when before the namespace keyword)
		 */
		NAMESPACES,

		/**
		 * Completion is for a namespace access (member access using only namespaces)
		 */
		NAMESPACE_ACCESS,

		/**
		 * Completion is for a typed collection class, e.g. the generic type of a typed collection
		 */
		TYPED_COLLECTION_TYPE,

		/**
		 * Completion is for a return value at the end of a function definition
		 */
		RETURN_VALUE,

		/**
		 * Completion is for a function call argument
		 */
		FUNCTION_CALL_ARGUMENT,

		/**
		 * Completion is for the name of a piece of metadata
		 */
		METADATA_NAME,

		/**
		 * Completion is for a piece of metadata's attributes
		 */
		METADATA_ATTRIBUTE
	}

	/**
	 * The captured category for this token
	 */
	protected CompletionCategory fCategory;

	/**
	 * The offset at which the code completion text shall be inserted.
	 */
	protected int fReplacementOffset;

	/**
	 * The array of definitions included in this completion information.
	 */
	protected IDefinition[] fDefinitions;

	/**
	 * If the completion information is a member access, this is the start of the member access or completion text (up to
	 * . or as appropriate).
	 */
	protected String fFirstItem;

	/**
	 * The namespace associated with the completion operation.
	 */
	protected INamespace fNamespace;

	/**
	 * Whether the information was filtered to be static only.
	 */
	protected boolean fIsStatic;

	/**
	 * The context node for this completion information.
	 */
	protected IASNode fContextNode;

	/**
	 * Constructor
	 * 
	 * @param pCategory The general type of completion
	 * @param pContextNode The node for which this completion information was generated
	 * @param pReplacementOffset The offset as of which the completion text is meant to be inserted
	 * @param pDefinitions The definitions contained within this completion information
	 */
	public CompletionInformation(CompletionCategory pCategory, IASNode pContextNode, int pReplacementOffset,
			IDefinition[] pDefinitions)
	{
		fCategory = pCategory;
		fReplacementOffset = pReplacementOffset;
		fDefinitions = pDefinitions;
		fContextNode = pContextNode;
	}

	/**
	 * Sets the first item of the completion. This is associated with the member start if it is a member access, or the
	 * start of the completion context if not.
	 * 
	 * @param pItem The first item of the completion text or member access
	 */
	public void setFirstItem(String pItem)
	{
		fFirstItem = pItem;
	}

	/**
	 * Sets the static flag. This is used in member access to signal a static access instead of an instance access.
	 * 
	 * @param pFlag The flag to be set
	 */
	public void setIsStatic(boolean pFlag)
	{
		fIsStatic = pFlag;
	}

	/**
	 * @return Whether the completion information is from a static access context.
	 */
	public boolean isStaticContext()
	{
		return fIsStatic;
	}

	/**
	 * Used in namespace access completion to set the namespace marker.
	 * 
	 * @param pNamespace The namespace
	 */
	public void setNamespace(INamespace pNamespace)
	{
		fNamespace = pNamespace;
	}

	/**
	 * @return The namespace
	 */
	public INamespace getNamespace()
	{
		return fNamespace;
	}

	/**
	 * @return The category of completion
	 */
	public CompletionCategory getCategory()
	{
		return fCategory;
	}

	/**
	 * Sets the category of completion
	 * 
	 * @param category A completion category
	 */
	public void setCategory(CompletionCategory category)
	{
		this.fCategory = category;
	}

	/**
	 * @return The replacement offset
	 */
	public int getReplacementOffset()
	{
		return fReplacementOffset;
	}

	/**
	 * @return The definitions relating to the completion operation.
	 */
	public IDefinition[] getDefinitions()
	{
		return fDefinitions;
	}

	/**
	 * @return The node for which this completion information was generated
	 */
	public IASNode getContextNode()
	{
		return fContextNode;
	}

	/**
	 * @return The first item of the completion. This is associated with the member start if it is a member access, or
	 *         the start of the completion context if not.
	 */
	public String getFirstItem()
	{
		return fFirstItem;
	}
}
