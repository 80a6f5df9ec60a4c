/*
 * Gives definition indices empty defaults for every definition and project listener callback, so a
 * subclass overrides only the events it tracks, plus helpers that keep maps from a String key to a
 * list of definitions. beforeReset is the one method each subclass must supply. ASDocCommentIndex,
 * for example, overrides only the class, interface, function and variable add and delete
 * callbacks.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IIndex;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IProjectListener;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Namespace additions and deletions and the block, load and close notifications stay empty here
 * unless a subclass overrides them.
 */
public abstract class BaseDefinitionIndex implements IDefinitionListener, IIndex, IProjectListener {
	/**
	 * Add the given definition to a linkedList in a hashmap for the given key
	 */
	protected void addToLinkedListInHashMap(final HashMap<String, LinkedList<IDefinition>> map, final String key, final IDefinition value) {
		// A missing key gets a new list, and each call appends, so adding the same definition
		// twice stores it twice. Example: adding d under "foo" to an empty map gives {"foo": [d]},
		// and adding it again gives {"foo": [d, d]}.
		LinkedList<IDefinition> matchingValues = map.get(key);
		if (matchingValues == null) {
			matchingValues = new LinkedList<IDefinition>();
		}
		matchingValues.add(value);
		map.put(key, matchingValues);
	}

	/**
	 * Removes the given definition from a linkedList in a hashmap for the given key
	 */
	protected void removeFromLinkedListInHashMap(final HashMap<String, LinkedList<IDefinition>> map, final String key, final IDefinition value) {
		// LinkedList.remove drops only the first equal element; a key whose list becomes empty is
		// removed, so the map never holds an empty list, and an absent key leaves the map
		// unchanged. Example: {"foo": [d, d]} minus d gives {"foo": [d]}, and once more gives {}.
		final LinkedList<IDefinition> matchingValues = map.get(key);
		if (matchingValues != null) {
			matchingValues.remove(value);

			if (matchingValues.isEmpty()) {
				map.remove(key);
			} else {
				// The same list object is put back under its key, so the map's contents stay as
				// they were after the removal.
				map.put(key, matchingValues);
			}
		}
	}

	/**
	 * Reset this index
	 */
	public abstract void beforeReset();

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#addClass(com.adobe.flexbuilder.codemodel.definitions.IClass)
	 */
	public void addClass(final IClass classObj, boolean isExcluded)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#addFunction(com.adobe.flexbuilder.codemodel.definitions.IFunction)
	 */
	public void addFunction(final IFunction functionObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#addInterface(com.adobe.flexbuilder.codemodel.definitions.IInterface)
	 */
	public void addInterface(final IInterface interfaceObj, boolean isExcluded)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#addNamespace(com.adobe.flexbuilder.codemodel.definitions.INamespace)
	 */
	public void addNamespace(final INamespace namespaceObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#addVariable(com.adobe.flexbuilder.codemodel.definitions.IVariable)
	 */
	public void addVariable(final IVariable variableObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#deleteClass(com.adobe.flexbuilder.codemodel.definitions.IClass)
	 */
	public void deleteClass(final IClass classObj, boolean isExcluded)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#deleteFunction(com.adobe.flexbuilder.codemodel.definitions.IFunction)
	 */
	public void deleteFunction(final IFunction functionObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#deleteInterface(com.adobe.flexbuilder.codemodel.definitions.IInterface)
	 */
	public void deleteInterface(final IInterface interfaceObj, boolean isExcluded)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#deleteNamespace(com.adobe.flexbuilder.codemodel.definitions.INamespace)
	 */
	public void deleteNamespace(final INamespace namespaceObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IDefinitionListener#deleteVariable(com.adobe.flexbuilder.codemodel.definitions.IVariable)
	 */
	public void deleteVariable(final IVariable variableObj)
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IProjectListener#afterBlockOperation()
	 */
	public void afterBlockOperation()
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IProjectListener#afterProjectLoad()
	 */
	public void afterProjectLoad()
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IProjectListener#beforeBlockOperation()
	 */
	public void beforeBlockOperation()
	{}

	/**
	 * @see com.adobe.flexbuilder.codemodel.project.IProjectListener#beforeClose()
	 */
	public void beforeClose()
	{}
}
