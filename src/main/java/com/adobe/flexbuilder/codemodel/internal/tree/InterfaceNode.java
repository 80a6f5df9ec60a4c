/*
 * Models an interface definition in the syntax tree: its name, an optional extends keyword, a
 * transparent container of base-interface expressions and a contents block whose scope receives
 * the members. Base expressions are resolved to interface definitions through a fresh definition
 * cache, dropping self-references, duplicates and guarded loops, and those results drive
 * isInstanceOf and computeIsDescendedFrom. A public cast function, named and typed after the
 * interface, is built lazily and rebuilt when stale. Serialization writes the base expressions and
 * then the contents children, and reading restores them in that order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.indices.IInstanceOfIndex;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * An interface definition: name, extended interfaces and the block of members. Every
 * interface also has an implicit cast function of the same name.
 */
public class InterfaceNode extends MemberedNode implements IInterface, ISerializable
{
	private KeywordNode fExtendsKeyword;

	private TransparentContainerNode fBaseInterfacesNode;

	/**
	 * Cached cast function; getCastFunctionNode replaces it whenever it no longer matches this
	 * interface.
	 */
	private FunctionNode fCastFunction;

	/**
	 * Constructor.
	 * @param name name of the interface (an IdentifierNode)
	 */
	public InterfaceNode(ExpressionNode name)
	{
		init((IdentifierNode)name);
	}

	/**
	 * Serialization constructor.
	 */
	public InterfaceNode(ObjectInputStream anInputStream) throws Exception
	{
		init(null);
		readObjectData(anInputStream);
	}

	@Override
	protected void init(IdentifierNode name)
	{
		// Runs for both constructors, so parsed and deserialized interfaces each get a base
		// container parented to this node before readObjectData fills it.
		super.init(name);
		fBaseInterfacesNode = new TransparentContainerNode();
		fBaseInterfacesNode.setParent(this);
		fContentsNode.setParent(this);
	}

	/**
	 * Sets the extends keyword.
	 */
	public void setExtendsKeyword(IASToken extendsKeyword)
	{
		// A null token leaves any earlier keyword in place.
		if (extendsKeyword != null)
			fExtendsKeyword = new KeywordNode(extendsKeyword);
	}

	/**
	 * Adds an extended interface expression.
	 */
	public void addBaseInterface(ExpressionNode baseInterface)
	{
		fBaseInterfacesNode.addItem(baseInterface);
	}

	/**
	 * @return the container of the extended interface expressions
	 */
	public ContainerNode getBaseInterfacesNode()
	{
		return fBaseInterfacesNode;
	}

	public KeywordNode getExtendsKeywordNode()
	{
		return fExtendsKeyword;
	}

	/**
	 * @return the implicit cast function (InterfaceName(value)), returning this interface
	 */
	public FunctionNode getCastFunctionNode()
	{
		// Rebuilt when missing, when the interface was renamed, or when the interface now has
		// another parent, so the cast function always shares the interface's current name and
		// parent.
		if (fCastFunction == null || !fCastFunction.getName().equals(getName()) || fCastFunction.getParent() != getParent())
		{
			IdentifierNode name = new IdentifierNode(getName());
			// Spans of -1 mark these nodes as having no source text.
			name.span(-1, -1, -1);
			fCastFunction = new FunctionNode(null, name);
			IdentifierNode type = new IdentifierNode(getName());
			type.span(-1, -1, -1);
			fCastFunction.setType(null, type);
			NamespaceIdentifierNode pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
			pub.span(-1, -1, -1);
			fCastFunction.setNamespace(pub);
			// setCastInterface makes resolveReturnType answer with this interface, and setImplicit
			// exempts the function from the missing-type error in FunctionNode.analyze.
			fCastFunction.setCastInterface(this);
			fCastFunction.setImplicit(true);
			fCastFunction.setParent((NodeBase)getParent());
			fCastFunction.normalize();
		}
		return fCastFunction;
	}

	public IInterface[] getBaseInterfaceDefinitions(RecursionGuard rg)
	{
		// A new cache per call, so resolved definitions are not shared between calls.
		ASDefinitionCache cache = new ASDefinitionCache();
		int count = fBaseInterfacesNode.getChildCount();
		ArrayList<IInterface> result = new ArrayList<IInterface>(count);
		for (int i = 0; i < count; i++)
		{
			IASNode child = fBaseInterfacesNode.getChild(i);
			if (!(child instanceof ExpressionNode))
				continue;
			IDefinition definition = ((ExpressionNode)child).getDefinition(cache);
			// Example: for A extends A, B, B the result holds B once. A base for which
			// rg.isLoop(this, base) is true is dropped; with a null rg no loop check is made.
			if (definition instanceof IInterface && definition != this && !result.contains(definition)
					&& (rg == null || !rg.isLoop(this, (IInterface)definition)))
				result.add((IInterface)definition);
		}
		return result.toArray(new IInterface[result.size()]);
	}

