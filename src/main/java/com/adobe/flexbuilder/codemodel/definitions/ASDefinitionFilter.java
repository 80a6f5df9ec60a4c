package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.ArrayList;

/**
 * Describes what a scope lookup looks for: which kinds of definitions (classification), which
 * scopes (search scope rule), which namespaces (access rule), whether imports are required,
 * one required and one excluded modifier, and the node the lookup starts from (context).
 * A filter is mutable: scopes add the namespaces opened by <code>use namespace</code> to it
 * while they search.
 */
public class ASDefinitionFilter
{
	// Kind bits of definitions, combined by the classification values.
	private static final int KIND_CLASS = 1;
	private static final int KIND_INTERFACE = 2;
	private static final int KIND_PACKAGE = 4;
	private static final int KIND_FUNCTION = 8;
	private static final int KIND_GETTER = 16;
	private static final int KIND_SETTER = 32;
	private static final int KIND_VARIABLE = 64;
	private static final int KIND_NAMESPACE = 128;
	private static final int KIND_OTHER = 256;

	private static final int KINDS_FUNCTIONS = KIND_FUNCTION | KIND_GETTER | KIND_SETTER;
	private static final int KINDS_MEMBERS = KINDS_FUNCTIONS | KIND_VARIABLE | KIND_NAMESPACE | KIND_OTHER;

	/**
	 * Which kinds of definitions a filter admits. The names are persisted by definition links.
	 */
	public static enum ClassificationValue
	{
		ALL(KIND_CLASS | KIND_INTERFACE | KIND_PACKAGE | KINDS_FUNCTIONS | KIND_VARIABLE | KIND_NAMESPACE | KIND_OTHER),
		CLASSES(KIND_CLASS),
		INTERFACES(KIND_INTERFACE),
		PACKAGES(KIND_PACKAGE),
		CLASSES_AND_INTERFACES(KIND_CLASS | KIND_INTERFACE),
		CLASSES_AND_PACKAGES(KIND_CLASS | KIND_PACKAGE),
		CLASSES_INTERFACES_AND_NAMESPACES(KIND_CLASS | KIND_INTERFACE | KIND_NAMESPACE),
		CLASSES_INTERFACES_AND_PACKAGES(KIND_CLASS | KIND_INTERFACE | KIND_PACKAGE),
		INTERFACES_AND_PACKAGES(KIND_INTERFACE | KIND_PACKAGE),
		FUNCTIONS(KINDS_FUNCTIONS),
		GETTERS(KIND_GETTER),
		SETTERS(KIND_SETTER),
		ACCESSORS(KIND_GETTER | KIND_SETTER),
		VARIABLES(KIND_VARIABLE),
		VARIABLES_AND_FUNCTIONS(KIND_VARIABLE | KINDS_FUNCTIONS),
		NAMESPACES(KIND_NAMESPACE),
		MEMBERS_AND_TYPES(KIND_VARIABLE | KINDS_FUNCTIONS | KIND_NAMESPACE | KIND_CLASS | KIND_INTERFACE),
		TYPES_FUNCTIONS_AND_VARIABLES(KIND_CLASS | KIND_INTERFACE | KINDS_FUNCTIONS | KIND_VARIABLE | KIND_PACKAGE),
		META_TAG_TYPES(KIND_CLASS);

		private final int fKinds;

		private ClassificationValue(int kinds)
		{
			fKinds = kinds;
		}

		/**
		 * @return true when a definition of one of the given kind bits is admitted
		 */
		boolean admits(int kinds)
		{
			return (fKinds & kinds) != 0;
		}
	}

	/**
	 * Which scopes a lookup searches besides the scope it starts in.
	 */
	public static enum SearchScopeValue
	{
		/** only the scope itself */
		IMMEDIATE_MEMBERS,
		/** the scope and the scopes of base classes and interfaces */
		INHERITED_MEMBERS,
		/** the scope and its containing scopes */
		CONTAINING_SCOPES,
		/** inherited and containing scopes */
		ALL_SCOPES
	}

