package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.GetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.LiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCNamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseAccessorContentsPart;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseFunctionContentsPart;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import macromedia.abc.Decoder;
import macromedia.abc.DecoderException;
import macromedia.abc.MultiName;
import macromedia.abc.QName;
import macromedia.abc.Visitor;

import org.osgi.framework.Version;

/**
 * Turns the traits of an ABC script into code-model nodes and reports them to an IASNodeVisitor:
 * classes and interfaces (through a TypeVisitor, with their members), package-level functions,
 * variables, constants and namespaces, each with its name, namespace, modifiers, type, arguments,
 * default values and metadata. Definitions in private namespaces are skipped, and top-level
 * definitions already seen in an earlier script of the library are reported once only.
 * Subclasses reuse the trait handling for class members (TypeVisitor) or only read metadata
 * (MetaDataVisitor, which has no node visitor).
 */
public class ABCToASNodeVisitor implements Visitor
{
	private static final int NS_PRIVATE = 0x05;
	private static final int NS_NAMESPACE = 0x08;
	private static final int NS_PACKAGE = 0x16;
	private static final int NS_PACKAGE_INTERNAL = 0x17;
	private static final int NS_PROTECTED = 0x18;
	private static final int NS_EXPLICIT = 0x19;
	private static final int NS_STATIC_PROTECTED = 0x1A;

	private static final int VALUE_UNDEFINED = 0x00;
	private static final int VALUE_UTF8 = 0x01;
	private static final int VALUE_INT = 0x03;
	private static final int VALUE_UINT = 0x04;
	private static final int VALUE_DOUBLE = 0x06;
	private static final int VALUE_FALSE = 0x0A;
	private static final int VALUE_TRUE = 0x0B;
	private static final int VALUE_NULL = 0x0C;

	private static final int TRAIT_GETTER = 2;
	private static final int TRAIT_SETTER = 3;
	private static final int TRAIT_CONST = 6;
	private static final int ATTR_FINAL = 0x1;
	private static final int ATTR_OVERRIDE = 0x2;

	private static final int METHOD_NEED_REST = 0x04;
	private static final int METHOD_NATIVE = 0x20;

	/**
	 * Deepest nesting of type parameters (Vector.&lt;Vector.&lt;T&gt;&gt;) that is followed.
	 */
	private static final int MAX_TYPE_DEPTH = 16;

	/**
	 * Definitions seen so far in the library and the known namespace URIs.
	 */
	protected DecoderContext fContext;

	/**
	 * The decoder of the ABC block and the metadata state shared by its traits.
	 */
	protected NSAwareDecoder fNSDecoder;

	/**
	 * Receives the nodes; null for a visitor that only reads metadata.
	 */
	protected IASNodeVisitor fVisitor;

	/**
	 * Framework version of the library; null when unknown.
	 */
	protected Version fVersion;

	/**
	 * The function whose signature the next methodInfo callback fills in.
	 */
	protected FunctionNode fCurrentNode;

	/**
	 * True while a constructor's method_info is decoded: it gets no return type.
	 */
	protected boolean fParsingConstructor;

	/**
	 * True once the static traits of a class are visited.
	 */
	private boolean fStatic;

	/**
	 * Flags of the method_info decoded last.
	 */
	private int fMethodFlags;

	/**
	 * Names already imported for the current definition.
	 */
	private Set<QName> fImports = new HashSet<QName>();

	/**
	 * Creates a visitor for the traits of one ABC block.
	 * @param context definitions seen in the library so far
	 * @param decoder the decoder of the block
	 * @param visitor receives the nodes (may be null)
	 * @param swcVersion framework version of the library (may be null)
	 */
	public ABCToASNodeVisitor(DecoderContext context, NSAwareDecoder decoder, IASNodeVisitor visitor, Version swcVersion)
	{
		fContext = context;
		fNSDecoder = decoder;
		fVisitor = visitor;
		fVersion = swcVersion;
	}

	private Decoder.ConstantPool pool()
	{
		return fNSDecoder.decoder.constantPool;
	}

