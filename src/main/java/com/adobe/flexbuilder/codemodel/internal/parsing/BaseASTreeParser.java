package com.adobe.flexbuilder.codemodel.internal.parsing;

import antlr.LLkParser;
import antlr.MismatchedTokenException;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocTypeCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.MetaTagCommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.INamespaceDecorationNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagsNode;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base class for ActionScript tree-building parsers.
 */
public abstract class BaseASTreeParser extends LLkParser
{

	protected BaseASTreeParser(RepairingTokenBuffer tokenBuf) {
		super(new ParserSharedInputState(), 1);
		fBuffer = tokenBuf;
	}
	
	/* (non-Javadoc)
	 * @see antlr.LLkParser#LLkParser(antlr.TokenBuffer, int)
	 */
	protected BaseASTreeParser(TokenBuffer tokenBuf, int k)
	{
		super(tokenBuf, k);
	}

	/* (non-Javadoc)
	 * @see antlr.LLkParser#LLkParser(antlr.TokenBuffer)
	 */
	protected BaseASTreeParser(TokenBuffer tokenBuf)
	{
		this(tokenBuf, 1);
	}

	/* (non-Javadoc)
	 * @see antlr.LLkParser#LLkParser(antlr.TokenStream, int)
	 */
	protected BaseASTreeParser(TokenStream lexer, int k)
	{
		super(lexer, k);
	}

	/* (non-Javadoc)
	 * @see antlr.LLkParser#LLkParser(antlr.TokenStream)
	 */
	protected BaseASTreeParser(TokenStream lexer)
	{
		this(lexer, 1);
	}

	/* (non-Javadoc)
	 * @see antlr.LLkParser#LLkParser(antlr.ParserSharedInputState, int)
	 */
	protected BaseASTreeParser(ParserSharedInputState state, int k)
	{
		super(state, k);
	}

	//////////////////////////////// ERROR REPORTING /////////////////////////////////

	/**
	 * Collect syntax errors during the parsing process.
	 * This is turned off by default.
	 * @param collect
	 */
	public void setCollectErrors(boolean collect)
	{
		fCollectErrors = collect;
		
		if (fCollectErrors)
			fErrors = new HashSet<ISyntaxError>();
	}
	
	/**
	 * Get a list of the errors produced during parsing. If error collection is not enabled, this will return
	 * an empty set.
	 * 
	 * @return Collection of ISyntaxError values, empty if none were found or collected.
	 * @see com.adobe.flexbuilder.codemodel.tree.ISyntaxError
	 */
	public Collection<ISyntaxError> getSyntaxErrors()
	{
		if (fErrors == null)
			fErrors = new HashSet<ISyntaxError>();
		
		return fErrors;
	}
	
	/**
	 * Catch series of compiled ASDoc comments and collect them into a comment reference that can be
	 * attached to a node.
	 * 
	 * @param node
	 * 
	 */
	protected void addTypeComment(BaseDefinitionNode node)
	{
		//grab ASDoc comments
		if (fLastComment == null && fMetaCommentRefs != null && fMetaCommentRefs.size() > 0)
		{
			//create a commentary holder
			fLastComment = new ASDocCommentRef();
		}
		
		if (fLastComment!= null)
		{	
			ASDocTypeCommentRef commentRef = new ASDocTypeCommentRef(fLastComment);
			
			if (fMetaCommentRefs != null)
			{
				for (Iterator<MetaTagCommentRef> iter = fMetaCommentRefs.iterator(); iter.hasNext();)
				{
					commentRef.addMetaCommentRef(iter.next());
				}
				
				//clear out for next time
				fMetaCommentRefs = null;
			}
			
			node.setICommentRef(commentRef);
		}
	}
	
	/**
	 * Parse a source file.
	 * 
	 * @param fileNode the node to build
	 * 
	 * @see com.adobe.flexbuilder.codemodel.internal.tree.FileNode
	 */
	public void parseFile(FileNode fileNode)
	{
		//clear synced state
		fCurrentAttributes = null;
		
		fileNode.setStart(0);
		
		setFilename(fileNode.getPath());
		
		try
		{
			file(fileNode);
		}
		catch (RecognitionException e)
		{	
			Token current = fBuffer.LT(1);
						
			if (!fCollectErrors)
			{
				//errors are not collected
			}
			else if (current != null)
			{
				if (e instanceof NoViableAltException)
				{
					fErrors.add(new SyntaxError((ASToken)current, getFilename()));
				}
				else if (e instanceof MismatchedTokenException)
				{
					MismatchedTokenException mex = (MismatchedTokenException)e;
					ASToken expected = new ASToken(mex.expecting, -1, -1, -1, null);
					fErrors.add(new UnexpectedTokenError((ASToken)current, expected.getTokenKind(), getFilename()));
				}
			}
			else
			{
				fErrors.add(new SyntaxError(getFilename()));
			}
		}
		catch (TokenStreamException e)
		{
			if (fCollectErrors)
				fErrors.add(new SyntaxError(getFilename()));
		}
		
		fileNode.postProcess();
	}

