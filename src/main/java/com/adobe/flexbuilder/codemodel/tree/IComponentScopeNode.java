package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for the node type associated with the root of a component scope. This is necessary as even an MXML file
 * without code behind has a hidden ActionScript scope that contains user fields at the top level.
 * 
 */
public interface IComponentScopeNode extends IScopedNode
{

}
