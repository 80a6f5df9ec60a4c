/*
 * Models a metadata tag whose one child is a type-name identifier. setTypeName attaches that
 * identifier, makes this tag its parent and records its name under the "single" key. The child
 * list, the name and offset getters, serialization and resolveType all read the same field. That
 * field stays null until a name is set or read back from a stream.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.ITypedTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TypedTagNode extends MetaTagNode implements ITypedTag {
	protected IdentifierNode fType;

	public TypedTagNode(String tagName) {
		super(tagName);
	}

	public TypedTagNode(MetaTagNode mt) {
		super(mt);
	}

	public TypedTagNode(ObjectInputStream anInputStream) throws Exception {
		super(anInputStream);
	}

	/**
	 * @param node
	 *            The type to set.
	 */
	public void setTypeName(IdentifierNode node) {
		fType = node;
		fType.setParent(this);
		// Runs after the field is assigned, so getTypeName returns the new identifier's name
		// rather than the empty fallback.
		addToMap("single", getTypeName());
	}

	/** {@inheritDoc} */
	@Override
	protected void setChildren() {
		addChildInOrder(fType);
	}

	/** {@inheritDoc} */
	@Override
	protected int getInitialChildCount() {
		return 1;
	}

	public String getTypeName() {
		// With no identifier set, this returns an empty string, while the offset getters below
		// return -1.
		return fType != null ? fType.getName() : "";
	}

	/**
	 * Get the stop value for the type name.
	 * @return Returns the typeEnd.
	 */
	public int getTypeNameEnd() {
		return fType != null ? fType.getEnd() : -1;
	}

	/**
	 * Get the start value for the type name.
	 * @return Returns the typeStart.
	 */
	public int getTypeNameStart() {
		return fType != null ? fType.getStart() : -1;
	}

	/** {@inheritDoc} */
	@Override
	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception {
		super.readObjectData(anInputStream);
		// The fields are read in the order writeObjectData writes them: a presence flag, then the
		// name, start and end; if the flag is false, nothing more is read.
		if (anInputStream.readBoolean()) {
			fType = new IdentifierNode(anInputStream.readUTF());
			// Java evaluates arguments left to right, so the first int read becomes the start and
			// the second the end, matching the write order.
			fType.span(anInputStream.readInt(), anInputStream.readInt(), -1);
			fType.setParent(this);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception {
		super.writeObjectData(anOutputStream);
		anOutputStream.writeBoolean(fType != null);
		if (fType != null) {
			anOutputStream.writeUTF(fType.getName());
			anOutputStream.writeInt(fType.getStart());
			anOutputStream.writeInt(fType.getEnd());
		}
	}

	public IType resolveType(ASDefinitionCache cache) {
		assert CMFactoryInternal.hasLockObject();
		if (fType != null) {
			// Without a caller cache, a new cache is made for this one lookup only.
			IDefinition def = fType.getDefinition(cache != null ? cache
					: new ASDefinitionCache());
			// A definition that is not an IType, or no definition at all, gives null.
			if (def instanceof IType)
				return (IType) def;
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TypedTagNode) {
			TypedTagNode ttn = (TypedTagNode) o;

			// Both type identifiers must match before the superclass comparison runs.
			if (!equals(ttn.fType, fType))
				return false;
			return super.equals(o);
		}
		return false;
	}
}
