package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.IMetaAttributeConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagAttribute;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ClassCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.indices.IClassInheritanceIndex;
import com.adobe.flexbuilder.codemodel.internal.indices.IInstanceOfIndex;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagEffectAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagEventAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagInspectableAttribute;
import com.adobe.flexbuilder.codemodel.internal.mxml.TagStyleAttribute;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IClassSymbolDecorator;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.SymbolDecoratorProvider;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A class definition: name, base class, implemented interfaces and the block of members. The
 * class scope also holds the implicit this and super variables and whatever the registered
 * class symbol decorators add.
 */
public class ClassNode extends MemberedNode implements IClass, ISerializable
{
	/**
	 * Name of the metadata that excludes inherited attributes from MXML tags.
	 */
	private static final String EXCLUDE = "Exclude";

	/**
	 * The base class expression, or null if there is no extends clause.
	 */
	protected ExpressionNode fBaseClassNode;

	private KeywordNode fExtendsKeyword;

	private KeywordNode fImplementsKeyword;

	private TransparentContainerNode fInterfacesNode;

	private VariableNode fSuperNode;

	private FunctionNode fDefaultConstructor;

	/**
	 * Constructor.
	 * @param name name of the class, may be null
	 */
	public ClassNode(IdentifierNode name)
	{
		init(name);
	}

	/**
	 * Serialization constructor.
	 */
	public ClassNode(ObjectInputStream anInputStream) throws Exception
	{
		init(null);
		readObjectData(anInputStream);
	}

	@Override
	protected void init(IdentifierNode name)
	{
		super.init(name);
		fInterfacesNode = new TransparentContainerNode();
		fInterfacesNode.setParent(this);
		fContentsNode.setParent(this);
	}

	/**
	 * Sets the extends keyword.
	 */
	public void setExtendsKeyword(IASToken extendsKeyword)
	{
		if (extendsKeyword != null)
			fExtendsKeyword = new KeywordNode(extendsKeyword);
	}

	/**
	 * Sets the base class expression.
	 */
	public void setBaseClass(ExpressionNode baseClass)
	{
		fBaseClassNode = baseClass;
		if (baseClass != null)
			baseClass.setParent(this);
	}

	/**
	 * Sets the implements keyword.
	 */
	public void setImplementsKeyword(IASToken implementsKeyword)
	{
		if (implementsKeyword != null)
			fImplementsKeyword = new KeywordNode(implementsKeyword);
	}

	/**
	 * Adds an implemented interface expression.
	 */
	public void addInterface(ExpressionNode interfaceNode)
	{
		fInterfacesNode.addItem(interfaceNode);
	}

	public ExpressionNode getBaseClassNode()
	{
		return fBaseClassNode;
	}

	public KeywordNode getExtendsKeywordNode()
	{
		return fExtendsKeyword;
	}

	public KeywordNode getImplementsKeywordNode()
	{
		return fImplementsKeyword;
	}

	/**
	 * @return the container of the implemented interface expressions
	 */
	public ContainerNode getInterfacesNode()
	{
		return fInterfacesNode;
	}

	/**
	 * @return the names of the implemented interfaces as written
	 */
	public String[] getInterfaceNames()
	{
		return getNames(fInterfacesNode);
	}

	/**
	 * @return the names of the identifiers among the children of the container (the implemented
	 *         interfaces of a class, the extended interfaces of an interface), as written
	 */
	static String[] getNames(ContainerNode container)
	{
		int count = container.getChildCount();
		ArrayList<String> names = new ArrayList<String>(count);
		for (int i = 0; i < count; i++)
		{
			IASNode child = container.getChild(i);
			if (child instanceof IIdentifierNode)
				names.add(((IIdentifierNode)child).getName());
		}
		return names.toArray(new String[names.size()]);
	}

	public String[] getImplementedInterfaces()
	{
		return getInterfaceNames();
	}

	/**
	 * @return the implicit super variable, or null before the scope is populated or for Object
	 */
	public VariableNode getSuperNode()
	{
		return fSuperNode;
	}

