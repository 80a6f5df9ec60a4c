/*
 * Models a named ActionScript definition node: it holds the identifier node and an IDecorationPart
 * that stores namespace, modifiers, metadata and the doc-comment reference. Parser-facing setters
 * attach decoration nodes and point them back at this definition, and getters read them from the
 * same part. matches compares two definitions by class, namespace, name, package and containing
 * file or SWC. getComment chooses between an explicit, library or dynamic comment reference.
 * writeObjectData and readObjectData save and restore the name and decorations in one fixed order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.asdoc.CommentRefSerializer;
import com.adobe.flexbuilder.codemodel.internal.asdoc.CopyDecorator;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentDecorator;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.LibraryCommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.parsing.SemanticError;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.DecorationPart;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IDecorationPart;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISWCFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/* 

 This is the base class for all definition ( class, interface, namespace, function and variable ) nodes. 
 
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
abstract public class BaseDefinitionNode extends TreeNode
		implements IDocumentableDefinition, IDefinition {
	// Identifier node holding the definition's name; it may be null, so the name getters fall back
	// to an empty string or -1.
	protected IdentifierNode fNameNode;

	// Holds every decoration of this definition; most methods use it without a null check, so init
	// or readObjectData must have set it first.
	protected IDecorationPart fDecorationPart;
	
	/**
	 * Sets the name node and creates a fresh decoration part.
	 */
	protected  void init(IdentifierNode idNode){
		fNameNode=idNode;
		// Any decorations held before are dropped, because a new part replaces the old one.
		fDecorationPart =createDecorationPart();
	}
	
	// Hook that lets subclasses supply their own decoration storage; init and readObjectData both
	// call it.
	protected  IDecorationPart createDecorationPart(){
	    return new DecorationPart();
	}

	@Override
	protected void normalize() {
		super.normalize();

		// Compacts the decoration part after the base class has normalized the subtree.
		fDecorationPart.compact();
	}

	// Checks in order: null, exact runtime class, identity, namespace, name, package, then file
	// location; the first mismatch returns false.
	public boolean matches(BaseDefinitionNode thatDefinition) {
		if (thatDefinition == null) {
			return false;
		}

		// Subclasses never match each other, even with equal names, because runtime classes must
		// be identical.
		if (thatDefinition.getClass() != getClass()) {
			return false;
		}

		if (thatDefinition == this) {
			return true;
		}

		String thisNS = getNamespace();
		if (thisNS == null) {
			if (thatDefinition.getNamespace() != null) {
				return false;
			}
		} else {
			if (thisNS.compareTo(thatDefinition.getNamespace()) != 0) {
				return false;
			}
		}

		if (thatDefinition.getName().compareTo(getName()) != 0) {
			return false;
		}

		String thatPackage = thatDefinition.getPackageName();
		String thisPackage = getPackageName();
		if (thatPackage == null) {
			if (thisPackage != null) {
				return false;
			}
		} else {
			// A package set on only one side counts as a mismatch, as does two different package
			// strings.
			if (thisPackage == null || thatPackage.compareTo(thisPackage) != 0) {
				return false;
			}
		}

		// Location check: two SWC files must have equal paths, and two non-SWC files must have
		// equal containing file paths.
		IASNode thatFileNode = thatDefinition
				.getAncestorOfType(IFileNode.class);
		IASNode thisFileNode = getAncestorOfType(IFileNode.class);
		if ((thatFileNode instanceof ISWCFileNode)
				&& (thisFileNode instanceof ISWCFileNode)) {
			if (((ISWCFileNode) thatFileNode).getPath().compareTo(
					((ISWCFileNode) thisFileNode).getPath()) != 0) {
				return false;
			}
		} else {
			// When only one side lives in a SWC, location can't be compared, so the definitions
			// count as matching.
			if ((thatFileNode instanceof ISWCFileNode)
					|| (thisFileNode instanceof ISWCFileNode)) {
				//unable to determine matching 
				return true;
			}

			if (thatDefinition.getContainingFilePath().compareTo(
					getContainingFilePath()) != 0) {
				return false;
			}					
		}

		return true;
	}

	public void setMetaTags(MetaTagsNode tagsNode) {
		// A null tags node is ignored, so any metadata already stored stays.
		if (tagsNode != null) {
			tagsNode.setDecorationTarget(this);
			fDecorationPart.setMetadata(tagsNode);
		}
	}

	public void addModifier(ModifierNode modifier) {
		modifier.setDecorationTarget(this);
		
		// The modifier set is created on the first modifier added, so later calls add to the same
		// set.
		ModifiersSet mods = fDecorationPart.getModifiers();
		if (mods == null) {
			mods = new ModifiersSet();
			fDecorationPart.setModifiers(mods);
		}
		
		mods.addModifier(modifier.getModifier());
	}

	// For a name "Foo", a path ending in "Foo.as" passes and one ending in "Bar.as" adds
	// NAME_MISMATCH. Only the suffix is tested, so "MyFoo.as" also passes.
	protected void analyzeTopLevelDefinition(Collection<ISyntaxError> errors) {
		String fileName = getContainingFilePath();
		if (!fileName.endsWith(getName() + ".as")) {
			errors.add(new SemanticError(getNameNode(),
					ISemanticError.SemanticErrorKind.NAME_MISMATCH, fileName));
		}
	}
	
	public void setModifiers(ModifiersSet mods) {
		fDecorationPart.setModifiers(mods);
	}
	
	// With no name node, the name is "" and the start and end offsets are -1.
	public String getName() {
		return fNameNode != null ? fNameNode.getName() : "";
	}

	public int getNameStart() {
		return fNameNode != null ? fNameNode.getStart() : -1;
	}

	public int getNameEnd() {
		return fNameNode != null ? fNameNode.getEnd() : -1;
	}

	public ExpressionNode getNameNode() {
		return fNameNode;
	}

	public boolean hasModifier(ASModifier modifier) {
		ModifiersSet mods = fDecorationPart.getModifiers();
		return mods != null ? mods.hasModifier(modifier) : false;
	}

	public void setNamespace(INamespaceDecorationNode nsDecoNode) {
		if (nsDecoNode != null) {
			((IDecorationNode) nsDecoNode).setDecorationTarget(this);
			fDecorationPart.setNamespace(nsDecoNode);
		}
	}

	// With no namespace decoration, the result is the internal namespace constant instead of null.
	public String getNamespace() {
		INamespaceDecorationNode nsDecoNode = fDecorationPart.getNamespace();
		return nsDecoNode != null ? nsDecoNode.getName()
				: INamespaceConstants.internal_;
	}

	public INamespaceDecorationNode getNamespaceNode() {
		return fDecorationPart.getNamespace();
	}

	public INamespace resolveNamespace() {
		INamespaceDecorationNode nsNode = getNamespaceNode();
		if (nsNode != null) {
			return (INamespace) nsNode.getDefinition();
		}

		return null;
	}

	// If neither string contains a '.', the two are compared as plain text. Otherwise the
	// namespace is resolved and its short name is compared when nsStr has no '.', or its qualified
	// name when it does. An unresolved namespace falls back to plain text comparison.
	public boolean hasNamespace(String nsStr) {
		String myNS = getNamespace();
		if (myNS != null) {
			if ((myNS.indexOf('.') == -1) && (nsStr.indexOf('.') == -1)) {
				return myNS.compareTo(nsStr) == 0 ? true : false;
			} else {
				INamespace myNSObj = resolveNamespace();
				if (myNSObj != null) {
					if (nsStr.indexOf('.') == -1) {
						return myNSObj.getShortName().compareTo(nsStr) == 0 ? true
								: false;
					} else {
						return myNSObj.getQualifiedName().compareTo(nsStr) == 0 ? true
								: false;
					}
				} else {
					return myNS.compareTo(nsStr) == 0 ? true : false;
				}
			}
		}

		return false;
	}

	public IMetaTags getMetaTags() {
		// Callers must hold the code model lock; with assertions on, a call without it fails here.
		assert (CMFactoryInternal.hasLockObject());
		return fDecorationPart.getMetadata();
	}

	public ModifiersSet getModifiers() {
		return fDecorationPart.getModifiers();
	}

	// Returns the earliest non-negative start among the definition, its modifiers and its
	// namespace node. For example, a definition at 20 with modifiers at 10 and a namespace at 5
	// gives 5. Negative starts are skipped.
	@Override
	public int getSpanningStart() {
		int start = getStart();
		ModifiersSet mods = fDecorationPart.getModifiers();
		INamespaceDecorationNode nsNode = fDecorationPart.getNamespace();

		// Modifiers may start *after* the start of the definition.
		// Namespace nodes are handled the same way.
		//
		if (mods != null && mods.getStart() < start && mods.getStart()>= 0) {
			start = mods.getStart();
		}
		

		if (nsNode != null && nsNode.getStart() < start && nsNode.getStart()>= 0) {
			 start = nsNode.getStart();
		}

		return start;
	}

	public void setICommentRef(ICommentRef commentRef) {
		fDecorationPart.addICommentRef(commentRef);
	}

	public boolean hasExplicitComment() {
		if (fDecorationPart.getICommentRef() != null) {
			return true;
		}

		return false;
	}

	public ICommentRef getCommentRef() {
		return fDecorationPart.getICommentRef();
	}

	// An explicit comment on this node always wins; otherwise the other node's reference is copied
	// in and the part compacted.
	public void mergeCommentRefs(BaseDefinitionNode compareDefNode) {
		if (hasExplicitComment()) {
			return;
		}

		if (compareDefNode == null) {
			return;
		}

		setICommentRef(compareDefNode.getCommentRef());

		fDecorationPart.compact();
	}

	protected ICommentRef getDynamicCommentRef() {
		return null;
	}

	protected ICommentDecorator getCommentDecorator() {
		return new CopyDecorator();
	}

	// Resolution order: an explicit reference, re-parented to this node; else a library reference
	// from an enclosing SWC file, if valid; else the subclass's dynamic reference. Each result
	// gets a fresh decorator from getCommentDecorator.
	public IDefinitionComment getComment() {
		ICommentRef ref = fDecorationPart.getICommentRef();
		if (ref != null) {
			ref.setParent(this);
		} else {
			// A library reference that is not valid is discarded, and the method falls through to
			// the dynamic reference.
			IASNode node = getAncestorOfType(SWCFileNode.class);
			if (node instanceof SWCFileNode) {
				LibraryCommentRef libCommentRef = new LibraryCommentRef(
						(SWCFileNode) node, this);

				if (libCommentRef.isValidReference()) {
					libCommentRef.setDecorator(getCommentDecorator());

					return libCommentRef;
				}
			}
		}

		if (ref == null) {
			ref = getDynamicCommentRef();
			if (ref != null) {
				ref.setDecorator(getCommentDecorator());
			}
		} else {
			ref.setDecorator(getCommentDecorator());
		}

		return ref;
	}

	// Writes namespace, name, metadata as a presence flag plus data, modifiers the same way, then
	// the comment reference. readObjectData must read them in exactly this order.
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception {
		INamespaceDecorationNode nsDecorNode = fDecorationPart.getNamespace();
		Serializer.getSerializer().serializeObject(nsDecorNode, anOutputStream);
		Serializer.getSerializer().serializeObject(fNameNode, anOutputStream);

		MetaTagsNode metaTagsNode = fDecorationPart.getMetadata();
		anOutputStream.writeBoolean(metaTagsNode != null ? true : false);
		if (metaTagsNode != null) {
			metaTagsNode.writeObjectData(anOutputStream);
		}

		ModifiersSet mods = fDecorationPart.getModifiers();
		anOutputStream.writeBoolean(mods != null ? true : false);
		if (mods != null) {
			mods.writeObjectData(anOutputStream);
		}

		CommentRefSerializer.serialize(fDecorationPart.getICommentRef(), anOutputStream);
	}

	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception {
		// A new decoration part is made here, so a node rebuilt from a stream needs no earlier
		// init call.
		fDecorationPart = createDecorationPart();

		INamespaceDecorationNode nsDecorNode = (INamespaceDecorationNode) Serializer
				.getSerializer().deserializeObject(anInputStream);
		if (nsDecorNode != null) {
			fDecorationPart.setNamespace(nsDecorNode);
			nsDecorNode.setDecorationTarget(this);
		}

		fNameNode = (IdentifierNode) Serializer.getSerializer()
				.deserializeObject(anInputStream);

		boolean hasMetaTags = anInputStream.readBoolean();
		if (hasMetaTags) {
			MetaTagsNode metaTagsNode = new MetaTagsNode(anInputStream);
			// The metadata node is parented to this node, and the namespace node above is linked
			// back as its decoration target.
			metaTagsNode.setParent(this);
			fDecorationPart.setMetadata(metaTagsNode);
		}

		boolean hasModifiers = anInputStream.readBoolean();
		if (hasModifiers) {
			ModifiersSet mods = new ModifiersSet(anInputStream);
			fDecorationPart.setModifiers(mods);
		}

		ICommentRef commentRef = CommentRefSerializer.deserialize(anInputStream);
		if (commentRef != null) {
			fDecorationPart.addICommentRef(commentRef);
		}
	}

	@Override
	protected String getLabelForChild(IASNode child) {
		if (child == fNameNode)
			return "Name";
		else
			return super.getLabelForChild(child);
	}

	// Subclasses return true when they keep a cached link rather than a transient one.
	public boolean hasCachedDefinitionLink() {
		// Default to using a transient link.
		return false;
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public Object getAdapter(@SuppressWarnings("hiding") Class adapter) {
		// An IDefinitionLink request goes to DefinitionLinkFactory on every call; all other
		// adapter types are handled by the superclass.
		if (IDefinitionLink.class.equals(adapter)) {
			return DefinitionLinkFactory.createLink(this);
		} else {
			return super.getAdapter(adapter);
		}
	}
}
