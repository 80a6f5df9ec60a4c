/*
 * Presents a code model tree as a read-only W3C DOM Document, so that generic DOM code such as
 * tag-name searches and tree walks can read it. The document holds at most one child, the adapter
 * built over the root node, and every child, first-child, last-child and has-children query
 * answers from that single field. Creation, import, adoption, renaming and child-changing methods
 * throw NOT_SUPPORTED_ERR through one shared helper. Setters such as setStrictErrorChecking,
 * setDocumentURI, setNodeValue and setPrefix do nothing instead of throwing. getElementsByTagName
 * walks depth-first from the document element and returns the matches as a fixed list.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * A read-only DOM document whose single element adapts a code model node and, through it,
 * the node's children and attributes.
 */
public class GenericDOMAdapterDocument extends GenericDOMAdapterNode implements Document
{
	/**
	 * A node list over a fixed list of nodes.
	 */
	private static class FixedNodeList implements NodeList
	{
		/**
		 * The list passed in is kept as is, not copied; each query that builds one creates a new
		 * ArrayList, so no two lists share storage.
		 */
		private final ArrayList<Node> fNodes;

		FixedNodeList(ArrayList<Node> nodes)
		{
			fNodes = nodes;
		}

		public int getLength()
		{
			return fNodes.size();
		}

		public Node item(int index)
		{
			// An out-of-range index gives null instead of throwing, as NodeList.item does; for
			// example, item(0) on an empty list is null.
			return index >= 0 && index < fNodes.size() ? fNodes.get(index) : null;
		}
	}

	/**
	 * The element adapting the root node, or null before a root is set.
	 */
	private GenericDOMAdapter fDocumentElement;

	/**
	 * Creates a document without a root; subclasses set it with {@link #SetBaseNode(IAdaptableNode)}.
	 */
	public GenericDOMAdapterDocument()
	{
	}

	/**
	 * @param root the node the document element adapts
	 */
	public GenericDOMAdapterDocument(IAdaptableNode root)
	{
		// A null root leaves the document without children.
		SetBaseNode(root);
	}

	/**
	 * Sets the node the document element adapts.
	 */
	protected void SetBaseNode(IAdaptableNode root)
	{
		// Each call replaces the element with a fresh adapter. Passing null empties the document,
		// so getChildNodes then has length 0 and hasChildNodes is false.
		fDocumentElement = root != null ? new GenericDOMAdapter(this, 0, root) : null;
	}

	private static DOMException notSupported()
	{
		// Every unsupported operation shares this helper, so callers always get the same
		// NOT_SUPPORTED_ERR code and message.
		return new DOMException(DOMException.NOT_SUPPORTED_ERR, "The document is read-only"); //$NON-NLS-1$
	}

	// ------------------------------------------------------------------------
	// Document

	public DocumentType getDoctype()
	{
		return null;
	}

	public DOMImplementation getImplementation()
	{
		return null;
	}

	public Element getDocumentElement()
	{
		// This is null until a root has been set.
		return fDocumentElement;
	}

	public Element createElement(String tagName) throws DOMException
	{
		throw notSupported();
	}

	public DocumentFragment createDocumentFragment()
	{
		throw notSupported();
	}

	public Text createTextNode(String data)
	{
		throw notSupported();
	}

	public Comment createComment(String data)
	{
		throw notSupported();
	}

	public CDATASection createCDATASection(String data) throws DOMException
	{
		throw notSupported();
	}

	public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException
	{
		throw notSupported();
	}

	public Attr createAttribute(String name) throws DOMException
	{
		throw notSupported();
	}

	public EntityReference createEntityReference(String name) throws DOMException
	{
		throw notSupported();
	}

	/**
	 * @return the elements of the given name ("*" for all) in document order
	 */
	public NodeList getElementsByTagName(String tagname)
	{
		ArrayList<Node> found = new ArrayList<Node>();
		// With no document element the search starts at null, and collectElements returns at once,
		// so the result is empty.
		collectElements(fDocumentElement, tagname, found);
		return new FixedNodeList(found);
	}