	/**
	 * Returns the namespace node of a definition from the namespace of its name: public, internal,
	 * protected or private for the language namespaces, otherwise a node that names a user-defined
	 * namespace (by its short name when it is known, else by URI).
	 * @param nameID multiname index of the definition's name
	 */
	public NamespaceIdentifierNode getNamespace(int nameID)
	{
		NamespaceIdentifierNode node;
		try
		{
			MultiName name = pool().getMultiName(nameID);
			String uri = name.namespaceURI[0];
			switch (name.namespaceKind[0])
			{
				case NS_PACKAGE_INTERNAL:
					node = new NamespaceIdentifierNode(INamespaceConstants.internal_);
					break;
				case NS_PROTECTED:
				case NS_STATIC_PROTECTED:
					node = new NamespaceIdentifierNode(INamespaceConstants.protected_);
					break;
				case NS_PRIVATE:
					node = new NamespaceIdentifierNode(INamespaceConstants.private_);
					break;
				case NS_NAMESPACE:
				case NS_EXPLICIT:
				{
					String shortName = fContext.getNamespaceForURI(uri);
					if (INamespaceConstants.public_.equals(shortName))
						node = new NamespaceIdentifierNode(INamespaceConstants.public_);
					else if (shortName != null)
						node = new SWCNamespaceIdentifierNode(shortName, uri);
					else
						node = new SWCNamespaceIdentifierNode(uri);
					break;
				}
				default:
					node = new NamespaceIdentifierNode(INamespaceConstants.public_);
					break;
			}
		}
		catch (DecoderException e)
		{
			// the name was resolved before this is asked, so this is not reached; a definition
			// without a namespace is internal
			node = new NamespaceIdentifierNode(INamespaceConstants.internal_);
		}
		node.span(-1, -1, -1);
		return node;
	}

	/**
	 * Whether a function is reported: the first of a name in the library is, later ones are not.
	 */
	protected boolean shouldProcessFunction(QName name)
	{
		if (fContext.hasFunctionName(name))
			return false;
		fContext.addFunctionName(name);
		return true;
	}

	/**
	 * Whether a variable of the name was already reported in the library.
	 */
	protected boolean hasVariable(QName name)
	{
		return fContext.hasVariableName(name);
	}

	/**
	 * Records the variable in the library and reports it.
	 */
	protected void passVariableToVisitor(VariableNode node, QName name)
	{
		fContext.addVariableName(name);
		fVisitor.variableNode(node, name.getNamespace());
	}

	/**
	 * Reports an import of a name in a package to the node visitor, once per definition. Names in
	 * the top-level package need no import.
	 */
	protected void addImport(QName name)
	{
		if (fVisitor == null || name == null || name.getNamespace().length() == 0 || !fImports.add(name))
			return;
		fVisitor.importNode(new ImportNode(new IdentifierNode(name.getNamespace() + "." + name.getLocalPart())));
	}

	/**
	 * Nothing to do here: TypeVisitor builds the class or interface node.
	 */
	public void startInstance(int nameID, int superNameID, boolean isDynamic, boolean isFinal, boolean isInterface,
		int[] interfaceIDs, int iinitID, int protectedNamespace) throws DecoderException
	{
	}

	/**
	 * The traits that follow are static.
	 */
	public void startClass(int classID, int cinitID) throws DecoderException
	{
		fStatic = true;
	}

	/**
	 * Nothing to do here: MetaDataVisitor reads the metadata.
	 */
	public void metadataInfo(int index, int nameID, int[] keyIDs, int[] valueIDs) throws DecoderException
	{
	}

	/**
	 * Fills in the arguments (names, types, default values, rest) and the return type of the
	 * current function.
	 */
	public void methodInfo(int index, int returnTypeID, int[] paramTypeIDs, int nameID, int flags,
		int[] optionalValueIDs, int[] optionalValueKinds, int[] paramNameIDs) throws DecoderException
	{
		fMethodFlags = flags;
		if (fCurrentNode == null)
			return;

		ContainerNode arguments = fCurrentNode.getArgumentsNode();
		// the optional values belong to the last parameters
		int firstOptional = paramTypeIDs.length - optionalValueIDs.length;
		if (firstOptional < 0)
			throw new DecoderException("method " + index + " has more optional values than parameters");
		for (int i = 0; i < paramTypeIDs.length; i++)
		{
			String name = paramNameIDs != null ? pool().getString(paramNameIDs[i]) : null;
			if (name == null || name.length() == 0)
				name = "param" + (i + 1);
			ArgumentNode argument = new ArgumentNode(new IdentifierNode(name));
			argument.setType(null, typeNode(paramTypeIDs[i]));
			if (i >= firstOptional)
			{
				ExpressionNode value = valueNode(optionalValueIDs[i - firstOptional], optionalValueKinds[i - firstOptional]);
				if (value != null)
					argument.setAssignedValue(null, value);
			}
			arguments.addItem(argument);
		}
		if ((flags & METHOD_NEED_REST) != 0)
			arguments.addItem(new ArgumentNode(new IdentifierNode("rest"), new IdentifierNode("...")));

		if (!fParsingConstructor)
			fCurrentNode.setType(null, typeNode(returnTypeID));
	}

