/*
 * Extends the MXML file node with a separate scope for state definitions and a cached array of
 * inner classes. setStates parents each state to the file's main class and registers it in that
 * scope. getStateByName and getAllStates then search only the scope's immediate members, with
 * included scopes turned off, through a new cache on each call. getLibraryDefinitions scans the
 * top-level definitions once, keeps the inner classes and returns the same array afterwards.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.mxml.IState;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class MXML4FileNode extends MXMLFileNode {

    private static final long serialVersionUID = -4036745505769300269L;

    /**
     * Field initializers run after the superclass constructor, so this scope starts empty for both
     * constructors; states come only from setStates.
     */
    private ASScope fStatesScope = new ASScope(this);

    private IClass[] fLibraryDefinitions;

    public MXML4FileNode(ObjectInputStream anInputStream) throws Exception {
        super(anInputStream);
    }

    public MXML4FileNode(String pathName) {
        super(pathName);
    }

    /*
     * Adds the states directly to our scope and sets their parent to the
     * generated class definition, so that a State works both as a child and
     * as a nested definition.
     */
    public void setStates(IState[] states) {
        // The main class is looked up once, and every state in the array gets it as parent.
        IClass mainClass = getIClass();
        for (int i = 0; i < states.length; i++) {
            // Add the State as a child to Class identifier
            ((NodeBase) states[i]).setParent((NodeBase) mainClass);
            // Add the State as a definition to our scope
            fStatesScope.addDefinition((IDefinition) states[i]);
        }
    }

    /**
     * Returns the state definition with the given name declared in this file
     * node, or null if there is none.
     */
    public IState getStateByName(String stateName) {
        // A new cache per call means no lookup result is reused between calls.
        ASDefinitionCache cache = new ASDefinitionCache();
        ASDefinitionFilter filter = ASDefinitionFilter.createAllSymbolsFilter(this);
        filter.setShouldSearchIncludedScopes(false);
        // Only definitions added straight to the states scope match, not ones found through
        // enclosing or included scopes.
        filter.setSearchScopeRule(ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS);
        IDefinition definition = fStatesScope.findDefinitionByName(stateName, filter, cache);
        return (definition instanceof IState) ? (IState)definition : null;
    }

    public IState[] getAllStates() {
        List<IDefinition> defs = new ArrayList<IDefinition>(10);
        ASDefinitionCache cache = new ASDefinitionCache();
        ASDefinitionFilter filter = ASDefinitionFilter.createAllSymbolsFilter(this);
        filter.setShouldSearchIncludedScopes(false);
        filter.setSearchScopeRule(ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS);
        fStatesScope.findAllDefinitions(filter, cache, defs);

        ArrayList<IState> states = new ArrayList<IState>(defs.size());
        for (int i = 0, len = defs.size(); i < len; i++)
        {
            IDefinition definition = (IDefinition)defs.get(i);
            // The scope may hold definitions that are not states; those are skipped, so the result
            // can be shorter than defs.
            if (definition instanceof IState)
                states.add((IState)definition);
        }

        // If no state was added, this is an empty array rather than null.
        return states.toArray(new IState[0]);
    }

    public IClass[] getLibraryDefinitions() {
        // Computed once: top-level definitions added later are not reflected, because a non-null
        // array is returned as is.
        if (fLibraryDefinitions == null) {
            ArrayList<IClass> list = new ArrayList<IClass>(3);
            IDefinition[] definitions = getAllTopLevelDefinitions(true, true);
            for (int i = 0; i < definitions.length; ++i) {
                if (definitions[i] instanceof IClass) {
                    // Only classes classified as INNER_CLASS are kept; other top-level classes,
                    // such as the main class, are left out.
                    if (((IClass) definitions[i]).getClassClassification() == IClass.ClassClassification.INNER_CLASS) {
                        list.add((IClass) definitions[i]);
                    }
                }
            }
            fLibraryDefinitions = list.toArray(new IClass[0]);
        }
        return fLibraryDefinitions;
    }
}
