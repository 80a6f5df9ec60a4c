package com.adobe.flexbuilder.codemodel.tree;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.common.IASKeywordConstants;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionProvider;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTreeParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.ITokenStreamFilter;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairingTokenBuffer;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayIndexExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FullNameNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionCallNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.GetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ITypedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.KeywordNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceIdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.OperatorExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ReturnStatementNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TransparentContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TypeNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TypedExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.UseNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.scanner.IASTokenizer;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.scanner.ScannerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ASOffsetInformation implements IAdaptableNode, IDefinitionProvider {

	public ASOffsetInformation(int offset, IASNode rootNode) {
		init(offset, offset, "", rootNode);
	}

	public ASOffsetInformation(int offset, String description, IASNode rootNode) {
		init(offset, offset, description, rootNode);
	}

	public ASOffsetInformation(int adjustedOffset, int actualOffset, IASNode rootNode) {
		init(adjustedOffset, actualOffset, "", rootNode);
	}		

	public void init(int adjustedOffset, int actualOffset, String description, IASNode rootNode) {
		this.fAdjustedOffset = adjustedOffset;
		this.fActualOffset = actualOffset;
		this.fDescription = description;
		this.fRootNode = rootNode;
		if (fRootNode != null)
			fContainingNode = fRootNode.getContainingNode(fAdjustedOffset);
	}

	public static IDefinition getDefinition(IASNode node, int offset) {
		ASOffsetInformation info = new ASOffsetInformation(offset, node);
		return info.getDefinition();
	}
	
	public void refreshDefinition(IASNode node) {
		fRootNode = node;
		fContainingNode = fRootNode.getContainingNode(fAdjustedOffset);
	}	

	public static IIdentifierNode[] getQualifiedNames(String text, int start, boolean ignoreKeywords) {
		ASTokenizer tokenizer = ASTokenizer.getTokenizer();
		tokenizer.setIgnoreKeywords(ignoreKeywords);
		ASToken[] list = tokenizer.parseTokens(new NonLockingStringReader(text), new ITokenStreamFilter() {
			public boolean accept(ICMToken token) {
				// only keep the token types that make up full names
				switch(token.getType()) {
				case ASTokenTypes.TOKEN_OPERATOR_MEMBER_ACCESS:				
				case ASTokenTypes.TOKEN_IDENTIFIER:
					return true;
				default:
					return false;
				}
			}
		});

		ArrayList<IIdentifierNode> expList = new ArrayList<IIdentifierNode>();

		// adjust tokens
		if (start > 0)
			for (int i = 0; i < list.length; i++) 
				list[i].adjustOffsets(start);

		// parse for full name
		ASTreeParser parser = new ASTreeParser(new RepairingTokenBuffer(list));
		try {
			IExpressionNode node = null;
			while ((node = parser.fullName()) != null) {
				if (node instanceof IIdentifierNode) 
					expList.add((IIdentifierNode)node);
			}
		} catch (RecognitionException e) {
		} catch (TokenStreamException e) { 
		}

		return expList.toArray(new IIdentifierNode[0]);
	}

	public static IExpressionNode[] getQualifiedNames(String text, int start) {
		return getQualifiedNames(text, start, false);
	}

	public IASNode getContainingNode() {
		return fContainingNode;
	}
	
	public IASNode getContainingNodeOfType(Class containingType) {
		IASNode currentNode = getContainingNode();
		while (currentNode != null) {
			if (containingType.isInstance(currentNode))
				break;
			currentNode = currentNode.getParent();
		}

		return currentNode;
	}
	
	public IASNode getContainingOrDecoratedNodeOfType(Class containingType) {
		IASNode currentNode = getContainingNode();
		while (currentNode != null) {
			if (containingType.isInstance(currentNode)) 
				break;
			if (currentNode instanceof IDecoration && containingType.isInstance(((IDecoration)currentNode).getDecoratedDefinition()))
			{
				currentNode = ((IDecoration)currentNode).getDecoratedDefinition();
				break;
			}
			currentNode = currentNode.getParent();
		}

		return currentNode;
	}	

	public IDefinition getDefinition(ASDefinitionCache cache) {
		IDefinition def = null;

		if (fContainingNode instanceof IdentifierNode) {
			IdentifierNode idNode = (IdentifierNode)fContainingNode;
			def = idNode.getDefinition(cache);
			if (def == null)
				return null;
			// this handles cast functions like Number(f)
			if ((def instanceof IFunction) && ((IFunction)def).isCastFunction()) {
				if (def.getNameStart() == -1)
					def = ((IFunction)def).resolveReturnType(cache);
			} 
			else if ((def instanceof IVariable) && ((IVariable)def).isImplicit() && !(def instanceof AccessorNode)) {
				def = ((IVariable)def).resolveVariableType(cache);
			}
		}

		return def;
	}

	public IDefinition getDefinition() {
		return getDefinition(new ASDefinitionCache());
	}

	public IASNode getRootNode() {
		return fRootNode;
	}

	protected int getStartOfIdentifier(IDocumentSpecification document) {
		IASNode container = getContainingNode();
		if (!(((container instanceof IdentifierNode)||
				(container instanceof KeywordNode)||
				(container instanceof OperatorExpressionNode)) &&
				(container.getStart() <= fActualOffset) &&
				(fActualOffset <= container.getEnd()))) {
			// backup to begin of identifier or use current offset
			IASIdentifierAnalyzer analyzer = CMFactoryInternal.getASIdentifierAnalyzer();
			try {	
				for (int i = fActualOffset - 1; i >= 0; i--) {
					char c = document.getChar(i);
					if (!analyzer.isValidIdentifierPart(c))
						return i+1;
				}
			} catch (Exception e) {
			}
			return fActualOffset;
		} 
		else {
			if (container instanceof OperatorExpressionNode) {
				OperatorExpressionNode exp = (OperatorExpressionNode)container;
				if (exp.getOperator() == IOperatorExpressionNode.OperatorType.AS || exp.getOperator() == IOperatorExpressionNode.OperatorType.IS) {
					if (exp.getOperatorEnd() == fActualOffset)
						return exp.getOperatorStart();
				} 
				return fActualOffset;
			}
			return container.getStart();
		}
	}

	protected int getStartOfNode(IASNode node) {
		if (node != null && node.getStart() <= fActualOffset && fActualOffset <= node.getEnd())
			return node.getStart();
		return fActualOffset;
	}	

	public ContextInformation getContextInfo() {
		ContextInformation contextInfo = null;
		IASNode container = getContainingNode();
		while ((container != null) && (contextInfo == null)) {
			if (container instanceof BlockNode) {
				break;
			}
			else if ((container instanceof ContainerNode) && (container.getParent() instanceof FunctionCallNode) && (((FunctionCallNode)container.getParent()).getArgumentsNode() == container)) {
				contextInfo = getFunctionCallContextInfo((FunctionCallNode)container.getParent());
			}
			else if ((container instanceof ContainerNode) && (container.getParent() instanceof FunctionNode) && (((FunctionNode)container.getParent()).getArgumentsNode() == container)) {
				
				contextInfo = getFunctionContextInfo((FunctionNode)container.getParent());
			}
			
			container = container.getParent();
		}
		return contextInfo;
	}

	protected ContextInformation getFunctionCallContextInfo(FunctionCallNode functionCallNode) {
		IDefinition[] definitions = functionCallNode.getNameNode().getDefinitions();
		if ((definitions != null) && (definitions.length > 0)) {
			return new ContextInformation(ContextInformation.ContextCategory.FUNCTION_CALL, functionCallNode.getArgumentsNode().getStart(),  definitions);
		}
		else {
			return null;
		}
	}
	
	protected ContextInformation getFunctionContextInfo(FunctionNode functionNode) {
		
		if ((functionNode.getArgumentsNode().getStart() <= fActualOffset) && (fActualOffset <= functionNode.getArgumentsNode().getEnd())) {
			IDefinition[] definitions = null;
			definitions = getFunctionOverrideDefinitions(functionNode, false);
			if (definitions != null) {						
				return new ContextInformation(ContextInformation.ContextCategory.OVERRIDE_FUNCTION, functionNode.getArgumentsNode().getStart(), definitions);
			}								
		}
		
		return null;
	}
	public CompletionInformation getCompletionInfo(IDocumentSpecification document) {

		// parse
		CompletionInformation assistInfo = null; 
		IASNode container = getContainingNode();
		while ((container != null) && (assistInfo == null)) {
			if (container instanceof BlockNode) {
				break;
			}

			/* there can be multiple different types of nodes that we need to handle
			 * The problem is that some of these nodes can be parents of other nodes.
			 * So for example a MemberAccessExpressionNode will have children such as 
			 * IdentifierNode objects. Which are completely valid places for things like
			 * member access.  However, a MemberAccessExpressionNode can also be the AST type
			 * name of an argument node or variable node or function return type (if the
			 * cursor position is appropriate inside of its expression).  It can also be
			 * inside of an import node (again the caret position must be appropriate)
			 * Some of these types of completions are not valid if the definition is actually
			 * defining a new definition name (like a variable, function, class, interface
			 * definition).  The difficulty is knowing how far up the tree to go before giving 
			 * up and allowing the completion to propose the valid alternatives.  For example,
			 * even if the caret position is inside of the value expression of a variable
			 * definition, it still may be valid to trigger completion.  So that is why we 
			 * check for these special cases before adding the ability to generate completion 
			 * proposals from within the value expression of a variable definition node */
			if (container instanceof MemberAccessExpressionNode) {
				
				// member access on Vector is not supported
				if (((MemberAccessExpressionNode)container).getLeft() instanceof IdentifierNode && ((IdentifierNode)(((MemberAccessExpressionNode)container).getLeft())).getName().compareTo(IASLanguageConstants.Vector) == 0)
					return null;
				else
				{
					assistInfo = getMemberAccessAssistInfo(document, (MemberAccessExpressionNode)container);
				
					// if the memberaccessassistinfo cannot be determined continue up to find a useful node
					boolean valid = true;
					if (assistInfo == null) {
						IExpressionNode left = ((MemberAccessExpressionNode)container).getLeft();
						IExpressionNode leftMost = left;
						while (leftMost instanceof MemberAccessExpressionNode)
						{
							MemberAccessExpressionNode node = (MemberAccessExpressionNode)leftMost;
							leftMost = node.getLeft();
						}
						
						// in the case of accessing a member off of a variable with bad type name            
						// this code prevents that from forcing bad completions:
						// the node immediately prior to the cursor cannot be resolved nor
						// does it match the node at the start of the chain of member
						// access expression nodes
						if ((leftMost != getContainingNode()) && (left != getContainingNode()) && (left.getDefinition() == null)) {
							valid = false;
							
							// still allow completion after "this."
							if (left instanceof IdentifierNode && ((IdentifierNode)left).getName().compareTo(IASKeywordConstants.THIS) == 0)
							{			
								valid = true;
							}
						}
					}
					
					/**
					 * if the member access type node cannot be resolved, like in this example
					 * 
					 * class Foo
					 * {
					 * }
					 * 
					 * class Goo
					 * {
					 *   private var f:Foo.
					 * }
					 * 
					 * we cancel the member access on Foo so we do not
					 * get the completion popup.
					 */
					if (!valid) {
						return new CompletionInformation(CompletionInformation.CompletionCategory.MEMBER_ACCESS, container, getStartOfNode(((MemberAccessExpressionNode)container).getRight()), new IDefinition[0]);
					}
					
					if (assistInfo == null)
					{
						if (container instanceof FullNameNode && container.getParent() instanceof ImportNode && ((FullNameNode)container).getOperatorStart() != -1)
						{
							return null;
						}
					}
				}
			}
			else if (container instanceof NamespaceAccessExpressionNode) {
				assistInfo = getNamespaceAccessAssistInfo(document, (NamespaceAccessExpressionNode)container);
			}
			else if (container instanceof VariableNode) {
				assistInfo = getVariableAssistInfo((VariableNode)container);
			}
			else if (container instanceof ArgumentNode) {
				assistInfo = getArgumentNodeAssistInfo((ArgumentNode)container, CompletionInformation.CompletionCategory.ARGUMENT_TYPE);
			}
			else if (container instanceof FunctionNode) {
				assistInfo = getFunctionAssistInfo((FunctionNode)container);
			}
			else if (container instanceof FunctionCallNode) {
				assistInfo = getFunctionCallAssistInfo((FunctionCallNode)container);
			}
			else if (container instanceof ClassNode) {
				assistInfo = getClassAssistInfo((ClassNode)container);
			} 
			else if (container instanceof InterfaceNode) {
				assistInfo = getInterfaceAssistInfo((InterfaceNode)container);
			}
			else if (container instanceof OperatorExpressionNode) {
				assistInfo = getOperatorAssistInfo(document, (OperatorExpressionNode)container);
			}
			else if (container instanceof ImportNode) {
				assistInfo = getImportAssistInfo(document, (ImportNode)container);
			} 
			else if (container instanceof PackageNode) {
				assistInfo = getPackageAssistInfo((PackageNode)container);
			} 
			else if (container instanceof UseNode) {
				assistInfo = getUseAssistInfo(document);
			}
			else if (container instanceof TypedExpressionNode) {
				IExpressionNode type = ((TypedExpressionNode)container).getType();
				if (type instanceof FullNameNode && ((FullNameNode)type).getName().endsWith(VEC_) ) {
					container = container.getParent();
					continue;
				}
				else
					assistInfo = getTypedExpressionNodeAssistInfo((TypedExpressionNode)container);
			} 
			else if (container instanceof ReturnStatementNode) {
				CompletionInformation info = getLocalAssistInfo(document, container);
				info.setCategory(CompletionInformation.CompletionCategory.RETURN_VALUE);
				return info;
			} 
			else if ((container instanceof ArrayIndexExpressionNode) && ((ArrayIndexExpressionNode)container).getArrayNode() instanceof OperatorExpressionNode) {
				OperatorExpressionNode node = (OperatorExpressionNode)((ArrayIndexExpressionNode)container).getArrayNode();
				if (node.getOperator() == IOperatorExpressionNode.OperatorType.AT && node.getRight() == null && node.getLeft() == null) {
					assistInfo = getLocalAssistInfo(document, container);
				}
			}
			container = container.getParent();
		}
		if (assistInfo != null) return assistInfo;

		/**
		 * if the code is confusing it results in an identifier not in direct context of 
		 * a member or namespace or assignment expression etc    
		 * try going up one container level to see if that is useful, but now we need
		 * to be more careful doing this - we need to test before throwing away --- one of
		 * the things we can test for if the position is after the equal operator or not
		 */
		container = getContainingNode();
		while (container != null)
		{    
			if (container instanceof VariableNode && ((VariableNode)container).hasEqualsOperator() && ((VariableNode)container).getEqualsOperatorEnd() <= fActualOffset)
			{
				return getLocalAssistInfo(document, container);
			}
			else 			
			if (container instanceof ArgumentNode && ((ArgumentNode)container).hasEqualsOperator() && ((ArgumentNode)container).getEqualsOperatorEnd() <= fActualOffset)
			{
				return getLocalAssistInfo(document, container);
			}
			else 
			if (container instanceof IDefinition)
			{
				if (container instanceof IMetaTag)
				{
					return getMetadataAssistInfo(document, container);
				}else
					return null;
			}
			else 
			if (container instanceof ModifiersSet)
			{
				return null;
			}
			else 
			if (container instanceof ImportNode)
			{
				return null;
			}
			else 
			if (container instanceof BlockNode)
			{
				/**
				 * check if the cursor is in a metatag inside the block,
				 * otherwise offer local completion
				 */
				if (isMetadataContext(document))
				{
					return getMetadataAssistInfo(document, container);
				}
				return getLocalAssistInfo(document, container);
			}
			else
			if (container instanceof IMetaTag)
			{
				if (fActualOffset < container.getEnd())
					return getMetadataAssistInfo(document, container);	
			}else
			if (container instanceof IMetaTags)
			{
				/**
				 * metatags has a collection of metatag children;
				 * only offer metatag completion if the cursor is
				 * inside of one of the children
				 */
				IASNode child = container.getContainingNode(fActualOffset);
				if (child != null)
				{
					if (fActualOffset < child.getEnd())
						return getMetadataAssistInfo(document, child);	
				}
			}
			container = container.getParent();
		}

		return null;
	}
	
	/**
	 * figure out what metadata information to provide
	 * for certain types of nodes, looks ahead in code for likely
	 * next metatag context
	 * @param document - the code context 
	 * @param context - the ast context 
	 * @return a completion information with metatag items available
	 */
	private CompletionInformation getMetadataAssistInfo(
			IDocumentSpecification document, IASNode context) {
		CompletionInformation completionInformation = null;
		ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesFilter(fContainingNode);
		IDefinition[] availableDefinitions = getAvailableDefinitions(filter, false);
		
		if (context instanceof IMetaTag)
		{
			/**
			 * a concrete metatag node knows the definition
			 * it decorates
			 */
			fMetadataContextNode = ((IMetaTag)context).getDecoratedDefinition();
						
			/**
			 * in this case they have actually started typing the attribute
			 */
			IMetaTag metaTag = (IMetaTag)context;
			if (fActualOffset > (metaTag.getStart() + metaTag.getTagName().length()))
			{			
				completionInformation = new CompletionInformation(CompletionInformation.CompletionCategory.METADATA_ATTRIBUTE, context, getStartOfIdentifier(document),availableDefinitions);					
				return completionInformation;
			}
		}
		
		if (context instanceof IMetaTags)
		{
			IMetaTags metaTags = (IMetaTags)context;
			IMetaTag[] allTags = metaTags.getAllTags();
			if (allTags != null && allTags.length > 0)
			{
				fMetadataContextNode = allTags[0].getDecoratedDefinition();
			}
		}
		
		/**
		 * must present a list of metatag names
		 * note metatag name does not exist in AST
		 */
		completionInformation = new CompletionInformation(CompletionInformation.CompletionCategory.METADATA_NAME, fMetadataContextNode, getStartOfIdentifier(document) - 1,availableDefinitions);
		return completionInformation;
	}
	
	/**
	 * return string before the cursor's current location or empty string
	 * @param document - the code context to select from
	 * @return the text typed before the cursor, or an empty string
	 */
	private String getStringBefore(IDocumentSpecification document) {
		StringBuilder alreadyTyped = new StringBuilder();
		int offset = fActualOffset;
		try
		{
			offset--;
			
			if (offset <=0) return "";
			
			char ch = document.getChar(offset);
			while (offset >= 0 && !Character.isWhitespace(ch) && ch != ']')
			{
				alreadyTyped.append(ch);
				offset--;
				if (offset < 0)
					break;
				ch = document.getChar(offset);
			}
			
			String tmpString = alreadyTyped.reverse().toString().trim();
			return tmpString;
		}
		catch (Exception e)
		{
			CMFactoryInternal.getWorkspace().log(e.getLocalizedMessage(), e);
		}
		return "";
	}
	
	/**
	 * figures out from the text typed before the cursor whether
	 * a metatag is being typed
	 */
	private boolean isMetadataContext(IDocumentSpecification document) {
		// exists outside of a function
		IASNode container = getContainingNode();
		IASNode invalidParent = container.getAncestorOfType(IFunction.class);
		if (invalidParent != null)
			/**
			 * they are in a function, they cannot
			 * possibly have started to type anything
			 * like a metatag
			 */
			return false;
		
		/**
		 * looking for some text like "[Foo]"
		 */
		String typedString = getStringBefore(document);
		
		if (typedString.length() > 0 && typedString.charAt(0) == '[')
		{
			/**
			 * they are typing code that may be a metadata context,
			 * look ahead to find out what comes after the tag
			 */
			IASNode childNode = lookAheadForNodeOfInterest(document);
			if (childNode != null)
			{
				invalidParent = childNode.getAncestorOfType(IFunction.class);
				if (invalidParent != null)
					return false;
			}
			IASNode looseContainer = getLooselyContainingNode(container, fActualOffset);
			
			if (looseContainer != null && 
					looseContainer instanceof IDefinition && childNode != looseContainer)
			{		
					return false;
			}
			
			if (childNode != null)
			{
				IASTokenizer scanner = ScannerFactory.getScanner();
				try
				{
					String str = document.get(fActualOffset, childNode.getSpanningStart() - fActualOffset);
					IASToken[] tokens = scanner.getTokens(str);		
					if (tokens != null && tokens.length > 0)
					{
						for (IASToken asToken : tokens)
						{
							switch (asToken.getType())
							{
								case ASTokenTypes.TOKEN_SQUARE_OPEN:
								case ASTokenTypes.TOKEN_SQUARE_CLOSE:
									break;
								default:
									if (asToken.getTokenKind() == IASToken.ASTokenKind.IDENTIFIER)
									{
										fMetadataContextNode = null;
										return true;
									}
									break;
							}						
						}
					}
				}
				catch (Exception e)
				{
					CMFactoryInternal.getWorkspace().log(e.getLocalizedMessage(), e);
				}					
				/**
				 * the metatag decorates the following class, function or variable
				 */
				if (childNode instanceof IClass){fMetadataContextNode = childNode;  return true;}
				if (childNode instanceof IFunction) {fMetadataContextNode = childNode;return true;}
				if (childNode instanceof IVariable) {fMetadataContextNode = childNode;return true;}
				
			}
			fMetadataContextNode = null;
			return true;
		}
		return false;
	}

	/**
	 * looks inside node for child that contains offset or containing
	 * parent node for node that loosely contains offset
	 * for example if you have nodes 0 - 10, 12 - 15 and looking for offset 11
	 * we would return the parent of 0 - 10
	 * @param container - the node to search should not be null
	 * @param offset - the position we would like to see what is there
	 * @return null or the parent of the node that would loosely include this node
	 */
	private IASNode getLooselyContainingNode(IASNode container,
			int offset) {
		if (container.getStart() <= offset && container.getEnd() == -1)
			return container.getParent();
		
		IASNode parent = container;
		IASNode containingNode = null;
		int childCount = parent.getChildCount();
		
		/**
		 * we only need to test children of the container node
		 * since it is an AST
		 */
		for (int i = 0; i < childCount; i++)
		{
			IASNode child = parent.getChild(i);			
			if (child.getStart() >= offset)
			{
				/**
				 * take the child just before the one starting after the offset
				 */
				int target = (i == 0) ? i : (i-1);
				parent = parent.getChild(target);
				
				/**
				 * now look for it on the children
				 */
				childCount = parent.getChildCount();
				for (i = 0; i < childCount; i++)
				{
					child = parent.getChild(i);			
					if (child.getStart() >= offset)
					{
						target = (i == 0) ? i : (i-1);
						child = parent.getChild(target);
						
						containingNode = child.getParent();
						break;
					}
				}				
			}
		}		

		if (containingNode == null && childCount > 0)
		{
			/**
			 * we couldn't find a containing node because it probably
			 * has a null end node and the offset is larger than the start
			 */
			parent = parent.getChild(childCount-1);
			childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				IASNode child = parent.getChild(i);			
				if (child.getStart() >= offset)
				{
					int target = (i == 0) ? i : (i-1);
					child = parent.getChild(target);
					
					containingNode = child.getParent();
					break;
				}
			}				
		}
		
		
		while (containingNode != null && 
				containingNode instanceof NodeBase &&
				((NodeBase)containingNode).isTransparent())
				containingNode = containingNode.getParent();
		
		return containingNode;
	}

	/**
	 * looks ahead of the cursor for the nearest definition
	 * @param document - the code context for the cursor
	 * @return null or the next node that will follow the metatag
	 */
	private IASNode lookAheadForNodeOfInterest(
			IDocumentSpecification document) {
		OffsetLocationProcessor detect = new OffsetLocationProcessor();
		IASNode result = detect.getNearestNodeFast(fContainingNode, fActualOffset);
		return result;
	}

	protected CompletionInformation getLocalAssistInfo(IDocumentSpecification document, IASNode context) {
		
		CompletionInformation completionInformation = new CompletionInformation(CompletionInformation.CompletionCategory.LOCAL, context, getStartOfIdentifier(document), null);
		completionInformation.setIsStatic(ASDefinitionFilter.isInStaticContext(context));
		return completionInformation;
			
	}

	protected CompletionInformation getNamespaceAccessAssistInfo(IDocumentSpecification document, NamespaceAccessExpressionNode container) {
		ASDefinitionFilter.ClassificationValue classification = ASDefinitionFilter.ClassificationValue.ALL;
		CompletionInformation.CompletionCategory category = CompletionInformation.CompletionCategory.NAMESPACE_ACCESS;

		// get entire member access expression line if there is one
		IASNode wholeExpression = container;
		while (wholeExpression.getParent() instanceof MemberAccessExpressionNode) {
			wholeExpression = wholeExpression.getParent();
		}

		// test if we are past the namespace operator
		if (container.getOperatorEnd() <= fActualOffset) {
			// provide only definitions of the namespace variant
			IExpressionNode object = container.getLeft();
			if (object != null) {
				ASDefinitionCache cache = new ASDefinitionCache();
				IDefinition left = null; 
				IDefinition ns = null;
				
				// provide only members that are exposed to the access
				if (wholeExpression instanceof MemberAccessExpressionNode) {
					left = ((MemberAccessExpressionNode)wholeExpression).getLeft().getDefinition(cache);
					if (left != null) {					
						// if the name before the dot is a variable get its type as the scope
						if (left instanceof IVariable) {
							left = ((IVariable)left).resolveVariableType(cache);
						}
						// setup member filter that locks the namespace
						ASDefinitionFilter memberFilter = ASDefinitionFilter.createMemberFilter(((MemberAccessExpressionNode)wholeExpression).getLeft(), classification, cache);
						if (object instanceof NamespaceIdentifierNode) {
							ns = ((NamespaceIdentifierNode)object).getDefinition();
							// if we have a specific namespace then restrict the filter
							if (ns instanceof INamespace) {
								memberFilter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule(((INamespace)ns)));
							}
						}
						// compute membered items
						if ((ns != null) && (left instanceof MemberedNode)) {
							MemberedNode objectDefinition = (MemberedNode)left;
							IDefinition[] members = objectDefinition.getAllMembers(memberFilter, cache);
							// skip implicit definitions and constructors
							ArrayList<IDefinition> realMembers = new ArrayList<IDefinition>();
							for (int i = 0; i < members.length; i++)
							{
								if(members[i].isImplicit() || 
										((members[i] instanceof IFunction) && ((IFunction)members[i]).isConstructor())){continue;};
								realMembers.add(members[i]);
							}
							// create your object
							members = realMembers.toArray(new IDefinition[0]);
							return new CompletionInformation(category, container, getStartOfNode(container.getRight()), members);
						}
					}
				} else if (object instanceof NamespaceIdentifierNode) {
					ns = ((NamespaceIdentifierNode)object).getDefinition();
					if (ns instanceof INamespace) {
						CompletionInformation info = getLocalAssistInfo(document, container);
						// restrict by namespace
						info.setNamespace(((INamespace)ns));
						return info;
					}
				}
			}
		} 

		return null;

	}

	protected CompletionInformation getMemberAccessAssistInfo(IDocumentSpecification document, MemberAccessExpressionNode memberNode) {

		ASDefinitionFilter.ClassificationValue classification = ASDefinitionFilter.ClassificationValue.ALL;
		CompletionInformation.CompletionCategory category = CompletionInformation.CompletionCategory.MEMBER_ACCESS;

		// get entire member access expression line if there is one
		IASNode wholeExpression = memberNode;
		while (wholeExpression.getParent() instanceof MemberAccessExpressionNode) {
			wholeExpression = wholeExpression.getParent();
		}

		// see if this is a type expression or other expression
		IASNode context = wholeExpression.getParent();
		if (context != null) {
			if ((context instanceof PackageNode) && (((PackageNode)context).getNameNode() == wholeExpression)) {
				return getPackageAssistInfo((PackageNode)context); // we want to handle packages here also
			} else if ((context instanceof ImportNode) && (((ImportNode)context).getImportNameNode() == wholeExpression)) {
				classification = ASDefinitionFilter.ClassificationValue.ALL;
				category = CompletionInformation.CompletionCategory.IMPORTED_PACKAGE;
			} else if ((context instanceof ClassNode) && (((ClassNode)context).getBaseClassNode() == wholeExpression)) {
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.BASE_CLASS_NAME;
			} else if ((context instanceof TransparentContainerNode) && (context.getParent() instanceof ClassNode) && (wholeExpression instanceof IIdentifierNode)) {
				classification = ASDefinitionFilter.ClassificationValue.INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.IMPLEMENTED_INTERFACE_NAME;
			} else if ((context instanceof TransparentContainerNode) && (context.getParent() instanceof InterfaceNode) && (wholeExpression instanceof IIdentifierNode)) {
				classification = ASDefinitionFilter.ClassificationValue.INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.BASE_INTERFACE_NAME;
			} else if ((context instanceof OperatorExpressionNode) && ((OperatorExpressionNode)context).getOperator() == IOperatorExpressionNode.OperatorType.AS && ((OperatorExpressionNode)context).getRight() == wholeExpression) {
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.AS_TYPE;
			} else if ((context instanceof OperatorExpressionNode) && ((OperatorExpressionNode)context).getOperator() == IOperatorExpressionNode.OperatorType.IS && ((OperatorExpressionNode)context).getRight() == wholeExpression) {
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.IS_TYPE;
			} else if ((context instanceof OperatorExpressionNode) && ((OperatorExpressionNode)context).getOperator() == IOperatorExpressionNode.OperatorType.INSTANCEOF && ((OperatorExpressionNode)context).getRight() == wholeExpression) {
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.IS_TYPE;
			} else if ((context instanceof FunctionCallNode) && ((FunctionCallNode)context).getNewKeywordNode() != null && ((FunctionCallNode)context).getNameNode() == wholeExpression) {
				if (((FunctionCallNode)context).getNameNode() instanceof IIdentifierNode && ((IIdentifierNode)((FunctionCallNode)context).getNameNode()).getName().endsWith(VEC_) )
				{
					return null;
				}
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.CONSTRUCTOR_NAME;
			} else if ((context instanceof VariableNode) && ((VariableNode)context).getTypeNode() == wholeExpression) {
				
				if (((VariableNode)context).hasTypeOperator() &&((VariableNode)context).getVariableType().endsWith(VEC_))
				{
					return null;
				}
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.VARIABLE_TYPE;
			} else if ((context instanceof ArgumentNode) && ((ArgumentNode)context).getTypeNode() == wholeExpression) {
				
				if (((ArgumentNode)context).hasTypeOperator() &&((ArgumentNode)context).getVariableType().endsWith(VEC_))
				{
					return null;
				}
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.ARGUMENT_TYPE;
			} else if ((context instanceof FunctionNode) && ((FunctionNode)context).getTypeNode() == wholeExpression) {
				
				if (((FunctionNode)context).hasTypeOperator() && ((FunctionNode)context).getReturnType().endsWith(VEC_))
				{
					return null;
				}
				classification = ASDefinitionFilter.ClassificationValue.CLASSES_INTERFACES_AND_PACKAGES;
				category = CompletionInformation.CompletionCategory.FUNCTION_RETURN_TYPE;
			} else if (context instanceof TypedExpressionNode) {
				// don't return any vector completions
				return null;
			}
		}

		// test if we are past the 1st operator
		if (memberNode.getOperatorEnd() <= fActualOffset) {
			IExpressionNode object = memberNode.getLeft();
			if (object != null) {
				ASDefinitionCache cache = new ASDefinitionCache();
				IDefinition temp = object.getDefinition(cache);
				// if we are after extends or implements and we don't 
				// have a package yet, bail	
				if ((category == CompletionInformation.CompletionCategory.BASE_CLASS_NAME || category == CompletionInformation.CompletionCategory.IMPLEMENTED_INTERFACE_NAME 
						|| category == CompletionInformation.CompletionCategory.BASE_INTERFACE_NAME) && !(temp instanceof IPackage)) { 
					return null;
				}
				ASDefinitionFilter memberFilter = ASDefinitionFilter.createMemberFilter(object, classification, cache);
				// we cant extend classes that are final
				if (category == CompletionInformation.CompletionCategory.BASE_CLASS_NAME) {
					memberFilter.setExcludedModifier(ASModifier.FINAL);
				} 
				// if the through property is a variable get its type as the scope
				if (temp instanceof IVariable) {
					IType variableType = ((IVariable)temp).resolveVariableType(cache);	
					// calls like foo.x where we don't have foo typed
					if ((variableType == null) && ("*".equals(((IVariable)temp).getVariableType()))) {
						return new CompletionInformation(category, memberNode, 
								getStartOfNode(memberNode.getRight()), new IDefinition[0]);
					}
					temp = variableType;
				} 
				// if its a function skip one step to Function and use that as the scope
				else if (temp instanceof IFunction) {
					IProject project = ((NodeBase)temp).getProject();
					if (project != null) {
						temp = ((IClassNameIndex)project.getIndex("className")).getByQualifiedName(IASLanguageConstants.Function);
					}
				}
				// compute membered items
				boolean isImport = (category == CompletionInformation.CompletionCategory.IMPORTED_PACKAGE);
				// no imports of classes or interfaces ever
				if (isImport && ((temp instanceof IClass) || (temp instanceof IInterface))) {
					temp = null;
				}
				if ((temp != null) && (temp instanceof MemberedNode)) {
					MemberedNode objectDefinition = (MemberedNode)temp;
					IDefinition[] members = objectDefinition.getAllMembers(memberFilter, cache);
					// skip implicit definitions and constructors
					ArrayList<IDefinition> realMembers = new ArrayList<IDefinition>();
					for (int i = 0; i < members.length; i++) {
						if(members[i].isImplicit() || 
								((members[i] instanceof IFunction) && ((IFunction)members[i]).isConstructor())){	
							continue;
						}
						realMembers.add(members[i]);
					}
					// add the namespaces of the project
					if (!isImport) {
						IProject project = CMFactoryInternal.getManager().getProjectForDocument(document);
						if (project != null) {
							INamespaceNameIndex index = (INamespaceNameIndex)project.getIndex("namespaceIndex");
							if (index != null) {
								INamespace[] namespaces = index.getAllNamespaces(memberNode);
								for (int i = 0; i < namespaces.length; i++) {
									realMembers.add(namespaces[i]);
								}
							}
						}
					}

					// create your object
					members = realMembers.toArray(new IDefinition[0]);
					CompletionInformation information = new CompletionInformation(category, memberNode, getStartOfNode(memberNode.getRight()), members);
					if (isImport) {
						information.setFirstItem("*");
					}
					return information;
				}
			}
		}
		return null;

	}

	protected CompletionInformation getArgumentNodeAssistInfo(ArgumentNode argumentNode, CompletionInformation.CompletionCategory category) {
		
		if (argumentNode.hasEqualsOperator() && fActualOffset > argumentNode.getEqualsOperatorStart())
		{
			return null;
		}
		return getTypedNodeAssistInfo(argumentNode, category);
	}

	protected CompletionInformation getTypedNodeAssistInfo(ITypedNode typedNode, CompletionInformation.CompletionCategory category) {
		boolean hasTypeOperator = typedNode.hasTypeOperator();
		int typeOperatorEnd = typedNode.getTypeOperatorEnd(); 
		if (hasTypeOperator && typeOperatorEnd <= fActualOffset) {
			ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesInterfacesAndPackagesFilter(fContainingNode);
			return new CompletionInformation(category, typedNode, getStartOfNode(typedNode.getTypeNode()), 
					getAvailableDefinitions(filter, true)); 
		}
		return null;
	}

	protected CompletionInformation getTypedExpressionNodeAssistInfo(TypedExpressionNode typedNode) {
		boolean hasTypeOperator = typedNode.hasTypedOperator();
		int typeOperatorEnd = typedNode.getTypedOperatorEnd(); 
		if (hasTypeOperator && typeOperatorEnd <= fActualOffset) {
			ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesAndInterfacesFilter(fContainingNode);
			return new CompletionInformation(CompletionInformation.CompletionCategory.TYPED_COLLECTION_TYPE, 
					typedNode, typedNode.getTypedOperatorEnd(), 
					getAvailableDefinitions(filter, true)); 
		}
		return null;
	}

	protected CompletionInformation getVariableAssistInfo(VariableNode variableNode) {
		
		if (variableNode.hasEqualsOperator() && fActualOffset > variableNode.getEqualsOperatorStart())
		{
			return null;
		}
		return getTypedNodeAssistInfo(variableNode, CompletionInformation.CompletionCategory.VARIABLE_TYPE);
	}

	/**
	 * checks whether the method is declared inside an interface
	 * @param functionNode - the method
	 * @return true if this is an interface method
	 */
	protected boolean isInterfaceMethod(FunctionNode functionNode)
	{
		if (functionNode.getParent() != null)
			// looking to parent of container
			if (functionNode.getParent().getParent() instanceof InterfaceNode)
				return true;
		return false;
	}
	
	/**
	 * this method returns the candidates for overriding the method
	 * @param functionNode - the method, should not be null
	 * @param treatAccessorAsRegularFunction - if true then we will look at accessor
	 * as if its a normal function
	 * @return null or the list of definitions 
	 */
	protected IDefinition[] getFunctionOverrideDefinitions(FunctionNode functionNode, boolean treatAccessorAsRegularFunction) {
		
		// only work for functions that have explicit override 
		if (functionNode.hasModifier(ASModifier.OVERRIDE)) {
			// find the enclosing class
			IASNode curNode = functionNode.getAncestorOfType(ClassNode.class);
			if (curNode != null) {	
				// the cursor must be past the accessor or function keyword
				boolean includeGetters = false;
				boolean includeSetters = false;
				boolean includeFunctions = false;
				KeywordNode triggerKeyword = null;
				INamespace namespace = null;
				if ((functionNode instanceof GetterNode) && !treatAccessorAsRegularFunction) {
					triggerKeyword = ((GetterNode)functionNode).getAccessorKeywordNode();
					if (triggerKeyword == null || triggerKeyword.getEnd() > fActualOffset)
						return null;
					includeGetters = true;
				} 
				else if ((functionNode instanceof SetterNode) && !treatAccessorAsRegularFunction) {
					triggerKeyword = ((SetterNode)functionNode).getAccessorKeywordNode();
					if (triggerKeyword == null || triggerKeyword.getEnd() > fActualOffset)
						return null;
					includeSetters = true;
				} 
				else {
					triggerKeyword = functionNode.getFunctionKeywordNode();
					if (triggerKeyword == null || triggerKeyword.getEnd() >= fActualOffset)
						return null;
					includeFunctions = true;
				}
				namespace = functionNode.resolveNamespace();
				
				if (namespace == null)
				{
					return new IDefinition[0];
				}
				
				// if we need to find the name
				String functionName = functionNode.getName();
				boolean exactNameMatch = false;
				// if we are inside the parameters, we need to compute the exact override				
				if ((functionNode.getArgumentsNode().getStart() <= fActualOffset) && (fActualOffset <= functionNode.getArgumentsNode().getEnd())) {
					exactNameMatch = true;
				}
				
				ClassNode classNode = (ClassNode)curNode;
				ASDefinitionCache cache = new ASDefinitionCache();
				VariableNode superNode = classNode.getSuperNode();
				if (superNode == null)
					return null;
				// get all inherited functions
				ASDefinitionFilter filter = ASDefinitionFilter.createMemberFilter(superNode.getNameNode(), ASDefinitionFilter.ClassificationValue.FUNCTIONS, cache);
				filter.setPrimaryAccessRule(ASDefinitionFilter.AccessValue.createAccessRule(namespace));
				IDefinition[] allMethods = exactNameMatch? classNode.getAllMembersByName(functionName, filter) : classNode.getAllMembers(filter, cache);
				// get all definitions of immediate members (the first level) 
				filter.setSearchScopeRule(ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS);
				IDefinition[] immediateMembers = exactNameMatch? classNode.getAllMembersByName(functionName, filter) : classNode.getAllMembers(filter, cache);
				List<IDefinition> excludeMethods = Arrays.asList(immediateMembers);
				
				if ((allMethods != null) && (allMethods.length > 0)) {
					ArrayList<IDefinition> inheritedMethods = new ArrayList<IDefinition>();
					for (int i = 0; i < allMethods.length; i++) {
						if ((allMethods[i] instanceof FunctionNode) && 										// is a function
								allMethods[i].getNamespace() != null &&
								allMethods[i].getNamespace().compareTo(namespace.getName()) == 0 && // matches namespace of the function
								!isInterfaceMethod((FunctionNode)allMethods[i])                 // comes from a class and not an interface
								) {
							if (allMethods[i] instanceof GetterNode) {
								// we want getter methods that are not already defined
								if (includeGetters && !excludeMethods.contains(allMethods[i]))
									inheritedMethods.add(allMethods[i]);
							} 
							else if (allMethods[i] instanceof SetterNode) {
								// we want setter methods that are not already defined
								if (includeSetters && !excludeMethods.contains(allMethods[i]))
									inheritedMethods.add(allMethods[i]);
							} 
							else {
								// we want regular methods that are not already defined
								if (includeFunctions && 
										!excludeMethods.contains(allMethods[i]) && 
										!((FunctionNode)allMethods[i]).isConstructor() && //ignore constructors
										!allMethods[i].isImplicit()) // ignore implicit definitions
									inheritedMethods.add(allMethods[i]);					
							}
						}
					}
					
					IDefinition[] definitions = inheritedMethods.toArray(new IDefinition[0]);
					return definitions;					
				}						
			}
		}
		return new IDefinition[0];
	}

	protected CompletionInformation getFunctionAssistInfo(FunctionNode functionNode) {

		// check return value first
		CompletionInformation assistInfo = getTypedNodeAssistInfo(functionNode, CompletionInformation.CompletionCategory.FUNCTION_RETURN_TYPE);
		if (assistInfo != null) {
			return assistInfo;
		}			

		// check for override mode
		if ((functionNode.getNameNode().looselyContains(fActualOffset)) || (fActualOffset <= functionNode.getNameEnd())) {
			// if we are popping up a function override list where accessors are treated like normal functions
			boolean treatAccessorAsRegularFunction = false;
			if ((functionNode instanceof AccessorNode) && (((AccessorNode)functionNode).getAccessorKeywordNode() != null)) {
				treatAccessorAsRegularFunction = (((AccessorNode)functionNode).getAccessorKeywordNode().getEnd() == fActualOffset);
			}
			// compute definitions
			IDefinition[] definitions = getFunctionOverrideDefinitions(functionNode, treatAccessorAsRegularFunction);  
			if (definitions != null) {
				// when we adjust our offset we must account for whether we are in accessor mode or not
				int replacementOffset = fActualOffset;
				if (treatAccessorAsRegularFunction) {
					replacementOffset = ((AccessorNode)functionNode).getAccessorKeywordNode().getStart();
				} 
				else {
					IASNode node = functionNode.getNameNode();
					if ((node != null) && (node.getStart() <= fActualOffset) && (node instanceof IdentifierNode) && (((IdentifierNode)node).getName().length() > 0)) {
						replacementOffset = node.getStart();
					}
				}
				return new CompletionInformation(CompletionInformation.CompletionCategory.OVERRIDE_FUNCTION_NAME, functionNode, replacementOffset, definitions);
			}
		}
		return null;
	}

	protected CompletionInformation getFunctionCallAssistInfo(FunctionCallNode functionCall) {
		ExpressionNode functionNameNode = functionCall.getNameNode();
		if (((functionCall.getNewKeywordNode() != null) && 
				(functionCall.getNewKeywordNode().getStart() != functionCall.getNewKeywordNode().getEnd()) && 
				(functionCall.getNewKeywordNode().getEnd() < fActualOffset) && 
				(functionNameNode != null) && 
				(functionNameNode.looselyContains(fActualOffset))) ||
				(functionNameNode != null && fActualOffset < functionNameNode.getStart())) {
			ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesFilter(fContainingNode);
			return new CompletionInformation(CompletionInformation.CompletionCategory.CONSTRUCTOR_NAME, functionCall, getStartOfNode(functionCall.getNameNode()), getAvailableDefinitions(filter, false));
		} 
		
		IdentifierNode idNode = null;
		IDefinition objectDefinition = null;
		
		if ((functionNameNode instanceof MemberAccessExpressionNode) && (((MemberAccessExpressionNode)functionNameNode).getRight() instanceof IdentifierNode)) {
			idNode = (IdentifierNode)(((MemberAccessExpressionNode)functionNameNode).getRight());
			IExpressionNode left = ((MemberAccessExpressionNode)functionNameNode).getLeft();
			ASDefinitionCache cache = new ASDefinitionCache();
			objectDefinition = left.getDefinition(cache);
			if (objectDefinition instanceof IVariable) {
				objectDefinition = ((IVariable)objectDefinition).resolveVariableType(cache);
			}
		} 
		else if (functionNameNode instanceof IdentifierNode) {
			idNode = (IdentifierNode)functionNameNode;
			objectDefinition  = (IDefinition) functionCall.getAncestorOfType(IClass.class);
		} 
		
		if ((idNode != null) && (objectDefinition != null) && ((idNode.getName().equals("addEventListener")) || (idNode.getName().equals("removeEventListener")))) {
			/*
			 * at the start of the arguments offer the events of the dispatcher,
			 * otherwise for addEventListener offer event handlers for the second argument
			 */
			if (functionCall.getArgumentsNode().getStart() == fAdjustedOffset) {
				if (objectDefinition instanceof IClass && ((IClass)objectDefinition).isInstanceOf("flash.events.IEventDispatcher")) {
					return new CompletionInformation(CompletionInformation.CompletionCategory.EVENT_LISTENERS, functionCall, fActualOffset, new IDefinition[] {objectDefinition});
				}
			} else {
				// the cursor must be past the first argument and within the second one
				if (idNode.getName().equals("addEventListener")) {
					ContainerNode argumentsNode = functionCall.getArgumentsNode();
					final int count = argumentsNode.getChildCount();
					int replacementOffset = fActualOffset;
					boolean isValid = false;
				    if ((count == 1) && (argumentsNode.getChild(0).getEnd() < fAdjustedOffset)) {
				    	isValid = true;
				    } else if ((count >= 2) && (fAdjustedOffset > argumentsNode.getChild(0).getEnd())&& (argumentsNode.getChild(1).getEnd() >= fAdjustedOffset)) {
				    	isValid = true;
				    	if (argumentsNode.getChild(1) instanceof IIdentifierNode) { 
				    		replacementOffset = argumentsNode.getChild(1).getStart();
				    	}
				    }
				    if (isValid && (objectDefinition instanceof IClass && ((IClass)objectDefinition).isInstanceOf("flash.events.IEventDispatcher"))) {
				    	return new CompletionInformation(CompletionInformation.CompletionCategory.EVENT_HANDLER, functionCall, replacementOffset, new IDefinition[] {objectDefinition});
				    }
				}
			}			
		} 
		else if (functionCall.getNewKeywordNode() == null) {
			return new CompletionInformation(CompletionInformation.CompletionCategory.FUNCTION_CALL_ARGUMENT, functionCall, fActualOffset, new IDefinition[] {});
		}
		return null;
	}
	
	/* To get assist info for Event Handler Completion.
	 */
	public CompletionInformation getEventHandlerAssistInfo(IASNode node)
	{
		CompletionInformation assistInfo = null;
		IASNode funcCallNode = node.getAncestorOfType(IFunctionCallExpressionNode.class);
		if(funcCallNode == null)
			return null;
		assistInfo = getFunctionCallAssistInfo((FunctionCallNode)funcCallNode);
		return assistInfo;
	}

	public CompletionInformation getClassAssistInfo(ClassNode classNode) {
		ExpressionNode baseClassNode = classNode.getBaseClassNode();
		if (((classNode.getExtendsKeywordNode() != null) && 
				(classNode.getExtendsKeywordNode().getStart() != classNode.getExtendsKeywordNode().getEnd()) && 
				(classNode.getExtendsKeywordNode().getEnd() < fActualOffset) && 
				(baseClassNode != null) && 
				(baseClassNode.looselyContains(fActualOffset)))) {
			ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesFilter(fContainingNode);
			filter.setExcludedModifier(ASModifier.FINAL);
			return new CompletionInformation(CompletionInformation.CompletionCategory.BASE_CLASS_NAME, classNode, getStartOfNode(classNode.getBaseClassNode()), getAvailableDefinitions(filter, false));
		}
		ContainerNode interfacesNode = classNode.getInterfacesNode();
		if (((classNode.getImplementsKeywordNode() != null) && 
				(classNode.getImplementsKeywordNode().getStart() != classNode.getImplementsKeywordNode().getEnd()) && 
				(classNode.getImplementsKeywordNode().getEnd() < fActualOffset) && 
				(interfacesNode != null))) {
			for (int i = 0; i < interfacesNode.getChildCount(); i++) {
				ExpressionNode interfaceNode = (ExpressionNode)interfacesNode.getChild(i);
				if ((interfaceNode != null) && (interfaceNode.looselyContains(fActualOffset))) {
					ASDefinitionFilter filter = ASDefinitionFilter.createAllInterfacesFilter(fContainingNode);
					return new CompletionInformation(CompletionInformation.CompletionCategory.IMPLEMENTED_INTERFACE_NAME, classNode, getStartOfNode(interfaceNode), getAvailableDefinitions(filter, false));
				}
			}
		}
		return null;
	}

	public CompletionInformation getInterfaceAssistInfo(InterfaceNode interfaceDefinition) {
		ContainerNode baseInterfacesNode = interfaceDefinition.getBaseInterfacesNode();
		if (((interfaceDefinition.getExtendsKeywordNode() != null) && 
				(interfaceDefinition.getExtendsKeywordNode().getStart() != interfaceDefinition.getExtendsKeywordNode().getEnd()) && 
				(interfaceDefinition.getExtendsKeywordNode().getEnd() < fActualOffset) && 
				(baseInterfacesNode != null))) {
			for (int i = 0; i < baseInterfacesNode.getChildCount(); i++) {	
				ExpressionNode interfaceNode = (ExpressionNode)baseInterfacesNode.getChild(i);
				if ((interfaceNode != null) && (interfaceNode.looselyContains(fActualOffset))) {
					ASDefinitionFilter filter = ASDefinitionFilter.createAllInterfacesFilter(fContainingNode);
					return new CompletionInformation(CompletionInformation.CompletionCategory.BASE_INTERFACE_NAME, interfaceDefinition, getStartOfNode(interfaceNode), getAvailableDefinitions(filter, false));
				}
			}
		}
		return null;
	}

	public CompletionInformation getOperatorAssistInfo(IDocumentSpecification document, OperatorExpressionNode operatorNode) {
		IOperatorExpressionNode.OperatorType operatorType = operatorNode.getOperator();
		CompletionInformation.CompletionCategory category = null; 
		boolean needTypes = false;
		if (operatorType == IOperatorExpressionNode.OperatorType.AS) {
			if (operatorNode.getOperatorEnd() != fActualOffset) {
				needTypes = true;
				category = CompletionInformation.CompletionCategory.AS_TYPE;				
			}
		} else if ((operatorType == IOperatorExpressionNode.OperatorType.IS) || (operatorType == IOperatorExpressionNode.OperatorType.INSTANCEOF)) {
			if (operatorNode.getOperatorEnd() != fActualOffset) {
				needTypes = true;
				category = CompletionInformation.CompletionCategory.IS_TYPE;
			}
		}
		if (needTypes && (operatorNode.getOperatorEnd() < fActualOffset)) {
			ExpressionNode right = (ExpressionNode)operatorNode.getRight();
			if ((right != null) && (right.looselyContains(fActualOffset))) {
				ASDefinitionFilter filter = ASDefinitionFilter.createAllClassesInterfacesAndPackagesFilter(fContainingNode);
				return new CompletionInformation(category, operatorNode, getStartOfIdentifier(document), getAvailableDefinitions(filter, false));
			}		
		}
		return null;
	}

	public CompletionInformation getImportAssistInfo(IDocumentSpecification document, ImportNode importNode) {
		ExpressionNode targetPackageNode = (ExpressionNode)importNode.getImportNameNode();
		if (targetPackageNode.looselyContains(fActualOffset)) {
			// check for existing prefixed definition
			if (targetPackageNode instanceof FullNameNode) {
				IExpressionNode left = ((FullNameNode)targetPackageNode).getLeft();
				if (left instanceof FullNameNode) {
					IDefinition definition = left.getDefinition();
					if (definition != null)
						return null;
				}
			}
			
			ASDefinitionFilter filter = ASDefinitionFilter.createAllPackagesFilter(fContainingNode);
			return new CompletionInformation(CompletionInformation.CompletionCategory.IMPORTED_PACKAGE, importNode, getStartOfIdentifier(document), getAvailableDefinitions(filter, false));
		}
		return null;
	}

	public CompletionInformation getUseAssistInfo(IDocumentSpecification document) {
		ASDefinitionFilter filter = ASDefinitionFilter.createAllNamespacesFilter(fContainingNode);
		filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.NO);
		return new CompletionInformation(CompletionInformation.CompletionCategory.NAMESPACES, getContainingNode(), getStartOfIdentifier(document), getAvailableDefinitions(filter, false));
	}

	public CompletionInformation getPackageAssistInfo(PackageNode packageNode) {
		if (packageNode.hasPackageKeyword()) {
			if (packageNode.getPackageKeywordEnd() < fActualOffset) {
				return new CompletionInformation(CompletionInformation.CompletionCategory.PACKAGE_NAME, packageNode, getStartOfNode(packageNode.getNameNode()), new IDefinition[0]);
			}
		}
		return null;
	}

	protected IDefinition[] getAvailableDefinitions(ASDefinitionFilter filter, boolean includeVoid) {
		filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.ONLY_FOR_FUNCTIONS_AND_VARIABLES);
		IScopedNode scopedNode = (IScopedNode)fContainingNode.getAncestorOfType(IScopedNode.class);
		if (scopedNode != null) {	
			ArrayList<IDefinition> definitions = new ArrayList<IDefinition>();
			scopedNode.getScope().findAllDefinitions(filter, new ASDefinitionCache(), definitions);
			if (includeVoid) {
				definitions.add(TypeNode.VOID);
			}
			return definitions.toArray(new IDefinition[0]);
		}
		return new IDefinition[0];
	}

	// IAdaptable implementation
	public String getAdaptableName() {
		return "item";
	}

	public IAdaptableNode[] getAdaptableChildren() {
		return null;
	}

	public String[] getAdaptableAttributes() {
		String[] attributes = {"offset", "description", "nodeType"};
		return attributes;
	}

	public String getAdaptableAttribute(String name) {
		if (name.equals("offset")) {
			return String.valueOf(fActualOffset);
		} else if (name.equals("description")) {
			return fDescription;
		} else if (name.equals("nodeType")) {
			return (fContainingNode != null)  ? ((NodeBase)fContainingNode).getNodeKind() : "";
		}
		return null;
	}

	protected int fAdjustedOffset;
	protected int fActualOffset;
	protected String fDescription;
    protected IASNode fRootNode;
    protected IASNode fContainingNode; 
    private IASNode fMetadataContextNode;
    private static final String VEC_ = "Vector.";
    
    // Private class for getting the nearest node
    private class OffsetLocationProcessor 
    {
    	/**
    	 * determines the nearest definition after the offset
    	 * @param node - a node from the AST
    	 * @param offset - zero indexed cursor position
    	 * @return the nearest node
    	 */
    	protected IDefinition getNearestNodeFast(IASNode node, int offset) {
    		LocationProcessor loc = new LocationProcessor();
    		IFileNode fileNode = null;
    		if (node instanceof IFileNode)
    		{
    			fileNode = (IFileNode)node;
    		}
    		if (fileNode == null)
    		{
    			fileNode = (IFileNode) node.getAncestorOfType(IFileNode.class);
    		}    		
    		if (fileNode == null)
    		{
    			return null;
    		}
    		IASNode nearestNode = loc.getNearestNode(fileNode, offset);
    		//Here we filter the results with more accurate results
    		IDefinition nearestTopLevelDefinition = findNodeWorkAround(node, offset, fileNode);
    		
    		if (nearestTopLevelDefinition != null && nearestNode != null && nearestTopLevelDefinition.getStart() < nearestNode.getStart())
    		{
    			return nearestTopLevelDefinition;
    		}
    		else if (nearestNode instanceof IDefinition)
    		{
    			return (IDefinition) nearestNode;
    		}
    		else
    		{
    			return nearestTopLevelDefinition;
    		}
    	}
    	
    	private IDefinition findNodeWorkAround(IASNode node, int offset, IFileNode fileNode)
    	{
    		IDefinition nearestDefinition = null;
    		
    		IDefinition[] topLevelTypes;
    		IClass topClass = (IClass) node.getAncestorOfType(IClass.class);
			if (topClass!= null)
			{
				ASDefinitionFilter filter = new ASDefinitionFilter(ASDefinitionFilter.ClassificationValue.MEMBERS_AND_TYPES,
										ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS,
										ASDefinitionFilter.AccessValue.ALL,
										null);
				topLevelTypes = topClass.getAllMembers(filter);
			}
			else
			{
				// All top level names 
				topLevelTypes = fileNode.getAllTopLevelDefinitions(true, true);
			}
			
    		// Sorting according to start offset
    		Arrays.sort(topLevelTypes, new Comparator<IDefinition>() {
				public int compare(IDefinition o1, IDefinition o2) {
					return o1.getStart() - o2.getStart(); // Ascending order of "start" offset.
				}
			});
    			
    		IClass classInFile = null;
    		// Iterate over top level definitions searching for the nearest definitions
			for (IDefinition iDefinition : topLevelTypes) {
				if (iDefinition instanceof IClass)
				{
					classInFile = (IClass) iDefinition;
				}
				// the definition must start after the offset
				if (iDefinition.getEnd() >= offset && iDefinition.getStart() > offset)
				{
					nearestDefinition = iDefinition;
					break;
				}
				
    		}
			
			if (nearestDefinition != null)
			{
				return nearestDefinition;
			}
			
			IASNode container = node;
			// Get the parent node scope
			while (container != null && !(container instanceof IScopedNode))
			{
				container = container.getParent();
			}
			
			// If the file has a class, collect the members from
			// the scope of that class instead
			if (classInFile != null)
			{
				for(IASNode iasNode : classInFile.getChildren())
				{
					if (iasNode instanceof IScopedNode)
					{
						container = iasNode;
					}
				}
			}
			
			ASDefinitionFilter filter = new ASDefinitionFilter(ASDefinitionFilter.ClassificationValue.VARIABLES_AND_FUNCTIONS,
									ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS,
									ASDefinitionFilter.AccessValue.ALL,
									container);
			filter.setRequireImports(ASDefinitionFilter.RequireImportsValue.NO);
			
			ArrayList<IDefinition> memberList = new ArrayList<IDefinition>();
			if (container != null) { // this is the scope
				IASScope scope = ((IScopedNode)container).getScope();
				scope.findAllDefinitions(filter, new ASDefinitionCache(), memberList);
				
				IDefinition[] members = memberList.toArray(new IDefinition[memberList.size()]);
				Arrays.sort(members, new Comparator<IDefinition>() {
					public int compare(IDefinition o1, IDefinition o2) {
						if (o1.getStart() == -1 && o2.getStart() == -1)
						{
							return 0;	
						}
						else if (o1.getStart() == -1 && o2.getStart() != -1)
						{
							return 1;	
						}
						else if(o1.getStart() != -1 && o2.getStart() == -1)
						{
							return -1;	
						}
						return o1.getStart() - o2.getStart(); // Ascending order of "start" offset.
					}
				});
				
				// Check for the nearest member definition after the offset
				for (IDefinition iDefinition : members) {
					if (iDefinition.getEnd() >= offset && iDefinition.getStart() > offset)
					{
						nearestDefinition = iDefinition;
						break;
					}
				}
			}
			
    		return nearestDefinition;
    	}
    }
}
