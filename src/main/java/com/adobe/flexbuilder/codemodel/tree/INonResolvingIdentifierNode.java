package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for nodes that should be specially ignored in annotation resolution since they appear in the tree but
 * have a weird representation. This comes up primarily in property access, which contains an IOperatorNode that
 * otherwise passes for any other operator but has identifier children as right hand children as opposed to full
 * sub-oeprations.
 * 
 */
public interface INonResolvingIdentifierNode
{

}
