package com.adobe.flexbuilder.codemodel.tree;

/**
 * The interface for an AST node representing a keyword or reserved word in the language. There is no interface
 * describing reserved words, as this is obviated by the tokenizer. This is simply a marker interface to describe
 * NodeFactory.getKndowordNode().
 * 
 * @see IASNode
 */
public interface IKeywordNode
{

}
