/*
 * Supplies replacement types for variables named "application" and "parentApplication".
 * isApplicable screens a variable by name against a fixed set. decorateVariableType then requires
 * the variable's grandparent node to be a ClassNode. "parentApplication" is accepted in any class
 * and resolves to mx.core.Application through the project's "className" index. "application" is
 * accepted only in a subclass of mx.core.Application and resolves to the project's application
 * root class. In all other cases it returns null.
 */
package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IVariableTypeDecorator;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.util.HashSet;

public class Flex3ApplicationDecorator implements IVariableTypeDecorator
{
	/**
	 * Holds the two names isApplicable accepts; it is filled in the constructor and not changed
	 * afterwards.
	 */
	private HashSet<String> fSet;
	
	public Flex3ApplicationDecorator()
	{
		fSet = new HashSet<String>(2);
		fSet.add("parentApplication");
		fSet.add("application");
	}
	
	public IDefinition decorateVariableType(IVariable var)
	{
		String name = var.getName();
		boolean parentApp = name.equals("parentApplication");
		boolean app = name.equals("application");

		// parentApplication inside any class, application only inside an mx.core.Application subclass
		if ((app || parentApp) && var.getParent() != null &&
			var.getParent().getParent() != null && 
			var.getParent().getParent() instanceof ClassNode && 
			(parentApp || ((ClassNode)var.getParent().getParent()).isInstanceOf("mx.core.Application")))
		{
			// For "application", a project whose application root is not a ClassNode falls through
			// to return null, not to mx.core.Application.
			if (app)
			{	
				// if application, resolve to the actual class exposed to the application
				ClassNode realApp = getApplicationRootClass(var);
				if (realApp != null)	
				{
					return realApp;
				}
			}
			else
			{
				// otherwise just resolve to Application
				IASNode projectNode = var.getAncestorOfType(ProjectRootNode.class);
				// Without an enclosing ProjectRootNode or a "className" index, the lookup is
				// skipped and null is returned.
				if (projectNode != null)
				{
					IProject project = ((ProjectRootNode)projectNode).getProject();
					IClassNameIndex classNameIndex = (IClassNameIndex)project.getIndex("className");
					if (classNameIndex != null)
					{
						return classNameIndex.getByQualifiedName("mx.core.Application");
					}
				}
			}
		}
		// our else case is to not do anything
		return null;
	}

	public boolean isApplicable(IVariable var)
	{
		if (var != null && fSet.contains(var.getName()))
			return true;
		
		return false;
	}
	
	/**
	 * Gets the user defined application class
	 * @param var
	 * @return
	 */
	protected ClassNode getApplicationRootClass(IVariable var)
	{
		// The cast requires var to be a NodeBase; any other IVariable throws ClassCastException
		// here.
		IProjectRootNode rootNode = ((NodeBase)var).getProjectRoot();
		if (rootNode != null)
		{
			IProject project = rootNode.getProject();
			if (project != null)
			{
				IASNode applicationNode = project.getApplicationRoot();
				if (applicationNode instanceof ClassNode)
					return (ClassNode)applicationNode;
			}
		}
		
		return null;
	}
}
