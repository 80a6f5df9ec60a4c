/*
 * Parses AS statements and expressions into a node tree, reading tokens with LA/LT lookahead and
 * matching them by numeric type. Nodes are built and added to the ContainerNode passed in only
 * when inputState.guessing is zero. substatement picks a statement rule from the first token, and
 * those rules call back into expression, substatementContentsBlock and statementBlock. A condition
 * read between tokens 86 and 87 is parsed with semicolon insertion turned off, and every path
 * turns it back on, even after an error. Errors are reported through handleParsingError and
 * parsing goes on; while guessing they are rethrown so the guess fails.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.AssignmentExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ConditionalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.DefaultXMLStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ForLoopNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IterationFlowNode;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NonResolvingIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ReturnStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SwitchNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TerminalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TernaryExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ThrowsStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TryNode;
import com.adobe.flexbuilder.codemodel.internal.tree.WhileLoopNode;
import com.adobe.flexbuilder.codemodel.internal.tree.WithNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;

/**
 * Everything called here but not defined here is inherited, including LT, LA, match,
 * handleParsingError, matchOptionalSemicolon and the semicolon-insertion switches; the numeric
 * token types come from ASTokenTypes.
 */
public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes {
	/**
	 * Match a <code>switch</code> statement.
	 * 
	 * @param container
	 *        The code container to add the resulting parse node to.
	 */
	public final void switchStatement(ContainerNode container)
		throws RecognitionException, TokenStreamException {
		Token switchKeyword = null;
		Token caseKeyword = null;
		Token defaultKeyword = null;
		Token colon = null;
		SwitchNode node = null;
		ExpressionNode targetNode = null;
		ExpressionNode caseExp = null;
		ConditionalNode caseClause = null;
		TerminalNode tNode = null;
		boolean hasDefault = false;

		// The keyword token is kept so the SwitchNode can start at it.
		switchKeyword = LT(1);
		match(98);
		match(86);
		// Actions run only when inputState.guessing is zero, meaning outside a trial parse; during
		// a trial only tokens are matched, no nodes are built and insertion is not toggled.
		if (inputState.guessing == 0) {
			disableSemicolonInsertion();
		}

		targetNode = expression();
		if (inputState.guessing == 0) {
			// The SwitchNode is added even when the selector failed to parse; a null selector is
			// simply not set.
			node = new SwitchNode((ASScope) container.getScopeNode()
				.getScope(), (ASToken) switchKeyword);
			container.addItem(node);
			if (targetNode != null)
				node.setConditionalExpression(targetNode);
		}
		// If the closing token is missing, the error is reported and insertion is still turned
		// back on, so later statements keep automatic semicolons; while guessing, the exception is
		// rethrown so the guess fails.
		try {
			match(87);
			if (inputState.guessing == 0) {
				// Re-enable automatic semicolon insertion
				enableSemicolonInsertion();
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
			// Re-enable automatic semicolon insertion
			enableSemicolonInsertion();
		}
		match(42);
		{
			// The loop reads clauses while the next token is 99 or 100; any other token ends the
			// body, and that token must then be 43. A switch with no clauses is accepted.
			loop346: do {
				if (LA(1) == 99 || LA(1) == 100) {
					switch (LA(1)) {
					case 99:
						caseKeyword = LT(1);
						match(99);
						caseExp = expression();
						if (inputState.guessing == 0) {
							// Each new case closes the previous case clause just before its own
							// keyword, so a clause's range runs up to the next case.
							if (caseClause != null)
								caseClause.endBefore((ASToken) caseKeyword);
							caseClause = new ConditionalNode(
								(ASScope) container.getScopeNode()
									.getScope(), (ASToken) caseKeyword);
							node.getContentsNode().addItem(caseClause);
							caseClause.setConditionalExpression(caseExp);
						}
						// A missing 40 after the case expression is reported, but the clause body
						// is still parsed.
						try {
							match(40);
						}
						catch (RecognitionException ex) {
							if (inputState.guessing != 0)
								throw ex;
							handleParsingError(ex);
						}
						{
							// The body is optional, so a clause can be empty when the next token
							// is 43, 99 or 100; any other token that cannot start a body is an
							// error.
							if (_tokenSet_5.member(LA(1))) {
								caseContentsBlock(caseClause
									.getContentsNode());
							}
							else if (LA(1) != 43 && LA(1) != 99
								&& LA(1) != 100) {
								throw new NoViableAltException(LT(1),
									getFilename());
							}
						}
						break;
					
					case 100:
						defaultKeyword = LT(1);
						match(100);
						// This method has no handler around it, so the exception goes to the
						// caller; in substatement it is reported and tokens are skipped.
						if (inputState.guessing == 0) {
							// Since we can only have one default block, we
							// throw
							// an exception to trigger error handling
							if (hasDefault)
								throw new NoViableAltException(defaultKeyword,
									getFilename());
							hasDefault = true;
							// Default block extends to the default content
							// block
							tNode = new TerminalNode((ASScope) container
								.getScopeNode().getScope(),
								(ASToken) defaultKeyword);
							node.getContentsNode().addItem(tNode);
						}
						try {
							colon = LT(1);
							match(40);
							if (inputState.guessing == 0) {
								// The default node's range is extended past the matched 40 token,
								// so it covers the keyword and its separator.
								tNode.endAfter(colon);
							}
						}
						catch (RecognitionException ex) {
							if (inputState.guessing != 0)
								throw ex;
							handleParsingError(ex);
						}
						{
							if (_tokenSet_5.member(LA(1))) {
								caseContentsBlock(tNode.getContentsNode());
							}
							else if (LA(1) != 43 && LA(1) != 99
								&& LA(1) != 100) {
								throw new NoViableAltException(LT(1),
									getFilename());
							}
						}
						break;
					}
				}
				else {
					break loop346;
				}

			} while (true);
		}
		match(43);
	}

	public final void doWhileLoop(ContainerNode container)
		throws RecognitionException, TokenStreamException {
		Token doToken = null;
		WhileLoopNode node = null;
		ExpressionNode targetNode = null;

		// The outer handler catches a failure anywhere in the loop, so a broken do-while is
		// reported and the method returns normally, and the node already added stays in the
		// container.
		try { // for error handling
			doToken = LT(1);
			match(88);
			if (inputState.guessing == 0) {
				node = new WhileLoopNode((ASScope) container.getScopeNode()
					.getScope(), (ASToken) doToken);
				container.addItem(node);
			}
			// The body is parsed before the 89 and the condition, following the do ... while
			// order; the condition goes on the same WhileLoopNode type used by plain while loops.
			substatementContentsBlock(node.getContentsNode());
			match(89);
			match(86);
			if (inputState.guessing == 0) {
				disableSemicolonInsertion();
			}
			targetNode = expression();
			if (inputState.guessing == 0) {
				node.setConditionalExpression(targetNode);
			}
			try { // for error handling
				match(87);
				if (inputState.guessing == 0) {
					// Re-enable automatic semicolon insertion
					enableSemicolonInsertion();
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing != 0)
					throw ex;
				handleParsingError(ex);
				// Re-enable automatic semicolon insertion
				enableSemicolonInsertion();
			}
			// A trailing semicolon is taken only outside guessing.
			if (inputState.guessing == 0) {
				matchOptionalSemicolon();
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
		}
	}

	public final void whileLoop(ContainerNode container)
		throws RecognitionException, TokenStreamException {
		Token whileToken = null;
		WhileLoopNode node = null;
		ExpressionNode targetNode = null;

		whileToken = LT(1);
		match(89);
		match(86);
		if (inputState.guessing == 0) {
			disableSemicolonInsertion();
		}

		// Unlike doWhileLoop, this method has no outer handler, so errors before the closing token
		// reach the caller.
		targetNode = expression();
		if (inputState.guessing == 0) {
			node = new WhileLoopNode((ASScope) container.getScopeNode()
				.getScope(), (ASToken) whileToken);
			container.addItem(node);
			node.setConditionalExpression(targetNode);
		}
		try { // for error handling
			match(87);
			if (inputState.guessing == 0) {
				// Re-enable automatic semicolon insertion
				enableSemicolonInsertion();
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
			// Re-enable automatic semicolon insertion
			enableSemicolonInsertion();
		}
		// The body is parsed into the loop node's contents after insertion is turned back on.
		substatementContentsBlock(node.getContentsNode());
	}

	public final void forLoop(ContainerNode containerNode)
		throws RecognitionException, TokenStreamException {
		Token forKeyword = null;
		Token openParen = null;
		Token parenClose = null;
		ForLoopNode node = null;
		ContainerNode forContainer = null;
		// Counts the 74 tokens matched in the separator loop below, which stops after three.
		int counter = 0;
		forKeyword = LT(1);
		match(85);
		openParen = LT(1);
		match(86);

		// The initializer and the list expressions go into the conditional-statements node, not
		// into the loop body.
		if (inputState.guessing == 0) {
			// The for loop node will contain the list node
			node = new ForLoopNode((ASScope) containerNode.getScopeNode()
				.getScope(), (ASToken) forKeyword);
			// The opening paren marks the first offset of the
			// loop's conditional statements
			node.getConditionalStatementsNode().startAfter(openParen);
			containerNode.addItem(node);
			// The list container is nested in the loop's list node
			forContainer = node.getConditionalStatementsNode();
		}

		{
			// The initializer is optional; when it is absent, the next token must be in
			// _tokenSet_7.
			if (_tokenSet_6.member(LA(1))) {
				forInitializer(forContainer);
			}
			else if (!_tokenSet_7.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}

		{
			// Two shapes can follow: a list expression straight away, or a run of 74 separators,
			// each of which may be followed by a list expression.
			if (LA(1) != 74 && LA(1) != 87) {
				if (_tokenSet_3.member(LA(1))) {
					listExpression(forContainer);
				}
				else if (LA(1) != 87) {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			else {
				// Match at most three commas, each optionally followed by
				// a list expression
				loop388: do {
					// Trace: counter is 0, 1 and 2 on the first three checks, so three 74 tokens
					// are matched. On a fourth 74, counter is 3 and the loop ends, so the match of
					// 87 below fails and is reported.
					if ((LA(1) == 74) && (counter <= 2)) {
						match(74);
						if (inputState.guessing == 0) {
							counter++;
						}
						// After a separator, the next token either starts a list expression or is
						// 74 or 87, and those two leave that slot empty.
						switch (LA(1)) {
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
						case 122: {
							listExpression(forContainer);
							break;
						}
						case 74:
						case 87: {
							break;
						}
						default: {
							throw new NoViableAltException(LT(1),
								getFilename());
						}
						}
					}
					else {
						break loop388;
					}

				} while (true);
			}

		}
		// The conditional container ends just before parenClose, so its range is exactly the text
		// between openParen and parenClose.
		try { // for error handling
			parenClose = LT(1);
			match(87);
			if (inputState.guessing == 0) {
				forContainer.endBefore(parenClose);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
		}
		// The body is parsed even when the closing token was missing, since that error is only
		// reported.
		substatementContentsBlock(node.getContentsNode());
	}

	/**
	 * Match a <code>with</code> statement.
	 * 
	 * @param container
	 *        The code container to add the resulting parse node to.
	 */
	public final void withBlock(ContainerNode container)
		throws RecognitionException, TokenStreamException {
		Token withTok = null;
		WithNode node = null;
		ExpressionNode targetNode = null;

		withTok = LT(1);
		match(92);
		match(86);
		if (inputState.guessing == 0) {
			disableSemicolonInsertion();
		}

		// The expression is set on the node before the node is added to the container.
		targetNode = expression();
		if (inputState.guessing == 0) {
			node = new WithNode((ASScope) container.getScopeNode().getScope(),
				(ASToken) withTok);
			node.setConditionalExpression(targetNode);
			container.addItem(node);
		}
		try { // for error handling
			match(87);
			if (inputState.guessing == 0) {
				// Re-enable automatic semicolon insertion
				enableSemicolonInsertion();
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
			// Re-enable automatic semicolon insertion
			enableSemicolonInsertion();
		}
		// The with body is parsed into the node's contents after insertion is turned back on.
		substatementContentsBlock(node.getContentsNode());
	}

	public final void iterationFlowStatement(ContainerNode container)
		throws RecognitionException, TokenStreamException {

		IterationFlowNode node = null;
		IdentifierNode idNode = null;
		ASToken keyword = null;
		try { // for error handling
			// flowKeyword returns the keyword as an ASToken; substatement sends tokens 90 and 91
			// here. The IterationFlowNode is built from that token alone, with no scope.
			keyword = flowKeyword();
			if (inputState.guessing == 0) {
				node = new IterationFlowNode(keyword);
				container.addItem(node);
			}
			{
				// When the next token is 79, a label follows and is read with typeName; otherwise
				// the next token must be in _tokenSet_4.
				if (LA(1) == 79) {
					idNode = typeName();
					if (inputState.guessing == 0) {
						node.setLabel(idNode);
					}
				}
				else if (!_tokenSet_4.member(LA(1))) {
					throw new NoViableAltException(LT(1), getFilename());
				}

			}
			if (inputState.guessing == 0) {
				matchOptionalSemicolon();
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
		}
	}

	public final void returnStatement(ContainerNode containerNode)
		throws RecognitionException, TokenStreamException {
		Token retKeyword = null;
		ExpressionNode node = null;
		ExpressionNode expNode = null;

		retKeyword = LT(1);
		match(83);
		if (inputState.guessing == 0) {
			// The return node begins with the keyword
			node = new ReturnStatementNode((ASToken) retKeyword);
			containerNode.addItem(node);
		}
		{
			// The value is optional and is parsed only when the next token is in _tokenSet_3;
			// otherwise the next token must be in _tokenSet_4.
			if (_tokenSet_3.member(LA(1))) {
				// A failure in the value is reported here, so the return node already added stays
				// and the optional semicolon is still taken.
				try { // for error handling
					expNode = expression();
					if (inputState.guessing == 0) {
						((ReturnStatementNode) node)
							.setStatementExpression(expNode);
					}
				}
				catch (RecognitionException ex) {
					if (inputState.guessing != 0)
						throw ex;
					handleParsingError(ex);
				}
			}
			else if (!_tokenSet_4.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}
		if (inputState.guessing == 0) {
			matchOptionalSemicolon();
		}
	}

	public final void throwsStatement(ContainerNode containerNode)
		throws RecognitionException, TokenStreamException {
		Token throwKeyword = null;
		ExpressionNode node = null;
		ExpressionNode expNode = null;

		throwKeyword = LT(1);
		match(84);
		if (inputState.guessing == 0) {
			node = new ThrowsStatementNode((ASToken) throwKeyword);
			containerNode.addItem(node);
		}
		{
			// Works the same way as returnStatement: an optional expression gated by _tokenSet_3,
			// then an optional semicolon.
			if (_tokenSet_3.member(LA(1))) {
				try { // for error handling
					expNode = expression();
					if (inputState.guessing == 0) {
						((ThrowsStatementNode) node)
							.setStatementExpression(expNode);
					}
				}
				catch (RecognitionException ex) {
					if (inputState.guessing != 0)
						throw ex;
					handleParsingError(ex);
				}
			}
			else if (!_tokenSet_4.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}
		if (inputState.guessing == 0) {
			matchOptionalSemicolon();
		}
	}

	/**
	 * Match a <code>try</code>/<code>catch</code> block. Both the catch
	 * blocks and the finally block are optional.
	 * 
	 * @param container
	 *        The code container to add the resulting parse node to.
	 */
	public final void tryCatchBlock(ContainerNode container)
		throws RecognitionException, TokenStreamException {
		Token tryToken = null;
		Token finallyKeyword = null;
		TryNode node = null;
		TerminalNode tNode = null;

		tryToken = LT(1);
		match(93);
		if (inputState.guessing == 0) {
			node = new TryNode((ASScope) container.getScopeNode().getScope(),
				(ASToken) tryToken);
			container.addItem(node);
		}
		// The try body must be a statement block; after it, catchBlock adds any number of catch
		// blocks to the same TryNode, each starting with 95.
		statementBlock(node.getContentsNode());
		while (LA(1) == 95) {
			catchBlock(node);
		}

		{
			// The finally block is optional; without it, the next token must be one of the tokens
			// listed explicitly, or the statement is rejected.
			if (LA(1) == 94) {
				finallyKeyword = LT(1);
				match(94);
				if (inputState.guessing == 0) {
					// Add a node for the finally block
					tNode = new TerminalNode((ASScope) container.getScopeNode()
						.getScope(), (ASToken) finallyKeyword);
					// The finally node is attached with addFinallyBlock, and its block is then
					// parsed into that node's contents.
					node.addFinallyBlock(tNode);
				}
				statementBlock(tNode.getContentsNode());
			}
			else if (!((LA(1) == 1 || LA(1) == 6 || LA(1) == 19
				|| LA(1) == 25 || LA(1) == 26 || LA(1) == 27 || LA(1) == 28
				|| LA(1) == 31 || LA(1) == 32 || LA(1) == 36 || LA(1) == 38
				|| LA(1) == 41 || LA(1) == 42 || LA(1) == 43 || LA(1) == 44
				|| LA(1) == 45 || LA(1) == 46 || LA(1) == 47 || LA(1) == 48
				|| LA(1) == 49 || LA(1) == 50 || LA(1) == 51 || LA(1) == 52
				|| LA(1) == 53 || LA(1) == 54 || LA(1) == 55 || LA(1) == 56
				|| LA(1) == 57 || LA(1) == 60 || LA(1) == 62 || LA(1) == 63
				|| LA(1) == 66 || LA(1) == 67 || LA(1) == 69 || LA(1) == 70
				|| LA(1) == 73 || LA(1) == 74 || LA(1) == 75 || LA(1) == 79
				|| LA(1) == 80
				|| LA(1) == 81 || LA(1) == 82 || LA(1) == 83 || LA(1) == 84
				|| LA(1) == 85 || LA(1) == 88 || LA(1) == 89 || LA(1) == 90
				|| LA(1) == 91 || LA(1) == 92 || LA(1) == 93 || LA(1) == 96
				|| LA(1) == 97 || LA(1) == 98 || LA(1) == 99 || LA(1) == 100
				|| LA(1) == 108 || LA(1) == 109 || LA(1) == 110
				|| LA(1) == 111 || LA(1) == 112 || LA(1) == 113
				|| LA(1) == 114 || LA(1) == 115 || LA(1) == 116
				|| LA(1) == 117 || LA(1) == 118 || LA(1) == 119
				|| LA(1) == 121 || LA(1) == 122 || LA(1) == 124))) {
				throw new NoViableAltException(LT(1), getFilename());
			}

		}
	}

	/**
	 * Match an AS expression, building assignment and ternary expression
	 * nodes as they are encountered.
	 */
	public final ExpressionNode expression() throws RecognitionException,
		TokenStreamException {
		Token operator = null;
		ExpressionNode node = null;
		ExpressionNode operand = null;
		ExpressionNode left = null;
		ExpressionNode right = null;

		try { // for error handling
			// Parses one operator expression, then loops: each 59 or 103 wraps everything built so
			// far, so the result nests to the left.
			node = operatorExpression(false);
			{
				loop356: do {
					switch (LA(1)) {
					case 59: {
						operator = LT(1);
						match(59);
						operand = operatorExpression(false);
						if (inputState.guessing == 0) {
							// Trace for a 59 b 59 c: node is a, then Assignment(a, b), then
							// Assignment(Assignment(a, b), c).
							node = new AssignmentExpressionNode(node,
								(ASToken) operator, operand);
						}
						break;
					}
					// The current node becomes the condition. Both branches are full expressions,
					// so an assignment after 40 becomes part of the right branch and does not wrap
					// the ternary.
					case 103: {
						match(103);
						left = expression();
						if (inputState.guessing == 0) {
							node = new TernaryExpressionNode(node);
							((TernaryExpressionNode) node)
								.setLeftExpression(left);
						}
						match(40);
						right = expression();
						if (inputState.guessing == 0) {
							((TernaryExpressionNode) node)
								.setRightExpression(right);
						}
						break;
					}
					default: {
						break loop356;
					}
					}
				} while (true);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			// After a reported error, the node built so far is returned, and it may be null.
			handleParsingError(ex);
		}
		return node;
	}

	public final IdentifierNode labelName() throws RecognitionException,
		TokenStreamException {

		Token name = null;
		IdentifierNode nameNode = null;
		name = LT(1);
		match(82);
		if (inputState.guessing == 0) {
			// The node is a non-resolving identifier. A missing token would give empty text, and
			// the node's span is set from the token.
			nameNode = new NonResolvingIdentifierNode(name != null ? name
				.getText() : "");
			nameNode.span(name);
		}

		return nameNode;
	}

	/**
	 * Parses one statement into containerNode, choosing the rule from the first token. abbrev
	 * turns some forms into plain expressions, and exitCondition controls error recovery.
	 */
	public final void substatement(ContainerNode containerNode,
		boolean abbrev, int exitCondition) throws RecognitionException,
		TokenStreamException {

		IdentifierNode lblName = null;
		ExpressionNode child = null;
		ExpressionNode child2 = null;

		try { // for error handling
			switch (LA(1)) {
			case 19:
			case 80: {
				variableDef(containerNode);
				break;
			}
			case 96: {
				ifStatement(containerNode);
				break;
			}
			case 48:
			case 49: {
				if ((!abbrev)) {
					pragmas(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop509: do {
								if ((LA(1) == 39)) {
									match(39);
									child2 = expression();
									if (inputState.guessing == 0) {
										containerNode.addItem(child2);
									}
								}
								else {
									break loop509;
								}

							} while (true);
						}
						if (inputState.guessing == 0) {
							containerNode.addItem(child);
							matchOptionalSemicolon();
						}
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}

				}
				break;
			}
			// Token 50 starts a namespace statement; unlike the cases above, abbrev does not
			// change it.
			case 50: {
				namespace(containerNode);
				break;
			}
			case 98: {
				switchStatement(containerNode);
				break;
			}
			case 93: {
				if ((!abbrev)) {
					tryCatchBlock(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop512: do {
								if ((LA(1) == 39)) {
									match(39);
									child2 = expression();
									if (inputState.guessing == 0) {
										containerNode.addItem(child2);
									}
								}
								else {
									break loop512;
								}

							} while (true);
						}
						if (inputState.guessing == 0) {
							containerNode.addItem(child);
							matchOptionalSemicolon();
						}
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}

				}
				break;
			}
			case 41:
			case 42: {
				if ((!abbrev)) {
					innerBlock(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop514: do {
								if ((LA(1) == 39)) {
									match(39);
									child2 = expression();
									if (inputState.guessing == 0) {
										containerNode.addItem(child2);
									}
								}
								else {
									break loop514;
								}

							} while (true);
						}
						if (inputState.guessing == 0) {
							containerNode.addItem(child);
							matchOptionalSemicolon();
						}
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}

				}
				break;
			}
			case 88: {
				doWhileLoop(containerNode);
				break;
			}
			case 89: {
				whileLoop(containerNode);
				break;
			}
			case 90:
			case 91: {
				iterationFlowStatement(containerNode);
				break;
			}
			case 83: {
				returnStatement(containerNode);
				break;
			}
			case 84: {
				throwsStatement(containerNode);
				break;
			}
			case 85: {
				forLoop(containerNode);
				break;
			}
			case 6: {
				defaultXMLStatement(containerNode);
				break;
			}
			case 92: {
				withBlock(containerNode);
				break;
			}
			// The label is added as its own item, then the labelled statement is parsed by
			// recursion with the same abbrev and exitCondition, so several labels can stack.
			case 82: {
				lblName = labelName();
				match(40);
				if (inputState.guessing == 0) {
					containerNode.addItem(lblName);
				}
				substatement(containerNode, abbrev, exitCondition);
				break;
			}
			default: {
				// Any other statement is parsed as a comma separated
				// expression list
				if (_tokenSet_3.member(LA(1))) {
					child = expression();
					{
						loop516: do {
							if ((LA(1) == 39)) {
								match(39);
								child2 = expression();
								if (inputState.guessing == 0) {
									containerNode.addItem(child2);
								}
							}
							else {
								break loop516;
							}

						} while (true);
					}
					// Each expression after a 39 is added as soon as it is parsed, and the first
					// one only after the loop, so a 39 b 39 c adds b, c, a in that order.
					if (inputState.guessing == 0) {
						containerNode.addItem(child);
						matchOptionalSemicolon();
					}
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing != 0)
				throw ex;
			handleParsingError(ex);
			// After the report, consumeUntilKeywordOrIdentifier skips tokens according to
			// exitCondition, so parsing can resume at a later statement instead of on the bad
			// token.
			consumeUntilKeywordOrIdentifier(exitCondition);
		}
	}

	/**
	 * Matches token 6, then 59, then a single operatorExpression for the value. It does not take
	 * the ternary or chained-assignment forms and takes no semicolon.
	 */
	public final void defaultXMLStatement(ContainerNode containerNode)
		throws RecognitionException, TokenStreamException {
		Token tok = null;
		DefaultXMLStatementNode node = null;
		ExpressionNode exp = null;

		tok = LT(1);
		match(6);
		if (inputState.guessing == 0) {
			node = new DefaultXMLStatementNode(new KeywordNode(
				(IASToken) tok));
			containerNode.addItem(node);
		}
		match(59);
		exp = operatorExpression(false);
		if (inputState.guessing == 0) {
			node.setExpressionNode(exp);
		}
	}

	/**
	 * These static sets are built once when the class loads and serve as one-token lookahead
	 * tests. _tokenSet_3 gates every expression and listExpression call here, _tokenSet_4 is
	 * checked after return, throw and flow statements, _tokenSet_5 gates case and default bodies,
	 * and _tokenSet_6 and _tokenSet_7 decide whether a for initializer is present.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());

	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());

	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
}
