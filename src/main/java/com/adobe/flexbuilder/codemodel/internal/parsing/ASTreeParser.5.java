/*
 * Parses function headers, parameter lists, function bodies and variable declarations from a token
 * stream into tree nodes, using ANTLR 2 lookahead (LA and LT), match, and syntactic predicates
 * built on mark and rewind. functionDefHeader creates a FunctionNode, GetterNode or SetterNode and
 * attaches the pending metadata, modifiers, namespace and comment held in shared parser state. It
 * then fills the node's arguments container through functionDefArguments and functionArgument,
 * while functionContents fills a body block. singleVariable adds VariableNode declarations to a
 * container, and variableDefExpression wraps each declarator in an expression node instead. Every
 * tree-building action runs only when inputState.guessing is zero, so speculative parsing leaves
 * no nodes behind; recognition errors go to handleParsingError in normal mode but are rethrown
 * while guessing, so the enclosing predicate fails.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.GetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.OperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;

/**
 * Each rule method reads tokens with LA and LT, consumes them with match, and builds nodes from
 * the tree package. State such as fNamespace, fLastComment and fCurrentModifiers is not declared
 * here, so it is inherited from BaseASTreeParser, and the declaration rules consume it as they go.
 */
public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes {

    /**
     * Lookahead set for functionContents: directives keeps being called while the next token type
     * is a member. Any other token ends the loop, and that token must then be 73.
     */
    public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
    /**
     * Lookahead set checked at the end of singleVariableDefExpression: when the next token is
     * neither 59 nor 81, it must be in this set or a NoViableAltException is thrown.
     */
    public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());

    /**
     * Parses one run of parameters into containerNode. The run is either a single token-78
     * parameter, or one or more ordinary parameters separated by token 39 and optionally closed by
     * a token-78 parameter. It returns when the next token is 71, 78, 79 or 80, so the loop in
     * functionDefHeader can call it again if another parameter starts without a separator.
     */
    public final void functionDefArguments(
        ContainerNode containerNode
    ) throws RecognitionException, TokenStreamException {

        Token  ellipsis = null;
        Token  exColon = null;
        Token  comma = null;
        Token  comma2 = null;
        Token  ellipsis2 = null;
        Token  exColon2 = null;

        // argumentName is reused: it holds the parameter name first, and later the name parsed
        // after token 40.
        IdentifierNode argumentName = null;
        ExpressionNode argumentType = null;
        ArgumentNode aNode = null;

        // In normal mode any RecognitionException not caught deeper is reported, and the method
        // returns with the items already added to the container. While guessing, it is rethrown so
        // an enclosing predicate fails.
        try {      // for error handling
            switch ( LA(1)) {
            case 78:
            {
                // The token is kept so the parameter name and its synthetic type can be positioned
                // relative to it.
                ellipsis = LT(1);
                match(78);
                argumentName=typeName();
                if ( inputState.guessing==0 ) {
                    // When typeName yields null, a blank name is placed as a zero-width span right
                    // after the token, so the ArgumentNode still has a position.
                    if (argumentName == null) {
                        // blank name when none was parsed
                        argumentName = new IdentifierNode("");
                        argumentName.startAfter(ellipsis);
                        argumentName.endAfter(ellipsis);
                    }
                    // The type of this parameter is an IdentifierNode whose text is "..." and
                    // whose range is the token itself, not a parsed type name.
                    argumentType = new IdentifierNode("...");
                    ((IdentifierNode)argumentType).span(ellipsis);
                    aNode = new ArgumentNode(argumentName, argumentType);
                    containerNode.addItem(aNode);
                }
                {
                // An optional token 40 plus a name replaces that type. The cases 71, 78, 79 and 80
                // accept the parameter as it stands and leave those tokens for the caller.
                switch ( LA(1)) {
                case 40:
                {
                    exColon = LT(1);
                    match(40);
                    argumentName=typeName();
                    if ( inputState.guessing==0 ) {
                        // A null name after token 40 leaves the "..." type in place.
                        if (argumentName != null)
                            aNode.setType( (IASToken) exColon, argumentName);
                    }
                    break;
                }
                case 71:
                case 78:
                case 79:
                case 80:
                {
                    break;
                }
                default:
                {
                    // Any other token after a token-78 parameter is a NoViableAltException, which
                    // the outer catch handles.
                    throw new NoViableAltException(LT(1), getFilename());
                }
                }
                }
                break;
            }
            case 79:
            case 80:
            {
                // The first ordinary parameter; the loop below adds the rest.
                functionArgument(containerNode);
                {
                _loop120:
                do {
                    if ((LA(1)==39)) {
                        {
                        // Syntactic predicate: token 39 continues this loop only when token 79
                        // follows it. mark and rewind restore the input position, and guessing++
                        // disables actions, so the test consumes nothing. If 39 is followed by 78
                        // or 80, the predicate fails and the 39 is left for the trailing branch
                        // below.
                        boolean synPredMatched120 = false;
                        if (((LA(1)==39))) {
                            int _m120 = mark();
                            synPredMatched120 = true;
                            inputState.guessing++;
                            try {
                                {
                                match(39);
                                match(79);
                                }
                            }
                            catch (RecognitionException pe) {
                                synPredMatched120 = false;
                            }
                            rewind(_m120);
                            inputState.guessing--;
                        }
                        if ( synPredMatched120 ) {
                            {
                            comma = LT(1);
                            match(39);
                            if ( inputState.guessing==0 ) {
                                // The container's end is moved past each separator, so its range
                                // covers the text even if the next parameter fails to parse.
                                containerNode.endAfter(comma);
                            }
                            functionArgument(containerNode);
                            }
                        }
                        else {
                            break _loop120;
                        }
                        }
                    }
                    else {
                        break _loop120;
                    }

                } while (true);
                }
                {
                // A 39 left over by the loop must introduce a token-78 parameter. This branch has
                // its own handler, so a failure here is reported without dropping the parameters
                // already added.
                switch ( LA(1)) {
                case 39:
                {
                    {
                    try {      // for error handling
                        comma2 = LT(1);
                        match(39);
                        if ( inputState.guessing==0 ) {
                            containerNode.endAfter(comma2);
                        }
                        ellipsis2 = LT(1);
                        match(78);
                        argumentName=typeName();
                        if ( inputState.guessing==0 ) {
                            // Same blank-name and "..." type handling as the leading token-78
                            // branch.
                            if (argumentName == null) {
                                // blank name when none was parsed
                                argumentName = new IdentifierNode("");
                                argumentName.startAfter(ellipsis2);
                                argumentName.endAfter(ellipsis2);
                            }
                            argumentType = new IdentifierNode("...");
                            ((IdentifierNode)argumentType).span(ellipsis2);
                            aNode = new ArgumentNode(argumentName, argumentType);
                            containerNode.addItem(aNode);
                        }
                        {
                        // Same optional token-40 type as in the leading branch.
                        switch ( LA(1)) {
                        case 40:
                        {
                            exColon2 = LT(1);
                            match(40);
                            argumentName=typeName();
                            if ( inputState.guessing==0 ) {
                                if (argumentName != null)
                                    aNode.setType( (IASToken) exColon2, argumentName);
                            }
                            break;
                        }
                        case 71:
                        case 78:
                        case 79:
                        case 80:
                        {
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        }
                    }
                    catch (RecognitionException pe) {
                        if (inputState.guessing==0) {
                            handleParsingError(pe);
                        }
                        else {
                            throw pe;
                        }
                    }
                    }
                    break;
                }
                case 71:
                case 78:
                case 79:
                case 80:
                {
                    break;
                }
                default:
                {
                    throw new NoViableAltException(LT(1), getFilename());
                }
                }
                }
                break;
            }
            // Only 78, 79 or 80 can start a run; functionDefHeader checks this range before each
            // call.
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Parses a type annotation in one of three forms, chosen by the next token: 29 goes to
     * voidLiteral, 79 to typedName and 106 to starLiteral. After a handled error in normal mode it
     * returns null, and callers must cope with that.
     */
    public final ExpressionNode  typedNameOrStar() throws RecognitionException, TokenStreamException {
        ExpressionNode typedNode = null;

        try {      // for error handling
            {
            switch ( LA(1)) {
            case 29:
            {
                typedNode=voidLiteral();
                break;
            }
            case 79:
            {
                typedNode=typedName();
                break;
            }
            case 106:
            {
                typedNode=starLiteral();
                break;
            }
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
            }
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
        return typedNode;
    }

    /**
     * Fills a function body block. directives is called with false and 73 while the lookahead is
     * in _tokenSet_2, and the block must then end with token 73.
     */
    public final void functionContents(
        BlockNode containerNode
    ) throws RecognitionException, TokenStreamException {

        Token  blockClose = null;

        try {      // for error handling
            {
            _loop74:
            do {
                if ((_tokenSet_2.member(LA(1)))) {
                    // Each call may add several items to containerNode; the loop stops at the
                    // first token outside _tokenSet_2.
                    directives(containerNode, false, 73);
                }
                else {
                    break _loop74;
                }

            } while (true);
            }
            // The closing token has its own handler, so a missing 73 still gives the block an end
            // before the error is reported.
            try {      // for error handling
                blockClose = LT(1);
                match(73);
                if ( inputState.guessing==0 ) {
                    // The block's end is set relative to the closing token through endBefore, and
                    // only when that token actually matched.
                    containerNode.endBefore( blockClose);
                }
            }
            catch (RecognitionException pe) {
                // endContainerAtError runs before handleParsingError, so the block receives an end
                // position taken from the failing token before the error is reported.
                if (inputState.guessing==0) {
                    // close the block where the error was found
                    endContainerAtError(pe, containerNode);

                    handleParsingError(pe);
                }
                else {
                    throw pe;
                }
            }
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Parses a function header from token 75 through an optional return type, and returns the node
     * it created, or null while guessing. The node is added to containerNode before the parameter
     * list is parsed, so a header that fails after the name still stays in the tree.
     */
    public final FunctionNode  functionDefHeader(
        ContainerNode containerNode
    ) throws RecognitionException, TokenStreamException {
        FunctionNode node = null;

        Token  def = null;
        Token  get = null;
        Token  set = null;
        Token  openParen = null;
        Token  closeParen = null;
        Token  exColon = null;

        IdentifierNode functionName = null;
        ExpressionNode returnType = null;
        ContainerNode argumentsNode = null;

        try {      // for error handling
            def = LT(1);
            match(75);
            {
            // An optional 76 or 77 right after token 75 selects a GetterNode or a SetterNode
            // below; 79 means a plain function.
            switch ( LA(1)) {
            case 76:
            {
                get = LT(1);
                match(76);
                break;
            }
            case 77:
            {
                set = LT(1);
                match(77);
                break;
            }
            case 79:
            {
                break;
            }
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
            }
            // A failed name is reported and replaced by a blank IdentifierNode, so the node
            // constructors below always receive a name in normal mode.
            try {      // for error handling
                functionName=typeName();
            }
            catch (RecognitionException pe) {
                if (inputState.guessing==0) {
                    handleParsingError(pe);

                    // leave the name blank
                    functionName = new IdentifierNode("");
                }
                else {
                    throw pe;
                }
            }
            if ( inputState.guessing==0 ) {
                // a getter or setter?
                if (get != null)
                    node = new GetterNode((ASToken) def, (ASToken) get, functionName);
                else if (set != null)
                    node = new SetterNode((ASToken) def, (ASToken) set, functionName);
                else
                    node = new FunctionNode((ASToken) def, functionName);
                // The pending attributes are taken before resetAttributes is called, so this node
                // receives them and the next declaration starts from the reset state.
                node.setMetaTags(getCurrentAttributes());
                resetAttributes();
                node.setModifiers(storeModifiers(node));
                // fNamespace and fLastComment are consumed here and set to null, so each pending
                // namespace and comment is attached to at most one function node.
                if (fNamespace ==null)
                    resetNamespace();
                node.setNamespace(fNamespace);
                fNamespace = null;
                node.setICommentRef(fLastComment);
                fLastComment = null;
                containerNode.addItem(node);
                // The node's start is set from token 75, so the range includes any get or set
                // token and the name.
                node.startBefore(def);
            }
            openParen = LT(1);
            match(70);
            if ( inputState.guessing==0 ) {
                // The arguments container comes from the node and starts after token 70. It stays
                // null while guessing, which works because every use of it in the argument rules
                // is under the same guessing check.
                argumentsNode = node.getArgumentsNode();
                argumentsNode.startAfter(openParen);
            }
            {
            _loop109:
            do {
                // Token types 78 to 80 start a parameter run. functionDefArguments can return
                // before another parameter, so this loop keeps calling it until the lookahead
                // leaves that range.
                if (((LA(1) >= 78 && LA(1) <= 80))) {
                    functionDefArguments(argumentsNode);
                }
                else {
                    break _loop109;
                }

            } while (true);
            }
            // A missing 71 is reported here rather than abandoning the header, so the return type
            // can still be parsed.
            try {      // for error handling
                closeParen = LT(1);
                match(71);
                if ( inputState.guessing==0 ) {
                    argumentsNode.endBefore(closeParen);
                }
            }
            catch (RecognitionException pe) {
                if (inputState.guessing==0) {
                    handleParsingError(pe);
                }
                else {
                    throw pe;
                }
            }
            {
            switch ( LA(1)) {
            case 40:
            {
                exColon = LT(1);
                match(40);
                if ( inputState.guessing==0 ) {
                    // The end and a null type are set from token 40 before typedNameOrStar runs. A
                    // return type that fails to parse therefore still leaves the node covering the
                    // colon.
                    node.endAfter(exColon);
                    node.setType((ASToken) exColon, null);
                }
                returnType=typedNameOrStar();
                if ( inputState.guessing==0 ) {
                    node.setType((ASToken) exColon, returnType);
                }
                break;
            }
            // 41, 72 and 74 may follow a header that has no return type; they are left for the
            // caller.
            case 41:
            case 72:
            case 74:
            {
                break;
            }
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
            }
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
        return node;
    }

    /**
     * Parses one ordinary parameter: a name, an optional token-40 type and an optional token-59
     * default value. The ArgumentNode is added to containerNode as soon as the name is read, so
     * later failures keep the partial parameter.
     */
    public final void functionArgument(
        ContainerNode containerNode
    ) throws RecognitionException, TokenStreamException {

        Token  exColon = null;
        Token  exEquals = null;

        ArgumentNode argumentNode = null;
        ExpressionNode defaultValue = null;
        IdentifierNode argumentName = null;
        ExpressionNode argumentType = null;

        try {      // for error handling
            {
            switch ( LA(1)) {
            case 79:
            {
                break;
            }
            case 80:
            {
                // A leading token 80 is consumed and passed to handleParsingError as a new
                // RecognitionException, then the name is parsed as usual.
                match(80);
                if ( inputState.guessing==0 ) {
                    handleParsingError( new RecognitionException());
                }
                break;
            }
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
            }
            argumentName=typeName();
            if ( inputState.guessing==0 ) {
                argumentNode = new ArgumentNode(argumentName);
                containerNode.addItem(argumentNode);
            }
            {
            switch ( LA(1)) {
            case 40:
            {
                exColon = LT(1);
                match(40);
                if ( inputState.guessing==0 ) {
                    // The node is extended over token 40 before the type is parsed, so it covers
                    // the colon even if typedNameOrStar returns null.
                    argumentNode.endAfter((ASToken) exColon);
                }
                argumentType=typedNameOrStar();
                if ( inputState.guessing==0 ) {
                    argumentNode.setType( (ASToken) exColon, argumentType);
                }
                break;
            }
            // The follow cases include 59, so a default value can come without a type.
            case 39:
            case 59:
            case 71:
            case 78:
            case 79:
            case 80:
            {
                break;
            }
            default:
            {
                throw new NoViableAltException(LT(1), getFilename());
            }
            }
            }
            {
            switch ( LA(1)) {
            case 39:
            case 71:
            case 78:
            case 79:
            case 80:
            {
                break;
            }
            case 59:
            {
                exEquals = LT(1);
                match(59);
                if ( inputState.guessing==0 ) {
                    // The token-59 marker is recorded with a null value first, so a failed
                    // expression still leaves the default marker on the node.
                    argumentNode.setAssignedValue((ASToken) exEquals, null);
                }
                defaultValue=expression();
                if ( inputState.guessing==0 ) {
                    argumentNode.setAssignedValue((ASToken) exEquals, defaultValue);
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
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Returns the 19 or 80 token that introduces a declaration, or null while guessing. There is
     * no error handler, so a mismatch propagates to the caller.
     */
    public final ASToken  varToken() throws RecognitionException, TokenStreamException {
        ASToken tok = null;

        Token  varToken = null;
        Token  constToken = null;

        switch ( LA(1)) {
        case 19:
        {
            constToken = LT(1);
            match(19);
            if ( inputState.guessing==0 ) {
                tok = (ASToken) constToken;
            }
            break;
        }
        case 80:
        {
            varToken = LT(1);
            match(80);
            if ( inputState.guessing==0 ) {
                tok = (ASToken) varToken;
            }
            break;
        }
        default:
        {
            throw new NoViableAltException(LT(1), getFilename());
        }
        }
        return tok;
    }

    /**
     * Parses one declarator: a name, an optional type after token 40 and an optional initializer
     * after token 59. It creates a VariableNode in containerNode carrying the given keyword,
     * attributes and namespace. Modifiers are stored only when fCurrentModifiers is set.
     * fLastComment is attached to the node but cleared only when an initializer follows.
     */
    public final VariableNode  singleVariable(
        ASToken keyword, ContainerNode containerNode, MetaTagsNode attributes,
            INamespaceDecorationNode  namespace
    ) throws RecognitionException, TokenStreamException {
        VariableNode variable = null;

        Token  exColon = null;
        Token  exEquals = null;

        IdentifierNode varName = null;
        ExpressionNode typeName = null;
        ExpressionNode value = null;

        try {      // for error handling
            varName=typeName();
            if ( inputState.guessing==0 ) {
                variable = new VariableNode(varName);
                if ( fCurrentModifiers != null )
                    variable.setModifiers(storeModifiers(variable));
                containerNode.addItem(variable);
                variable.setMetaTags(attributes);
                variable.setNamespace(namespace);
                variable.setKeyword(keyword);
                variable.setICommentRef(fLastComment);
            }
            {
            switch ( LA(1)) {
            case 40:
            {
                try {      // for error handling
                    exColon = LT(1);
                    match(40);
                    if ( inputState.guessing==0 ) {
                        variable.endAfter((ASToken) exColon);
                    }
                    typeName=typedNameOrStar();
                    if ( inputState.guessing==0 ) {
                        // typedNameOrStar returns null after a handled error. A blank zero-width
                        // IdentifierNode at the end of token 40 is used instead, so once 40 is
                        // seen the variable always has a type node.
                        if ( typeName == null ) {
                            // null when the type could not be parsed
                            typeName = new IdentifierNode("");
                            typeName.setStart(((ASToken) exColon).getEnd());
                            typeName.setEnd(((ASToken) exColon).getEnd());
                        }
                        variable.setType((ASToken) exColon, typeName);
                    }
                }
                catch (RecognitionException pe) {
                    // A failure inside this block sets the same blank type. exColon is read before
                    // match, so it is available here.
                    if (inputState.guessing==0) {
                        handleParsingError(pe);
                        IdentifierNode errType = new IdentifierNode("");
                        errType.setStart(((ASToken)exColon).getEnd());
                        errType.setEnd(((ASToken)exColon).getEnd());
                        variable.setType((ASToken) exColon, errType  );
                    }
                    else {
                        throw pe;
                    }
                }
                break;
            }
            // Tokens that may follow a declarator with no type. 59 is included so an initializer
            // can follow the name directly.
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
            case 39:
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
            case 59:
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
            {
            // The same follow set minus 59, which is handled separately as the initializer.
            switch ( LA(1)) {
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
            case 39:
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
            case 59:
            {
                exEquals = LT(1);
                match(59);
                if ( inputState.guessing==0 ) {
                    // The initializer marker is set with a null value before the expression is
                    // parsed, and the pending comment is cleared at this point.
                    variable.setAssignedValue((ASToken) exEquals, null);
                    fLastComment = null;
                }
                // A failed initializer is reported locally, so the VariableNode is still returned
                // to the caller.
                try {      // for error handling
                    value=expression();
                    if ( inputState.guessing==0 ) {
                        variable.setAssignedValue((ASToken) exEquals, value);
                    }
                }
                catch (RecognitionException pe) {
                    if (inputState.guessing==0) {
                        handleParsingError(pe);
                    }
                    else {
                        throw pe;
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
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
        return variable;
    }

    /**
     * Parses token 80 followed by one or more declarators separated by token 39, adding the
     * expression node for each to container.
     */
    public final void variableDefExpression(
        ContainerNode container
    ) throws RecognitionException, TokenStreamException {

        Token  varToken = null;

        ExpressionNode node = null;

        try {      // for error handling
            varToken = LT(1);
            match(80);
            // Only the first declarator is given the keyword token, so its VariableNode records
            // it.
            node=singleVariableDefExpression(varToken);
            if ( inputState.guessing==0 ) {
                container.addItem(node);
            }
            {
            _loop158:
            do {
                if ((LA(1)==39)) {
                    match(39);
                    // Later declarators receive null, so singleVariableDefExpression skips
                    // setKeyword for them.
                    node=singleVariableDefExpression(null);
                    if ( inputState.guessing==0 ) {
                        container.addItem(node);
                    }
                }
                else {
                    break _loop158;
                }

            } while (true);
            }
        }
        catch (RecognitionException ex) {
            if (inputState.guessing==0) {
                handleParsingError(ex);
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Builds a VariableExpressionNode around a new VariableNode, and the caller adds the returned
     * node. Only the type part has a local error handler, so failures in the name or value
     * propagate to the caller's handler. Returns null while guessing.
     */
    public final ExpressionNode  singleVariableDefExpression(
        Token varToken
    ) throws RecognitionException, TokenStreamException {
        ExpressionNode node = null;

        Token  exColon = null;
        Token  exEquals = null;
        Token  tokIn = null;

        VariableNode variable = null;
        IdentifierNode varName = null;
        ExpressionNode typeName = null;
        ExpressionNode value = null;

        varName=typeName();
        if ( inputState.guessing==0 ) {
            variable = new VariableNode(varName);
            if ( varToken != null )
                variable.setKeyword((ASToken) varToken);
            node = new VariableExpressionNode(variable);
        }
        {
        switch ( LA(1)) {
        case 40:
        {
            try {      // for error handling
                exColon = LT(1);
                match(40);
                if ( inputState.guessing==0 ) {
                    variable.endAfter((ASToken) exColon);
                }
                typeName=typedNameOrStar();
                if ( inputState.guessing==0 ) {
                    variable.setType((ASToken) exColon, typeName);
                }
            }
            catch (RecognitionException pe) {
                if (inputState.guessing==0) {
                    handleParsingError(pe);
                }
                else {
                    throw pe;
                }
            }
            break;
        }
        // Tokens that may follow a name with no type, including 59 and 81, which are handled
        // below.
        case 25:
        case 26:
        case 27:
        case 28:
        case 31:
        case 32:
        case 39:
        case 41:
        case 44:
        case 59:
        case 69:
        case 70:
        case 74:
        case 79:
        case 81:
        case 87:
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
        {
            break;
        }
        default:
        {
            throw new NoViableAltException(LT(1), getFilename());
        }
        }
        }
        {
        // Three endings: 59 sets the initializer, 81 turns the result into an operator expression,
        // and otherwise the next token must be in _tokenSet_13.
        if ((LA(1)==59)) {
            exEquals = LT(1);
            match(59);
            if ( inputState.guessing==0 ) {
                // As in the other rules, the marker is set with a null value before the expression
                // is parsed.
                variable.setAssignedValue((ASToken) exEquals, null);
            }
            value=expression();
            if ( inputState.guessing==0 ) {
                variable.setAssignedValue((ASToken) exEquals, value);
            }
        }
        else if ((LA(1)==81)) {
            tokIn = LT(1);
            match(81);
            value=expression();
            if ( inputState.guessing==0 ) {
                // The VariableExpressionNode becomes the left operand of an OperatorExpressionNode
                // built with token 81, with the parsed expression on the right. The VariableNode
                // itself gets no assigned value in this case.
                node = new OperatorExpressionNode(node, (ASToken) tokIn);
                ((OperatorExpressionNode)node).setRight(value);
            }
        }
        else if (!(_tokenSet_13.member(LA(1)))) {
            throw new NoViableAltException(LT(1), getFilename());
        }
        }
        // After the 81 branch, the returned node is the OperatorExpressionNode, not the
        // VariableExpressionNode.
        return node;
    }

}
