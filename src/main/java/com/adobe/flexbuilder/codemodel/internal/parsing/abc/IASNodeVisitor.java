package com.adobe.flexbuilder.codemodel.internal.parsing.abc;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;

/**
 * This is a marker interface that indicates you can visit ABC Nodes
 * (Namespace, Function, Variable) and Types. Members of the Type will
 * be passed to the member method. It will end up handing Nodes from
 * the tree down the workspace to visit in addition to compile information
 * found in the ABC file as well. If a creator of one of the Nodes identifies
 * and issue with it the AS Node may report the issue appropriately.
 * 
 */
public interface IASNodeVisitor
{
    public void member(IDefinition member, IType type, String uri);
    public void interfaceNode(InterfaceNode node, String uri);
    public void classNode(ClassNode node, String uri);
    public void functionNode(FunctionNode node, String uri);
    public void variableNode(VariableNode node, String uri);
    public void namespaceNode(NamespaceNode node, String uri);
    public void importNode(ImportNode node);
    public void aboutToVisitDefinition();
}
