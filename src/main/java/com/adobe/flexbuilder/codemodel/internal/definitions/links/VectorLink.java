package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.VectorNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implementation of IDefinitionLink for VectorNodes. The link to the element type of the vector is serialized through the shared Serializer.
 */
public class VectorLink implements IDefinitionLink {
	private IDefinitionLink fCollectionLink;

	/**
	 * Creates a link to the collection (element) type of the given vector node.
	 */
	VectorLink(final VectorNode node) {
		final IDefinition collectionType = node.resolveCollectionType(null);

		fCollectionLink = DefinitionLinkFactory.createLink(collectionType);
	}

	public VectorLink(final ObjectInputStream stream) throws Exception {
		this.readObjectData(stream);
	}

	/**
	 * Use the contained TypeLink to create a node of type VectorNode.
	 * <p>
	 * 
	 * @see IDefinitionLink#resolveLink()
	 */
	public IDefinition resolveLink() {
		return new VectorNode((IType)fCollectionLink.resolveLink());
	}

	public void readObjectData(final ObjectInputStream anInputStream) throws Exception {
		fCollectionLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
	}

	public void writeObjectData(final ObjectOutputStream anOutputStream) throws Exception {
		Serializer.getSerializer().serializeObject(fCollectionLink, anOutputStream);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = (prime * result) + ((fCollectionLink == null) ? 0 : fCollectionLink.hashCode());
	    return result;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
    public boolean equals(final Object obj) {
	    if (this == obj) {
			return true;
		}
	    if (obj == null) {
			return false;
		}
	    if (!(obj instanceof VectorLink)) {
			return false;
		}
	    final VectorLink other = (VectorLink)obj;
	    if (fCollectionLink == null) {
			if (other.fCollectionLink != null) {
				return false;
			}
		} else if (!fCollectionLink.equals(other.fCollectionLink)) {
			return false;
		}
	    return true;
    }
}
