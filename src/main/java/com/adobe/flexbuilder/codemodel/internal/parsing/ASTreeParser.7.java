/*
 * Builds expression tree nodes from a token stream by recursive descent, using the ANTLR parser
 * base: LA(1) peeks at the next token type, LT(1) returns that token, and match consumes it or
 * throws. Every method builds nodes and sets spans only when inputState.guessing is 0, so the same
 * methods can also run as a speculative lookahead that only checks the syntax. simpleExpression
 * picks a primary form (name, parenthesised, literal or new) and then loops, wrapping the current
 * node in each postfix operation so later operations enclose earlier ones. Literal parsers fill a
 * BlockNode or ContainerNode in source order with addItem. A RecognitionException is passed to
 * handleParsingError outside guessing, so parsing goes on with whatever was built; while guessing
 * it is rethrown so the enclosing prediction fails.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayLiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionCallNode;
import com.adobe.flexbuilder.codemodel.internal.tree.LiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NonResolvingIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ObjectLiteralExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VectorLiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.XMLContentNode;

/**
 * Expression-level grammar methods, built on the error handling, span helpers and sub-rules that
 * BaseASTreeParser and the rest of the parser provide.
 */
public class ASTreeParser extends BaseASTreeParser
       implements ASTokenTypes
 {

	/**
	 * Consumes token 58 and an accessPart, and makes root the left side of a
	 * MemberAccessExpressionNode. There is no catch here, so a mismatch goes to the caller; while
	 * guessing, null is returned and callers chain that null.
	 */
	public final ExpressionNode  memberAccessExpression(
		ExpressionNode root
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  operator = null;
		ExpressionNode operand = null;
		
		
		// The token is captured before match, because match advances the stream and the node needs
		// this token as its operator.
		operator = LT(1);
		match(58);
		operand=accessPart();
		if (inputState.guessing==0) {
			node = new MemberAccessExpressionNode( root, (ASToken) operator, operand );
		}
		
		return node;
	}

	/**
	 * Parses token 70, any number of argument groups, then token 71, and wraps root in a new
	 * FunctionCallNode whose arguments container tracks the span between them.
	 */
	public final ExpressionNode  argumentsExpression(
		ExpressionNode root
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  openParen = null;
		Token  closeParen = null;
		
		
		ContainerNode arguments = null;
		
		
		try {      
			openParen = LT(1);
			match(70);
			if ( inputState.guessing==0 ) {
				// node is a local that starts as null, so this test always passes and every call
				// builds a fresh FunctionCallNode around root.
				if( !( node instanceof FunctionCallNode ) )
				{
					node = new FunctionCallNode( root );
					arguments = ((FunctionCallNode)node).getArgumentsNode();
				}
				
				if( arguments != null )
				{
					// Starting and ending the container just after the open token gives it an
					// empty span there, so a call with no arguments still has a valid position.
					arguments.startAfter( openParen );
					arguments.endAfter( openParen );
				}
				
			}
			{
			_loop598:
			do {
				// Each pass lets functionCallArguments append to the same container, and the loop
				// stops as soon as the lookahead is outside _tokenSet_3.
				if ((_tokenSet_3.member(LA(1)))) {
					functionCallArguments(arguments);
				}
				else {
					break _loop598;
				}
				
			} while (true);
			}
			closeParen = LT(1);
			match(71);
			if ( inputState.guessing==0 ) {
				// Only reached after a successful match, so the span grows to cover token 71 just
				// when the list was closed.
				arguments.endAfter( closeParen )
								;
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				// The container is ended before the token that caused the failure, so a partial
				// argument list keeps a span up to the break; the partly built call node is then
				// returned rather than lost.
				if( rex instanceof NoViableAltException )
					arguments.endBefore ( ( (NoViableAltException)rex).token );
				else if( rex instanceof MismatchedTokenException )
					arguments.endBefore ( ( (MismatchedTokenException)rex).token );
				handleParsingError( rex );
			}
			else {
				// Rethrowing while guessing makes the speculative alternative fail instead of
				// being treated as parsed.
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Accepts any one of nine token types and returns that token itself as an ASToken, building no
	 * node. Every branch does the same thing; the switch only limits which types are allowed. Any
	 * other type throws NoViableAltException to the caller, and while guessing the result is null.
	 */
	public final ASToken  complexOperator() throws RecognitionException, TokenStreamException {
		ASToken operator = null;
		
		Token  complexOperator = null;
		Token  plusOperator = null;
		Token  deleteOperator = null;
		Token  typeOfOperator = null;
		Token  minusOperator = null;
		Token  inKeyword = null;
		Token  incKeyword = null;
		Token  decKeyword = null;
		Token  amp = null;
		
		
		switch ( LA(1)) {
		case 110:
		{
			complexOperator = LT(1);
			match(110);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) complexOperator;
			}
			break;
		}
		case 25:
		{
			deleteOperator = LT(1);
			match(25);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) deleteOperator;
			}
			break;
		}
		case 112:
		{
			minusOperator = LT(1);
			match(112);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) minusOperator;
			}
			break;
		}
		case 111:
		{
			plusOperator = LT(1);
			match(111);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) plusOperator;
			}
			break;
		}
		case 109:
		{
			decKeyword = LT(1);
			match(109);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) decKeyword;
			}
			break;
		}
		case 108:
		{
			incKeyword = LT(1);
			match(108);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) incKeyword;
			}
			break;
		}
		case 31:
		{
			amp = LT(1);
			match(31);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) amp;
			}
			break;
		}
		case 81:
		{
			inKeyword = LT(1);
			match(81);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) inKeyword;
			}
			break;
		}
		case 26:
		{
			typeOfOperator = LT(1);
			match(26);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) typeOfOperator;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return operator;
	}

	/**
	 * Chooses the primary form from the first token, then loops to attach postfix operations, each
	 * call replacing node with a wrapper around the previous node.
	 */
	public final ExpressionNode  simpleExpression() throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		{
		switch ( LA(1)) {
		case 27:
		case 28:
		case 31:
		case 32:
		case 79:
		case 70:
		{
			{
			switch ( LA(1)) {
			case 27:
			case 28:
			case 31:
			case 32:
			case 79:
			{
				node=nameExpression();
				break;
			}
			case 70:
			{
				node=parenExpression();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			// After a name or parenthesised primary, tokens 58, 123, 101, 70 and 119 may follow in
			// any order and any number of times; for example 58 then 70 gives a call whose root is
			// a member access.
			_loop228:
			do {
				switch ( LA(1)) {
				case 58:
				{
					node=memberAccessExpression(node);
					break;
				}
				case 123:
				{
					node=nsQualifierExpression(node);
					break;
				}
				case 101:
				{
					node=typedExpression(node);
					break;
				}
				default:
				{
					// Tokens 70 and 119 are checked here, after the switch cases have missed, with
					// the same effect as the cases above.
					if ((LA(1)==70)) {
						node=argumentsExpression(node);
					}
					else if ((LA(1)==119)) {
						node=arrayIndexExpression(node);
					}
					else {
						break _loop228;
					}
					
				}
				}
			} while (true);
			}
			break;
		}
		case 41:
		case 44:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		{
			// Token 119 starts an array literal here, not an index, because this case is chosen
			// before any postfix loop runs.
			node=literalExpression();
			{
			_loop231:
			do {
				// After a literal, postfix operations are accepted only once a token 58 has been
				// seen: a literal followed directly by 70 or 119 ends the expression, while
				// literal, 58, name, 70 becomes a call on a member access.
				if ((LA(1)==58)) {
					node=memberAccessExpression(node);
					{
					_loop230:
					do {
						switch ( LA(1)) {
						case 123:
						{
							node=nsQualifierExpression(node);
							break;
						}
						case 101:
						{
							node=typedExpression(node);
							break;
						}
						default:
						{
							if ((LA(1)==58)) {
								node=memberAccessExpression(node);
							}
							else if ((LA(1)==70)) {
								node=argumentsExpression(node);
							}
							else if ((LA(1)==119)) {
								node=arrayIndexExpression(node);
							}
							else {
								break _loop230;
							}
							
						}
						}
					} while (true);
					}
				}
				else {
					break _loop231;
				}
				
			} while (true);
			}
			break;
		}
		case 122:
		{
			// newExpression already consumes its own argument list, so directly after it only 58
			// or 119 continue the chain; calls and type or namespace forms need a 58 first.
			node=newExpression();
			{
			_loop235:
			do {
				switch ( LA(1)) {
				case 58:
				{
					node=memberAccessExpression(node);
					{
					_loop234:
					do {
						switch ( LA(1)) {
						case 123:
						{
							node=nsQualifierExpression(node);
							break;
						}
						case 101:
						{
							node=typedExpression(node);
							break;
						}
						default:
						{
							if ((LA(1)==58)) {
								node=memberAccessExpression(node);
							}
							else if ((LA(1)==70)) {
								node=argumentsExpression(node);
							}
							else if ((LA(1)==119)) {
								node=arrayIndexExpression(node);
							}
							else {
								break _loop234;
							}
							
						}
						}
					} while (true);
					}
					break;
				}
				case 119:
				{
					node=arrayIndexExpression(node);
					break;
				}
				default:
				{
					break _loop235;
				}
				}
			} while (true);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return node;
	}

	/**
	 * Requires at least one token 121, then collects further 121 tokens and blocks starting with
	 * token 17, in source order, into one contents container. For 121, a block, 121 the contents
	 * are a literal, the block's children, then a literal.
	 */
	public final XMLContentNode  xmlContentExpression() throws RecognitionException, TokenStreamException {
		// The node is created even while guessing so a non-null value is returned, but children
		// are added only outside guessing.
		XMLContentNode node = new XMLContentNode();									
		
		Token  xmlContent = null;
		Token  xmlContent2 = null;
		
		LiteralNode lNode = null;
		
		
		try {      
			xmlContent = LT(1);
			match(121);
			if ( inputState.guessing==0 ) {
				lNode = new LiteralNode(IASLanguageConstants.XML, getText(xmlContent));
				
				lNode.span( xmlContent );
				node.getContents().addItem(lNode);
			}
			{
			_loop601:
			do {
				if ((LA(1)==121)) {
					xmlContent2 = LT(1);
					match(121);
					if ( inputState.guessing==0 ) {
						
						lNode = new LiteralNode(IASLanguageConstants.XML, getText(xmlContent2));				
						lNode.span( xmlContent2 );
						node.getContents().addItem( lNode );
					
					}
				}
				else if ((LA(1)==17)) {
					xmlContentBlock( node.getContents() );
				}
				else {
					break _loop601;
				}
				
			} while (true);
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Maps the literal token type to a LiteralNode with a language type and the token's text, and
	 * hands tokens 44 and 119 to the structured object and array parsers. Tokens 41 and 117 both
	 * produce the Object type. After a handled error the result may be null.
	 */
	public final ExpressionNode  literalExpression() throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  literalNumber = null;
		Token  literalBoolean = null;
		Token  literalString = null;
		Token  literalArray = null;
		Token  literalObject = null;
		Token  literalNull = null;
		Token  literalRegexp = null;
		
		
		try {      
			switch ( LA(1)) {
			case 44:
			{
				node=objectLiteralExpression();
				break;
			}
			case 116:
			{
				literalArray = LT(1);
				match(116);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Array, getText(literalArray));
					node.span( literalArray );
				}
				break;
			}
			case 119:
			{
				node=arrayLiteralExpression();
				break;
			}
			case 113:
			{
				literalNumber = LT(1);
				match(113);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Number, getText(literalNumber));
					node.span( literalNumber );
				}
				break;
			}
			case 114:
			{
				literalBoolean = LT(1);
				match(114);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Boolean, getText(literalBoolean));
					node.span( literalBoolean );
				}
				break;
			}
			case 115:
			{
				literalString = LT(1);
				match(115);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.String, getText(literalString));
					node.span( literalString );
				}
				break;
			}
			case 41:
			{
				literalObject = LT(1);
				match(41);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Object, getText(literalObject));
					node.span( literalObject );
				}
				break;
			}
			case 117:
			{
				literalNull = LT(1);
				match(117);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Object, getText(literalNull));
					node.span( literalNull );
				}
				break;
			}
			case 118:
			{
				literalRegexp = LT(1);
				match(118);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.RegExp, getText(literalRegexp));
					node.span( literalRegexp );
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Parses token 119, any number of element groups, then token 120, into the contents block of a
	 * node created up front.
	 */
	public final ArrayLiteralNode  arrayLiteralExpression() throws RecognitionException, TokenStreamException {
		ArrayLiteralNode node = new ArrayLiteralNode();							
		
		Token  squareOpen = null;
		Token  blockClose = null;
		
		
		// The contents block is taken from the node once, so the span calls below change the
		// node's own block.
		BlockNode literalContents = node.getContents()
		;
		
		
		try {      
			squareOpen = LT(1);
			match(119);
			if ( inputState.guessing==0 ) {
				// The contents span runs from just after the opening token to just before the
				// closing one, so an empty literal has an empty span between the two.
				literalContents.startAfter( squareOpen );
			}
			{
			_loop417:
			do {
				// Each arrayLiteralContents call handles one run of separated elements; the loop
				// repeats while the lookahead is in _tokenSet_19.
				if ((_tokenSet_19.member(LA(1)))) {
					arrayLiteralContents(literalContents);
				}
				else {
					break _loop417;
				}
				
			} while (true);
			}
			blockClose = LT(1);
			match(120);
			if ( inputState.guessing==0 ) {
				literalContents.endBefore( blockClose );
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Parses token 44, key-value pairs, then token 45, into a flat contents block of an
	 * ObjectLiteralExpressionNode.
	 */
	public final ExpressionNode  objectLiteralExpression() throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  literalOpen = null;
		Token  literalClose = null;
		
		
		try {      
			literalOpen = LT(1);
			match(44);
			if ( inputState.guessing==0 ) {
				node = new ObjectLiteralExpressionNode();
				((ObjectLiteralExpressionNode)node).startAfter( literalOpen );
			}
			{
			// The first loop lets pairs follow each other with no separator, as long as each
			// starts with token 79, 113 or 115.
			_loop422:
			do {
				if ((LA(1)==79 || LA(1)==113 || LA(1)==115)) {
					// While guessing, node is null; objectLiteral uses its container only outside
					// guessing, so passing the null cast is harmless.
					objectLiteral(((ObjectLiteralExpressionNode)node).getContents());
				}
				else {
					break _loop422;
				}
				
			} while (true);
			}
			{
			_loop426:
			do {
				if ((LA(1)==39)) {
					// Each token-39-separated pair has its own catch, so one bad pair is reported
					// and the loop goes on with the next separator instead of dropping the whole
					// literal.
					try {      
						match(39);
						objectLiteral(((ObjectLiteralExpressionNode)node).getContents());
					}
					catch (RecognitionException ex) {
						if (inputState.guessing==0) {
							handleParsingError( ex );
						}
						else {
							throw ex;
						}
					}
				}
				else {
					break _loop426;
				}
				
			} while (true);
			}
			literalClose = LT(1);
			match(45);
			if ( inputState.guessing==0 ) {
				
				// The end is set before the closing token only when no pair was added, which gives
				// an empty literal a span ending at the closing token.
				if( ((ObjectLiteralExpressionNode)node).getContents().getChildCount() == 0 )
					node.endBefore( literalClose ); 
				
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Parses one key, a token 40 and a value, appending the key and then the value to container.
	 * Two pairs therefore give four children in the order key, value, key, value, and readers of
	 * the container must rely on that alternation.
	 */
	public final void objectLiteral(
		BlockNode container
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  name = null;
		Token  literalNumber = null;
		Token  literalString = null;
		
		NonResolvingIdentifierNode idNode = null;
		ExpressionNode exp = null;
		
		
		try {      
			// A key is token 79 (an identifier node), token 115 (a String literal) or token 113 (a
			// Number literal); any other token ends this pair with a handled error before a value
			// is tried.
			switch ( LA(1)) {
			case 79:
			{
				name = LT(1);
				match(79);
				if ( inputState.guessing==0 ) {
					idNode = new NonResolvingIdentifierNode( (name != null ? name.getText() : ""));
					idNode.span( name );
					container.addItem( idNode );
				}
				break;
			}
			case 115:
			{
				literalString = LT(1);
				match(115);
				if (inputState.guessing==0) {
					node = new LiteralNode(IASLanguageConstants.String, getText(literalString));
					node.span(literalString);
					container.addItem( node );
				}
				break;
			}
			case 113:
			{
				literalNumber = LT(1);
				match(113);
				if (inputState.guessing==0) {
					node = new LiteralNode(IASLanguageConstants.Number, getText(literalNumber));
					node.span(literalNumber);
					container.addItem( node );
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			
			{
			// A failure in the separator or value part is handled here, so the key already added
			// stays in the container without a value after it.
			try {      
				match(40);
				{
				// The value is a general expression when the lookahead is in _tokenSet_3, or
				// otherwise an anonymous function starting with token 69.
				if ((_tokenSet_3.member(LA(1)))) {
					exp=expression();
				}
				else if ((LA(1)==69)) {
					exp=anonymousFunctionDef();
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
					if (inputState.guessing==0) {
					container.addItem( exp );
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
					handleParsingError( ex );
				}
				else {
					throw ex;
				}
			}
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
	}

	/**
	 * Parses elements separated by token 39 into containerNode, starting either with a separator
	 * or with an expression.
	 */
	public final void arrayLiteralContents(
		BlockNode containerNode
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		
		try      {   // for error handling
			switch ( LA(1)) {
			case 39:
			{
				// A leading separator adds no child, so an empty element leaves no placeholder.
				match(39);
				break;
			}
			case 41:
			case 25:
			case 26:
			case 27:
			case 28:
			case 31:
			case 81:
			case 32:
			case 70:
			case 79:
			case 44:
			case 69:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 121:
			case 122:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			{
				node=expression();
				if ( inputState.guessing==0 ) {
					containerNode.addItem( node );
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			{
			_loop420:
			do {
				// After each separator an expression is optional: if the lookahead is in
				// _tokenSet_20, nothing is added. Expression, 39, 39, expression therefore yields
				// two children, not three, and child positions do not match element positions.
				if ((LA(1)==39)) {
					match(39);
					{
					if ((_tokenSet_3.member(LA(1)))) {
						node=expression();
						if ( inputState.guessing==0 ) {
							containerNode.addItem( node );
						}
					}
					else if ((_tokenSet_20.member(LA(1)))) {
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}
					
					}
				}
				else {
					break _loop420;
				}
				
			} while (true);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError( ex );
			}
			else {
				throw ex;
			}
		}
	}

	/**
	 * Parses token 33, a type name, token 34, then a bracketed element list, storing the type on a
	 * new VectorLiteralNode.
	 */
	public final VectorLiteralNode  vectorLiteralExpression() throws RecognitionException, TokenStreamException {
		VectorLiteralNode node = new VectorLiteralNode();						
		
		Token  open = null;
		Token  close = null;
		Token  squareOpen = null;
		Token  blockClose = null;
		
		
		BlockNode literalContents = node.getContents()
		;
		ExpressionNode typeName = null;
		
		
		try {      
			open = LT(1);
			match(33);
			if ( inputState.guessing==0 ) {
				// The node's end is moved after token 33 and then after token 34, so its own span
				// covers the type part and the element block holds its own span.
				node.endAfter( open );
			}
			typeName=fullName();
			if ( inputState.guessing==0 ) {
				node.setCollectionTypeNode( typeName );
			}
			close = LT(1);
			match(34);
			if ( inputState.guessing==0 ) {
				node.endAfter( close );
			}
			squareOpen = LT(1);
			match(119);
			if ( inputState.guessing==0 ) {
				literalContents.startAfter( squareOpen );
			}
			// Called once, not looped as in arrayLiteralExpression; the separator loop inside
			// arrayLiteralContents still reads every 39-separated element.
			arrayLiteralContents(literalContents);
			blockClose = LT(1);
			match(120);
			if ( inputState.guessing==0 ) {
				literalContents.endBefore( blockClose );
			}
		}
		catch( RecognitionException rex )
		{
			if ( inputState.guessing==0 ) {
				handleParsingError( rex );
			}
			else {
				throw rex;
			}
		}
		return node;
	}

	/**
	 * Parses token 17, an e4xexpression, an optional semicolon, any nested blocks, then token 18,
	 * adding every child to the same container. Nesting is flattened, so children of inner blocks
	 * sit beside the outer ones.
	 */
	public final void xmlContentBlock(
		ContainerNode container
	) throws RecognitionException, TokenStreamException {
		
		ExpressionNode child = null;
		
		
		{
		match(17);
		child=e4xexpression();
		if ( inputState.guessing==0 ) {
			// A null child is skipped so the container never holds null entries.
			if( child != null )
			{
				container.addItem( child );
			}
			
			// The optional semicolon is consumed only outside guessing, so a speculative pass does
			// not step over it.
			matchOptionalSemicolon();
			
		}
		{
		_loop605:
		do {
			if ((LA(1)==17)) {
				xmlContentBlock( container );
			}
			else {
				break _loop605;
			}
			
		} while (true);
		}
		// Only the closing token has its own handler; errors earlier in the block go to the
		// caller, whose catch in xmlContentExpression reports them.
		try      {   // for error handling
			match(18);
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError( ex );
			}
			else {
				throw ex;
			}
		}
		}
	}

	/**
	 * After token 122, the target is a typed name (79), a parenthesised expression (70), a vector
	 * literal (33) or an anonymous function (69). Names and parenthesised targets are wrapped in a
	 * FunctionCallNode holding the new token, and an optional argument list fills that node's
	 * arguments container.
	 */
	public final ExpressionNode  newExpression() throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  newKeyword = null;
		Token  openParen = null;
		Token  closeParen = null;
		
		
		ContainerNode arguments = null;
		
		
		newKeyword = LT(1);
		match(122);
		{
		switch ( LA(1)) {
		case 70:
		case 33:
		case 79:
		{
			{
			switch ( LA(1)) {
			case 79:
			{
				node=typedName();
				if ( inputState.guessing==0 ) {
					node = new FunctionCallNode( (ASToken) newKeyword, node );
					arguments = ((FunctionCallNode)node).getArgumentsNode();
				}
				{
				// A token 119 right after the name replaces node with an index expression wrapping
				// the call, while arguments still points at the call's container, so later
				// arguments go to the inner call.
				if ((LA(1)==119)) {
					node=arrayIndexExpression(node);
				}
				else if ((_tokenSet_12.member(LA(1)))) {
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				
				}
				break;
			}
			case 70:
			{
				node=parenExpression();
				if ( inputState.guessing==0 ) {
					node = new FunctionCallNode( (ASToken) newKeyword, node );
					arguments = ((FunctionCallNode)node).getArgumentsNode();
				}
				break;
			}
			case 33:
			{
				// For a vector literal no FunctionCallNode is made, so arguments stays null and
				// the span updates below are skipped by their null checks.
				node=vectorLiteralExpression();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			{
			if ((LA(1)==70)) {
				{
				try      {   // for error handling
					openParen = LT(1);
					match(70);
					if ( inputState.guessing==0 ) {
						// As in argumentsExpression, the container first gets an empty span just
						// after the open token so that an empty list has a position.
						if( arguments != null )
						{
							arguments.startAfter( openParen );
							arguments.endAfter( openParen );
						}
						
					}
					{
					_loop639:
					do {
						if ((_tokenSet_3.member(LA(1)))) {
							functionCallArguments(arguments);
						}
						else {
							break _loop639;
						}
						
					} while (true);
					}
					closeParen = LT(1);
					match(71);
					if ( inputState.guessing==0 ) {
						
						if( arguments != null )
							arguments.endAfter( closeParen );
						
					}
				}
				catch (RecognitionException ex) {
					if (inputState.guessing==0) {
						// The arguments container is ended at the failing token before the error
						// is reported, and the partly built node is still returned.
						endContainerAtError( ex, arguments );
						handleParsingError( ex );
					}
					else {
						throw ex;
					}
				}
				}
			}
			else if ((_tokenSet_12.member(LA(1)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			break;
		}
		case 69:
		{
			node=anonymousFunctionDef();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return node;
	}
	
	/**
	 * Static token-type sets, built once and shared by all instances; each is tested with
	 * member(LA(1)) to decide whether a loop or optional part is entered.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	public static final BitSet _tokenSet_19 = new BitSet(mk_tokenSet_19());
	public static final BitSet _tokenSet_20 = new BitSet(mk_tokenSet_20());
	
	}
