package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.FastStack;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.IncludeStatement;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASTokenFixer is a class that accepts a list of ASTokens from the
 * ActionScriptTokenizer and creates a new ASToken List that has been fixed up
 * so that the parser will have an easier time.
 */
public class ASTokenFixer implements ASTokenTypes
{
    //--------------------------------------------------------------------------
    //
    // Methods
    //
    //--------------------------------------------------------------------------

    /**
     * Take the list of ASToken's that was extracted from ActionScriptTokenizer,
     * and try to fix up errors in the OpenToken/CloseToken pairs.
     * 
     * @param inputTokens - the list of ASTokens to fix
     * @param fixUpForCodeModel - whether the altered list of tokens should
     *            eliminate all function bodies as well
     * @return the fixed up list of tokens for a parser
     */
    public ASToken[] fixTokenList( ASToken[] inputTokens, boolean fixUpForCodeModel )
    {        
        // initialize the data structures to hold all the tokens.
        fTokens = inputTokens;
        fInsertedTokens = new ArrayList<ASToken>();
        fOpenTokenTypes.isEmpty();
        
        // correct any missing closing braces and correct identifiers/keywords
        balanceBracketsAndFixExpressions();
       
        // Get rid of all the code inside of the function body.
        if( fixUpForCodeModel )
            removeFunctionContents();
        
        return fTokens;
    }
    
    /**
     * Return any tokens that were inserted into the ASToken list because the
     * program was misbalanced.
     * 
     * @return Return any tokens that were inserted by the fixTokenList() 
     * method because the token list was misbalanced on delimiters.
     */
    public ASToken[] getInsertedTokens()
    {
        return fInsertedTokens.toArray(new ASToken[0] );
    }
    
    /**
     * Resolve the include directives in an inputted stream of tokens.
     * 
     * @param tokens - the tokens to resolve
     * @param basePath - the base path against which include files are resolved
     * @param alreadyIncludedFiles - the list of all files included up to this
     *            point.  This is important as we don't want to include the same
     *            file many times (or recursive includes).
     * @param newIncludes - receives the include statements that were found
     * @return the list of tokens after include statements are resolved.
     */
    public ASToken[] resolveIncludes( ASToken[] tokens, 
                                      String basePath,
                                      FastStack<String> alreadyIncludedFiles,
                                      ArrayList<IncludeStatement> newIncludes )
    {
        // copy the list of tokens
        int numTokens = tokens.length;
        ArrayList<ASToken> newTokens = new ArrayList<ASToken>( numTokens );
        boolean lastWasInclude = false;
        
        for( int i = 0; i < numTokens; i++ )
        {
            ASToken token = tokens[i];
            if( token.getType() == TOKEN_KEYWORD_INCLUDE )
            {
                // build a file specification for the include file.  If we've never seen it
                // before, notify the project manager about it.
                IncludeStatement currentInclude = new IncludeStatement( token, basePath );
                String currentIncludePath = currentInclude.getFilePath();
                
                if(currentIncludePath.length() > 0)
                {
                    // store this include so we don't have to regenerate it later.
                    newIncludes.add(currentInclude);

                    // only handle a file we haven't seen yet.
                    if( !alreadyIncludedFiles.contains( currentIncludePath ) )
                    {
                        // fire off a request to parse this new include file
                        FileSpecification fs = new FileSpecification( currentIncludePath );
                        ProjectManager pm = CMFactoryInternal.getManager();
                        pm.fileChanged(fs);
                    }
                    
                    // flag this as the end of the line.
                    lastWasInclude = true;
                }
                else
                {
                    newTokens.add( token );
                    lastWasInclude = false;
                }
            }
            else if( lastWasInclude && token.getType() == TOKEN_SEMICOLON )
            {
                // drop the semicolon terminating an include statement
            }
            else
            {
                newTokens.add( token );
                lastWasInclude = false;
            }
        }
        
        return newTokens.toArray( new ASToken[0] );
    }
    
