/*
 * Turns a parsed variable declaration into an accessor node that reports itself as both getter and
 * setter and never as const. The constructor copies the variable's name, span, type, namespace,
 * metadata, modifiers, initializer, type-operator offset and comment reference. The type is looked
 * up first through the inherited return-type resolution, and then through the type expression
 * directly. The initializer is kept in its own field, added as the last child, and serialized
 * after the superclass data, so reading and writing must keep that order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree.mxml;

import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.SharedMetaTags;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IAccessorFunctionContentsPart;
import com.adobe.flexbuilder.codemodel.tree.IBindableVariable;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BindableVariableNode extends AccessorNode implements
        IBindableVariable {

    private IExpressionNode fAssignedValue;

    public BindableVariableNode(VariableNode variableNode) {
        // The name node is cast to IdentifierNode, so a variable whose name node is of another
        // class throws ClassCastException here.
        super(null, null, (IdentifierNode) variableNode.getNameNode());
        // The span is copied so that offset lookups on this node cover the same text as the source
        // declaration.
        span(variableNode.getStart(), variableNode.getEnd(), -1);
        setType(null, variableNode.getTypeNode());
        setNamespace(variableNode.getNamespaceNode());
        setMetaTags((MetaTagsNode) variableNode.getMetaTags());
        setModifiers(variableNode.getModifiers());
        fAssignedValue = variableNode.getAssignedValueExpression();
        // This inherited field is assigned directly because no setter is used for it.
        fTypeOperatorStart = variableNode.getTypeOperatorStart();
        setICommentRef(variableNode.getCommentRef());
    }

    public BindableVariableNode(ObjectInputStream anInputStream)
            throws Exception {
        super(anInputStream);
    }

    /** {@inheritDoc} */
    @Override
    protected void setChildren() {
        // Children are added as the function keyword, accessor keyword, name, type and
        // initializer. fContentsPart must be an IAccessorFunctionContentsPart, or the cast on the
        // next call fails.
        addChildInOrder(fContentsPart.getFunctionKeywordNode());
        addChildInOrder((((IAccessorFunctionContentsPart) fContentsPart)
                .getAccessorKeyword()));
        addChildInOrder(fNameNode);
        addChildInOrder(fTypeNode);
        // The initializer is stored as an IExpressionNode and cast to NodeBase here, so it must
        // also be a NodeBase.
        addChildInOrder((NodeBase) fAssignedValue);
    }

    @Override
    protected SharedMetaTags createSharedMetaTags() {
        return new SharedMetaTags(this);
    }

    @Override
    public IMetaTags getRawTags() {
        // Returns the decoration part's metadata directly, without the shared meta tag wrapper
        // made by createSharedMetaTags.
        return fDecorationPart.getMetadata();
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.tree.IBindableVariable#getVariableType()
     */
    public String getVariableType() {
        return getReturnType();
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.tree.IBindableVariable#getVariableTypeExpression()
     */
    public IExpressionNode getVariableTypeExpression() {
        return getTypeNode();
    }

    @Override
    public boolean isGetter() {
        // Both accessor checks return true, so one node stands for a readable and writable
        // property.
        return true;
    }

    @Override
    public boolean isSetter() {
        return true;
    }

    public boolean isConst() {
        return false;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.tree.IBindableVariable#resolveVariableType(com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache)
     */
    public IType resolveVariableType(ASDefinitionCache cache) {
        assert CMFactoryInternal.hasLockObject();

        // One cache is created here so the return-type lookup and the type-node lookup below share
        // it.
        if (cache == null) {
            cache = new ASDefinitionCache();
        }
        // This local only holds the inherited result; a non-null value is returned at once and the
        // type node is not consulted.
        IType fReturnType = super.resolveReturnType(cache);
        if (fReturnType != null) {
            return fReturnType;
        }
        // If there is no type node, or it resolves to a definition that is not an IType, the
        // method returns null.
        IDefinition expType = fTypeNode != null ? fTypeNode
                .getDefinition(cache) : null;
        if (expType instanceof IType) {
            return (IType) expType;
        }
        return null;
    }

    @Override
    public void readObjectData(ObjectInputStream anInputStream)
            throws Exception {
        super.readObjectData(anInputStream);
        // Reads the initializer after all superclass data. It is cast to ExpressionNode, so the
        // stored object must be of that class.
        fAssignedValue = (ExpressionNode) Serializer.getSerializer()
                .deserializeObject(anInputStream);
    }

    @Override
    public void writeObjectData(ObjectOutputStream anOutputStream)
            throws Exception {
        super.writeObjectData(anOutputStream);
        // The initializer is written last so that readObjectData finds it at the same stream
        // position.
        Serializer.getSerializer().serializeObject(
                (ISerializable) this.fAssignedValue, anOutputStream);
    }

    /**
     * Gets the assignedValueExpression.
     * 
     * @return Returns IExpressionNode.
     */
    @Override
    public IExpressionNode getAssignedValueExpression() {
        return fAssignedValue;
    }

    /**
     * @return Returns String.
     */
    @Override
    public String getNamespace() {
        INamespaceDecorationNode nsNode = fDecorationPart.getNamespace();
        // An undecorated variable reports the internal namespace constant rather than null.
        return nsNode != null ? nsNode.getName() : INamespaceConstants.internal_;
    }
}