	/**
	 * @return the constructor, or an implicit default constructor if none is declared
	 */
	public FunctionNode getConstructorNode()
	{
		int count = fContentsNode.getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = fContentsNode.getChild(i);
			if (child instanceof FunctionNode && !(child instanceof AccessorNode)
					&& ((FunctionNode)child).getName().equals(getName()))
				return (FunctionNode)child;
		}

		if (fDefaultConstructor == null || !fDefaultConstructor.getName().equals(getName()))
		{
			IdentifierNode name = new IdentifierNode(getName());
			name.span(-1, -1, -1);
			fDefaultConstructor = new FunctionNode(null, name);
			NamespaceIdentifierNode pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
			pub.span(-1, -1, -1);
			fDefaultConstructor.setNamespace(pub);
			fDefaultConstructor.setImplicit(true);
			fDefaultConstructor.setParent(fContentsNode);
			fDefaultConstructor.normalize();
		}
		return fDefaultConstructor;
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

	public ClassClassification getClassClassification()
	{
		if (BaseTypedDefinitionNode.getScopeOwner(this) instanceof PackageNode)
			return ClassClassification.PACKAGE_MEMBER;
		return ClassClassification.INNER_CLASS;
	}

	/**
	 * @return the base class name as written; "Object" without an extends clause, "" for
	 *         Object itself
	 */
	public String getBaseClassName()
	{
		if (fBaseClassNode instanceof IIdentifierNode)
			return ((IIdentifierNode)fBaseClassNode).getName();
		if (isObjectClass())
			return "";
		return IASLanguageConstants.Object;
	}

	/**
	 * @return true if this is the top-level Object class
	 */
	private boolean isObjectClass()
	{
		return IASLanguageConstants.Object.equals(getQualifiedName());
	}

	public IClass getBaseClassDefinition(RecursionGuard rg)
	{
		IProject project = getProject();
		Object index = project != null ? project.getIndex(IClassInheritanceIndex.ID) : null;
		if (index instanceof IClassInheritanceIndex)
			return ((IClassInheritanceIndex)index).getBaseClassDefinition(this, rg);

		IClass baseClass = computeBaseClassDefinition(rg);
		if (rg != null && baseClass != null && rg.isLoop(baseClass))
			return null;
		return baseClass;
	}

	/**
	 * Resolves the base class: the class named in the extends clause, else Object (none for
	 * Object itself). Called by the class inheritance index, which caches the result and
	 * guards against loops.
	 */
	public IClass computeBaseClassDefinition(RecursionGuard rg)
	{
		if (fBaseClassNode != null)
		{
			IDefinition definition = fBaseClassNode.getDefinition(new ASDefinitionCache());
			if (definition instanceof FunctionNode && ((FunctionNode)definition).isConstructor())
				definition = ((FunctionNode)definition).resolveReturnType(null);
			if (definition instanceof IClass && definition != this)
				return (IClass)definition;
		}

		if (isObjectClass())
			return null;

		IProject project = getProject();
		Object index = project != null ? project.getIndex("className") : null;
		if (index instanceof IClassNameIndex)
		{
			IClass object = ((IClassNameIndex)index).getByQualifiedName(IASLanguageConstants.Object);
			return object != this ? object : null;
		}
		return null;
	}

	public IInterface[] getInterfaceDefinitions(RecursionGuard rg)
	{
		IProject project = getProject();
		Object index = project != null ? project.getIndex(IClassInheritanceIndex.ID) : null;
		if (index instanceof IClassInheritanceIndex)
			return ((IClassInheritanceIndex)index).getImplementedInterfaceDefinitions(this, rg);
		return computeImplementedInterfaceDefinitions(rg);
	}

	/**
	 * Resolves the interfaces this class names in its implements clause (not those of base
	 * classes); unresolved names are skipped.
	 */
	public IInterface[] computeImplementedInterfaceDefinitions(RecursionGuard rg)
	{
		ASDefinitionCache cache = new ASDefinitionCache();
		int count = fInterfacesNode.getChildCount();
		ArrayList<IInterface> result = new ArrayList<IInterface>(count);
		for (int i = 0; i < count; i++)
		{
			IASNode child = fInterfacesNode.getChild(i);
			if (child instanceof ExpressionNode)
			{
				IDefinition definition = ((ExpressionNode)child).getDefinition(cache);
				if (definition instanceof IInterface && !result.contains(definition))
					result.add((IInterface)definition);
			}
		}
		return result.toArray(new IInterface[result.size()]);
	}