    /**
     * Chop out all of the code that's inside of the body of the function.
     */
    private void removeFunctionContents()
    {
        ArrayList<ASToken> newTokens = new ArrayList<ASToken>();
        int numRemovableTokens = fTokens.length;
        for( int i = 0; i < numRemovableTokens; i++ )
        {
            int currentTokenType = fTokens[i].getType();
            if( currentTokenType == TOKEN_FUNCTION_BLOCK_OPEN)
            {
                int iFuncCloseIndex = i;
                iFuncCloseIndex = findFunctionClose( iFuncCloseIndex );
                
                newTokens.add( fTokens[i]);
                
                // exit the loop, if we don't have a closing token
                if( iFuncCloseIndex == -1)
                    break;
                
                // add the closing brace and skip the body
                newTokens.add( fTokens[iFuncCloseIndex]);
                i = iFuncCloseIndex;
                continue;
            }
            else
                newTokens.add(fTokens[i]);
        }
        
        fTokens = newTokens.toArray( new ASToken[0] );
    }
    
    /**
     * Given the open token for a function body, return the corresponding
     * close token for this function.
     */
    private int findFunctionClose( int iFuncOpenIndex )
    {
        int iArrayLength = fTokens.length;
        int openBrackets = 1;
        
        for( int i = iFuncOpenIndex + 1; i < iArrayLength; i++ )
        {            
            int currentTokenType = fTokens[i].getType();
            if( currentTokenType == TOKEN_FUNCTION_BLOCK_OPEN )
                openBrackets++;
            else if( currentTokenType == TOKEN_FUNCTION_BLOCK_CLOSE )
            {
                openBrackets--;
                if( openBrackets == 0 )
                    return i;
            }
        }
        
        return -1;
    }
    
    //--------------------------------------------------------------------------
    //
    // Balance the Brackets
    //
    //--------------------------------------------------------------------------