	/**
	 * Whether project-level definitions must be imported to be found.
	 */
	public static enum RequireImportsValue
	{
		YES, NO, ONLY_FOR_FUNCTIONS_AND_VARIABLES
	}

	/**
	 * A set of admitted namespaces: language namespaces admitted anywhere, namespaces admitted
	 * according to where the filter's context lies, and user-defined namespaces.
	 */
	public static class AccessValue
	{
		private static final int NS_PUBLIC = 1;
		private static final int NS_INTERNAL = 2;
		private static final int NS_PROTECTED = 4;
		private static final int NS_PRIVATE = 8;
		private static final int NS_LANGUAGE = NS_PUBLIC | NS_INTERNAL | NS_PROTECTED | NS_PRIVATE;
		private static final String[] NO_NAMES = new String[0];

		/** Only the public namespace. */
		public static final AccessValue PUBLIC = new AccessValue(NS_PUBLIC, false, false, NO_NAMES);

		/** All four language namespaces: public, internal, protected and private. */
		public static final AccessValue PRIVATE = new AccessValue(NS_LANGUAGE, false, false, NO_NAMES);

		/** Every namespace, user-defined ones included. */
		public static final AccessValue ALL = new AccessValue(NS_LANGUAGE, false, true, NO_NAMES);

		/** What the filter's context can see from where it lies. */
		public static final AccessValue INCLUDED = new AccessValue(0, true, false, NO_NAMES);

		private final int fLanguageNamespaces;
		private final boolean fContextual;
		private final boolean fAllUserNamespaces;
		private final String[] fUserNamespaces;

		private AccessValue(int languageNamespaces, boolean contextual, boolean allUserNamespaces, String[] userNamespaces)
		{
			fLanguageNamespaces = languageNamespaces;
			fContextual = contextual;
			fAllUserNamespaces = allUserNamespaces;
			fUserNamespaces = userNamespaces;
		}

		/**
		 * Creates a rule admitting the definitions of one namespace.
		 * @param ns the namespace, null for every namespace
		 * @return the rule
		 */
		public static AccessValue createAccessRule(INamespace ns)
		{
			if (ns == null)
				return ALL;
			String name = ns.getQualifiedName();
			if (name == null || name.length() == 0)
				name = ns.getName();
			int bit = languageBit(name);
			if (bit != 0)
				return new AccessValue(bit, false, false, NO_NAMES);
			if (name == null)
				return ALL;
			return new AccessValue(0, false, false, new String[] { name });
		}

		/**
		 * @return a rule admitting what either rule admits
		 */
		public static AccessValue unionAccessRules(AccessValue a, AccessValue b)
		{
			if (a == null)
				return b;
			if (b == null)
				return a;
			String[] names = new String[a.fUserNamespaces.length + b.fUserNamespaces.length];
			System.arraycopy(a.fUserNamespaces, 0, names, 0, a.fUserNamespaces.length);
			System.arraycopy(b.fUserNamespaces, 0, names, a.fUserNamespaces.length, b.fUserNamespaces.length);
			return new AccessValue(a.fLanguageNamespaces | b.fLanguageNamespaces, a.fContextual || b.fContextual,
					a.fAllUserNamespaces || b.fAllUserNamespaces, names);
		}

		/**
		 * @return true when the rule names a namespace that is not a language namespace
		 */
		public boolean isUserDefinedNamespace()
		{
			return fUserNamespaces.length > 0;
		}

		/**
		 * @return this rule without the private namespace (contextual access still decides itself)
		 */
		AccessValue withoutPrivate()
		{
			if ((fLanguageNamespaces & NS_PRIVATE) == 0)
				return this;
			return new AccessValue(fLanguageNamespaces & ~NS_PRIVATE, fContextual, fAllUserNamespaces, fUserNamespaces);
		}