	private static void collectElements(Node node, String tagname, ArrayList<Node> found)
	{
		// This check also stops the walk at null items returned by a child list.
		if (node == null)
			return;
		// The match is exact and case-sensitive on getNodeName, and "*" takes every node visited.
		// A node is added before its children are visited, so a parent always comes before its
		// descendants in the result.
		if ("*".equals(tagname) || tagname.equals(node.getNodeName())) //$NON-NLS-1$
			found.add(node);
		NodeList children = node.getChildNodes();
		// A node whose child list is null counts as having no children.
		for (int i = 0; children != null && i < children.getLength(); i++)
			collectElements(children.item(i), tagname, found);
	}

	public Node importNode(Node importedNode, boolean deep) throws DOMException
	{
		throw notSupported();
	}

	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException
	{
		throw notSupported();
	}

	public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException
	{
		throw notSupported();
	}

	/**
	 * @return the elements of the given local name; the adapters have no namespaces
	 */
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
	{
		// The namespace argument is ignored, so the match is on the local name only.
		return getElementsByTagName(localName);
	}

	public Element getElementById(String elementId)
	{
		return null;
	}

	public String getInputEncoding()
	{
		return null;
	}

	public String getXmlEncoding()
	{
		return null;
	}

	public boolean getXmlStandalone()
	{
		return false;
	}

	public void setXmlStandalone(boolean xmlStandalone) throws DOMException
	{
		throw notSupported();
	}

	public String getXmlVersion()
	{
		return "1.0"; //$NON-NLS-1$
	}

	public void setXmlVersion(String xmlVersion) throws DOMException
	{
		throw notSupported();
	}

	public boolean getStrictErrorChecking()
	{
		return false;
	}

	public void setStrictErrorChecking(boolean strictErrorChecking)
	{
	}

	public String getDocumentURI()
	{
		return null;
	}

	public void setDocumentURI(String documentURI)
	{
	}

	public Node adoptNode(Node source) throws DOMException
	{
		throw notSupported();
	}

	public DOMConfiguration getDomConfig()
	{
		return null;
	}

	public void normalizeDocument()
	{
	}

	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException
	{
		throw notSupported();
	}

	// ------------------------------------------------------------------------
	// Node

	public String getNodeName()
	{
		// This is the fixed DOM node name for a document.
		return "#document"; //$NON-NLS-1$
	}

	public String getNodeValue() throws DOMException
	{
		return null;
	}

	public void setNodeValue(String nodeValue) throws DOMException
	{
	}

	public short getNodeType()
	{
		return DOCUMENT_NODE;
	}

	public Node getParentNode()
	{
		return null;
	}

	public NodeList getChildNodes()
	{
		// The capacity is one because the document element is the only possible child.
		ArrayList<Node> children = new ArrayList<Node>(1);
		if (fDocumentElement != null)
			children.add(fDocumentElement);
		return new FixedNodeList(children);
	}

	public Node getFirstChild()
	{
		// The single child is both the first and the last child, so this method and getLastChild
		// both return null on an empty document.
		return fDocumentElement;
	}

	public Node getLastChild()
	{
		return fDocumentElement;
	}

	public Node getPreviousSibling()
	{
		return null;
	}

	public Node getNextSibling()
	{
		return null;
	}

	public NamedNodeMap getAttributes()
	{
		return null;
	}

	public Document getOwnerDocument()
	{
		// A document has no owner document of its own under DOM, so this is null.
		return null;
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException
	{
		throw notSupported();
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException
	{
		throw notSupported();
	}

	public Node removeChild(Node oldChild) throws DOMException
	{
		throw notSupported();
	}

	public Node appendChild(Node newChild) throws DOMException
	{
		throw notSupported();
	}

	public boolean hasChildNodes()
	{
		// This is true exactly when getChildNodes would have length 1.
		return fDocumentElement != null;
	}

	public Node cloneNode(boolean deep)
	{
		return null;
	}

	public void normalize()
	{
	}

	public boolean isSupported(String feature, String version)
	{
		return false;
	}

	public String getNamespaceURI()
	{
		return null;
	}

	public String getPrefix()
	{
		return null;
	}

	public void setPrefix(String prefix) throws DOMException
	{
	}

	public String getLocalName()
	{
		return null;
	}

	public boolean hasAttributes()
	{
		return false;
	}
}
