/*
 * Records enough about an ActionScript function to find it again later, possibly after the code
 * model has been rebuilt or the link has been stored and reloaded. Class and interface members are
 * kept as a short name plus links to the enclosing type and the resolved namespace. They are found
 * again by searching that type's members, inherited ones included, with a cached filter of the
 * matching kind. Package-level functions are kept by qualified name and looked up in the project's
 * function name index. The stream form and the equality test use the same fields, while the cached
 * filter is rebuilt on read rather than stored.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.AccessValue;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.CachedDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.ClassificationValue;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter.SearchScopeValue;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IFunction.FunctionClassification;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FunctionLink extends BaseDefinitionLink
{
	private FunctionClassification fClassification;
	private IDefinitionLink fNSLink;
	private IDefinitionLink fTypeLink;
	private String fFunctionName;
	/**
	 * Filter prepared once, in the constructor or on read, and bound to the resolved type in each
	 * resolveLink call; it is left out of equals, hashCode and the stream.
	 */
	private CachedDefinitionFilter fCachedFilter;
	private ClassificationValue fCValue;

	FunctionLink(IFunction function)
	{
		super(function);
		fClassification = function.getFunctionClassification();

		// Only members of a class or interface get a type link, filter and namespace link; for
		// classifications other than these and package members, the name and kind fields stay
		// null.
		if(fClassification == FunctionClassification.CLASS_MEMBER || fClassification == FunctionClassification.INTERFACE_MEMBER)
		{
	    	IASNode type = function.getAncestorOfType(IType.class);
	    	
	    	// A member with no enclosing type leaves every lookup field unset, so resolveLink then
	    	// returns null for it.
	    	if (type == null)
				return;
	    	
	    	fTypeLink = DefinitionLinkFactory.createLink((IDefinition) type);
			
			// The filter's kind follows the function: FUNCTIONS by default, GETTERS or SETTERS for
			// accessors, so the search in resolveLink looks only at members of that kind.
			fCValue = ClassificationValue.FUNCTIONS;
			
			if(function.isGetter())
				fCValue = ClassificationValue.GETTERS;
			else if(function.isSetter())
				fCValue = ClassificationValue.SETTERS;
			
			ASDefinitionFilter defFilter = new ASDefinitionFilter(fCValue,
					SearchScopeValue.INHERITED_MEMBERS, AccessValue.ALL, function);
			
			// The namespace link is kept only when the namespace resolves; without it, resolveLink
			// searches with the filter's AccessValue.ALL rule.
			INamespace ns = function.resolveNamespace();
			
			if (ns != null)
			{
				fNSLink = DefinitionLinkFactory.createLink(ns);
				
			}
			
			fCachedFilter = defFilter.cacheFilter();
			// Members keep their short name because the type supplies the scope, while package
			// functions below keep the qualified name that the index is keyed by.
			fFunctionName = function.getName();
		}
		else if(fClassification == FunctionClassification.PACKAGE_MEMBER)
		{
			fCValue = ClassificationValue.FUNCTIONS;
			fFunctionName = function.getQualifiedName();
		}
	}
	
	public FunctionLink(ObjectInputStream anInputStream) throws Exception {
		readObjectData(anInputStream);
	}
	
	/**
	 * Passes the project down to the nested namespace and type links so they resolve against the
	 * same project as this link; nested links of other kinds are left untouched.
	 */
	protected void updateProject(IProject iProject) {
		
		if (fNSLink instanceof BaseDefinitionLink)
			((BaseDefinitionLink)fNSLink).updateProject(iProject);
		
		if (fTypeLink instanceof BaseDefinitionLink)
			((BaseDefinitionLink)fTypeLink).updateProject(iProject);
		
		super.updateProject(iProject);
	}

	/**
	 * For members: resolve the type, bind the cached filter to it, narrow access to the stored
	 * namespace if there is one, and return the first member found under the short name; no match
	 * falls through to null. Package functions go through the project index and then
	 * findNewestDefinition.
	 */
	public IDefinition resolveLink()
	{
		if(fClassification == FunctionClassification.CLASS_MEMBER || fClassification == FunctionClassification.INTERFACE_MEMBER)
		{
	    	IDefinition tdef = null;
	    	
			if(fTypeLink != null)
			{
				tdef = fTypeLink.resolveLink();
				
				if(tdef != null)
				{
					ASDefinitionFilter defFilter = fCachedFilter.getDefinitionFilter(tdef);

					try
					{
						if (fNSLink != null)
						{
							INamespace ns = (INamespace) fNSLink.resolveLink();
							// Replaces the ALL access rule, so a member with the same name
							// declared in another namespace is not returned.
							defFilter.setPrimaryAccessRule(AccessValue.createAccessRule(ns));
						}

						// The resolved type is cast to MemberedNode, so a type link must resolve
						// to a node of that kind.
						IDefinition[] def = ((MemberedNode)tdef).getAllMembersByName(fFunctionName, defFilter);

						if(def.length > 0)
						{
							return def[0];

						}
					}
					finally
					{
						// Runs on every exit path, including a failed cast or lookup, so the
						// shared cached filter does not stay bound to this type after the call.
						fCachedFilter.clearContext();
					}
				}
			}
		}
		
		if(fClassification == FunctionClassification.PACKAGE_MEMBER)
		{
			IProject project = resolveProject();
		 	if(project != null)
    		{
    			IFunctionNameIndex idx = (IFunctionNameIndex) project.getIndex("functionName");
    			
    			IDefinition def = idx.getByQualifiedName(fFunctionName);
    			return findNewestDefinition(fFunctionName, (IFunction)def);
    		}
		}

		return null;
	}

	/**
	 * Reads fields in exactly the order writeObjectData writes them; each optional link is
	 * preceded by a presence flag.
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);

		fFunctionName = anInputStream.readUTF();
		fCValue = ClassificationValue.valueOf(anInputStream.readUTF());
		fClassification = FunctionClassification.valueOf(anInputStream.readUTF());

		if(anInputStream.readBoolean())
			fNSLink = (IDefinitionLink) Serializer.getSerializer().deserializeObject( anInputStream);

		if(anInputStream.readBoolean())
		{
			fTypeLink = (IDefinitionLink) Serializer.getSerializer().deserializeObject(anInputStream);
			
			if(fTypeLink != null)
			{
				// The original function is not available after reading, so the filter is rebuilt
				// with a null context; it is created only when a type link was stored, as in the
				// constructor's member case.
				ASDefinitionFilter defFilter = new ASDefinitionFilter(fCValue,
						SearchScopeValue.INHERITED_MEMBERS, AccessValue.ALL, null);
				
				fCachedFilter = defFilter.cacheFilter();
			}
		}
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeUTF(fFunctionName);
		anOutputStream.writeUTF(fCValue.name());
		anOutputStream.writeUTF(fClassification.name());

		anOutputStream.writeBoolean(fNSLink != null);

		if(fNSLink != null)
			Serializer.getSerializer().serializeObject(fNSLink,anOutputStream);

		anOutputStream.writeBoolean(fTypeLink != null);

		if(fTypeLink != null)
			Serializer.getSerializer().serializeObject(fTypeLink,anOutputStream);

	}

	/**
	 * Hash and equality cover the kind, classification, name and both nested links, leaving out
	 * the cached filter, which is built differently after reading.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fCValue == null) ? 0 : fCValue.hashCode());
		result = prime * result + ((fClassification == null) ? 0 : fClassification.hashCode());
		result = prime * result + ((fFunctionName == null) ? 0 : fFunctionName.hashCode());
		result = prime * result + ((fNSLink == null) ? 0 : fNSLink.hashCode());
		result = prime * result + ((fTypeLink == null) ? 0 : fTypeLink.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class comparison means an instance of a subclass never equals a FunctionLink.
		if (getClass() != obj.getClass())
			return false;
		FunctionLink other = (FunctionLink) obj;
		if (fCValue == null)
		{
			if (other.fCValue != null)
				return false;
		}
		else if (!fCValue.equals(other.fCValue))
			return false;
		if (fClassification == null)
		{
			if (other.fClassification != null)
				return false;
		}
		else if (!fClassification.equals(other.fClassification))
			return false;
		if (fFunctionName == null)
		{
			if (other.fFunctionName != null)
				return false;
		}
		else if (!fFunctionName.equals(other.fFunctionName))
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
		return true;
	}
}