		/**
		 * @param def the definition to test
		 * @param context the node the lookup starts from, may be null
		 * @param topLevel true while a project-level (top-level) lookup is running
		 * @return true when the rule admits the definition
		 */
		public boolean matches(IDefinition def, IASNode context, boolean topLevel)
		{
			String ns = def.getNamespace();
			if (ns == null)
				return true;
			if (ns.length() == 0)
				ns = INamespaceConstants.internal_;
			int bit = languageBit(ns);
			if (bit == NS_INTERNAL && enclosingType(def.getParent()) instanceof IInterface)
				bit = NS_PUBLIC; // interface members are public
			if (bit == 0)
			{
				if (fAllUserNamespaces)
					return true;
				for (int i = 0; i < fUserNamespaces.length; i++)
				{
					if (def.hasNamespace(fUserNamespaces[i]))
						return true;
				}
				return false;
			}
			if ((fLanguageNamespaces & bit) != 0)
				return true;
			if (!fContextual)
				return false;
			if (context == null)
				return true;
			switch (bit)
			{
				case NS_PUBLIC:
					return true;
				case NS_INTERNAL:
					return samePackage(def, context);
				case NS_PROTECTED:
					return !topLevel && isInTypeOrSubclass(def, context);
				case NS_PRIVATE:
					return !topLevel && isInSameTypeOrFile(def, context);
				default:
					return false;
			}
		}

		private static int languageBit(String ns)
		{
			if (INamespaceConstants.public_.equals(ns))
				return NS_PUBLIC;
			if (INamespaceConstants.internal_.equals(ns))
				return NS_INTERNAL;
			if (INamespaceConstants.protected_.equals(ns))
				return NS_PROTECTED;
			if (INamespaceConstants.private_.equals(ns))
				return NS_PRIVATE;
			return 0;
		}

		private static boolean samePackage(IDefinition def, IASNode context)
		{
			String defPackage = def.getPackageName();
			String contextPackage = context instanceof IFileNode ? ((IFileNode)context).getPackageNameForFile() : context.getPackageName();
			if (defPackage == null)
				defPackage = "";
			if (contextPackage == null)
				contextPackage = "";
			return defPackage.equals(contextPackage);
		}

		private static boolean isInTypeOrSubclass(IDefinition def, IASNode context)
		{
			IType defType = enclosingType(def.getParent());
			IType contextType = enclosingType(context);
			if (defType == null || contextType == null)
				return false;
			if (isSameType(defType, contextType))
				return true;
			if (contextType instanceof IClass)
			{
				IClass[] ancestry = ((IClass)contextType).getAncestry();
				if (ancestry != null)
				{
					String defName = defType.getQualifiedName();
					for (int i = 0; i < ancestry.length; i++)
					{
						// a base class may be a copy of the definition's class (e.g. from another library)
						if (ancestry[i] == defType || (ancestry[i] != null && defName != null && defName.equals(ancestry[i].getQualifiedName())))
							return true;
					}
				}
			}
			return false;
		}

		private static boolean isInSameTypeOrFile(IDefinition def, IASNode context)
		{
			IType defType = enclosingType(def.getParent());
			if (defType != null)
			{
				IType contextType = enclosingType(context);
				return contextType != null && isSameType(defType, contextType);
			}
			IASNode defFile = def.getAncestorOfType(IFileNode.class);
			IASNode contextFile = context instanceof IFileNode ? context : context.getAncestorOfType(IFileNode.class);
			return defFile != null && defFile == contextFile;
		}

		private static boolean isSameType(IType a, IType b)
		{
			if (a == b)
				return true;
			String aName = a.getQualifiedName();
			if (aName == null || !aName.equals(b.getQualifiedName()))
				return false;
			String aPath = a.getContainingFilePath();
			String bPath = b.getContainingFilePath();
			return aPath == null ? bPath == null : aPath.equals(bPath);
		}
	}

