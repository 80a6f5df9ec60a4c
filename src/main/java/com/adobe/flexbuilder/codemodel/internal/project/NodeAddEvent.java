/*
 * Holds the data of a node-add event for listeners: the project, the base AST node and that node's
 * top-level definitions, all exposed through the INodeAddEvent getters.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

public class NodeAddEvent implements INodeAddEvent {

    protected IProjectSpecification fProject;
    protected IASNode fBaseNode;
    protected IDefinition fTopLevelDefinitions[];

    /**
     * The definitions array is stored as given, not copied, and getAllTopLevelDefinitions returns
     * that same array.
     */
    public NodeAddEvent(IProjectSpecification project, IASNode baseNode,
            IDefinition[] topLevelDefinitions) {
        fProject = project;
        fBaseNode = baseNode;
        fTopLevelDefinitions = topLevelDefinitions;
    }

    public IProjectSpecification getProject() {
        return fProject;
    }

    public IASNode getBaseNode() {
        return fBaseNode;
    }

    public IDefinition[] getAllTopLevelDefinitions() {
        return fTopLevelDefinitions;
    }

}