	/**
	 * @return the inheritance chain, Object first and this class last
	 */
	public IClass[] getAncestry()
	{
		ArrayList<IClass> ancestry = new ArrayList<IClass>();
		RecursionGuard rg = new RecursionGuard(this);
		IClass current = this;
		while (current != null)
		{
			ancestry.add(0, current);
			current = current.getBaseClassDefinition(rg);
		}
		return ancestry.toArray(new IClass[ancestry.size()]);
	}

	public boolean isInstanceOf(String qualifiedName)
	{
		IClass[] ancestry = getAncestry();
		for (int i = 0; i < ancestry.length; i++)
		{
			if (ancestry[i].getQualifiedName().equals(qualifiedName))
				return true;
		}
		for (int i = 0; i < ancestry.length; i++)
		{
			IInterface[] interfaces = ancestry[i].getInterfaceDefinitions(new RecursionGuard());
			for (int j = 0; j < interfaces.length; j++)
			{
				if (interfaces[j].isInstanceOf(qualifiedName))
					return true;
			}
		}
		return false;
	}

	/**
	 * @return true if this class is the type, descends from it or implements it
	 */
	public boolean isInstanceOf(IType type)
	{
		if (type == null)
			return false;
		if (type == this)
			return true;

		IInstanceOfIndex index = getInstanceOfIndex(this);
		RecursionGuard rg = new RecursionGuard(this);
		if (type instanceof IClass)
			return index != null ? index.isDescendedFrom(this, (IClass)type, rg) : computeIsDescendedFrom(null, (IClass)type, rg);
		if (type instanceof IInterface)
			return index != null ? index.doesImplement(this, (IInterface)type, rg) : computeDoesImplement(null, (IInterface)type, rg);
		return false;
	}

	/**
	 * @return the instance-of index of the node's project, or null
	 */
	static IInstanceOfIndex getInstanceOfIndex(NodeBase node)
	{
		IProject project = node.getProject();
		Object index = project != null ? project.getIndex(IInstanceOfIndex.ID) : null;
		return index instanceof IInstanceOfIndex ? (IInstanceOfIndex)index : null;
	}

	/**
	 * @return true if both are the same type or have the same qualified name
	 */
	static boolean isSameType(IType a, IType b)
	{
		return a == b || (a != null && b != null && a.getQualifiedName().equals(b.getQualifiedName()));
	}

	/**
	 * Computes whether this class descends from the base class; the instance-of index (if
	 * any) answers the recursive questions and caches the answer.
	 */
	public boolean computeIsDescendedFrom(IInstanceOfIndex index, IClass baseClass, RecursionGuard rg)
	{
		IClass myBase = getBaseClassDefinition(rg);
		if (myBase == null)
			return false;
		if (isSameType(myBase, baseClass))
			return true;
		if (!(myBase instanceof ClassNode))
			return false;
		ClassNode base = (ClassNode)myBase;
		return index != null ? index.isDescendedFrom(base, baseClass, rg) : base.computeIsDescendedFrom(null, baseClass, rg);
	}

	/**
	 * Computes whether this class or one of its base classes implements the interface.
	 */
	public boolean computeDoesImplement(IInstanceOfIndex index, IInterface implemented, RecursionGuard rg)
	{
		IInterface[] interfaces = getInterfaceDefinitions(rg);
		for (int i = 0; i < interfaces.length; i++)
		{
			if (isSameType(interfaces[i], implemented))
				return true;
			if (interfaces[i] instanceof InterfaceNode)
			{
				InterfaceNode iface = (InterfaceNode)interfaces[i];
				if (index != null ? index.isDescendedFrom(iface, implemented, rg) : iface.computeIsDescendedFrom(null, implemented, rg))
					return true;
			}
		}

		IClass myBase = getBaseClassDefinition(rg);
		if (!(myBase instanceof ClassNode))
			return false;
		ClassNode base = (ClassNode)myBase;
		return index != null ? index.doesImplement(base, implemented, rg) : base.computeDoesImplement(null, implemented, rg);
	}