	/**
	 * A variable or constant; a constant holding a namespace becomes a namespace definition.
	 */
	public void slotTrait(int kind, int nameID, int slotID, int typeID, int valueID, int valueKind, int attributes,
		int[] metadataIDs) throws DecoderException
	{
		if (fVisitor == null)
			return;
		MultiName name = pool().getMultiName(nameID);
		if (name.namespaceKind[0] == NS_PRIVATE)
			return;
		QName qName = new QName(name.namespaceURI[0], name.localPart);
		if (hasVariable(qName))
			return;

		if (kind == TRAIT_CONST && valueID != 0 && isNamespaceKind(valueKind))
		{
			fContext.addVariableName(qName);
			startDefinition();
			MetaDataVisitor.MetaDataInfo info = decodeMetaData(metadataIDs);
			NamespaceNode node = new NamespaceNode(nameNode(name.localPart, info));
			// the bare URI: DecoderContext maps it to the short name
			LiteralNode uri = new LiteralNode(IASLanguageConstants.String, pool().getNamespaceName(valueID));
			uri.span(-1, -1, -1);
			node.setURI(uri);
			node.setNamespace(getNamespace(nameID));
			fContext.addNamespace(node);
			fVisitor.namespaceNode(node, packageOf(name));
			return;
		}

		startDefinition();
		MetaDataVisitor.MetaDataInfo info = decodeMetaData(metadataIDs);
		VariableNode node = new VariableNode(nameNode(name.localPart, info));
		node.setType(null, typeNode(typeID));
		if (kind == TRAIT_CONST)
			node.setKeyword(new ASToken(ASTokenTypes.TOKEN_KEYWORD_CONST, -1, -1, -1, IASKeywordConstants.CONST));
		if (valueID != 0)
		{
			ExpressionNode value = valueNode(valueID, valueKind);
			if (value != null)
				node.setAssignedValue(null, value);
		}
		if (info != null)
			node.setMetaTags(info.metatags);
		node.setNamespace(getNamespace(nameID));
		setModifiers(node, attributes, false);
		passVariableToVisitor(node, qName);
	}

	/**
	 * A method, getter, setter or function.
	 */
	public void methodTrait(int kind, int nameID, int dispID, int methodID, int attributes, int[] metadataIDs)
		throws DecoderException
	{
		if (fVisitor == null)
			return;
		MultiName name = pool().getMultiName(nameID);
		if (name.namespaceKind[0] == NS_PRIVATE)
			return;
		if (!shouldProcessFunction(new QName(name.namespaceURI[0], name.localPart)))
			return;

		startDefinition();
		MetaDataVisitor.MetaDataInfo info = decodeMetaData(metadataIDs);
		IdentifierNode nameNode = nameNode(name.localPart, info);
		FunctionNode node;
		if (kind == TRAIT_GETTER)
			node = new GetterNode(nameNode, new SparseAccessorContentsPart());
		else if (kind == TRAIT_SETTER)
			node = new SetterNode(nameNode, new SparseAccessorContentsPart());
		else
			node = new FunctionNode(nameNode, new SparseFunctionContentsPart());

		fCurrentNode = node;
		fParsingConstructor = false;
		try
		{
			fNSDecoder.decoder.methodInfo.decode(methodID, this);
		}
		finally
		{
			fCurrentNode = null;
		}

		if (info != null)
			node.setMetaTags(info.metatags);
		node.setNamespace(getNamespace(nameID));
		setModifiers(node, attributes, (fMethodFlags & METHOD_NATIVE) != 0);
		fVisitor.functionNode(node, packageOf(name));
	}

