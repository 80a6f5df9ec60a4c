/*
 * Builds a tree of container nodes from a token stream and recovers from syntax errors instead of
 * stopping at the first one. file loops over the top-level input and hands each construct to
 * directives or packageDef. packageDef and classDef each create a node, add it to the caller's
 * container, and then fill its contents block by calling directives repeatedly. State inherited
 * from the base class (the pending doc comment, modifiers, namespace and metadata attributes) is
 * collected by earlier directives and taken up by classDef when it builds the next class node.
 * Tree building only happens when inputState.guessing is 0; during a speculative guess the parser
 * only matches tokens and rethrows errors.
 */
package com.adobe.flexbuilder.codemodel.internal.parsing;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;

import java.util.ArrayList;

public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes
{
	/**
	 * Fixed lookahead sets: _tokenSet_0 decides which tokens make directives parse a statement,
	 * and _tokenSet_1 lists the tokens that may follow a directive when no stop directive comes
	 * next.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	public ASTreeParser(RepairingTokenBuffer buffer)
	{
		super(buffer);
		// Installing _tokenNames in every constructor lets ANTLR error messages show token names
		// instead of bare type numbers.
		tokenNames = _tokenNames;
	}

	protected ASTreeParser(TokenBuffer tokenBuf, int k)
	{
		super(tokenBuf, k);
		tokenNames = _tokenNames;
	}

	public ASTreeParser(TokenBuffer tokenBuf)
	{
		// Depth 1 matches the parser's logic, which only ever looks at LA(1) when choosing a
		// branch.
		this(tokenBuf, 1);
	}

	protected ASTreeParser(TokenStream lexer, int k)
	{
		super(lexer, k);
		tokenNames = _tokenNames;
	}

	public ASTreeParser(TokenStream lexer)
	{
		this(lexer, 1);
	}

	public ASTreeParser(ParserSharedInputState state)
	{
		super(state, 1);
		tokenNames = _tokenNames;
	}

	/**
	 * file : ( directives | packageDef )*
	 */
	@Override
	public final boolean file(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		boolean done = false;

		try
		{
			for (;;)
			{
				// Each pass chooses from a single lookahead token: the long case list starts a
				// directive, 60 starts packageDef, and anything else leads to error recovery or
				// the end.
				switch (LA(1))
				{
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
					case 44:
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
					case 63:
					case 67:
					case 69:
					case 70:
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
					case 124:
					{
						// Nested bodies pass the type of their closing token (62 or 66) as
						// exitCondition so recovery stops there; the top level has no closing
						// token and passes -1.
						directives(containerNode, true, -1);
						continue;
					}
					case 60:
					{
						packageDef(containerNode);
						continue;
					}
					default:
					{
						// While guessing, no tokens are skipped and no nodes are touched; the
						// method just returns false.
						if (inputState.guessing == 0)
						{
							// Skip tokens one at a time until the rest of the input parses
							// or the end of the input is reached.
							Token nextToken = fBuffer.LT(1);
							// A nested file call returns false only if it caught a
							// RecognitionException, so this loop drops one token per round until a
							// retry of the remaining input finishes without one.
							do
							{
								if (nextToken.getType() == 1)
								{
									done = true;
									return done;
								}
								consume();
							}
							while (!file(containerNode));
							return true;
						}
						return done;
					}
				}
			}
		}
		catch (RecognitionException ex)
		{
			// Outside a guess the error is reported and false is returned. Inside a guess it is
			// rethrown so the guess fails.
			if (inputState.guessing == 0)
			{
				handleParsingError(ex);
				return done;
			}
			throw ex;
		}
	}

	/**
	 * packageDef : "package" ( fullName )? ( emptyBlock | blockOpen ( directives | componentBlock )* closeBlock )
	 */
	public final void packageDef(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		Token packageKeyword = null;
		Token emptyBlock = null;
		Token blockOpen = null;
		Token closeBlock = null;
		// Clears any pending doc comment so it cannot be attached to a definition inside this
		// package.
		fLastComment = null;
		PackageNode packageNode = null;
		ExpressionNode packageName = null;
		BlockNode contents = null;

		try
		{
			packageKeyword = LT(1);
			match(60);
			// The name is optional: 41 or 61 means no name follows, and 79 begins a fullName.
			switch (LA(1))
			{
				case 41:
				case 61:
				{
					break;
				}
				case 79:
				{
					packageName = fullName();
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			if (inputState.guessing == 0)
			{
				// With no name, an IdentifierNode with empty text stands in, so PackageNode always
				// gets a name node.
				packageNode = new PackageNode(packageName != null ? packageName : new IdentifierNode(""),
						(ASToken) packageKeyword);
				packageNode.startBefore(packageKeyword);
				// The node is attached before its body is parsed, and body directives go into the
				// contents block obtained here. When guessing, contents stays null, but every use
				// of it is also gated on guessing.
				containerNode.addItem(packageNode);
				contents = packageNode.getContents();
			}
			// The body is either a single 41 token, whose offsets become the empty block's
			// offsets, or a 61 ... 62 block filled with directives.
			switch (LA(1))
			{
				case 41:
				{
					emptyBlock = LT(1);
					match(41);
					if (inputState.guessing == 0)
					{
						setOffsetsOfEmptyBlock((ASToken) emptyBlock, contents);
					}
					break;
				}
				case 61:
				{
					try
					{
						blockOpen = LT(1);
						match(61);
						if (inputState.guessing == 0)
						{
							contents.startAfter(blockOpen);
						}
						// The loop runs until the next token cannot start a directive. Token 46 is
						// handled by componentBlock, and 62 is passed down so recovery inside a
						// directive stops at the package's closing token.
						directivesLoop:
						for (;;)
						{
							switch (LA(1))
							{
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
								case 44:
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
								case 63:
								case 67:
								case 69:
								case 70:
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
								case 124:
								{
									directives(contents, true, 62);
									break;
								}
								case 46:
								{
									componentBlock(contents);
									break;
								}
								default:
								{
									break directivesLoop;
								}
							}
						}
						// If the closing token is missing, endContainerAtError still gives the
						// contents an end before the error is reported. The outer try catches
						// failures from the opening match and the loop itself.
						try
						{
							closeBlock = LT(1);
							match(62);
							if (inputState.guessing == 0)
							{
								contents.endBefore(closeBlock);
							}
						}
						catch (RecognitionException ex)
						{
							if (inputState.guessing == 0)
							{
								endContainerAtError(ex, contents);
								handleParsingError(ex);
							}
							else
							{
								throw ex;
							}
						}
					}
					catch (RecognitionException ex)
					{
						if (inputState.guessing == 0)
						{
							handleParsingError(ex);
						}
						else
						{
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
		catch (RecognitionException ex)
		{
			// Only outside a guess is the error absorbed; the package node added earlier stays in
			// the container.
			if (inputState.guessing != 0)
			{
				throw ex;
			}
			handleParsingError(ex);
		}
	}

	/**
	 * directives : ( annotatableDirective | pragmas | emptyStatement | stopDirective | block | statement ) ( stopDirective )?
	 */
	public final void directives(ContainerNode containerNode, boolean allowTypes, int exitCondition)
			throws RecognitionException, TokenStreamException
	{
		NodeBase child = null;

		try
		{
			// The first lookahead token selects the kind of directive.
			switch (LA(1))
			{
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
					annotatableDirective(containerNode, allowTypes);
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
					child = stopDirective();
					if (inputState.guessing == 0)
					{
						containerNode.addItem(child);
					}
					break;
				}
				default:
				{
					// Tokens 41 and 42 begin a block. Other tokens in _tokenSet_0 begin a
					// statement, and anything else cannot start a directive.
					if (LA(1) == 41 || LA(1) == 42)
					{
						block(containerNode);
					}
					else if (_tokenSet_0.member(LA(1)))
					{
						statement(containerNode, exitCondition);
					}
					else
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					break;
				}
			}
			// An optional trailing stop directive is added to the same container. Without one, the
			// next token must belong to _tokenSet_1, or the directive is rejected.
			if (LA(1) == 124)
			{
				child = stopDirective();
				if (inputState.guessing == 0)
				{
					containerNode.addItem(child);
				}
			}
			else if (!_tokenSet_1.member(LA(1)))
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		catch (RecognitionException ex)
		{
			if (inputState.guessing != 0)
			{
				throw ex;
			}
			// After reporting, tokens are skipped by consumeUntilKeywordOrIdentifier, with the
			// enclosing block's closing type as the limit (62 in packages, 66 in class bodies, -1
			// at top level).
			handleParsingError(ex);
			consumeUntilKeywordOrIdentifier(exitCondition);
		}
	}

	/**
	 * Matches token 38 and keeps it as the pending fLastComment, which classDef hands to
	 * addTypeComment and then clears.
	 */
	public final void asDocComment() throws RecognitionException, TokenStreamException
	{
		Token docToken = null;
		docToken = LT(1);
		match(38);
		if (inputState.guessing == 0)
		{
			fLastComment = new ASDocCommentRef(docToken);
		}
	}

	/**
	 * annotatableDirective : variableDef | namespaceModifiers | asDocComment | namespace | attributes | modifiers | functionDef | classDef | interfaceDef
	 */
	public final void annotatableDirective(ContainerNode containerNode, boolean allowTypes)
			throws RecognitionException, TokenStreamException
	{
		// The first token selects the directive. Tokens 67 and 63 are accepted only when
		// allowTypes is true, which holds at top level and in packages but not in class bodies.
		switch (LA(1))
		{
			case 19:
			case 80:
			{
				variableDef(containerNode);
				break;
			}
			case 36:
			case 57:
			{
				namespaceModifiers(containerNode);
				break;
			}
			case 38:
			{
				asDocComment();
				break;
			}
			case 50:
			{
				namespace(containerNode);
				break;
			}
			case 51:
			{
				attributes(containerNode);
				break;
			}
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			{
				modifiers(containerNode);
				break;
			}
			case 75:
			{
				functionDef(containerNode);
				break;
			}
			default:
			{
				// Type definitions are only allowed where allowTypes is set.
				if (LA(1) == 67 && allowTypes)
				{
					classDef(containerNode);
				}
				else if (LA(1) == 63 && allowTypes)
				{
					interfaceDef(containerNode);
				}
				else
				{
					// A 67 or 63 token inside a class body also ends up here, and the exception is
					// then handled by directives.
					throw new NoViableAltException(LT(1), getFilename());
				}
				break;
			}
		}
	}

	/**
	 * modifiers : ( modifierToken )+
	 */
	public final void modifiers(ContainerNode container) throws RecognitionException, TokenStreamException
	{
		// A fresh list replaces any earlier one, so only the latest run of consecutive modifiers
		// stays pending.
		fCurrentModifiers = new ArrayList<>(2);

		ASToken modifier = null;

		int modifierCount = 0;
		// Every token from 52 to 56 in a row is consumed. For example, two such tokens create two
		// ModifierNodes, and each one is both stored in the list and added to the container.
		while (LA(1) >= 52 && LA(1) <= 56)
		{
			modifier = modifierToken();

			if (inputState.guessing == 0)
			{
				ModifierNode modifierNode = new ModifierNode(modifier);

				// add to our list of modifier nodes
				fCurrentModifiers.add(modifierNode);
				// parent-ify the modifier node
				container.addItem(modifierNode);
			}

			modifierCount++;
		}
		// The grammar requires at least one modifier. annotatableDirective only calls this on 52
		// to 56, so the check fires only for other callers.
		if (modifierCount < 1)
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
	}

	/**
	 * namespaceModifiers : ( qualifiedNamespaceModifier | namespaceModifier )
	 */
	public final void namespaceModifiers(ContainerNode container) throws RecognitionException, TokenStreamException
	{
		Token namespace = null;
		// Cleared first so a namespace from an earlier directive cannot carry over into this one.
		fNamespace = null;

		switch (LA(1))
		{
			case 36:
			{
				qualifiedNamespaceModifier(container);
				break;
			}
			case 57:
			{
				namespace = LT(1);
				match(57);

				if (inputState.guessing == 0)
				{
					// The token's text becomes the namespace name, and the node spans that token's
					// offsets.
					fNamespace = new NamespaceIdentifierNode(namespace.getText());
					((NamespaceIdentifierNode) fNamespace).span(namespace);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		// The node is added to the tree and also stays in fNamespace, where classDef can pick it
		// up.
		if (inputState.guessing == 0)
		{
			// in either case, add it to the ast
			container.addItem((NodeBase) fNamespace);
		}
	}

	/**
	 * attributes : ( metadata )+
	 */
	public final void attributes(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		Token attributeToken = null;

		// The MetaTagsNode is created lazily and reused while fCurrentAttributes is non-null, so
		// metadata from several attribute directives collects in one node.
		if (fCurrentAttributes == null)
		{
			fCurrentAttributes = new MetaTagsNode();
		}

		int attributeCount = 0;
		while (LA(1) == 51)
		{
			attributeToken = LT(1);
			match(51);
			if (inputState.guessing == 0)
			{
				// Each metadata token is handed to parseMetadata, one per loop pass.
				parseMetadata(attributeToken);
			}
			attributeCount++;
		}
		if (attributeCount < 1)
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		// if the container node doesn't already have fCurrentAttributes as a child, add it
		if (inputState.guessing == 0 && fCurrentAttributes != null && fCurrentAttributes.getParent() == null)
		{
			// The parent check keeps a reused MetaTagsNode from being added to a container a
			// second time.
			containerNode.addItem(fCurrentAttributes);
		}
	}

	/**
	 * classDef : "class" typeName ( "extends" fullName )? ( "implements" fullName ( COMMA fullName )* )? ( emptyBlock | END | blockOpen ( directives | componentBlock )* closeBlock )
	 */
	public final void classDef(ContainerNode containerNode) throws RecognitionException, TokenStreamException
	{
		Token classKeyword = null;
		Token extTok = null;
		Token impTok = null;
		Token comTok = null;
		Token emptyBlock = null;
		Token blockOpen = null;
		Token closeBlock = null;
		ClassNode node = null;
		IdentifierNode className = null;
		ExpressionNode superName = null;
		ExpressionNode interfaceName = null;
		BlockNode contents = null;

		// Semicolon insertion is off while the header is read and is turned back on only after the
		// extends and implements clauses.
		disableSemicolonInsertion();

		try
		{
			classKeyword = LT(1);
			match(67);
			className = typeName();

			if (inputState.guessing == 0)
			{
				// The pending metadata, modifiers, namespace and doc comment gathered by earlier
				// directives move onto the class node here and are then cleared, so they do not
				// carry over to the next definition.
				node = new ClassNode(className);

				insideClass = true;
				node.setMetaTags(getCurrentAttributes());
				resetAttributes();

				node.setModifiers(storeModifiers(node));

				if (fNamespace == null)
				{
					// When no namespace directive came before, resetNamespace is called before
					// fNamespace is read.
					resetNamespace();
				}

				node.setNamespace(fNamespace);
				fNamespace = null;

				// add the comment to the node
				addTypeComment(node);
				fLastComment = null;

				node.startBefore(classKeyword);
				containerNode.addItem(node);
				contents = node.getContents();
			}
			// The extends clause is optional: 41, 62, 65 or 68 skip it, and 64 starts it.
			switch (LA(1))
			{
				case 41:
				case 62:
				case 65:
				case 68:
				{
					break;
				}
				case 64:
				{
					// The nested try blocks report a bad base-class name and let parsing go on to
					// the implements clause instead of abandoning the class.
					try
					{
						extTok = LT(1);
						match(64);
						if (inputState.guessing == 0)
						{
							node.setExtendsKeyword((ASToken) extTok);
						}
						try
						{
							superName = fullName();
							if (inputState.guessing == 0)
							{
								node.setBaseClass(superName);
								// The node's end moves to the end of the base-class name, so the
								// header span covers it.
								node.setEnd(superName.getEnd());
							}
						}
						catch (RecognitionException ex)
						{
							if (inputState.guessing == 0)
							{
								handleParsingError(ex);
							}
							else
							{
								throw ex;
							}
						}
					}
					catch (RecognitionException ex)
					{
						if (inputState.guessing == 0)
						{
							handleParsingError(ex);
						}
						else
						{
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
			switch (LA(1))
			{
				case 41:
				case 62:
				case 65:
				{
					break;
				}
				case 68:
				{
					try
					{
						impTok = LT(1);
						match(68);
						if (inputState.guessing == 0)
						{
							node.setImplementsKeyword((ASToken) impTok);
						}
						try
						{
							interfaceName = fullName();
							if (inputState.guessing == 0)
							{
								node.addInterface(interfaceName);
								node.setEnd(interfaceName.getEnd());
							}
							// Interface names are separated by commas. With "implements A, B", A
							// is added, the comma pushes the end past itself, and then B is added
							// and the end is set to B's end.
							while (LA(1) == 39)
							{
								comTok = LT(1);
								match(39);
								if (inputState.guessing == 0)
								{
									node.endAfter(comTok);
								}
								interfaceName = fullName();
								if (inputState.guessing == 0)
								{
									node.addInterface(interfaceName);
									node.setEnd(interfaceName.getEnd());
								}
							}
						}
						catch (RecognitionException ex)
						{
							if (inputState.guessing == 0)
							{
								handleParsingError(ex);
							}
							else
							{
								throw ex;
							}
						}
					}
					catch (RecognitionException ex)
					{
						if (inputState.guessing == 0)
						{
							handleParsingError(ex);
						}
						else
						{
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
			if (inputState.guessing == 0)
			{
				enableSemicolonInsertion();
			}
			// The body is either a single empty-block token 41, a 62 token with no body, or a 65
			// ... 66 block filled with directives.
			switch (LA(1))
			{
				case 41:
				{
					emptyBlock = LT(1);
					match(41);
					if (inputState.guessing == 0)
					{
						setOffsetsOfEmptyBlock((ASToken) emptyBlock, contents);
					}
					break;
				}
				case 62:
				{
					match(62);
					// step back so the matched token is read again by the caller
					if (inputState.guessing == 0)
					{
						// mark() gives the position just past the matched 62, so going back one
						// leaves that token for the enclosing rule.
						rewind(mark() - 1);
					}
					break;
				}
				case 65:
				{
					try
					{
						blockOpen = LT(1);
						match(65);
						if (inputState.guessing == 0)
						{
							contents.startAfter(blockOpen);
						}
						directivesLoop:
						for (;;)
						{
							switch (LA(1))
							{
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
								case 44:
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
								case 63:
								case 67:
								case 69:
								case 70:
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
								case 124:
								{
									// Passing false rejects nested class and interface
									// definitions, and 66 limits error recovery to this class
									// body.
									directives(contents, false, 66);
									break;
								}
								case 46:
								{
									componentBlock(contents);
									break;
								}
								default:
								{
									break directivesLoop;
								}
							}
						}
						// A missing closing token still gets the contents an end through
						// endContainerAtError, and the class node stays in the tree.
						try
						{
							closeBlock = LT(1);
							match(66);
							if (inputState.guessing == 0)
							{
								contents.endBefore(closeBlock);
							}
						}
						catch (RecognitionException ex)
						{
							if (inputState.guessing == 0)
							{
								endContainerAtError(ex, contents);
								handleParsingError(ex);
							}
							else
							{
								throw ex;
							}
						}
					}
					catch (RecognitionException ex)
					{
						if (inputState.guessing == 0)
						{
							handleParsingError(ex);
						}
						else
						{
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
		catch (RecognitionException ex)
		{
			if (inputState.guessing != 0)
			{
				throw ex;
			}
			// Errors from the class keyword, the type name, or a missing body are reported outside
			// a guess; any part of the class node built so far stays in the container.
			handleParsingError(ex);
		}
	}
}
