/*
 * Keeps enough of a variable definition to find it again later, and to write itself to a stream
 * and read itself back. The constructor captures the classification and a name. It may also keep a
 * link to the variable's resolved namespace and, for class members, a link to the enclosing type
 * plus a cached search filter. resolveLink then either searches the enclosing type's members,
 * inherited ones included, by simple name, or looks the qualified name up in the project's
 * variable-name index. Any other classification resolves to null.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IVariableNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class VariableLink extends BaseDefinitionLink
{
	/**
	 * The classification of the variable.
	 */
	private IVariable.VariableClassification fClassification;
	
	/**
	 * The definition link for the containing type of the variable.
	 */
	private IDefinitionLink fTypeLink;
	
	/**
	 * Cached definition filter.
	 * Only used for class member variable definitions.
	 */
	private ASDefinitionFilter.CachedDefinitionFilter fCachedFilter;
	
    /**
     * Holds the simple name for class members and the qualified name for package members, matching
     * how each branch of resolveLink searches.
     */
    private String fVariableName;
    /**
     * Link to the namespace the variable resolves to. It is null when resolveNamespace returned
     * null, and then resolution keeps the filter's original primary access rule.
     */
    private IDefinitionLink fNSLink;
	
    /**
     * Copies all needed state from the variable at construction, so resolution later depends only
     * on these fields and the project.
     */
    VariableLink(IVariable var)
    {
    	super(var);
    	
    	this.fClassification = var.getVariableClassification();
    	this.fVariableName = var.getName();
    	
    	INamespace resolvedNS = var.resolveNamespace();
    	
    	if(resolvedNS != null)
    	{
    		this.fNSLink = DefinitionLinkFactory.createLink(resolvedNS);
    	}
    	
    	// Only class members get a type link and a filter. Without an enclosing type both stay
    	// null, and resolveLink returns null for this link.
    	if(fClassification == IVariable.VariableClassification.CLASS_MEMBER)
		{
			// The result is cast to IType on the next line, so whatever is found for IType.class
			// must implement that interface.
			IASNode containingType = var.getAncestorOfType(IType.class);
			
			if(containingType != null)
			{
				this.fTypeLink = DefinitionLinkFactory.createLink((IType)containingType);
				
				// Over-initialize the filter to make sure all possible
				// variables are found.
				ASDefinitionFilter invalidatingFilter = new ASDefinitionFilter(
						ASDefinitionFilter.ClassificationValue.VARIABLES,
						ASDefinitionFilter.SearchScopeValue.INHERITED_MEMBERS,
						ASDefinitionFilter.AccessValue.createAccessRule(resolvedNS),
						var);
				
				// The cached filter gives resolveLink one filter per enclosing type, and its
				// context must be cleared after each use.
				this.fCachedFilter = invalidatingFilter.cacheFilter();
			}
		}
		else if(fClassification == IVariable.VariableClassification.PACKAGE_MEMBER)
		{
			// Package members are looked up by their qualified name.
			fVariableName = var.getQualifiedName(); 
		}
    	// Other variables are not resolvable through this link.
		else
		{
			this.toString();
		}
    }

    /**
     * Constructor for the deserialization path.
     */
    public VariableLink(ObjectInputStream anInputStream) throws Exception 
    {
        // Every field comes from the stream, because nothing is set before readObjectData.
        this.readObjectData(anInputStream);
    }

	/**
	 * Hands the project to the nested namespace and type links before itself, since resolveLink
	 * resolves both of them. The instanceof checks skip null links and links of other classes.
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
    	// A class member without an enclosing type has no type link and no filter, so it skips
    	// this block. If the member search finds nothing, the package branch below does not apply,
    	// and null is returned.
    	if(fClassification == IVariable.VariableClassification.CLASS_MEMBER && this.fTypeLink != null)
    	{
    		IDefinition containingType = fTypeLink.resolveLink();
    		
    		if (containingType != null)
    		{
    			// Get from the cache so we use the same one every time for this type.
    			ASDefinitionFilter filter = fCachedFilter.getDefinitionFilter(containingType);
    			
    			try
    			{
	    			// Re-resolving the namespace on each call applies the current namespace
	    			// definition rather than the one captured when the filter was built.
	    			if (fNSLink != null)
	    			{
	    				// Reset the filter to apply the correct namespace.
	    				IDefinition realNS = fNSLink.resolveLink();
	    				
	    				if (realNS != null)
	    					filter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule((INamespace)realNS));
	    			}
	    			
	    			// The enclosing type must resolve to a MemberedNode, or this cast throws
	    			// ClassCastException. Only the first matching member is returned.
	    			IDefinition[] definitions = ((MemberedNode) containingType).getAllMembersByName(fVariableName, filter);
	    			
	    			if (definitions.length > 0)
	    				return definitions[0];
    			}
    			finally
    			{
    				// Clean up the cache state regardless.
    				fCachedFilter.clearContext();
    			}
    		}
    	}
    	
    	// The index registered under "variableName" is queried, and its result, which may be null,
    	// is passed along with the qualified name to findNewestDefinition.
    	if(fClassification == IVariable.VariableClassification.PACKAGE_MEMBER)
    	{
    		IProject project = this.resolveProject();
    		
    		if(project != null)
    		{
    			IVariableNameIndex variableIndex = (IVariableNameIndex)project.getIndex("variableName");
    			IDefinition result = variableIndex.getByQualifiedName(fVariableName);
    			return findNewestDefinition(fVariableName, result);
    		}
    	}
    	
    	return null;
    }

    /**
     * Reads the fields in the order writeObjectData writes them: base data, name, classification
     * as its enum constant name, then a presence flag followed by an optional link, first for the
     * namespace and then for the type. A package-member link with no namespace link reads name,
     * "PACKAGE_MEMBER", false, false.
     */
    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
    {
        super.readObjectData(anInputStream);
        
        fVariableName = anInputStream.readUTF();
		this.fClassification = IVariable.VariableClassification.valueOf(anInputStream.readUTF());

		if (anInputStream.readBoolean())
			fNSLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
		
		// Only the type link is stored, so the filter is rebuilt with access ALL and no
		// definition. resolveLink sets its primary access rule from the namespace link when that
		// link resolves.
		if (anInputStream.readBoolean())
		{
			// Create the link and initialize the correct filter based that link.
			fTypeLink = (IDefinitionLink)Serializer.getSerializer().deserializeObject(anInputStream);
			
			if (fTypeLink != null)
			{
				// Over-initialize the filter to make sure all possible
				// variables are found.
				ASDefinitionFilter invalidatingFilter = new ASDefinitionFilter(
						ASDefinitionFilter.ClassificationValue.VARIABLES,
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
        
        anOutputStream.writeUTF(fVariableName);
		// readObjectData reverses this with valueOf, so renaming an enum constant makes earlier
		// written data unreadable. The classification must be non-null here.
		anOutputStream.writeUTF(this.fClassification.name());

		anOutputStream.writeBoolean(this.fNSLink != null);
		
		if (this.fNSLink != null)
			Serializer.getSerializer().serializeObject(this.fNSLink, anOutputStream);
		
		anOutputStream.writeBoolean(this.fTypeLink != null);
		
		if (this.fTypeLink != null)
			Serializer.getSerializer().serializeObject(this.fTypeLink, anOutputStream);
    }
    
    /**
     * Hashes the four fields that equals compares. For example, with all four null the result is
     * 31*31*31*31 = 923521.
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
    			+ ((fVariableName == null) ? 0 : fVariableName.hashCode());
    	return result;
    }
    
    /**
     * The class comparison rules out subclass instances. The cached filter plays no part in
     * equality.
     */
    public boolean equals(Object obj)
    {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	VariableLink other = (VariableLink) obj;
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
    	if (fVariableName == null)
    	{
    		if (other.fVariableName != null)
    			return false;
    	}
    	else if (!fVariableName.equals(other.fVariableName))
    		return false;
    	return true;
    }
}