	/**
	 * Tells whether the other node declares the same class as this one (used to detect stale
	 * nodes kept by the indices).
	 */
	public boolean strictMatches(ClassNode other)
	{
		if (other == this)
			return true;
		if (!matches(other))
			return false;
		if (other.getNameStart() != getNameStart() || other.getNameEnd() != getNameEnd())
			return false;
		if (!other.getBaseClassName().equals(getBaseClassName()))
			return false;
		return Arrays.equals(other.getInterfaceNames(), getInterfaceNames());
	}

	public IMetaTag[] getMetaTagsByName(String name)
	{
		IMetaTags tags = getMetaTags();
		IMetaTag[] result = tags != null ? tags.getTagsByName(name) : null;
		return result != null ? result : new IMetaTag[0];
	}

	/**
	 * @return the MXML tag of a public project class ("*" or "package.*" namespace), or null
	 *         for classes that cannot be used as a component tag this way
	 */
	public XMLName resolveToComponentTag()
	{
		if (getClassClassification() != ClassClassification.PACKAGE_MEMBER
				|| !hasNamespace(INamespaceConstants.public_) || !canBeComponentSource())
			return null;
		String packageName = getPackageName();
		String uri = packageName == null || packageName.length() == 0 ? "*" : packageName + ".*";
		return new XMLName(uri, getShortName());
	}

	/**
	 * @return true for classes from source files, false for library classes
	 */
	private boolean canBeComponentSource()
	{
		return getAncestorOfType(SWCFileNode.class) == null;
	}

	/**
	 * @return true if the computed MXML attributes of this class may be cached (library
	 *         classes do not change)
	 */
	public boolean canCacheMetaTags()
	{
		return !canBeComponentSource();
	}

	/**
	 * @return the MXML tag attributes declared by this class itself: its events, styles and
	 *         effects, and its public writable instance properties
	 */
	public ITagAttribute[] getAttributes()
	{
		ArrayList<ITagAttribute> attributes = new ArrayList<ITagAttribute>();

		IMetaTags tags = getMetaTags();
		IMetaTag[] allTags = tags != null ? tags.getAllTags() : null;
		for (int i = 0; allTags != null && i < allTags.length; i++)
		{
			if (allTags[i] instanceof IEventTag)
				attributes.add(new TagEventAttribute((IEventTag)allTags[i]));
			else if (allTags[i] instanceof IStyleTag)
				attributes.add(new TagStyleAttribute((IStyleTag)allTags[i]));
			else if (allTags[i] instanceof IEffectTag)
				attributes.add(new TagEffectAttribute((IEffectTag)allTags[i]));
		}

		IDefinition[] members = getAllMembers(ASDefinitionFilter.createImmediateMemberFilter(this,
				ASDefinitionFilter.ClassificationValue.VARIABLES_AND_FUNCTIONS, false));
		for (int i = 0; i < members.length; i++)
		{
			if (!(members[i] instanceof IVariable) || members[i].isImplicit()
					|| members[i].hasModifier(ASModifier.STATIC)
					|| !members[i].hasNamespace(INamespaceConstants.public_))
				continue;
			IVariable property = (IVariable)members[i];
			if (property instanceof IFunction ? !((IFunction)property).isSetter() : property.isConst())
				continue;

			IMetaTags propertyTags = property.getMetaTags();
			IMetaTag inspectable = propertyTags != null
					? propertyTags.getTagByName(IMetaAttributeConstants.ATTRIBUTE_INSPECTABLE) : null;
			attributes.add(new TagInspectableAttribute(property,
					inspectable instanceof IInspectableTag ? (IInspectableTag)inspectable : null));
		}

		return attributes.toArray(new ITagAttribute[attributes.size()]);
	}

	/**
	 * @return the names this class excludes from the inherited event attributes
	 */
	public String[] getExcludedEventAttributes()
	{
		return getExcludedAttributes("event");
	}

	/**
	 * @return the names this class excludes from the inherited style attributes
	 */
	public String[] getExcludedStyleAttributes()
	{
		return getExcludedAttributes("style");
	}

