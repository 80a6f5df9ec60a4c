/*
 * Provides the file node for MXML sources, which reports itself as generated. getContainingNode
 * first asks the superclass, and when it finds nothing or only a block, it looks into class
 * children. When the file joins a project, each package child resolves its component package name
 * and is stretched to end where the file ends. getIClass caches the first top-level class, which
 * MXML4FileNode uses as the parent for states.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IMXMLFileNode;

import java.io.ObjectInputStream;

/**
 * @see com.adobe.flexbuilder.codemodel.tree.IMXMLFileNode
 */
public class MXMLFileNode extends FileNode implements IMXMLFileNode {
    private IClass fMainDefinition;

    private static final long serialVersionUID = 4204963842704824266L;

    public MXMLFileNode(ObjectInputStream anInputStream) throws Exception {
        super(anInputStream);
    }

    public MXMLFileNode(String pathName) {
        super(pathName);
    }

    /** {@inheritDoc} */
    @Override
    public IASNode getContainingNode(int offset) {
        IASNode container = super.getContainingNode(offset);
        // A more specific node from the superclass is returned unchanged; only an empty result or
        // a block triggers the class search.
        if (container == null || container instanceof BlockNode) {
            IASNode[] children = getChildren();
            int len = children.length - 1;
            // Children are scanned from last to first. A class containing the offset takes over
            // the search, but reaching a package child first ends the scan with the superclass
            // result. For example, with children [package, class] and an offset outside the class,
            // the scan passes the class, meets the package and returns the original container.
            for (int i = len; i >= 0; i--) {
                if (children[i] instanceof ClassNode) {
                    if (children[i].contains(offset)) {
                        return ((NodeBase)children[i]).getContainingNode(offset);
                    }
                } else if (children[i] instanceof PackageNode) {
                    return container;
                }
            }
            return container;
        }
        return container;
    }

    /**
     * Sets the name of the nested package and the end of the package scope.
     * 
     * @see com.adobe.flexbuilder.codemodel.internal.tree.FileNode
     */
    @Override
    public void addedToProject(ProjectUnitNode unitNode) {
        super.addedToProject(unitNode);

        // Each package child gets its component package name resolved, and both the package and
        // its contents end at the file's end offset, so the package scope covers the whole file.
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            IASNode child = getChild(i);
            if (child instanceof PackageNode) {
                ((PackageNode) child).resolveComponentPackageName();
                ((PackageNode) child).setEnd(getEnd());
                ((PackageNode) child).getContents().setEnd(getEnd());
            }
        }
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    /** Returns the first top-level class definition of this file, cached after the first lookup. */
    public IClass getIClass() {
        // If no class is found, the field stays null and the scan runs again on the next call.
        if (fMainDefinition == null) {
            IDefinition[] definitions = getAllTopLevelDefinitions(true, true);
            for (int i = 0; i < definitions.length; i++) {
                if (definitions[i] instanceof IClass) {
                    // The first IClass in the order returned by getAllTopLevelDefinitions becomes
                    // the main definition.
                    fMainDefinition = (IClass) definitions[i];
                    return fMainDefinition;
                }
            }
        }
        return fMainDefinition;
    }

}