    /**
     * Try to fixup mismatched open/close tokens so that the parser receives a
     * syntactically correct program.
     */
    private void balanceBracketsAndFixExpressions()
    {
        ASToken workingToken = null;
        int workingTokenType = -1;
        ASToken previousToken = null;
        boolean checkingSwitchModeForColons = false;
        int switchModeStart = -1;
        
        int originalTokenIndex = 0;
        int outputTokenIndex = 0;
        
        int origNumTokens = fTokens.length;
        fNewTokens = new ArrayList<ASToken>( origNumTokens * 2 );
        fOpenTokenTypes = new FastStack<Integer>(100);
        
        // walk through all the tokens, inserting implicit tokens wherever the
        // open and close tokens don't balance.
        while( originalTokenIndex < origNumTokens )
        {
            // grab the current token.
            workingToken = fTokens[originalTokenIndex];
            workingTokenType = workingToken.getType();
            fNewTokens.add( workingToken );
            
            // remember that we've entered a switch statement
            if( workingToken.getType() == TOKEN_KEYWORD_SWITCH )
                checkingSwitchModeForColons = true;
            
            // check whether the current token can finish currently open tokens.
            int iContainerProblemIndex = locateBottommostContainerProblem( workingTokenType );
            if( iContainerProblemIndex != -1 )
            {
                // yes, close any bracketed types that are open that cannot
                // contain the current token.
                outputTokenIndex = closeBracketsToTargetDepth( outputTokenIndex, iContainerProblemIndex );
            }
              
            // Check whether there should be an identifier following the previous
            // token.  As an example, an operator cannot be followed by a 
            // closing brace - and should have an expression inside of 
            // that open brace.
            if( workingToken.getType() != TOKEN_IDENTIFIER &&
                shouldBeFollowedByIdentifier( previousToken, workingToken, outputTokenIndex - 1 ) )
            {
                // and now there is....
                ASToken bogusToken = buildBogusTokenAfter( previousToken, TOKEN_IDENTIFIER );
                fInsertedTokens.add( bogusToken );
                fNewTokens.add( outputTokenIndex, bogusToken );
                outputTokenIndex++;
            }
            
            // an identifier followed by a colon outside of a switch statement
            // is a label, unless the token before the identifier shows that
            // it is part of an expression, a parameter list or an object
            // literal.
            if( previousToken != null &&
                checkingSwitchModeForColons == false &&
                previousToken.getType() == TOKEN_COLON &&
                outputTokenIndex - 2 >= 0 &&
                originalTokenIndex - 2 >= 0)
            {
                ASToken possibleObjLiteralLabel = fTokens[originalTokenIndex - 2];
                if( possibleObjLiteralLabel != null &&
                        possibleObjLiteralLabel.isImplicit() == false &&
                        possibleObjLiteralLabel.getType() == TOKEN_IDENTIFIER )
                {
                    // possible label.
                    if( (outputTokenIndex - 3 >= 0 && originalTokenIndex - 3 >= 0) )
                    {
                        ASToken tokenBeforeLabel = fTokens[originalTokenIndex - 3];

                        if( tokenBeforeLabel == null ||
                            ( !tokenBeforeLabel.isKeyword()  &&
                              tokenBeforeLabel.getType() != TOKEN_PAREN_OPEN &&
                              tokenBeforeLabel.getType() != TOKEN_COMMA &&
                              tokenBeforeLabel.getType() != TOKEN_STATEMENT_CONDITION_OPEN &&
                              tokenBeforeLabel.getType() != TOKEN_LITERAL_OBJECT_OPEN &&
                              tokenBeforeLabel.getType() != TOKEN_OPERATOR_TERNARY &&
                              tokenBeforeLabel.getType() != TOKEN_OPERATOR_MEMBER_ACCESS &&
                              tokenBeforeLabel.getType() != TOKEN_ELLIPSIS &&
                              !tokenBeforeLabel.isOperator() &&
                              !tokenBeforeLabel.isLiteral() ) )
                        {
                            // mark the identifier as a label
                            possibleObjLiteralLabel.setType( HIDDEN_TOKEN_LABEL );
                        }
                    }
                    else
                        possibleObjLiteralLabel.setType( HIDDEN_TOKEN_LABEL );
                }
            }
            
            
            previousToken = workingToken;
            
            // process an open token by pushing it on the stack.
            if( ASToken.isOpenToken( workingTokenType ) )
            {
                fOpenTokenTypes.push( new Integer( workingTokenType ) );
                if( checkingSwitchModeForColons && switchModeStart == -1 &&
                    workingTokenType != TOKEN_STATEMENT_CONDITION_OPEN &&
                    workingTokenType != TOKEN_PAREN_OPEN )
                    switchModeStart = fOpenTokenTypes.size() - 1;
            }
            
            // process a close token
            else if( ASToken.isCloseToken( workingTokenType ) )
            {
                
                // check whether the stack contains a match for the current token
                int iOpenMatchPosition = locateTopmostMatch( ASToken.getBalancingToken( workingTokenType  ) );
                if( iOpenMatchPosition != -1 )
                {
                    // a match was found, so close all outstanding brackets
                    // between the top of the current stack and the open match 
                    // point.
                    outputTokenIndex = closeBracketsToTargetDepth( outputTokenIndex, iOpenMatchPosition + 1 );
                    
                    // finally, pop the open token that matched with this close
                    // too.
                    fOpenTokenTypes.pop();
                    if( fOpenTokenTypes.size() == switchModeStart )
                    {
                        checkingSwitchModeForColons = false;
                        switchModeStart = -1;
                    }
                }
                else
                {
                    // a bracket was closed without being opened, so we'll put
                    // an open bracket right here in the token stream
                    ASToken bogusOpenToken = buildBogusTokenBefore( workingToken, ASToken.getBalancingToken( workingTokenType ) );
                    fNewTokens.add( outputTokenIndex, bogusOpenToken );
                    fInsertedTokens.add( bogusOpenToken );
                    outputTokenIndex++;
                }
            }
            
            // increment these guys so that we walk to the next element of the list.
            originalTokenIndex++;
            outputTokenIndex++;
        }
        
        // and now check for a phony identifier at the end
        if( workingToken != null )
        {
            if( shouldBeFollowedByIdentifier( workingToken, null, outputTokenIndex - 1 ) )
            {
                // and now there is....
                ASToken bogusToken = buildBogusTokenAfter( workingToken, TOKEN_IDENTIFIER );
                fNewTokens.add( bogusToken );
                fInsertedTokens.add( bogusToken );
                outputTokenIndex++;
            }        
        }
        
        // if we have previously unclosed brackets, now close them
        outputTokenIndex = closeBracketsToTargetDepth( outputTokenIndex, 0 );
       
        // finally, copy this token list to the instance variable so that our 
        // original list is modified.
        fTokens = fNewTokens.toArray( new ASToken[0] );
    }
    
