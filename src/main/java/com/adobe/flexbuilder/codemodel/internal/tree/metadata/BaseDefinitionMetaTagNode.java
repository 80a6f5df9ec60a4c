package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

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
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.LibraryCommentRef;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISWCFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A metadata tag that defines something named, such as an event, an effect or a style
 * (<code>[Event(name="change")]</code> defines the event "change" of the decorated class).
 */
public abstract class BaseDefinitionMetaTagNode extends MetaTagNode implements IDefinition, IDocumentableDefinition
{
	/**
	 * The node of the <code>name</code> attribute's value.
	 */
	protected IdentifierNode fNameNode;

	private ICommentRef fCommentRef;

	private IDefinitionLink fDefinitionLink;

	/**
	 * Constructor.
	 * @param tagName the tag name, e.g. "Event"
	 */
	public BaseDefinitionMetaTagNode(String tagName)
	{
		super(tagName);
	}

	/**
	 * Sets the name node and stores it as the <code>name</code> attribute.
	 * @param name the name node, may be null
	 */
	protected void setName(IdentifierNode name)
	{
		fNameNode = name;
		if (fNameNode != null)
		{
			fNameNode.setParent(this);
			addToMap("name", fNameNode.getName()); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the name node.
	 */
	public ExpressionNode getNameNode()
	{
		return fNameNode;
	}

	/**
	 * Returns the defined name, e.g. "change", or "".
	 */
	public String getName()
	{
		return fNameNode != null ? fNameNode.getName() : ""; //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public int getNameStart()
	{
		return fNameNode != null ? fNameNode.getStart() : -1;
	}

	/** {@inheritDoc} */
	public int getNameEnd()
	{
		return fNameNode != null ? fNameNode.getEnd() : -1;
	}

	/**
	 * Returns the name: events, effects and styles are not package members.
	 */
	public String getShortName()
	{
		return getName();
	}

	/**
	 * Returns the name: events, effects and styles are not package members.
	 */
	public String getQualifiedName()
	{
		return getName();
	}

	/**
	 * A tag has no modifiers.
	 */
	public boolean hasModifier(ASModifier modifier)
	{
		return false;
	}

	/**
	 * Tag definitions are public.
	 */
	public String getNamespace()
	{
		return INamespaceConstants.public_;
	}

	/** {@inheritDoc} */
	public boolean hasNamespace(String namespace)
	{
		return getNamespace().equals(namespace);
	}

	/**
	 * A tag has no namespace definition.
	 */
	public INamespace resolveNamespace()
	{
		return null;
	}

	/** {@inheritDoc} */
	public boolean isImplicit()
	{
		return false;
	}

	/**
	 * Tags are not decorated by tags.
	 */
	public IMetaTags getMetaTags()
	{
		return null;
	}

	/**
	 * Sets the reference to the documentation comment of this tag.
	 */
	public void setICommentRef(ICommentRef commentRef)
	{
		fCommentRef = commentRef;
	}

	/**
	 * Returns the reference to the documentation comment, or null.
	 */
	public ICommentRef getCommentRef()
	{
		return fCommentRef;
	}

	/** {@inheritDoc} */
	public boolean hasExplicitComment()
	{
		return fCommentRef != null;
	}

	/**
	 * Returns the documentation comment of this tag: the one written before it, else the
	 * one in the library's documentation, else null.
	 */
	public IDefinitionComment getComment()
	{
		ICommentRef ref = fCommentRef;
		if (ref != null)
		{
			ref.setParent(this);
			ref.setDecorator(new CopyDecorator());
			return ref;
		}

		IASNode node = getAncestorOfType(SWCFileNode.class);
		if (node instanceof SWCFileNode)
		{
			LibraryCommentRef libCommentRef = new LibraryCommentRef((SWCFileNode)node, this);
			if (libCommentRef.isValidReference())
			{
				libCommentRef.setDecorator(new CopyDecorator());
				return libCommentRef;
			}
		}
		return null;
	}

	/**
	 * Tells if a definition link is cached.
	 */
	public boolean hasCachedDefinitionLink()
	{
		return fDefinitionLink != null;
	}

	/**
	 * For {@link IDefinitionLink}, returns the cached link (created on first use);
	 * otherwise as the base.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter)
	{
		if (IDefinitionLink.class.equals(adapter))
		{
			if (fDefinitionLink == null)
				fDefinitionLink = DefinitionLinkFactory.createLink(this);
			else
				DefinitionLinkFactory.refreshDefinitionLink(fDefinitionLink, this);
			return fDefinitionLink;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Tells if the other tag defines the same thing: same class, tag name, name, decorated
	 * definition and file.
	 */
	public boolean matches(BaseDefinitionMetaTagNode that)
	{
		if (that == null)
			return false;
		if (that == this)
			return true;
		if (that.getClass() != getClass())
			return false;
		if (!that.getTagName().equals(getTagName()))
			return false;
		if (!that.getName().equals(getName()))
			return false;

		IDefinition thisDecorated = getDecoratedDefinition();
		IDefinition thatDecorated = that.getDecoratedDefinition();
		String thisType = thisDecorated != null ? thisDecorated.getQualifiedName() : null;
		String thatType = thatDecorated != null ? thatDecorated.getQualifiedName() : null;
		if (thisType == null ? thatType != null : !thisType.equals(thatType))
			return false;

		IASNode thisFileNode = getAncestorOfType(IFileNode.class);
		IASNode thatFileNode = that.getAncestorOfType(IFileNode.class);
		if (thisFileNode instanceof ISWCFileNode && thatFileNode instanceof ISWCFileNode)
			return ((ISWCFileNode)thisFileNode).getPath().equals(((ISWCFileNode)thatFileNode).getPath());
		if (thisFileNode instanceof ISWCFileNode || thatFileNode instanceof ISWCFileNode)
			return true;

		return that.getContainingFilePath().equals(getContainingFilePath());
	}

	/**
	 * @exclude
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);

		anOutputStream.writeBoolean(fNameNode != null);
		if (fNameNode != null)
		{
			anOutputStream.writeUTF(fNameNode.getName());
			anOutputStream.writeInt(fNameNode.getStart());
			anOutputStream.writeInt(fNameNode.getEnd());
		}

		CommentRefSerializer.serialize(fCommentRef, anOutputStream);
	}

	/**
	 * @exclude
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);

		if (anInputStream.readBoolean())
		{
			fNameNode = new IdentifierNode(anInputStream.readUTF());
			fNameNode.span(anInputStream.readInt(), anInputStream.readInt(), -1);
			fNameNode.setParent(this);
		}

		fCommentRef = CommentRefSerializer.deserialize(anInputStream);
	}
}
