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
import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.tree.AnonymousFunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayIndexExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayLiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.AssignmentExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.CatchNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ComponentBlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ConditionalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.DefaultXMLStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ForLoopNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FullNameNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionCallNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.GetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IfStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IterationFlowNode;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;
import com.adobe.flexbuilder.codemodel.internal.tree.LiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.NonResolvingIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ObjectLiteralExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.OperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.QualifiedNamespaceExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ReturnStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.StopNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SwitchNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TerminalNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TernaryExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ThrowsStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TryNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TypedExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.UseNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VectorLiteralNode;
import com.adobe.flexbuilder.codemodel.internal.tree.WhileLoopNode;
import com.adobe.flexbuilder.codemodel.internal.tree.WithNode;
import com.adobe.flexbuilder.codemodel.internal.tree.XMLContentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IImportNode;

import java.util.ArrayList;

public class ASTreeParser extends BaseASTreeParser implements ASTokenTypes
{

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
				// directive, TOKEN_KEYWORD_PACKAGE starts packageDef, and anything else leads to error recovery or
				// the end.
				switch (LA(1))
				{
					case TOKEN_DIRECTIVE_DEFAULT_XML:
					case TOKEN_KEYWORD_CONST:
					case TOKEN_OPERATOR_DELETE:
					case TOKEN_OPERATOR_TYPEOF:
					case TOKEN_KEYWORD_THIS:
					case TOKEN_KEYWORD_SUPER:
					case TOKEN_OPERATOR_AMPERSAND:
					case HIDDEN_TOKEN_RESERVED_NAMESPACE:
					case HIDDEN_TOKEN_NAMESPACE_PART:
					case TOKEN_ASDOC_COMMENT:
					case TOKEN_LITERAL_OBJECT:
					case TOKEN_BLOCK_OPEN:
					case TOKEN_LITERAL_OBJECT_OPEN:
					case TOKEN_KEYWORD_IMPORT:
					case TOKEN_KEYWORD_USE:
					case TOKEN_KEYWORD_NAMESPACE:
					case TOKEN_ATTRIBUTE:
					case TOKEN_MODIFIER_FINAL:
					case TOKEN_MODIFIER_DYNAMIC:
					case TOKEN_MODIFIER_OVERRIDE:
					case TOKEN_MODIFIER_STATIC:
					case TOKEN_MODIFIER_NATIVE:
					case TOKEN_NAMESPACE:
					case TOKEN_KEYWORD_INTERFACE:
					case TOKEN_KEYWORD_CLASS:
					case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
					case TOKEN_PAREN_OPEN:
					case TOKEN_SEMICOLON:
					case TOKEN_KEYWORD_FUNCTION:
					case TOKEN_IDENTIFIER:
					case TOKEN_KEYWORD_VAR:
					case TOKEN_OPERATOR_IN:
					case HIDDEN_TOKEN_LABEL:
					case TOKEN_KEYWORD_RETURN:
					case TOKEN_KEYWORD_THROW:
					case TOKEN_KEYWORD_FOR:
					case TOKEN_KEYWORD_DO:
					case TOKEN_KEYWORD_WHILE:
					case TOKEN_KEYWORD_CONTINUE:
					case TOKEN_KEYWORD_BREAK:
					case TOKEN_KEYWORD_WITH:
					case TOKEN_KEYWORD_TRY:
					case TOKEN_KEYWORD_IF:
					case TOKEN_KEYWORD_SWITCH:
					case TOKEN_OPERATOR_INCREMENT:
					case TOKEN_OPERATOR_DECREMENT:
					case TOKEN_OPERATOR_COMPLEX:
					case TOKEN_OPERATOR_PLUS:
					case TOKEN_OPERATOR_MINUS:
					case TOKEN_LITERAL_NUMBER:
					case TOKEN_LITERAL_BOOLEAN:
					case TOKEN_LITERAL_STRING:
					case TOKEN_LITERAL_ARRAY:
					case TOKEN_LITERAL_NULL:
					case TOKEN_LITERAL_REGEXP:
					case TOKEN_SQUARE_OPEN:
					case TOKEN_LITERAL_XML:
					case TOKEN_KEYWORD_NEW:
					case TOKEN_STOP_DIRECTIVE:
					{
						// Nested bodies pass the type of their closing token (TOKEN_PACKAGE_BLOCK_CLOSE or TOKEN_CLASS_BLOCK_CLOSE) as
						// exitCondition so recovery stops there; the top level has no closing
						// token and passes -1.
						directives(containerNode, true, -1);
						continue;
					}
					case TOKEN_KEYWORD_PACKAGE:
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
								if (nextToken.getType() == EOF)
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
			match(TOKEN_KEYWORD_PACKAGE);
			// The name is optional: TOKEN_LITERAL_OBJECT or TOKEN_PACKAGE_BLOCK_OPEN means no name follows, and TOKEN_IDENTIFIER begins a fullName.
			switch (LA(1))
			{
				case TOKEN_LITERAL_OBJECT:
				case TOKEN_PACKAGE_BLOCK_OPEN:
				{
					break;
				}
				case TOKEN_IDENTIFIER:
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
			// The body is either a single TOKEN_LITERAL_OBJECT token, whose offsets become the empty block's
			// offsets, or a TOKEN_PACKAGE_BLOCK_OPEN ... TOKEN_PACKAGE_BLOCK_CLOSE block filled with directives.
			switch (LA(1))
			{
				case TOKEN_LITERAL_OBJECT:
				{
					emptyBlock = LT(1);
					match(TOKEN_LITERAL_OBJECT);
					if (inputState.guessing == 0)
					{
						setOffsetsOfEmptyBlock((ASToken) emptyBlock, contents);
					}
					break;
				}
				case TOKEN_PACKAGE_BLOCK_OPEN:
				{
					try
					{
						blockOpen = LT(1);
						match(TOKEN_PACKAGE_BLOCK_OPEN);
						if (inputState.guessing == 0)
						{
							contents.startAfter(blockOpen);
						}
						// The loop runs until the next token cannot start a directive. Token TOKEN_COMPONENT_BLOCK_OPEN is
						// handled by componentBlock, and TOKEN_PACKAGE_BLOCK_CLOSE is passed down so recovery inside a
						// directive stops at the package's closing token.
						directivesLoop:
						for (;;)
						{
							switch (LA(1))
							{
								case TOKEN_DIRECTIVE_DEFAULT_XML:
								case TOKEN_KEYWORD_CONST:
								case TOKEN_OPERATOR_DELETE:
								case TOKEN_OPERATOR_TYPEOF:
								case TOKEN_KEYWORD_THIS:
								case TOKEN_KEYWORD_SUPER:
								case TOKEN_OPERATOR_AMPERSAND:
								case HIDDEN_TOKEN_RESERVED_NAMESPACE:
								case HIDDEN_TOKEN_NAMESPACE_PART:
								case TOKEN_ASDOC_COMMENT:
								case TOKEN_LITERAL_OBJECT:
								case TOKEN_BLOCK_OPEN:
								case TOKEN_LITERAL_OBJECT_OPEN:
								case TOKEN_KEYWORD_IMPORT:
								case TOKEN_KEYWORD_USE:
								case TOKEN_KEYWORD_NAMESPACE:
								case TOKEN_ATTRIBUTE:
								case TOKEN_MODIFIER_FINAL:
								case TOKEN_MODIFIER_DYNAMIC:
								case TOKEN_MODIFIER_OVERRIDE:
								case TOKEN_MODIFIER_STATIC:
								case TOKEN_MODIFIER_NATIVE:
								case TOKEN_NAMESPACE:
								case TOKEN_KEYWORD_INTERFACE:
								case TOKEN_KEYWORD_CLASS:
								case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
								case TOKEN_PAREN_OPEN:
								case TOKEN_SEMICOLON:
								case TOKEN_KEYWORD_FUNCTION:
								case TOKEN_IDENTIFIER:
								case TOKEN_KEYWORD_VAR:
								case TOKEN_OPERATOR_IN:
								case HIDDEN_TOKEN_LABEL:
								case TOKEN_KEYWORD_RETURN:
								case TOKEN_KEYWORD_THROW:
								case TOKEN_KEYWORD_FOR:
								case TOKEN_KEYWORD_DO:
								case TOKEN_KEYWORD_WHILE:
								case TOKEN_KEYWORD_CONTINUE:
								case TOKEN_KEYWORD_BREAK:
								case TOKEN_KEYWORD_WITH:
								case TOKEN_KEYWORD_TRY:
								case TOKEN_KEYWORD_IF:
								case TOKEN_KEYWORD_SWITCH:
								case TOKEN_OPERATOR_INCREMENT:
								case TOKEN_OPERATOR_DECREMENT:
								case TOKEN_OPERATOR_COMPLEX:
								case TOKEN_OPERATOR_PLUS:
								case TOKEN_OPERATOR_MINUS:
								case TOKEN_LITERAL_NUMBER:
								case TOKEN_LITERAL_BOOLEAN:
								case TOKEN_LITERAL_STRING:
								case TOKEN_LITERAL_ARRAY:
								case TOKEN_LITERAL_NULL:
								case TOKEN_LITERAL_REGEXP:
								case TOKEN_SQUARE_OPEN:
								case TOKEN_LITERAL_XML:
								case TOKEN_KEYWORD_NEW:
								case TOKEN_STOP_DIRECTIVE:
								{
									directives(contents, true, TOKEN_PACKAGE_BLOCK_CLOSE);
									break;
								}
								case TOKEN_COMPONENT_BLOCK_OPEN:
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
							match(TOKEN_PACKAGE_BLOCK_CLOSE);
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
				case TOKEN_KEYWORD_CONST:
				case HIDDEN_TOKEN_NAMESPACE_PART:
				case TOKEN_ASDOC_COMMENT:
				case TOKEN_KEYWORD_NAMESPACE:
				case TOKEN_ATTRIBUTE:
				case TOKEN_MODIFIER_FINAL:
				case TOKEN_MODIFIER_DYNAMIC:
				case TOKEN_MODIFIER_OVERRIDE:
				case TOKEN_MODIFIER_STATIC:
				case TOKEN_MODIFIER_NATIVE:
				case TOKEN_NAMESPACE:
				case TOKEN_KEYWORD_INTERFACE:
				case TOKEN_KEYWORD_CLASS:
				case TOKEN_KEYWORD_FUNCTION:
				case TOKEN_KEYWORD_VAR:
				{
					annotatableDirective(containerNode, allowTypes);
					break;
				}
				case TOKEN_KEYWORD_IMPORT:
				case TOKEN_KEYWORD_USE:
				{
					pragmas(containerNode);
					break;
				}
				case TOKEN_SEMICOLON:
				{
					emptyStatement();
					break;
				}
				case TOKEN_STOP_DIRECTIVE:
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
					// Tokens TOKEN_LITERAL_OBJECT and TOKEN_BLOCK_OPEN begin a block. Other tokens in _tokenSet_0 begin a
					// statement, and anything else cannot start a directive.
					if (LA(1) == TOKEN_LITERAL_OBJECT || LA(1) == TOKEN_BLOCK_OPEN)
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
			if (LA(1) == TOKEN_STOP_DIRECTIVE)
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
			// enclosing block's closing type as the limit (TOKEN_PACKAGE_BLOCK_CLOSE in packages, TOKEN_CLASS_BLOCK_CLOSE in class bodies, -1
			// at top level).
			handleParsingError(ex);
			consumeUntilKeywordOrIdentifier(exitCondition);
		}
	}

	/**
	 * Matches token TOKEN_ASDOC_COMMENT and keeps it as the pending fLastComment, which classDef hands to
	 * addTypeComment and then clears.
	 */
	public final void asDocComment() throws RecognitionException, TokenStreamException
	{
		Token docToken = null;
		docToken = LT(1);
		match(TOKEN_ASDOC_COMMENT);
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
		// The first token selects the directive. Tokens TOKEN_KEYWORD_CLASS and TOKEN_KEYWORD_INTERFACE are accepted only when
		// allowTypes is true, which holds at top level and in packages but not in class bodies.
		switch (LA(1))
		{
			case TOKEN_KEYWORD_CONST:
			case TOKEN_KEYWORD_VAR:
			{
				variableDef(containerNode);
				break;
			}
			case HIDDEN_TOKEN_NAMESPACE_PART:
			case TOKEN_NAMESPACE:
			{
				namespaceModifiers(containerNode);
				break;
			}
			case TOKEN_ASDOC_COMMENT:
			{
				asDocComment();
				break;
			}
			case TOKEN_KEYWORD_NAMESPACE:
			{
				namespace(containerNode);
				break;
			}
			case TOKEN_ATTRIBUTE:
			{
				attributes(containerNode);
				break;
			}
			case TOKEN_MODIFIER_FINAL:
			case TOKEN_MODIFIER_DYNAMIC:
			case TOKEN_MODIFIER_OVERRIDE:
			case TOKEN_MODIFIER_STATIC:
			case TOKEN_MODIFIER_NATIVE:
			{
				modifiers(containerNode);
				break;
			}
			case TOKEN_KEYWORD_FUNCTION:
			{
				functionDef(containerNode);
				break;
			}
			default:
			{
				// Type definitions are only allowed where allowTypes is set.
				if (LA(1) == TOKEN_KEYWORD_CLASS && allowTypes)
				{
					classDef(containerNode);
				}
				else if (LA(1) == TOKEN_KEYWORD_INTERFACE && allowTypes)
				{
					interfaceDef(containerNode);
				}
				else
				{
					// A TOKEN_KEYWORD_CLASS or TOKEN_KEYWORD_INTERFACE token inside a class body also ends up here, and the exception is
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
		// Every token from TOKEN_MODIFIER_FINAL to TOKEN_MODIFIER_NATIVE in a row is consumed. For example, two such tokens create two
		// ModifierNodes, and each one is both stored in the list and added to the container.
		while (LA(1) >= TOKEN_MODIFIER_FINAL && LA(1) <= TOKEN_MODIFIER_NATIVE)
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
		// The grammar requires at least one modifier. annotatableDirective only calls this on TOKEN_MODIFIER_FINAL
		// to TOKEN_MODIFIER_NATIVE, so the check fires only for other callers.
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
			case HIDDEN_TOKEN_NAMESPACE_PART:
			{
				qualifiedNamespaceModifier(container);
				break;
			}
			case TOKEN_NAMESPACE:
			{
				namespace = LT(1);
				match(TOKEN_NAMESPACE);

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
		while (LA(1) == TOKEN_ATTRIBUTE)
		{
			attributeToken = LT(1);
			match(TOKEN_ATTRIBUTE);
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
			match(TOKEN_KEYWORD_CLASS);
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
			// The extends clause is optional: TOKEN_LITERAL_OBJECT, TOKEN_PACKAGE_BLOCK_CLOSE, TOKEN_CLASS_BLOCK_OPEN or TOKEN_KEYWORD_IMPLEMENTS skip it, and TOKEN_KEYWORD_EXTENDS starts it.
			switch (LA(1))
			{
				case TOKEN_LITERAL_OBJECT:
				case TOKEN_PACKAGE_BLOCK_CLOSE:
				case TOKEN_CLASS_BLOCK_OPEN:
				case TOKEN_KEYWORD_IMPLEMENTS:
				{
					break;
				}
				case TOKEN_KEYWORD_EXTENDS:
				{
					// The nested try blocks report a bad base-class name and let parsing go on to
					// the implements clause instead of abandoning the class.
					try
					{
						extTok = LT(1);
						match(TOKEN_KEYWORD_EXTENDS);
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
				case TOKEN_LITERAL_OBJECT:
				case TOKEN_PACKAGE_BLOCK_CLOSE:
				case TOKEN_CLASS_BLOCK_OPEN:
				{
					break;
				}
				case TOKEN_KEYWORD_IMPLEMENTS:
				{
					try
					{
						impTok = LT(1);
						match(TOKEN_KEYWORD_IMPLEMENTS);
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
							while (LA(1) == TOKEN_COMMA)
							{
								comTok = LT(1);
								match(TOKEN_COMMA);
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
			// The body is either a single empty-block token TOKEN_LITERAL_OBJECT, a TOKEN_PACKAGE_BLOCK_CLOSE token with no body, or a TOKEN_CLASS_BLOCK_OPEN
			// ... TOKEN_CLASS_BLOCK_CLOSE block filled with directives.
			switch (LA(1))
			{
				case TOKEN_LITERAL_OBJECT:
				{
					emptyBlock = LT(1);
					match(TOKEN_LITERAL_OBJECT);
					if (inputState.guessing == 0)
					{
						setOffsetsOfEmptyBlock((ASToken) emptyBlock, contents);
					}
					break;
				}
				case TOKEN_PACKAGE_BLOCK_CLOSE:
				{
					match(TOKEN_PACKAGE_BLOCK_CLOSE);
					// step back so the matched token is read again by the caller
					if (inputState.guessing == 0)
					{
						// mark() gives the position just past the matched TOKEN_PACKAGE_BLOCK_CLOSE, so going back one
						// leaves that token for the enclosing rule.
						rewind(mark() - 1);
					}
					break;
				}
				case TOKEN_CLASS_BLOCK_OPEN:
				{
					try
					{
						blockOpen = LT(1);
						match(TOKEN_CLASS_BLOCK_OPEN);
						if (inputState.guessing == 0)
						{
							contents.startAfter(blockOpen);
						}
						directivesLoop:
						for (;;)
						{
							switch (LA(1))
							{
								case TOKEN_DIRECTIVE_DEFAULT_XML:
								case TOKEN_KEYWORD_CONST:
								case TOKEN_OPERATOR_DELETE:
								case TOKEN_OPERATOR_TYPEOF:
								case TOKEN_KEYWORD_THIS:
								case TOKEN_KEYWORD_SUPER:
								case TOKEN_OPERATOR_AMPERSAND:
								case HIDDEN_TOKEN_RESERVED_NAMESPACE:
								case HIDDEN_TOKEN_NAMESPACE_PART:
								case TOKEN_ASDOC_COMMENT:
								case TOKEN_LITERAL_OBJECT:
								case TOKEN_BLOCK_OPEN:
								case TOKEN_LITERAL_OBJECT_OPEN:
								case TOKEN_KEYWORD_IMPORT:
								case TOKEN_KEYWORD_USE:
								case TOKEN_KEYWORD_NAMESPACE:
								case TOKEN_ATTRIBUTE:
								case TOKEN_MODIFIER_FINAL:
								case TOKEN_MODIFIER_DYNAMIC:
								case TOKEN_MODIFIER_OVERRIDE:
								case TOKEN_MODIFIER_STATIC:
								case TOKEN_MODIFIER_NATIVE:
								case TOKEN_NAMESPACE:
								case TOKEN_KEYWORD_INTERFACE:
								case TOKEN_KEYWORD_CLASS:
								case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
								case TOKEN_PAREN_OPEN:
								case TOKEN_SEMICOLON:
								case TOKEN_KEYWORD_FUNCTION:
								case TOKEN_IDENTIFIER:
								case TOKEN_KEYWORD_VAR:
								case TOKEN_OPERATOR_IN:
								case HIDDEN_TOKEN_LABEL:
								case TOKEN_KEYWORD_RETURN:
								case TOKEN_KEYWORD_THROW:
								case TOKEN_KEYWORD_FOR:
								case TOKEN_KEYWORD_DO:
								case TOKEN_KEYWORD_WHILE:
								case TOKEN_KEYWORD_CONTINUE:
								case TOKEN_KEYWORD_BREAK:
								case TOKEN_KEYWORD_WITH:
								case TOKEN_KEYWORD_TRY:
								case TOKEN_KEYWORD_IF:
								case TOKEN_KEYWORD_SWITCH:
								case TOKEN_OPERATOR_INCREMENT:
								case TOKEN_OPERATOR_DECREMENT:
								case TOKEN_OPERATOR_COMPLEX:
								case TOKEN_OPERATOR_PLUS:
								case TOKEN_OPERATOR_MINUS:
								case TOKEN_LITERAL_NUMBER:
								case TOKEN_LITERAL_BOOLEAN:
								case TOKEN_LITERAL_STRING:
								case TOKEN_LITERAL_ARRAY:
								case TOKEN_LITERAL_NULL:
								case TOKEN_LITERAL_REGEXP:
								case TOKEN_SQUARE_OPEN:
								case TOKEN_LITERAL_XML:
								case TOKEN_KEYWORD_NEW:
								case TOKEN_STOP_DIRECTIVE:
								{
									// Passing false rejects nested class and interface
									// definitions, and TOKEN_CLASS_BLOCK_CLOSE limits error recovery to this class
									// body.
									directives(contents, false, TOKEN_CLASS_BLOCK_CLOSE);
									break;
								}
								case TOKEN_COMPONENT_BLOCK_OPEN:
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
							match(TOKEN_CLASS_BLOCK_CLOSE);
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

	// ---- Rules moved from the piece ASTreeParser.2.java ----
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
	/*
	 * Parser that builds the ActionScript code model tree.
	 */




    /**
     * Matches token type TOKEN_KEYWORD_INTERFACE and a type name, then an optional clause introduced by token TOKEN_KEYWORD_EXTENDS that
     * lists base interfaces. It ends with either a single token TOKEN_LITERAL_OBJECT or a body opened by token TOKEN_CLASS_BLOCK_OPEN
     * and closed by token TOKEN_CLASS_BLOCK_CLOSE. The interface node is added to containerNode before the clause and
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
        match(TOKEN_KEYWORD_INTERFACE);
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
          // LA(1) picks the form: token TOKEN_KEYWORD_EXTENDS starts a base-interface list, tokens TOKEN_LITERAL_OBJECT and TOKEN_CLASS_BLOCK_OPEN go
          // straight to the body, and anything else throws to the outer handler.
          switch ( LA(1)) {
          case TOKEN_KEYWORD_EXTENDS:
          {
            kExt = LT(1);
            match(TOKEN_KEYWORD_EXTENDS);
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
                  // Each token TOKEN_COMMA introduces one more base name. With two names, the loop runs
                  // once, adds the second name and moves the end to it, then stops when LA(1) is
                  // no longer TOKEN_COMMA.
                  if ((LA(1)==TOKEN_COMMA)) {
                    comTok = LT(1);
                    match(TOKEN_COMMA);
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
          case TOKEN_LITERAL_OBJECT:
          case TOKEN_CLASS_BLOCK_OPEN:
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
          case TOKEN_LITERAL_OBJECT:
          {
            // Token TOKEN_LITERAL_OBJECT form: the whole body is that one token, and contents gets its offsets from
            // it.
            emptyBlock = LT(1);
            match(TOKEN_LITERAL_OBJECT);
            if ( inputState.guessing==0 ) {
              setOffsetsOfEmptyBlock((ASToken)emptyBlock, contents);
            }
            break;
          }
          case TOKEN_CLASS_BLOCK_OPEN:
          {
            try {      // for error handling
              opCurly = LT(1);
              match(TOKEN_CLASS_BLOCK_OPEN);
              if ( inputState.guessing==0 ) {
              // The contents range starts after the opening token, so the opening token itself
              // lies outside the block.
              contents.startAfter(opCurly);
              }
              {
                directivesLoop:
                do {
                  // Directives are parsed until LA(1) leaves _tokenSet_2; TOKEN_CLASS_BLOCK_CLOSE is passed as the exit
                  // token for their error recovery.
                  if ((_tokenSet_2.member(LA(1)))) {
                    directives(contents, false, TOKEN_CLASS_BLOCK_CLOSE);
                  }
                  else {
                    break directivesLoop;
                  }
                  
                } while (true);
              }
              try {      // for error handling
                clCurly = LT(1);
                match(TOKEN_CLASS_BLOCK_CLOSE);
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
          fInterfaceMode = false;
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
            // Any token other than TOKEN_LITERAL_OBJECT, TOKEN_FUNCTION_BLOCK_OPEN or TOKEN_SEMICOLON here throws, and the error is reported by the
            // outer catch.
            switch ( LA(1)) {
            case TOKEN_LITERAL_OBJECT:
            {
              emptyBlock = LT(1);
              match(TOKEN_LITERAL_OBJECT);
              if ( inputState.guessing==0 ) {
                setOffsetsOfEmptyBlock((ASToken)emptyBlock, contents);
              }
              break;
            }
            case TOKEN_FUNCTION_BLOCK_OPEN:
            {
              try {      // for error handling
                opCurly = LT(1);
                match(TOKEN_FUNCTION_BLOCK_OPEN);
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
            case TOKEN_SEMICOLON:
            {
              semi = LT(1);
              match(TOKEN_SEMICOLON);
              if ( inputState.guessing==0 ) {
                // Contents spans the token TOKEN_SEMICOLON, so the body has a source range even though it holds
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
     * Parses a variable keyword and one or more variables separated by token TOKEN_COMMA. Every variable is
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
              if ((LA(1)==TOKEN_COMMA)) {
                try {      // for error handling
                  LT(1);
                  match(TOKEN_COMMA);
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
       * Matches token TOKEN_KEYWORD_NAMESPACE and a full name, then optionally token TOKEN_OPERATOR_ASSIGNMENT followed by an expression used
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
          match(TOKEN_KEYWORD_NAMESPACE);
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
            // Token TOKEN_OPERATOR_ASSIGNMENT means a URI follows. The long list of tokens below are those that may
            // follow a declaration without a URI, and any other token throws before addItem is
            // reached.
            switch ( LA(1)) {
            case TOKEN_OPERATOR_ASSIGNMENT:
            {
              try {      // for error handling
                match(TOKEN_OPERATOR_ASSIGNMENT);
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
            case EOF:
            case TOKEN_DIRECTIVE_DEFAULT_XML:
            case TOKEN_KEYWORD_CONST:
            case TOKEN_OPERATOR_DELETE:
            case TOKEN_OPERATOR_TYPEOF:
            case TOKEN_KEYWORD_THIS:
            case TOKEN_KEYWORD_SUPER:
            case TOKEN_OPERATOR_AMPERSAND:
            case HIDDEN_TOKEN_RESERVED_NAMESPACE:
            case HIDDEN_TOKEN_NAMESPACE_PART:
            case TOKEN_ASDOC_COMMENT:
            case TOKEN_LITERAL_OBJECT:
            case TOKEN_BLOCK_OPEN:
            case TOKEN_BLOCK_CLOSE:
            case TOKEN_LITERAL_OBJECT_OPEN:
            case TOKEN_LITERAL_OBJECT_CLOSE:
            case TOKEN_COMPONENT_BLOCK_OPEN:
            case TOKEN_COMPONENT_BLOCK_CLOSE:
            case TOKEN_KEYWORD_IMPORT:
            case TOKEN_KEYWORD_USE:
            case TOKEN_KEYWORD_NAMESPACE:
            case TOKEN_ATTRIBUTE:
            case TOKEN_MODIFIER_FINAL:
            case TOKEN_MODIFIER_DYNAMIC:
            case TOKEN_MODIFIER_OVERRIDE:
            case TOKEN_MODIFIER_STATIC:
            case TOKEN_MODIFIER_NATIVE:
            case TOKEN_NAMESPACE:
            case TOKEN_KEYWORD_PACKAGE:
            case TOKEN_PACKAGE_BLOCK_CLOSE:
            case TOKEN_KEYWORD_INTERFACE:
            case TOKEN_CLASS_BLOCK_CLOSE:
            case TOKEN_KEYWORD_CLASS:
            case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
            case TOKEN_PAREN_OPEN:
            case TOKEN_FUNCTION_BLOCK_CLOSE:
            case TOKEN_SEMICOLON:
            case TOKEN_KEYWORD_FUNCTION:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
            case TOKEN_OPERATOR_IN:
            case HIDDEN_TOKEN_LABEL:
            case TOKEN_KEYWORD_RETURN:
            case TOKEN_KEYWORD_THROW:
            case TOKEN_KEYWORD_FOR:
            case TOKEN_KEYWORD_DO:
            case TOKEN_KEYWORD_WHILE:
            case TOKEN_KEYWORD_CONTINUE:
            case TOKEN_KEYWORD_BREAK:
            case TOKEN_KEYWORD_WITH:
            case TOKEN_KEYWORD_TRY:
            case TOKEN_KEYWORD_IF:
            case TOKEN_KEYWORD_ELSE:
            case TOKEN_KEYWORD_SWITCH:
            case TOKEN_KEYWORD_CASE:
            case TOKEN_KEYWORD_DEFAULT:
            case TOKEN_OPERATOR_INCREMENT:
            case TOKEN_OPERATOR_DECREMENT:
            case TOKEN_OPERATOR_COMPLEX:
            case TOKEN_OPERATOR_PLUS:
            case TOKEN_OPERATOR_MINUS:
            case TOKEN_LITERAL_NUMBER:
            case TOKEN_LITERAL_BOOLEAN:
            case TOKEN_LITERAL_STRING:
            case TOKEN_LITERAL_ARRAY:
            case TOKEN_LITERAL_NULL:
            case TOKEN_LITERAL_REGEXP:
            case TOKEN_SQUARE_OPEN:
            case TOKEN_LITERAL_XML:
            case TOKEN_KEYWORD_NEW:
            case TOKEN_STOP_DIRECTIVE:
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
       * Dispatches token TOKEN_KEYWORD_IMPORT to importStatement and token TOKEN_KEYWORD_USE to useStatement. There is no catch
       * here, so any other token's NoViableAltException goes to the caller.
       */
      public final void pragmas(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          switch ( LA(1)) {
          case TOKEN_KEYWORD_IMPORT:
          {
            importStatement(containerNode);
            break;
          }
          case TOKEN_KEYWORD_USE:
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
       * Matches token TOKEN_KEYWORD_IMPORT and an import name. The ImportNode is built with a still-null target and
       * added at once, so a failed name leaves an import node spanning only the keyword.
       */
      public final void importStatement(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  importKeyword = null;
          
          ExpressionNode importTarget = null;
          ImportNode importNode = null;
          
        try {      // for error handling
          importKeyword = LT(1);
          match(TOKEN_KEYWORD_IMPORT);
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
       * Matches token TOKEN_KEYWORD_USE and then token TOKEN_KEYWORD_NAMESPACE before building the node, then a full name. The node
       * first spans both keywords and is widened to the name's end once the name is parsed.
       */
      public final void useStatement(ContainerNode containerNode) throws RecognitionException, TokenStreamException {

        
          Token  useKeyword = null;
          Token  namespaceKeyword = null;
          
	      ExpressionNode target_namespace = null;
	      UseNode useNode = null;
          
        try {      // for error handling
          useKeyword = LT(1);
          match(TOKEN_KEYWORD_USE);
          namespaceKeyword = LT(1);
          match(TOKEN_KEYWORD_NAMESPACE);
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
        case TOKEN_DIRECTIVE_DEFAULT_XML:
        {
          defaultXMLStatement(containerNode);
          break;
        }
        case HIDDEN_TOKEN_LABEL:
        {
          // A label is parsed, then token TOKEN_COLON is matched, and the label node is added before its
          // substatement, so the two are siblings in the container.
          labNameNode=labelName();
          match(TOKEN_COLON);
          if ( inputState.guessing==0 ) {
            containerNode.addItem(labNameNode);
          }
          substatement(containerNode, false, exitCondition);
          break;
        }
        case TOKEN_KEYWORD_RETURN:
        {
          returnStatement(containerNode);
          break;
        }
        case TOKEN_KEYWORD_THROW:
        {
          throwsStatement(containerNode);
          break;
        }
        case TOKEN_KEYWORD_FOR:
        {
          forLoop(containerNode);
          break;
        }
        case TOKEN_KEYWORD_DO:
        {
          doWhileLoop(containerNode);
          break;
        }
        case TOKEN_KEYWORD_WHILE:
        {
          whileLoop(containerNode);
          break;
        }
        case TOKEN_KEYWORD_CONTINUE:
        case TOKEN_KEYWORD_BREAK:
        {
          iterationFlowStatement(containerNode);
          break;
        }
        case TOKEN_KEYWORD_WITH:
        {
          withBlock(containerNode);
          break;
        }
        case TOKEN_KEYWORD_TRY:
        {
          tryCatchBlock(containerNode);
          break;
        }
        case TOKEN_KEYWORD_IF:
        {
          ifStatement(containerNode);
          break;
        }
        case TOKEN_KEYWORD_SWITCH:
        {
          switchStatement(containerNode);
          break;
        }
        // Tokens TOKEN_LITERAL_OBJECT and TOKEN_BLOCK_OPEN start an inner block. A token in _tokenSet_3 starts an expression list,
        // and anything else fails.
        default:
          if ((LA(1)==TOKEN_LITERAL_OBJECT||LA(1)==TOKEN_BLOCK_OPEN)) {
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
                            // Each expression separated by token TOKEN_COMMA is added as its own item. For
                            // a, b, c three items are added in order, and then one optional
                            // semicolon is matched.
                            if ((LA(1)==TOKEN_COMMA)) {
                              match(TOKEN_COMMA);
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
       * created for it, and adds it to the container before any token is matched. Token TOKEN_BLOCK_OPEN is
       * followed by blockContents, while token TOKEN_LITERAL_OBJECT is the whole block.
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
          case TOKEN_BLOCK_OPEN:
          {
            opCurly = LT(1);
            match(TOKEN_BLOCK_OPEN);
            if ( inputState.guessing==0 ) {
            innerBlockNode.startAfter(opCurly);
            }
            blockContents(innerBlockNode);
            break;
          }
          case TOKEN_LITERAL_OBJECT:
          {
            emptyBlock = LT(1);
            match(TOKEN_LITERAL_OBJECT);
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
       * Matches token TOKEN_KEYWORD_IF, token TOKEN_STATEMENT_CONDITION_OPEN, a condition and token TOKEN_STATEMENT_CONDITION_CLOSE, then a branch, any number of else-if
       * branches, and an optional else branch. There is no outer catch, so errors other than a
       * missing token TOKEN_STATEMENT_CONDITION_CLOSE go to the caller.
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
        match(TOKEN_KEYWORD_IF);
        match(TOKEN_STATEMENT_CONDITION_OPEN);
        // Semicolon insertion stays off while the condition is parsed. It is turned back on both
        // after token TOKEN_STATEMENT_CONDITION_CLOSE matches and after that match fails, so an error never leaves it off.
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
          match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
            // errors throw, try tokens TOKEN_KEYWORD_ELSE and TOKEN_KEYWORD_IF, then rewind and lower guessing. For else if (b)
            // x; else y; the first pass finds both tokens. The second pass sees TOKEN_KEYWORD_ELSE without TOKEN_KEYWORD_IF,
            // sets false, and leaves the final else to the block below.
            if (LA(1)==TOKEN_KEYWORD_ELSE) {
              int marker = mark();
              elseIfAhead = true;
              inputState.guessing++;
              try {
                match(TOKEN_KEYWORD_ELSE);
                match(TOKEN_KEYWORD_IF);
              }
              catch (RecognitionException pe) {
                elseIfAhead = false;
              }
              rewind(marker);
              inputState.guessing--;
            }
            if (elseIfAhead) {
              elseToken = LT(1);
              match(TOKEN_KEYWORD_ELSE);
              elseIfToken = LT(1);
              match(TOKEN_KEYWORD_IF);
              match(TOKEN_STATEMENT_CONDITION_OPEN);
              if ( inputState.guessing==0 ) {
                      disableSemicolonInsertion();  
              }
              condition=expression();
              if ( inputState.guessing==0 ) {
                
                      // Each earlier else-if branch ends just before the next token TOKEN_KEYWORD_ELSE. Branch
                      // ranges therefore stop where the next one begins, and the first else-if has
                      // no predecessor to close.
                      if (conditionalBlockNode != null) {
                        conditionalBlockNode.endBefore((ASToken)elseToken);
               }
                      // Each branch starts at its token TOKEN_KEYWORD_ELSE and is added to the if node, so
                      // branches are children in source order.
                      conditionalBlockNode  =
                            new ConditionalNode(
                                (ASScope) container.getScopeNode().getScope(), (ASToken)elseToken
                            );
                            
                      ifStatement.addItem(conditionalBlockNode);                 
                          
                              conditionalBlockNode.setConditionalExpression(condition);
              }
              try {      // for error handling
                match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
          // A final token TOKEN_KEYWORD_ELSE becomes a TerminalNode with its own contents. A token in _tokenSet_4
          // means there is no else branch, and anything else throws to the caller.
          if ((LA(1)==TOKEN_KEYWORD_ELSE)) {
            elseTok = LT(1);
            match(TOKEN_KEYWORD_ELSE);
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
  

	// ---- Rules moved from the piece ASTreeParser.3.java ----
	/*
	 * Parses AS statements and expressions into a node tree, reading tokens with LA/LT lookahead and
	 * matching them by numeric type. Nodes are built and added to the ContainerNode passed in only
	 * when inputState.guessing is zero. substatement picks a statement rule from the first token, and
	 * those rules call back into expression, substatementContentsBlock and statementBlock. A condition
	 * read between tokens TOKEN_STATEMENT_CONDITION_OPEN and TOKEN_STATEMENT_CONDITION_CLOSE is parsed with semicolon insertion turned off, and every path
	 * turns it back on, even after an error. Errors are reported through handleParsingError and
	 * parsing goes on; while guessing they are rethrown so the guess fails.
	 */
	/*
	 * Everything called here but not defined here is inherited, including LT, LA, match,
	 * handleParsingError, matchOptionalSemicolon and the semicolon-insertion switches; the numeric
	 * token types come from ASTokenTypes.
	 */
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
		match(TOKEN_KEYWORD_SWITCH);
		match(TOKEN_STATEMENT_CONDITION_OPEN);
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
			match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
		match(TOKEN_BLOCK_OPEN);
		{
			// The loop reads clauses while the next token is TOKEN_KEYWORD_CASE or TOKEN_KEYWORD_DEFAULT; any other token ends the
			// body, and that token must then be TOKEN_BLOCK_CLOSE. A switch with no clauses is accepted.
			loop346: do {
				if (LA(1) == TOKEN_KEYWORD_CASE || LA(1) == TOKEN_KEYWORD_DEFAULT) {
					switch (LA(1)) {
					case TOKEN_KEYWORD_CASE:
						caseKeyword = LT(1);
						match(TOKEN_KEYWORD_CASE);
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
						// A missing TOKEN_COLON after the case expression is reported, but the clause body
						// is still parsed.
						try {
							match(TOKEN_COLON);
						}
						catch (RecognitionException ex) {
							if (inputState.guessing != 0)
								throw ex;
							handleParsingError(ex);
						}
						{
							// The body is optional, so a clause can be empty when the next token
							// is TOKEN_BLOCK_CLOSE, TOKEN_KEYWORD_CASE or TOKEN_KEYWORD_DEFAULT; any other token that cannot start a body is an
							// error.
							if (_tokenSet_5.member(LA(1))) {
								caseContentsBlock(caseClause
									.getContentsNode());
							}
							else if (LA(1) != TOKEN_BLOCK_CLOSE && LA(1) != TOKEN_KEYWORD_CASE
								&& LA(1) != TOKEN_KEYWORD_DEFAULT) {
								throw new NoViableAltException(LT(1),
									getFilename());
							}
						}
						break;
					
					case TOKEN_KEYWORD_DEFAULT:
						defaultKeyword = LT(1);
						match(TOKEN_KEYWORD_DEFAULT);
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
							match(TOKEN_COLON);
							if (inputState.guessing == 0) {
								// The default node's range is extended past the matched TOKEN_COLON token,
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
							else if (LA(1) != TOKEN_BLOCK_CLOSE && LA(1) != TOKEN_KEYWORD_CASE
								&& LA(1) != TOKEN_KEYWORD_DEFAULT) {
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
		match(TOKEN_BLOCK_CLOSE);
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
			match(TOKEN_KEYWORD_DO);
			if (inputState.guessing == 0) {
				node = new WhileLoopNode((ASScope) container.getScopeNode()
					.getScope(), (ASToken) doToken);
				container.addItem(node);
			}
			// The body is parsed before the TOKEN_KEYWORD_WHILE and the condition, following the do ... while
			// order; the condition goes on the same WhileLoopNode type used by plain while loops.
			substatementContentsBlock(node.getContentsNode());
			match(TOKEN_KEYWORD_WHILE);
			match(TOKEN_STATEMENT_CONDITION_OPEN);
			if (inputState.guessing == 0) {
				disableSemicolonInsertion();
			}
			targetNode = expression();
			if (inputState.guessing == 0) {
				node.setConditionalExpression(targetNode);
			}
			try { // for error handling
				match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
		match(TOKEN_KEYWORD_WHILE);
		match(TOKEN_STATEMENT_CONDITION_OPEN);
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
			match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
		// Counts the TOKEN_SEMICOLON tokens matched in the separator loop below, which stops after three.
		int counter = 0;
		forKeyword = LT(1);
		match(TOKEN_KEYWORD_FOR);
		openParen = LT(1);
		match(TOKEN_STATEMENT_CONDITION_OPEN);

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
			// Two shapes can follow: a list expression straight away, or a run of TOKEN_SEMICOLON separators,
			// each of which may be followed by a list expression.
			if (LA(1) != TOKEN_SEMICOLON && LA(1) != TOKEN_STATEMENT_CONDITION_CLOSE) {
				if (_tokenSet_3.member(LA(1))) {
					listExpression(forContainer);
				}
				else if (LA(1) != TOKEN_STATEMENT_CONDITION_CLOSE) {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			else {
				// Match at most three commas, each optionally followed by
				// a list expression
				loop388: do {
					// Trace: counter is 0, 1 and 2 on the first three checks, so three TOKEN_SEMICOLON tokens
					// are matched. On a fourth TOKEN_SEMICOLON, counter is 3 and the loop ends, so the match of
					// TOKEN_STATEMENT_CONDITION_CLOSE below fails and is reported.
					if ((LA(1) == TOKEN_SEMICOLON) && (counter <= 2)) {
						match(TOKEN_SEMICOLON);
						if (inputState.guessing == 0) {
							counter++;
						}
						// After a separator, the next token either starts a list expression or is
						// TOKEN_SEMICOLON or TOKEN_STATEMENT_CONDITION_CLOSE, and those two leave that slot empty.
						switch (LA(1)) {
						case TOKEN_OPERATOR_DELETE:
						case TOKEN_OPERATOR_TYPEOF:
						case TOKEN_KEYWORD_THIS:
						case TOKEN_KEYWORD_SUPER:
						case TOKEN_OPERATOR_AMPERSAND:
						case HIDDEN_TOKEN_RESERVED_NAMESPACE:
						case TOKEN_LITERAL_OBJECT:
						case TOKEN_LITERAL_OBJECT_OPEN:
						case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
						case TOKEN_PAREN_OPEN:
						case TOKEN_IDENTIFIER:
						case TOKEN_OPERATOR_IN:
						case TOKEN_OPERATOR_INCREMENT:
						case TOKEN_OPERATOR_DECREMENT:
						case TOKEN_OPERATOR_COMPLEX:
						case TOKEN_OPERATOR_PLUS:
						case TOKEN_OPERATOR_MINUS:
						case TOKEN_LITERAL_NUMBER:
						case TOKEN_LITERAL_BOOLEAN:
						case TOKEN_LITERAL_STRING:
						case TOKEN_LITERAL_ARRAY:
						case TOKEN_LITERAL_NULL:
						case TOKEN_LITERAL_REGEXP:
						case TOKEN_SQUARE_OPEN:
						case TOKEN_LITERAL_XML:
						case TOKEN_KEYWORD_NEW: {
							listExpression(forContainer);
							break;
						}
						case TOKEN_SEMICOLON:
						case TOKEN_STATEMENT_CONDITION_CLOSE: {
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
			match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
		match(TOKEN_KEYWORD_WITH);
		match(TOKEN_STATEMENT_CONDITION_OPEN);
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
			match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
			// flowKeyword returns the keyword as an ASToken; substatement sends tokens TOKEN_KEYWORD_CONTINUE and TOKEN_KEYWORD_BREAK
			// here. The IterationFlowNode is built from that token alone, with no scope.
			keyword = flowKeyword();
			if (inputState.guessing == 0) {
				node = new IterationFlowNode(keyword);
				container.addItem(node);
			}
			{
				// When the next token is TOKEN_IDENTIFIER, a label follows and is read with typeName; otherwise
				// the next token must be in _tokenSet_4.
				if (LA(1) == TOKEN_IDENTIFIER) {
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
		match(TOKEN_KEYWORD_RETURN);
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
		match(TOKEN_KEYWORD_THROW);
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
		match(TOKEN_KEYWORD_TRY);
		if (inputState.guessing == 0) {
			node = new TryNode((ASScope) container.getScopeNode().getScope(),
				(ASToken) tryToken);
			container.addItem(node);
		}
		// The try body must be a statement block; after it, catchBlock adds any number of catch
		// blocks to the same TryNode, each starting with TOKEN_KEYWORD_CATCH.
		statementBlock(node.getContentsNode());
		while (LA(1) == TOKEN_KEYWORD_CATCH) {
			catchBlock(node);
		}

		{
			// The finally block is optional; without it, the next token must be one of the tokens
			// listed explicitly, or the statement is rejected.
			if (LA(1) == TOKEN_KEYWORD_FINALLY) {
				finallyKeyword = LT(1);
				match(TOKEN_KEYWORD_FINALLY);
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
			else if (!((LA(1) == EOF || LA(1) == TOKEN_DIRECTIVE_DEFAULT_XML || LA(1) == TOKEN_KEYWORD_CONST
				|| LA(1) == TOKEN_OPERATOR_DELETE || LA(1) == TOKEN_OPERATOR_TYPEOF || LA(1) == TOKEN_KEYWORD_THIS || LA(1) == TOKEN_KEYWORD_SUPER
				|| LA(1) == TOKEN_OPERATOR_AMPERSAND || LA(1) == HIDDEN_TOKEN_RESERVED_NAMESPACE || LA(1) == HIDDEN_TOKEN_NAMESPACE_PART || LA(1) == TOKEN_ASDOC_COMMENT
				|| LA(1) == TOKEN_LITERAL_OBJECT || LA(1) == TOKEN_BLOCK_OPEN || LA(1) == TOKEN_BLOCK_CLOSE || LA(1) == TOKEN_LITERAL_OBJECT_OPEN
				|| LA(1) == TOKEN_LITERAL_OBJECT_CLOSE || LA(1) == TOKEN_COMPONENT_BLOCK_OPEN || LA(1) == TOKEN_COMPONENT_BLOCK_CLOSE || LA(1) == TOKEN_KEYWORD_IMPORT
				|| LA(1) == TOKEN_KEYWORD_USE || LA(1) == TOKEN_KEYWORD_NAMESPACE || LA(1) == TOKEN_ATTRIBUTE || LA(1) == TOKEN_MODIFIER_FINAL
				|| LA(1) == TOKEN_MODIFIER_DYNAMIC || LA(1) == TOKEN_MODIFIER_OVERRIDE || LA(1) == TOKEN_MODIFIER_STATIC || LA(1) == TOKEN_MODIFIER_NATIVE
				|| LA(1) == TOKEN_NAMESPACE || LA(1) == TOKEN_KEYWORD_PACKAGE || LA(1) == TOKEN_PACKAGE_BLOCK_CLOSE || LA(1) == TOKEN_KEYWORD_INTERFACE
				|| LA(1) == TOKEN_CLASS_BLOCK_CLOSE || LA(1) == TOKEN_KEYWORD_CLASS || LA(1) == TOKEN_KEYWORD_ANONYMOUS_FUNCTION || LA(1) == TOKEN_PAREN_OPEN
				|| LA(1) == TOKEN_FUNCTION_BLOCK_CLOSE || LA(1) == TOKEN_SEMICOLON || LA(1) == TOKEN_KEYWORD_FUNCTION || LA(1) == TOKEN_IDENTIFIER
				|| LA(1) == TOKEN_KEYWORD_VAR
				|| LA(1) == TOKEN_OPERATOR_IN || LA(1) == HIDDEN_TOKEN_LABEL || LA(1) == TOKEN_KEYWORD_RETURN || LA(1) == TOKEN_KEYWORD_THROW
				|| LA(1) == TOKEN_KEYWORD_FOR || LA(1) == TOKEN_KEYWORD_DO || LA(1) == TOKEN_KEYWORD_WHILE || LA(1) == TOKEN_KEYWORD_CONTINUE
				|| LA(1) == TOKEN_KEYWORD_BREAK || LA(1) == TOKEN_KEYWORD_WITH || LA(1) == TOKEN_KEYWORD_TRY || LA(1) == TOKEN_KEYWORD_IF
				|| LA(1) == TOKEN_KEYWORD_ELSE || LA(1) == TOKEN_KEYWORD_SWITCH || LA(1) == TOKEN_KEYWORD_CASE || LA(1) == TOKEN_KEYWORD_DEFAULT
				|| LA(1) == TOKEN_OPERATOR_INCREMENT || LA(1) == TOKEN_OPERATOR_DECREMENT || LA(1) == TOKEN_OPERATOR_COMPLEX
				|| LA(1) == TOKEN_OPERATOR_PLUS || LA(1) == TOKEN_OPERATOR_MINUS || LA(1) == TOKEN_LITERAL_NUMBER
				|| LA(1) == TOKEN_LITERAL_BOOLEAN || LA(1) == TOKEN_LITERAL_STRING || LA(1) == TOKEN_LITERAL_ARRAY
				|| LA(1) == TOKEN_LITERAL_NULL || LA(1) == TOKEN_LITERAL_REGEXP || LA(1) == TOKEN_SQUARE_OPEN
				|| LA(1) == TOKEN_LITERAL_XML || LA(1) == TOKEN_KEYWORD_NEW || LA(1) == TOKEN_STOP_DIRECTIVE))) {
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
			// Parses one operator expression, then loops: each TOKEN_OPERATOR_ASSIGNMENT or TOKEN_OPERATOR_TERNARY wraps everything built so
			// far, so the result nests to the left.
			node = operatorExpression(false);
			{
				loop356: do {
					switch (LA(1)) {
					case TOKEN_OPERATOR_ASSIGNMENT: {
						operator = LT(1);
						match(TOKEN_OPERATOR_ASSIGNMENT);
						operand = operatorExpression(false);
						if (inputState.guessing == 0) {
							// Trace for a TOKEN_OPERATOR_ASSIGNMENT b TOKEN_OPERATOR_ASSIGNMENT c: node is a, then Assignment(a, b), then
							// Assignment(Assignment(a, b), c).
							node = new AssignmentExpressionNode(node,
								(ASToken) operator, operand);
						}
						break;
					}
					// The current node becomes the condition. Both branches are full expressions,
					// so an assignment after TOKEN_COLON becomes part of the right branch and does not wrap
					// the ternary.
					case TOKEN_OPERATOR_TERNARY: {
						match(TOKEN_OPERATOR_TERNARY);
						left = expression();
						if (inputState.guessing == 0) {
							node = new TernaryExpressionNode(node);
							((TernaryExpressionNode) node)
								.setLeftExpression(left);
						}
						match(TOKEN_COLON);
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
		match(HIDDEN_TOKEN_LABEL);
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
			case TOKEN_KEYWORD_CONST:
			case TOKEN_KEYWORD_VAR: {
				variableDef(containerNode);
				break;
			}
			case TOKEN_KEYWORD_IF: {
				ifStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_IMPORT:
			case TOKEN_KEYWORD_USE: {
				if ((!abbrev)) {
					pragmas(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop509: do {
								if ((LA(1) == TOKEN_COMMA)) {
									match(TOKEN_COMMA);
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
			// Token TOKEN_KEYWORD_NAMESPACE starts a namespace statement; unlike the cases above, abbrev does not
			// change it.
			case TOKEN_KEYWORD_NAMESPACE: {
				namespace(containerNode);
				break;
			}
			case TOKEN_KEYWORD_SWITCH: {
				switchStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_TRY: {
				if ((!abbrev)) {
					tryCatchBlock(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop512: do {
								if ((LA(1) == TOKEN_COMMA)) {
									match(TOKEN_COMMA);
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
			case TOKEN_LITERAL_OBJECT:
			case TOKEN_BLOCK_OPEN: {
				if ((!abbrev)) {
					innerBlock(containerNode);
				}
				else {
					if (_tokenSet_3.member(LA(1))) {
						child = expression();
						{
							loop514: do {
								if ((LA(1) == TOKEN_COMMA)) {
									match(TOKEN_COMMA);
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
			case TOKEN_KEYWORD_DO: {
				doWhileLoop(containerNode);
				break;
			}
			case TOKEN_KEYWORD_WHILE: {
				whileLoop(containerNode);
				break;
			}
			case TOKEN_KEYWORD_CONTINUE:
			case TOKEN_KEYWORD_BREAK: {
				iterationFlowStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_RETURN: {
				returnStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_THROW: {
				throwsStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_FOR: {
				forLoop(containerNode);
				break;
			}
			case TOKEN_DIRECTIVE_DEFAULT_XML: {
				defaultXMLStatement(containerNode);
				break;
			}
			case TOKEN_KEYWORD_WITH: {
				withBlock(containerNode);
				break;
			}
			// The label is added as its own item, then the labelled statement is parsed by
			// recursion with the same abbrev and exitCondition, so several labels can stack.
			case HIDDEN_TOKEN_LABEL: {
				lblName = labelName();
				match(TOKEN_COLON);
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
							if ((LA(1) == TOKEN_COMMA)) {
								match(TOKEN_COMMA);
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
					// Each expression after a TOKEN_COMMA is added as soon as it is parsed, and the first
					// one only after the loop, so a TOKEN_COMMA b TOKEN_COMMA c adds b, c, a in that order.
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
	 * Matches token TOKEN_DIRECTIVE_DEFAULT_XML, then TOKEN_OPERATOR_ASSIGNMENT, then a single operatorExpression for the value. It does not take
	 * the ternary or chained-assignment forms and takes no semicolon.
	 */
	public final void defaultXMLStatement(ContainerNode containerNode)
		throws RecognitionException, TokenStreamException {
		Token tok = null;
		DefaultXMLStatementNode node = null;
		ExpressionNode exp = null;

		tok = LT(1);
		match(TOKEN_DIRECTIVE_DEFAULT_XML);
		if (inputState.guessing == 0) {
			node = new DefaultXMLStatementNode(new KeywordNode(
				(IASToken) tok));
			containerNode.addItem(node);
		}
		match(TOKEN_OPERATOR_ASSIGNMENT);
		exp = operatorExpression(false);
		if (inputState.guessing == 0) {
			node.setExpressionNode(exp);
		}
	}






	// ---- Rules moved from the piece ASTreeParser.4.java ----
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
	/*
	 * <strong>AS3 Parser</strong> is a parser that produces an abstract syntax tree.<br/>
	 */
	/**
	 * Creates a BlockNode in the scope of the container's scope node. It accepts either a single
	 * type-TOKEN_LITERAL_OBJECT token that stands for a whole empty block, or an opening TOKEN_BLOCK_OPEN, a run of directives and
	 * a closing TOKEN_BLOCK_CLOSE.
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
		case TOKEN_LITERAL_OBJECT:
		{
			b = LT(1);
			match(TOKEN_LITERAL_OBJECT);
			if ( inputState.guessing==0 ) {
				// The one type-TOKEN_LITERAL_OBJECT token covers the entire empty block, so its offsets set both the
				// start and the end of the node.
				setOffsetsOfEmptyBlock ((ASToken)b, tmpNode);
			}
			break;
		}
		case TOKEN_BLOCK_OPEN:
		{
			ob = LT(1);
			match(TOKEN_BLOCK_OPEN);
			if ( inputState.guessing==0 ) {
				tmpNode.startAfter (ob);
			}
			{
			_loop5:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					// Directives repeat while the lookahead is in _tokenSet_2; the closing token
					// type TOKEN_BLOCK_CLOSE is passed along with false.
					directives(tmpNode, false, TOKEN_BLOCK_CLOSE);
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
				match(TOKEN_BLOCK_CLOSE);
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
	 * statementBlock does. It then ends the block just before the closing TOKEN_BLOCK_CLOSE.
	 */
	public final void blockContents(BlockNode containerNode) throws RecognitionException, TokenStreamException
	{
		
		Token  cb = null;
		
		{
			_loop8:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					// Passes TOKEN_BLOCK_CLOSE on so that bodyContents' error recovery skips tokens with the
					// block's closing token as its limit.
					bodyContents(containerNode, TOKEN_BLOCK_CLOSE);
				}
				else {
					break _loop8;
				}
				
			} while (true);
		}
		try {      // for error handling
			cb = LT(1);
			match(TOKEN_BLOCK_CLOSE);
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
		case TOKEN_LITERAL_OBJECT:
		{
			EB = LT(1);
			match(TOKEN_LITERAL_OBJECT);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)EB, blockNode);
			}
			break;
		}
		case TOKEN_BLOCK_OPEN:
		{
			sb = LT(1);
			match(TOKEN_BLOCK_OPEN);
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
	 * Accepts three shapes of substatement body: an empty type-TOKEN_LITERAL_OBJECT block, a braced TOKEN_BLOCK_OPEN…TOKEN_BLOCK_CLOSE list, or
	 * one unbraced substatement when the lookahead is in _tokenSet_8.
	 */
	public final void substatementContentsBlock(BlockNode contentsNode) throws RecognitionException, TokenStreamException
	{
		
		Token  sb = null;
		Token  k = null;
		Token  b = null;
		
		if ((LA(1)==TOKEN_LITERAL_OBJECT)) {
			sb = LT(1);
			match(TOKEN_LITERAL_OBJECT);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)sb, contentsNode);
			}
		}
		else if ((LA(1)==TOKEN_BLOCK_OPEN)) {
			k = LT(1);
			match(TOKEN_BLOCK_OPEN);
			if ( inputState.guessing==0 ) {
				contentsNode.startAfter (k);
			}
			{
			_loop70:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					// Inside braces singleSubstatement is false and TOKEN_BLOCK_CLOSE marks the end, so any
					// number of items may follow one another.
					substatementContents(contentsNode, false, TOKEN_BLOCK_CLOSE);
				}
				else {
					break _loop70;
				}
				
			} while (true);
			}
			try {      // for error handling
				b = LT(1);
				match(TOKEN_BLOCK_CLOSE);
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
	 * Chooses one item by its first token. Token TOKEN_SEMICOLON is an empty statement that adds no node,
	 * _tokenSet_9 leads to a substatement and _tokenSet_10 to an annotatable directive. Errors are
	 * reported without skipping any tokens, so the caller's loop re-checks the same lookahead.
	 */
	public final void substatementContents(BlockNode containerNode, boolean singleSubstatement, int endToken) throws RecognitionException, TokenStreamException
	{
		
		
		try {      // for error handling
			if ((LA(1)==TOKEN_SEMICOLON)) {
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
	 * Parses the statements under a case label in four shapes: an empty TOKEN_LITERAL_OBJECT block, a TOKEN_BLOCK_OPEN…TOKEN_BLOCK_CLOSE block, a
	 * TOKEN_LITERAL_OBJECT_OPEN…TOKEN_LITERAL_OBJECT_CLOSE pair, or bare statements when the lookahead is in _tokenSet_5. In both bracketed
	 * shapes, statements that follow the closing token are added to the same contentsNode.
	 */
	public final void caseContentsBlock(BlockNode contentsNode) throws RecognitionException, TokenStreamException
	{
		
		Token  sb = null;
		Token  k = null;
		Token  b = null;
		Token  ob1 = null;
		Token  cb1 = null;
		
		if ((LA(1)==TOKEN_LITERAL_OBJECT)) {
			sb = LT(1);
			match(TOKEN_LITERAL_OBJECT);
			if ( inputState.guessing==0 ) {
				setOffsetsOfEmptyBlock ((ASToken)sb, contentsNode);
			}
		}
		else if ((LA(1)==TOKEN_BLOCK_OPEN)) {
			k = LT(1);
			match(TOKEN_BLOCK_OPEN);
			if ( inputState.guessing==0 ) {
				
				contentsNode.startAfter (k);
				
			}
			{
			_loop77:
			do {
				if ((_tokenSet_8.member(LA(1)))) {
					// Unlike substatementContentsBlock, the items inside these braces get -1 as
					// their end token rather than TOKEN_BLOCK_CLOSE.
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
				// If the closing TOKEN_BLOCK_CLOSE fails to match, the trailing-statement loop is skipped as
				// well, and the node is ended at the error position instead.
				match(TOKEN_BLOCK_CLOSE);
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
		else if ((LA(1)==TOKEN_LITERAL_OBJECT_OPEN)) {
			ob1 = LT(1);
			match(TOKEN_LITERAL_OBJECT_OPEN);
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
			// In the TOKEN_LITERAL_OBJECT_OPEN…TOKEN_LITERAL_OBJECT_CLOSE shape the closing token has no recovery handler, so a missing TOKEN_LITERAL_OBJECT_CLOSE
			// propagates to the caller as a RecognitionException.
			match(TOKEN_LITERAL_OBJECT_CLOSE);
			if ( inputState.guessing==0 ) {
				contentsNode.endBefore (cb1);						
			}
			{
			_loop85:
			do {
				// Statements after the TOKEN_LITERAL_OBJECT_CLOSE are appended in the same way as after the TOKEN_BLOCK_CLOSE form. Their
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
	 * Consumes token TOKEN_SEMICOLON and builds no node, so empty statements leave no trace in the tree.
	 */
	public final void emptyStatement() throws RecognitionException, TokenStreamException
	{
		
		match(TOKEN_SEMICOLON);
	}
	
	/**
	 * Matches one or more consecutive TOKEN_STOP_DIRECTIVE tokens and collapses them into a single StopNode built
	 * from the first one. For example, three TOKEN_STOP_DIRECTIVE tokens in a row yield one node. Returns null
	 * while guessing.
	 */
	public final StopNode  stopDirective() throws RecognitionException, TokenStreamException
	{
		StopNode directiveNode = null;;
		
		Token  sd = null;
		
		sd = LT(1);
		match(TOKEN_STOP_DIRECTIVE);
		{
		_loop126:
		do {
			if ((LA(1)==TOKEN_STOP_DIRECTIVE)) {
				match(TOKEN_STOP_DIRECTIVE);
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
			case TOKEN_DIRECTIVE_DEFAULT_XML:
			case TOKEN_OPERATOR_DELETE:
			case TOKEN_OPERATOR_TYPEOF:
			case TOKEN_KEYWORD_THIS:
			case TOKEN_KEYWORD_SUPER:
			case TOKEN_OPERATOR_AMPERSAND:
			case HIDDEN_TOKEN_RESERVED_NAMESPACE:
			case TOKEN_LITERAL_OBJECT:
			case TOKEN_BLOCK_OPEN:
			case TOKEN_LITERAL_OBJECT_OPEN:
			case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
			case TOKEN_PAREN_OPEN:
			case TOKEN_IDENTIFIER:
			case TOKEN_OPERATOR_IN:
			case HIDDEN_TOKEN_LABEL:
			case TOKEN_KEYWORD_RETURN:
			case TOKEN_KEYWORD_THROW:
			case TOKEN_KEYWORD_FOR:
			case TOKEN_KEYWORD_DO:
			case TOKEN_KEYWORD_WHILE:
			case TOKEN_KEYWORD_CONTINUE:
			case TOKEN_KEYWORD_BREAK:
			case TOKEN_KEYWORD_WITH:
			case TOKEN_KEYWORD_TRY:
			case TOKEN_KEYWORD_IF:
			case TOKEN_KEYWORD_SWITCH:
			case TOKEN_OPERATOR_INCREMENT:
			case TOKEN_OPERATOR_DECREMENT:
			case TOKEN_OPERATOR_COMPLEX:
			case TOKEN_OPERATOR_PLUS:
			case TOKEN_OPERATOR_MINUS:
			case TOKEN_LITERAL_NUMBER:
			case TOKEN_LITERAL_BOOLEAN:
			case TOKEN_LITERAL_STRING:
			case TOKEN_LITERAL_ARRAY:
			case TOKEN_LITERAL_NULL:
			case TOKEN_LITERAL_REGEXP:
			case TOKEN_SQUARE_OPEN:
			case TOKEN_LITERAL_XML:
			case TOKEN_KEYWORD_NEW:
			{
				statement(containerNode, endToken);
				break;
			}
			case TOKEN_KEYWORD_CONST:
			case HIDDEN_TOKEN_NAMESPACE_PART:
			case TOKEN_ASDOC_COMMENT:
			case TOKEN_KEYWORD_NAMESPACE:
			case TOKEN_ATTRIBUTE:
			case TOKEN_MODIFIER_FINAL:
			case TOKEN_MODIFIER_DYNAMIC:
			case TOKEN_MODIFIER_OVERRIDE:
			case TOKEN_MODIFIER_STATIC:
			case TOKEN_MODIFIER_NATIVE:
			case TOKEN_NAMESPACE:
			case TOKEN_KEYWORD_INTERFACE:
			case TOKEN_KEYWORD_CLASS:
			case TOKEN_KEYWORD_FUNCTION:
			case TOKEN_KEYWORD_VAR:
			{
				annotatableDirective(containerNode, false);
				break;
			}
			case TOKEN_KEYWORD_IMPORT:
			case TOKEN_KEYWORD_USE:
			{
				pragmas(containerNode);
				break;
			}
			case TOKEN_SEMICOLON:
			{
				emptyStatement();
				break;
			}
			case TOKEN_STOP_DIRECTIVE:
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
	 * Creates and attaches a ComponentBlockNode, then matches TOKEN_COMPONENT_BLOCK_OPEN, directives flagged true with end
	 * token TOKEN_COMPONENT_BLOCK_CLOSE, and the closing TOKEN_COMPONENT_BLOCK_CLOSE. The whole body sits inside one handler and endContainerAtError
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
			match(TOKEN_COMPONENT_BLOCK_OPEN);
			if ( inputState.guessing==0 ) {
				tmpNode.startAfter (ob);
			}
			{
			_loop128:
			do {
				if ((_tokenSet_2.member(LA(1)))) {
					directives(tmpNode, true, TOKEN_COMPONENT_BLOCK_CLOSE);
				}
				else {
					break _loop128;
				}
				
			} while (true);
			}
			cb = LT(1);
			match(TOKEN_COMPONENT_BLOCK_CLOSE);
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
	 * Builds a dotted import name from left to right. An identifier (TOKEN_IDENTIFIER) is accepted only right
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
				if ((LA(1)==TOKEN_IDENTIFIER) && (lastWasDot)) {
					nameStart = LT(1);
					match(TOKEN_IDENTIFIER);
					if ( inputState.guessing==0 ) {
						
						idNode = new IdentifierNode (getText (nameStart));
						idNode.span (nameStart);
						if (nameNode != null) {
							nameNode.setRight (idNode);
						}
						
						lastWasDot = false;
						
					}
					{
					// After an identifier, a TOKEN_OPERATOR_MEMBER_ACCESS continues the name, any listed follow token ends
					// it, and any other token raises NoViableAltException.
					switch ( LA(1)) {
					case EOF:
					case TOKEN_DIRECTIVE_DEFAULT_XML:
					case TOKEN_KEYWORD_CONST:
					case TOKEN_OPERATOR_DELETE:
					case TOKEN_OPERATOR_TYPEOF:
					case TOKEN_KEYWORD_THIS:
					case TOKEN_KEYWORD_SUPER:
					case TOKEN_OPERATOR_AMPERSAND:
					case HIDDEN_TOKEN_RESERVED_NAMESPACE:
					case HIDDEN_TOKEN_NAMESPACE_PART:
					case TOKEN_ASDOC_COMMENT:
					case TOKEN_LITERAL_OBJECT:
					case TOKEN_BLOCK_OPEN:
					case TOKEN_BLOCK_CLOSE:
					case TOKEN_LITERAL_OBJECT_OPEN:
					case TOKEN_LITERAL_OBJECT_CLOSE:
					case TOKEN_COMPONENT_BLOCK_OPEN:
					case TOKEN_COMPONENT_BLOCK_CLOSE:
					case TOKEN_KEYWORD_IMPORT:
					case TOKEN_KEYWORD_USE:
					case TOKEN_KEYWORD_NAMESPACE:
					case TOKEN_ATTRIBUTE:
					case TOKEN_MODIFIER_FINAL:
					case TOKEN_MODIFIER_DYNAMIC:
					case TOKEN_MODIFIER_OVERRIDE:
					case TOKEN_MODIFIER_STATIC:
					case TOKEN_MODIFIER_NATIVE:
					case TOKEN_NAMESPACE:
					case TOKEN_KEYWORD_PACKAGE:
					case TOKEN_PACKAGE_BLOCK_CLOSE:
					case TOKEN_KEYWORD_INTERFACE:
					case TOKEN_CLASS_BLOCK_CLOSE:
					case TOKEN_KEYWORD_CLASS:
					case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
					case TOKEN_PAREN_OPEN:
					case TOKEN_FUNCTION_BLOCK_CLOSE:
					case TOKEN_SEMICOLON:
					case TOKEN_KEYWORD_FUNCTION:
					case TOKEN_IDENTIFIER:
					case TOKEN_KEYWORD_VAR:
					case TOKEN_OPERATOR_IN:
					case HIDDEN_TOKEN_LABEL:
					case TOKEN_KEYWORD_RETURN:
					case TOKEN_KEYWORD_THROW:
					case TOKEN_KEYWORD_FOR:
					case TOKEN_KEYWORD_DO:
					case TOKEN_KEYWORD_WHILE:
					case TOKEN_KEYWORD_CONTINUE:
					case TOKEN_KEYWORD_BREAK:
					case TOKEN_KEYWORD_WITH:
					case TOKEN_KEYWORD_TRY:
					case TOKEN_KEYWORD_IF:
					case TOKEN_KEYWORD_ELSE:
					case TOKEN_KEYWORD_SWITCH:
					case TOKEN_KEYWORD_CASE:
					case TOKEN_KEYWORD_DEFAULT:
					case TOKEN_OPERATOR_STAR:
					case TOKEN_OPERATOR_INCREMENT:
					case TOKEN_OPERATOR_DECREMENT:
					case TOKEN_OPERATOR_COMPLEX:
					case TOKEN_OPERATOR_PLUS:
					case TOKEN_OPERATOR_MINUS:
					case TOKEN_LITERAL_NUMBER:
					case TOKEN_LITERAL_BOOLEAN:
					case TOKEN_LITERAL_STRING:
					case TOKEN_LITERAL_ARRAY:
					case TOKEN_LITERAL_NULL:
					case TOKEN_LITERAL_REGEXP:
					case TOKEN_SQUARE_OPEN:
					case TOKEN_LITERAL_XML:
					case TOKEN_KEYWORD_NEW:
					case TOKEN_STOP_DIRECTIVE:
					{
						break;
					}
					case TOKEN_OPERATOR_MEMBER_ACCESS:
					{
						dot = LT(1);
						match(TOKEN_OPERATOR_MEMBER_ACCESS);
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
			if ((LA(1)==TOKEN_OPERATOR_STAR) && (lastWasDot)) {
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
	 * Starts from one identifier and lets namePart extend it once per TOKEN_OPERATOR_MEMBER_ACCESS token. Each call receives
	 * the expression built so far and returns the new one, so with no TOKEN_OPERATOR_MEMBER_ACCESS the result is a plain
	 * IdentifierNode. Returns null while guessing.
	 */
	public final ExpressionNode  fullName() throws RecognitionException, TokenStreamException
	{
		ExpressionNode nameNode = null;;
		
		Token     nameStart = null;
		
		
		nameStart = LT(1);
		match(TOKEN_IDENTIFIER);
		if ( inputState.guessing==0 ) {
			
			IdentifierNode tmpNameNode = new IdentifierNode (getText (nameStart));
			tmpNameNode.span (nameStart);
			
			nameNode = tmpNameNode;
			
		}
		{
		_loop144:
		do {
			if ((LA(1)==TOKEN_OPERATOR_MEMBER_ACCESS)) {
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
	 * Returns the matched token itself for any of types TOKEN_MODIFIER_FINAL to TOKEN_MODIFIER_NATIVE, and null while guessing.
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
		case TOKEN_MODIFIER_FINAL:
		{
			f = LT(1);
			match(TOKEN_MODIFIER_FINAL);
			if ( inputState.guessing==0 ) {
				m = (ASToken)f;
			}
			break;
		}
		case TOKEN_MODIFIER_DYNAMIC:
		{
			d = LT(1);
			match(TOKEN_MODIFIER_DYNAMIC);
			if ( inputState.guessing==0 ) {
				m = (ASToken)d;
			}
			break;
		}
		case TOKEN_MODIFIER_OVERRIDE:
		{
			o = LT(1);
			match(TOKEN_MODIFIER_OVERRIDE);
			if ( inputState.guessing==0 ) {
				m = (ASToken)o;
			}
			break;
		}
		case TOKEN_MODIFIER_STATIC:
		{
			s = LT(1);
			match(TOKEN_MODIFIER_STATIC);
			if ( inputState.guessing==0 ) {
				m = (ASToken)s;
			}
			break;
		}
		case TOKEN_MODIFIER_NATIVE:
		{
			n = LT(1);
			match(TOKEN_MODIFIER_NATIVE);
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
		// Chains type-HIDDEN_TOKEN_NAMESPACE_PART names separated by TOKEN_OPERATOR_MEMBER_ACCESS into FullNameNodes. A type-HIDDEN_TOKEN_NAMESPACE_NAME token after a TOKEN_OPERATOR_MEMBER_ACCESS
		// produces a QualifiedNamespaceExpressionNode, and a later TOKEN_OPERATOR_MEMBER_ACCESS can wrap that result again.
		match(HIDDEN_TOKEN_NAMESPACE_PART);
		if ( inputState.guessing==0 ) {
			
			IdentifierNode tmpNameNode = new IdentifierNode (getText (qualNode1));
			tmpNameNode.span (qualNode1);
			
			currentNode = tmpNameNode;
			
		}
		{
		_loop150:
		do {
			if ((LA(1)==TOKEN_OPERATOR_MEMBER_ACCESS)) {
				o = LT(1);
				match(TOKEN_OPERATOR_MEMBER_ACCESS);
				{
				switch ( LA(1)) {
				case HIDDEN_TOKEN_NAMESPACE_PART:
				{
					qualNode2 = LT(1);
					match(HIDDEN_TOKEN_NAMESPACE_PART);
					if ( inputState.guessing==0 ) {
						
						IdentifierNode tmpNameNode = new IdentifierNode (getText (qualNode2));
						tmpNameNode.span (qualNode2);
						
						currentNode = new FullNameNode (currentNode, (ASToken)o, tmpNameNode);
						
					}
					break;
				}
				case HIDDEN_TOKEN_NAMESPACE_NAME:
				{
					nsIde = LT(1);
					match(HIDDEN_TOKEN_NAMESPACE_NAME);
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
	 * Matches one type-TOKEN_IDENTIFIER token as an IdentifierNode spanning it. On failure outside guessing the
	 * error is reported and null is returned.
	 */
	public final IdentifierNode  typeName() throws RecognitionException, TokenStreamException
	{
		IdentifierNode nameNode = null;
		
		Token name = null;
		
		
		try {      // for error handling
			name = LT(1);
			match(TOKEN_IDENTIFIER);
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
	 * Parses the keyword TOKEN_KEYWORD_ANONYMOUS_FUNCTION, an optional name, parenthesised arguments, an optional return type
	 * after TOKEN_COLON, and then a body. The body is either an empty TOKEN_LITERAL_OBJECT, a TOKEN_FUNCTION_BLOCK_OPEN followed by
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
			match(TOKEN_KEYWORD_ANONYMOUS_FUNCTION);
			{
			switch ( LA(1)) {
			case TOKEN_PAREN_OPEN:
			{
				break;
			}
			case TOKEN_IDENTIFIER:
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
			match(TOKEN_PAREN_OPEN);
			if ( inputState.guessing==0 ) {
				argumentsNode = functionNode.getArgumentsNode ();
				argumentsNode.startAfter (openParen);
			}
			{
			_loop171:
			do {
				// Argument groups repeat while the lookahead is a token type from TOKEN_ELLIPSIS to TOKEN_KEYWORD_VAR
				// inclusive, filling the FunctionNode's arguments node.
				if (((LA(1) >= TOKEN_ELLIPSIS && LA(1) <= TOKEN_KEYWORD_VAR))) {
					functionDefArguments(argumentsNode);
				}
				else {
					break _loop171;
				}
				
			} while (true);
			}
			closeParen = LT(1);
			match(TOKEN_PAREN_CLOSE);
			if ( inputState.guessing==0 ) {
				argumentsNode.endBefore (closeParen);
			}
			{
			if ((LA(1)==TOKEN_COLON)) {
				colon = LT(1);
				match(TOKEN_COLON);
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
			if ((LA(1)==TOKEN_LITERAL_OBJECT)) {
				emptyBlock = LT(1);
				match(TOKEN_LITERAL_OBJECT);
				if ( inputState.guessing==0 ) {
					setOffsetsOfEmptyBlock ((ASToken)emptyBlock, contents);
				}
			}
			else if ((LA(1)==TOKEN_FUNCTION_BLOCK_OPEN)) {
				blockOpen = LT(1);
				match(TOKEN_FUNCTION_BLOCK_OPEN);
				if ( inputState.guessing==0 ) {
					contents.startAfter (blockOpen);
				}
				functionContents(contents);
			}
			else if ((_tokenSet_12.member(LA(1)))) {
				{
				_loop174:
				do {
					if ((LA(1)==TOKEN_LITERAL_OBJECT||LA(1)==TOKEN_BLOCK_OPEN)) {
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
	

	// ---- Rules moved from the piece ASTreeParser.5.java ----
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
	/*
	 * Each rule method reads tokens with LA and LT, consumes them with match, and builds nodes from
	 * the tree package. State such as fNamespace, fLastComment and fCurrentModifiers is not declared
	 * here, so it is inherited from BaseASTreeParser, and the declaration rules consume it as they go.
	 */


    /**
     * Parses one run of parameters into containerNode. The run is either a single token-TOKEN_ELLIPSIS
     * parameter, or one or more ordinary parameters separated by token TOKEN_COMMA and optionally closed by
     * a token-TOKEN_ELLIPSIS parameter. It returns when the next token is TOKEN_PAREN_CLOSE, TOKEN_ELLIPSIS, TOKEN_IDENTIFIER or TOKEN_KEYWORD_VAR, so the loop in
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
        // after token TOKEN_COLON.
        IdentifierNode argumentName = null;
        ExpressionNode argumentType = null;
        ArgumentNode aNode = null;

        // In normal mode any RecognitionException not caught deeper is reported, and the method
        // returns with the items already added to the container. While guessing, it is rethrown so
        // an enclosing predicate fails.
        try {      // for error handling
            switch ( LA(1)) {
            case TOKEN_ELLIPSIS:
            {
                // The token is kept so the parameter name and its synthetic type can be positioned
                // relative to it.
                ellipsis = LT(1);
                match(TOKEN_ELLIPSIS);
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
                // An optional token TOKEN_COLON plus a name replaces that type. The cases TOKEN_PAREN_CLOSE, TOKEN_ELLIPSIS, TOKEN_IDENTIFIER and TOKEN_KEYWORD_VAR
                // accept the parameter as it stands and leave those tokens for the caller.
                switch ( LA(1)) {
                case TOKEN_COLON:
                {
                    exColon = LT(1);
                    match(TOKEN_COLON);
                    argumentName=typeName();
                    if ( inputState.guessing==0 ) {
                        // A null name after token TOKEN_COLON leaves the "..." type in place.
                        if (argumentName != null)
                            aNode.setType( (IASToken) exColon, argumentName);
                    }
                    break;
                }
                case TOKEN_PAREN_CLOSE:
                case TOKEN_ELLIPSIS:
                case TOKEN_IDENTIFIER:
                case TOKEN_KEYWORD_VAR:
                {
                    break;
                }
                default:
                {
                    // Any other token after a token-TOKEN_ELLIPSIS parameter is a NoViableAltException, which
                    // the outer catch handles.
                    throw new NoViableAltException(LT(1), getFilename());
                }
                }
                }
                break;
            }
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
            {
                // The first ordinary parameter; the loop below adds the rest.
                functionArgument(containerNode);
                {
                _loop120:
                do {
                    if ((LA(1)==TOKEN_COMMA)) {
                        {
                        // Syntactic predicate: token TOKEN_COMMA continues this loop only when token TOKEN_IDENTIFIER
                        // follows it. mark and rewind restore the input position, and guessing++
                        // disables actions, so the test consumes nothing. If TOKEN_COMMA is followed by TOKEN_ELLIPSIS
                        // or TOKEN_KEYWORD_VAR, the predicate fails and the TOKEN_COMMA is left for the trailing branch
                        // below.
                        boolean synPredMatched120 = false;
                        if (((LA(1)==TOKEN_COMMA))) {
                            int _m120 = mark();
                            synPredMatched120 = true;
                            inputState.guessing++;
                            try {
                                {
                                match(TOKEN_COMMA);
                                match(TOKEN_IDENTIFIER);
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
                            match(TOKEN_COMMA);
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
                // A TOKEN_COMMA left over by the loop must introduce a token-TOKEN_ELLIPSIS parameter. This branch has
                // its own handler, so a failure here is reported without dropping the parameters
                // already added.
                switch ( LA(1)) {
                case TOKEN_COMMA:
                {
                    {
                    try {      // for error handling
                        comma2 = LT(1);
                        match(TOKEN_COMMA);
                        if ( inputState.guessing==0 ) {
                            containerNode.endAfter(comma2);
                        }
                        ellipsis2 = LT(1);
                        match(TOKEN_ELLIPSIS);
                        argumentName=typeName();
                        if ( inputState.guessing==0 ) {
                            // Same blank-name and "..." type handling as the leading token-TOKEN_ELLIPSIS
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
                        // Same optional token-TOKEN_COLON type as in the leading branch.
                        switch ( LA(1)) {
                        case TOKEN_COLON:
                        {
                            exColon2 = LT(1);
                            match(TOKEN_COLON);
                            argumentName=typeName();
                            if ( inputState.guessing==0 ) {
                                if (argumentName != null)
                                    aNode.setType( (IASToken) exColon2, argumentName);
                            }
                            break;
                        }
                        case TOKEN_PAREN_CLOSE:
                        case TOKEN_ELLIPSIS:
                        case TOKEN_IDENTIFIER:
                        case TOKEN_KEYWORD_VAR:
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
                case TOKEN_PAREN_CLOSE:
                case TOKEN_ELLIPSIS:
                case TOKEN_IDENTIFIER:
                case TOKEN_KEYWORD_VAR:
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
            // Only TOKEN_ELLIPSIS, TOKEN_IDENTIFIER or TOKEN_KEYWORD_VAR can start a run; functionDefHeader checks this range before each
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
     * Parses a type annotation in one of three forms, chosen by the next token: TOKEN_KEYWORD_VOID goes to
     * voidLiteral, TOKEN_IDENTIFIER to typedName and TOKEN_OPERATOR_STAR to starLiteral. After a handled error in normal mode it
     * returns null, and callers must cope with that.
     */
    public final ExpressionNode  typedNameOrStar() throws RecognitionException, TokenStreamException {
        ExpressionNode typedNode = null;

        try {      // for error handling
            {
            switch ( LA(1)) {
            case TOKEN_KEYWORD_VOID:
            {
                typedNode=voidLiteral();
                break;
            }
            case TOKEN_IDENTIFIER:
            {
                typedNode=typedName();
                break;
            }
            case TOKEN_OPERATOR_STAR:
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
     * Fills a function body block. directives is called with false and TOKEN_FUNCTION_BLOCK_CLOSE while the lookahead is
     * in _tokenSet_2, and the block must then end with token TOKEN_FUNCTION_BLOCK_CLOSE.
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
                    directives(containerNode, false, TOKEN_FUNCTION_BLOCK_CLOSE);
                }
                else {
                    break _loop74;
                }

            } while (true);
            }
            // The closing token has its own handler, so a missing TOKEN_FUNCTION_BLOCK_CLOSE still gives the block an end
            // before the error is reported.
            try {      // for error handling
                blockClose = LT(1);
                match(TOKEN_FUNCTION_BLOCK_CLOSE);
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
     * Parses a function header from token TOKEN_KEYWORD_FUNCTION through an optional return type, and returns the node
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
            match(TOKEN_KEYWORD_FUNCTION);
            {
            // An optional TOKEN_KEYWORD_GET or TOKEN_KEYWORD_SET right after token TOKEN_KEYWORD_FUNCTION selects a GetterNode or a SetterNode
            // below; TOKEN_IDENTIFIER means a plain function.
            switch ( LA(1)) {
            case TOKEN_KEYWORD_GET:
            {
                get = LT(1);
                match(TOKEN_KEYWORD_GET);
                break;
            }
            case TOKEN_KEYWORD_SET:
            {
                set = LT(1);
                match(TOKEN_KEYWORD_SET);
                break;
            }
            case TOKEN_IDENTIFIER:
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
                // The node's start is set from token TOKEN_KEYWORD_FUNCTION, so the range includes any get or set
                // token and the name.
                node.startBefore(def);
            }
            openParen = LT(1);
            match(TOKEN_PAREN_OPEN);
            if ( inputState.guessing==0 ) {
                // The arguments container comes from the node and starts after token TOKEN_PAREN_OPEN. It stays
                // null while guessing, which works because every use of it in the argument rules
                // is under the same guessing check.
                argumentsNode = node.getArgumentsNode();
                argumentsNode.startAfter(openParen);
            }
            {
            _loop109:
            do {
                // Token types TOKEN_ELLIPSIS to TOKEN_KEYWORD_VAR start a parameter run. functionDefArguments can return
                // before another parameter, so this loop keeps calling it until the lookahead
                // leaves that range.
                if (((LA(1) >= TOKEN_ELLIPSIS && LA(1) <= TOKEN_KEYWORD_VAR))) {
                    functionDefArguments(argumentsNode);
                }
                else {
                    break _loop109;
                }

            } while (true);
            }
            // A missing TOKEN_PAREN_CLOSE is reported here rather than abandoning the header, so the return type
            // can still be parsed.
            try {      // for error handling
                closeParen = LT(1);
                match(TOKEN_PAREN_CLOSE);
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
            case TOKEN_COLON:
            {
                exColon = LT(1);
                match(TOKEN_COLON);
                if ( inputState.guessing==0 ) {
                    // The end and a null type are set from token TOKEN_COLON before typedNameOrStar runs. A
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
            // TOKEN_LITERAL_OBJECT, TOKEN_FUNCTION_BLOCK_OPEN and TOKEN_SEMICOLON may follow a header that has no return type; they are left for the
            // caller.
            case TOKEN_LITERAL_OBJECT:
            case TOKEN_FUNCTION_BLOCK_OPEN:
            case TOKEN_SEMICOLON:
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
     * Parses one ordinary parameter: a name, an optional token-TOKEN_COLON type and an optional token-TOKEN_OPERATOR_ASSIGNMENT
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
            case TOKEN_IDENTIFIER:
            {
                break;
            }
            case TOKEN_KEYWORD_VAR:
            {
                // A leading token TOKEN_KEYWORD_VAR is consumed and passed to handleParsingError as a new
                // RecognitionException, then the name is parsed as usual.
                match(TOKEN_KEYWORD_VAR);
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
            case TOKEN_COLON:
            {
                exColon = LT(1);
                match(TOKEN_COLON);
                if ( inputState.guessing==0 ) {
                    // The node is extended over token TOKEN_COLON before the type is parsed, so it covers
                    // the colon even if typedNameOrStar returns null.
                    argumentNode.endAfter((ASToken) exColon);
                }
                argumentType=typedNameOrStar();
                if ( inputState.guessing==0 ) {
                    argumentNode.setType( (ASToken) exColon, argumentType);
                }
                break;
            }
            // The follow cases include TOKEN_OPERATOR_ASSIGNMENT, so a default value can come without a type.
            case TOKEN_COMMA:
            case TOKEN_OPERATOR_ASSIGNMENT:
            case TOKEN_PAREN_CLOSE:
            case TOKEN_ELLIPSIS:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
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
            case TOKEN_COMMA:
            case TOKEN_PAREN_CLOSE:
            case TOKEN_ELLIPSIS:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
            {
                break;
            }
            case TOKEN_OPERATOR_ASSIGNMENT:
            {
                exEquals = LT(1);
                match(TOKEN_OPERATOR_ASSIGNMENT);
                if ( inputState.guessing==0 ) {
                    // The token-TOKEN_OPERATOR_ASSIGNMENT marker is recorded with a null value first, so a failed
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
     * Returns the TOKEN_KEYWORD_CONST or TOKEN_KEYWORD_VAR token that introduces a declaration, or null while guessing. There is
     * no error handler, so a mismatch propagates to the caller.
     */
    public final ASToken  varToken() throws RecognitionException, TokenStreamException {
        ASToken tok = null;

        Token  varToken = null;
        Token  constToken = null;

        switch ( LA(1)) {
        case TOKEN_KEYWORD_CONST:
        {
            constToken = LT(1);
            match(TOKEN_KEYWORD_CONST);
            if ( inputState.guessing==0 ) {
                tok = (ASToken) constToken;
            }
            break;
        }
        case TOKEN_KEYWORD_VAR:
        {
            varToken = LT(1);
            match(TOKEN_KEYWORD_VAR);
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
     * Parses one declarator: a name, an optional type after token TOKEN_COLON and an optional initializer
     * after token TOKEN_OPERATOR_ASSIGNMENT. It creates a VariableNode in containerNode carrying the given keyword,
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
            case TOKEN_COLON:
            {
                try {      // for error handling
                    exColon = LT(1);
                    match(TOKEN_COLON);
                    if ( inputState.guessing==0 ) {
                        variable.endAfter((ASToken) exColon);
                    }
                    typeName=typedNameOrStar();
                    if ( inputState.guessing==0 ) {
                        // typedNameOrStar returns null after a handled error. A blank zero-width
                        // IdentifierNode at the end of token TOKEN_COLON is used instead, so once TOKEN_COLON is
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
            // Tokens that may follow a declarator with no type. TOKEN_OPERATOR_ASSIGNMENT is included so an initializer
            // can follow the name directly.
            case EOF:
            case TOKEN_DIRECTIVE_DEFAULT_XML:
            case TOKEN_KEYWORD_CONST:
            case TOKEN_OPERATOR_DELETE:
            case TOKEN_OPERATOR_TYPEOF:
            case TOKEN_KEYWORD_THIS:
            case TOKEN_KEYWORD_SUPER:
            case TOKEN_OPERATOR_AMPERSAND:
            case HIDDEN_TOKEN_RESERVED_NAMESPACE:
            case HIDDEN_TOKEN_NAMESPACE_PART:
            case TOKEN_ASDOC_COMMENT:
            case TOKEN_COMMA:
            case TOKEN_LITERAL_OBJECT:
            case TOKEN_BLOCK_OPEN:
            case TOKEN_BLOCK_CLOSE:
            case TOKEN_LITERAL_OBJECT_OPEN:
            case TOKEN_LITERAL_OBJECT_CLOSE:
            case TOKEN_COMPONENT_BLOCK_OPEN:
            case TOKEN_COMPONENT_BLOCK_CLOSE:
            case TOKEN_KEYWORD_IMPORT:
            case TOKEN_KEYWORD_USE:
            case TOKEN_KEYWORD_NAMESPACE:
            case TOKEN_ATTRIBUTE:
            case TOKEN_MODIFIER_FINAL:
            case TOKEN_MODIFIER_DYNAMIC:
            case TOKEN_MODIFIER_OVERRIDE:
            case TOKEN_MODIFIER_STATIC:
            case TOKEN_MODIFIER_NATIVE:
            case TOKEN_NAMESPACE:
            case TOKEN_OPERATOR_ASSIGNMENT:
            case TOKEN_KEYWORD_PACKAGE:
            case TOKEN_PACKAGE_BLOCK_CLOSE:
            case TOKEN_KEYWORD_INTERFACE:
            case TOKEN_CLASS_BLOCK_CLOSE:
            case TOKEN_KEYWORD_CLASS:
            case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
            case TOKEN_PAREN_OPEN:
            case TOKEN_FUNCTION_BLOCK_CLOSE:
            case TOKEN_SEMICOLON:
            case TOKEN_KEYWORD_FUNCTION:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
            case TOKEN_OPERATOR_IN:
            case HIDDEN_TOKEN_LABEL:
            case TOKEN_KEYWORD_RETURN:
            case TOKEN_KEYWORD_THROW:
            case TOKEN_KEYWORD_FOR:
            case TOKEN_KEYWORD_DO:
            case TOKEN_KEYWORD_WHILE:
            case TOKEN_KEYWORD_CONTINUE:
            case TOKEN_KEYWORD_BREAK:
            case TOKEN_KEYWORD_WITH:
            case TOKEN_KEYWORD_TRY:
            case TOKEN_KEYWORD_IF:
            case TOKEN_KEYWORD_ELSE:
            case TOKEN_KEYWORD_SWITCH:
            case TOKEN_KEYWORD_CASE:
            case TOKEN_KEYWORD_DEFAULT:
            case TOKEN_OPERATOR_INCREMENT:
            case TOKEN_OPERATOR_DECREMENT:
            case TOKEN_OPERATOR_COMPLEX:
            case TOKEN_OPERATOR_PLUS:
            case TOKEN_OPERATOR_MINUS:
            case TOKEN_LITERAL_NUMBER:
            case TOKEN_LITERAL_BOOLEAN:
            case TOKEN_LITERAL_STRING:
            case TOKEN_LITERAL_ARRAY:
            case TOKEN_LITERAL_NULL:
            case TOKEN_LITERAL_REGEXP:
            case TOKEN_SQUARE_OPEN:
            case TOKEN_LITERAL_XML:
            case TOKEN_KEYWORD_NEW:
            case TOKEN_STOP_DIRECTIVE:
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
            // The same follow set minus TOKEN_OPERATOR_ASSIGNMENT, which is handled separately as the initializer.
            switch ( LA(1)) {
            case EOF:
            case TOKEN_DIRECTIVE_DEFAULT_XML:
            case TOKEN_KEYWORD_CONST:
            case TOKEN_OPERATOR_DELETE:
            case TOKEN_OPERATOR_TYPEOF:
            case TOKEN_KEYWORD_THIS:
            case TOKEN_KEYWORD_SUPER:
            case TOKEN_OPERATOR_AMPERSAND:
            case HIDDEN_TOKEN_RESERVED_NAMESPACE:
            case HIDDEN_TOKEN_NAMESPACE_PART:
            case TOKEN_ASDOC_COMMENT:
            case TOKEN_COMMA:
            case TOKEN_LITERAL_OBJECT:
            case TOKEN_BLOCK_OPEN:
            case TOKEN_BLOCK_CLOSE:
            case TOKEN_LITERAL_OBJECT_OPEN:
            case TOKEN_LITERAL_OBJECT_CLOSE:
            case TOKEN_COMPONENT_BLOCK_OPEN:
            case TOKEN_COMPONENT_BLOCK_CLOSE:
            case TOKEN_KEYWORD_IMPORT:
            case TOKEN_KEYWORD_USE:
            case TOKEN_KEYWORD_NAMESPACE:
            case TOKEN_ATTRIBUTE:
            case TOKEN_MODIFIER_FINAL:
            case TOKEN_MODIFIER_DYNAMIC:
            case TOKEN_MODIFIER_OVERRIDE:
            case TOKEN_MODIFIER_STATIC:
            case TOKEN_MODIFIER_NATIVE:
            case TOKEN_NAMESPACE:
            case TOKEN_KEYWORD_PACKAGE:
            case TOKEN_PACKAGE_BLOCK_CLOSE:
            case TOKEN_KEYWORD_INTERFACE:
            case TOKEN_CLASS_BLOCK_CLOSE:
            case TOKEN_KEYWORD_CLASS:
            case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
            case TOKEN_PAREN_OPEN:
            case TOKEN_FUNCTION_BLOCK_CLOSE:
            case TOKEN_SEMICOLON:
            case TOKEN_KEYWORD_FUNCTION:
            case TOKEN_IDENTIFIER:
            case TOKEN_KEYWORD_VAR:
            case TOKEN_OPERATOR_IN:
            case HIDDEN_TOKEN_LABEL:
            case TOKEN_KEYWORD_RETURN:
            case TOKEN_KEYWORD_THROW:
            case TOKEN_KEYWORD_FOR:
            case TOKEN_KEYWORD_DO:
            case TOKEN_KEYWORD_WHILE:
            case TOKEN_KEYWORD_CONTINUE:
            case TOKEN_KEYWORD_BREAK:
            case TOKEN_KEYWORD_WITH:
            case TOKEN_KEYWORD_TRY:
            case TOKEN_KEYWORD_IF:
            case TOKEN_KEYWORD_ELSE:
            case TOKEN_KEYWORD_SWITCH:
            case TOKEN_KEYWORD_CASE:
            case TOKEN_KEYWORD_DEFAULT:
            case TOKEN_OPERATOR_INCREMENT:
            case TOKEN_OPERATOR_DECREMENT:
            case TOKEN_OPERATOR_COMPLEX:
            case TOKEN_OPERATOR_PLUS:
            case TOKEN_OPERATOR_MINUS:
            case TOKEN_LITERAL_NUMBER:
            case TOKEN_LITERAL_BOOLEAN:
            case TOKEN_LITERAL_STRING:
            case TOKEN_LITERAL_ARRAY:
            case TOKEN_LITERAL_NULL:
            case TOKEN_LITERAL_REGEXP:
            case TOKEN_SQUARE_OPEN:
            case TOKEN_LITERAL_XML:
            case TOKEN_KEYWORD_NEW:
            case TOKEN_STOP_DIRECTIVE:
            {
                break;
            }
            case TOKEN_OPERATOR_ASSIGNMENT:
            {
                exEquals = LT(1);
                match(TOKEN_OPERATOR_ASSIGNMENT);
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
     * Parses token TOKEN_KEYWORD_VAR followed by one or more declarators separated by token TOKEN_COMMA, adding the
     * expression node for each to container.
     */
    public final void variableDefExpression(
        ContainerNode container
    ) throws RecognitionException, TokenStreamException {

        Token  varToken = null;

        ExpressionNode node = null;

        try {      // for error handling
            varToken = LT(1);
            match(TOKEN_KEYWORD_VAR);
            // Only the first declarator is given the keyword token, so its VariableNode records
            // it.
            node=singleVariableDefExpression(varToken);
            if ( inputState.guessing==0 ) {
                container.addItem(node);
            }
            {
            _loop158:
            do {
                if ((LA(1)==TOKEN_COMMA)) {
                    match(TOKEN_COMMA);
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
        case TOKEN_COLON:
        {
            try {      // for error handling
                exColon = LT(1);
                match(TOKEN_COLON);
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
        // Tokens that may follow a name with no type, including TOKEN_OPERATOR_ASSIGNMENT and TOKEN_OPERATOR_IN, which are handled
        // below.
        case TOKEN_OPERATOR_DELETE:
        case TOKEN_OPERATOR_TYPEOF:
        case TOKEN_KEYWORD_THIS:
        case TOKEN_KEYWORD_SUPER:
        case TOKEN_OPERATOR_AMPERSAND:
        case HIDDEN_TOKEN_RESERVED_NAMESPACE:
        case TOKEN_COMMA:
        case TOKEN_LITERAL_OBJECT:
        case TOKEN_LITERAL_OBJECT_OPEN:
        case TOKEN_OPERATOR_ASSIGNMENT:
        case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
        case TOKEN_PAREN_OPEN:
        case TOKEN_SEMICOLON:
        case TOKEN_IDENTIFIER:
        case TOKEN_OPERATOR_IN:
        case TOKEN_STATEMENT_CONDITION_CLOSE:
        case TOKEN_OPERATOR_INCREMENT:
        case TOKEN_OPERATOR_DECREMENT:
        case TOKEN_OPERATOR_COMPLEX:
        case TOKEN_OPERATOR_PLUS:
        case TOKEN_OPERATOR_MINUS:
        case TOKEN_LITERAL_NUMBER:
        case TOKEN_LITERAL_BOOLEAN:
        case TOKEN_LITERAL_STRING:
        case TOKEN_LITERAL_ARRAY:
        case TOKEN_LITERAL_NULL:
        case TOKEN_LITERAL_REGEXP:
        case TOKEN_SQUARE_OPEN:
        case TOKEN_LITERAL_XML:
        case TOKEN_KEYWORD_NEW:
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
        // Three endings: TOKEN_OPERATOR_ASSIGNMENT sets the initializer, TOKEN_OPERATOR_IN turns the result into an operator expression,
        // and otherwise the next token must be in _tokenSet_13.
        if ((LA(1)==TOKEN_OPERATOR_ASSIGNMENT)) {
            exEquals = LT(1);
            match(TOKEN_OPERATOR_ASSIGNMENT);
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
        else if ((LA(1)==TOKEN_OPERATOR_IN)) {
            tokIn = LT(1);
            match(TOKEN_OPERATOR_IN);
            value=expression();
            if ( inputState.guessing==0 ) {
                // The VariableExpressionNode becomes the left operand of an OperatorExpressionNode
                // built with token TOKEN_OPERATOR_IN, with the parsed expression on the right. The VariableNode
                // itself gets no assigned value in this case.
                node = new OperatorExpressionNode(node, (ASToken) tokIn);
                ((OperatorExpressionNode)node).setRight(value);
            }
        }
        else if (!(_tokenSet_13.member(LA(1)))) {
            throw new NoViableAltException(LT(1), getFilename());
        }
        }
        // After the TOKEN_OPERATOR_IN branch, the returned node is the OperatorExpressionNode, not the
        // VariableExpressionNode.
        return node;
    }


	// ---- Rules moved from the piece ASTreeParser.6.java ----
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
	/*
	 * Parser for ActionScript that creates a node tree.
	 */
    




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
				if ((LA(1) == TOKEN_OPERATOR_QUERY)) {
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
				else if ((LA(1)==TOKEN_OPERATOR_TERNARY)) {
					match(TOKEN_OPERATOR_TERNARY);
					// Conditional form: the first branch is a full expression, then token TOKEN_COLON must
					// separate it from the second.
					e=expression();
					if (inputState.guessing==0) {
						// The current left side becomes the condition. The second branch is set
						// only after token TOKEN_COLON matches, so a failed match leaves a node holding
						// just the condition and first branch.
						expr = new TernaryExpressionNode(expr);
						((TernaryExpressionNode) expr).setLeftExpression(e);
					}
					match(TOKEN_COLON);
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
		
		// One token of lookahead picks the form: TOKEN_KEYWORD_VAR starts a variable definition, the listed
		// tokens start an expression list, and both forms receive the same container.
		switch ( LA(1)) {
		case TOKEN_KEYWORD_VAR:
		{
			variableDefExpression(node);
			break;
		}
		case TOKEN_OPERATOR_DELETE:
		case TOKEN_OPERATOR_TYPEOF:
		case TOKEN_KEYWORD_THIS:
		case TOKEN_KEYWORD_SUPER:
		case TOKEN_OPERATOR_AMPERSAND:
		case HIDDEN_TOKEN_RESERVED_NAMESPACE:
		case TOKEN_LITERAL_OBJECT:
		case TOKEN_LITERAL_OBJECT_OPEN:
		case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
		case TOKEN_PAREN_OPEN:
		case TOKEN_IDENTIFIER:
		case TOKEN_OPERATOR_IN:
		case TOKEN_OPERATOR_INCREMENT:
		case TOKEN_OPERATOR_DECREMENT:
		case TOKEN_OPERATOR_COMPLEX:
		case TOKEN_OPERATOR_PLUS:
		case TOKEN_OPERATOR_MINUS:
		case TOKEN_LITERAL_NUMBER:
		case TOKEN_LITERAL_BOOLEAN:
		case TOKEN_LITERAL_STRING:
		case TOKEN_LITERAL_ARRAY:
		case TOKEN_LITERAL_NULL:
		case TOKEN_LITERAL_REGEXP:
		case TOKEN_SQUARE_OPEN:
		case TOKEN_LITERAL_XML:
		case TOKEN_KEYWORD_NEW:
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
		
		
		// At least one expression is required; further items are taken only while token TOKEN_COMMA
		// separates them.
		e=expression();
		if (inputState.guessing==0) {
			node.addItem(e);
		}
		{
			_loop193:
			do {
				if ((LA(1)==TOKEN_COMMA)) {
					c = LT(1);
					match(TOKEN_COMMA);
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
					// A token other than TOKEN_COMMA ends the list unconsumed.
					break _loop193;
				}
				
			} while (true);
		}
	}

	
	public final  ASToken  flowKeyword() throws RecognitionException, TokenStreamException {
		 ASToken  keyword = null;
		
		Token  cont = null;
		Token  brk = null;
		
		// Either accepted token type (TOKEN_KEYWORD_CONTINUE or TOKEN_KEYWORD_BREAK) is returned as the keyword token itself; during
		// guessing the result stays null.
		switch ( LA(1)) {
		case TOKEN_KEYWORD_CONTINUE:
		{
			cont = LT(1);
			match(TOKEN_KEYWORD_CONTINUE);
			if (inputState.guessing==0) {
				keyword = (ASToken) cont;
			}
			break;
		}
		case TOKEN_KEYWORD_BREAK:
		{
			brk = LT(1);
			match(TOKEN_KEYWORD_BREAK);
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
			match(TOKEN_KEYWORD_CATCH);
			match(TOKEN_STATEMENT_CONDITION_OPEN);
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
				match(TOKEN_STATEMENT_CONDITION_CLOSE);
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
			// The first name is taken as the argument; if token TOKEN_COLON follows, a type is parsed after
			// it.
			typeOrArgumentName=typeName();
			if (inputState.guessing==0) {
				node = new ArgumentNode(typeOrArgumentName);
			}
			switch ( LA(1)) {
			case TOKEN_COLON:
			{
				co = LT(1);
				match(TOKEN_COLON);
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
			// Token TOKEN_STATEMENT_CONDITION_CLOSE, the same token catchBlock matches next, means no type; it is left for
			// catchBlock to consume.
			case TOKEN_STATEMENT_CONDITION_CLOSE:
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
		case TOKEN_KEYWORD_VOID:
		{
			expr=voidLiteral();
			break;
		}
		case TOKEN_IDENTIFIER:
		{
			expr=fullName();
			break;
		}
		case TOKEN_OPERATOR_STAR:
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
		
		// Consumes token TOKEN_OPERATOR_MEMBER_ACCESS and then an identifier and wraps left, so a name built by repeated
		// calls nests as ((a sep b) sep c).
		period = LT(1);
		match(TOKEN_OPERATOR_MEMBER_ACCESS);
		m = LT(1);
		match(TOKEN_IDENTIFIER);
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
		match(TOKEN_OPERATOR_STAR);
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
		match(TOKEN_KEYWORD_VOID);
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
				case TOKEN_OPERATOR_TYPED_COLLECTION:
				{
					// typedPart calls typedName again for the type, so typed parts can nest to any
					// depth, each closed by its own TOKEN_TYPED_COLLECTION_CLOSE token.
					retVal=typedPart(retVal);
					break;
				}
				case EOF:
				case TOKEN_DIRECTIVE_DEFAULT_XML:
				case TOKEN_OPERATOR_QUERY:
				case TOKEN_E4X_BINDING_OPEN:
				case TOKEN_E4X_BINDING_CLOSE:
				case TOKEN_KEYWORD_CONST:
				case TOKEN_OPERATOR_AS:
				case TOKEN_OPERATOR_IS:
				case TOKEN_OPERATOR_DELETE:
				case TOKEN_OPERATOR_TYPEOF:
				case TOKEN_KEYWORD_THIS:
				case TOKEN_KEYWORD_SUPER:
				case TOKEN_OPERATOR_INSTANCEOF:
				case TOKEN_OPERATOR_AMPERSAND:
				case HIDDEN_TOKEN_RESERVED_NAMESPACE:
				case HIDDEN_TOKEN_NAMESPACE_PART:
				case TOKEN_ASDOC_COMMENT:
				case TOKEN_COMMA:
				case TOKEN_COLON:
				case TOKEN_LITERAL_OBJECT:
				case TOKEN_BLOCK_OPEN:
				case TOKEN_BLOCK_CLOSE:
				case TOKEN_LITERAL_OBJECT_OPEN:
				case TOKEN_LITERAL_OBJECT_CLOSE:
				case TOKEN_COMPONENT_BLOCK_OPEN:
				case TOKEN_COMPONENT_BLOCK_CLOSE:
				case TOKEN_KEYWORD_IMPORT:
				case TOKEN_KEYWORD_USE:
				case TOKEN_KEYWORD_NAMESPACE:
				case TOKEN_ATTRIBUTE:
				case TOKEN_MODIFIER_FINAL:
				case TOKEN_MODIFIER_DYNAMIC:
				case TOKEN_MODIFIER_OVERRIDE:
				case TOKEN_MODIFIER_STATIC:
				case TOKEN_MODIFIER_NATIVE:
				case TOKEN_NAMESPACE:
				case TOKEN_OPERATOR_MEMBER_ACCESS:
				case TOKEN_OPERATOR_ASSIGNMENT:
				case TOKEN_KEYWORD_PACKAGE:
				case TOKEN_PACKAGE_BLOCK_CLOSE:
				case TOKEN_KEYWORD_INTERFACE:
				case TOKEN_CLASS_BLOCK_CLOSE:
				case TOKEN_KEYWORD_CLASS:
				case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
				case TOKEN_PAREN_OPEN:
				case TOKEN_PAREN_CLOSE:
				case TOKEN_FUNCTION_BLOCK_OPEN:
				case TOKEN_FUNCTION_BLOCK_CLOSE:
				case TOKEN_SEMICOLON:
				case TOKEN_KEYWORD_FUNCTION:
				case TOKEN_ELLIPSIS:
				case TOKEN_IDENTIFIER:
				case TOKEN_KEYWORD_VAR:
				case TOKEN_OPERATOR_IN:
				case HIDDEN_TOKEN_LABEL:
				case TOKEN_KEYWORD_RETURN:
				case TOKEN_KEYWORD_THROW:
				case TOKEN_KEYWORD_FOR:
				case TOKEN_STATEMENT_CONDITION_CLOSE:
				case TOKEN_KEYWORD_DO:
				case TOKEN_KEYWORD_WHILE:
				case TOKEN_KEYWORD_CONTINUE:
				case TOKEN_KEYWORD_BREAK:
				case TOKEN_KEYWORD_WITH:
				case TOKEN_KEYWORD_TRY:
				case TOKEN_KEYWORD_IF:
				case TOKEN_KEYWORD_ELSE:
				case TOKEN_KEYWORD_SWITCH:
				case TOKEN_KEYWORD_CASE:
				case TOKEN_KEYWORD_DEFAULT:
				case TOKEN_TYPED_COLLECTION_CLOSE:
				case TOKEN_OPERATOR_TERNARY:
				case TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
				case TOKEN_OPERATOR_BINARY:
				case TOKEN_OPERATOR_STAR:
				case TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
				case TOKEN_OPERATOR_INCREMENT:
				case TOKEN_OPERATOR_DECREMENT:
				case TOKEN_OPERATOR_COMPLEX:
				case TOKEN_OPERATOR_PLUS:
				case TOKEN_OPERATOR_MINUS:
				case TOKEN_LITERAL_NUMBER:
				case TOKEN_LITERAL_BOOLEAN:
				case TOKEN_LITERAL_STRING:
				case TOKEN_LITERAL_ARRAY:
				case TOKEN_LITERAL_NULL:
				case TOKEN_LITERAL_REGEXP:
				case TOKEN_SQUARE_OPEN:
				case TOKEN_SQUARE_CLOSE:
				case TOKEN_LITERAL_XML:
				case TOKEN_KEYWORD_NEW:
				case TOKEN_STOP_DIRECTIVE:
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
		
		// retVal starts as the untyped node, so if token TOKEN_OPERATOR_TYPED_COLLECTION does not match, the caller gets its
		// original expression back.
		retVal = node;
		
		ExpressionNode typeNode = null;
		
		
		try {      // for error handling
			colon = LT(1);
			match(TOKEN_OPERATOR_TYPED_COLLECTION);
			typeNode=typedName();
			if (inputState.guessing==0) {
				 if (colon != null)
				{
				  // The expression is wrapped with the parsed type, and the TOKEN_OPERATOR_TYPED_COLLECTION token is stored as
				  // the operator.
				  retVal = new TypedExpressionNode(retVal, typeNode);
				  ((TypedExpressionNode) retVal).setTypedOperatorNode((ASToken) colon);
				}
			}
			// A missing TOKEN_TYPED_COLLECTION_CLOSE token is consumed locally as an error, so the typed node is still
			// returned, just without its end moved to that token.
			try {      // for error handling
				rp = LT(1);
				match(TOKEN_TYPED_COLLECTION_CLOSE);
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
					if ((LA(1)==TOKEN_OPERATOR_ASSIGNMENT)) {
						op = LT(1);
						match(TOKEN_OPERATOR_ASSIGNMENT);
						e=operatorExpression(true);
						if (inputState.guessing==0) {
							// Each TOKEN_OPERATOR_ASSIGNMENT token wraps the whole expression so far, so three operands
							// joined by two TOKEN_OPERATOR_ASSIGNMENT tokens become ((x op y) op z).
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
					// The token is captured before matching, so op refers to the TOKEN_OPERATOR_INCREMENT or TOKEN_OPERATOR_DECREMENT token
					// consumed below.
					Token  op = LT(1);
					if (LA(1)==TOKEN_OPERATOR_INCREMENT || LA(1)==TOKEN_OPERATOR_DECREMENT) {
						switch ( LA(1)) {
						case TOKEN_OPERATOR_INCREMENT:
						{
							match(TOKEN_OPERATOR_INCREMENT);
							break;
						}
						case TOKEN_OPERATOR_DECREMENT:
						{
							match(TOKEN_OPERATOR_DECREMENT);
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
							case TOKEN_OPERATOR_MEMBER_ACCESS:
							{
								// a member access must be followed by at least one argument list
								expr=memberAccessExpression(expr);
								// Counts the argument lists; with zero, the check below throws,
								// and the method's outer handler takes the error.
								int argumentCount=0;
								while (LA(1)==TOKEN_PAREN_OPEN) {
									expr=argumentsExpression(expr);
									argumentCount++;
								}
								if (argumentCount < 1) {
									throw new NoViableAltException(LT(1), getFilename());
								}
								break;
							}
							case EOF:
							case TOKEN_DIRECTIVE_DEFAULT_XML:
							case TOKEN_OPERATOR_QUERY:
							case TOKEN_E4X_BINDING_OPEN:
							case TOKEN_E4X_BINDING_CLOSE:
							case TOKEN_KEYWORD_CONST:
							case TOKEN_OPERATOR_AS:
							case TOKEN_OPERATOR_IS:
							case TOKEN_OPERATOR_DELETE:
							case TOKEN_OPERATOR_TYPEOF:
							case TOKEN_KEYWORD_THIS:
							case TOKEN_KEYWORD_SUPER:
							case TOKEN_OPERATOR_INSTANCEOF:
							case TOKEN_OPERATOR_AMPERSAND:
							case HIDDEN_TOKEN_RESERVED_NAMESPACE:
							case HIDDEN_TOKEN_NAMESPACE_PART:
							case TOKEN_ASDOC_COMMENT:
							case TOKEN_COMMA:
							case TOKEN_COLON:
							case TOKEN_LITERAL_OBJECT:
							case TOKEN_BLOCK_OPEN:
							case TOKEN_BLOCK_CLOSE:
							case TOKEN_LITERAL_OBJECT_OPEN:
							case TOKEN_LITERAL_OBJECT_CLOSE:
							case TOKEN_COMPONENT_BLOCK_OPEN:
							case TOKEN_COMPONENT_BLOCK_CLOSE:
							case TOKEN_KEYWORD_IMPORT:
							case TOKEN_KEYWORD_USE:
							case TOKEN_KEYWORD_NAMESPACE:
							case TOKEN_ATTRIBUTE:
							case TOKEN_MODIFIER_FINAL:
							case TOKEN_MODIFIER_DYNAMIC:
							case TOKEN_MODIFIER_OVERRIDE:
							case TOKEN_MODIFIER_STATIC:
							case TOKEN_MODIFIER_NATIVE:
							case TOKEN_NAMESPACE:
							case TOKEN_OPERATOR_ASSIGNMENT:
							case TOKEN_KEYWORD_PACKAGE:
							case TOKEN_PACKAGE_BLOCK_CLOSE:
							case TOKEN_KEYWORD_INTERFACE:
							case TOKEN_CLASS_BLOCK_CLOSE:
							case TOKEN_KEYWORD_CLASS:
							case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
							case TOKEN_PAREN_OPEN:
							case TOKEN_PAREN_CLOSE:
							case TOKEN_FUNCTION_BLOCK_CLOSE:
							case TOKEN_SEMICOLON:
							case TOKEN_KEYWORD_FUNCTION:
							case TOKEN_ELLIPSIS:
							case TOKEN_IDENTIFIER:
							case TOKEN_KEYWORD_VAR:
							case TOKEN_OPERATOR_IN:
							case HIDDEN_TOKEN_LABEL:
							case TOKEN_KEYWORD_RETURN:
							case TOKEN_KEYWORD_THROW:
							case TOKEN_KEYWORD_FOR:
							case TOKEN_STATEMENT_CONDITION_CLOSE:
							case TOKEN_KEYWORD_DO:
							case TOKEN_KEYWORD_WHILE:
							case TOKEN_KEYWORD_CONTINUE:
							case TOKEN_KEYWORD_BREAK:
							case TOKEN_KEYWORD_WITH:
							case TOKEN_KEYWORD_TRY:
							case TOKEN_KEYWORD_IF:
							case TOKEN_KEYWORD_ELSE:
							case TOKEN_KEYWORD_SWITCH:
							case TOKEN_KEYWORD_CASE:
							case TOKEN_KEYWORD_DEFAULT:
							case TOKEN_OPERATOR_TERNARY:
							case TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
							case TOKEN_OPERATOR_BINARY:
							case TOKEN_OPERATOR_STAR:
							case TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
							case TOKEN_OPERATOR_INCREMENT:
							case TOKEN_OPERATOR_DECREMENT:
							case TOKEN_OPERATOR_COMPLEX:
							case TOKEN_OPERATOR_PLUS:
							case TOKEN_OPERATOR_MINUS:
							case TOKEN_LITERAL_NUMBER:
							case TOKEN_LITERAL_BOOLEAN:
							case TOKEN_LITERAL_STRING:
							case TOKEN_LITERAL_ARRAY:
							case TOKEN_LITERAL_NULL:
							case TOKEN_LITERAL_REGEXP:
							case TOKEN_SQUARE_OPEN:
							case TOKEN_SQUARE_CLOSE:
							case TOKEN_LITERAL_XML:
							case TOKEN_KEYWORD_NEW:
							case TOKEN_STOP_DIRECTIVE:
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
		match(TOKEN_OPERATOR_QUERY);
		{
			_loop287:
			do {
				// Each star operand takes its trailing member access, qualifier and index
				// suffixes. It then becomes the right side of a new query node whose left side is
				// always the original left, not the previous result.
				if ((LA(1)==TOKEN_OPERATOR_STAR)) {
					sta=starLiteral();
					if (inputState.guessing==0) {
						expNode = new OperatorExpressionNode(left, (ASToken) q);
						node = sta;
					}
					{
						_loop284:
						do {
							switch ( LA(1)) {
							case TOKEN_OPERATOR_MEMBER_ACCESS:
							{
								node=memberAccessExpression(node);
								break;
							}
							case TOKEN_OPERATOR_NS_QUALIFIER:
							{
								node=nsQualifierExpression(node);
								break;
							}
							case TOKEN_SQUARE_OPEN:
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
		case TOKEN_OPERATOR_QUERY:
		{
			q = LT(1);
			match(TOKEN_OPERATOR_QUERY);
			if (inputState.guessing==0) {
				token  = (ASToken) q;
			}
			break;
		}
		case TOKEN_OPERATOR_AS:
		{
			as = LT(1);
			match(TOKEN_OPERATOR_AS);
			if (inputState.guessing==0) {
				token  = (ASToken) as;
			}
			break;
		}
		case TOKEN_OPERATOR_IS:
		{
			is = LT(1);
			match(TOKEN_OPERATOR_IS);
			if (inputState.guessing==0) {
				token  = (ASToken) is;
			}
			break;
		}
		case TOKEN_OPERATOR_INSTANCEOF:
		{
			instanceOf = LT(1);
			match(TOKEN_OPERATOR_INSTANCEOF);
			if (inputState.guessing==0) {
				token  = (ASToken) instanceOf;
			}
			break;
		}
		case TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
		{
			compound = LT(1);
			match(TOKEN_OPERATOR_COMPOUND_ASSIGNMENT);
			if (inputState.guessing==0) {
				token  = (ASToken) compound;
			}
			break;
		}
		case TOKEN_OPERATOR_BINARY:
		{
			simple = LT(1);
			match(TOKEN_OPERATOR_BINARY);
			if (inputState.guessing==0) {
				token  = (ASToken) simple;
			}
			break;
		}
		case TOKEN_OPERATOR_STAR:
		{
			star = LT(1);
			match(TOKEN_OPERATOR_STAR);
			if (inputState.guessing==0) {
				token  = (ASToken) star;
			}
			break;
		}
		case TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
		{
			logical = LT(1);
			match(TOKEN_OPERATOR_LOGICAL_ASSIGNMENT);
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
			// The simple-expression set is checked first. The function (TOKEN_KEYWORD_ANONYMOUS_FUNCTION) and XML-content (TOKEN_LITERAL_XML)
			// forms are allowed only when inE4X is false, so in E4X mode those tokens reach the
			// error branch unless they are also in _tokenSet_18.
			if ((_tokenSet_18.member(LA(1)))) {
				expr=simpleExpression();
			}
			else if ((LA(1)==TOKEN_KEYWORD_ANONYMOUS_FUNCTION) && !inE4X) {
				expr=anonymousFunctionDef();
			}
			else if ((LA(1)==TOKEN_LITERAL_XML) && !inE4X) {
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


	// ---- Rules moved from the piece ASTreeParser.7.java ----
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
	/*
	 * Expression-level grammar methods, built on the error handling, span helpers and sub-rules that
	 * BaseASTreeParser and the rest of the parser provide.
	 */

	/**
	 * Consumes token TOKEN_OPERATOR_MEMBER_ACCESS and an accessPart, and makes root the left side of a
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
		match(TOKEN_OPERATOR_MEMBER_ACCESS);
		operand=accessPart();
		if (inputState.guessing==0) {
			node = new MemberAccessExpressionNode( root, (ASToken) operator, operand );
		}
		
		return node;
	}

	/**
	 * Parses token TOKEN_PAREN_OPEN, any number of argument groups, then token TOKEN_PAREN_CLOSE, and wraps root in a new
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
			match(TOKEN_PAREN_OPEN);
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
			match(TOKEN_PAREN_CLOSE);
			if ( inputState.guessing==0 ) {
				// Only reached after a successful match, so the span grows to cover token TOKEN_PAREN_CLOSE just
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
		case TOKEN_OPERATOR_COMPLEX:
		{
			complexOperator = LT(1);
			match(TOKEN_OPERATOR_COMPLEX);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) complexOperator;
			}
			break;
		}
		case TOKEN_OPERATOR_DELETE:
		{
			deleteOperator = LT(1);
			match(TOKEN_OPERATOR_DELETE);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) deleteOperator;
			}
			break;
		}
		case TOKEN_OPERATOR_MINUS:
		{
			minusOperator = LT(1);
			match(TOKEN_OPERATOR_MINUS);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) minusOperator;
			}
			break;
		}
		case TOKEN_OPERATOR_PLUS:
		{
			plusOperator = LT(1);
			match(TOKEN_OPERATOR_PLUS);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) plusOperator;
			}
			break;
		}
		case TOKEN_OPERATOR_DECREMENT:
		{
			decKeyword = LT(1);
			match(TOKEN_OPERATOR_DECREMENT);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) decKeyword;
			}
			break;
		}
		case TOKEN_OPERATOR_INCREMENT:
		{
			incKeyword = LT(1);
			match(TOKEN_OPERATOR_INCREMENT);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) incKeyword;
			}
			break;
		}
		case TOKEN_OPERATOR_AMPERSAND:
		{
			amp = LT(1);
			match(TOKEN_OPERATOR_AMPERSAND);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) amp;
			}
			break;
		}
		case TOKEN_OPERATOR_IN:
		{
			inKeyword = LT(1);
			match(TOKEN_OPERATOR_IN);
			if ( inputState.guessing==0 ) {
				operator = (ASToken) inKeyword;
			}
			break;
		}
		case TOKEN_OPERATOR_TYPEOF:
		{
			typeOfOperator = LT(1);
			match(TOKEN_OPERATOR_TYPEOF);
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
		case TOKEN_KEYWORD_THIS:
		case TOKEN_KEYWORD_SUPER:
		case TOKEN_OPERATOR_AMPERSAND:
		case HIDDEN_TOKEN_RESERVED_NAMESPACE:
		case TOKEN_IDENTIFIER:
		case TOKEN_PAREN_OPEN:
		{
			{
			switch ( LA(1)) {
			case TOKEN_KEYWORD_THIS:
			case TOKEN_KEYWORD_SUPER:
			case TOKEN_OPERATOR_AMPERSAND:
			case HIDDEN_TOKEN_RESERVED_NAMESPACE:
			case TOKEN_IDENTIFIER:
			{
				node=nameExpression();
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
			}
			{
			// After a name or parenthesised primary, tokens TOKEN_OPERATOR_MEMBER_ACCESS, TOKEN_OPERATOR_NS_QUALIFIER, TOKEN_OPERATOR_TYPED_COLLECTION, TOKEN_PAREN_OPEN and TOKEN_SQUARE_OPEN may follow in
			// any order and any number of times; for example TOKEN_OPERATOR_MEMBER_ACCESS then TOKEN_PAREN_OPEN gives a call whose root is
			// a member access.
			_loop228:
			do {
				switch ( LA(1)) {
				case TOKEN_OPERATOR_MEMBER_ACCESS:
				{
					node=memberAccessExpression(node);
					break;
				}
				case TOKEN_OPERATOR_NS_QUALIFIER:
				{
					node=nsQualifierExpression(node);
					break;
				}
				case TOKEN_OPERATOR_TYPED_COLLECTION:
				{
					node=typedExpression(node);
					break;
				}
				default:
				{
					// Tokens TOKEN_PAREN_OPEN and TOKEN_SQUARE_OPEN are checked here, after the switch cases have missed, with
					// the same effect as the cases above.
					if ((LA(1)==TOKEN_PAREN_OPEN)) {
						node=argumentsExpression(node);
					}
					else if ((LA(1)==TOKEN_SQUARE_OPEN)) {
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
		case TOKEN_LITERAL_OBJECT:
		case TOKEN_LITERAL_OBJECT_OPEN:
		case TOKEN_LITERAL_NUMBER:
		case TOKEN_LITERAL_BOOLEAN:
		case TOKEN_LITERAL_STRING:
		case TOKEN_LITERAL_ARRAY:
		case TOKEN_LITERAL_NULL:
		case TOKEN_LITERAL_REGEXP:
		case TOKEN_SQUARE_OPEN:
		{
			// Token TOKEN_SQUARE_OPEN starts an array literal here, not an index, because this case is chosen
			// before any postfix loop runs.
			node=literalExpression();
			{
			_loop231:
			do {
				// After a literal, postfix operations are accepted only once a token TOKEN_OPERATOR_MEMBER_ACCESS has been
				// seen: a literal followed directly by TOKEN_PAREN_OPEN or TOKEN_SQUARE_OPEN ends the expression, while
				// literal, TOKEN_OPERATOR_MEMBER_ACCESS, name, TOKEN_PAREN_OPEN becomes a call on a member access.
				if ((LA(1)==TOKEN_OPERATOR_MEMBER_ACCESS)) {
					node=memberAccessExpression(node);
					{
					_loop230:
					do {
						switch ( LA(1)) {
						case TOKEN_OPERATOR_NS_QUALIFIER:
						{
							node=nsQualifierExpression(node);
							break;
						}
						case TOKEN_OPERATOR_TYPED_COLLECTION:
						{
							node=typedExpression(node);
							break;
						}
						default:
						{
							if ((LA(1)==TOKEN_OPERATOR_MEMBER_ACCESS)) {
								node=memberAccessExpression(node);
							}
							else if ((LA(1)==TOKEN_PAREN_OPEN)) {
								node=argumentsExpression(node);
							}
							else if ((LA(1)==TOKEN_SQUARE_OPEN)) {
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
		case TOKEN_KEYWORD_NEW:
		{
			// newExpression already consumes its own argument list, so directly after it only TOKEN_OPERATOR_MEMBER_ACCESS
			// or TOKEN_SQUARE_OPEN continue the chain; calls and type or namespace forms need a TOKEN_OPERATOR_MEMBER_ACCESS first.
			node=newExpression();
			{
			_loop235:
			do {
				switch ( LA(1)) {
				case TOKEN_OPERATOR_MEMBER_ACCESS:
				{
					node=memberAccessExpression(node);
					{
					_loop234:
					do {
						switch ( LA(1)) {
						case TOKEN_OPERATOR_NS_QUALIFIER:
						{
							node=nsQualifierExpression(node);
							break;
						}
						case TOKEN_OPERATOR_TYPED_COLLECTION:
						{
							node=typedExpression(node);
							break;
						}
						default:
						{
							if ((LA(1)==TOKEN_OPERATOR_MEMBER_ACCESS)) {
								node=memberAccessExpression(node);
							}
							else if ((LA(1)==TOKEN_PAREN_OPEN)) {
								node=argumentsExpression(node);
							}
							else if ((LA(1)==TOKEN_SQUARE_OPEN)) {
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
				case TOKEN_SQUARE_OPEN:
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
	 * Requires at least one token TOKEN_LITERAL_XML, then collects further TOKEN_LITERAL_XML tokens and blocks starting with
	 * token TOKEN_E4X_BINDING_OPEN, in source order, into one contents container. For TOKEN_LITERAL_XML, a block, TOKEN_LITERAL_XML the contents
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
			match(TOKEN_LITERAL_XML);
			if ( inputState.guessing==0 ) {
				lNode = new LiteralNode(IASLanguageConstants.XML, getText(xmlContent));
				
				lNode.span( xmlContent );
				node.getContents().addItem(lNode);
			}
			{
			_loop601:
			do {
				if ((LA(1)==TOKEN_LITERAL_XML)) {
					xmlContent2 = LT(1);
					match(TOKEN_LITERAL_XML);
					if ( inputState.guessing==0 ) {
						
						lNode = new LiteralNode(IASLanguageConstants.XML, getText(xmlContent2));				
						lNode.span( xmlContent2 );
						node.getContents().addItem( lNode );
					
					}
				}
				else if ((LA(1)==TOKEN_E4X_BINDING_OPEN)) {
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
	 * hands tokens TOKEN_LITERAL_OBJECT_OPEN and TOKEN_SQUARE_OPEN to the structured object and array parsers. Tokens TOKEN_LITERAL_OBJECT and TOKEN_LITERAL_NULL both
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
			case TOKEN_LITERAL_OBJECT_OPEN:
			{
				node=objectLiteralExpression();
				break;
			}
			case TOKEN_LITERAL_ARRAY:
			{
				literalArray = LT(1);
				match(TOKEN_LITERAL_ARRAY);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Array, getText(literalArray));
					node.span( literalArray );
				}
				break;
			}
			case TOKEN_SQUARE_OPEN:
			{
				node=arrayLiteralExpression();
				break;
			}
			case TOKEN_LITERAL_NUMBER:
			{
				literalNumber = LT(1);
				match(TOKEN_LITERAL_NUMBER);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Number, getText(literalNumber));
					node.span( literalNumber );
				}
				break;
			}
			case TOKEN_LITERAL_BOOLEAN:
			{
				literalBoolean = LT(1);
				match(TOKEN_LITERAL_BOOLEAN);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Boolean, getText(literalBoolean));
					node.span( literalBoolean );
				}
				break;
			}
			case TOKEN_LITERAL_STRING:
			{
				literalString = LT(1);
				match(TOKEN_LITERAL_STRING);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.String, getText(literalString));
					node.span( literalString );
				}
				break;
			}
			case TOKEN_LITERAL_OBJECT:
			{
				literalObject = LT(1);
				match(TOKEN_LITERAL_OBJECT);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Object, getText(literalObject));
					node.span( literalObject );
				}
				break;
			}
			case TOKEN_LITERAL_NULL:
			{
				literalNull = LT(1);
				match(TOKEN_LITERAL_NULL);
				if ( inputState.guessing==0 ) {
					node = new LiteralNode(IASLanguageConstants.Object, getText(literalNull));
					node.span( literalNull );
				}
				break;
			}
			case TOKEN_LITERAL_REGEXP:
			{
				literalRegexp = LT(1);
				match(TOKEN_LITERAL_REGEXP);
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
	 * Parses token TOKEN_SQUARE_OPEN, any number of element groups, then token TOKEN_SQUARE_CLOSE, into the contents block of a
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
			match(TOKEN_SQUARE_OPEN);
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
			match(TOKEN_SQUARE_CLOSE);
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
	 * Parses token TOKEN_LITERAL_OBJECT_OPEN, key-value pairs, then token TOKEN_LITERAL_OBJECT_CLOSE, into a flat contents block of an
	 * ObjectLiteralExpressionNode.
	 */
	public final ExpressionNode  objectLiteralExpression() throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		Token  literalOpen = null;
		Token  literalClose = null;
		
		
		try {      
			literalOpen = LT(1);
			match(TOKEN_LITERAL_OBJECT_OPEN);
			if ( inputState.guessing==0 ) {
				node = new ObjectLiteralExpressionNode();
				((ObjectLiteralExpressionNode)node).startAfter( literalOpen );
			}
			{
			// The first loop lets pairs follow each other with no separator, as long as each
			// starts with token TOKEN_IDENTIFIER, TOKEN_LITERAL_NUMBER or TOKEN_LITERAL_STRING.
			_loop422:
			do {
				if ((LA(1)==TOKEN_IDENTIFIER || LA(1)==TOKEN_LITERAL_NUMBER || LA(1)==TOKEN_LITERAL_STRING)) {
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
				if ((LA(1)==TOKEN_COMMA)) {
					// Each token-TOKEN_COMMA-separated pair has its own catch, so one bad pair is reported
					// and the loop goes on with the next separator instead of dropping the whole
					// literal.
					try {      
						match(TOKEN_COMMA);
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
			match(TOKEN_LITERAL_OBJECT_CLOSE);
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
	 * Parses one key, a token TOKEN_COLON and a value, appending the key and then the value to container.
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
			// A key is token TOKEN_IDENTIFIER (an identifier node), token TOKEN_LITERAL_STRING (a String literal) or token TOKEN_LITERAL_NUMBER (a
			// Number literal); any other token ends this pair with a handled error before a value
			// is tried.
			switch ( LA(1)) {
			case TOKEN_IDENTIFIER:
			{
				name = LT(1);
				match(TOKEN_IDENTIFIER);
				if ( inputState.guessing==0 ) {
					idNode = new NonResolvingIdentifierNode( (name != null ? name.getText() : ""));
					idNode.span( name );
					container.addItem( idNode );
				}
				break;
			}
			case TOKEN_LITERAL_STRING:
			{
				literalString = LT(1);
				match(TOKEN_LITERAL_STRING);
				if (inputState.guessing==0) {
					node = new LiteralNode(IASLanguageConstants.String, getText(literalString));
					node.span(literalString);
					container.addItem( node );
				}
				break;
			}
			case TOKEN_LITERAL_NUMBER:
			{
				literalNumber = LT(1);
				match(TOKEN_LITERAL_NUMBER);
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
				match(TOKEN_COLON);
				{
				// The value is a general expression when the lookahead is in _tokenSet_3, or
				// otherwise an anonymous function starting with token TOKEN_KEYWORD_ANONYMOUS_FUNCTION.
				if ((_tokenSet_3.member(LA(1)))) {
					exp=expression();
				}
				else if ((LA(1)==TOKEN_KEYWORD_ANONYMOUS_FUNCTION)) {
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
	 * Parses elements separated by token TOKEN_COMMA into containerNode, starting either with a separator
	 * or with an expression.
	 */
	public final void arrayLiteralContents(
		BlockNode containerNode
	) throws RecognitionException, TokenStreamException {
		ExpressionNode node = null;		
		
		
		try      {   // for error handling
			switch ( LA(1)) {
			case TOKEN_COMMA:
			{
				// A leading separator adds no child, so an empty element leaves no placeholder.
				match(TOKEN_COMMA);
				break;
			}
			case TOKEN_LITERAL_OBJECT:
			case TOKEN_OPERATOR_DELETE:
			case TOKEN_OPERATOR_TYPEOF:
			case TOKEN_KEYWORD_THIS:
			case TOKEN_KEYWORD_SUPER:
			case TOKEN_OPERATOR_AMPERSAND:
			case TOKEN_OPERATOR_IN:
			case HIDDEN_TOKEN_RESERVED_NAMESPACE:
			case TOKEN_PAREN_OPEN:
			case TOKEN_IDENTIFIER:
			case TOKEN_LITERAL_OBJECT_OPEN:
			case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
			case TOKEN_LITERAL_NUMBER:
			case TOKEN_LITERAL_BOOLEAN:
			case TOKEN_LITERAL_STRING:
			case TOKEN_LITERAL_ARRAY:
			case TOKEN_LITERAL_NULL:
			case TOKEN_LITERAL_REGEXP:
			case TOKEN_SQUARE_OPEN:
			case TOKEN_LITERAL_XML:
			case TOKEN_KEYWORD_NEW:
			case TOKEN_OPERATOR_INCREMENT:
			case TOKEN_OPERATOR_DECREMENT:
			case TOKEN_OPERATOR_COMPLEX:
			case TOKEN_OPERATOR_PLUS:
			case TOKEN_OPERATOR_MINUS:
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
				// _tokenSet_20, nothing is added. Expression, TOKEN_COMMA, TOKEN_COMMA, expression therefore yields
				// two children, not three, and child positions do not match element positions.
				if ((LA(1)==TOKEN_COMMA)) {
					match(TOKEN_COMMA);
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
	 * Parses token TOKEN_TYPED_LITERAL_OPEN, a type name, token TOKEN_TYPED_LITERAL_CLOSE, then a bracketed element list, storing the type on a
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
			match(TOKEN_TYPED_LITERAL_OPEN);
			if ( inputState.guessing==0 ) {
				// The node's end is moved after token TOKEN_TYPED_LITERAL_OPEN and then after token TOKEN_TYPED_LITERAL_CLOSE, so its own span
				// covers the type part and the element block holds its own span.
				node.endAfter( open );
			}
			typeName=fullName();
			if ( inputState.guessing==0 ) {
				node.setCollectionTypeNode( typeName );
			}
			close = LT(1);
			match(TOKEN_TYPED_LITERAL_CLOSE);
			if ( inputState.guessing==0 ) {
				node.endAfter( close );
			}
			squareOpen = LT(1);
			match(TOKEN_SQUARE_OPEN);
			if ( inputState.guessing==0 ) {
				literalContents.startAfter( squareOpen );
			}
			// Called once, not looped as in arrayLiteralExpression; the separator loop inside
			// arrayLiteralContents still reads every TOKEN_COMMA-separated element.
			arrayLiteralContents(literalContents);
			blockClose = LT(1);
			match(TOKEN_SQUARE_CLOSE);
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
	 * Parses token TOKEN_E4X_BINDING_OPEN, an e4xexpression, an optional semicolon, any nested blocks, then token TOKEN_E4X_BINDING_CLOSE,
	 * adding every child to the same container. Nesting is flattened, so children of inner blocks
	 * sit beside the outer ones.
	 */
	public final void xmlContentBlock(
		ContainerNode container
	) throws RecognitionException, TokenStreamException {
		
		ExpressionNode child = null;
		
		
		{
		match(TOKEN_E4X_BINDING_OPEN);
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
			if ((LA(1)==TOKEN_E4X_BINDING_OPEN)) {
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
			match(TOKEN_E4X_BINDING_CLOSE);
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
	 * After token TOKEN_KEYWORD_NEW, the target is a typed name (TOKEN_IDENTIFIER), a parenthesised expression (TOKEN_PAREN_OPEN), a vector
	 * literal (TOKEN_TYPED_LITERAL_OPEN) or an anonymous function (TOKEN_KEYWORD_ANONYMOUS_FUNCTION). Names and parenthesised targets are wrapped in a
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
		match(TOKEN_KEYWORD_NEW);
		{
		switch ( LA(1)) {
		case TOKEN_PAREN_OPEN:
		case TOKEN_TYPED_LITERAL_OPEN:
		case TOKEN_IDENTIFIER:
		{
			{
			switch ( LA(1)) {
			case TOKEN_IDENTIFIER:
			{
				node=typedName();
				if ( inputState.guessing==0 ) {
					node = new FunctionCallNode( (ASToken) newKeyword, node );
					arguments = ((FunctionCallNode)node).getArgumentsNode();
				}
				{
				// A token TOKEN_SQUARE_OPEN right after the name replaces node with an index expression wrapping
				// the call, while arguments still points at the call's container, so later
				// arguments go to the inner call.
				if ((LA(1)==TOKEN_SQUARE_OPEN)) {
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
			case TOKEN_PAREN_OPEN:
			{
				node=parenExpression();
				if ( inputState.guessing==0 ) {
					node = new FunctionCallNode( (ASToken) newKeyword, node );
					arguments = ((FunctionCallNode)node).getArgumentsNode();
				}
				break;
			}
			case TOKEN_TYPED_LITERAL_OPEN:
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
			if ((LA(1)==TOKEN_PAREN_OPEN)) {
				{
				try      {   // for error handling
					openParen = LT(1);
					match(TOKEN_PAREN_OPEN);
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
					match(TOKEN_PAREN_CLOSE);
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
		case TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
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
	

	// ---- Rules moved from the piece ASTreeParser.8.java ----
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
	/*
	 * Holds the parser rules for namespace-qualified names, index and typed-collection suffixes,
	 * parenthesized expressions, names, call arguments and E4X-style access. Token type constants come
	 * from ASTokenTypes. LA, LT, match, inputState and the error handlers are inherited.
	 */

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
	 *
	 * Fixed lookahead sets: _tokenSet_0 decides which tokens make directives parse a statement,
	 * and _tokenSet_1 lists the tokens that may follow a directive when no stop directive comes
	 * next.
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
	/**
	 * Token types that keep the interface-body loop calling directives; its bits come from
	 * mk_tokenSet_2.
	 *
	 * Lookahead membership sets of token types, built once at class load from the mk_tokenSet
	 * methods and shared by every parser instance.
	 *
	 * Lookahead set for functionContents: directives keeps being called while the next token type
	 * is a member. Any other token ends the loop, and that token must then be TOKEN_FUNCTION_BLOCK_CLOSE.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 19798155067392L, 504385566079615072L, 0L, 0L};
		return data;
	}
	/**
	 * Token types with which the default branch of statement starts an expression statement.
	 *
	 * These static sets are built once when the class loads and serve as one-token lookahead
	 * tests. _tokenSet_3 gates every expression and listExpression call here, _tokenSet_4 is
	 * checked after return, throw and flow statements, _tokenSet_5 gates case and default bodies,
	 * and _tokenSet_6 and _tokenSet_7 decide whether a for initializer is present.
	 *
	 * Lookahead sets built once at class load and only read afterwards; rules pick a branch by
	 * testing member(LA(1)). This one decides, in xmlQueryExpression, whether another
	 * operator-expression operand follows the query token.
	 *
	 * Static token-type sets, built once and shared by all instances; each is tested with
	 * member(LA(1)) to decide whether a loop or optional part is entered.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { -3170535986148409278L, 1657307204891414124L, 0L, 0L};
		return data;
	}
	/**
	 * Token types that may follow an if statement with no trailing else branch; any other token
	 * there raises NoViableAltException.
	 */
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
	/**
	 * Tokens accepted by complexOperatorExpression after a TOKEN_OPERATOR_INCREMENT or TOKEN_OPERATOR_DECREMENT operator that has no unit
	 * operand: a member access, or a token that ends the operand.
	 */
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 20347910881280L, 504385566088004704L, 0L, 0L};
		return data;
	}
	/**
	 * Lookahead set checked at the end of singleVariableDefExpression: when the next token is
	 * neither TOKEN_OPERATOR_ASSIGNMENT nor TOKEN_OPERATOR_IN, it must be in this set or a NoViableAltException is thrown.
	 */
	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 1098909696L, 16492674416640L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens that start a simple binary operator in operatorExpression; simpleOperator throws
	 * NoViableAltException for any member it has no case for.
	 */
	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { 19798054404096L, 503840208312107104L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens that can start a unitExpression; used both to begin an operand chain and to decide
	 * whether an operator gets a right operand.
	 */
	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 2248146944L, 545357767507968L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens that start a complexOperator, either as a prefix with no left operand or between
	 * operands.
	 */
	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
	private static final long[] mk_tokenSet_17() {
		long[] data = { -2594073583478241214L, 1729381841367977708L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens allowed right after a complex operator that has no right operand; any other token
	 * raises NoViableAltException.
	 */
	public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());
	private static final long[] mk_tokenSet_18() {
		long[] data = { 19798054404096L, 359725020236251200L, 0L, 0L};
		return data;
	}
	/**
	 * Tokens that start a simpleExpression; unitExpression tests this set before the function and
	 * XML branches, so a token in it always takes the simple route.
	 */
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
