package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.ICodeModelConstants;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.SparseDecorationPart;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Node for package elements.
 * 
 * 
 */
public class PackageNode extends MemberedNode implements IPackage, ISerializable
{
    /** The package name node. This can be an expression. */
    protected ExpressionNode fPackageNameNode = null;
    
    /** Start offset for the package keyword. */ 
    protected int fPackageKeywordStart;
    
    /** End offset for the package keyword. */
    protected int fPackageKeywordEnd;
    
    /**
     * Constructor that restores the node from a stream.
     */
    public PackageNode(ObjectInputStream anInputStream) throws Exception
    {
    	super();
    	this.fContentsNode = new BlockNode();
    	this.fPackageKeywordEnd = -1;
    	this.fPackageKeywordStart = -1;
    	this.fDecorationPart = SparseDecorationPart.EMPTY_DECORATION_PART;
    	
    	this.readObjectData(anInputStream);
    }
    
    /**
     * Constructor. Sets the package name node and the
     * offsets of the package keyword.
     *
     * @param packageName Package name node.
     * @param packageKeyword Package keyword token, may be null.
     */
    public PackageNode(ExpressionNode packageName,
    		IASToken packageKeyword)
    {
    	super();
        this.fPackageNameNode = packageName;
        this.fDecorationPart = SparseDecorationPart.EMPTY_DECORATION_PART;
        this.fContentsNode = new BlockNode();
        if (packageKeyword != null)
        {
        	this.fPackageKeywordStart = packageKeyword.getStart();
        	this.fPackageKeywordEnd = packageKeyword.getEnd();
        }
        else
        {
        	this.fPackageKeywordStart = -1;
        	this.fPackageKeywordEnd = -1;
        }
    }
    @Override
    protected int getInitialChildCount()
    {
    	return 2;
    }
    /**
	 * Helper function to set the parent pointer on all my children
	 */
	@Override
    protected void setChildren()
	{
	    this.addChildInOrder(this.fPackageNameNode);
	    this.addChildInOrder(this.fContentsNode);
	}
	/*
	 * Overrides super to return "Name" as type
	 */
	@Override
	protected String getLabelForChild(IASNode n)
	{
		if (n == fPackageNameNode)
			return "Name";
		return super.getLabelForChild(n);
	}
	 
    /**
     * Replaces the component package placeholder name with
     * the package name of the enclosing file.
     */
    public void resolveComponentPackageName()
    {
        String theName = this.getPackageName();
        if( theName.equals(ICodeModelConstants.COMPONENT_PACKAGE_PLACEHOLDER) )
        {
            FileNode fileNode = (FileNode)this.getAncestorOfType(FileNode.class);
            if( fileNode != null )
            {
                String correctPackageName = fileNode.getPackageNameForFile();
                
                int start = this.fPackageNameNode.getStart();
                
                // Substitute the correct package name and copy the 
                // location information.
                this.fPackageNameNode = new IdentifierNode(correctPackageName);
                this.fPackageNameNode.span(start, start, -1);
            }
        }
    }
    
    /**
     * Sets the package name directly.
     * @param packageName Package name.
     */
    public void setPackageName(ExpressionNode packageName)
    {
    	this.fPackageNameNode = packageName;
    }

    @Override
    protected void populateScope(ASScope theScope)
    {
        /*
         * This method is meant to be virtual, and is called when we
         * init the scope.
         */
        this.fContentsNode.populateScope(theScope);
    }

    /**
     * Gets the definition's name or empty string.
     * @return the name. 
     */
    public String getName()
    {
        return (this.fPackageNameNode instanceof IIdentifierNode) ? ((IIdentifierNode)this.fPackageNameNode).getName() : "";
    }
    
	/**
	 * @return true if this package has the package keyword (no for mxml implicit packages)
	 */
	public boolean hasPackageKeyword()
	{
		if( this.fPackageKeywordStart != -1 && this.fPackageKeywordEnd != - 1)
			return true;
		return false;		
	}
	
    /**
     * Start offset for the package keyword.
     * @return Start offset or -1 if the keyword is not present.
     */
    public int getPackageKeywordStart()
    {
        return this.fPackageKeywordStart;
    }
    
    /**
     * End offset for the package keyword.
     * @return End offset or -1 if the keyword is not present.
     */
    public int getPackageKeywordEnd()
    {
        return this.fPackageKeywordEnd;
    }

    public int getNameStart()
    {
    	return this.fPackageNameNode != null ? this.fPackageNameNode.getStart() : -1;
    }
    public int getNameEnd()
    {
    	return this.fPackageNameNode != null ? this.fPackageNameNode.getEnd() : -1;
    }

    public ExpressionNode getNameNode()
    {
        return fPackageNameNode;
    }

    public PackageKind getPackageKind()
    {
        return PackageKind.CONCRETE;
    }

    public String getQualifiedName()
    {
		assert CMFactoryInternal.hasLockObject();

        return this.getName();
    }

	public String getShortName()
	{
		return this.getName();
	}

    public String getPackageName()
    {
		assert CMFactoryInternal.hasLockObject();

        return this.getName();
    }

    public String getNamespace()
    {
        return null;
    }

    public INamespace resolveNamespace()
    {
        return null;
    }

	public boolean hasModifier(ASModifier modifier)
	{
		return false;
	}
	public boolean hasNamespace(String namespace)
	{
		return false;
	}

	public boolean isImplicit()
	{
		assert CMFactoryInternal.hasLockObject();

        // peel up our ancestor chain looking for MXMLFileNode.
        // If there is such an ancestor it means that this package is
        // an implicit package for that MXML file in other words its a component package.
		if (this.getAncestorOfType(MXMLFileNode.class) != null)
		{
			return true;
		}
		return false;
	}

    public IMetaTags getMetaTags() {
        return null;
    }
    /**
     * Utility function to compare this definition with another.
     * Two definitions are considered equal if they are both packages
     * and if they have the same qualified name.
     * @param theDefinition definition to compare with
     * @return true if they are equal
     */
    public boolean matches(BaseDefinitionNode theDefinition)
    {
    	if (theDefinition == null)
    		return false;
    	if (!(theDefinition instanceof IPackage))
    		return false;
    	if (theDefinition == this)
    		return true;
    	if (((IPackage)theDefinition).getQualifiedName().compareTo(this.getQualifiedName()) == 0)
    		return true;
    	return false;
    }
    
    @Override
    public String[] getAdaptableAttributes()
    {
        return NodeBase.combineAttributes(
        		super.getAdaptableAttributes(),
        		new String[] { "name" });
    }

    @Override
    public String  getAdaptableAttribute(String attrName)
    {
    	if ("name".equals(attrName))
    	{
    		return this.getName();
    	}
    	return super.getAdaptableAttribute(attrName);
    }

	public void writeObjectData(ObjectOutputStream anOutputStream)throws Exception
	{
		anOutputStream.writeUTF(this.getName()); 
		anOutputStream.writeInt(this.getNameStart());
		anOutputStream.writeInt(this.getNameEnd());
		
		this.fContentsNode.writeAllChildren(anOutputStream);
	}

	public void readObjectData(ObjectInputStream anInputStream)throws Exception
	{
		this.fPackageNameNode = new IdentifierNode(anInputStream.readUTF());
		int nameStart = anInputStream.readInt();
		int nameEnd = anInputStream.readInt();
		this.fPackageNameNode.span(nameStart, nameEnd, -1);
		
		this.fContentsNode.readAllChildren(anInputStream);
	}
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append(this.getNodeKind());
		result.append(": ");
		result.append(this.getName());
		
		return result.toString();
	}
}