    /**
     * If the currently open tokens cannot contain the current token type,
     * locate the bottommost open token that cannot contain this token type.
     * 
     * @param tokenType - the token type being placed into the token stream
     * @return the position of the bottommost open token that cannot contain
     *         this type, or -1 if there is none.
     */
    private int locateBottommostContainerProblem( int tokenType )
    {
        if( !ASToken.canCauseContainmentProblems(tokenType ) )
            return -1;
        
        // we'll walk the stack from the bottom up, and if there any tokens in 
        // the current stack that cannot contain this token type, exit loop as
        // we've found the bottommost problem.
        int openTokensSize = fOpenTokenTypes.size();
        Integer workingOpenToken = null;
        int workingOpenTokenType = -1;
        
        for( int i = 0; i < openTokensSize; i++ )
        {
            workingOpenToken = fOpenTokenTypes.get(i);
            workingOpenTokenType = workingOpenToken.intValue();
            
            if( !ASToken.canContain( workingOpenTokenType,tokenType ) )
                return i;
        }
        
        return -1;
    }

    /**
     * Return the location of the topmost stack element that matches the 
     * tokenType. -1 will be returned in case of no match.
     * 
     * @param tokenType - type of token to locate in the stack.
     * @return position of the token in the stack, or -1 if token not found
     */
    private int locateTopmostMatch( int tokenType )
    {
        // iterate from the top of the stack down.
        Integer workingOpenToken = null;
        int workingOpenTokenType = -1;
        
        for( int i = fOpenTokenTypes.size() - 1; i >= 0; i-- )
        {
            workingOpenToken = fOpenTokenTypes.get(i);
            workingOpenTokenType = workingOpenToken.intValue();
            
            if( workingOpenTokenType == tokenType )
                return i;
        }
        
        return -1;
    }
    
    /**
     * Close off all of the open token types above the given stack depth.
     * 
     * @param outputTokenIndex - the current position in the token stream to fix
     * @param depth - the of the stack to stop, this is an index from 0 to SIZE 
     * @return the new token index after auto-inserting close tokens.
     */
    private int closeBracketsToTargetDepth( int outputTokenIndex, int depth )
    {
        int startTokenIndex = outputTokenIndex;
        Integer workingOpenToken = null;
        int workingOpenTokenType = -1;
        ASToken bogusCloseToken = null;
        ASToken workingToken = null;
        ASToken previousToken = null;
        
        // when adding close tokens, we place the tokens immediately
        // before the problematic current token, so that the tokens following
        // it still produce a syntax error.  At the end of the list the close
        // tokens are appended after the last token.
        if( startTokenIndex < fNewTokens.size() )
            workingToken = fNewTokens.get( startTokenIndex );
        if( fNewTokens.size() > 0 )
            previousToken = fNewTokens.get( fNewTokens.size() - 1 );
        
        
        for( int i = fOpenTokenTypes.size() - 1; i >= depth; i-- )
        {
            // pop the current element and find its matching close token.
            workingOpenToken = fOpenTokenTypes.pop();
            workingOpenTokenType = workingOpenToken.intValue();
                        
            if( startTokenIndex == fNewTokens.size() )
            {
                bogusCloseToken = buildBogusTokenAfter( previousToken,
                        ASToken.getBalancingToken( workingOpenTokenType ) );
    
                fNewTokens.add( bogusCloseToken );
                fInsertedTokens.add( bogusCloseToken );
            }
            else
            {
                bogusCloseToken = buildBogusTokenBefore( workingToken,
                                                         ASToken.getBalancingToken( workingOpenTokenType ) );
            
                fNewTokens.add( startTokenIndex, bogusCloseToken );
                fInsertedTokens.add( bogusCloseToken );
            }
            startTokenIndex ++;            
        }
        
        // return new current token index
        return startTokenIndex;
    }

