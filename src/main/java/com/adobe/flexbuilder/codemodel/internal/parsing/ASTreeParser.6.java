/*
 * Recursive-descent parsing rules built on ANTLR 2. They read tokens by lookahead (LA/LT), match
 * them, and build ActionScript expression, name and catch-clause nodes. operatorExpression is the
 * expression entry point: it calls complexOperatorExpression for an operand chain, which calls
 * unitExpression for each operand. It then loops over XML query, simple binary and conditional
 * continuations, wrapping the previous result each time so operators group left to right. Every
 * node is built only when inputState.guessing is 0, so during syntactic-predicate guessing the
 * rules only consume tokens and rethrow errors. Outside guessing, handleParsingError takes the
 * error and the rule returns whatever partial node it has built.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.AssignmentExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.CatchNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FullNameNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.OperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TernaryExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TryNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TypedExpressionNode;

/**
 * Parser for ActionScript that creates a node tree.
 */
public class ASTreeParser extends BaseASTreeParser
       implements ASTokenTypes
 {
    
    /**
     * Lookahead sets built once at class load and only read afterwards; rules pick a branch by
     * testing member(LA(1)). This one decides, in xmlQueryExpression, whether another
     * operator-expression operand follows the query token.
     */
    public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

    /**
     * Tokens accepted by complexOperatorExpression after a 108 or 109 operator that has no unit
     * operand: a member access, or a token that ends the operand.
     */
    public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());

    /**
     * Tokens that start a simple binary operator in operatorExpression; simpleOperator throws
     * NoViableAltException for any member it has no case for.
     */
    public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
    /**
     * Tokens that can start a unitExpression; used both to begin an operand chain and to decide
     * whether an operator gets a right operand.
     */
    public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
    /**
     * Tokens that start a complexOperator, either as a prefix with no left operand or between
     * operands.
     */
    public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
    /**
     * Tokens allowed right after a complex operator that has no right operand; any other token
     * raises NoViableAltException.
     */
    public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());
    /**
     * Tokens that start a simpleExpression; unitExpression tests this set before the function and
     * XML branches, so a token in it always takes the simple route.
     */
    public static final BitSet _tokenSet_18 = new BitSet(mk_tokenSet_18());


	/**
	 * Returns the complete operator expression, including
	 * the leading unit expression.
	 */
	public final  ExpressionNode  operatorExpression(
		boolean inE4X
	) throws RecognitionException, TokenStreamException {
		 // Holds the growing left side; each loop pass wraps it, so three operands joined by two
		 // simple operators become ((x op y) op z).
		 ExpressionNode  expr = null;
		
		ExpressionNode r = null;
		Token  op = null;
		
		ExpressionNode e = null;
		ExpressionNode f = null;
		
		try {      // for error handling
			
			// If the first chain fails outside guessing, its own handler returns its partial
			// result, which is null when nothing was built, so later wrapping nodes can carry a
			// null left side.
			expr = complexOperatorExpression(inE4X);
			
			for (;;) {
				if ((LA(1) == 11)) {
					// The query token's operands are parsed by xmlQueryExpression, whose result
					// becomes the new left side.
					expr=xmlQueryExpression(expr,inE4X);
				}
				else if ((_tokenSet_14.member(LA(1)))) {
					op = simpleOperator();
					// The right operand is a complexOperatorExpression, not a nested
					// operatorExpression, so simple operators stay at one level and chain left to
					// right.
					r=complexOperatorExpression(inE4X);
					// Nodes are created only outside guessing; during a predicate the same tokens
					// are consumed and nothing is built.
					if (inputState.guessing==0) {
						expr = new OperatorExpressionNode(expr, (ASToken) op);
						((OperatorExpressionNode) expr).setRight(r);
					}
				}
				else if ((LA(1)==103)) {
					match(103);
					// Conditional form: the first branch is a full expression, then token 40 must
					// separate it from the second.
					e=expression();
					if (inputState.guessing==0) {
						// The current left side becomes the condition. The second branch is set
						// only after token 40 matches, so a failed match leaves a node holding
						// just the condition and first branch.
						expr = new TernaryExpressionNode(expr);
						((TernaryExpressionNode) expr).setLeftExpression(e);
					}
					match(40);
					f=expression();
					if (inputState.guessing==0) {
						((TernaryExpressionNode) expr).setRightExpression(f);
					}
				}
				else {
					// Any other token ends the expression and is left unconsumed for the caller.
					break ;
				}
				
			}
		}
		catch (RecognitionException ex) {
			// Outside guessing the error is recorded and the partial expr returned; inside
			// guessing it is rethrown so the predicate fails.
			if (inputState.guessing==0) {
				handleParsingError(ex);
			}
			else {
				throw ex;
			}
		}
		return expr;
	}

	
	public final  void forInitializer(
		ContainerNode node
	) throws RecognitionException, TokenStreamException {
		
		// One token of lookahead picks the form: 80 starts a variable definition, the listed
		// tokens start an expression list, and both forms receive the same container.
		switch ( LA(1)) {
		case 80:
		{
			variableDefExpression(node);
			break;
		}
		case 25:
		case 26:
		case 27:
		case 28:
		case 31:
		case 32:
		case 41:
		case 44:
		case 69:
		case 70:
		case 79:
		case 81:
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
			listExpression(node);
			break;
		}
		default:
		{
			// forInitializer has no handler of its own, so this exception always reaches the
			// caller.
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}

	
	/**
	 * Parse a list of expressions
	 * separated by commas
	 */
	public final  void listExpression(
		ContainerNode node
	) throws RecognitionException, TokenStreamException {
		
		Token  c = null;
		
		ExpressionNode e = null;
		
		
		// At least one expression is required; further items are taken only while token 39
		// separates them.
		e=expression();
		if (inputState.guessing==0) {
			node.addItem(e);
		}
		{
			_loop193:
			do {
				if ((LA(1)==39)) {
					c = LT(1);
					match(39);
					if (inputState.guessing==0) {
						// The container's end is moved to each separator before the next item is
						// parsed, so its span includes that separator.
						node.endAfter(c);
					}
					e=expression();
					if (inputState.guessing==0) {
						node.addItem(e);
					}
				}
				else {
					// A token other than 39 ends the list unconsumed.
					break _loop193;
				}
				
			} while (true);
		}
	}

	
	public final  ASToken  flowKeyword() throws RecognitionException, TokenStreamException {
		 ASToken  keyword = null;
		
		Token  cont = null;
		Token  brk = null;
		
		// Either accepted token type (90 or 91) is returned as the keyword token itself; during
		// guessing the result stays null.
		switch ( LA(1)) {
		case 90:
		{
			cont = LT(1);
			match(90);
			if (inputState.guessing==0) {
				keyword = (ASToken) cont;
			}
			break;
		}
		case 91:
		{
			brk = LT(1);
			match(91);
			if (inputState.guessing==0) {
				keyword = (ASToken) brk;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return keyword;
	}

	
	/**
	 * A single catch-clause definition
	 *
	 * catchBlock:
	 *      'catch' ('(' catchArgument ')') block
	 */
	public final  void catchBlock(
		TryNode tryNode
	) throws RecognitionException, TokenStreamException {
		
		Token  cb = null;
		Token  rp = null;
		
		// finalized records whether the clause was already attached, so the outer handler attaches
		// it only when the normal path did not.
		CatchNode node = null;
		ArgumentNode varDef = null;
		boolean  finalized = false;
		
		
		try {      // for error handling
			cb = LT(1);
			match(95);
			match(86);
			if (inputState.guessing==0) {
				// Semicolon insertion is off between the parentheses. It is turned back on after
				// the closing token, or in that token's error handler, so an error there does not
				// leave it off.
				disableSemicolonInsertion();
			}
			varDef=catchBlockArgument();
			if (inputState.guessing==0) {
				// The clause is created in the scope of the try node's scope node, and its start
				// is placed before the first token of the clause.
				node = new CatchNode((ASScope) tryNode.getScopeNode().getScope(), varDef);
				node.startBefore(cb);
			}
			// An error at the closing token is handled here so the clause body is still parsed.
			try {      // for error handling
				rp = LT(1);
				match(87);
				if (inputState.guessing==0) {
					enableSemicolonInsertion();
				}
				if (inputState.guessing==0) {
					node.endAfter(rp);
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
					handleParsingError(ex);
					enableSemicolonInsertion();
				}
				else {
					throw ex;
				}
			}
			// The body's statements are added to the clause's contents node.
			statementBlock(node.getContentsNode());
			if (inputState.guessing==0) {
				tryNode.addCatchClause(node); finalized = true;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError(ex);
				// A clause whose body failed is still attached, so the try node keeps every clause
				// it began parsing.
				if (finalized == false)
				  tryNode.addCatchClause(node);
			}
			else {
				throw ex;
			}
		}
	}

	
	/**
	 * Parses the argument of a catch clause: a name with an optional type.
	 */
	public final  ArgumentNode  catchBlockArgument() throws RecognitionException, TokenStreamException {
		 ArgumentNode  node = null;
		
		IdentifierNode typeOrArgumentName = null;
		Token  co = null;
		ExpressionNode type = null;
		
		try {      // for error handling
			// The first name is taken as the argument; if token 40 follows, a type is parsed after
			// it.
			typeOrArgumentName=typeName();
			if (inputState.guessing==0) {
				node = new ArgumentNode(typeOrArgumentName);
			}
			switch ( LA(1)) {
			case 40:
			{
				co = LT(1);
				match(40);
				if (inputState.guessing==0) {
					// The separator is recorded with a null type first, so it stays on the node
					// even if fullNameOrStar fails; a successful parse then sets the real type.
					node.setType((ASToken) co, null);
				}
				type=fullNameOrStar();
				if (inputState.guessing==0) {
					node.setType((ASToken) co, type);
				}
				break;
			}
			// Token 87, the same token catchBlock matches next, means no type; it is left for
			// catchBlock to consume.
			case 87:
			{
				break;
			}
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
		return node;
	}

	
	public final  ExpressionNode  fullNameOrStar() throws RecognitionException, TokenStreamException {
		 ExpressionNode  expr = null;
		
		
		// One token chooses among the void keyword, a dotted name and a star.
		switch ( LA(1)) {
		case 29:
		{
			expr=voidLiteral();
			break;
		}
		case 79:
		{
			expr=fullName();
			break;
		}
		case 106:
		{
			expr=starLiteral();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return expr;
	}

	
	/**
	 * Handles a member reference following the match
	 * of a namepart (package, class, etc).
	 */
	public final  ExpressionNode  namePart(
		ExpressionNode left
	) throws RecognitionException, TokenStreamException {
		 ExpressionNode  node = null;
		
		Token  period = null;
		Token  m = null;
		IdentifierNode identifier;
		
		// Consumes token 58 and then an identifier and wraps left, so a name built by repeated
		// calls nests as ((a sep b) sep c).
		period = LT(1);
		match(58);
		m = LT(1);
		match(79);
		if (inputState.guessing==0) {
			identifier = new IdentifierNode(getText(m));
			// The identifier spans only the name token; the separator is held separately in the
			// FullNameNode.
			identifier.span(m);
			node = new FullNameNode(left, (ASToken) period, identifier);
		}
		return node;
	}

	
	/**
	 * Match a '*' token, and create a corresponding
	 * identifier node.
	 */
	public final  IdentifierNode  starLiteral() throws RecognitionException, TokenStreamException {
		 IdentifierNode  node = null;
		
		Token  s = null;
		
		s = LT(1);
		match(106);
		if (inputState.guessing==0) {
			// The star becomes an ordinary identifier named "*", so callers handle a wildcard like
			// any other name.
			node = new IdentifierNode("*");
			node.span(s);
		}
		return node;
	}

	
	/**
	 * Match a 'void' keyword.
	 */
	public final  IdentifierNode  voidLiteral() throws RecognitionException, TokenStreamException {
		 IdentifierNode  node = null;
		
		Token  v = null;
		
		v = LT(1);
		match(29);
		if (inputState.guessing==0) {
			// The node's name is the shared VOID keyword constant rather than the token's text.
			node = new IdentifierNode(IASKeywordConstants.VOID);
			node.span(v);
		}
		return node;
	}

	
	public final  ExpressionNode  typedName() throws RecognitionException, TokenStreamException {
		 ExpressionNode  retVal = null;
		
		retVal = null;
		
		try {      // for error handling
			// A full name, optionally followed by a typed part. The long case list holds the
			// tokens that may follow the name without one; any other token is an error.
			retVal=fullName();
			{
				switch ( LA(1)) {
				case 101:
				{
					// typedPart calls typedName again for the type, so typed parts can nest to any
					// depth, each closed by its own 102 token.
					retVal=typedPart(retVal);
					break;
				}
				case 1:
				case 6:
				case 11:
				case 17:
				case 18:
				case 19:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 30:
				case 31:
				case 32:
				case 36:
				case 38:
				case 39:
				case 40:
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
				case 58:
				case 59:
				case 60:
				case 62:
				case 63:
				case 66:
				case 67:
				case 69:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 87:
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
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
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
				case 120:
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
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError(ex);
			}
			else {
				throw ex;
			}
		}
		return retVal;
	}

	
	/**
	 * Match a typed expression.
	 */
	public final  ExpressionNode  typedPart(
		ExpressionNode node
	) throws RecognitionException, TokenStreamException {
		 ExpressionNode  retVal = null;
		
		Token  colon = null;
		Token  rp = null;
		
		// retVal starts as the untyped node, so if token 101 does not match, the caller gets its
		// original expression back.
		retVal = node;
		
		ExpressionNode typeNode = null;
		
		
		try {      // for error handling
			colon = LT(1);
			match(101);
			typeNode=typedName();
			if (inputState.guessing==0) {
				 if (colon != null)
				{
				  // The expression is wrapped with the parsed type, and the 101 token is stored as
				  // the operator.
				  retVal = new TypedExpressionNode(retVal, typeNode);
				  ((TypedExpressionNode) retVal).setTypedOperatorNode((ASToken) colon);
				}
			}
			// A missing 102 token is consumed locally as an error, so the typed node is still
			// returned, just without its end moved to that token.
			try {      // for error handling
				rp = LT(1);
				match(102);
				if (inputState.guessing==0) {
					 if (rp != null) retVal.endAfter(rp); 
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
						consumeParsingError(ex); 
				}
				else {
					throw ex;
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
		return retVal;
	}

	
	/**
	 * Parses an E4X expression: operator expressions
	 * joined by assignments.
	 */
	public final  ExpressionNode  e4xexpression() throws RecognitionException, TokenStreamException {
		 ExpressionNode  expr = null;
		
		Token  op = null;
		
		ExpressionNode e = null;
		
		try {      // for error handling
			// Operands are parsed with inE4X true, which keeps unitExpression from taking its
			// function or XML-content branches.
			expr=operatorExpression(true);
			{
				_loop275:
				do {
					if ((LA(1)==59)) {
						op = LT(1);
						match(59);
						e=operatorExpression(true);
						if (inputState.guessing==0) {
							// Each 59 token wraps the whole expression so far, so three operands
							// joined by two 59 tokens become ((x op y) op z).
							expr = new AssignmentExpressionNode(expr, (ASToken) op, e);
						}
					}
					else {
						break _loop275;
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
		return expr;
	}

	
	public final  ExpressionNode  complexOperatorExpression(
		boolean inE4X
	) throws RecognitionException, TokenStreamException {
		 ExpressionNode  expr = null;
		
		ASToken operator = null;
		
		ExpressionNode r = null;
		
		
		try {      // for error handling
			// Two forms: an operand first, or a leading complex operator with no left operand.
			if ((_tokenSet_15.member(LA(1)))) {
				expr=unitExpression(inE4X);
				for (;;) {
					// The token is captured before matching, so op refers to the 108 or 109 token
					// consumed below.
					Token  op = LT(1);
					if (LA(1)==108 || LA(1)==109) {
						switch ( LA(1)) {
						case 108:
						{
							match(108);
							break;
						}
						case 109:
						{
							match(109);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						if (inputState.guessing==0) {
							// The operator node takes the chain so far as its left side; a right
							// side is set only if a unit operand follows.
							operator = (ASToken) op;
							expr = new OperatorExpressionNode(expr, operator);
						}
						if ((_tokenSet_15.member(LA(1)))) {
							r=unitExpression(inE4X);
							if (inputState.guessing==0) {
								((OperatorExpressionNode) expr).setRight(r);
							}
						}
						else if ((_tokenSet_12.member(LA(1)))) {
							// No unit follows. A member access must be followed by argument lists;
							// every other listed token ends the operand and leaves the node
							// without a right side.
							switch ( LA(1)) {
							case 58:
							{
								// a member access must be followed by at least one argument list
								expr=memberAccessExpression(expr);
								// Counts the argument lists; with zero, the check below throws,
								// and the method's outer handler takes the error.
								int argumentCount=0;
								while (LA(1)==70) {
									expr=argumentsExpression(expr);
									argumentCount++;
								}
								if (argumentCount < 1) {
									throw new NoViableAltException(LT(1), getFilename());
								}
								break;
							}
							case 1:
							case 6:
							case 11:
							case 17:
							case 18:
							case 19:
							case 23:
							case 24:
							case 25:
							case 26:
							case 27:
							case 28:
							case 30:
							case 31:
							case 32:
							case 36:
							case 38:
							case 39:
							case 40:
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
							case 71:
							case 73:
							case 74:
							case 75:
							case 78:
							case 79:
							case 80:
							case 81:
							case 82:
							case 83:
							case 84:
							case 85:
							case 87:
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
							case 103:
							case 104:
							case 105:
							case 106:
							case 107:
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
							case 120:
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
						else {
							throw new NoViableAltException(LT(1), getFilename());
						}
					}
					else if ((_tokenSet_16.member(LA(1)))) {
						// An error inside one complex operator is handled here, so the loop goes
						// on with the next token instead of dropping the whole chain.
						try {
							operator=complexOperator();
							if (inputState.guessing==0) {
								expr = new OperatorExpressionNode(expr, operator);
							}
							if ((_tokenSet_15.member(LA(1)))) {
								r=unitExpression(inE4X);
								if (inputState.guessing==0) {
									((OperatorExpressionNode) expr).setRight(r);
								}
							}
							else if (!(_tokenSet_17.member(LA(1)))) {
								// An operator with no right operand is accepted only before a
								// token in _tokenSet_17.
								throw new NoViableAltException(LT(1), getFilename());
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
					else {
						break;
					}
				}
			}
			else if ((_tokenSet_16.member(LA(1)))) {
				operator=complexOperator();
				if (inputState.guessing==0) {
					// Prefix form: the first node has a null left side. For example, op1 u1 op2 u2
					// becomes ((null op1 u1) op2 u2).
					expr =  new OperatorExpressionNode(null, operator);
				}
				// Units and operators alternate; each new operator wraps the previous node as its
				// left side.
				while ((_tokenSet_15.member(LA(1)))) {
					try {
						r=unitExpression(inE4X);
						if (inputState.guessing==0) {
							((OperatorExpressionNode) expr).setRight(r);
						}
						if ((_tokenSet_16.member(LA(1)))) {
							operator=complexOperator();
							if (inputState.guessing==0) {
								expr = new OperatorExpressionNode(expr, operator);
							}
						}
						else if (!(_tokenSet_17.member(LA(1)))) {
							throw new NoViableAltException(LT(1), getFilename());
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
			}
			else {
				// A token that can start neither form is an error, handled by the outer catch
				// below.
				throw new NoViableAltException(LT(1), getFilename());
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
		return expr;
	}

	
	/**
	 * Parses the operands of an XML query operator
	 * that follows the given left expression.
	 */
	public final  ExpressionNode  xmlQueryExpression(
		ExpressionNode left,boolean inE4X
	) throws RecognitionException, TokenStreamException {
		Token  q = null;
		
		// node starts as left, so if nothing follows the query token, the caller gets its own
		// expression back unchanged.
		ExpressionNode node = left; OperatorExpressionNode expNode = null;
		ExpressionNode sta = null;
		
		
		q = LT(1);
		match(11);
		{
			_loop287:
			do {
				// Each star operand takes its trailing member access, qualifier and index
				// suffixes. It then becomes the right side of a new query node whose left side is
				// always the original left, not the previous result.
				if ((LA(1)==106)) {
					sta=starLiteral();
					if (inputState.guessing==0) {
						expNode = new OperatorExpressionNode(left, (ASToken) q);
						node = sta;
					}
					{
						_loop284:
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
							case 119:
							{
								node=arrayIndexExpression(node);
								break;
							}
							default:
							{
								break _loop284;
							}
							}
						} while (true);
					}
					if (inputState.guessing==0) {
						if (expNode != null)
						{
						  expNode.setRight(node);
						  node = expNode;
						}
					}
				}
				else {
					break _loop287;
				}
				
			} while (true);
		}
		{
			_loop289:
			do {
				// Each operand starting with a _tokenSet_3 token is parsed as a full operator
				// expression and paired with the original left; a later operand replaces the
				// earlier result rather than chaining onto it.
				if ((_tokenSet_3.member(LA(1)))) {
					node=operatorExpression(inE4X);
					if (inputState.guessing==0) {
						expNode = new OperatorExpressionNode(left, (ASToken) q);
						expNode.setRight(node);
						node = expNode;
					}
				}
				else {
					break _loop289;
				}
				
			} while (true);
		}
		return node;
	}

	
	public final  ASToken  simpleOperator() throws RecognitionException, TokenStreamException {
		 ASToken  token = null;
		
		Token  compound = null;
		Token  simple = null;
		Token  as = null;
		Token  instanceOf = null;
		Token  is = null;
		Token  star = null;
		Token  logical = null;
		Token  q = null;
		
		// Every case returns the matched token itself; the separate locals only name each case,
		// and during guessing the result is null.
		switch ( LA(1)) {
		case 11:
		{
			q = LT(1);
			match(11);
			if (inputState.guessing==0) {
				token  = (ASToken) q;
			}
			break;
		}
		case 23:
		{
			as = LT(1);
			match(23);
			if (inputState.guessing==0) {
				token  = (ASToken) as;
			}
			break;
		}
		case 24:
		{
			is = LT(1);
			match(24);
			if (inputState.guessing==0) {
				token  = (ASToken) is;
			}
			break;
		}
		case 30:
		{
			instanceOf = LT(1);
			match(30);
			if (inputState.guessing==0) {
				token  = (ASToken) instanceOf;
			}
			break;
		}
		case 104:
		{
			compound = LT(1);
			match(104);
			if (inputState.guessing==0) {
				token  = (ASToken) compound;
			}
			break;
		}
		case 105:
		{
			simple = LT(1);
			match(105);
			if (inputState.guessing==0) {
				token  = (ASToken) simple;
			}
			break;
		}
		case 106:
		{
			star = LT(1);
			match(106);
			if (inputState.guessing==0) {
				token  = (ASToken) star;
			}
			break;
		}
		case 107:
		{
			logical = LT(1);
			match(107);
			if (inputState.guessing==0) {
				token  = (ASToken) logical;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return token;
	}

	
	/**
	 * Parses a single unit: a simple expression or, outside E4X,
	 * an anonymous function or XML content.
	 */
	public final  ExpressionNode  unitExpression(
		boolean inE4X
	) throws RecognitionException, TokenStreamException {
		 ExpressionNode  expr = null;
		
		
		try {      // for error handling
			// The simple-expression set is checked first. The function (69) and XML-content (121)
			// forms are allowed only when inE4X is false, so in E4X mode those tokens reach the
			// error branch unless they are also in _tokenSet_18.
			if ((_tokenSet_18.member(LA(1)))) {
				expr=simpleExpression();
			}
			else if ((LA(1)==69) && !inE4X) {
				expr=anonymousFunctionDef();
			}
			else if ((LA(1)==121) && !inE4X) {
				expr=xmlContentExpression();
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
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
		return expr;
	}

	}
