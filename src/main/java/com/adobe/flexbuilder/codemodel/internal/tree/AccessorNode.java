package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.asdoc.AccessorCommentDecorator;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentDecorator;
import com.adobe.flexbuilder.codemodel.internal.indices.FunctionInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.indices.IFunctionInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.AccessorContentsPart;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IAccessorFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

import java.io.ObjectInputStream;

/**
 * Base of getters and setters: a function that is also seen as a variable. Getter and setter
 * of one property share their metadata.
 */
public abstract class AccessorNode extends FunctionNode implements IVariable
{
	/**
	 * Metadata shared by the getter and the setter, created on first use. No initialiser: the
	 * serialization constructor runs before field initialisers of this class would.
	 */
	private SharedMetaTags fSharedMetaTags;

	/**
	 * Creates a parsed accessor.
	 * @param functionKeyword the function keyword, may be null
	 * @param accessorKeyword the get or set keyword, may be null
	 * @param name name of the accessor
	 */
	public AccessorNode(IASToken functionKeyword, IASToken accessorKeyword, IdentifierNode name)
	{
		super(name, new AccessorContentsPart());
		if (functionKeyword != null)
			fContentsPart.setKeywordNode(new KeywordNode(functionKeyword));
		if (accessorKeyword != null)
			((IAccessorFunctionContentsPart)fContentsPart).setAccessorKeyword(new KeywordNode(accessorKeyword));
	}

	/**
	 * Creates an accessor with the given contents part (library accessors use a sparse part).
	 */
	public AccessorNode(IdentifierNode name, IAccessorFunctionContentsPart contentsPart)
	{
		super(name, contentsPart);
	}

	/**
	 * Serialization constructor.
	 */
	public AccessorNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}

	/**
	 * @return the metadata declared on this accessor itself
	 */
	public abstract IMetaTags getRawTags();

	/**
	 * @return new metadata shared with the corresponding accessor
	 */
	protected abstract SharedMetaTags createSharedMetaTags();

	/**
	 * Sets the metadata shared with the corresponding accessor.
	 */
	public void setSharedMetaTags(SharedMetaTags sharedMetaTags)
	{
		fSharedMetaTags = sharedMetaTags;
	}

	/**
	 * @return the metadata of getter and setter together
	 */
	@Override
	public IMetaTags getMetaTags()
	{
		if (fSharedMetaTags == null)
			fSharedMetaTags = createSharedMetaTags();
		return fSharedMetaTags;
	}

	/**
	 * @return the get or set keyword, or null
	 */
	public KeywordNode getAccessorKeywordNode()
	{
		return ((IAccessorFunctionContentsPart)fContentsPart).getAccessorKeyword();
	}

	/**
	 * @return the setter of this getter or the getter of this setter, or null
	 */
	public AccessorNode resolveCorrespondingAccessor()
	{
		IFunctionInformationIndex index = getFunctionInformationIndex();
		return index instanceof FunctionInformationIndex
				? ((FunctionInformationIndex)index).getCorrespondingAccessor(this) : null;
	}

	/**
	 * Accessors have no initial value.
	 */
	public IExpressionNode getAssignedValueExpression()
	{
		return null;
	}

	public VariableClassification getVariableClassification()
	{
		switch (getFunctionClassification())
		{
			case PACKAGE_MEMBER:
				return VariableClassification.PACKAGE_MEMBER;
			case CLASS_MEMBER:
			case INTERFACE_MEMBER:
				return VariableClassification.CLASS_MEMBER;
			case FILE_MEMBER:
				return VariableClassification.FILE_MEMBER;
			default:
				return VariableClassification.LOCAL;
		}
	}

	@Override
	protected ICommentDecorator getCommentDecorator()
	{
		return new AccessorCommentDecorator();
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(getFunctionKeywordNode());
		addChildInOrder(getAccessorKeywordNode());
		super.setChildren();
	}
}
