package com.adobe.flexbuilder.codemodel.tree;

/**
 * A type tag interface to indicate that this node is a transparent container.
 * When resolving the syntax path of a node, the resolver will
 * not include this parent in the syntax path
 */
public interface ITransperantContainerNode
{

}
