/*
 * Comment reference for a class, where inherited documentation comes from the base class. The
 * constructor does the same setup as setParent, logging when the node has no project.
 * resolveInheritedRef resolves the stored link, finds the base class and returns that class's
 * comment reference, stopping at Object or when the guard reports a loop.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.project.IProject;

/**
 *	ClassCommentRef is a concrete implementation of BaseCommentRef
 *   and also implements IInheritedCommentRef to help with inheritance.
 */
public class ClassCommentRef extends BaseCommentRef implements
		IInheritedCommentRef
{

	public ClassCommentRef(ClassNode classNode)
    {
		fDefinitionLink = DefinitionLinkFactory.createLink(classNode);
		if(classNode.getProject() != null)
		    fProjectSpec = classNode.getProject().getSpecification();
		else
		    CMFactoryInternal.getWorkspace().log("Project data is stale for comment ref: "+classNode.getQualifiedName(), new Exception()); //$NON-NLS-1$
    }

    @Override
    public ICommentRef resolveInheritedRef(IProject project, RecursionGuard guard)
	{
		// resolve definition
		IDefinition def = fDefinitionLink.resolveLink();

		// The instanceof test also rejects a link that resolves to null.
		if (def instanceof ClassNode)
		{
			ClassNode classDef = (ClassNode) def;

			// A new guard is used for the base-class lookup, while the caller's guard is used only
			// for the loop check below.
			IClass baseDefinition = classDef.getBaseClassDefinition(new RecursionGuard());
			// Object is excluded, so a class whose base is Object inherits nothing. A null base or
			// a detected loop also returns null.
			if (!guard.isLoop(baseDefinition) && baseDefinition != null && baseDefinition.getQualifiedName().compareTo(IASLanguageConstants.Object) != 0)
				return (ICommentRef)baseDefinition.getComment();
		}

		return null;
	}

}
