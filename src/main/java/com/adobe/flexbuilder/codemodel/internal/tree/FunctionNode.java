package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.asdoc.FunctionCommentDecorator;
import com.adobe.flexbuilder.codemodel.internal.asdoc.FunctionCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentDecorator;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.indices.IFunctionInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.parsing.SemanticError;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.FunctionContentsPart;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A function definition: methods, constructors, package and local functions and the function
 * of a function expression. Parsed functions hold their keyword, arguments and body in a full
 * contents part, library functions in a sparse one.
 */
public class FunctionNode extends BaseTypedDefinitionNode implements IFunction, ISerializable
{
	/**
	 * Keyword, arguments and body of the function.
	 */
	protected IFunctionContentsPart fContentsPart;

	/**
	 * The interface whose cast function this is, or null.
	 */
	private IInterface fCastInterface;

	/**
	 * Creates a parsed function with an empty arguments list and an empty body.
	 * @param functionKeyword the function keyword, may be null
	 * @param name name of the function
	 */
	public FunctionNode(IASToken functionKeyword, IdentifierNode name)
	{
		this(name, new FunctionContentsPart());
		if (functionKeyword != null)
			fContentsPart.setKeywordNode(new KeywordNode(functionKeyword));
	}

	/**
	 * Creates a function with the given contents part (library functions use a sparse part).
	 * @param name name of the function, may be null
	 * @param contentsPart keyword, arguments and body
	 */
	public FunctionNode(IdentifierNode name, IFunctionContentsPart contentsPart)
	{
		init(name);
		fContentsPart = contentsPart;
		adoptContentsPart();
	}

	/**
	 * Serialization constructor.
	 */
	public FunctionNode(ObjectInputStream anInputStream) throws Exception
	{
		init(null);
		readObjectData(anInputStream);
	}

	/**
	 * Makes this node the parent of the arguments container and the body.
	 */
	private void adoptContentsPart()
	{
		if (fContentsPart.getArgumentsNode() != null && fContentsPart.getArgumentsNode() != ContainerNode.EMPTY_CONTAINER)
			fContentsPart.getArgumentsNode().setParent(this);
		if (fContentsPart.getContents() != null)
			fContentsPart.getContents().setParent(this);
	}

	/**
	 * @return the container holding the argument nodes
	 */
	public ContainerNode getArgumentsNode()
	{
		return fContentsPart.getArgumentsNode();
	}

	/**
	 * @return the body, or null for library functions
	 */
	public BlockNode getContents()
	{
		return fContentsPart.getContents();
	}

	/**
	 * @return the function keyword, or null
	 */
	public KeywordNode getFunctionKeywordNode()
	{
		return fContentsPart.getFunctionKeywordNode();
	}

	public IScopedNode getScope()
	{
		return getContents();
	}

	public IArgument[] getArguments()
	{
		ContainerNode arguments = getArgumentsNode();
		int count = arguments != null ? arguments.getChildCount() : 0;
		ArrayList<IArgument> result = new ArrayList<IArgument>(count);
		for (int i = 0; i < count; i++)
		{
			IASNode child = arguments.getChild(i);
			if (child instanceof IArgument)
				result.add((IArgument)child);
		}
		return result.toArray(new IArgument[result.size()]);
	}

	public String getReturnType()
	{
		return getTypeName();
	}

	public IExpressionNode getReturnTypeExpression()
	{
		return getTypeNode();
	}

	/**
	 * A constructor returns its class, a cast function its interface, any other function the
	 * type of its return type annotation.
	 */
	public IType resolveReturnType(ASDefinitionCache cache)
	{
		if (isConstructor())
			return (IType)getScopeOwner(this);
		if (fCastInterface != null)
			return fCastInterface;
		return resolveType(cache);
	}

	public boolean isConstructor()
	{
		if (this instanceof AccessorNode || getParent() instanceof AnonymousFunctionNode)
			return false;
		IASNode owner = getScopeOwner(this);
		return owner instanceof ClassNode && getName().equals(((ClassNode)owner).getName());
	}

	public boolean isCastFunction()
	{
		return fCastInterface != null;
	}

	/**
	 * Makes this function the cast function of the interface.
	 */
	void setCastInterface(IInterface castInterface)
	{
		fCastInterface = castInterface;
	}