	/**
	 * The settings of a filter without its context, kept by definition links to look a member
	 * up again later.
	 */
	public static class CachedDefinitionFilter
	{
		private final ASDefinitionFilter fTemplate;
		private ASDefinitionFilter fCurrent;

		private CachedDefinitionFilter(ASDefinitionFilter template)
		{
			fTemplate = template;
		}

		/**
		 * @param context the context of the lookup
		 * @return a fresh filter with the stored settings and the given context
		 */
		public ASDefinitionFilter getDefinitionFilter(IDefinition context)
		{
			fCurrent = new ASDefinitionFilter(fTemplate);
			fCurrent.fContext = context;
			return fCurrent;
		}

		/**
		 * Drops the context of the filter handed out last, and that filter.
		 */
		public void clearContext()
		{
			if (fCurrent != null)
				fCurrent.fContext = null;
			fCurrent = null;
		}
	}

	private ClassificationValue fClassification;
	private SearchScopeValue fSearchScope;
	private AccessValue fPrimaryAccessRule;
	private RequireImportsValue fRequireImports = RequireImportsValue.YES;
	private ASModifier fRequiredModifier;
	private ASModifier fExcludedModifier;
	private boolean fFindOpenNamespaces = true;
	private boolean fIncludeExcludedClasses = false;
	private boolean fSearchIncludedScopes = true;
	private boolean fIncludeImplicitsAndConstructors = true;
	private ArrayList<String> fOpenNamespaces;
	private int fProjectScopeDepth;
	private IASNode fContext;

	/**
	 * Creates a filter.
	 * @param classification which kinds of definitions are admitted
	 * @param searchScope which scopes are searched
	 * @param access which namespaces are admitted
	 * @param context the node the lookup starts from, may be null
	 */
	public ASDefinitionFilter(ClassificationValue classification, SearchScopeValue searchScope, AccessValue access, IASNode context)
	{
		fClassification = classification;
		fSearchScope = searchScope;
		fPrimaryAccessRule = access;
		fContext = context;
	}

	/**
	 * Creates a copy of another filter, with its own set of open namespaces.
	 */
	public ASDefinitionFilter(ASDefinitionFilter other)
	{
		fClassification = other.fClassification;
		fSearchScope = other.fSearchScope;
		fPrimaryAccessRule = other.fPrimaryAccessRule;
		fRequireImports = other.fRequireImports;
		fRequiredModifier = other.fRequiredModifier;
		fExcludedModifier = other.fExcludedModifier;
		fFindOpenNamespaces = other.fFindOpenNamespaces;
		fIncludeExcludedClasses = other.fIncludeExcludedClasses;
		fSearchIncludedScopes = other.fSearchIncludedScopes;
		fIncludeImplicitsAndConstructors = other.fIncludeImplicitsAndConstructors;
		if (other.fOpenNamespaces != null)
			fOpenNamespaces = new ArrayList<String>(other.fOpenNamespaces);
		fProjectScopeDepth = other.fProjectScopeDepth;
		fContext = other.fContext;
	}

	/**
	 * Creates a filter that finds definitions of the same kind and namespace as a definition.
	 * @param def the definition
	 * @param searchScope which scopes are searched
	 */
	public ASDefinitionFilter(IDefinition def, SearchScopeValue searchScope)
	{
		this(classificationOf(def), searchScope, AccessValue.createAccessRule(def.resolveNamespace()), def);
	}

	private static ClassificationValue classificationOf(IDefinition def)
	{
		int kinds = kindsOf(def);
		if ((kinds & KIND_GETTER) != 0)
			return ClassificationValue.GETTERS;
		if ((kinds & KIND_SETTER) != 0)
			return ClassificationValue.SETTERS;
		if ((kinds & KIND_FUNCTION) != 0)
			return ClassificationValue.FUNCTIONS;
		if ((kinds & KIND_VARIABLE) != 0)
			return ClassificationValue.VARIABLES;
		if ((kinds & KIND_NAMESPACE) != 0)
			return ClassificationValue.NAMESPACES;
		if ((kinds & KIND_CLASS) != 0)
			return ClassificationValue.CLASSES;
		if ((kinds & KIND_INTERFACE) != 0)
			return ClassificationValue.INTERFACES;
		if ((kinds & KIND_PACKAGE) != 0)
			return ClassificationValue.PACKAGES;
		return ClassificationValue.ALL;
	}

