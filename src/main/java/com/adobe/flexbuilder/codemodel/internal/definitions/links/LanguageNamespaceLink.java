/*
 * Stands for a namespace by its qualified name alone and finds it again through the namespace
 * index of the link's project, returning null when no project resolves. The qualified name is the
 * only field written after the base data, and the only field that equality and hashing use.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LanguageNamespaceLink extends BaseDefinitionLink
{

	private String fQName;
	
	LanguageNamespaceLink(INamespace ns)
	{
		super(ns);
		fQName = ns.getQualifiedName();
	}

	public LanguageNamespaceLink(ObjectInputStream anInputStream) throws Exception {
		readObjectData(anInputStream);
	}
	
	public IDefinition resolveLink()
	{
		IProject project = resolveProject();

    	if(project != null)
    	{
    		INamespaceNameIndex idx = (INamespaceNameIndex) project.getIndex("namespaceIndex");
    		return idx.getByQualifiedName(fQName);
    	}

	
		return null;
	}
	
	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception {
		super.readObjectData(anInputStream);
		
		fQName = anInputStream.readUTF();
	}
	
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)throws Exception {
		super.writeObjectData(anOutputStream);
		
		anOutputStream.writeUTF(fQName);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fQName == null) ? 0 : fQName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LanguageNamespaceLink other = (LanguageNamespaceLink) obj;
		if (fQName == null)
		{
			if (other.fQName != null)
				return false;
		}
		else if (!fQName.equals(other.fQName))
			return false;
		return true;
	}

}
