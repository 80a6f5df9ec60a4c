package com.adobe.flexbuilder.codemodel.internal.mxml;

import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.ITypedTag;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTreeParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairingTokenBuffer;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.decorator.IClassSymbolDecorator;

public class HostComponentDecorator implements IClassSymbolDecorator
{

    private static final String HOST_COMPONENT = "hostComponent"; //$NON-NLS-1$

    /**
     * 
     * @param symbol - The class node to introspect
     * 
     * Add a hostComponent variable to the scope if the metadata asks for it
     */
    public void decorateScope(ClassNode symbol, NodeBase parent, ASScope scope)
    {
        /*
         * Get the value of the HostComponent meta tag.
         */
        IMetaTag[] metaTags = symbol.getMetaTagsByName("HostComponent"); //$NON-NLS-1$
        if (metaTags.length > 0)
        {
            String value = metaTags[0].getValue("single"); //$NON-NLS-1$

            /*
             * Only continue if the meta tag names a type.
             */
            if (value != null && value.length() > 0)
            {
                /* Search this class and our parents for this variable*/
                IDefinition name = symbol.getMemberByName(HOST_COMPONENT, ASDefinitionFilter.createInheritedMemberFilter(
                                                                                                                         symbol,
                                                                                                                         ASDefinitionFilter.ClassificationValue.ALL,
                                                                                                                         true));
                /* If there is no hostComponent variable, we need to define one. Otherwise, do nothing.*/
                if (name == null)
                {

                    IdentifierNode varName = new IdentifierNode(HOST_COMPONENT);
                    VariableNode hostComp = new VariableNode(varName);
                    hostComp.setNamespace(new NamespaceIdentifierNode(
                                                                      INamespaceConstants.public_));

                    /*
                     * Parse the variable type if it's a dot delimited FQ name,
                     * falling back to "*" if it can't be parsed
                     */
                    ExpressionNode expValue = null;
                    if (value.indexOf('.') != -1)
                    {
                        ASToken[] tokens = ASTokenizer.getTokenizer().parseTokens(
                                                                                  new NonLockingStringReader(
                                                                                                             value));
                        ASTreeParser parser = new ASTreeParser(new RepairingTokenBuffer(tokens));
                        try
                        {
                            expValue = parser.fullNameOrStar();
                        }
                        catch (Exception e)
                        {
                            expValue = new IdentifierNode("*"); //$NON-NLS-1$
                        }
                    }
                    // Simple name
                    else
                    {
                        expValue = new IdentifierNode(value);
                    }

                    /* Create the type information, set the parent to the given parent node. */
                    hostComp.setType(null, expValue);
                    hostComp.setParent(parent);
                    expValue.setStart(((ITypedTag) metaTags[0]).getTypeNameStart());
                    expValue.setEnd(((ITypedTag) metaTags[0]).getTypeNameEnd());
                    /* Compute the location of the variable within the parent's source */
                    hostComp.setStart(metaTags[0].getStart());
                    hostComp.setEnd(metaTags[0].getEnd());
                    varName.setStart(metaTags[0].getStart() + 1);
                    varName.setEnd(varName.getStart() + HOST_COMPONENT.length());

                    // We have to normalize this node since we built it explicitly.
                    hostComp.normalize();

                    /* Add the definition. */
                    scope.addDefinition(hostComp);
                }
            }
        }
    }

}