	private static int kindsOf(IDefinition def)
	{
		int kinds = 0;
		if (def instanceof IClass)
			kinds |= KIND_CLASS;
		if (def instanceof IInterface)
			kinds |= KIND_INTERFACE;
		if (def instanceof IPackage)
			kinds |= KIND_PACKAGE;
		if (def instanceof IFunction)
		{
			IFunction function = (IFunction)def;
			if (function.isGetter())
				kinds |= KIND_GETTER;
			else if (function.isSetter())
				kinds |= KIND_SETTER;
			else
				kinds |= KIND_FUNCTION;
		}
		if (def instanceof IVariable)
			kinds |= KIND_VARIABLE;
		if (def instanceof INamespace)
			kinds |= KIND_NAMESPACE;
		if (kinds == 0)
			kinds = KIND_OTHER;
		return kinds;
	}

	/**
	 * @return the nearest type (class or interface) at or above the node, or null
	 */
	private static IType enclosingType(IASNode node)
	{
		while (node != null)
		{
			if (node instanceof IType)
				return (IType)node;
			node = node.getParent();
		}
		return null;
	}

	// ------------------------------------------------------------------------
	// Factories

	private static ASDefinitionFilter createAllFilter(ClassificationValue classification, IASNode context)
	{
		return new ASDefinitionFilter(classification, SearchScopeValue.ALL_SCOPES, AccessValue.INCLUDED, context);
	}

