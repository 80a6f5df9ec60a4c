/*
 * A block in a component that gathers imports first from its direct ImportNode children and then
 * from the scope node of the enclosing ClassNode. Unlike BlockNode, it does not ask its own scope
 * for imports.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IComponentScopeNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.util.Collection;

public class ComponentBlockNode extends BlockNode implements IComponentScopeNode
{
    public void getAllImports(Collection<String> imports)
    {
        // Only direct children are scanned here; import nodes nested deeper inside the block are
        // not collected by this loop.
        int childCount = this.getChildCount();
        for (int i=0; i<childCount; i++)
        {
           IASNode node = getChild(i);
           if (node instanceof ImportNode)
           {
               imports.add(((ImportNode)node).getImportName());
           }
        }
        
        // Traverse up tree to get imports from ClassNode
        ClassNode classNode = (ClassNode) this.getAncestorOfType(ClassNode.class);
        // Requires a ClassNode ancestor. The class's scope node may be null, in which case only
        // this block's own imports are added.
        IScopedNode scopeNode = classNode.getScopeNode();
        if (scopeNode != null)
            scopeNode.getAllImports(imports);        
    }
    
    public void getAllImportNodes(Collection<IImportNode> imports)
    {
        int childCount = this.getChildCount();
        for (int i=0; i<childCount; i++)
        {
           IASNode node = getChild(i);
           if (node instanceof ImportNode)
           {
               imports.add((ImportNode) node);
           }
        }
        
        // Traverse up tree to get imports from ClassNode
        ClassNode classNode = (ClassNode) this.getAncestorOfType(ClassNode.class);
        // Follows the same order as getAllImports: this block's import nodes first, then the class
        // scope's. Duplicates are kept or dropped according to the collection passed in.
        IScopedNode scopeNode = classNode.getScopeNode();
        if (scopeNode != null)
            scopeNode.getAllImportNodes(imports);        
    }
}