	/**
	 * Parse the incoming token stream and build an abstract syntax tree of nodes.
	 * 
	 * @throws TokenStreamException
	 * @throws RecognitionException
	 */
	public abstract boolean file(ContainerNode fileNode) throws RecognitionException, TokenStreamException;	

	protected void resetNamespace()
	{
		fNamespace = null;
	}
	
	/**
	 * Return a ref to the set of currently synced metadata tags, null if empty
	 * @return Set of MetadataNode
	 */
	protected final MetaTagsNode getCurrentAttributes()
	{
		return fCurrentAttributes;
	}
	
	protected final void resetAttributes()
	{
		fCurrentAttributes = null;
	}
	
	/**
	 * Parse metadata tokens into nodes.
	 * Associate ASDoc comment refs to most recent comment before an metadata token, only one 
	 * comment - meta sequence node will reference a save comment reference.
	 * 
	 * @param attributeToken
	 */
	protected void parseMetadata(Token attributeToken)
	{
		//get the proper text
		NonLockingStringReader in = new NonLockingStringReader(getText(attributeToken));

		//get the tokenizer
		MetadataTokenizer tok = MetadataTokenizer.getTokenizer();
		
		/*
		 * Since we are not using the tokenizer on the entire stream,
		 * we need to adjust the tokens' offset values so that they 
		 * correspond with the metadata's location in the document.
		 */
		tok.setAdjust(((TokenBase)attributeToken).getStart());
		
		//tokenize the metadata text
		List<MetadataToken> tokens = tok.parseTokens(in);
		
		/*
		 * If there is a save ASDoc comment and we are outside of a class,
		 * we should link it to the metadata that appears after it.
		 */
		if (!insideClass && fLastComment != null)
		{	
			tokens.add(0, new MetadataToken(55, 
					fLastComment.getStart(), fLastComment.getEnd(), -1, ""));
			
			/*
			 * Clear out the comment ref, once it's used so it doesn't get used again.
			 */
			fLastComment = null;
		}
		
		//package the tokens into a queue
		GenericTokenStream tokStr = new GenericTokenStream(tokens);
		
		//get the parser
		MetadataParser parser = new MetadataParser(tokStr);
		
		//container for the comment refs of this run of metadata (addTypeComment clears it)
		if (fMetaCommentRefs == null)
			fMetaCommentRefs = new ArrayList<MetaTagCommentRef>();
		
		parser.setMetaCommentContainer(fMetaCommentRefs);
		
		try
		{
			parser.parseMeta(fCurrentAttributes);
		}
		catch (RecognitionException ex)
		{}
		catch (TokenStreamException ex2)
		{}
		finally
		{
			/*
			 * Even if we don't detect a complete ASDoc comment before the metadata,
			 * we should throw the finished part into the comment reference to save
			 * it for the next part of the metadata.
			 */
			if (!insideClass)
				fLastComment = parser.getCommentRef();
		}	
	}
	
	/**
	 * Set any collected modifier nodes to the given definition, and return the built set.
	 * 
	 * @param decoratedNode
	 * @return set
	 * 
	 * @see ModifiersSet
	 */
	protected ModifiersSet storeModifiers(IDefinition decoratedNode)
	{
		ModifiersSet set = null;
		
		if (fCurrentModifiers != null)
		{
			set = new ModifiersSet();
			int size = fCurrentModifiers.size();
			
			for(int i = 0; i < size; i++)
			{
				ModifierNode modifierNode = fCurrentModifiers.get(i);
				modifierNode.setDecorationTarget(decoratedNode);
				set.addModifier(modifierNode);
			}
		
			fCurrentModifiers = null;
		}
		
		return set;
	}
	
	protected void setOffsetsOfEmptyBlock(IASToken blockToken, BlockNode block)
	{	
		if (blockToken.isImplicit())
			block.span(blockToken);
		else
		{	
			block.span(blockToken.getStart() + 1, blockToken.getStart() + 1, blockToken.getLine());
		}
	}
	
	protected final String getText(Token token)
	{
		return token != null ? token.getText() : "";
	}
	
