/*
 * Resolves which definition an expression node refers to, caching the results in an
 * ASDefinitionCache. A getDefinition call first checks the cache; on a miss, decorate climbs to
 * the top-most expression ancestor (the decoration node) and picks a definition filter from the
 * node's syntactic position. It then asks that node's fillInDefinitionInformation to fill the
 * cache, and reads the answer back from it. determineIfFunction decides whether the filter should
 * look only at functions, since a class and a function can share a short name. Serialization keeps
 * only the start and end offsets, written and read as two ints in the same order, while normalize
 * rebuilds children depth-first before offsets are filled in.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ExpressionNode extends NodeBase implements IExpressionNode, ISerializable
{

  //--------------------------------------
  // Protected methods
  //--------------------------------------

  /**
   * Fill-in/completes definition information for the this node.  It
   * can assume that all other nodes were updated already.
   */
  abstract public IDefinition fillInDefinitionInformation(ASDefinitionCache anASDefinitionCache,
                                    IASScope aScope,
                                    ASDefinitionFilter aFilter,
                                    IASNode aCompilationUnit);

  /**
   * Climbs parents while each parent is an ExpressionNode, so for a chain like foo.goo.boo every
   * part maps to the same top node. A node whose parent is not an expression returns itself.
   */
  protected ExpressionNode getDecorationNode()
  {
    // The decoration node for a chain of expression nodes
    // is always the top-most node.  for example, for a foo.goo.boo
    // expression, the top-most expression is boo identifier
    //
    IASNode aParent = this;
    while (aParent.getParent() != null && aParent.getParent() instanceof ExpressionNode)
      aParent = aParent.getParent();

    // The cast always holds: the walk starts at this and only ever steps onto ExpressionNode
    // parents.
    return (ExpressionNode)aParent;
  }

  /**
   * Determines, at a high level, if the given node is expected to be
   * a function or not.  This only works in limited special cases.  For
   * most cases, you must build a filter and use a cache to find out
   * more.
   */
  protected boolean determineIfFunction()
  {
    // the whole point behind this private method is quickly determine if
    // we want to do a test of all functions or not, as the reuslts might
    // differ if we are finding a class or a function (for example, with
    // two classes / functions with the same short name)
    //
    if (getParent() instanceof FunctionNode
      && ((FunctionNode)getParent()).getNameNode() == this)
    {
      // The name node of a function declaration is always a function reference.
      return true;
    }
    else if (getParent() instanceof VariableNode
      && ((VariableNode)getParent()).getAssignedValueExpression() == this
      && ((VariableNode)getParent()).getVariableType().equals(IASLanguageConstants.Function))
    {
      // exception the as casting
      if ((this instanceof IOperatorExpressionNode)
        && ((IOperatorExpressionNode)this).getOperator().equals(IOperatorExpressionNode.OperatorType.AS))
      {
        // An as-cast assigned to a Function-typed variable is treated as a cast rather than a
        // function reference.
        return false;
      }
      else
      {
        return true;
      }
    }
    else if (getParent() instanceof ContainerNode
      && getParent().getParent() instanceof FunctionCallNode)
    {
      // this is for example one function (for example, redeemVoucher)
      // that takes in a closure as an argument:
      //
      // var vcrQuote:SingleQuote = redeemVoucher(CountryCodeEnum.AU, 4, function():void {couponCallback();});

      IDefinition aCallDefinition = ((FunctionCallNode)getParent().getParent()).getNameNode().getDefinition();
      ContainerNode aContainerNode = (ContainerNode)getParent();
      // If the called name does not resolve, no parameter type can be checked, and the method
      // returns false.
      if (aCallDefinition != null)
      {
        IASNode[] aChildren = aContainerNode.getChildren();
        // The index of this node among the call's argument children is used as the index of the
        // matching declared parameter.
        for (int i = 0; i < aChildren.length; i++)
        {
          // if this is our node and the called function is known,
          // look at the argument corresponding to this position
          //
          if (aChildren[i] == this && aCallDefinition instanceof FunctionNode)
          {
            // we can't assume that this function will have the same number of arguments
            // as the definition (because we don't resolve this reference which might
            // have more arguments, and simply check to see if the argument at this index
            // exists or not; if so and it's typed to a function, then do the check)
            //
            IArgument[] anArguments = ((FunctionNode)aCallDefinition).getArguments();
            // The length check guards against calls with more arguments than declared parameters.
            // For example, with three arguments and two parameters, the third argument is never
            // checked and ends up false.
            if (anArguments.length > i
              && IASLanguageConstants.Function.equals(anArguments[i].getVariableType()))
            {
              // is it a member function ie in a class
              IASNode aClassNode = this.getAncestorOfType(MemberedNode.class);
              // Inside a class, only a member of the same name that is a function makes this a
              // function reference. Any other match falls through to the break and returns false.
              if (aClassNode != null && this instanceof IIdentifierNode)
              {
                // get our name
                IDefinition aParamDefinition = ((MemberedNode)aClassNode).getMemberByName(((IdentifierNode)this).getName()
                                                                                          ,ASDefinitionFilter.createAllSymbolsFilter(this));
                
                // only a function definition counts
                if (aParamDefinition instanceof IFunction)
                  return true;
              }
              else
              {
                // probably top level function so dont expect to find a var node
                aClassNode = this.getAncestorOfType(FileNode.class);
                // Outside a class, only the file's direct children are scanned, for a function
                // whose name matches exactly, case included.
                if (aClassNode != null && this instanceof IIdentifierNode)
                {
                  IASNode[] aMembers = aClassNode.getChildren();
                  for (int j = 0; j < aMembers.length; j++)
                  {
                    if (aMembers[j] instanceof IFunction)
                      {
                        if (((IFunction)aMembers[j]).getName().compareTo(((IdentifierNode)this).getName()) == 0)
                      {
                        // found our param
                        return true;
                      }
                    }
                    
                  }
                  
                  // didnt find the variable param so we cant be it
                  return false;
                }
              }
            }

            // The matching slot has been handled, so there is no reason to scan further; every
            // unmatched case ends at the final false.
            break;
          }
        }
      }
    }

    return false;
  }

  //--------------------------------------
  // IExpressionNode
  //--------------------------------------

  public IDefinition getDefinition()
  {
    // A fresh cache per call means nothing resolved here is reused by later calls.
    ASDefinitionCache aCache = new ASDefinitionCache();
    return getDefinition(aCache);
  }

  public IDefinition getDefinition(ASDefinitionCache aCache)
  {
    if (aCache == null)
    {
      // A new cache is empty, so the lookup is skipped and decoration runs straight away.
      aCache = new ASDefinitionCache();
    }
    else
    {
      IDefinition aDefinition = aCache.getDefinition(this);
      // A cache hit returns at once without decorating again.
      if (aDefinition != null)
        return aDefinition;
    }

    // If no scope is found, decorate adds nothing, and the lookup below returns null.
    decorate(aCache);
    return aCache.getDefinition(this);
  }

  public IDefinition[] getDefinitions()
  {
    // The cache is always fresh, so all matches are resolved anew; there may be several for one
    // name.
    ASDefinitionCache aCache = new ASDefinitionCache();
    decorate(aCache);

    return aCache.getDefinitions(this);
  }

  //--------------------------------------
  // Protected methods
  //--------------------------------------

  protected ASDefinitionFilter getDefinitionFilter(ExpressionNode aDecorationNode)
  {
    //We know what the type of the expected definition is from context
    if (aDecorationNode.determineIfFunction())
    {
      // probable function
      //
      ASDefinitionFilter aFilter = ASDefinitionFilter.createAllFunctionsFilter(aDecorationNode);

      // we may have to also filter on specifically-typed functions based
      // on the logical child's context in the parent
      //
      if (getParent() instanceof FunctionNode
        && ((FunctionNode)getParent()).getNameNode() == this
        && ((FunctionNode)getParent()).isGetter())
      {
        // A name node of a function that is both getter and setter matches accessors, a getter
        // alone matches getters, and a setter alone matches setters. These checks look at this
        // node's parent, while the function test above uses the decoration node.
        if (((FunctionNode)getParent()).isSetter())
          aFilter.setClassification(ASDefinitionFilter.ClassificationValue.ACCESSORS);
        else
          aFilter.setClassification(ASDefinitionFilter.ClassificationValue.GETTERS);
      }
      else if (getParent() instanceof FunctionNode
        && ((FunctionNode)getParent()).getNameNode() == this
        && ((FunctionNode)getParent()).isSetter())
      {
        aFilter.setClassification(ASDefinitionFilter.ClassificationValue.SETTERS);
      }
      return aFilter;
    }
    else if (getParent() instanceof BaseDefinitionMetaTagNode
      && ((BaseDefinitionMetaTagNode)getParent()).getNameNode() == this)
    {
      //if you're the name node for an annotation also only get annotation classes
      return new ASDefinitionFilter(ASDefinitionFilter.ClassificationValue.META_TAG_TYPES,
          ASDefinitionFilter.SearchScopeValue.ALL_SCOPES,
          ASDefinitionFilter.AccessValue.PRIVATE,
          aDecorationNode);
    }
    else if (getParent() instanceof BaseTypedDefinitionNode
      && ((BaseTypedDefinitionNode)getParent()).fTypeNode == this)
    {
      //This expression is in the type node for a typed definition node, which means it should be an ASClass or an Interface
      return ASDefinitionFilter.createAllClassesAndInterfacesFilter(aDecorationNode);
    }
    else if (getParent() instanceof ClassNode
      && (((ClassNode)getParent()).fBaseClassNode == this
      || ((ClassNode)getParent()).fNameNode == this))
    {
      //We are in a class node and either the base class node or the name node.  In either
      //case we can only accept classes
      return ASDefinitionFilter.createAllClassesFilter(aDecorationNode);
    }
    else if (getParent() instanceof InterfaceNode
      && ((InterfaceNode)getParent()).fNameNode == this)
    {
      //We are in an interface node and are the name node -- so all interface
      //definitions are allowed at this point
      return ASDefinitionFilter.createAllInterfacesFilter(aDecorationNode);
    }
    else if (getParent() instanceof TransparentContainerNode) //then you're in the extends list
    {
      // A transparent container parent is taken to be an extends list, so only interfaces match.
      return ASDefinitionFilter.createAllInterfacesFilter(aDecorationNode);
    }
    else
    {
      //Normal everything is allowed filter
      return ASDefinitionFilter.createAllSymbolsFilter(aDecorationNode);
    }
  }

  //--------------------------------------
  // Protected methods
  //--------------------------------------

  protected void decorate(ASDefinitionCache aCache)
  {
    // find the decorating node, and find the filter for it
    //
    ExpressionNode aLastNode = getDecorationNode();
    if (aLastNode != null)
    {
      // The scope comes from the decoration node, not from this node. Without a scope, nothing is
      // resolved and the cache stays unchanged.
      IScopedNode aScopedNode = aLastNode.getScopeNode();
      IASScope aScope = (aScopedNode != null) ? aScopedNode.getScope() : null;
      if (aScope != null)
      {
        ASDefinitionFilter aFilter = getDefinitionFilter(aLastNode);
        // The decoration node is passed as the compilation unit argument, as well as being the
        // node that fills in its own definition information.
        aLastNode.fillInDefinitionInformation(aCache, aScope, aFilter, aLastNode);
      }
    }
  }

  //--------------------------------------
  // Object
  //--------------------------------------

  @Override
  public String toString()
  {
    StringBuilder aString = new StringBuilder();
    // Only the node kind and a trailing ": " are printed, with no offsets or children.
    aString.append(getNodeKind());
    aString.append(": ");
    return aString.toString();
  }

  //--------------------------------------------------------------------------
  //
  // Serialization Code
  //
  //--------------------------------------------------------------------------

  @Override
  protected void normalize()
  {
    // The children are rebuilt before they are counted, and each child is normalized before
    // fillInOffsets runs on this node.
    setChildren();
    int aSize = getChildCount();
    for (int i = 0; i < aSize; i++)
    {
      IASNode aChild = getChild(i);
      if (aChild instanceof NodeBase)
      {
        ((NodeBase)aChild).normalize();
      }
    }

    fillInOffsets();
  }
  
  /**
   * The fields must be read in the order writeObjectData writes them, start first and then end;
   * changing one method means changing the other.
   */
  public void readObjectData(ObjectInputStream anInputStream) throws Exception
  {
    fStart = anInputStream.readInt();
    fEnd = anInputStream.readInt();
  }

  public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
  {
    anOutputStream.writeInt(fStart);
    anOutputStream.writeInt(fEnd);
  }
}
