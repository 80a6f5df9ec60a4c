package com.adobe.flexbuilder.codemodel.internal.testing;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base of the read-only DOM adapters over code model nodes: the DOM Level 3 members that every
 * adapter node answers the same way. The adapters carry no namespaces and no text nodes.
 */
public abstract class GenericDOMAdapterNode implements Node
{
	/**
	 * User data attached to the node, created on first use.
	 */
	private HashMap<String, Object> fUserData;

	/**
	 * Creates the node.
	 */
	public GenericDOMAdapterNode()
	{
	}

	/**
	 * @return the position of the other node relative to this one, as DOCUMENT_POSITION_* bits
	 */
	public short compareDocumentPosition(Node other)
	{
		if (other == this)
			return 0;
		ArrayList<Node> mine = ancestorsOf(this);
		ArrayList<Node> theirs = ancestorsOf(other);
		if (mine.get(mine.size() - 1) != theirs.get(theirs.size() - 1))
		{
			// No common root.
			return (short)(DOCUMENT_POSITION_DISCONNECTED | DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC
					| (System.identityHashCode(this) < System.identityHashCode(other) ? DOCUMENT_POSITION_FOLLOWING : DOCUMENT_POSITION_PRECEDING));
		}
		if (mine.contains(other))
			return (short)(DOCUMENT_POSITION_CONTAINS | DOCUMENT_POSITION_PRECEDING);
		if (theirs.contains(this))
			return (short)(DOCUMENT_POSITION_CONTAINED_BY | DOCUMENT_POSITION_FOLLOWING);
		// Walk down from the common root to the first place where the chains part.
		int i = mine.size() - 1;
		int j = theirs.size() - 1;
		while (i > 0 && j > 0 && mine.get(i - 1) == theirs.get(j - 1))
		{
			i--;
			j--;
		}
		Node parent = mine.get(i);
		Node myBranch = mine.get(i - 1);
		Node theirBranch = theirs.get(j - 1);
		// Attributes come before the children of their element.
		if (myBranch instanceof Attr && !(theirBranch instanceof Attr))
			return DOCUMENT_POSITION_FOLLOWING;
		if (theirBranch instanceof Attr && !(myBranch instanceof Attr))
			return DOCUMENT_POSITION_PRECEDING;
		int myIndex = indexIn(parent, myBranch);
		int theirIndex = indexIn(parent, theirBranch);
		return myIndex < theirIndex ? DOCUMENT_POSITION_FOLLOWING : DOCUMENT_POSITION_PRECEDING;
	}

	/**
	 * @return the node followed by its ancestors up to the root
	 */
	private static ArrayList<Node> ancestorsOf(Node node)
	{
		ArrayList<Node> result = new ArrayList<Node>();
		while (node != null)
		{
			result.add(node);
			node = node instanceof Attr ? ((Attr)node).getOwnerElement() : node.getParentNode();
		}
		return result;
	}

	/**
	 * @return the index of the child among the parent's children or attributes, -1 when absent
	 */
	private static int indexIn(Node parent, Node child)
	{
		if (child instanceof Attr)
		{
			NamedNodeMap attributes = parent.getAttributes();
			for (int i = 0; attributes != null && i < attributes.getLength(); i++)
			{
				if (attributes.item(i) == child)
					return i;
			}
			return -1;
		}
		NodeList children = parent.getChildNodes();
		for (int i = 0; children != null && i < children.getLength(); i++)
		{
			if (children.item(i) == child)
				return i;
		}
		return -1;
	}

	/**
	 * @return null; the adapters have no base URI
	 */
	public String getBaseURI()
	{
		return null;
	}

	/**
	 * @return null; no feature is supported
	 */
	public Object getFeature(String feature, String version)
	{
		return null;
	}

	/**
	 * @return the value of an attribute, null for a document, else the text of the children
	 */
	public String getTextContent()
	{
		switch (getNodeType())
		{
			case DOCUMENT_NODE:
				return null;
			case ATTRIBUTE_NODE:
				return getNodeValue();
			default:
				StringBuilder text = new StringBuilder();
				NodeList children = getChildNodes();
				for (int i = 0; children != null && i < children.getLength(); i++)
				{
					String childText = children.item(i).getTextContent();
					if (childText != null)
						text.append(childText);
				}
				return text.toString();
		}
	}

	/**
	 * Does nothing; the adapters are read-only.
	 */
	public void setTextContent(String textContent)
	{
	}

	/**
	 * @return true when the other node is this node
	 */
	public boolean isSameNode(Node other)
	{
		return this == other;
	}

	/**
	 * @return true when the other node has the same type, name, value, attributes and children
	 */
	public boolean isEqualNode(Node other)
	{
		if (other == this)
			return true;
		if (other == null || other.getNodeType() != getNodeType())
			return false;
		if (!equal(getNodeName(), other.getNodeName()) || !equal(getNodeValue(), other.getNodeValue())
				|| !equal(getNamespaceURI(), other.getNamespaceURI()) || !equal(getLocalName(), other.getLocalName())
				|| !equal(getPrefix(), other.getPrefix()))
			return false;
		NamedNodeMap attributes = getAttributes();
		NamedNodeMap otherAttributes = other.getAttributes();
		int count = attributes != null ? attributes.getLength() : 0;
		int otherCount = otherAttributes != null ? otherAttributes.getLength() : 0;
		if (count != otherCount)
			return false;
		for (int i = 0; i < count; i++)
		{
			Node attribute = attributes.item(i);
			Node otherAttribute = otherAttributes.getNamedItem(attribute.getNodeName());
			if (otherAttribute == null || !equal(attribute.getNodeValue(), otherAttribute.getNodeValue()))
				return false;
		}
		NodeList children = getChildNodes();
		NodeList otherChildren = other.getChildNodes();
		count = children != null ? children.getLength() : 0;
		otherCount = otherChildren != null ? otherChildren.getLength() : 0;
		if (count != otherCount)
			return false;
		for (int i = 0; i < count; i++)
		{
			if (!children.item(i).isEqualNode(otherChildren.item(i)))
				return false;
		}
		return true;
	}

	private static boolean equal(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @return null; the adapters declare no namespaces
	 */
	public String lookupPrefix(String namespaceURI)
	{
		return null;
	}

	/**
	 * @return true only for the null namespace; the adapters declare no namespaces
	 */
	public boolean isDefaultNamespace(String namespaceURI)
	{
		return namespaceURI == null;
	}

	/**
	 * @return null; the adapters declare no namespaces
	 */
	public String lookupNamespaceURI(String prefix)
	{
		return null;
	}

	/**
	 * @return the user data stored under the key, or null
	 */
	public Object getUserData(String key)
	{
		return fUserData != null ? fUserData.get(key) : null;
	}

	/**
	 * Stores user data under the key (the handler is not called: nodes are never cloned).
	 * @return the data stored before, or null
	 */
	public Object setUserData(String key, Object data, UserDataHandler handler)
	{
		if (fUserData == null)
			fUserData = new HashMap<String, Object>();
		return data == null ? fUserData.remove(key) : fUserData.put(key, data);
	}

	/**
	 * @return the node value; an attribute's string is its value
	 */
	public String toString()
	{
		return getNodeValue();
	}
}