	protected void handleMissingSemicolon(RecognitionException ex) throws TokenStreamException
	{
		boolean inserted = fBuffer.insertSemicolon(false);
		
		if (!inserted)
			consume();
		
		if (fCollectErrors)
		{
			Token current = fBuffer.current();
			if (current instanceof TokenBase)
				fErrors.add(new UnexpectedTokenError((ASToken)current, IASToken.ASTokenKind.SEMICOLON, getFilename()));
		}
	}
	
	protected void disableSemicolonInsertion()
	{
		fInsertTokens = false;
	}
	
	protected void enableSemicolonInsertion()
	{
		fInsertTokens = true;
	}
	
	/**
	 * Record a syntax error for the current token without attempting any recovery.
	 * 
	 * @param ex
	 * @throws TokenStreamException
	 */
	protected void consumeParsingError(RecognitionException ex) throws TokenStreamException
	{
		if (fCollectErrors)
		{
			Token current = fBuffer.LT(1);
			
			if (current instanceof ASToken)
			{
				if (ex instanceof NoViableAltException)
				{
					fErrors.add(new SyntaxError((ASToken)current, getFilename()));
				}
				else if (ex instanceof MismatchedTokenException)
				{
					MismatchedTokenException mex = (MismatchedTokenException)ex;
					ASToken expected = new ASToken(mex.expecting, -1, -1, -1, null);
					fErrors.add(new UnexpectedTokenError((ASToken)current, expected.getTokenKind(), getFilename()));
				}
			}
		}
	}
	
	/**
	 * Record the error and try to recover by inserting, repairing or consuming tokens.
	 * 
	 * @param ex
	 * @throws TokenStreamException
	 */
	protected void handleParsingError(RecognitionException ex) throws TokenStreamException
	{
		//handle errors
		Token current = fBuffer.LT(1);
		
		if (current == null)
			return;
		
		//break out if we hit an ASDoc comment at this point
		if (current.getType() == ASTokenTypes.TOKEN_ASDOC_COMMENT)
			return;
		
		if (fCollectErrors)
		{
			if (current instanceof ASToken)
			{
				if (ex instanceof NoViableAltException)
				{
					fErrors.add(new SyntaxError((ASToken)current, getFilename()));
				}
				else if (ex instanceof MismatchedTokenException)
				{
					MismatchedTokenException mex = (MismatchedTokenException)ex;
					ASToken expected = new ASToken(mex.expecting, -1, -1, -1, null);
					fErrors.add(new UnexpectedTokenError((ASToken)current, expected.getTokenKind(), getFilename()));
				}
			}
		}
		
		try
		{
			if (LA(1) == Token.EOF_TYPE)
				return;
			
			if (fInsertTokens)
			{	
				if (ex instanceof NoViableAltException)
				{
					if (ASToken.isOpenToken(current.getType()))
					{
						if (current != fErrorToken)
						{
							fBuffer.insertSemicolon(false);
							return;
						}
						
						consume();
						fBuffer.insertSemicolon(true);
						return;
					}
					else if (ASToken.isCloseToken(current.getType()))
					{
						fBuffer.insertSemicolon(true);
						return;
					}
					else
					{
						/*
						 * If it can be repaired (implied), do so.
						 * Otherwise, try to make it a semicolon.
						 */
						int repairType = ASToken.getRepairedType(current.getType());
						
						if (repairType == -1)
						{
							//TOKEN_SEMICOLON: semicolon
							if (current.getType() != ASTokenTypes.TOKEN_SEMICOLON)
							{
								boolean inserted = fBuffer.insertSemicolon(true);
								
								if (!inserted)
									consume();
							}
							else
							{
								consume();
							}
						}
						else
							current.setType(repairType);					
						
						return;
					}
				}
				else if (ex instanceof MismatchedTokenException)
				{
					//numerous errors, particularly meta-data tags...
					
					if (current.getType() != ASTokenTypes.TOKEN_SEMICOLON)
					{	
						if (ASToken.isOpenToken(((MismatchedTokenException)ex).expecting))
						{
							fBuffer.insertSemicolon(false);
						}
						else if (ASToken.isCloseToken(((MismatchedTokenException)ex).expecting))
						{
							fBuffer.insertSemicolon(true);						
						}
						else
							fBuffer.insertSemicolon(true);
					}
									
					return;
				}
			}
			else
			{
				if (ASToken.isOpenBlockToken(current.getType()))
					return;
				
				if (current == fErrorToken || current.getLine() == fBuffer.current().getLine())
				{
					consume();
					return;
				}
			}
		}
		finally
		{
			fErrorToken = current;
		}
	}
	