	/**
	 * A class or interface: its body is decoded by a TypeVisitor, then the type and its members
	 * (constructor first) are reported.
	 */
	public void classTrait(int nameID, int slotID, int classID, int attributes, int[] metadataIDs)
		throws DecoderException
	{
		if (fVisitor == null)
			return;
		MultiName name = pool().getMultiName(nameID);
		if (name.namespaceKind[0] == NS_PRIVATE)
			return;
		QName qName = new QName(name.namespaceURI[0], name.localPart);
		if (fContext.hasClassName(qName))
			return;
		fContext.addClassName(qName);

		startDefinition();
		MetaDataVisitor.MetaDataInfo info = decodeMetaData(metadataIDs);
		MemberCollector members = new MemberCollector();
		TypeVisitor typeVisitor = new TypeVisitor(fContext, fNSDecoder, members, fVersion, nameNode(name.localPart, info));
		fNSDecoder.decoder.classInfo.decode(classID, typeVisitor);
		MemberedNode type = typeVisitor.getTypeNode();
		if (type == null)
			return;

		if (info != null)
		{
			type.setMetaTags(info.metatags);
			if (typeVisitor.getConstructor() != null && !info.isGenerated)
				placeName(typeVisitor.getConstructor().getNameNode(), info.constructorOffset, name.localPart.length());
		}
		type.setNamespace(getNamespace(nameID));

		String packageName = packageOf(name);
		if (type instanceof ClassNode)
			fVisitor.classNode((ClassNode)type, packageName);
		else
			fVisitor.interfaceNode((InterfaceNode)type, packageName);
		for (BaseDefinitionNode member : members.fMembers)
			fVisitor.member(member, (IType)type, packageName);
	}

	/**
	 * Starts a new definition: the node visitor drops what it held for the previous one, and the
	 * imports start anew (members of one class share the imports of their class).
	 */
	private void startDefinition()
	{
		fVisitor.aboutToVisitDefinition();
		if (!(fVisitor instanceof MemberCollector))
			fImports.clear();
	}

	/**
	 * Runs the definition's metadata through a MetaDataVisitor; null when it has none.
	 */
	private MetaDataVisitor.MetaDataInfo decodeMetaData(int[] metadataIDs) throws DecoderException
	{
		if (metadataIDs == null || metadataIDs.length == 0)
			return null;
		MetaDataVisitor visitor = new MetaDataVisitor(fContext, fNSDecoder, fVersion);
		for (int i = 0; i < metadataIDs.length; i++)
			fNSDecoder.decoder.metadataInfo.decode(metadataIDs[i], visitor);
		return visitor.getMetaDataInfo();
	}

	/**
	 * The name node of a definition, placed at the source offset that the library recorded for
	 * it, if any (not for generated sources).
	 */
	private IdentifierNode nameNode(String name, MetaDataVisitor.MetaDataInfo info)
	{
		IdentifierNode node = new IdentifierNode(name);
		node.span(-1, -1, -1);
		if (info != null && !info.isGenerated)
			placeName(node, info.offset, name.length());
		return node;
	}

	private static void placeName(NodeBase node, int offset, int length)
	{
		if (offset >= 0)
		{
			node.setStart(offset);
			node.setEnd(offset + length);
		}
	}

	private void setModifiers(BaseDefinitionNode node, int attributes, boolean isNative)
	{
		ModifiersSet modifiers = new ModifiersSet();
		if (fStatic)
			modifiers.addModifier(ASModifier.STATIC);
		if ((attributes & ATTR_FINAL) != 0)
			modifiers.addModifier(ASModifier.FINAL);
		if ((attributes & ATTR_OVERRIDE) != 0)
			modifiers.addModifier(ASModifier.OVERRIDE);
		if (isNative)
			modifiers.addModifier(ASModifier.NATIVE);
		if (modifiers.hasModifiers())
			node.setModifiers(modifiers);
	}

	/**
	 * The package of a top-level definition: the name of a package (public or internal)
	 * namespace, "" for any other namespace.
	 */
	private static String packageOf(MultiName name)
	{
		int kind = name.namespaceKind[0];
		return kind == NS_PACKAGE || kind == NS_PACKAGE_INTERNAL ? name.namespaceURI[0] : "";
	}

	private static boolean isNamespaceKind(int kind)
	{
		switch (kind)
		{
			case NS_PRIVATE:
			case NS_NAMESPACE:
			case NS_PACKAGE:
			case NS_PACKAGE_INTERNAL:
			case NS_PROTECTED:
			case NS_EXPLICIT:
			case NS_STATIC_PROTECTED:
				return true;
			default:
				return false;
		}
	}

	/**
	 * A type annotation: "*" for any type, the short name of a type (imported when it lives in a
	 * package), or "Vector.&lt;T&gt;" for a type with parameters.
	 */
	private ExpressionNode typeNode(int typeID) throws DecoderException
	{
		IdentifierNode node = new IdentifierNode(typeName(typeID, 0));
		node.span(-1, -1, -1);
		return node;
	}

