/*
 * Parses ActionScript interface, function, variable and namespace declarations, import and use
 * directives, and statements, adding a tree node to the passed ContainerNode for each construct it
 * recognizes. Each method reads ahead with LA and LT, consumes tokens with match, and builds nodes
 * only when inputState.guessing is zero. During speculative lookahead no nodes are built and
 * errors are rethrown. Declarations share parser state: pending attributes, fNamespace,
 * fLastComment and fInterfaceMode. Each declaration consumes this state and then clears it, so it
 * never leaks into the next declaration. Errors in normal parsing are reported through
 * handleParsingError and parsing continues. Because nodes are usually added to the container
 * before their later parts are parsed, partial constructs stay in the tree.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ConditionalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IfStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.TerminalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.UseNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;

/**
 * Parser that builds the ActionScript code model tree.
 */
public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes {

  /**
   * Token types that keep the interface-body loop calling directives; its bits come from
   * mk_tokenSet_2.
   */
  public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

  /**
   * Token types with which the default branch of statement starts an expression statement.
   */
  public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

  /**
   * Token types that may follow an if statement with no trailing else branch; any other token
   * there raises NoViableAltException.
   */
  public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

    /**
     * Matches token type 63 and a type name, then an optional clause introduced by token 64 that
     * lists base interfaces. It ends with either a single token 41 or a body opened by token 65
     * and closed by token 66. The interface node is added to containerNode before the clause and
     * body are parsed, so it survives errors in either.
     */
    public final void interfaceDef(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

    Token  ikeyw = null;
    Token  kExt = null;
    Token  comTok = null;
    
    
    Token  emptyBlock = null;
    Token  opCurly = null;
    Token  clCurly = null;
    InterfaceNode interfaceNode = null;
    ExpressionNode interfaceName = null;
    ExpressionNode baseInterface = null;
    BlockNode contents = null;
    
    // In normal parsing an error is reported and the method returns. While guessing, the exception
    // is rethrown so the enclosing lookahead fails instead of being silently recovered.
    try {      // for error handling
        ikeyw = LT(1);
        match(63);
        interfaceName=typeName();
        // Every tree action is guarded this way: during speculative lookahead nothing is built and
        // no shared state changes.
        if ( inputState.guessing==0 ) {
          // Create interface definition node
          interfaceNode = new InterfaceNode(interfaceName);
          // Attributes collected before the keyword move onto this node and are cleared, so they
          // cannot attach to the next declaration.
          interfaceNode.setMetaTags(getCurrentAttributes());
          resetAttributes();
          // handle the namespace
          if ( fNamespace == null ) {
        	  resetNamespace();
          }
          interfaceNode.setNamespace(fNamespace);
          
          // The pending doc comment is attached as the type comment and cleared, so a following
          // member does not take it too.
          addTypeComment(interfaceNode);
          fLastComment = null;
          
          interfaceNode.startBefore(ikeyw);
          containerNode.addItem(interfaceNode);
          
        }
        {
          // LA(1) picks the form: token 64 starts a base-interface list, tokens 41 and 65 go
          // straight to the body, and anything else throws to the outer handler.
          switch ( LA(1)) {
          case 64:
          {
            kExt = LT(1);
            match(64);
            if ( inputState.guessing==0 ) {
                interfaceNode.setExtendsKeyword((ASToken)kExt);
            }
            // A bad base name is reported here rather than in the outer catch, so parsing still
            // reaches the body.
            try {      // for error handling
              baseInterface=fullName();
              if ( inputState.guessing==0 ) {
                interfaceNode.addBaseInterface(baseInterface);
                                                    // The node's end tracks the last parsed base name,
                                                    // so the header is covered even when the body later
                                                    // fails.
                                                    interfaceNode.setEnd(baseInterface.getEnd());
                                                  
              }
              {
                baseInterfaceLoop:
                do {
                  // Each token 39 introduces one more base name. With two names, the loop runs
                  // once, adds the second name and moves the end to it, then stops when LA(1) is
                  // no longer 39.
                  if ((LA(1)==39)) {
                    comTok = LT(1);
                    match(39);
                    if ( inputState.guessing==0 ) {
                      // The end moves past the separator first, so a separator whose following
                      // name fails to parse still lies inside the node.
                      interfaceNode.endAfter(comTok);
                    }
                    // Per-name error handling lets the loop go on with the next separator.
                    try {      // for error handling
                      baseInterface=fullName();
                      if ( inputState.guessing==0 ) {
                                                             interfaceNode.addBaseInterface(baseInterface);
                                                         interfaceNode.setEnd(baseInterface.getEnd());
                                                       
                      }
                    }
                    catch (RecognitionException x) {
                      if ( inputState.guessing==0 ) {
                        handleParsingError(x);
                      } else {
                        throw x;
                      }
                    }
                  }
                  else {
                    break baseInterfaceLoop;
                  }
                  
                } while (true);
              }

            }
            catch (RecognitionException x) {
              if ( inputState.guessing==0 ) {
                handleParsingError(x);
              } else {
                throw x;
              }
            }
            break;
          }
          case 41:
          case 65:
          {
            break;
          }
          default:
          {
            throw new NoViableAltException(LT(1), getFilename());
          }
          }
        }
        // Interface mode makes nested functionDef calls stop after their header. Clearing
        // fNamespace keeps the interface's own namespace from applying to its members.
        if ( inputState.guessing==0 ) {
          fInterfaceMode = true; fNamespace = null;
          contents = interfaceNode.getContents();
        }
        {
          switch ( LA(1)) {
          case 41:
          {
            // Token 41 form: the whole body is that one token, and contents gets its offsets from
            // it.
            emptyBlock = LT(1);
            match(41);
            if ( inputState.guessing==0 ) {
              setOffsetsOfEmptyBlock((ASToken)emptyBlock, contents);
            }
            break;
          }
          case 65:
          {
            try {      // for error handling
              opCurly = LT(1);
              match(65);
              if ( inputState.guessing==0 ) {
              // The contents range starts after the opening token, so the opening token itself
              // lies outside the block.
              contents.startAfter(opCurly);
              }
              {
                directivesLoop:
                do {
                  // Directives are parsed until LA(1) leaves _tokenSet_2; 66 is passed as the exit
                  // token for their error recovery.
                  if ((_tokenSet_2.member(LA(1)))) {
                    directives(contents, false, 66);
                  }
                  else {
                    break directivesLoop;
                  }
                  
                } while (true);
              }
              try {      // for error handling
                clCurly = LT(1);
                match(66);
                if ( inputState.guessing==0 ) {
                  contents.endBefore(clCurly);
                }
              }
              catch (RecognitionException x) {
                if ( inputState.guessing==0 ) {
                  // When the closing token is missing, contents is first closed at the error
                  // position, so the block still gets an end offset before the error is reported.
                  endContainerAtError(x, contents);
                  handleParsingError(x);
                } else {
                  throw x;
                }
              }
            }
            catch (RecognitionException x) {
              if ( inputState.guessing==0 ) {
                handleParsingError(x);
              } else {
                throw x;
              }
            }
            break;
          }
          default:
          {
            throw new NoViableAltException(LT(1), getFilename());
          }
          }
        }
        // Restores normal mode after the body, so later functions outside the interface expect
        // bodies again.
        if ( inputState.guessing==0 ) {
          fInterfaceMode = false; fNamespace = null;
        }
      }
      catch (RecognitionException x) {
        if ( inputState.guessing==0 ) {
          handleParsingError(x);
        } else {
          throw x;
        }
      }
    }
    
    /**
     * A function definition, whether or not a purported method.
     */
    public final void functionDef(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
        Token  emptyBlock = null;
        Token  opCurly = null;
        Token  semi = null;
        FunctionNode function = null;
        BlockNode contents = null;
        
        // semicolon insertion is off while the header is parsed
        disableSemicolonInsertion();
        try {      // for error handling
          function=functionDefHeader(containerNode);
          if ( inputState.guessing==0 ) {
            contents = function.getContents();
            // Semicolon insertion comes back on right after the header, before any body form is
            // examined.
            enableSemicolonInsertion();
                    // Interface members have no body, so the switch below is never reached in this
                    // mode.
                    if (fInterfaceMode) {
                  matchOptionalSemicolon();
                        return;
            }
              
          }
          {
            // Any token other than 41, 72 or 74 here throws, and the error is reported by the
            // outer catch.
            switch ( LA(1)) {
            case 41:
            {
              emptyBlock = LT(1);
              match(41);
              if ( inputState.guessing==0 ) {
                setOffsetsOfEmptyBlock((ASToken)emptyBlock, contents);
              }
              break;
            }
            case 72:
            {
              try {      // for error handling
                opCurly = LT(1);
                match(72);
                if ( inputState.guessing==0 ) {
                contents.startAfter(opCurly);
                }
                // The body goes into the contents node already owned by the function node; an
                // error inside it is reported here, and the function stays in the tree.
                functionContents(contents);
              }
              catch (RecognitionException x) {
                if ( inputState.guessing==0 ) {
                  handleParsingError(x);
                } else {
                  throw x;
                }
              }
              break;
            }
            case 74:
            {
              semi = LT(1);
              match(74);
              if ( inputState.guessing==0 ) {
                // Contents spans the token 74, so the body has a source range even though it holds
                // nothing.
                contents.span(semi);
              }
              break;
            }
            default:
            {
              throw new NoViableAltException(LT(1), getFilename());
            }
            }
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
          } else {
            throw x;
          }
        }
      }
      
    /**
     * Parses a variable keyword and one or more variables separated by token 39. Every variable is
     * added to containerNode through singleVariable with the same default attributes and
     * namespace. Later variables copy the modifiers of the first.
     */
    public final void variableDef(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
        VariableNode  v1 = null;
        VariableNode  vn = null;
        MetaTagsNode defaultAttributes = null; ASToken  implicitToken = null;
        ModifiersSet modifiers = null;
        
        // saveLastComment holds the doc comment pending at entry. It is restored before each later
        // variable, so each one sees the same fLastComment as the first, even if singleVariable
        // changed it.
        ASToken vartok = null; ASDocCommentRef saveLastComment = fLastComment; 
        
        try {      // for error handling
          vartok=varToken();
          if ( inputState.guessing==0 ) {
            defaultAttributes = getCurrentAttributes(); 
            resetAttributes();
            
            if ( fNamespace == null ) {
            	resetNamespace();
            }
            
            // A start of -1 marks a namespace with no source position. Such a node is added to the
            // container as an item of its own, because no source text adds it.
            if (fNamespace != null && fNamespace.getStart() == -1) {
            	// Undefined Namespace
            	containerNode.addItem((NodeBase)fNamespace);
            }
            
            // copy of the keyword without a location, used for the further
            // variables of a comma separated list
            implicitToken = new ASToken(vartok);
            implicitToken.setLocation(-1, -1, -1);
          }
          // Only the first variable receives the real keyword token; later ones get implicitToken,
          // whose location is -1, so only the first covers the keyword's text.
          v1=singleVariable(vartok, containerNode, defaultAttributes, fNamespace);
          if ( inputState.guessing==0  ) {
            // When singleVariable returns null, modifiers stays null and the later variables get
            // null modifiers.
            if (v1 != null)
                modifiers = v1.getModifiers();
          }
          {
            variableLoop:
            do {
              if ((LA(1)==39)) {
                try {      // for error handling
                  LT(1);
                  match(39);
                  if ( inputState.guessing==0 ) {
                          fLastComment = saveLastComment;
                  }
                  // For var a, b the second call builds b with implicitToken and then overwrites
                  // its modifiers with those read from a.
                  vn=singleVariable(implicitToken, containerNode, defaultAttributes, fNamespace);
                  if ( inputState.guessing==0  ) {
                    if (vn != null)
                        vn.setModifiers(modifiers);
                  }
                }
                catch (RecognitionException x) {
                  if ( inputState.guessing==0 ) {
                    handleParsingError(x);
                  } else {
                    throw x;
                  }
                }
              }
              else {
                break variableLoop;
              }
              
            } while (true);
          }
          if ( inputState.guessing==0 ) {
              // The optional semicolon is matched once after the whole list. The comment and
              // namespace are then cleared, so the next declaration starts fresh.
              matchOptionalSemicolon();
                            fLastComment = null;
                            fNamespace = null;
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
          } else {
            throw x;
          }
        }
      }
      
      /**
       * Matches token 50 and a full name, then optionally token 59 followed by an expression used
       * as the URI. The node is added to containerNode only after the optional part, so an
       * unexpected following token drops the whole declaration from the tree.
       */
      public final void namespace(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  nsKwTok = null;
          
          NamespaceNode nsDecl = null;
          ExpressionNode namespaceName = null;
          ExpressionNode sttringExp = null;
          
        try {      // for error handling
          nsKwTok = LT(1);
          match(50);
          namespaceName=fullName();
          if ( inputState.guessing==0 ) {
           nsDecl = new NamespaceNode(namespaceName);
           nsDecl.startBefore(nsKwTok);
            if (fNamespace == null) {
                resetNamespace();
            }    
            nsDecl.setNamespace(fNamespace);
            // The pending doc comment goes to this node and is cleared.
            nsDecl.setICommentRef(fLastComment);
             fLastComment = null;
          }
          {
            // Token 59 means a URI follows. The long list of tokens below are those that may
            // follow a declaration without a URI, and any other token throws before addItem is
            // reached.
            switch ( LA(1)) {
            case 59:
            {
              try {      // for error handling
                match(59);
                sttringExp=expression();
                if ( inputState.guessing==0 ) {
                  // A null URI expression leaves the URI unset rather than storing null.
                  if ( sttringExp != null) { nsDecl.setURI(sttringExp); }
                }
              }
              catch (RecognitionException x) {
                if ( inputState.guessing==0 ) {
                  handleParsingError(x);
                } else {
                  throw x;
                }
              }
              break;
            }
            case 1:
            case 6:
            case 19:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 36:
            case 38:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 60:
            case 62:
            case 63:
            case 66:
            case 67:
            case 69:
            case 70:
            case 73:
            case 74:
            case 75:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 121:
            case 122:
            case 124:
            {
              break;
            }
            default:
            {
              throw new NoViableAltException(LT(1), getFilename());
            }
            }
          }
          if ( inputState.guessing==0 ) {
           containerNode.addItem(nsDecl);
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
          } else {
            throw x;
          }
        }
      }
      
      /**
       * Dispatches token 48 to importStatement and token 49 to useStatement. There is no catch
       * here, so any other token's NoViableAltException goes to the caller.
       */
      public final void pragmas(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          switch ( LA(1)) {
          case 48:
          {
            importStatement(containerNode);
            break;
          }
          case 49:
          {
            useStatement(containerNode);
            break;
          }
          default:
          {
            throw new NoViableAltException(LT(1), getFilename());
          }
          }
      }
      
      
      /**
       * Matches token 48 and an import name. The ImportNode is built with a still-null target and
       * added at once, so a failed name leaves an import node spanning only the keyword.
       */
      public final void importStatement(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  importKeyword = null;
          
          ExpressionNode importTarget = null;
          ImportNode importNode = null;
          
        try {      // for error handling
          importKeyword = LT(1);
          match(48);
          if ( inputState.guessing==0 ) {
            importNode = new ImportNode(importTarget);
            // an MXML component import carries a special keyword text
            String impKeywordText = importKeyword.getText();
            // When the keyword text equals ___MXML_COMPONENT_IMPORT, the token text is rewritten
            // to IMPORT and the kind becomes MXML_NAMESPACE_IMPORT. Later readers of the token
            // therefore see ordinary import text.
            if (impKeywordText != null && 
            impKeywordText.equals(ASTokenizer.___MXML_COMPONENT_IMPORT)) {                   
               importKeyword.setText(IASKeywordConstants.IMPORT);
               importNode.setImportKind(IImportNode.ImportKind.MXML_NAMESPACE_IMPORT);
            }
            
            // The initial span is exactly the keyword; it is widened to the target's end when a
            // target is parsed.
            importNode.startBefore(importKeyword);
            importNode.endAfter(importKeyword);
            containerNode.addItem(importNode);
          }
          importTarget=importName();
          if ( inputState.guessing==0 ) {
            // With no target, an IdentifierNode built from an empty string is stored, so the node
            // still has a target object, and its end stays at the keyword.
            if (importTarget != null) {
            	importNode.setImportTarget(
            			importTarget);
            	importNode.setEnd(
            			importTarget.getEnd());
            } else {
            	importNode.setImportTarget(
            			new IdentifierNode("" ));
            }
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
          } else {
            throw x;
          }
        }
      }
      
      /**
       * Matches token 49 and then token 50 before building the node, then a full name. The node
       * first spans both keywords and is widened to the name's end once the name is parsed.
       */
      public final void useStatement(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  useKeyword = null;
          Token  namespaceKeyword = null;
          
	      ExpressionNode target_namespace = null;
	      UseNode useNode = null;
          
        try {      // for error handling
          useKeyword = LT(1);
          match(49);
          namespaceKeyword = LT(1);
          match(50);
          if ( inputState.guessing==0 ) {
            useNode = new UseNode(target_namespace);
            useNode.startBefore(useKeyword);
            // The node is added before the name is parsed, so a failure in fullName leaves it in
            // the tree spanning only the keywords.
            containerNode.addItem(useNode);
            
            useNode.endAfter(namespaceKeyword);
          }
          target_namespace=fullName();
          if ( inputState.guessing==0 ) {
              useNode.setTargetNamespace(target_namespace);
            
              useNode.setEnd(target_namespace.getEnd());
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
          } else {
            throw x;
          }
        }
      }
      
      
      
      /**
       * Chooses a statement form from LA(1) and adds its nodes to containerNode. exitCondition is
       * passed to labeled substatements and to error recovery, which skips tokens until
       * consumeUntilKeywordOrIdentifier stops.
       */
      public final void statement(ContainerNode containerNode, int exitCondition) throws RecognitionException, TokenStreamException {

        
          IdentifierNode labNameNode = null;
          ExpressionNode exp = null;
          ExpressionNode exp1 = null;
          
        try {      // for error handling
        switch ( LA(1)) {
        case 6:
        {
          defaultXMLStatement(containerNode);
          break;
        }
        case 82:
        {
          // A label is parsed, then token 40 is matched, and the label node is added before its
          // substatement, so the two are siblings in the container.
          labNameNode=labelName();
          match(40);
          if ( inputState.guessing==0 ) {
            containerNode.addItem(labNameNode);
          }
          substatement(containerNode, false, exitCondition);
          break;
        }
        case 83:
        {
          returnStatement(containerNode);
          break;
        }
        case 84:
        {
          throwsStatement(containerNode);
          break;
        }
        case 85:
        {
          forLoop(containerNode);
          break;
        }
        case 88:
        {
          doWhileLoop(containerNode);
          break;
        }
        case 89:
        {
          whileLoop(containerNode);
          break;
        }
        case 90:
        case 91:
        {
          iterationFlowStatement(containerNode);
          break;
        }
        case 92:
        {
          withBlock(containerNode);
          break;
        }
        case 93:
        {
          tryCatchBlock(containerNode);
          break;
        }
        case 96:
        {
          ifStatement(containerNode);
          break;
        }
        case 98:
        {
          switchStatement(containerNode);
          break;
        }
        // Tokens 41 and 42 start an inner block. A token in _tokenSet_3 starts an expression list,
        // and anything else fails.
        default:
          if ((LA(1)==41||LA(1)==42)) {
            innerBlock(containerNode);
          }
          else if ((_tokenSet_3.member(LA(1)))) {
              exp=expression();
              if ( inputState.guessing==0 ) {
                containerNode.addItem(exp);
              }
                        {
                          expressionLoop:
                          do {
                            // Each expression separated by token 39 is added as its own item. For
                            // a, b, c three items are added in order, and then one optional
                            // semicolon is matched.
                            if ((LA(1)==39)) {
                              match(39);
                              exp1=expression();
                              if ( inputState.guessing==0 ) {
                           containerNode.addItem(exp1);
                        }
                            }
                            else {
                              break expressionLoop;
                            }
                            
                          } while (true);
                        }
                if ( inputState.guessing==0 ) {
                  matchOptionalSemicolon();
                }
          }
          else {
            throw new NoViableAltException(LT(1), getFilename());
          }
        }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
            // After reporting, tokens are skipped so the next statement can start cleanly instead
            // of failing again on the same token.
            consumeUntilKeywordOrIdentifier(exitCondition);
          } else {
            throw x;
          }
        }
      }
      
      /**
       * Builds a BlockNode from the scope of the container's scope node, so no new scope is
       * created for it, and adds it to the container before any token is matched. Token 42 is
       * followed by blockContents, while token 41 is the whole block.
       */
      public final void innerBlock(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  opCurly = null;
          Token  emptyBlock = null;
          BlockNode innerBlockNode = null;
          
            innerBlockNode = new BlockNode( (ASScope) containerNode.getScopeNode().getScope());
            containerNode.addItem(innerBlockNode);
            
        {
          // Any other token throws to the caller, and the already added block stays in the
          // container with no offsets set.
          switch ( LA(1)) {
          case 42:
          {
            opCurly = LT(1);
            match(42);
            if ( inputState.guessing==0 ) {
            innerBlockNode.startAfter(opCurly);
            }
            blockContents(innerBlockNode);
            break;
          }
          case 41:
          {
            emptyBlock = LT(1);
            match(41);
            if ( inputState.guessing==0 ) {
              setOffsetsOfEmptyBlock((ASToken)emptyBlock, innerBlockNode);
            }
            break;
          }
          default:
          {
            throw new NoViableAltException(LT(1), getFilename());
          }
          }
        }
      }
      
      /**
       * Matches token 96, token 86, a condition and token 87, then a branch, any number of else-if
       * branches, and an optional else branch. There is no outer catch, so errors other than a
       * missing token 87 go to the caller.
       */
      public final void ifStatement(ContainerNode container) throws RecognitionException, TokenStreamException {

        
        Token  ifToken = null;
        Token  elseToken = null;
        Token  elseIfToken = null;
        Token  elseTok = null;
        
          IfStatementNode ifStatement = null;
        ExpressionNode condition = null;
        ConditionalNode conditionalBlockNode = null;
        TerminalNode lastEntryInIfNode = null;
        
        ifToken = LT(1);
        match(96);
        match(86);
        // Semicolon insertion stays off while the condition is parsed. It is turned back on both
        // after token 87 matches and after that match fails, so an error never leaves it off.
        if ( inputState.guessing==0 ) {
            // turn off ASI
                  disableSemicolonInsertion();
        }
        condition=expression();
        if ( inputState.guessing==0 ) {
                  // The node is built only after the condition has parsed, so an exception in the
                  // condition leaves no if node. A null condition is simply not stored.
                  ifStatement = new IfStatementNode((ASScope) container.getScopeNode().getScope(), (ASToken)ifToken);
          
          container.addItem(ifStatement);
          if ( condition != null) { ifStatement.setConditionalExpression(condition);}
        }
        try {      // for error handling
          match(87);
          if ( inputState.guessing==0 ) {
                  enableSemicolonInsertion();
          }
        }
        catch (RecognitionException x) {
          if ( inputState.guessing==0 ) {
            handleParsingError(x);
            enableSemicolonInsertion();
          } else {
            throw x;
          }
        }
        // The then-branch is parsed into the if node's own contents node.
        substatementContentsBlock(ifStatement.getContentsNode());
       
        {
          elseIfLoop:
          do {
            // look ahead for "else if" without consuming it
            boolean elseIfAhead = false;
            // Two-token lookahead: mark the position, raise guessing so that actions stop and
            // errors throw, try tokens 97 and 96, then rewind and lower guessing. For else if (b)
            // x; else y; the first pass finds both tokens. The second pass sees 97 without 96,
            // sets false, and leaves the final else to the block below.
            if (LA(1)==97) {
              int marker = mark();
              elseIfAhead = true;
              inputState.guessing++;
              try {
                match(97);
                match(96);
              }
              catch (RecognitionException pe) {
                elseIfAhead = false;
              }
              rewind(marker);
              inputState.guessing--;
            }
            if (elseIfAhead) {
              elseToken = LT(1);
              match(97);
              elseIfToken = LT(1);
              match(96);
              match(86);
              if ( inputState.guessing==0 ) {
                      disableSemicolonInsertion();  
              }
              condition=expression();
              if ( inputState.guessing==0 ) {
                
                      // Each earlier else-if branch ends just before the next token 96. Branch
                      // ranges therefore stop where the next one begins, and the first else-if has
                      // no predecessor to close.
                      if (conditionalBlockNode != null) {
                        conditionalBlockNode.endBefore((ASToken)elseIfToken);
               }
                      // Each branch starts at its token 97 and is added to the if node, so
                      // branches are children in source order.
                      conditionalBlockNode  =
                            new ConditionalNode(
                                (ASScope) container.getScopeNode().getScope(), (ASToken)elseToken
                            );
                            
                      ifStatement.addItem(conditionalBlockNode);                 
                          
                              conditionalBlockNode.setConditionalExpression(condition);
              }
              try {      // for error handling
                match(87);
                if ( inputState.guessing==0 ) {
                        enableSemicolonInsertion();
                }
              }
              catch (RecognitionException x) {
                if ( inputState.guessing==0 ) {
                  handleParsingError(x);
                  enableSemicolonInsertion();
                } else {
                  throw x;
                }
              }
              substatementContentsBlock(conditionalBlockNode.getContentsNode());
            }
            else {
              break elseIfLoop;
            }
            
          } while (true);
        }
        {
          // A final token 97 becomes a TerminalNode with its own contents. A token in _tokenSet_4
          // means there is no else branch, and anything else throws to the caller.
          if ((LA(1)==97)) {
            elseTok = LT(1);
            match(97);
            if ( inputState.guessing==0 ) {
                    lastEntryInIfNode =
                      new TerminalNode(
                          (ASScope) container.getScopeNode().getScope(), (ASToken)elseTok
                        );
             ifStatement.addItem(lastEntryInIfNode);
             
            }
            substatementContentsBlock(lastEntryInIfNode.getContentsNode());
          }
          else if ((_tokenSet_4.member(LA(1)))) {
          }
          else {
            throw new NoViableAltException(LT(1), getFilename());
          }
          
        }
      }
  
}