	/**
	 * After an irrecoverable err, make sure to finish the node up right.
	 *
	 * @param ex
	 * @param container
	 */
	protected void endContainerAtError(RecognitionException ex, NodeBase container)
	{
		if (ex instanceof NoViableAltException)
		{	
			container.endBefore(((NoViableAltException)ex).token);
		}
		else if (ex instanceof MismatchedTokenException)
		{	
			container.endBefore(((MismatchedTokenException)ex).token);
		}
	}
	
	public final void consume()
	{
		fBuffer.consume();
	}
	
	protected void matchOptionalSemicolon() throws TokenStreamException
	{
		if(LA(1) == ASTokenTypes.TOKEN_SEMICOLON)
			consume();
		else 
		{
			Token lt = LT(1);
			
			if (lt instanceof ASToken)
			{
				if (((ASToken)lt).isImplicit())
					/*
					 * Don't request semicolon insertion if one is already there
					 */
					return;
			}
			
			handleMissingSemicolon(null);
		}			
	}
	
	/**
	 * Consume until keyword or identifier matching exit condition is found.
	 * Also adhere to comments, don't want to throw those out!
	 * 
	 * @param exitCondition
	 */
	protected void consumeUntilKeywordOrIdentifier(int exitCondition)
	{
		Token token = fBuffer.LT(1);
		
		while (token != null && token.getType() != Token.EOF_TYPE)
		{
			int type = token.getType();
			
			//found it
			if (type == exitCondition)
				return;
			else if (type == ASTokenTypes.TOKEN_IDENTIFIER || type == ASTokenTypes.TOKEN_ATTRIBUTE || type == ASTokenTypes.TOKEN_ASDOC_COMMENT)
				return;
			else if (ASToken.isKeyword(type))
				return;
			
			fBuffer.consume();
			token = fBuffer.LT(1);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see antlr.LLkParser#match(int)
	 */
	@Override
	public final void match(int t) throws MismatchedTokenException, TokenStreamException
	{
		if ( LA(1)!=t )
		{
			/*
			 * Don't throw mismatch exception for easily recoverable semicolon
			 */
			if (t == ASTokenTypes.TOKEN_SEMICOLON && fBuffer.insertedSemicolon())
				return;
			
			throw new MismatchedTokenException(tokenNames, this.LT(1), t, false, getFilename());
		}
		else
			consume();
	}
		
	/*
	 * (non-Javadoc)
	 * @see antlr.LLkParser#LA(int)
	 */
	@Override
	public final int LA(int i) throws TokenStreamException
	{
		return fBuffer.LA(i);
	}
	
	/*
	 * (non-Javadoc)
	 * @see antlr.LLkParser#LT(int)
	 */
	@Override
	public final Token LT(int i) throws TokenStreamException
	{
		return fBuffer.LT(i);
	}
	
	public final int mark()
	{
		return fBuffer.mark();
	}
	
	public final void rewind(int pos)
	{
		fBuffer.rewind(pos);
	}
	
	protected RepairingTokenBuffer fBuffer;
	
	/**
	 * Last METADATA node parsed
	 */
	protected MetaTagsNode fCurrentAttributes;
	
	/**
	 * Store currently parsed namespace
	 */
	protected INamespaceDecorationNode fNamespace;	
	
	/**
	 * Store currently parsed modifiers
	 */
	protected ArrayList<ModifierNode> fCurrentModifiers;
	
	/**
	 * Store the last comment ref created
	 */
	protected ASDocCommentRef fLastComment;
	
	/**
	 * Store the last collection of META_COMMENT refs, empty if no comments were found 
	 * between tags
	 */
	protected ArrayList<MetaTagCommentRef> fMetaCommentRefs;
	
	/**
	 * Keyword modifiers allowed in interface-mode
	 */
	protected boolean fInterfaceMode = false;
	
	/**
	 * True if we should emulate the compiler by inserting implied tokens
	 * into the token stream. True by default!
	 */
	protected boolean fInsertTokens = true;
	
	/**
	 * Store the error point, so we can avoid inserting tokens forever!
	 */
	protected Token fErrorToken = null;
	
	/**
	 * Collect syntax errors while parsing, turned off by default
	 */
	protected boolean fCollectErrors = false;
	
	/**
	 * Set store for syntax errors
	 */
	protected Set<ISyntaxError> fErrors;
	
	/**
	 * Determines if certain productions are done inside a class, or not.
	 */
	protected boolean insideClass = false;
}
