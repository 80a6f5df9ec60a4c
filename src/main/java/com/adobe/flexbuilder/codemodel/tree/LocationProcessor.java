/*
 * Maps a document offset to the declaration node that follows it. getNearestNode branches on the
 * node kind: for a file it scans the top-level definitions in start order, and for a scoped node
 * it first looks inside the enclosing class or interface, then falls back to the next type. Both
 * helpers ask the container for the node succeeding the offset and accept it only if it starts
 * strictly after the offset. A decoration is skipped by searching again from its end, so the
 * declaration it decorates is reached. Null means nothing suitable was found, and any node that is
 * neither a file nor a scoped node yields null.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.tree.AnonymousFunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Small helper class implementing the logical relationship between position in document
 * and a particular node.
 */
public class LocationProcessor {

	/**
	 * Returns the nearest declaration after lineBreakOffset; for a file with no top-level
	 * definitions it returns whatever node succeeds the offset.
	 */
	protected IASNode getNearestNode(IASNode node, int lineBreakOffset) {
		IASNode nearestNode =  null;
		
		if (node instanceof IFileNode) {
			
			final IDefinition[] definitions = ((IFileNode) node).getAllTopLevelDefinitions(true, true);
			
			// Sorting by start offset makes the loop visit definitions in document order, so the
			// first one whose name begins after the offset wins.
			Arrays.sort(definitions, new Comparator<IDefinition>() {

				@Override
				public int compare(IDefinition o1, IDefinition o2) {
					return o1.getStart() - o2.getStart();
				}});
			
			if (definitions.length > 0) {

				// Only the first definition is searched for a function or variable; if one is
				// found, the loop below leaves it unchanged.
				nearestNode = getNearestFunctionOrVariableNode(definitions[0], lineBreakOffset);

				for (int i = 0; i < definitions.length; i++) {
					if (nearestNode == null) {
						if (lineBreakOffset < definitions[i].getNameStart()) {
							IASNode parent = ((IASNode) definitions[i]).getAncestorOfType(IPackage.class);
							if (parent instanceof IPackage) {
								IPackage ownerPackage = (IPackage) parent;
								// An offset before the owning package start means no definition in
								// it qualifies, so the search stops with null.
								if (lineBreakOffset < ownerPackage.getStart())
									break;
								
								// The package declaration runs from the package start to the start
								// of its body scope; with start 0 and scope at 15, offsets 0 to 14
								// also stop the search.
								int packageDecoStart = ownerPackage.getStart();
								int packageDecoLength = ownerPackage.getScope().getStart() - packageDecoStart;

								if (packageDecoStart <= lineBreakOffset
										&& lineBreakOffset < packageDecoStart + packageDecoLength)
									break;
							}
							
							nearestNode = definitions[i];
						}
					}
				} 
				
				return nearestNode;
			} else {
				nearestNode = node.getSucceedingNode(lineBreakOffset);
			}

		} else if (node instanceof IScopedNode) {
			// Inside a scope, members of the enclosing class or interface take priority over
			// nested types.
			IASNode parent = node.getAncestorOfType(IType.class);
			if (parent != null) {
				if (parent instanceof IClass) {
					nearestNode = getNearestFunctionOrVariableNode((IClass) parent, lineBreakOffset);
				} else if (parent instanceof IInterface) {
					nearestNode = getNearestFunctionOrVariableNode((IInterface) parent, lineBreakOffset);
				}	
			}
			
			if (nearestNode == null)
				nearestNode = getNearestMemberedNode(node, lineBreakOffset);
		}
		
		return nearestNode;
	}
	
	/**
	 * Finds the function or variable node following the given offset inside a type definition,
	 * skipping decoration nodes.
	 */
	protected IASNode getNearestFunctionOrVariableNode(IDefinition definition, int lineBreakOffset) {
		
		//	No definition - no node.
		if (definition == null)
			return null;
		
		IASNode nearestNodeToCheck = null;
		
		if (definition instanceof IType) {
			// Only types are searched; any other definition leaves nothing to check and yields
			// null.
			nearestNodeToCheck = ((IASNode) definition).getSucceedingNode(lineBreakOffset);
		}
		
		if (nearestNodeToCheck != null && nearestNodeToCheck.getStart() > lineBreakOffset) {
			if (nearestNodeToCheck instanceof AnonymousFunctionNode) {
				AnonymousFunctionNode anonFunctionNode = (AnonymousFunctionNode) nearestNodeToCheck;
				FunctionNode fn = anonFunctionNode.getFunctionNode();
				// An anonymous function wrapper is reported as its inner function only when that
				// function has a non-empty name; otherwise the result is null.
				if (fn != null) {
					String name = fn.getName();
					if (name != null && name.length() != 0)
						return fn;
				}
				
			} else {
				
				if (nearestNodeToCheck instanceof IFunction) {	//	TODO: Check for anonymous function within function
					return nearestNodeToCheck;
				} else if (nearestNodeToCheck instanceof IVariable) {		//	TODO: Check for parts of object and array literals.
					return nearestNodeToCheck;
				} else if (nearestNodeToCheck instanceof IDecoration) {
					// A decoration is skipped by searching again from its end offset, which
					// reaches the function or variable it precedes.
					return getNearestFunctionOrVariableNode(definition, nearestNodeToCheck.getEnd());
				} else if (nearestNodeToCheck instanceof IExpressionNode) {
					
					// An expression, such as an initializer, stands for the variable or function
					// that contains it; any other parent yields null.
					IASNode targetNode = nearestNodeToCheck.getParent();
					
					if (targetNode instanceof IVariable || targetNode instanceof IFunction)
						return targetNode;
					
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Finds the type node following the given offset inside the given node, skipping decoration nodes.
	 */
	protected IType getNearestMemberedNode(IASNode node, int lineBreakOffset) {

		//	No node - null.
		if (node == null)
			return null;

		IASNode result = node.getSucceedingNode(lineBreakOffset);
		if (result != null && result.getStart() > lineBreakOffset) {
			if (result instanceof IType) {
				return (IType) result;
			} else if (result instanceof IDecoration) {
				// Searching again from the decoration's end lets a decorated type be found rather
				// than its decoration.
				return getNearestMemberedNode(node, result.getEnd());
			}
		}
		return null;

	}


}