    /**
     * Should the ASToken "prev" be followed by an identifier token type?
     * 
     * @param prev is the token we we're investigating.
     * @param next is the next token after prev (necessary for cases like 
     *        [instanceOf Foo])
     * @param priorSignificantTokenIndex is the position of prev in the new
     *        token list.
     * @return whether the previous token type should be followed by an
     *         identifier token.
     */
    private boolean shouldBeFollowedByIdentifier( ASToken prev, 
                                                  ASToken next,
                                                  int priorSignificantTokenIndex )
    {
        if( prev == null )
            return false;
        
        switch( prev.getType() )
        {
        case TOKEN_OPERATOR_AS:
        case TOKEN_OPERATOR_IS:
        case TOKEN_OPERATOR_DELETE:
        case TOKEN_OPERATOR_INSTANCEOF:
            // these operators need an operand after them
            if( next == null )
                return true;
            switch( next.getType() )
            {
            case TOKEN_KEYWORD_THIS:
            case TOKEN_KEYWORD_SUPER:
            case TOKEN_PAREN_OPEN:
                return false;
            }
            
            return true;
            
        case TOKEN_COMMA:
        {
            // a comma needs an identifier only inside a list of extended or
            // implemented types, e.g. "implements IFoo, IBar"
            boolean inListOfInterfaces = true;
            boolean done = false;
            for( int i = priorSignificantTokenIndex; i >= 0 && !done; i-- )
            {
                ASToken testToken = fNewTokens.get( i );
                switch( testToken.getType() )
                {
                case TOKEN_COMMA:
                case TOKEN_OPERATOR_MEMBER_ACCESS:
                case TOKEN_IDENTIFIER:
                    break;
                    
                case TOKEN_KEYWORD_EXTENDS:
                case TOKEN_KEYWORD_IMPLEMENTS:
                    inListOfInterfaces = true;
                    done = true;
                    break;
                    
                default:
                    inListOfInterfaces = false;
                    done = true;
                    break;
                }
            }
            return inListOfInterfaces;
        }
            
        case TOKEN_COLON:
            // a colon must be followed by a type or a value
            if( next == null )
                return true;
            switch( next.getType() )
            {
            case TOKEN_OPERATOR_DELETE:
            case TOKEN_OPERATOR_TYPEOF:
            case TOKEN_KEYWORD_THIS:
            case TOKEN_KEYWORD_SUPER:
            case TOKEN_KEYWORD_VOID:
            case TOKEN_OPERATOR_AMPERSAND:
            case TOKEN_LITERAL_OBJECT:
            case TOKEN_BLOCK_OPEN:
            case TOKEN_LITERAL_OBJECT_OPEN:
            case TOKEN_OPERATOR_MEMBER_ACCESS:
            case TOKEN_PAREN_OPEN:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_RETURN:
            case TOKEN_KEYWORD_THROW:
            case TOKEN_STATEMENT_CONDITION_OPEN:
            case TOKEN_OPERATOR_STAR:
            case TOKEN_OPERATOR_MINUS:
            case TOKEN_SQUARE_OPEN:
            case TOKEN_KEYWORD_NEW:
                return false;
            }
            
            // unary operators start a value
            if( next.isOperator() )
            {
                String nextString = next.getText();
                if( nextString.compareTo("!") == 0 ||
                    nextString.compareTo("++") == 0 ||
                    nextString.compareTo("--") == 0 ||
                    nextString.compareTo("+") == 0 ||
                    nextString.compareTo("~") == 0 )
                    return false;
            }
            if( next.isStatementKeyword() )
                return false;
            
            // literals are values, except for a two character object literal
            if( next.isLiteral() )
            {
                if( next.getType() == TOKEN_LITERAL_OBJECT && next.getEnd() - next.getStart() == 2 )
                    return true;
                
                return false;
            }
            
            // inside an object literal, don't prompt for anything
            if( fOpenTokenTypes.size() > 0 )
            {
                int previousOpenTokenType = fOpenTokenTypes.peek().intValue();
                if( previousOpenTokenType == TOKEN_LITERAL_OBJECT_OPEN )
                {
                    return false;
                }
            }
            
            return true;

        case TOKEN_KEYWORD_IMPORT:
        case TOKEN_KEYWORD_EXTENDS:
        case TOKEN_KEYWORD_IMPLEMENTS:
        case TOKEN_KEYWORD_GET:
        case TOKEN_KEYWORD_SET:
        case TOKEN_OPERATOR_TYPED_COLLECTION:
        case TOKEN_OPERATOR_NS_QUALIFIER:
            // tokens that are not valid as a stand-alone
            return true;
            
        case TOKEN_OPERATOR_MEMBER_ACCESS:
            if( next == null )
                return true;
            
            switch( next.getType() )
            {
            case TOKEN_OPERATOR_AMPERSAND:
            case HIDDEN_TOKEN_NAMESPACE_PART:
            case HIDDEN_TOKEN_NAMESPACE_NAME:
            case TOKEN_PAREN_OPEN:
            case TOKEN_OPERATOR_STAR:
                return false;
            }

            if( next.getStart() == prev.getEnd() && next.isKeyword() )
            {
                // a keyword directly after the member access is a member name
                next.setType( TOKEN_IDENTIFIER );
                return false;
            }
            
            return true;
            
        case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
            if( next != null &&
                ( next.getType() == TOKEN_PAREN_OPEN ||
                  next.getType() == TOKEN_IDENTIFIER ) )
            {
                return false;
            }            
            return true;
            
        case TOKEN_KEYWORD_FUNCTION:
            // getters and setters are named after the get/set keyword
            if( next != null &&
                ( next.getType() == TOKEN_KEYWORD_GET ||                  
                  next.getType() == TOKEN_KEYWORD_SET ) )
            {
                return false;
            }
            
            return true;
            
        case TOKEN_KEYWORD_NEW:
            if( next == null )
                return true;
            if( next.getType() != TOKEN_TYPED_LITERAL_OPEN &&
                next.getType() != TOKEN_KEYWORD_ANONYMOUS_FUNCTION &&
                next.getType() != TOKEN_PAREN_OPEN )
            {
                return true;
            }
            
            return false;

        default:
            return false;
        }
    }
    
