/*
 * Models a declared variable in the syntax tree: its name, an optional type expression and an
 * optional initializer. The '=' offset is kept in fEqualsOperatorStart, and the initializer value
 * is kept in the VariableDecorationPart that createDecorationPart supplies. analyze reports a
 * missing type, populateScope registers the variable in the enclosing scope, and
 * resolveVariableType looks the type up through a definition cache. writeObjectData and
 * readObjectData persist the base-class data, then the initializer, then the '=' offset, and the
 * two must keep that order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.parsing.SemanticError;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.IDecorationPart;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.VariableDecorationPart;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * This base class serves as the basis for variable nodes.
 */
public abstract class BaseVariableNode extends
        BaseTypedDefinitionNode implements IVariable
{
    /**
     * The starting location of the equals operator for the variable
     * initializer, or -1 if the variable doesn't have an initializer.
     * The ending location is obvious as it is just one past the starting
     * location.
     */
    protected int fEqualsOperatorStart;
    
    /**
     * Serialization constructor
     * @param anInputStream
     * @throws Exception
     */
    public BaseVariableNode(ObjectInputStream anInputStream) throws Exception
    {
        // init runs before the stream is read, so the '=' offset starts at -1; readObjectData then
        // overwrites it with the stored value.
        init(null);
        readObjectData(anInputStream);
    }
    
    /** (non-Javadoc)
     * @see com.adobe.flexbuilder.codemodel.internal.tree.BaseTypedDefinitionNode#createDecorationPart()
     */
    protected IDecorationPart createDecorationPart()
    {
        // Every cast of fDecorationPart to VariableDecorationPart in this class expects it to be
        // the type returned here.
        return new VariableDecorationPart();
    }
    
    /**
     * constructor
     * 
     * @param nameNode
     */
    public BaseVariableNode(IdentifierNode nameNode)
    {
        init(nameNode);
    }
    
    /**
     * constructor
     * 
     * @param nameNode
     * @param typeNode
     */
    public BaseVariableNode(IdentifierNode nameNode, ExpressionNode typeNode)
    {
        init(nameNode);
        this.fTypeNode = typeNode;
    }

    /**
     * Initialize this object
     * @param name
     */
    protected void init(IdentifierNode name)
    {
        super.init(name);
        // -1 means the variable has no initializer; hasEqualsOperator and getEqualsOperatorEnd
        // both read this value.
        fEqualsOperatorStart = -1;
    }
    
    protected void analyze(Collection<ISyntaxError> errors)
    {
        // A variable with no ':' offset or no type expression gets a MISSING_TYPE error reported
        // at its name, so "var x = 5" with no annotation is flagged. The base analysis below runs
        // in either case.
        if (fTypeOperatorStart == -1 || fTypeNode == null)
        {
            errors.add(new SemanticError(this.getNameNode(), 
                    ISemanticError.SemanticErrorKind.MISSING_TYPE,
                    this.getContainingFilePath()));
        }
        
        super.analyze(errors);
    }
    

    /**
     * Sets the assigned value for the variable
     * @param equalsOperator
     * @param value
     */
    public void setAssignedValue(IASToken equalsOperator, ExpressionNode value)
    {
        // A null token leaves the previous offset in place. The value is stored even when it is
        // null, and it replaces any earlier initializer.
        if (equalsOperator != null)
            fEqualsOperatorStart = equalsOperator.getStart();
        ((VariableDecorationPart)fDecorationPart).setAssignedValue(value);
    }
    
    public IExpressionNode getVariableTypeExpression()
    {
        return getTypeNode();
    }

    /**
     * The variable is added to the given scope before the base class populates it.
     */
    protected void populateScope(ASScope aScope)
    {
        // Add myself to the scope.
        aScope.addDefinition(this);
        
        super.populateScope(aScope);
    }
    
    public boolean hasEqualsOperator()
    {
        // True once an '=' offset has been recorded, either through setAssignedValue or by reading
        // it from a stream.
        if (fEqualsOperatorStart != -1)
            return true;
        
        return false;
    }

    public int getEqualsOperatorStart()
    {
        return fEqualsOperatorStart;
    }

    public int getEqualsOperatorEnd()
    {
        // The operator is one character wide, so an '=' at offset 12 gives 13. With no initializer
        // the start is -1, so this returns 0.
        return fEqualsOperatorStart + 1;
    }
    
    public IExpressionNode getAssignedValueExpression()
    {
        VariableDecorationPart decoration = (VariableDecorationPart) fDecorationPart;
        return decoration.getAssignedValue();
    }
    
    public String getVariableType()
    {
        return getTypeName();
    }
    
    public IType resolveVariableType(ASDefinitionCache cache)
    {
        // Callers must hold the code-model lock; this check only runs when Java assertions are
        // enabled.
        assert CMFactoryInternal.hasLockObject();
        return resolveType(cache);
    }

    /**
     * Reads in the same order writeObjectData writes: base data, then the initializer, then the
     * '=' offset.
     */
    public void readObjectData(ObjectInputStream anInputStream) throws Exception
    {
        super.readObjectData(anInputStream);

        ExpressionNode en = (ExpressionNode)Serializer.getSerializer().deserializeObject(anInputStream);
        
        // A null initializer is skipped, which leaves whatever the decoration part already holds.
        if (en != null)
            ((VariableDecorationPart)fDecorationPart).setAssignedValue(en);
        
        fEqualsOperatorStart = anInputStream.readInt();
    }

    public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
    {
        super.writeObjectData(anOutputStream);

        // The initializer is written even when it is null, so readObjectData can always read one
        // object here before the int.
        Serializer.getSerializer().serializeObject(((VariableDecorationPart)fDecorationPart).getAssignedValue(), anOutputStream);
        
        anOutputStream.writeInt(fEqualsOperatorStart);
    }
    
    public String toString()
    {
        // For a variable named count of type int, this ends in "count:int". When the type name is
        // empty, the ":type" suffix is left off.
        String toString = this.getNodeKind() + ": " + this.getName();

        if (this.getVariableType().length() > 0)
            toString += (":" + this.getVariableType());

        return toString;
    }

    public String[] getAdaptableAttributes()
    {
        // Adds "name" and "type" to the inherited attribute names for adaptable-node views.
        String[] oldAttrs = super.getAdaptableAttributes();
        String[] newAttrs = new String[] { "name", "type" };

        return NodeBase.combineAttributes(oldAttrs, newAttrs);
    }

    public String getAdaptableAttribute(String aName)
    {
        String attributeRef = aName;
        Object retVal = null;

        // Only "name" and "type" are answered here; every other attribute name goes to the base
        // class.
        if ("name".equals(attributeRef))
            retVal = this.getName();
        else if ("type".equals(attributeRef))
            retVal = this.getVariableType();
        else
            return super.getAdaptableAttribute(aName);

        return (String) retVal;
    }

    /**
     * @see com.adobe.flexbuilder.codemodel.internal.tree.NodeBase#getLabelForChild(com.adobe.flexbuilder.codemodel.tree.IASNode)
     */
    protected String getLabelForChild(IASNode child)
    {
        // Children are matched by identity. The type node is checked before the initializer, and
        // any other child gets the base-class label.
        if (child == fTypeNode)
            return "Type";
        else if (child == ((VariableDecorationPart)fDecorationPart).getAssignedValue())
            return "AssignedValue";

        // Nothing matched.
        return super.getLabelForChild(child);
    }
}
