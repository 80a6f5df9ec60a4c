/*
 * When the decorated class's short name is Object, checks its immediate function members for
 * toString, setPropertyIsEnumerable and valueOf, and builds a FunctionNode for each one that is
 * missing before adding it to the given scope. Each check runs on its own, so a class that
 * declares some of these methods gets only the others. Every built node gets a name, a return type
 * and the public namespace, is parented to the supplied parent node, normalized, and then added to
 * the scope. Classes with any other name are left unchanged.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.decorator;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.LiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;

/**
 * Decorates the Object class with toString(), setPropertyIsEnumerable() and valueOf()
 * when it doesn't declare them itself.
 */
public class ObjectDecorator implements IClassSymbolDecorator
{
	public void decorateScope(ClassNode clazz, NodeBase parent, ASScope scope)
	{
		// compareTo returning 0 means an exact, case-sensitive match of the short name.
		if (clazz.getShortName().compareTo(IASLanguageConstants.Object) == 0)
		{
			// add toString if it doesn't have it:
			IDefinition def = clazz.getMemberByName("toString", ASDefinitionFilter.createImmediateMemberFilter(clazz, ASDefinitionFilter.ClassificationValue.FUNCTIONS, false)); //$NON-NLS-1$
			// A null result means no immediate function named toString exists, so one is built
			// here.
			if (def == null)
			{
				FunctionNode toString = new FunctionNode(null, new IdentifierNode("toString")); //$NON-NLS-1$
				toString.setType(null, new IdentifierNode(IASLanguageConstants.String));
				toString.setNamespace(new NamespaceIdentifierNode(INamespaceConstants.public_));
				toString.setParent(parent);
				toString.normalize();
				scope.addDefinition(toString);
			}
			
			// add setPropertyIsEnumerable if it doesn't have it:
			def = clazz.getMemberByName("setPropertyIsEnumerable", ASDefinitionFilter.createImmediateMemberFilter(clazz, ASDefinitionFilter.ClassificationValue.FUNCTIONS, false)); //$NON-NLS-1$
			if (def == null)
			{
				FunctionNode setProp = new FunctionNode(null, new IdentifierNode("setPropertyIsEnumerable")); //$NON-NLS-1$
				// The built signature is setPropertyIsEnumerable(name:String, isEnum:Boolean =
				// true):void.
				setProp.setType(null, new IdentifierNode(IASLanguageConstants.void_));
				setProp.setNamespace(new NamespaceIdentifierNode(INamespaceConstants.public_));
				
				ArgumentNode aName = new ArgumentNode(new IdentifierNode("name"));
				aName.setType(null, new IdentifierNode(IASLanguageConstants.String));
				setProp.getArgumentsNode().addItem(aName);
				
				ArgumentNode isEnum = new ArgumentNode(new IdentifierNode("isEnum"));
				isEnum.setType(null, new IdentifierNode(IASLanguageConstants.Boolean));
				// Gives isEnum a literal default of true, so callers of the built method may leave
				// out the second argument.
				isEnum.setAssignedValue(null, new LiteralNode(IASLanguageConstants.Boolean, "true"));
				setProp.getArgumentsNode().addItem(isEnum);
				setProp.setParent(parent);
				setProp.normalize();
				scope.addDefinition(setProp);
			}
			
			// add the valueOf method.
			def = clazz.getMemberByName("valueOf", ASDefinitionFilter.createImmediateMemberFilter(clazz, ASDefinitionFilter.ClassificationValue.FUNCTIONS, false)); //$NON-NLS-1$
			if (def == null)
			{
				// valueOf is built with no arguments and an Object return type.
				FunctionNode valueOf = new FunctionNode(null, new IdentifierNode("valueOf")); //$NON-NLS-1$
				valueOf.setType(null, new IdentifierNode(IASLanguageConstants.Object));
				valueOf.setNamespace(new NamespaceIdentifierNode(INamespaceConstants.public_));
				valueOf.setParent(parent);
				valueOf.normalize();
				scope.addDefinition(valueOf);
			}
		}
	}
}
