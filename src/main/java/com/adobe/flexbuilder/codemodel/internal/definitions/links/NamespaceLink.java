/*
 * Keeps enough of a namespace definition to find it again later, and to write itself to a stream
 * and read itself back. The constructor captures the classification and a name. It may also keep a
 * link to the resolved namespace and, for class members, a link to the enclosing type plus a
 * cached search filter. resolveLink takes one of two paths: class members are searched for by name
 * among the enclosing type's members, inherited ones included, and package members are looked up
 * in the project's namespace index by qualified name. Any other classification resolves to null.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NamespaceLink extends BaseDefinitionLink
{
	/**
	 * The classification of the namespace.
	 */
	private INamespace.NamespaceClassification fClassification;
	
	/**
	 * The definition link for the containing type of the namespace.
	 */
	private IDefinitionLink fTypeLink;
	
	/**
	 * Cached definition filter.
	 * Only used for class member namespace definitions.
	 */
	private ASDefinitionFilter.CachedDefinitionFilter fCachedFilter;
	
    /**
     * Holds the simple name for class members and the qualified name for package members, because
     * each branch of resolveLink looks the name up a different way.
     */
    private String fNamespaceName;
    /**
     * Link to the namespace that the definition's own namespace resolves to. It is null when
     * resolveNamespace returned null, and then resolveLink keeps the filter's original primary
     * access rule.
     */
    private IDefinitionLink fNSLink;
    
    /**
     * Copies everything it needs from the definition at construction, so later resolution depends
     * only on these fields and the project.
     */
    NamespaceLink(INamespace ns)
    {
    	super(ns);
    	
    	this.fClassification = ns.getNamespaceClassification();
    	this.fNamespaceName = ns.getName();
    	
    	// Handle prefixed namespaces.
    	INamespace resolvedNS = ns.resolveNamespace();
    	
    	if(resolvedNS != null)
    	{
    		this.fNSLink = DefinitionLinkFactory.createLink(resolvedNS);
    	}
    	
		// Only class members get a type link and a filter. If no enclosing type is found, both
		// stay null and resolveLink returns null for this link.
		if(fClassification == INamespace.NamespaceClassification.CLASS_MEMBER)
		{
			// The result is cast to IType on the next line, so whatever is found for IType.class
			// must implement that interface.
			IASNode containingType = ns.getAncestorOfType(IType.class);
			
			if(containingType != null)
			{   				
				this.fTypeLink = DefinitionLinkFactory.createLink((IType)containingType);
				
				// Over-initialize the filter to make sure all possible
				// namespaces are found.
				ASDefinitionFilter invalidatingFilter = new ASDefinitionFilter(
						ASDefinitionFilter.ClassificationValue.NAMESPACES,
						ASDefinitionFilter.SearchScopeValue.INHERITED_MEMBERS,
						ASDefinitionFilter.AccessValue.createAccessRule(resolvedNS),
						ns);
				
				// The cached filter hands out a filter per enclosing type in resolveLink, which
				// must then call clearContext when it is done with it.
				this.fCachedFilter = invalidatingFilter.cacheFilter();
			}
		}
		else if(fClassification == INamespace.NamespaceClassification.PACKAGE_MEMBER)
		{
			// Package members are looked up by their qualified name.
			fNamespaceName = ns.getQualifiedName(); 
		}
		// Other namespaces are not resolvable through this link.
		else
		{
			this.toString();
		}
    }

    /**
     * Constructor for the deserialization path.
     */
    public NamespaceLink(ObjectInputStream anInputStream) throws Exception 
    {
        // Nothing is set before readObjectData runs, so every field comes from the stream.
        this.readObjectData(anInputStream);
    }

	/**
	 * Passes the project to the nested namespace and type links before itself, so that their
	 * resolveLink calls, made from this link's resolveLink, work against the same project. The
	 * instanceof checks skip null links and links of other classes.
	 */
	protected void updateProject(final IProject aProject) 
	{     
        if (fNSLink instanceof BaseDefinitionLink)
            ((BaseDefinitionLink)fNSLink).updateProject(aProject);
        if (fTypeLink instanceof BaseDefinitionLink)
            ((BaseDefinitionLink)fTypeLink).updateProject(aProject);
		super.updateProject(aProject);
	}
	
    /**
     * @return The definition that this link is holding state for.
     */
    public IDefinition resolveLink() 
    {    	
    	// Both conditions are needed, because a class member with no enclosing type has neither a
    	// type link nor a filter. If the member search below finds nothing, the package branch
    	// does not apply, so the method ends at return null.
    	if(fClassification == INamespace.NamespaceClassification.CLASS_MEMBER && this.fTypeLink != null)
    	{
    		IDefinition containingType = fTypeLink.resolveLink();
    		
    		if (containingType != null)
    		{    			
    			// The finally runs on every exit from this try, the early return included, so the
    			// cached filter's context is always cleared before the next call.
    			try
    			{
	    			// Get from the cache so we use the same one every time for this type.
	    			ASDefinitionFilter filter = fCachedFilter.getDefinitionFilter(containingType);
	    			
	    			// Resolving the namespace link on each call applies the namespace definition
	    			// current at this call, not the one captured when the filter was built.
	    			if (fNSLink != null)
	    			{
	    				// Reset the filter to apply the correct namespace.
	    				IDefinition realNS = fNSLink.resolveLink();
	    				
	    				if (realNS != null)
							filter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)realNS));
	    			}
	    			
		    		// The enclosing type must resolve to a MemberedNode, or this cast throws
		    		// ClassCastException. Only the first match is returned, even when several
		    		// members share the name.
		    		IDefinition[] definitions = ((MemberedNode) containingType).getAllMembersByName(fNamespaceName, filter);
		    		
		    		if (definitions.length > 0)
		    			return definitions[0];
    			}
    			finally
    			{
    				fCachedFilter.clearContext();
    			}
    		}
    	}
    	
    	// The index registered under "namespaceIndex" is queried, and its result, which may be
    	// null, is passed along with the name to findNewestDefinition.
    	if(fClassification == INamespace.NamespaceClassification.PACKAGE_MEMBER)
    	{
    		IProject project = this.resolveProject();
    		
    		if(project != null)
    		{
    			INamespaceNameIndex namespaceIndex = (INamespaceNameIndex)project.getIndex("namespaceIndex");
    			IDefinition result = namespaceIndex.getByQualifiedName(fNamespaceName);
    			return findNewestDefinition(fNamespaceName, result);
    		}
    	}
    	
    	return null;
    }

    /**
     * Reads the fields in exactly the order writeObjectData writes them: base data, name,
     * classification as its enum constant name, then a presence flag followed by an optional link,
     * first for the namespace and then for the type. For example, a class-member link with both
     * links reads name, "CLASS_MEMBER", true, namespace link, true, type link.
     */
    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
    {
        super.readObjectData(anInputStream);
        
        fNamespaceName = anInputStream.readUTF();
		this.fClassification = INamespace.NamespaceClassification.valueOf(anInputStream.readUTF());

		if (anInputStream.readBoolean())
			fNSLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
		
		// Only the type link travels in the stream, so the filter is rebuilt here with access ALL
		// and no definition. resolveLink later sets its primary access rule from the namespace
		// link when that link resolves.
		if (anInputStream.readBoolean())
		{
			// Create the link and initialize the correct filter based that link.
			fTypeLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
			
			if (fTypeLink != null)
			{
				// Over-initialize the filter to make sure all possible
				// namespaces are found.
				ASDefinitionFilter invalidatingFilter = new ASDefinitionFilter(
						ASDefinitionFilter.ClassificationValue.NAMESPACES,
						ASDefinitionFilter.SearchScopeValue.INHERITED_MEMBERS,
						ASDefinitionFilter.AccessValue.ALL,
						null);
				
				this.fCachedFilter = invalidatingFilter.cacheFilter();
			}
		}
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
    {
        super.writeObjectData(anOutputStream);
        
        anOutputStream.writeUTF(fNamespaceName);
		// valueOf in readObjectData reverses name(), so renaming an enum constant makes earlier
		// written data unreadable. fClassification must be non-null here.
		anOutputStream.writeUTF(this.fClassification.name());

		anOutputStream.writeBoolean(this.fNSLink != null);
		
		if (this.fNSLink != null)
			Serializer.getSerializer().serializeObject(this.fNSLink, anOutputStream);
		
		anOutputStream.writeBoolean(this.fTypeLink != null);
		
		if (this.fTypeLink != null)
			Serializer.getSerializer().serializeObject(this.fTypeLink, anOutputStream);
    }

    /**
     * Combines the same four fields that equals compares, so equal links hash alike. For example,
     * with all four fields null the result is 31*31*31*31 = 923521.
     */
    public int hashCode()
    {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result
    			+ ((fClassification == null) ? 0 : fClassification.hashCode());
    	result = prime * result + ((fNSLink == null) ? 0 : fNSLink.hashCode());
    	result = prime * result
    			+ ((fTypeLink == null) ? 0 : fTypeLink.hashCode());
    	result = prime * result
    			+ ((fNamespaceName == null) ? 0 : fNamespaceName.hashCode());
    	return result;
    	
    }

    /**
     * The getClass comparison means a subclass instance never equals a NamespaceLink. The nested
     * links are compared with their own equals, and the cached filter is not compared.
     */
    public boolean equals(Object obj)
    {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	NamespaceLink other = (NamespaceLink) obj;
    	if (fClassification == null)
    	{
    		if (other.fClassification != null)
    			return false;
    	}
    	else if (!fClassification.equals(other.fClassification))
    		return false;
    	if (fNSLink == null)
    	{
    		if (other.fNSLink != null)
    			return false;
    	}
    	else if (!fNSLink.equals(other.fNSLink))
    		return false;
    	if (fTypeLink == null)
    	{
    		if (other.fTypeLink != null)
    			return false;
    	}
    	else if (!fTypeLink.equals(other.fTypeLink))
    		return false;
    	if (fNamespaceName == null)
    	{
    		if (other.fNamespaceName != null)
    			return false;
    	}
    	else if (!fNamespaceName.equals(other.fNamespaceName))
    		return false;
    	return true;
    }
}
