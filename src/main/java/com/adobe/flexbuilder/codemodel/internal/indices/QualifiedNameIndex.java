/*
 * Resolves a fully qualified name by delegating to the project's other indices and keeps no data
 * of its own, so reset has nothing to clear. The first index with a match wins, so a class shadows
 * a variable with the same qualified name. After close the project reference is null and every
 * lookup returns null.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IQualifiedNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IVariableNameIndex;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class QualifiedNameIndex extends BaseDefinitionIndex implements IQualifiedNameIndex
{
    private IProject fProject;
    
    public QualifiedNameIndex(IProject project)
    {
        fProject = project;
    }
    
    /** 
     * @see com.adobe.flexbuilder.codemodel.internal.indices.BaseDefinitionIndex#beforeReset()
     */
    public void beforeReset()
    {
    }

	public String getIndexID()
	{
		return "qualifiedNameIndex";
	}

	/** 
	 * Looks the name up in the class, interface, function, variable and
	 * namespace indices, in that order.
	 */
	public IDefinition getByQualifedName(String qualifiedName)
	{
        // Each index is fetched by the ID string its own getIndexID returns, for example
        // "namespaceIndex"; all five must be registered, since each fetched index is used without
        // a null check.
        if (fProject != null)
        {
            IClassNameIndex cIndex = (IClassNameIndex)fProject.getIndex("className");
            IDefinition definition = cIndex.getByQualifiedName(qualifiedName);
            if (definition != null)
                return definition;
            
            IInterfaceNameIndex iIndex = (IInterfaceNameIndex)fProject.getIndex("interface");
            definition = iIndex.getByQualifiedName(qualifiedName);
            if (definition != null)
                return definition;
            
            IFunctionNameIndex fIndex = (IFunctionNameIndex)fProject.getIndex("functionName");
            definition = fIndex.getByQualifiedName(qualifiedName);
            if (definition != null)
                return definition;
            
            IVariableNameIndex vIndex = (IVariableNameIndex)fProject.getIndex("variableName");
            definition = vIndex.getByQualifiedName(qualifiedName);
            if (definition != null)
                return definition;

            INamespaceNameIndex nIndex = (INamespaceNameIndex)fProject.getIndex("namespaceIndex");
            // The namespace index falls back to built-in language namespaces such as "public" or
            // "AS3" when no declared namespace has this name.
            definition = nIndex.getByQualifiedName(qualifiedName);
            if (definition != null)
                return definition;
        }

		// Couldn't find it
		return null;
	}

    /** 
     * @see com.adobe.flexbuilder.codemodel.internal.indices.BaseDefinitionIndex#beforeClose()
     */
    public void beforeClose()
    {
        // Once the project is cleared, getByQualifedName skips every delegate and returns null.
        fProject = null;
        super.beforeClose();
        
    }
}