    /**
     * Construct an implicit token that will appear immediately before 
     * baseToken in an inputList.
     * 
     * @param baseToken - the token to replicate
     * @param bogusTokenType - the type of token to clone, ie: ";"
     * @return a new token to clone
     */
    private ASToken buildBogusTokenBefore( ASToken baseToken, int bogusTokenType )
    {
        String newContents = "";
        if( bogusTokenType == TOKEN_SEMICOLON )
            newContents = ";";
        
        return new ASToken( bogusTokenType,
                            baseToken.getStart(), 
                            baseToken.getStart(),
                            baseToken.getLine(),
                            newContents );
    }
    
    /**
     * Construct an implicit token that will appear immediately after 
     * baseToken in an inputList.
     * 
     * @param baseToken - the token to replicate
     * @param bogusTokenType - the type of token to clone, for ex: ";"
     * @return a new token to clone
     */
    private ASToken buildBogusTokenAfter( ASToken baseToken, int bogusTokenType )
    {
        String newContents = "";
        if( bogusTokenType == TOKEN_SEMICOLON )
            newContents = ";";
        
        return new ASToken( bogusTokenType,
                            baseToken.getEnd(), 
                            baseToken.getEnd(),
                            baseToken.getLine(),
                            newContents );
    }
    

    //--------------------------------------------------------------------------
    //
    // Instance Data
    //
    //--------------------------------------------------------------------------
    
    /**
     * Container that includes the current list of tokens as we walk through
     * them, fixing them up for the parser.
     */
    private ASToken[] fTokens;
    
    /**
     * List of tokens that we've inserted into the stream of tokens.
     */
    private List<ASToken> fInsertedTokens;
    
    /**
     * The fixed up list of tokens being built.
     */
    private List<ASToken> fNewTokens;
    
    /**
     * Stack that keeps track of all currently open tokens.
     */
    private FastStack<Integer> fOpenTokenTypes = new FastStack<Integer>();
}
