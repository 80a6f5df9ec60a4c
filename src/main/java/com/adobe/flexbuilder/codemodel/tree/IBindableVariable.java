package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IVariable;

/**
 * The interface for bindable variables inside classes. Each member field that was labelled as [Bindable] in the code
 * will return this type. This is simply a subtype of Variable placed in order to denote bindability in the definition
 * type itself.
 * 
 */
public interface IBindableVariable extends IVariable
{

}