	/** @return a filter finding every definition visible from the context */
	public static ASDefinitionFilter createAllSymbolsFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.ALL, context);
	}

	/** @return a filter finding every class visible from the context */
	public static ASDefinitionFilter createAllClassesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.CLASSES, context);
	}

	/** @return a filter finding every interface visible from the context */
	public static ASDefinitionFilter createAllInterfacesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.INTERFACES, context);
	}

	/** @return a filter finding every class and interface visible from the context */
	public static ASDefinitionFilter createAllClassesAndInterfacesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.CLASSES_AND_INTERFACES, context);
	}

	/** @return a filter finding every class, interface and package visible from the context */
	public static ASDefinitionFilter createAllClassesInterfacesAndPackagesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES, context);
	}

	/** @return a filter finding every function visible from the context */
	public static ASDefinitionFilter createAllFunctionsFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.FUNCTIONS, context);
	}

	/** @return a filter finding every namespace visible from the context */
	public static ASDefinitionFilter createAllNamespacesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.NAMESPACES, context);
	}

	/** @return a filter finding every package visible from the context */
	public static ASDefinitionFilter createAllPackagesFilter(IASNode context)
	{
		return createAllFilter(ClassificationValue.PACKAGES, context);
	}

	/**
	 * @param owner the definition whose members are searched (also the context)
	 * @param classification which kinds of members are admitted
	 * @param includeNonPublic true to admit members of every namespace, false for public ones only
	 * @return a filter for the owner's own members
	 */
	public static ASDefinitionFilter createImmediateMemberFilter(IDefinition owner, ClassificationValue classification, boolean includeNonPublic)
	{
		return new ASDefinitionFilter(classification, SearchScopeValue.IMMEDIATE_MEMBERS,
				includeNonPublic ? AccessValue.ALL : AccessValue.PUBLIC, owner);
	}

	/**
	 * @param owner the definition whose members are searched (also the context)
	 * @param classification which kinds of members are admitted
	 * @param includeNonPublic true to admit members of every namespace, false for public ones only
	 * @return a filter for the owner's own and inherited members
	 */
	public static ASDefinitionFilter createInheritedMemberFilter(IDefinition owner, ClassificationValue classification, boolean includeNonPublic)
	{
		return new ASDefinitionFilter(classification, SearchScopeValue.INHERITED_MEMBERS,
				includeNonPublic ? AccessValue.ALL : AccessValue.PUBLIC, owner);
	}

	/**
	 * @return a filter for the definitions of an included (connected) scope: the scope's own
	 *         members of every namespace, without recursing into further connected scopes
	 */
	public static ASDefinitionFilter createIncludedSymbolsFilter(ClassificationValue classification, IASNode context)
	{
		ASDefinitionFilter filter = new ASDefinitionFilter(classification, SearchScopeValue.IMMEDIATE_MEMBERS, AccessValue.ALL, context);
		filter.fSearchIncludedScopes = false;
		return filter;
	}

	/**
	 * Creates the filter to search the scope of a base class or base interface.
	 * @param filter the filter of the lookup
	 * @param baseType the base type whose scope is searched
	 * @return the filter, or null when the lookup looks for no kind of member
	 */
	public static ASDefinitionFilter createInheritFilter(ASDefinitionFilter filter, IDefinition baseType)
	{
		if (!filter.fClassification.admits(KINDS_MEMBERS))
			return null;
		ASDefinitionFilter inheritFilter = new ASDefinitionFilter(filter);
		inheritFilter.fSearchScope = SearchScopeValue.INHERITED_MEMBERS;
		IASNode context = filter.fContext;
		boolean contextInBase = false;
		if (context != null && baseType instanceof IType)
		{
			IType contextType = enclosingType(context);
			contextInBase = contextType != null && AccessValue.isSameType((IType)baseType, contextType);
		}
		if (!contextInBase && inheritFilter.fPrimaryAccessRule != null)
			inheritFilter.fPrimaryAccessRule = inheritFilter.fPrimaryAccessRule.withoutPrivate();
		return inheritFilter;
	}

	/**
	 * Creates a filter for the members of what an expression resolves to (<code>left.member</code>).
	 * @param left the expression on the left of the member access (also the context)
	 * @param classification which kinds of members are admitted
	 * @param cache the cache used to resolve the expression
	 */
	public static ASDefinitionFilter createMemberFilter(IExpressionNode left, ClassificationValue classification, ASDefinitionCache cache)
	{
		IDefinition leftDef = left != null ? left.getDefinition(cache) : null;
		return createMemberFilter(left, leftDef, classification, cache, left);
	}

	/**
	 * Creates a filter for the members of an already resolved expression.
	 * @param left the expression on the left of the member access
	 * @param leftDef what the expression resolves to, may be null
	 * @param classification which kinds of members are admitted
	 * @param cache the cache used for resolving
	 * @param context the node the lookup starts from
	 */
	public static ASDefinitionFilter createMemberFilter(IExpressionNode left, IDefinition leftDef, ClassificationValue classification, ASDefinitionCache cache, IASNode context)
	{
		ASDefinitionFilter filter = new ASDefinitionFilter(classification, SearchScopeValue.INHERITED_MEMBERS, AccessValue.INCLUDED, context);
		if (leftDef instanceof IType)
			filter.fRequiredModifier = ASModifier.STATIC; // Foo.member: only statics
		else if (leftDef instanceof IVariable || leftDef instanceof IFunction)
			filter.fExcludedModifier = ASModifier.STATIC; // instance.member: no statics
		return filter;
	}

	/**
	 * @return true when the nearest enclosing class member (function or variable) is static
	 */
	public static boolean isInStaticContext(IASNode node)
	{
		while (node != null)
		{
			if (node instanceof IType)
				return false;
			if (node instanceof IFunction
					&& ((IFunction)node).getFunctionClassification() == IFunction.FunctionClassification.CLASS_MEMBER)
				return ((IFunction)node).hasModifier(ASModifier.STATIC);
			if (node instanceof IVariable
					&& ((IVariable)node).getVariableClassification() == IVariable.VariableClassification.CLASS_MEMBER)
				return ((IVariable)node).hasModifier(ASModifier.STATIC);
			node = node.getParent();
		}
		return false;
	}

	// ------------------------------------------------------------------------
	// Settings

	/**
	 * @return the settings of this filter without its context
	 */
	public CachedDefinitionFilter cacheFilter()
	{
		ASDefinitionFilter template = new ASDefinitionFilter(this);
		template.fContext = null;
		template.fOpenNamespaces = null;
		template.fProjectScopeDepth = 0;
		return new CachedDefinitionFilter(template);
	}

	/** @return which kinds of definitions are admitted */
	public ClassificationValue getClassification()
	{
		return fClassification;
	}

	/** Sets which kinds of definitions are admitted. */
	public void setClassification(ClassificationValue classification)
	{
		fClassification = classification;
	}

	/** @return the node the lookup starts from, may be null */
	public IASNode getContext()
	{
		return fContext;
	}

	/** @return the rule deciding which namespaces are admitted */
	public AccessValue getPrimaryAccessRule()
	{
		return fPrimaryAccessRule;
	}

	/** Sets the rule deciding which namespaces are admitted. */
	public void setPrimaryAccessRule(AccessValue rule)
	{
		fPrimaryAccessRule = rule;
	}

	/** @return true when the access rule names a namespace that is not a language namespace */
	public boolean isUserDefinedNamespace()
	{
		return fPrimaryAccessRule != null && fPrimaryAccessRule.isUserDefinedNamespace();
	}

	/** Sets which scopes are searched. */
	public void setSearchScopeRule(SearchScopeValue rule)
	{
		fSearchScope = rule;
	}

	/** @return true when the scopes of base classes and interfaces are searched */
	public boolean searchInheritedScopes()
	{
		return fSearchScope == SearchScopeValue.INHERITED_MEMBERS || fSearchScope == SearchScopeValue.ALL_SCOPES;
	}

	/** @return true when containing scopes are searched */
	public boolean searchContainingScope()
	{
		return fSearchScope == SearchScopeValue.CONTAINING_SCOPES || fSearchScope == SearchScopeValue.ALL_SCOPES;
	}

	/** @return true when included (connected) scopes are searched */
	public boolean searchConnectedScopes()
	{
		return fSearchIncludedScopes;
	}

	/** Sets whether included (connected) scopes are searched. */
	public void setShouldSearchIncludedScopes(boolean search)
	{
		fSearchIncludedScopes = search;
	}

	/** Sets whether project-level definitions must be imported. */
	public void setRequireImports(RequireImportsValue value)
	{
		fRequireImports = value;
	}

	/**
	 * @param kind the definition interface or node class looked up
	 * @return true when definitions of that kind must be imported to be found
	 */
	public boolean shouldRequireImports(Class<?> kind)
	{
		switch (fRequireImports)
		{
			case YES:
				return true;
			case NO:
				return false;
			default:
				return IFunction.class.isAssignableFrom(kind) || IVariable.class.isAssignableFrom(kind);
		}
	}

	/** @return true when classes are admitted */
	public boolean shouldSearchForClasses()
	{
		return fClassification.admits(KIND_CLASS);
	}

	/** @return true when interfaces are admitted */
	public boolean shouldSearchForInterfaces()
	{
		return fClassification.admits(KIND_INTERFACE);
	}

	/** @return true when functions (getters and setters included) are admitted */
	public boolean shouldSearchForFunctions()
	{
		return fClassification.admits(KINDS_FUNCTIONS);
	}

	/** @return true when variables are admitted */
	public boolean shouldSearchForVariables()
	{
		return fClassification.admits(KIND_VARIABLE);
	}

	/** @return true when packages are admitted */
	public boolean shouldSearchForPackages()
	{
		return fClassification.admits(KIND_PACKAGE);
	}

	/** @return true when namespaces are admitted */
	public boolean shouldSearchForNamespaces()
	{
		return fClassification.admits(KIND_NAMESPACE);
	}

	/** Sets the modifier a definition must have (null for none). */
	public void setRequiredModifier(ASModifier modifier)
	{
		fRequiredModifier = modifier;
	}

	/** Sets the modifier a definition must not have (null for none). */
	public void setExcludedModifier(ASModifier modifier)
	{
		fExcludedModifier = modifier;
	}

	/** Sets whether classes marked [ExcludeClass] are admitted. */
	public void setIncludeExcludedClasses(boolean include)
	{
		fIncludeExcludedClasses = include;
	}

	/** @return true when classes marked [ExcludeClass] are admitted */
	public boolean includeExcludedClasses()
	{
		return fIncludeExcludedClasses;
	}

	/** Sets whether the namespaces opened in the searched scopes are collected. */
	public void setFindOpenNamespacesInScope(boolean find)
	{
		fFindOpenNamespaces = find;
	}

	/** @return true when the namespaces opened in the searched scopes are collected */
	public boolean shouldFindOpenNamespacesInScope()
	{
		return fFindOpenNamespaces;
	}

	/**
	 * Adds a namespace opened by <code>use namespace</code>; its definitions are admitted.
	 */
	public void addOpenNamespace(INamespace ns)
	{
		if (ns == null)
			return;
		String name = ns.getQualifiedName();
		if (name == null || name.length() == 0)
			name = ns.getName();
		if (name == null)
			return;
		if (fOpenNamespaces == null)
			fOpenNamespaces = new ArrayList<String>(2);
		if (!fOpenNamespaces.contains(name))
			fOpenNamespaces.add(name);
	}

	/**
	 * Marks the start of a project-level lookup: access is judged for top-level definitions.
	 */
	public void enteringScope(IASScope projectScope)
	{
		fProjectScopeDepth++;
	}

	/**
	 * Marks the end of a project-level lookup.
	 */
	public void leavingScope(IASScope projectScope)
	{
		if (fProjectScopeDepth > 0)
			fProjectScopeDepth--;
	}

	// ------------------------------------------------------------------------
	// Rules

	/**
	 * @return true when the definition has the required modifier and not the excluded one
	 */
	public boolean matchesModifierRules(IDefinition def)
	{
		return (fRequiredModifier == null || def.hasModifier(fRequiredModifier))
				&& (fExcludedModifier == null || !def.hasModifier(fExcludedModifier));
	}

	/**
	 * @return true when the kind of the definition is admitted (classes marked [ExcludeClass]
	 *         only when excluded classes are included)
	 */
	public boolean matchesClassificationRule(IDefinition def)
	{
		int kinds = kindsOf(def);
		if (!fClassification.admits(kinds))
			return false;
		if (!fIncludeExcludedClasses && (kinds & KIND_CLASS) != 0)
		{
			IMetaTags metaTags = def.getMetaTags();
			if (metaTags != null && metaTags.hasTagByName("ExcludeClass")) //$NON-NLS-1$
				return false;
		}
		return true;
	}

	/**
	 * @return true when the access rule admits the definition, or the definition lies in an
	 *         open namespace
	 */
	public boolean matchesAccessRule(IDefinition def)
	{
		if (fPrimaryAccessRule == null || fPrimaryAccessRule.matches(def, fContext, fProjectScopeDepth > 0))
			return true;
		if (fOpenNamespaces != null)
		{
			for (int i = 0; i < fOpenNamespaces.size(); i++)
			{
				if (def.hasNamespace(fOpenNamespaces.get(i)))
					return true;
			}
		}
		return false;
	}

	/**
	 * @return true unless implicit definitions and constructors are excluded and the
	 *         definition is one
	 */
	public boolean matchesIncludeImplicitsAndConstructorsRule(IDefinition def)
	{
		if (fIncludeImplicitsAndConstructors)
			return true;
		if (def.isImplicit())
			return false;
		return !(def instanceof IFunction && ((IFunction)def).isConstructor());
	}
}