	private String typeName(int typeID, int depth) throws DecoderException
	{
		if (typeID == 0)
			return "*";
		if (depth > MAX_TYPE_DEPTH)
			throw new DecoderException("type parameters nest too deeply at multiname " + typeID);
		MultiName name = pool().getMultiName(typeID);
		if (name.typeParameters.length > 0)
		{
			StringBuilder text = new StringBuilder(name.localPart).append(".<");
			for (int i = 0; i < name.typeParameters.length; i++)
			{
				if (i > 0)
					text.append(", ");
				text.append(typeName(name.typeParameters[i], depth + 1));
			}
			return text.append('>').toString();
		}
		int kind = name.namespaceKind[0];
		if (kind == NS_PACKAGE || kind == NS_PACKAGE_INTERNAL)
			addImport(new QName(name.namespaceURI[0], name.localPart));
		return name.localPart;
	}

	/**
	 * A default value, shaped as the parser shapes the same literal; null when the kind is unknown.
	 */
	private ExpressionNode valueNode(int valueID, int valueKind) throws DecoderException
	{
		ExpressionNode node;
		switch (valueKind)
		{
			case VALUE_INT:
				node = new LiteralNode(IASLanguageConstants.Number, String.valueOf(pool().getInt(valueID)));
				break;
			case VALUE_UINT:
				node = new LiteralNode(IASLanguageConstants.Number, String.valueOf(pool().getUInt(valueID)));
				break;
			case VALUE_DOUBLE:
				node = new LiteralNode(IASLanguageConstants.Number, numberText(pool().getDouble(valueID)));
				break;
			case VALUE_UTF8:
				node = new LiteralNode(IASLanguageConstants.String, quote(pool().getString(valueID)));
				break;
			case VALUE_TRUE:
				node = new LiteralNode(IASLanguageConstants.Boolean, "true");
				break;
			case VALUE_FALSE:
				node = new LiteralNode(IASLanguageConstants.Boolean, "false");
				break;
			case VALUE_NULL:
				node = new LiteralNode(IASLanguageConstants.Object, "null");
				break;
			case VALUE_UNDEFINED:
				node = new IdentifierNode("undefined");
				break;
			default:
				if (!isNamespaceKind(valueKind))
					return null;
				String uri = pool().getNamespaceName(valueID);
				String shortName = fContext.getNamespaceForURI(uri);
				node = new IdentifierNode(shortName != null ? shortName : uri);
				break;
		}
		node.span(-1, -1, -1);
		return node;
	}

	private static String numberText(double value)
	{
		if (Double.isNaN(value))
			return "NaN";
		if (Double.isInfinite(value))
			return value > 0 ? "Infinity" : "-Infinity";
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long)value);
		return String.valueOf(value);
	}

	private static String quote(String value)
	{
		StringBuilder text = new StringBuilder("\"");
		if (value != null)
		{
			for (int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				switch (c)
				{
					case '"':
						text.append("\\\"");
						break;
					case '\\':
						text.append("\\\\");
						break;
					case '\n':
						text.append("\\n");
						break;
					case '\r':
						text.append("\\r");
						break;
					case '\t':
						text.append("\\t");
						break;
					default:
						text.append(c);
						break;
				}
			}
		}
		return text.append('"').toString();
	}

	/**
	 * Collects what a TypeVisitor reports of a class body, so that the members reach the node
	 * visitor as members of their type; imports go on to the node visitor at once.
	 */
	private class MemberCollector implements IASNodeVisitor
	{
		private final List<BaseDefinitionNode> fMembers = new ArrayList<BaseDefinitionNode>();

		public void member(IDefinition member, IType type, String uri)
		{
		}

		public void interfaceNode(InterfaceNode node, String uri)
		{
		}

		public void classNode(ClassNode node, String uri)
		{
		}

		public void functionNode(FunctionNode node, String uri)
		{
			fMembers.add(node);
		}

		public void variableNode(VariableNode node, String uri)
		{
			fMembers.add(node);
		}

		public void namespaceNode(NamespaceNode node, String uri)
		{
			fMembers.add(node);
		}

		public void importNode(ImportNode node)
		{
			fVisitor.importNode(node);
		}

		public void aboutToVisitDefinition()
		{
		}
	}
}