	public String[] getExtendedInterfaces()
	{
		return ClassNode.getNames(fBaseInterfacesNode);
	}

	/**
	 * Computes whether this interface extends the given one, directly or through its bases;
	 * the instance-of index (if any) answers the recursive questions and caches the answer.
	 */
	public boolean computeIsDescendedFrom(IInstanceOfIndex index, IInterface baseInterface, RecursionGuard rg)
	{
		IInterface[] bases = getBaseInterfaceDefinitions(rg);
		for (int i = 0; i < bases.length; i++)
		{
			if (ClassNode.isSameType(bases[i], baseInterface))
				return true;
			if (bases[i] instanceof InterfaceNode)
			{
				InterfaceNode base = (InterfaceNode)bases[i];
				// Example: C extends B and B extends A; asking C about A first compares B with A,
				// then asks whether B descends from A, through the index when one is given, else
				// by recursing with a null index.
				if (index != null ? index.isDescendedFrom(base, baseInterface, rg) : base.computeIsDescendedFrom(null, baseInterface, rg))
					return true;
			}
		}
		return false;
	}

	public boolean isInstanceOf(String qualifiedName)
	{
		return isInstanceOf(qualifiedName, new RecursionGuard());
	}

	/**
	 * The same guard is passed down through InterfaceNode bases; any other base answers through
	 * its own public isInstanceOf.
	 */
	private boolean isInstanceOf(String qualifiedName, RecursionGuard rg)
	{
		if (getQualifiedName().equals(qualifiedName))
			return true;
		IInterface[] bases = getBaseInterfaceDefinitions(rg);
		for (int i = 0; i < bases.length; i++)
		{
			if (bases[i] instanceof InterfaceNode ? ((InterfaceNode)bases[i]).isInstanceOf(qualifiedName, rg)
					: bases[i].isInstanceOf(qualifiedName))
				return true;
		}
		return false;
	}

	public InterfaceClassification getInterfaceClassification()
	{
		// Only a package owner counts; any other owner, a file node included, makes this an inner
		// interface.
		if (BaseTypedDefinitionNode.getScopeOwner(this) instanceof PackageNode)
			return InterfaceClassification.PACKAGE_MEMBER;
		return InterfaceClassification.INNER_INTERFACE;
	}

	public String getQualifiedName()
	{
		return BaseTypedDefinitionNode.getQualifiedName(this);
	}

	public String getShortName()
	{
		return getName();
	}

	public boolean isImplicit()
	{
		return false;
	}

	@Override
	protected void setChildren()
	{
		// Children are added in source order: name, extends keyword, bases, body.
		addChildInOrder(fNameNode);
		addChildInOrder(fExtendsKeyword);
		addChildInOrder(fBaseInterfacesNode);
		addChildInOrder(fContentsNode);
	}

	@Override
	protected void populateScope(ASScope scope)
	{
		if (scope != null)
			scope.addDefinition(this);
		// Members go into the contents block's own scope, not the scope that received this
		// interface.
		fContentsNode.populateScope(fContentsNode.getASScope());
	}

	@Override
	protected void analyze(Collection<ISyntaxError> errors)
	{
		// Only package-level interfaces get the top-level definition checks.
		if (getInterfaceClassification() == InterfaceClassification.PACKAGE_MEMBER)
			analyzeTopLevelDefinition(errors);
		super.analyze(errors);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fBaseInterfacesNode)
			return "BaseInterfaces";
		if (child == fContentsNode)
			return "Contents";
		return super.getLabelForChild(child);
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		// After the inherited data come the base count, each base as a serialized object, then the
		// contents children; writeObjectData must keep this order.
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
			addBaseInterface((ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream));
		fContentsNode.readAllChildren(anInputStream);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		int count = fBaseInterfacesNode.getChildCount();
		anOutputStream.writeInt(count);
		for (int i = 0; i < count; i++)
			Serializer.getSerializer().serializeObject((ExpressionNode)fBaseInterfacesNode.getChild(i), anOutputStream);
		fContentsNode.writeAllChildren(anOutputStream);
	}
}
