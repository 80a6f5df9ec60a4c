/*
 * Builds a synthetic, implicit class node for a typed Vector of one element type, such as a Vector
 * of String. The constructor does all the work. It makes the node public and final and imports the
 * element type. It adds the shared definitions from VectorInformation and, when the element type
 * has a project, copies each function member of that project's Array class into new nodes. Return
 * and argument types are rewritten from VectorInformation so they name the element type or this
 * Vector type. The name, ancestry and the type expressions built by toExpression and
 * toTypedExpression all derive from the element type.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.ITypedClass;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.internal.tree.parts.DecorationPart;
import com.adobe.flexbuilder.codemodel.project.IProject;

public class VectorNode extends MemberedNode implements ITypedClass
{
  /**
   * Element type of the vector. It is set once in the constructor and feeds the name, the import
   * and every type expression; it can itself be a VectorNode for nested vectors.
   */
  private IType fExpressionType;
  /**
   * The project's Object class, used as the only ancestor and base class; it stays null when the
   * element type has no project.
   */
  private IClass fBaseClass;

  public VectorNode(IType collectionType)
  {
    fDecorationPart = new DecorationPart();
    
    NamespaceIdentifierNode pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
    pub.span(-1, -1, -1);
    setNamespace(pub);
    addModifier(new ModifierNode(IASKeywordConstants.FINAL));
    // add import to edit holder
    if (collectionType instanceof VectorNode )
      fContentsNode.addChild(new ImportNode(new IdentifierNode(((VectorNode) collectionType).getCollectionTypeNode().getQualifiedName())));
    else
      fContentsNode.addChild(new ImportNode(new IdentifierNode(collectionType.getQualifiedName())));
    fExpressionType = collectionType;
    
    // The element type must be a NodeBase, otherwise this cast throws; its project decides whether
    // any Array members get copied below.
    IProject project = ((NodeBase) collectionType).getProject();
    
    // add metadata items
    IDefinition[] definitions = VectorInformation.getInformation().getDefinitions();
    // Every definition VectorInformation reports becomes a direct child of the contents node, so
    // each must actually be a NodeBase.
    for (int i = 0; i < definitions.length; i++)
    {
      fContentsNode.addChild((NodeBase)definitions[i]);
    }

    if (project != null)
    {
      // Both lookups go through the project index registered as "className": Array supplies the
      // members to copy and Object becomes fBaseClass.
      IClass name = ((IClassNameIndex) project.getIndex("className")).getByQualifiedName(IASLanguageConstants.Array);
      fBaseClass = ((IClassNameIndex) project.getIndex("className")).getByQualifiedName(IASLanguageConstants.Object);  
      
      if (name != null)
      {
        // The vector is hung under the same parent node as the Array class, so it sits beside
        // Array in the tree.
        setParent((NodeBase)name.getParent());
        
        // put the additional 'pseudo' functions into the Vector
        VectorInformation.FunctionInfo[] info = VectorInformation.getInformation().getAdditionalInfo();
        for (int d = 0; d < info.length; d++)
        {
          // Each pseudo function becomes a public function whose return type, argument names,
          // types and default values come straight from VectorInformation as plain identifiers.
          FunctionNode addi = new FunctionNode(null, new IdentifierNode(info[d].getName()));
          addi.setType(null, new IdentifierNode(info[d].getReturnType()));

          pub = new NamespaceIdentifierNode(INamespaceConstants.public_);
          pub.span(-1, -1, -1);
          addi.setNamespace(pub);
          
          // add args
          VectorInformation.ArgumentInfo[] argumentInfo = info[d].getArgumentInfo();
          for (int g = 0; g < argumentInfo.length; g++)
          {
            ArgumentNode aNode = new ArgumentNode(new IdentifierNode(argumentInfo[g].getName()));
			aNode.setAssignedValue(null, new IdentifierNode(argumentInfo[g].getDefaultValue()));
            aNode.setType(null, new IdentifierNode(argumentInfo[g].getType()));
            addi.getArgumentsNode().addItem(aNode);
          }
          fContentsNode.addChild(addi);
        }
        
        // for each one in array, add to code model
        IDefinition[] members = name.getAllMembers(ASDefinitionFilter.createInheritedMemberFilter(name,
            ASDefinitionFilter.ClassificationValue.FUNCTIONS, false));

        // Only FunctionNode members are copied, and names VectorInformation marks as excluded are
        // dropped before any node is built.
        for (int i = 0; i < members.length; i++)
        {
          if ( !(members[i] instanceof FunctionNode) )
            continue;
          
          String shortName = members[i].getShortName();    
          VectorInformation.FunctionInfo functionInfo = VectorInformation.getInformation().getFunctionInfo(shortName);
          if (VectorInformation.getInformation().isExcluded(shortName))
          {
            continue;
          }
          FunctionNode node = null;
          // Getters and setters are FunctionNodes too, since they passed the check above, so they
          // must be tested before the plain-function branch. Accessors take the member's
          // SharedMetaTags, while plain functions take its MetaTagsNode.
          if (members[i] instanceof GetterNode)
          {
        	  node = new GetterNode(null, null, new IdentifierNode(shortName));
        	  ((GetterNode)node).setSharedMetaTags((SharedMetaTags)members[i].getMetaTags());
          }
          else if (members[i] instanceof SetterNode)
          {
        	  node = new SetterNode(null, null, new IdentifierNode(shortName));
        	  ((SetterNode)node).setSharedMetaTags((SharedMetaTags)members[i].getMetaTags());
          }
          else
          {
        	  node = new FunctionNode(null, new IdentifierNode(shortName));
        	  node.setMetaTags((MetaTagsNode) ((FunctionNode) members[i]).getMetaTags());
          }          
          // The new node reuses the Array member's modifiers, namespace node and comment
          // reference.
          node.setModifiers(((FunctionNode) members[i]).getModifiers());
          node.setNamespace(((FunctionNode) members[i]).getNamespaceNode());
    
          ExpressionNode typeNode = ((FunctionNode) members[i]).getTypeNode();
          node.setICommentRef(((FunctionNode) members[i]).getCommentRef());
          // With vector info, the return type is rewritten. For a Vector of String,
          // returnIsTypeOfCollection gives the identifier String, and returnIsVector gives the
          // typed expression Vector of String. Otherwise the listed type name is used. Without
          // info, Array's own return type node is kept.
          if ( functionInfo != null )
          {
            // add Vector<T> stuff
            if ( functionInfo.returnIsTypeOfCollection() )
            {
              node.setType(null, toExpression());
            }
            else if ( functionInfo.returnIsVector() )
            {
              node.setType(null, toTypedExpression());
            }
            else
            {
              node.setType(null, new IdentifierNode(functionInfo.getReturnType()));
            }
          }
          else
          {
            node.setType(null, typeNode);
          }
    
          VectorInformation.ArgumentInfo[] argumentInfos = null;
          // A non-null argument list from VectorInformation replaces Array's arguments entirely,
          // and each argument type is rewritten by the same three-way rule as the return type.
          // Otherwise Array's arguments are copied as they are.
          if ( functionInfo != null && (argumentInfos = functionInfo.getArgumentInfo()) != null )
          {
            // add args
            for (int a = 0; a < argumentInfos.length; a++)
            {
              ArgumentNode aNode = new ArgumentNode(new IdentifierNode(argumentInfos[a].getName()));
              if ( argumentInfos[a].returnIsTypeOfCollection() )
              {
                aNode.setType(null, toExpression());
              }
              else if ( argumentInfos[a].returnIsVector() )
              {
                aNode.setType(null, toTypedExpression());
              }
              else
              {
                aNode.setType(null, new IdentifierNode(argumentInfos[a].getType()));
              }
              String defaultValue = argumentInfos[a].getDefaultValue();
              if ( defaultValue != null )
              {
                aNode.setAssignedValue(null, new IdentifierNode(defaultValue));
              }
              node.getArgumentsNode().addChild(aNode);
            }
          }
          else
          {
            IArgument[] arguments = ((FunctionNode) members[i]).getArguments();
            for (int a = 0; a < arguments.length; a++)
            {
              // add args
              ArgumentNode aNode = new ArgumentNode((IdentifierNode)((ArgumentNode)arguments[a]).getNameNode());
              aNode.setType(null, ((ArgumentNode)arguments[a]).getTypeNode());
              ExpressionNode defaultValueNode = (ExpressionNode)((ArgumentNode)arguments[a]).getAssignedValueExpression();
              if ( defaultValueNode != null )
              {
                aNode.setAssignedValue(null, defaultValueNode);
              }
              node.getArgumentsNode().addChild(aNode);
            }
          }
          fContentsNode.addChild(node);
        }
      }
    }
    // postProcess runs whether or not a project or Array class was found, so the node is finished
    // even when it holds no copied members.
    postProcess();
  }

  /**
   * The qualified name is the short name, since the element type is already spelled out inside it.
   */
  public String getQualifiedName()
  {
    return getShortName();
  }

  /**
   * Appends the Vector constant, ".<", the element's short name and ">". A nested element is
   * itself a VectorNode whose short name is built the same way, so the names compose.
   */
  public String getShortName()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(IASLanguageConstants.Vector);
    builder.append(".<");
    builder.append(fExpressionType.getShortName());
    builder.append(">");
    return builder.toString();
  }

  public boolean isImplicit()
  {
    return true;
  }

  /**
   * Only Object or an exact match of this vector's own name count; Array and other vector names
   * return false.
   */
  public boolean isInstanceOf(String qualifiedName)
  {
    if (qualifiedName.equals(IASLanguageConstants.Object)
        || (getShortName().compareTo(qualifiedName) == 0))
    {
      return true;
    }
    return false;
  }

  @Override
  public IDefinitionComment getComment()
  {
    return null;
  }

  public IClass[] getAncestry()
  {
    // One-element ancestry; the element is null when no project was available.
    return new IClass[]{fBaseClass};
  }

  public IClass getBaseClassDefinition(RecursionGuard recursionGuard)
  {
    return fBaseClass;
  }

  public String getBaseClassName()
  {
    return fBaseClass.getQualifiedName();
  }

  public ClassClassification getClassClassification()
  {
    return ClassClassification.PACKAGE_MEMBER;
  }

  public IInterface[] getInterfaceDefinitions(RecursionGuard recursionGuard)
  {
    return new IInterface[0];
  }

  public String[] getImplementedInterfaces()
  {
    return new String[0];
  }

  public IMetaTag[] getMetaTagsByName(String name)
  {
    return new IMetaTag[0];
  }

  public XMLName resolveToComponentTag()
  {
    return null;
  }

  public String getCollectionType()
  {
   if ( fExpressionType != null )
      return fExpressionType.getShortName();
    return null;
  }

  public IType resolveCollectionType(ASDefinitionCache cache)
  {
    return fExpressionType;
  }

  public IType getCollectionTypeNode()
  {
    return fExpressionType;
  }
  
  public ExpressionNode toExpression()
  {
    // Recurses through nested vectors. For a vector of a vector of int, the outer call yields a
    // typed expression of Vector over int, while a plain element type yields only its identifier.
    if (fExpressionType instanceof VectorNode)
    {
      return new TypedExpressionNode(new IdentifierNode(IASLanguageConstants.Vector), ((VectorNode) fExpressionType).toExpression());
    }
    return new IdentifierNode(((IType)fExpressionType).getShortName());
  }

  /**
   * Unlike toExpression, this always wraps in Vector. The same nested example yields Vector over
   * Vector over int.
   */
  public TypedExpressionNode toTypedExpression()
  {
    if (fExpressionType instanceof VectorNode)
    {
      return new TypedExpressionNode(new IdentifierNode(IASLanguageConstants.Vector),
          ((VectorNode) fExpressionType).toTypedExpression());
    }
    return new TypedExpressionNode(new IdentifierNode(IASLanguageConstants.Vector), new IdentifierNode(
        ((IType)fExpressionType).getShortName()));
  }
  
  /**
   * Name first, then contents, matching declaration order.
   */
  @Override
  protected void setChildren()
  {
    addChildInOrder(fNameNode);
    addChildInOrder(fContentsNode);
  }

}
