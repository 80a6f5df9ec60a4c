package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IVariableTypeDecorator;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

public class Flex4ApplicationDecorator implements IVariableTypeDecorator
{
    
    /**
     * 
     * @param variable
     * @return the application root class if the variable belongs to mx.core.FlexGlobals and one is found, null otherwise
     */
    public IDefinition decorateVariableType(IVariable variable)
    {

        if (variable.getParent() != null &&
            variable.getParent().getParent() != null &&
            variable.getParent().getParent() instanceof ClassNode &&
            ((ClassNode) variable.getParent().getParent()).isInstanceOf("mx.core.FlexGlobals")) //$NON-NLS-1$
        {
            IType applicationRoot = getApplicationRootClass(variable);
            if (applicationRoot != null)
                return applicationRoot;
        }
        return null;
    }
    
    /**
     * 
     * @param variable
     * @return true if the variable is named topLevelApplication, false otherwise
     * 
     */
    public boolean isApplicable(IVariable variable)
    {

        if (variable != null && variable.getName().compareTo("topLevelApplication") == 0) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }
    
    /**
     * Get the ApplicationRoot class of the variable's project
     * @param variable
     * @return the application root class, or null if none is found
     */
    protected ClassNode getApplicationRootClass(IVariable variable)
    {
        IProjectRootNode projectRoot = ((NodeBase)variable).getProjectRoot();
        if (projectRoot != null) 
        {
        	IProject project = projectRoot.getProject();
        	if (project != null)
        	{
         	    IASNode applicationClass = project.getApplicationRoot();
                 if (applicationClass instanceof ClassNode)
                 {
                 	return (ClassNode)applicationClass;
                 }
        	}
        }
        return null;
    }
}
