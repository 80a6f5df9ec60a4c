/*
 * Presents a tree of IAdaptableNode objects as a read-only org.w3c.dom Element tree. The
 * constructor walks the base node once: each named attribute becomes a SimpleAttributeNode in a
 * SimpleAttributeMap, and each child becomes a nested GenericDOMAdapter that holds its parent and
 * its position. The whole subtree is built this way before the root constructor returns.
 * Navigation answers from that stored structure, and siblings are found by asking the parent for
 * the neighbouring index. Attribute values and children are captured at construction, while names
 * are read from the base node on each call.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

public class GenericDOMAdapter extends GenericDOMAdapterNode implements Element 
{
    /**
     * NodeList backed by an ArrayList; item casts each entry, so only Node objects may be added,
     * and an index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
     */
    class SimpleNodeList
        extends ArrayList
        implements NodeList
    {
        private static final long serialVersionUID = -4320118837291406071L;
        
        public int getLength() 
        {
            return size();
        }

        public Node item(int index)
        {
            return (Node) get(index);
        }                
    }
    
    /**
     * A map of all of the attributes contained on this element.  The key for the map is always
     * a string.
     */
    class SimpleAttributeMap
        implements NamedNodeMap
    {

        /**
         * Insertion-ordered attribute nodes used by item(index); put always updates this list and
         * fMap together.
         */
        private ArrayList fList;
        /**
         * Name-to-node lookup used by get, containsKey and getNamedItem.
         */
        private HashMap fMap;
        
        SimpleAttributeMap()
        {
            fList = new ArrayList();
            fMap = new HashMap();
        }
        
        /**
         * A duplicate name appends a second list entry while the map keeps only the newest node,
         * so two puts of "id" give size 2 but a single lookup result.
         */
        public void put(String name, Node value)
        {
            fList.add(value);
            fMap.put(name, value);
        }
        
        /**
         * Returns null when the name was never put.
         */
        public Object get(String name)            
        {
            return fMap.get(name);
        }
        
        /**
         * Counts list entries, so duplicates are counted.
         */
        public int size()
        {
            return fList.size();
        }
        
        public boolean containsKey(String name)
        {
            return fMap.containsKey(name);
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#getLength()
         */
        public int getLength()
        {
            return size();
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#getNamedItem(java.lang.String)
         */
        public Node getNamedItem(String name)
        {
            return (Node) get(name);
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#getNamedItemNS(java.lang.String, java.lang.String)
         */
        public Node getNamedItemNS(String namespaceURI, String localName)
        {
            // TODO: Does this need to be smarter?
            return (Node) get(localName);
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#item(int)
         */
        public Node item(int index)
        {
            // No bounds check here, so an out-of-range index throws from ArrayList.get.
            Node obj = (Node) fList.get(index);            
            return obj;
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#removeNamedItem(java.lang.String)
         */
        public Node removeNamedItem(String name) throws DOMException
        {            
            return null;
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#removeNamedItemNS(java.lang.String, java.lang.String)
         */
        public Node removeNamedItemNS(String namespaceURI, String localName)
            throws DOMException
        {
            return null;
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#setNamedItem(org.w3c.dom.Node)
         */
        public Node setNamedItem(Node node) throws DOMException
        {
            return null;
        }

        /* (non-Javadoc)
         * @see org.w3c.dom.NamedNodeMap#setNamedItemNS(org.w3c.dom.Node)
         */
        public Node setNamedItemNS(Node node) throws DOMException
        {
            return null;
        }

    }
    
    /**
     * Attribute node with a fixed name and value; its parent is the element that created it, and
     * that element serves as the owner element.
     */
    class SimpleAttributeNode
        extends GenericDOMAdapterNode
        implements Attr
    {
        private Node fParent;
        private String fAttributeName;
        private String fAttributeValue;        
        
        SimpleAttributeNode(Node parent, String name, String value)
        {
            super();
            this.fParent = parent;
            this.fAttributeName = name;
            this.fAttributeValue = value;
        }
               
        public Node appendChild(Node newChild) throws DOMException
        {
            return null;
        }

        public Node cloneNode(boolean deep)
        {
            return null;
        }

        public NamedNodeMap getAttributes()
        {
            return null;
        }

        public NodeList getChildNodes()
        {
            return null;
        }

        public Node getFirstChild()
        {
            return null;
        }

        public Node getLastChild()
        {
            return null;
        }

        public String getLocalName()
        {
            return fAttributeName;
        }

        public String getNamespaceURI()
        {
            return null;
        }

        public Node getNextSibling()
        {
            return null;
        }

        public String getNodeName()
        {
            return fAttributeName;
        }

        public short getNodeType()
        {
            return Node.ATTRIBUTE_NODE;
        }

        public String getNodeValue() throws DOMException
        {
            return fAttributeValue;
        }

        public Document getOwnerDocument()
        {
            return null;
        }

        public Node getParentNode()
        {
            return fParent;
        }

        public String getPrefix()
        {
            return null;
        }

        public Node getPreviousSibling()
        {
            return null;
        }

        public boolean hasAttributes()
        {
            return false;
        }

        public boolean hasChildNodes()
        {
            return false;
        }

        public Node insertBefore(Node newChild, Node refChild)
            throws DOMException
        {
            return null;
        }

        public boolean isSupported(String feature, String version)
        {
            return false;
        }

        public void normalize()
        {
        }

        public Node removeChild(Node oldChild) throws DOMException
        {
            return null;
        }

        public Node replaceChild(Node newChild, Node oldChild)
            throws DOMException
        {
            return null;
        }

        public void setNodeValue(String nodeValue) throws DOMException
        {
        }

        public void setPrefix(String prefix) throws DOMException
        {
        }

        public String getName()
        {
            return fAttributeName;
        }

        public Element getOwnerElement()
        {
            // The cast succeeds for nodes made by the GenericDOMAdapter constructor, which passes
            // itself as the parent.
            return (Element) fParent;
        }

        public boolean getSpecified()
        {
            return true;
        }

        public String getValue()
        {
            // Unlike getNodeValue, which returns the raw field, a null value becomes "", so an
            // attribute whose base value was null reads as an empty string here.
            return fAttributeValue != null ? fAttributeValue : "";
        }

        public void setValue(String value) throws DOMException
        {
        }

        public boolean isId()
        {
            return false;
        }

        public TypeInfo getSchemaTypeInfo()
        {
            return null;
        }

        public Object setUserData(String key, Object data,
            UserDataHandler handler)
        {
            return null;
        }

    }
            
    /**
     * Source object for names, attributes and children.
     */
    private IAdaptableNode fBaseNode;
    /**
     * Null for a root adapter; sibling lookups then return null.
     */
    private Node fParent;
    
    /**
     * A list of all of the child elements
     */
    private SimpleNodeList fChildren;
    
    /**
     * The index of this child with respect to its parent.  The -1st child is
     * the previous sibling and the +1st child is the next sibling.
     */
    private int fChildIndex;   
    
    
    /**
     * Always non-null once constructed, though it may hold no entries.
     */
    private SimpleAttributeMap fAttributes;
    
    /**
     * baseNode must be non-null and getAdaptableAttributes must return a non-null array, since its
     * length is read directly; getAdaptableChildren may return null or an empty array.
     */
    GenericDOMAdapter(Node parent, int childIndex, IAdaptableNode baseNode)
    {
        super();
        this.fParent = parent;
        this.fBaseNode = baseNode;
        fChildren = null;
        fChildIndex = childIndex;
        
        fAttributes = new SimpleAttributeMap();
        
        // Each attribute value is fetched once here, so later changes in the base node are not
        // seen through this adapter.
        String[] attributes = baseNode.getAdaptableAttributes();
        for(int index = 0; index < attributes.length; index++)
        {
            String key = attributes[index];
            String value = baseNode.getAdaptableAttribute(key);
            
            fAttributes.put(key, new SimpleAttributeNode(this, key, value));
        }
        
        IAdaptableNode[] children = fBaseNode.getAdaptableChildren();
        
        fChildren = null;
        
        // fChildren stays null when there are no children, so getChildNodes returns null, and a
        // non-null fChildren always has at least one element.
        if( children != null && children.length > 0 )
        {
            fChildren = new SimpleNodeList();
            
            for(int index = 0; index < children.length; index++ )
            {
                // Recursion builds the full subtree eagerly, each child recording its index so
                // sibling lookups can work later.
                GenericDOMAdapter node = 
                    new GenericDOMAdapter(this, index, children[index]);
                
                fChildren.add(node);                            
            }

        }               
    }

    
    /**
     * Read from the base node on every call rather than cached.
     */
    public String getNodeName()
    {
        return fBaseNode.getAdaptableName();
    }

    public String getNodeValue() throws DOMException
    {
        return fBaseNode.getAdaptableName();
    }

    public void setNodeValue(String nodeValue) throws DOMException
    {        
    }

    public short getNodeType()
    {
        return ELEMENT_NODE;
    }

    public Node getParentNode()
    {
        return fParent;
    }

    /**
     * Null when the node has no children.
     */
    public NodeList getChildNodes()
    {
        return fChildren;
    }

    public Node getFirstChild()
    {
        if(fChildren == null )
        {
            return null;
        }
        
        // Index 0 is in range because a non-null list is never empty.
        return fChildren.item(0);
    }

    public Node getLastChild()
    {
        if(fChildren == null )
        {
            return null;        
        }
        
        // For three children this returns item(2).
        return fChildren.item(fChildren.size() - 1);
    }

    /**
     * Asks the parent for index fChildIndex - 1; for the first child that is -1, which
     * getChildForIndex turns into null.
     */
    public Node getPreviousSibling()
    {
        if(fParent == null)
        {
            // no parent, no siblings
            return null;            
        }
        
        // Only a GenericDOMAdapter parent can map a child index back to a node.
        if( fParent instanceof GenericDOMAdapter )
        {
            return ((GenericDOMAdapter) fParent).getChildForIndex(fChildIndex - 1);
        }
        else
        {
            // not generated
            return null;
        }
    }

    public Node getNextSibling()
    {
        if(fParent == null)
        {
            // no parent, no siblings
            return null;            
        }
        
        if( fParent instanceof GenericDOMAdapter )
        {
            // For the last of three children, index 3 is past the end, so the result is null.
            return ((GenericDOMAdapter) fParent).getChildForIndex(fChildIndex + 1);
        }
        else
        {
            // not generated
            return null;
        }
    }

    /**
     * Returns null, instead of throwing, when there are no children or the index is outside
     * 0..size-1; with three children, indices 0, 1 and 2 return nodes and -1 or 3 return null.
     */
    public Node getChildForIndex(int index)
    {
        if(fChildren == null)
        {
            return null;
        }
        
        if( index < 0 || index >= fChildren.size())
        {
            return null;
        }
        
        return fChildren.item(index);
    }

    public Document getOwnerDocument()
    {
        return null;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException
    {
        return null;
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException
    {
        return null;
    }

    public Node removeChild(Node oldChild) throws DOMException
    {
        return null;
    }

    public Node appendChild(Node newChild) throws DOMException
    {
        return null;
    }

    /**
     * True exactly when the constructor found at least one child, since fChildren is null
     * otherwise.
     */
    public boolean hasChildNodes()
    {
        if(fChildren != null)
        {
            return true;
        }
        
        return false;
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

    public NamedNodeMap getAttributes()
    {
        // Returns the internal map itself, not a copy.
        return fAttributes;
    }

    public boolean hasAttributes()
    {
        // Uses the list size, so duplicate attribute names still count.
        if(fAttributes.size() > 0)
        {
            return true;
        }
        
        return false;
    }

    public String getAttribute(String name)
    {
        // A missing name yields ""; a present one yields the toString of its stored attribute
        // node.
        return fAttributes.containsKey(name) ? fAttributes.get(name).toString() : "";
    }

    public Attr getAttributeNode(String name)
    {
        return (Attr) fAttributes.get(name);
    }

    public Attr getAttributeNodeNS(String namespaceURI, String localName)
    {
        // The namespace is ignored and the lookup uses localName alone, just as a plain name
        // lookup would.
        return (Attr) fAttributes.get(localName);
    }

    public String getAttributeNS(String namespaceURI, String localName)
    {
        // Namespace ignored; same lookup and empty-string default as getAttribute.
        return fAttributes.containsKey(localName) ? fAttributes.get(localName).toString() : "";
    }

    public NodeList getElementsByTagName(String name)
    {
        return null;
    }

    public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
    {
        return null;
    }

    public String getTagName()
    {
        // Same value as getNodeName, read from the base node.
        return fBaseNode.getAdaptableName();
    }

    public boolean hasAttribute(String name)
    {
        return fAttributes.containsKey(name);
    }

    public boolean hasAttributeNS(String namespaceURI, String localName)
    {
        // Namespace ignored; only localName is checked.
        return fAttributes.containsKey(localName);
    }

    public void removeAttribute(String name) throws DOMException
    {

    }

    public Attr removeAttributeNode(Attr oldAttr) throws DOMException
    {
        return null;
    }

    public void removeAttributeNS(String namespaceURI, String localName)
        throws DOMException
    {

    }

    public void setAttribute(String name, String value) throws DOMException
    {

    }

    public Attr setAttributeNode(Attr newAttr) throws DOMException
    {
        return null;
    }

    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException
    {
        return null;
    }

    public void setAttributeNS(String namespaceURI, String qualifiedName,
        String value) throws DOMException
    {

    }

    public void setIdAttribute(String name, boolean isId) throws DOMException
    {

    }

    public void setIdAttributeNode(Attr idAttr, boolean isId)
        throws DOMException
    {

    }

    public void setIdAttributeNS(String namespaceURI, String localName,
        boolean isId) throws DOMException
    {

    }

    public TypeInfo getSchemaTypeInfo()
    {
        return null;
    }

    public Object setUserData(String key, Object data, UserDataHandler handler)
    {
        return null;
    }

}
