/*
 * Recursive-descent rules that build ActionScript syntax tree nodes for blocks, statement and case
 * bodies, import names, namespace qualifiers, modifier keywords and anonymous functions, using
 * ANTLR's LA/LT lookahead and match calls. Each block rule either creates or receives a container
 * node, sets its start offset after the opening token and its end offset before the closing token,
 * and hands each child item to rules such as directives, statement or substatementContents. Tree
 * building runs only when inputState.guessing is zero, so during syntactic-predicate lookahead the
 * rules just consume tokens and rethrow errors for backtracking. Outside guessing, recognition
 * errors go to handleParsingError, and block rules first end the open container at the error so
 * the partial tree keeps usable offsets. qualifiedNamespaceModifier leaves its result in the
 * shared fNamespace field for later rules.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.AnonymousFunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ComponentBlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FullNameNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.QualifiedNamespaceExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.StopNode;

/**
* <strong>AS3 Parser</strong> is a parser that produces an abstract syntax tree.<br/>
*/
public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes
{
	/**
	 * Creates a BlockNode in the scope of the container's scope node. It accepts either a single
	 * type-41 token that stands for a whole empty block, or an opening 42, a run of directives and
	 * a closing 43.
	 */
	public final void block(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		
		Token  b = null;
		Token ob = null;
		Token cb = null;
		
		BlockNode tmpNode = new BlockNode ((ASScope)containerNode.getScopeNode ().getScope ());
		// The block is attached before any token is matched, so it is already in the container's
		// children if the body fails to parse.
		containerNode.addItem (tmpNode);
		
		
		switch ( LA(1)) {
		case 41:
		{
			b = LT(1);
			match(41);
			if ( inputState.guessing==0 ) {
				// The one type-41 token covers the entire empty block, so its offsets set both the
				// start and the end of the node.
				setOffsetsOfEmptyBlock ((ASToken)b, tmpNode);
			}
			break;
		}
		case 42:
		{
			ob = LT(1);
			match(42);
			if ( inputState.guessing==0 ) {
				tmpNode.startAfter (ob);
			}
			{
			_loop5:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					// Directives repeat while the lookahead is in _tokenSet_2; the closing token
					// type 43 is passed along with false.
					directives(tmpNode, false, 43);
				}
				else {
					break _loop5;
				}
				
			} while (true);
			}
			// Only the closing token is guarded. If it is missing, the block is ended at the error
			// and the error is reported instead of thrown, so the enclosing rule keeps parsing.
			// While guessing, the error is rethrown so the predicate fails.
			try {      // for error handling
				cb = LT(1);
				match(43);
				if ( inputState.guessing==0 ) {
					tmpNode.endBefore (cb);
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
					
					endContainerAtError(ex, tmpNode);
					handleParsingError(ex);
					
				} else {
					throw ex;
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
	
	/**
	 * Parses the items of a block whose opening token the caller has already matched, as
	 * statementBlock does. It then ends the block just before the closing 43.
	 */
	public final void blockContents(BlockNode containerNode) throws RecognitionException, TokenStreamException
	{
		
		Token  cb = null;
		
		{
			_loop8:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					// Passes 43 on so that bodyContents' error recovery skips tokens with the
					// block's closing token as its limit.
					bodyContents(containerNode, 43);
				}
				else {
					break _loop8;
				}
				
			} while (true);
		}
		try {      // for error handling
			cb = LT(1);
			match(43);
			if ( inputState.guessing==0 ) {
				
				containerNode.endBefore (cb);						
				
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				
				endContainerAtError(ex, containerNode);
				handleParsingError(ex);
				
			} else {
				throw ex;
			}
		}
	}
	
	/**
	 * Like block, but it fills the caller's BlockNode instead of creating one. After setting the
	 * start offset it leaves the body and the closing token to blockContents.
	 */
	public final void statementBlock(BlockNode blockNode) throws RecognitionException, TokenStreamException
	{
		
		Token  EB = null;
		Token  sb = null;
		
		switch ( LA(1)) {
		case 41:
		{
			EB = LT(1);
			match(41);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)EB, blockNode);
			}
			break;
		}
		case 42:
		{
			sb = LT(1);
			match(42);
			if ( inputState.guessing==0 ) {
				
				blockNode.startAfter (sb);
				
			}
			blockContents(blockNode);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}
	
	/**
	 * Accepts three shapes of substatement body: an empty type-41 block, a braced 42…43 list, or
	 * one unbraced substatement when the lookahead is in _tokenSet_8.
	 */
	public final void substatementContentsBlock(BlockNode contentsNode) throws RecognitionException, TokenStreamException
	{
		
		Token  sb = null;
		Token  k = null;
		Token  b = null;
		
		if ((LA(1)==41)) {
			sb = LT(1);
			match(41);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)sb, contentsNode);
			}
		}
		else if ((LA(1)==42)) {
			k = LT(1);
			match(42);
			if ( inputState.guessing==0 ) {
				contentsNode.startAfter (k);
			}
			{
			_loop70:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					// Inside braces singleSubstatement is false and 43 marks the end, so any
					// number of items may follow one another.
					substatementContents(contentsNode, false, 43);
				}
				else {
					break _loop70;
				}
				
			} while (true);
			}
			try {      // for error handling
				b = LT(1);
				match(43);
				if ( inputState.guessing==0 ) {
					contentsNode.endBefore (b);						
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
					
					endContainerAtError(ex, contentsNode);
					handleParsingError(ex);
					
				} else {
					throw ex;
				}
			}
		}
		else if ((_tokenSet_8.member(LA(1)))) {
			// Without braces exactly one item is parsed. It is flagged true and given -1 as its
			// end token because no closing token is expected.
			substatementContents(contentsNode, true, -1 );
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
	}
	
	/**
	 * Chooses one item by its first token. Token 74 is an empty statement that adds no node,
	 * _tokenSet_9 leads to a substatement and _tokenSet_10 to an annotatable directive. Errors are
	 * reported without skipping any tokens, so the caller's loop re-checks the same lookahead.
	 */
	public final void substatementContents(BlockNode containerNode, boolean singleSubstatement, int endToken) throws RecognitionException, TokenStreamException
	{
		
		
		try {      // for error handling
			if ((LA(1)==74)) {
				emptyStatement();
			}
			else if ((_tokenSet_9.member(LA(1)))) {
				substatement(containerNode, singleSubstatement, endToken);
			}
			else if ((_tokenSet_10.member(LA(1)))) {
				annotatableDirective(containerNode, false);
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				
				handleParsingError(ex);
				
			} else {
				throw ex;
			}
		}
	}
	
	/**
	 * Parses the statements under a case label in four shapes: an empty 41 block, a 42…43 block, a
	 * 44…45 pair, or bare statements when the lookahead is in _tokenSet_5. In both bracketed
	 * shapes, statements that follow the closing token are added to the same contentsNode.
	 */
	public final void caseContentsBlock(BlockNode contentsNode) throws RecognitionException, TokenStreamException
	{
		
		Token  sb = null;
		Token  k = null;
		Token  b = null;
		Token  ob1 = null;
		Token  cb1 = null;
		
		if ((LA(1)==41)) {
			sb = LT(1);
			match(41);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)sb, contentsNode);
			}
		}
		else if ((LA(1)==42)) {
			k = LT(1);
			match(42);
			if ( inputState.guessing==0 ) {
				
				contentsNode.startAfter (k);
				
			}
			{
			_loop77:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					// Unlike substatementContentsBlock, the items inside these braces get -1 as
					// their end token rather than 43.
					substatementContents(contentsNode, false, -1 );
				}
				else {
					break _loop77;
				}
				
			} while (true);
			}
			
			// Statements can follow the close block, so parse as many
			//  statements as we get after the '}' too.
			
			
			try {      // for error handling
				b = LT(1);
				// If the closing 43 fails to match, the trailing-statement loop is skipped as
				// well, and the node is ended at the error position instead.
				match(43);
				if ( inputState.guessing==0 ) {
					contentsNode.endBefore (b);						
				}
				{
				_loop80:
				do {
					if ((_tokenSet_8.member(LA(1)))) {
						// Trailing statements after the brace are flagged true, as single
						// substatements.
						substatementContents(contentsNode, true, -1 );
					}
					else {
						break _loop80;
					}
					
				} while (true);
				}
			}
			catch (RecognitionException ex) {
				if (inputState.guessing==0) {
					
					endContainerAtError(ex, contentsNode);
					handleParsingError(ex);
					
				} else {
					throw ex;
				}
			}
		}
		else if ((LA(1)==44)) {
			ob1 = LT(1);
			match(44);
			if ( inputState.guessing==0 ) {
				contentsNode.startAfter (ob1);
			}
			{
			_loop83:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					substatementContents(contentsNode, false, -1 );
				}
				else {
					break _loop83;
				}
				
			} while (true);
			}
			cb1 = LT(1);
			// In the 44…45 shape the closing token has no recovery handler, so a missing 45
			// propagates to the caller as a RecognitionException.
			match(45);
			if ( inputState.guessing==0 ) {
				contentsNode.endBefore (cb1);						
			}
			{
			_loop85:
			do {
				// Statements after the 45 are appended in the same way as after the 43 form. Their
				// offsets lie outside the contentsNode range set just above.
				if ((_tokenSet_8.member(LA(1)))) {
					substatementContents(contentsNode, true, -1 );
				}
				else {
					break _loop85;
				}
				
			} while (true);
			}
		}
		else if ((_tokenSet_5.member(LA(1)))) {
			{
			// In the bare shape no start or end offset is set on contentsNode here. The loop may
			// also run zero times when the next token is in _tokenSet_5 but not in _tokenSet_8.
			_loop88:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					substatementContents(contentsNode, false, -1 );
				}
				else {
					break _loop88;
				}
				
			} while (true);
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
	}
	
	/**
	 * Consumes token 74 and builds no node, so empty statements leave no trace in the tree.
	 */
	public final void emptyStatement() throws RecognitionException, TokenStreamException
	{
		
		match(74);
	}
	
	/**
	 * Matches one or more consecutive 124 tokens and collapses them into a single StopNode built
	 * from the first one. For example, three 124 tokens in a row yield one node. Returns null
	 * while guessing.
	 */
	public final StopNode  stopDirective() throws RecognitionException, TokenStreamException
	{
		StopNode directiveNode = null;;
		
		Token  sd = null;
		
		sd = LT(1);
		match(124);
		{
		_loop126:
		do {
			if ((LA(1)==124)) {
				match(124);
			}
			else {
				break _loop126;
			}
			
		} while (true);
		}
		if ( inputState.guessing==0 ) {
			
			directiveNode = new StopNode ((ASToken)sd);
			
		}
		return directiveNode;
	}
	
	public final void bodyContents(
			BlockNode containerNode, int endToken
	) throws RecognitionException, TokenStreamException {
		NodeBase child = null;;
		
		
		try {      // for error handling
			switch ( LA(1)) {
			case 6:
			case 25:
			case 26:
			case 27:
			case 28:
			case 31:
			case 32:
			case 41:
			case 42:
			case 44:
			case 69:
			case 70:
			case 79:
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
			case 98:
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
				statement(containerNode, endToken);
				break;
			}
			case 19:
			case 36:
			case 38:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 63:
			case 67:
			case 75:
			case 80:
			{
				annotatableDirective(containerNode, false);
				break;
			}
			case 48:
			case 49:
			{
				pragmas(containerNode);
				break;
			}
			case 74:
			{
				emptyStatement();
				break;
			}
			case 124:
			{
				child=stopDirective();
				if ( inputState.guessing==0 ) {
					containerNode.addItem (child);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			// After reporting, consumeUntilKeywordOrIdentifier skips tokens with endToken as its
			// limit, so the caller's loop resumes at a plausible item start and does not stall on
			// the bad token.
			if (inputState.guessing==0) {
				
				handleParsingError(ex);
				consumeUntilKeywordOrIdentifier(endToken);
				
			} else {
				throw ex;
			}
		}
	}
	
	/**
	 * Creates and attaches a ComponentBlockNode, then matches 46, directives flagged true with end
	 * token 47, and the closing 47. The whole body sits inside one handler and endContainerAtError
	 * is never called, so on error the node's end offset is not set here.
	 */
	public final void componentBlock(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		
		Token  ob = null;
		Token  cb = null;
		
		ComponentBlockNode tmpNode = new ComponentBlockNode ();
		containerNode.addItem (tmpNode);
		
		
		try {      // for error handling
			ob = LT(1);
			match(46);
			if ( inputState.guessing==0 ) {
				tmpNode.startAfter (ob);
			}
			{
			_loop128:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					directives(tmpNode, true, 47);
				}
				else {
					break _loop128;
				}
				
			} while (true);
			}
			cb = LT(1);
			match(47);
			if ( inputState.guessing==0 ) {
				tmpNode.endBefore (cb);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError(ex);
			} else {
				throw ex;
			}
		}
	}
	
	/**
	 * Builds a dotted import name from left to right. An identifier (79) is accepted only right
	 * after a dot, and lastWasDot starts true so that the name may begin with one. Each dot wraps
	 * the name built so far, and the next identifier becomes its right side.
	 */
	public final FullNameNode  importName() throws RecognitionException, TokenStreamException
	{
		FullNameNode nameNode = null; ;
		
		Token  dot = null;
		
		
		Token     nameStart = null;
		IdentifierNode idNode = null;
		boolean lastWasDot = true;
		IdentifierNode starNode = null;
		
		
		try {      // for error handling
			{
			_loop136:
			do {
				if ((LA(1)==79) && (lastWasDot)) {
					nameStart = LT(1);
					match(79);
					if ( inputState.guessing==0 ) {
						
						idNode = new IdentifierNode (getText (nameStart));
						idNode.span (nameStart);
						if (nameNode != null) {
							nameNode.setRight (idNode);
						}
						
						lastWasDot = false;
						
					}
					{
					// After an identifier, a 58 continues the name, any listed follow token ends
					// it, and any other token raises NoViableAltException.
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
					case 106:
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
					case 58:
					{
						dot = LT(1);
						match(58);
						if ( inputState.guessing==0 ) {
							
							// Each dot wraps the name parsed so far in a new FullNameNode.
							
							if (nameNode != null) {
								// Traced for a.b.c: a gives idNode; the first dot gives
								// FullNameNode(a, dot, null); b is set as its right; the second
								// dot wraps that node; c becomes the new right.
								nameNode = new FullNameNode (nameNode, (ASToken)dot, null);
							} else {
								nameNode = new FullNameNode (idNode, (ASToken)dot, null);
							}
							lastWasDot = true;
							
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
				else {
					break _loop136;
				}
				
			} while (true);
			}
			{
			// A star is taken only right after a dot, and tokens in _tokenSet_4 end the name
			// without one. When nothing preceded the star, nameNode is still null and the star
			// node is not kept.
			if ((LA(1)==106) && (lastWasDot)) {
				starNode=starLiteral();
				if ( inputState.guessing==0 ) {
					
					// The wildcard becomes the right side of the name.
					if (nameNode != null) {
						nameNode.setRight (starNode);
					}
					
				}
			}
			else if ((_tokenSet_4.member(LA(1)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			if ( inputState.guessing==0 ) {
				
				// A lone identifier without a dot is wrapped in a FullNameNode
				//   with an empty name on the right.
				
				if ((idNode != null) && (nameNode == null)) {
					// The empty right-hand name is zero-width and sits at the lone identifier's
					// end, so the FullNameNode's span still matches the source text.
					IdentifierNode dummyName = new IdentifierNode ("");
					dummyName.setStart (idNode.getEnd ());
					dummyName.setEnd (idNode.getEnd ());
					
					nameNode = new FullNameNode (idNode, null, dummyName);
				}
				
			}
		}
		catch (RecognitionException ex) {
			// On error, whatever nameNode holds so far is returned; it may be null or have no
			// right side.
			if (inputState.guessing==0) {
				
				// Fall through.  There might also be remnants of the partial name parsed.
				handleParsingError (ex);
				
			} else {
				throw ex;
			}
		}
		return nameNode;
	}
	
	/**
	 * Starts from one identifier and lets namePart extend it once per 58 token. Each call receives
	 * the expression built so far and returns the new one, so with no 58 the result is a plain
	 * IdentifierNode. Returns null while guessing.
	 */
	public final ExpressionNode  fullName() throws RecognitionException, TokenStreamException
	{
		ExpressionNode nameNode = null;;
		
		Token     nameStart = null;
		
		
		nameStart = LT(1);
		match(79);
		if ( inputState.guessing==0 ) {
			
			IdentifierNode tmpNameNode = new IdentifierNode (getText (nameStart));
			tmpNameNode.span (nameStart);
			
			nameNode = tmpNameNode;
			
		}
		{
		_loop144:
		do {
			if ((LA(1)==58)) {
				nameNode=namePart(nameNode);
			}
			else {
				break _loop144;
			}
			
		} while (true);
		}
		return nameNode;
	}
	
	/**
	 * Returns the matched token itself for any of types 52 to 56, and null while guessing.
	 */
	public final ASToken  modifierToken() throws RecognitionException, TokenStreamException
	{
		ASToken m  = null ;;
		
		Token  f = null;
		Token  d = null;
		Token  o = null;
		Token  s = null;
		Token  n = null;
		
		switch ( LA(1)) {
		case 52:
		{
			f = LT(1);
			match(52);
			if ( inputState.guessing==0 ) {
				m = (ASToken)f;
			}
			break;
		}
		case 53:
		{
			d = LT(1);
			match(53);
			if ( inputState.guessing==0 ) {
				m = (ASToken)d;
			}
			break;
		}
		case 54:
		{
			o = LT(1);
			match(54);
			if ( inputState.guessing==0 ) {
				m = (ASToken)o;
			}
			break;
		}
		case 55:
		{
			s = LT(1);
			match(55);
			if ( inputState.guessing==0 ) {
				m = (ASToken)s;
			}
			break;
		}
		case 56:
		{
			n = LT(1);
			match(56);
			if ( inputState.guessing==0 ) {
				m = (ASToken)n;
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return m ;
	}
	
	public final void qualifiedNamespaceModifier(ContainerNode container) throws RecognitionException, TokenStreamException
	{
		
		Token  qualNode1 = null;
		Token  o = null;
		Token  qualNode2 = null;
		Token  nsIde = null;
		// Resetting fNamespace first means a value left over from an earlier call can never
		// survive this one.
		fNamespace = null;
		
		
		ExpressionNode currentNode = null;;
		
		
		qualNode1 = LT(1);
		// Chains type-36 names separated by 58 into FullNameNodes. A type-37 token after a 58
		// produces a QualifiedNamespaceExpressionNode, and a later 58 can wrap that result again.
		match(36);
		if ( inputState.guessing==0 ) {
			
			IdentifierNode tmpNameNode = new IdentifierNode (getText (qualNode1));
			tmpNameNode.span (qualNode1);
			
			currentNode = tmpNameNode;
			
		}
		{
		_loop150:
		do {
			if ((LA(1)==58)) {
				o = LT(1);
				match(58);
				{
				switch ( LA(1)) {
				case 36:
				{
					qualNode2 = LT(1);
					match(36);
					if ( inputState.guessing==0 ) {
						
						IdentifierNode tmpNameNode = new IdentifierNode (getText (qualNode2));
						tmpNameNode.span (qualNode2);
						
						currentNode = new FullNameNode (currentNode, (ASToken)o, tmpNameNode);
						
					}
					break;
				}
				case 37:
				{
					nsIde = LT(1);
					match(37);
					if ( inputState.guessing==0 ) {
						
						NamespaceIdentifierNode tmpNameNode = new NamespaceIdentifierNode (getText (nsIde));
						tmpNameNode.span (nsIde);
						
						currentNode = new QualifiedNamespaceExpressionNode (currentNode, (ASToken)o, tmpNameNode);
						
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
			else {
				break _loop150;
			}
			
		} while (true);
		}
		
		
		if (inputState.guessing == 0) {
			
			
			// fNamespace is set only when the final node implements INamespaceDecorationNode;
			// otherwise it stays null.
			if (currentNode instanceof INamespaceDecorationNode) {
				fNamespace = (INamespaceDecorationNode)currentNode;
			}
			
			
		}
		
	}
	
	/**
	 * Matches one type-79 token as an IdentifierNode spanning it. On failure outside guessing the
	 * error is reported and null is returned.
	 */
	public final IdentifierNode  typeName() throws RecognitionException, TokenStreamException
	{
		IdentifierNode nameNode = null;
		
		Token name = null;
		
		
		try {      // for error handling
			name = LT(1);
			match(79);
			if ( inputState.guessing==0 ) {
				nameNode = new IdentifierNode (name==null ? "" : name.getText ()); // guard against a missing token
				nameNode.span (name);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError(ex);
			} else {
				throw ex;
			}
		}
		return nameNode;
	}
	
	/**
	 * Parses the keyword 69, an optional name, parenthesised arguments, an optional return type
	 * after 40, and then a body. The body is either an empty 41, a 72 followed by
	 * functionContents, or, for tokens in _tokenSet_12, zero or more inner blocks.
	 */
	public final AnonymousFunctionNode  anonymousFunctionDef() throws RecognitionException, TokenStreamException
	{
		AnonymousFunctionNode node = null; ;
		
		Token  fKeyword = null;
		Token  openParen = null;
		Token  closeParen = null;
		Token  colon = null;
		Token  emptyBlock = null;
		Token  blockOpen = null;
		
		BlockNode contents = null;
		FunctionNode functionNode = null;
		IdentifierNode functionName = null;
		ExpressionNode returnType = null;
		ContainerNode argumentsNode = null;
		
		
		
		try {      // for error handling
			fKeyword = LT(1);
			match(69);
			{
			switch ( LA(1)) {
			case 70:
			{
				break;
			}
			case 79:
			{
				functionName=typeName();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			if ( inputState.guessing==0 ) {
				
				// With no name, an empty IdentifierNode spanned at -1 gives the FunctionNode a
				// name object that has no source position.
				if (functionName == null) {
					functionName = new IdentifierNode("");
					functionName.span(-1,-1,-1);
				}
				
				functionNode  = new FunctionNode ((ASToken)fKeyword, functionName);
				node = new AnonymousFunctionNode(functionNode);
				
				functionNode.startBefore (fKeyword);
				node.startBefore(fKeyword);
				
				contents      = functionNode.getContents ();
				// Semicolon insertion is off from here through the return type and is turned back
				// on just before the body is parsed.
				disableSemicolonInsertion ();
				
			}
			openParen = LT(1);
			match(70);
			if ( inputState.guessing==0 ) {
				argumentsNode = functionNode.getArgumentsNode ();
				argumentsNode.startAfter (openParen);
			}
			{
			_loop171:
			do {
				// Argument groups repeat while the lookahead is a token type from 78 to 80
				// inclusive, filling the FunctionNode's arguments node.
				if (((LA(1) >= 78 && LA(1) <= 80))) {
					functionDefArguments(argumentsNode);
				}
				else {
					break _loop171;
				}
				
			} while (true);
			}
			closeParen = LT(1);
			match(71);
			if ( inputState.guessing==0 ) {
				argumentsNode.endBefore (closeParen);
			}
			{
			if ((LA(1)==40)) {
				colon = LT(1);
				match(40);
				returnType=typedNameOrStar();
				if ( inputState.guessing==0 ) {
					
					functionNode.setType((ASToken)colon, returnType);
					
				}
			}
			else if ((_tokenSet_11.member(LA(1)))) {
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
			if ( inputState.guessing==0 ) {
				enableSemicolonInsertion ();
			}
			{
			if ((LA(1)==41)) {
				emptyBlock = LT(1);
				match(41);
				if ( inputState.guessing==0 ) {
					setOffsetsOfEmptyBlock ((ASToken)emptyBlock, contents);
				}
			}
			else if ((LA(1)==72)) {
				blockOpen = LT(1);
				match(72);
				if ( inputState.guessing==0 ) {
					contents.startAfter (blockOpen);
				}
				functionContents(contents);
			}
			else if ((_tokenSet_12.member(LA(1)))) {
				{
				_loop174:
				do {
					if ((LA(1)==41||LA(1)==42)) {
						innerBlock(contents);
					}
					else {
						break _loop174;
					}
					
				} while (true);
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				handleParsingError(ex);
			} else {
				throw ex;
			}
		}
		// Null while guessing, or when an error came before the nodes were built; otherwise the
		// node is returned even if its body is incomplete.
		return node;
	}
	
	
	/**
	 * Lookahead membership sets of token types, built once at class load from the mk_tokenSet
	 * methods and shared by every parser instance.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	
}
