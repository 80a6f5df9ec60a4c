/*
 * Builds expression tree nodes from a token stream by recursive descent. Each method inspects the
 * lookahead with LA or LT, consumes the expected tokens with match, and calls other rules such as
 * expression, typeName and starLiteral for the nested parts. Nodes are created only when
 * inputState.guessing is zero, so the same methods can run as a trial parse that builds nothing
 * and returns null. During a trial a RecognitionException is rethrown so the trial fails.
 * Otherwise most rules pass it to an error handler and return whatever node they had built. The
 * tables at the end map token type numbers to names and hold the lookahead sets the rules test
 * against.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayIndexExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.OperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TypedExpressionNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;

/**
 * Holds the parser rules for namespace-qualified names, index and typed-collection suffixes,
 * parenthesized expressions, names, call arguments and E4X-style access. Token type constants come
 * from ASTokenTypes. LA, LT, match, inputState and the error handlers are inherited.
 */
public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes
 {

	 /**
	  * Handle expression like ns::name
	  * @param ns : the namespace expression
	  */
	public final ExpressionNode  nsQualifierExpression(
		ExpressionNode ns
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		// The operator token is kept so the namespace access node can record it.
		Token  nsoperator = null;
		ExpressionNode name = null;
		
		// Fetched before match consumes it, because after match LT(1) already refers to the
		// following token.
		nsoperator = LT(1);
		match(TOKEN_OPERATOR_NS_QUALIFIER);
		// This rule has no try block, so an error in the qualifier or the name always propagates
		// to the caller, in trial mode or not.
		name=typeName();
		if ( inputState.guessing==0 ) {
			// ns is the left side the caller has already parsed. For a::b the caller passes the
			// node for a, and this builds an access node with b on the right.
			node=new NamespaceAccessExpressionNode(ns, (ASToken)nsoperator, name);
		}
		return node;
	}
	
	public final ExpressionNode  arrayIndexExpression(
		ExpressionNode root
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		Token  cl = null;
		ExpressionNode index = null;
		
		try {      // for error handling
			LT(1);
			match(TOKEN_SQUARE_OPEN);
			if ( inputState.guessing==0 ) {
				// The node exists as soon as the opening bracket matches. If a later step throws
				// and the error is handled below, the method still returns a node holding root
				// instead of null.
				node=new ArrayIndexExpressionNode(root);
			}
			// The index is any full expression, so nested forms such as a[b[c]] recurse back into
			// this rule.
			index=expression();
			if ( inputState.guessing==0 ) {
				((ArrayIndexExpressionNode)node).setIndex(index);
			}
			cl = LT(1);
			match(TOKEN_SQUARE_CLOSE);
			if ( inputState.guessing==0 ) {
				// Extends the node's range to end after the closing bracket. This is reached only
				// when the bracket actually matched.
				node.endAfter(cl);
			}
		}
		catch (RecognitionException ex) {
			// Outside a trial the error is reported and parsing carries on with the partial node.
			// Inside a trial it is rethrown so the trial fails.
			if (inputState.guessing==0) {
				handleParsingError( ex );
			} else {
			  throw ex;
			}
		}
		return node;
	}
	
	/**
	 * Parse a type parameter <type> applied to the root expression
	 */
	public final ExpressionNode  typedExpression(
		ExpressionNode root
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		Token to = null; Token tc = null;
		ExpressionNode type=null;
		
		try {      // for error handling
			to = LT(1);
			match(TOKEN_OPERATOR_TYPED_COLLECTION);
			// The type inside the typed-collection operator is parsed by typedName, not by
			// typeName.
			type=typedName();
			if ( inputState.guessing==0 ) {
				// The parsed type goes both to the constructor and to setCollectionType. The
				// opening operator token is recorded as well.
				node=new TypedExpressionNode(root, type);
				((TypedExpressionNode)node).setTypedOperatorNode((ASToken)to);
				((TypedExpressionNode)node).setCollectionType(type);
			}
			tc = LT(1);
			match(TOKEN_TYPED_COLLECTION_CLOSE);
			if ( inputState.guessing==0 ) {
				// Only reached when the closing token matched, so a node recovered from an error
				// keeps its earlier end.
				node.endAfter(tc);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				// This rule uses consumeParsingError, where the neighbouring rules use
				// handleParsingError.
				consumeParsingError(ex);
			} else {
			  throw ex;
			}
		}
		return node;
	}
	
	/**
	 * Parse the syntax (expression)
	 */
	public final ExpressionNode  parenExpression(
		
	
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		
		// The opening parenthesis and the inner expression sit outside the try block, so their
		// errors always propagate. Only a missing closing parenthesis is handled here.
		match(TOKEN_PAREN_OPEN);
		// No node is created for the parentheses themselves; the inner expression node is returned
		// as the result.
		node=expression();
		try {      // for error handling
			match(TOKEN_PAREN_CLOSE);
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError( ex );
			} else {
			  throw ex;
			}
		}
		return node;
	}
	
	/**
	 * Parse a name: this, super, a reserved namespace, a type name or an E4X access
	 */
	public final ExpressionNode  nameExpression(
		
	
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		Token this_ = null; Token super_ = null; Token ns = null;
		
		// Chooses the alternative from a single lookahead token. Any token not listed falls to the
		// default case and throws.
		switch ( LA(1)) {
		case TOKEN_KEYWORD_THIS:
		{
			this_ = LT(1);
			match(TOKEN_KEYWORD_THIS);
			if ( inputState.guessing==0 ) {
				// The node's text is the keyword constant, not the token text. span then sets its
				// range from the token.
				node=new IdentifierNode(IASKeywordConstants.THIS);
								node.span(this_);
			}
			break;
		}
		case TOKEN_KEYWORD_SUPER:
		{
			super_ = LT(1);
			match(TOKEN_KEYWORD_SUPER);
			if ( inputState.guessing==0 ) {
				node=new IdentifierNode(IASKeywordConstants.SUPER);
								node.span(super_);
			}
			break;
		}
		case HIDDEN_TOKEN_RESERVED_NAMESPACE:
		{
			ns = LT(1);
			match(HIDDEN_TOKEN_RESERVED_NAMESPACE);
			if ( inputState.guessing==0 ) {
				// A reserved namespace keeps the token's own text as its name.
				node=new NamespaceIdentifierNode(ns.getText());
								node.span(ns);
			}
			break;
		}
		case TOKEN_IDENTIFIER:
		{
			node=typeName();
			break;
		}
		case TOKEN_OPERATOR_AMPERSAND:
		{
			node=e4xAccessExpression();
			break;
		}
		default:
		{
			// There is no catch in this rule, so this exception reaches the caller in every mode.
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}
	
	/**
	 * Parse a list of arguments to a function call.
	 * @param node : a ContainerNode to store the function call argument nodes
	 */
	public final void  functionCallArguments(
		ContainerNode node
	) throws RecognitionException, TokenStreamException {
		
		Token comma = null;
		
		ExpressionNode e;
		
		// The first argument is parsed outside any try block, so an error there propagates. An
		// empty argument list must therefore be handled before this rule is called.
		e=expression();
		if ( inputState.guessing==0 ) {
			// The container owns the argument list. Arguments are appended in source order, so
			// f(a, b) adds a and then b.
			node.addItem(e);
		}
		{
		_loop152:
		do {
			// The loop continues only while the next token is a comma. Any other token ends the
			// list, including a closing parenthesis.
			if ((LA(1)==TOKEN_COMMA)) {
				try {      // for error handling
					comma = LT(1);
					match(TOKEN_COMMA);
					if ( inputState.guessing==0 ) {
						// The container's range grows past each comma as it is consumed, so it
						// still covers a trailing comma if the next argument fails.
						node.endAfter(comma);
					}
					e=expression();
					if ( inputState.guessing==0 ) {
						node.addItem(e);
					}
				}
				catch (RecognitionException ex) {
					// A failed argument after a comma is reported, and the loop then tests the
					// lookahead again. One bad argument does not end the list outside a trial.
					if (inputState.guessing==0) {
						handleParsingError(ex);
					} else {
					  throw ex;
					}
				}
			}
			else {
				break _loop152;
			}
			
		} while (true);
		}
	}
	
	public final ExpressionNode  e4xAccessExpression(
		
	
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		
		Token  at = null;
		ExpressionNode opNode = null;
		
		at = LT(1);
		match(TOKEN_OPERATOR_AMPERSAND);
		if ( inputState.guessing==0 ) {
			// Built with a null left operand and the operator token. During a trial opNode stays
			// null.
			opNode=new OperatorExpressionNode(null, (IASToken)at);
		}
		{
		switch (LA(1)) {
		case TOKEN_IDENTIFIER:
		{
			node=typeName();
			if ( inputState.guessing==0 ) {
				((OperatorExpressionNode)opNode).setRight(node);
							node = opNode;
			}
			break;
		}
		case TOKEN_SQUARE_OPEN:
		{
			// Here the operator node itself becomes the root of an index expression. The result is
			// an index node wrapping an operator node that has no right operand.
			node=arrayIndexExpression(opNode);
			break;
		}
		case TOKEN_OPERATOR_STAR:
		{
			node=starLiteral();
			if ( inputState.guessing==0 ) {
				((OperatorExpressionNode)opNode).setRight(node);
							node = opNode;
			}
			break;
		}
		default:
		{
			// There is no catch in this rule, so an unexpected token after the operator always
			// propagates.
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		return node;
	}
	
	public final ExpressionNode  accessPart(
		
	
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node=null;
		
		Token i = null; Token  op = null;
		ExpressionNode right = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case TOKEN_IDENTIFIER:
			{
				i = LT(1);
				match(TOKEN_IDENTIFIER);
				if ( inputState.guessing==0 ) {
					// The null guard falls back to the empty text.
					node = new IdentifierNode((i != null ? i.getText() : ""));
								node.span(i);
				}
				break;
			}
			case TOKEN_OPERATOR_STAR:
			{
				node=starLiteral();
				break;
			}
			case TOKEN_OPERATOR_AMPERSAND:
			{
				node=e4xAccessExpression();
				break;
			}
			case TOKEN_PAREN_OPEN:
			{
				node=parenExpression();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			{
			// An optional namespace qualifier may follow the first part. For a::b the identifier a
			// is parsed first, then typeName gives b, and the two are joined into a namespace
			// access node.
			if ((LA(1)==TOKEN_OPERATOR_NS_QUALIFIER)) {
				op = LT(1);
				match(TOKEN_OPERATOR_NS_QUALIFIER);
				right=typeName();
				if ( inputState.guessing==0 ) {
					if(op != null) {
										node=new NamespaceAccessExpressionNode(node, (ASToken)op, right);
									}
				}
			}
			else if ((_tokenSet_21.member(LA(1)))) {
			}
			else {
				// Outside a trial this is caught below and reported, and the unqualified node
				// parsed so far is still returned.
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError( ex );
			} else {
			  throw ex;
			}
		}
		return node;
	}
	
	
	/**
	 * Indexed by token type number, so the name at position n belongs to type n. The first four
	 * entries are the reserved slots every ANTLR token vocabulary starts with.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"TOKEN_KEYWORD_EACH",
		"TOKEN_KEYWORD_INCLUDE",
		"TOKEN_DIRECTIVE_DEFAULT_XML",
		"HIDDEN_TOKEN_COMMENT",
		"HIDDEN_TOKEN_SINGLE_LINE_COMMENT",
		"HIDDEN_TOKEN_BRACE_OPEN",
		"HIDDEN_TOKEN_BRACE_CLOSE",
		"TOKEN_OPERATOR_QUERY",
		"TOKEN_KEYWORD",
		"TOKEN_ATTRIBUTE_COMMENT",
		"HIDDEN_TOKEN_E4X",
		"HIDDEN_TOKEN_OFFSET_DIRECTIVE",
		"HIDDEN_TOKEN_MULTI_LINE_COMMENT",
		"TOKEN_E4X_BINDING_OPEN",
		"TOKEN_E4X_BINDING_CLOSE",
		"TOKEN_KEYWORD_CONST",
		"TOKEN_ASDOC_TAG",
		"TOKEN_ASDOC_TEXT",
		"HIDDEN_TOKEN_STAR_ASSIGNMENT",
		"TOKEN_OPERATOR_AS",
		"TOKEN_OPERATOR_IS",
		"TOKEN_OPERATOR_DELETE",
		"TOKEN_OPERATOR_TYPEOF",
		"TOKEN_KEYWORD_THIS",
		"TOKEN_KEYWORD_SUPER",
		"TOKEN_KEYWORD_VOID",
		"TOKEN_OPERATOR_INSTANCEOF",
		"TOKEN_OPERATOR_AMPERSAND",
		"HIDDEN_TOKEN_RESERVED_NAMESPACE",
		"TOKEN_TYPED_LITERAL_OPEN",
		"TOKEN_TYPED_LITERAL_CLOSE",
		"HIDDEN_TOKEN_FALSE_VECTOR",
		"HIDDEN_TOKEN_NAMESPACE_PART",
		"HIDDEN_TOKEN_NAMESPACE_NAME",
		"TOKEN_ASDOC_COMMENT",
		"TOKEN_COMMA",
		"TOKEN_COLON",
		"TOKEN_LITERAL_OBJECT",
		"TOKEN_BLOCK_OPEN",
		"TOKEN_BLOCK_CLOSE",
		"TOKEN_LITERAL_OBJECT_OPEN",
		"TOKEN_LITERAL_OBJECT_CLOSE",
		"TOKEN_COMPONENT_BLOCK_OPEN",
		"TOKEN_COMPONENT_BLOCK_CLOSE",
		"TOKEN_KEYWORD_IMPORT",
		"TOKEN_KEYWORD_USE",
		"TOKEN_KEYWORD_NAMESPACE",
		"TOKEN_ATTRIBUTE",
		"TOKEN_MODIFIER_FINAL",
		"TOKEN_MODIFIER_DYNAMIC",
		"TOKEN_MODIFIER_OVERRIDE",
		"TOKEN_MODIFIER_STATIC",
		"TOKEN_MODIFIER_NATIVE",
		"TOKEN_NAMESPACE",
		"TOKEN_OPERATOR_MEMBER_ACCESS",
		"TOKEN_OPERATOR_ASSIGNMENT",
		"TOKEN_KEYWORD_PACKAGE",
		"TOKEN_PACKAGE_BLOCK_OPEN",
		"TOKEN_PACKAGE_BLOCK_CLOSE",
		"TOKEN_KEYWORD_INTERFACE",
		"TOKEN_KEYWORD_EXTENDS",
		"TOKEN_CLASS_BLOCK_OPEN",
		"TOKEN_CLASS_BLOCK_CLOSE",
		"TOKEN_KEYWORD_CLASS",
		"TOKEN_KEYWORD_IMPLEMENTS",
		"TOKEN_KEYWORD_ANONYMOUS_FUNCTION",
		"TOKEN_PAREN_OPEN",
		"TOKEN_PAREN_CLOSE",
		"TOKEN_FUNCTION_BLOCK_OPEN",
		"TOKEN_FUNCTION_BLOCK_CLOSE",
		"TOKEN_SEMICOLON",
		"TOKEN_KEYWORD_FUNCTION",
		"TOKEN_KEYWORD_GET",
		"TOKEN_KEYWORD_SET",
		"TOKEN_ELLIPSIS",
		"TOKEN_IDENTIFIER",
		"TOKEN_KEYWORD_VAR",
		"TOKEN_OPERATOR_IN",
		"HIDDEN_TOKEN_LABEL",
		"TOKEN_KEYWORD_RETURN",
		"TOKEN_KEYWORD_THROW",
		"TOKEN_KEYWORD_FOR",
		"TOKEN_STATEMENT_CONDITION_OPEN",
		"TOKEN_STATEMENT_CONDITION_CLOSE",
		"TOKEN_KEYWORD_DO",
		"TOKEN_KEYWORD_WHILE",
		"TOKEN_KEYWORD_CONTINUE",
		"TOKEN_KEYWORD_BREAK",
		"TOKEN_KEYWORD_WITH",
		"TOKEN_KEYWORD_TRY",
		"TOKEN_KEYWORD_FINALLY",
		"TOKEN_KEYWORD_CATCH",
		"TOKEN_KEYWORD_IF",
		"TOKEN_KEYWORD_ELSE",
		"TOKEN_KEYWORD_SWITCH",
		"TOKEN_KEYWORD_CASE",
		"TOKEN_KEYWORD_DEFAULT",
		"TOKEN_OPERATOR_TYPED_COLLECTION",
		"TOKEN_TYPED_COLLECTION_CLOSE",
		"TOKEN_OPERATOR_TERNARY",
		"TOKEN_OPERATOR_COMPOUND_ASSIGNMENT",
		"TOKEN_OPERATOR_BINARY",
		"TOKEN_OPERATOR_STAR",
		"TOKEN_OPERATOR_LOGICAL_ASSIGNMENT",
		"TOKEN_OPERATOR_INCREMENT",
		"TOKEN_OPERATOR_DECREMENT",
		"TOKEN_OPERATOR_COMPLEX",
		"TOKEN_OPERATOR_PLUS",
		"TOKEN_OPERATOR_MINUS",
		"TOKEN_LITERAL_NUMBER",
		"TOKEN_LITERAL_BOOLEAN",
		"TOKEN_LITERAL_STRING",
		"TOKEN_LITERAL_ARRAY",
		"TOKEN_LITERAL_NULL",
		"TOKEN_LITERAL_REGEXP",
		"TOKEN_SQUARE_OPEN",
		"TOKEN_SQUARE_CLOSE",
		"TOKEN_LITERAL_XML",
		"TOKEN_KEYWORD_NEW",
		"TOKEN_OPERATOR_NS_QUALIFIER",
		"TOKEN_STOP_DIRECTIVE"
	};
	
	/**
	 * Each token set is built from four 64-bit words. Token type t is a member when bit t mod 64
	 * of word t / 64 is set. Only the first two words are non-zero, so every member type is below
	 * 128.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 24196201578560L, 504385588615348320L, 0L, 0L};
		return data;
	}
	/**
	 * The set is built once when the class is loaded and shared by all parser instances.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { -3170571170520498110L, 1657307093222264428L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { -8935398595880288192L, 1657307093222263912L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 19798155067392L, 504385566079615072L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { -3170535986148409278L, 1657307204891414124L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { -8935389799787265984L, 504385691694632040L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 19798155067392L, 504385566079680608L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 19798155067392L, 504385566088004704L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { -8935398595880288192L, 504385588615416936L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 1994521039077440L, 504385588615413856L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { -8936267217011998720L, 67592L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { -2305843207326529470L, 1729381841367977964L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	private static final long[] mk_tokenSet_12() {
		long[] data = { -2305843207326529470L, 1729381841367977708L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 20347910881280L, 504385566088004704L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 1098909696L, 16492674416640L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { 19798054404096L, 503840208312107104L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 2248146944L, 545357767507968L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
	private static final long[] mk_tokenSet_17() {
		long[] data = { -2594073583478241214L, 1729381841367977708L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());
	private static final long[] mk_tokenSet_18() {
		long[] data = { 19798054404096L, 359725020236251200L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_18 = new BitSet(mk_tokenSet_18());
	private static final long[] mk_tokenSet_19() {
		long[] data = { 20347910881280L, 504385566079615072L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_19 = new BitSet(mk_tokenSet_19());
	private static final long[] mk_tokenSet_20() {
		long[] data = { 20347910881280L, 576443160117543008L, 0L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_20 = new BitSet(mk_tokenSet_20());
	private static final long[] mk_tokenSet_21() {
		long[] data = { -2305843207326529470L, 2305842731110354668L, 0L, 0L};
		return data;
	}
	/**
	 * This is the follow set that accessPart tests when no namespace qualifier comes next.
	 */
	public static final BitSet _tokenSet_21 = new BitSet(mk_tokenSet_21());
	
	}