	/**
	 * @return the names this class excludes from the inherited effect attributes
	 */
	public String[] getExcludedEffectAttributes()
	{
		return getExcludedAttributes("effect");
	}

	/**
	 * @return the names this class excludes from the inherited property attributes
	 */
	public String[] getExcludedInspectableAttributes()
	{
		return getExcludedAttributes("property");
	}

	/**
	 * @return the names of the [Exclude] tags of the given kind on this class
	 */
	private String[] getExcludedAttributes(String kind)
	{
		IMetaTag[] excludes = getMetaTagsByName(EXCLUDE);
		ArrayList<String> names = new ArrayList<String>(excludes.length);
		for (int i = 0; i < excludes.length; i++)
		{
			String name = excludes[i].getValue(IMetaAttributeConstants.NAME_NAME);
			if (name != null && kind.equals(excludes[i].getValue("kind")))
				names.add(name);
		}
		return names.toArray(new String[names.size()]);
	}

	@Override
	protected ICommentRef getDynamicCommentRef()
	{
		return new ClassCommentRef(this);
	}

	@Override
	protected void setChildren()
	{
		addChildInOrder(fNameNode);
		addChildInOrder(fExtendsKeyword);
		addChildInOrder(fBaseClassNode);
		addChildInOrder(fImplementsKeyword);
		addChildInOrder(fInterfacesNode);
		addChildInOrder(fContentsNode);
	}

	/**
	 * Adds the class to the scope, fills the class scope with the members, the implicit this
	 * and super variables and what the class symbol decorators add.
	 */
	@Override
	protected void populateScope(ASScope scope)
	{
		if (scope != null)
			scope.addDefinition(this);

		ASScope contentsScope = fContentsNode.getASScope();
		fContentsNode.populateScope(contentsScope);

		contentsScope.addDefinition(createImplicitVariable("this", getName()));
		if (!isObjectClass())
		{
			fSuperNode = createImplicitVariable("super", getBaseClassName());
			contentsScope.addDefinition(fSuperNode);
		}

		IClassSymbolDecorator[] decorators = SymbolDecoratorProvider.getProvider().getClassSymbolDecorators();
		for (int i = 0; i < decorators.length; i++)
			decorators[i].decorateScope(this, fContentsNode, contentsScope);
	}

	/**
	 * Creates an implicit variable of the class scope (this, super), without source offsets;
	 * private, so that subclasses do not inherit it.
	 */
	private VariableNode createImplicitVariable(String name, String typeName)
	{
		IdentifierNode nameNode = new IdentifierNode(name);
		nameNode.span(-1, -1, -1);
		VariableNode variable = new VariableNode(nameNode);
		IdentifierNode typeNode = new IdentifierNode(typeName);
		typeNode.span(-1, -1, -1);
		variable.setType(null, typeNode);
		NamespaceIdentifierNode visibility = new NamespaceIdentifierNode(INamespaceConstants.private_);
		visibility.span(-1, -1, -1);
		variable.setNamespace(visibility);
		variable.setImplicit(true);
		variable.setParent(fContentsNode);
		variable.normalize();
		return variable;
	}

	@Override
	protected void analyze(Collection<ISyntaxError> errors)
	{
		if (getClassClassification() == ClassClassification.PACKAGE_MEMBER && getAncestorOfType(MXMLFileNode.class) == null)
			analyzeTopLevelDefinition(errors);
		super.analyze(errors);
	}

	@Override
	protected String getLabelForChild(IASNode child)
	{
		if (child == fBaseClassNode)
			return "BaseClass";
		if (child == fInterfacesNode)
			return "Interfaces";
		if (child == fContentsNode)
			return "Contents";
		return super.getLabelForChild(child);
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		setBaseClass((ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream));
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
			addInterface((ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream));
		fContentsNode.readAllChildren(anInputStream);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fBaseClassNode, anOutputStream);
		int count = fInterfacesNode.getChildCount();
		anOutputStream.writeInt(count);
		for (int i = 0; i < count; i++)
			Serializer.getSerializer().serializeObject((ExpressionNode)fInterfacesNode.getChild(i), anOutputStream);
		fContentsNode.writeAllChildren(anOutputStream);
	}
}
