/*
 * A namespace identifier node that keeps a namespace URI alongside its text, and looks the name up
 * in the project's namespace index by that URI when the text is empty. getName fills the text
 * lazily. fillInDefinitionInformation first consults the definition cache, then the index, storing
 * any match in the cache before falling back to the base class's resolution. The URI is written to
 * the stream ahead of the base class's data and read back in that same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* The SWC version of a namespace identifier node location.
*  
*/
public class SWCNamespaceIdentifierNode extends NamespaceIdentifierNode
{
	/**
	 * Namespace URI used as the key into the project's namespace index.
	 */
	private String fURI;
	
	public SWCNamespaceIdentifierNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
	
	public SWCNamespaceIdentifierNode(String text, String uri)
	{
		super(text);
		fURI = uri;
	}

	/**
	 * Empty text makes getName and fillInDefinitionInformation derive the name from the index.
	 */
	public SWCNamespaceIdentifierNode(String uri)
	{
		super("");
		fURI = uri;
	}

	@Override
	public String getName()
	{
	    // The text is filled at most once here: after a successful lookup it is non-empty, and the
	    // index is not consulted again.
	    if (fText == null || fText.length() == 0)
		{
	        IProject project = getProject();
	        if (project != null)
	        {
	            IIndex iIndex = project.getIndex( "namespaceIndex" );
	            if (iIndex instanceof INamespaceNameIndex)
	            {
	                INamespaceNameIndex nnIndex = (INamespaceNameIndex)iIndex;
                    INamespace[] defs = nnIndex.getByURI(fURI);
                    // When several namespaces share the URI, the first one's name is taken.
                    if (defs.length > 0)
                    {
                        fText = defs[0].getName();
                    }
	            }
	        }
		}
		return super.getName();
	}

	@Override
	public IDefinition fillInDefinitionInformation(ASDefinitionCache definitionCache, IASScope scope, ASDefinitionFilter filter, IASNode contentsNode)
	{
	    // If a definition is cached, this returns the correct one, otherwise null is returned.
	    IDefinition definition = definitionCache.getDefinition( this );
	    if (definition != null)
	        return definition;
	    else
	    {
	        IProject project = getProject();
	        if (project != null)
	        {
	            IIndex iIndex = project.getIndex("namespaceIndex");
	            if (iIndex instanceof INamespaceNameIndex)
	            {
	                INamespaceNameIndex nnIndex = (INamespaceNameIndex)iIndex;
	                INamespace[] defs = nnIndex.getByURI(fURI);

	                // Calling getName here may first fill fText from the index using the same URI.
	                if (getName().length() > 0)
	                {
	                    for(int i=0; i < defs.length; i++)
	                    {
	                        if (defs[i].getName().compareTo(fText) == 0)
	                        {
	                            definitionCache.setDefinition(this, defs[i]);
	                            return defs[i];
	                        }
	                    }
	                }
	                else if (defs.length > 0)
	                {
	                    fText = defs[0].getName();
	                    definitionCache.setDefinition(this, defs[0]);
	                    return defs[0];
	                }
	            }
	        }
	    }
		return super.fillInDefinitionInformation(definitionCache, scope, filter, contentsNode);
	}
	
	@Override
    public void readObjectData(ObjectInputStream anInputStream) throws Exception 
	{
		// The reading order must mirror writeObjectData: URI first, then the base class's data.
		fURI = anInputStream.readUTF();
		super.readObjectData(anInputStream);
	}

	@Override
    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
	{
		anOutputStream.writeUTF(fURI);
		super.writeObjectData(anOutputStream);
	}
}
