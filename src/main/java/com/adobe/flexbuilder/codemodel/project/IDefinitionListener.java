package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

/**
 * Called whether a definition is added or removed from the project.
 */
public interface IDefinitionListener extends IProjectListener 
{
    
	/**
	 * Implement this method if you have state relating to this project and
	 * it needs to be reset prior to Project Reset
	 */
	public void beforeReset();	

	/** 
	 * Notifies when a class has been added to the project
	 *
	 * @param clazz IClass with new class.
	 */	
	public void addClass(IClass clazz, boolean isMainDefinition);

	/** 
	 * Notifies when a class has been deleted from the project
	 *
	 * @param clazz IClass with deleted class.
	 */	
	public void deleteClass(IClass clazz, boolean isMainDefinition);

	/** 
	 * Notifies when a interface has been added to the project 
	 * 
	 * @param interFace IInterface with new interface.
	 */	
	public void addInterface(IInterface interFace, boolean isMainDefinition);

	/** 
	 * Notifies when an interface has been deleted from the project
	 *
	 * @param interFace IInterface with removed interface.
	 */	
	public void deleteInterface(IInterface interFace, boolean isMainDefinition);

	/** 
	 * Notifies when a function has been added to the project 
	 * 
	 * @param function IFunction with new function.
	 */	
	public void addFunction(IFunction function);

	/** 
	 * Notifies when a function has been deleted from the project
	 *
	 * @param function IFunction with removed function.
	 */	
	public void deleteFunction(IFunction function);

	/** 
	 * Notifies when a namespace has been added to the project 
	 * 
	 * @param ns INamespace with new namespace.
	 */	
	public void addNamespace(INamespace ns);

	/** 
	 * Notifies when a namespace has been delete from the project 
	 * 
	 * @param ns INamespace with deleted namespace.
	 */	
	public void deleteNamespace(INamespace ns);

	/** 
	 * Notifies when a variable has been added to the project 
	 * 
	 * @param variable IVariable with new variable.
	 */	
	public void addVariable(IVariable variable);

	/** 
	 * Notifies when a variable has been deleted from the project
	 *
	 * @param variable IVariable with deleted variable.
	 */	
	public void deleteVariable(IVariable variable);
}
