package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for AST nodes representing some sort of container. This is primarily used to aid the scanner in breaking
 * apart blocks of MXML for embedded ActionScript
 */
public interface IContainerNode
{

}