	public FunctionClassification getFunctionClassification()
	{
		if (getParent() instanceof AnonymousFunctionNode)
			return FunctionClassification.LOCAL;
		IASNode owner = getScopeOwner(this);
		if (owner instanceof PackageNode)
			return FunctionClassification.PACKAGE_MEMBER;
		if (owner instanceof IInterface)
			return FunctionClassification.INTERFACE_MEMBER;
		if (owner instanceof IClass)
			return FunctionClassification.CLASS_MEMBER;
		if (owner instanceof FileNode)
			return FunctionClassification.FILE_MEMBER;
		return FunctionClassification.LOCAL;
	}

	public boolean isGetter()
	{
		return this instanceof GetterNode;
	}

	public boolean isSetter()
	{
		return this instanceof SetterNode;
	}

	public boolean isOverride()
	{
		return hasModifier(ASModifier.OVERRIDE);
	}

	public IFunction resolveOverriddenFunction()
	{
		IFunctionInformationIndex index = getFunctionInformationIndex();
		return index != null ? index.getOverriddenFunction(this) : null;
	}

	public boolean isImplementation()
	{
		return resolveImplementedFunction() != null;
	}

	public IFunction resolveImplementedFunction()
	{
		IFunctionInformationIndex index = getFunctionInformationIndex();
		return index != null ? index.getImplementedFunction(this) : null;
	}

	/**
	 * @return the function information index of the project, or null
	 */
	protected IFunctionInformationIndex getFunctionInformationIndex()
	{
		IProject project = getProject();
		if (project == null)
			return null;
		Object index = project.getIndex(IFunctionInformationIndex.ID);
		return index instanceof IFunctionInformationIndex ? (IFunctionInformationIndex)index : null;
	}

	@Override
	protected ICommentRef getDynamicCommentRef()
	{
		return new FunctionCommentRef(this);
	}

	@Override
	protected ICommentDecorator getCommentDecorator()
	{
		return new FunctionCommentDecorator();
	}

	@Override
	public void normalize()
	{
		fContentsPart.optimize();
		super.normalize();
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(getFunctionKeywordNode());
		addChildInOrder(fNameNode);
		if (getArgumentsNode() != ContainerNode.EMPTY_CONTAINER)
			addChildInOrder(getArgumentsNode());
		addChildInOrder(fTypeNode);
		addChildInOrder(getContents());
	}

	@Override
	protected void populateScope(ASScope scope)
	{
		if (scope != null)
			scope.addDefinition(this);
		populateFunctionScope();
	}

	/**
	 * Adds the arguments to the scope of the body and populates the body; the function itself
	 * is not added anywhere.
	 */
	void populateFunctionScope()
	{
		BlockNode contents = getContents();
		if (contents == null)
			return;

		ASScope bodyScope = contents.getASScope();
		IArgument[] arguments = getArguments();
		for (int i = 0; i < arguments.length; i++)
			bodyScope.addDefinition(arguments[i]);
		contents.populateScope(bodyScope);
	}

	@Override
	protected void analyze(Collection<ISyntaxError> errors)
	{
		if (!isImplicit() && !isConstructor() && (fTypeOperatorStart == -1 || fTypeNode == null) && getNameStart() != -1)
		{
			errors.add(new SemanticError(getNameNode(), ISemanticError.SemanticErrorKind.MISSING_TYPE,
					getContainingFilePath()));
		}
		if (getFunctionClassification() == FunctionClassification.PACKAGE_MEMBER)
			analyzeTopLevelDefinition(errors);

		super.analyze(errors);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fTypeNode)
			return "Type";
		if (child == getArgumentsNode())
			return "Arguments";
		if (child == getContents())
			return "Contents";
		return super.getLabelForChild(child);
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fContentsPart = (IFunctionContentsPart)Serializer.getSerializer().deserializeObject(anInputStream);
		adoptContentsPart();

		int argumentCount = anInputStream.readInt();
		for (int i = 0; i < argumentCount; i++)
			fContentsPart.getArgumentsNode().addItem(new ArgumentNode(anInputStream));
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fContentsPart, anOutputStream);

		IArgument[] arguments = getArguments();
		anOutputStream.writeInt(arguments.length);
		for (int i = 0; i < arguments.length; i++)
			((ArgumentNode)arguments[i]).writeObjectData(anOutputStream);
	}
}
