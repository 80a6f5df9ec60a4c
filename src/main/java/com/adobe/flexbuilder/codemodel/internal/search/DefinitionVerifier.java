/*
 * Decides whether one textual search occurrence really refers to the definition being searched
 * for. It returns the occurrence marked as a declaration or reference, a scored textual match
 * inside a string literal, or null. `setDefinition` must run before `accept`; it stores the target
 * definition, its source path and a fresh definition cache. `accept` finds the file node for the
 * occurrence through `resolveFileNode`, which can parse and cache library files. It then resolves
 * the definition at the occurrence offset and runs an ordered chain of checks: string literals,
 * declarations, types, bindable accessors, constructors and casts, function relationships, and a
 * final generic match. The first check that decides returns, so the order of the checks matters.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.ITypedTag;
import com.adobe.flexbuilder.codemodel.internal.common.ASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ArrayIndexExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.AssignmentExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.BlockNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FullNameNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionCallNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberAccessExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.ObjectLiteralExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectRootNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.TransparentContainerNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BaseDefinitionMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.DefaultPropertyTagNode;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.search.AdvancedSearchFilter;
import com.adobe.flexbuilder.codemodel.search.IAdvancedSearchVisitor;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.ITextualDefinitionOccurrence;
import com.adobe.flexbuilder.codemodel.search.ITextualOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IConditionalNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.ILiteralNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Path;

/**
 * Class used to verify if a definition matches a search term. This class
 * keeps a cache of certain file nodes.
 */
public class DefinitionVerifier
{
    
    /**
     * Map of parsed file nodes that drops its eldest entry once it grows to `SIZE`. The superclass
     * is built with only an initial capacity, so it keeps insertion order. The "eldest" entry is
     * therefore the earliest inserted one, and a `get` does not refresh an entry's position.
     */
    protected class LRUCache<K, V> extends LinkedHashMap<K, V>
    {
        private static final long serialVersionUID = 2715293841382947765L;
        
        /**
         * Eviction threshold used by `removeEldestEntry`. When a put brings the size to 15, the
         * earliest entry is removed right away, so at most 14 file nodes stay cached.
         */
        public static final int   SIZE             = 15;
        
        /**
         * Passes only the initial capacity to `LinkedHashMap`. The map therefore uses insertion
         * order, not access order.
         */
        public LRUCache(int initialCapacity)
        {
            super(initialCapacity);
        }
        
        /**
         * Called by `LinkedHashMap` after each insertion. Returning true removes the eldest entry.
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
        {
            // Uses `>=` rather than `>`. Example: with 14 entries, a fifteenth put gives size 15,
            // this returns true, and the map shrinks back to 14.
            if (size() >= SIZE)
                return true;
            
            return false;
        }
    }
    
    /**
     * Parsed library file nodes keyed by occurrence path, filled only for `SWCOccurrence` paths
     * that the project itself cannot find. A verifier built with the copy constructor shares this
     * same map instance.
     */
    private LRUCache<String, IFileNode>         fFiles;
    /**
     * Definition cache passed to `ASOffsetInformation.getDefinition` in `accept`. It is replaced
     * on every `setDefinition` and set to null by `clear`.
     */
    private ASDefinitionCache fCache;
    /**
     * Project specification that `accept` maps to a live `IProject`. While it is null, `accept`
     * returns null.
     */
    protected IProjectSpecification fProject;
    /**
     * Definition being searched for. Every check in `accept` compares resolved definitions against
     * this. While it is null, `accept` returns null.
     */
    protected IDefinition           fDefinition;
    /**
     * Source file path of `fDefinition`, captured in `setDefinition`. It is compared to occurrence
     * paths to flag the occurrence that sits on the definition's own name.
     */
    protected String                fSourcePath;
    
    /**
     * Starts with an empty file cache. No definition is set yet, so `setDefinition` must be called
     * before `accept` can return anything.
     */
    public DefinitionVerifier(IProjectSpecification project)
    {
        // The argument is only the initial capacity. The eviction limit comes from
        // `LRUCache.SIZE`.
        fFiles = new LRUCache<String, IFileNode>(15);
        fProject = project;
    }
    
    /**
     * Shares the other verifier's file cache, so files parsed by either verifier are reused by
     * both. `fDefinition`, `fSourcePath` and `fCache` are not copied, so `setDefinition` is still
     * required here.
     */
    public DefinitionVerifier(DefinitionVerifier verifier,
            IProjectSpecification project)
    {
        // The map is shared, not copied. A `clear` on either verifier empties the cache for both.
        this.fFiles = verifier.fFiles;
        this.fProject = project;
    }
    
    /**
     * Sets the search target. The argument must be non-null because its source path is read at
     * once. A new cache is created each time, so definitions resolved for an earlier target are
     * not reused.
     */
    public void setDefinition(IDefinition definition)
    {
        fDefinition = definition;
        fSourcePath = definition.getContainingSourceFilePath();
        // Fresh cache per target definition, used by every `accept` call until the next
        // `setDefinition` or `clear`.
        fCache = new ASDefinitionCache();
    }
    
    /**
     * Resets the verifier until the next `setDefinition`. `fSourcePath` and `fProject` are left as
     * they were. Because `fFiles` may be shared through the copy constructor, clearing it also
     * empties the cache of any verifier that shares it.
     */
    public void clear()
    {
        fDefinition = null;
        fFiles.clear();
        fCache = null;
    }
    
    /**
     * Compares a candidate against the current search target using the two-argument overload.
     */
    protected boolean isMatching(IDefinition definition)
    {
        return isMatching(definition, fDefinition);
    }
    
    /**
     * Two definitions match only when both are `BaseDefinitionNode` or both are
     * `BaseDefinitionMetaTagNode`, and the node's own `matches` agrees. Any other pairing, a null
     * on either side, or an exception thrown during the comparison gives false. The parameter
     * named `fDefinition` hides the field of the same name inside this method.
     */
    protected boolean isMatching(IDefinition definition,
            IDefinition fDefinition)
    {
        try
        {
            if (definition == null || fDefinition == null)
                return false;
            
            boolean shouldMatch = false;
            
            // The meta-tag comparison below runs afterwards. If both type tests were true for the
            // same pair, its result would replace this one.
            if (fDefinition instanceof BaseDefinitionNode
                    && definition instanceof BaseDefinitionNode)
                shouldMatch = ((BaseDefinitionNode) fDefinition)
                        .matches((BaseDefinitionNode) definition);
            
            if (fDefinition instanceof BaseDefinitionMetaTagNode
                    && definition instanceof BaseDefinitionMetaTagNode)
                shouldMatch = ((BaseDefinitionMetaTagNode) fDefinition)
                        .matches((BaseDefinitionMetaTagNode) definition);
            
            return shouldMatch;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    public void setProjectSpecification(IProjectSpecification project)
    {
        fProject = project;
    }
    
    /**
     * Treats an accessor as generated from a Bindable variable when four things hold. It starts at
     * offset 0, lies inside a `SWCFileNode`, carries a `Bindable` meta tag, and has a `ClassNode`
     * ancestor. All four must be true; otherwise it returns false.
     */
    private boolean isFromDataBinding(AccessorNode node)
    {
        // Offset 0 together with a `SWCFileNode` ancestor is the test this method uses to
        // recognise an accessor with no source position inside a library file.
        if (node.getStart() == 0
                && node.getAncestorOfType(SWCFileNode.class) != null)
        {
            IMetaTags metaTags = node.getMetaTags();
            if (metaTags != null)
            {
                if (metaTags.getTagByName("Bindable") != null)
                {
                    IASNode type = node.getAncestorOfType(ClassNode.class);
                    if (type instanceof ClassNode)
                        return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Finds the file node for an occurrence in three steps. First it asks the project by path. If
     * that fails and the occurrence is a `SWCOccurrence`, it parses the file once and keeps the
     * result in `fFiles`. Otherwise it asks the `Project` by file specification. The cast to
     * `Project` relies on `accept` having checked the project type. The result may be null, in
     * which case `accept` returns null.
     */
    protected IFileNode resolveFileNode(IOccurrence occurrence,
            IProject project)
    {
        IFileNode node = null;
        ResourceHandlerManager resourceHandlerManager = CMFactoryInternal
                .getResourceHandlerManager();
        FileSpecification fileSpecification = new FileSpecification(occurrence
                .getPath());
        
        // Assigns and tests in one step. A non-null result from the project lookup skips every
        // fallback below.
        if ((node = project.findFileNodeInProject(new Path(occurrence.getPath()))) == null)
        {
            if (occurrence instanceof SWCOccurrence)
            {
                // Only the first request for a given path parses the file. Later requests reuse
                // the cached node until it is evicted or cleared.
                if (!fFiles.containsKey(occurrence.getPath()))
                {
                    IProjectRootNode treeBaseNode = project.getTreeBaseNode();
                    ResourceHandlerManager.ParseResult parseResult = resourceHandlerManager
                            .parseFile(fileSpecification, false, null);
                    node = parseResult.getNode();
                    
                    // Attaching the parsed node under the project root gives it a parent chain
                    // into the project. The `FileNode` casts assume `parseFile` produced a
                    // `FileNode`. When the tree base is not a `ProjectRootNode`, the node stays
                    // detached but is still cached.
                    if (treeBaseNode instanceof ProjectRootNode)
                    {
                        ((FileNode) node).setParent((NodeBase) treeBaseNode);
                        ((FileNode) node).addedToProject(null);
                    }
                    
                    // This put may evict the earliest cached file once the cache reaches
                    // `LRUCache.SIZE`.
                    fFiles.put(occurrence.getPath(), node);
                }
                else
                {
                    node = fFiles.get(occurrence.getPath());
                }
            }
            else
            {
                // Non-library occurrences are looked up by file specification. This cast to
                // `Project` relies on `accept` having checked the project type first.
                node = ((Project) project).findFileNode(fileSpecification);
                
                // If the node found is not complete, the path lookup is retried. That retry may
                // return null, which makes `accept` return null.
                if (node != null && !((FileNode) node).isComplete())
                    node = project.findFileNodeInProject(new Path(occurrence
                            .getPath()));
            }
        }
        
        return node;
    }
    
    /**
     * Returns the occurrence when it refers to `fDefinition` and `filter` wants that kind of
     * match; otherwise it returns null. The returned object is either a `DefinitionOccurrence`
     * (flagged as declaration, reference, accessor match or instance) or a
     * `TextualDefinitionOccurrence` for string literals. Each branch returns as soon as it
     * decides, so a check placed earlier takes priority over every check after it. Returned
     * objects go through `decorate`, and a false from `decorate` also turns into null.
     */
    public IOccurrence accept(IOccurrence occurrence, SearchFilter filter)
    {
        if (fProject != null && fDefinition != null)
        {
            // Maps the stored project specification to a live project. Only the internal `Project`
            // type is handled further, because `resolveFileNode` and `checkForAccessorMatch` cast
            // to it.
            IProject project = CMFactoryInternal.getManager().getProjectFor(
                    fProject);
            if (project != null && project instanceof Project)
            {
                IFileNode node = resolveFileNode(occurrence, project);
                
                DefinitionOccurrence result = null;
                // Plain occurrences are wrapped so declaration and reference flags can be set on
                // them. An existing `DefinitionOccurrence` is reused and changed in place.
                if (!(occurrence instanceof DefinitionOccurrence))
                    result = new DefinitionOccurrence(occurrence);
                else
                    result = (DefinitionOccurrence) occurrence;
                
                // The occurrence covers exactly the target's name range in the target's own source
                // file. That means it is the target's own name, so it is flagged as an instance.
                if (fDefinition.getNameStart() == result.getStart()
                        && fDefinition.getNameEnd() == result.getEnd()
                        && fSourcePath != null
                        && fSourcePath.compareTo(result.getPath()) == 0)
                {
                    result.setIsInstance(true);
                }
                
                // Without a file node nothing can be resolved, and control falls to the final
                // `return null`.
                if (node != null)
                {
                    // Looks up the node at the offset one past the occurrence start. Example: an
                    // occurrence starting at offset 40 is looked up at offset 41, so the match
                    // begins at the node containing character 41.
                    ASOffsetInformation info = new ASOffsetInformation(result
                            .getStart() + 1, (IFileNode) node);
                    IASNode containingNode = info.getContainingNode();
                    
                    // An advanced filter can reject an occurrence based on its syntax node, before
                    // any definition is resolved.
                    if (filter instanceof AdvancedSearchFilter)
                    {
                        IAdvancedSearchVisitor nodeFilter = ((AdvancedSearchFilter) filter)
                                .getAdvancedSearchVisitor();
                        
                        if (nodeFilter != null && !nodeFilter.accept(containingNode))
                            return null;
                    }
                    
                    // Resolves the definition at the occurrence offset, using the cache that
                    // belongs to the current target.
                    IDefinition definition = info.getDefinition(fCache);
                    // Nothing resolved. A match inside a String literal is scored as textual text.
                    // Any other unresolved occurrence produces no result: none of the later checks
                    // can succeed with a null definition.
                    if (definition == null)
                    {
                        // Only String-typed literal nodes are examined for textual matches.
                        if (containingNode instanceof ILiteralNode
                                && ((ILiteralNode) containingNode).getType()
                                        .equals(IASLanguageConstants.String))
                        {
                            // Copies the occurrence into a textual variant that carries context,
                            // text, identifier kind and a match potential.
                            TextualDefinitionOccurrence textMatch = new TextualDefinitionOccurrence(
                                    result);
                            
                            String valueString = ((ILiteralNode) containingNode)
                                    .getValue();
                            // Offset of the occurrence relative to the literal node's start.
                            // Example: occurrence at 105 in a literal starting at 100 gives 5.
                            int start = result.getStart()
                                    - containingNode.getStart();
                            
                            // A null literal value skips the scoring below, and only the probable
                            // type is set.
                            if (valueString != null)
                            {
                                // Cuts the literal value down to the matched part when the
                                // occurrence starts after the node start. If the occurrence would
                                // run past the node end, the rest of the value from `start` onward
                                // is kept. Example: start 5 and length 3 inside the node give
                                // `substring(5, 8)`.
                                if (result.getStart() > containingNode
                                        .getStart())
                                {
                                    if (result.getLength()
                                            + result.getStart() <= containingNode
                                            .getEnd())
                                        valueString = valueString.substring(
                                                start, start + result.getLength());
                                    else
                                        valueString = valueString
                                                .substring(start);
                                }
                                
                                // The untrimmed literal value, kept so the walk below can read the
                                // characters that come before the match.
                                String fullString = ((ILiteralNode) containingNode)
                                .getValue();
                                
                                ASIdentifierAnalyzer analyzer = CMFactoryInternal
                                .getASIdentifierAnalyzer();
                                StringBuilder builder = new StringBuilder();
                                builder.append(valueString);
                                
                                // Walks left from the character before the match. It prepends dots
                                // and identifier characters and stops at the first other
                                // character, so a dotted prefix is joined to the match. Example:
                                // in "a.b.Foo" with the match at index 4, it picks up '.', 'b',
                                // '.', 'a' and yields "a.b.Foo".
                                for (int walkBack = start - 1; walkBack >= 0; walkBack--)
                                {
                                    char charAt = fullString.charAt(walkBack);
                                    
                                    if ((!Character.isWhitespace(charAt) && charAt == '.')
                                            || analyzer.isValidIdentifierPart(charAt))
                                        builder.insert(0, charAt);
                                    else
                                        break;
                                }
                                
                                textMatch
                                        .setMatchContext(ITextualOccurrence.MatchContext.STRING_CONTEXT);
                                
                                // Either the matched text alone or that text with the dotted
                                // prefix joined in front.
                                String fullName = builder.toString();
                                
                                // The full dotted text equals the target's qualified name. Targets
                                // that are MXML states are excluded from this test.
                                if (!(fDefinition instanceof IState)
                                        && fullName
                                                .compareTo(fDefinition
                                                        .getQualifiedName()) == 0)
                                {
                                    // A qualified-name hit in a string counts only when textual
                                    // matches are requested. Otherwise the occurrence is dropped.
                                    if (!filter.getFindTextualMatches())
                                        return null;
                                    
                                    textMatch
                                            .setProbableIdentifierType(ITextualDefinitionOccurrence.ProbableIdentifierType.QUALIFIED_NAME);
                                    // Moves the start left by the extra prefix length so the match
                                    // covers the whole qualified name. Example: "a.b.Foo" has
                                    // length 7 and the matched span is 3, so `fStart` moves back
                                    // by 4.
                                    textMatch.fStart -= (fullName.length() - (textMatch.fEnd - textMatch.fStart));
                                    textMatch.setText(fullName);
                                    textMatch
                                            .setMatchContext(ITextualOccurrence.MatchContext.STRING_CONTEXT);
                                    textMatch.setMatchPotential(0.9);
                                }
                                else
                                {
                                    // Not a qualified-name hit. When textual matches are
                                    // requested, the string is kept as a weak short-name match
                                    // with potential 0.3.
                                    if (filter.getFindTextualMatches())
                                    {
                                        textMatch
                                                .setProbableIdentifierType(ITextualDefinitionOccurrence.ProbableIdentifierType.SHORT_NAME);
                                        textMatch.setText(valueString);
                                        textMatch.setMatchPotential(0.3);
                                    }
                                    else
                                    {
                                        // Without textual search, a string literal counts only as
                                        // a state name assigned to `currentState`. The
                                        // assignment's owner must be the type that encloses the
                                        // target: either a bare `currentState` inside that class,
                                        // or `x.currentState` where the declared type of `x` has
                                        // the same qualified name as that type.
                                        boolean found = false;
                                        
                                        if (containingNode.getParent() instanceof AssignmentExpressionNode)
                                        {
                                            // The type that encloses the target. The cast assumes
                                            // `fDefinition` is a tree node, as the node classes
                                            // used in this method are.
                                            IASNode stateDefinitionsParentType = ((IASNode) fDefinition)
                                            .getAncestorOfType(IType.class);
                                            IExpressionNode left = ((AssignmentExpressionNode) containingNode
                                                    .getParent()).getLeft();
                                            
                                            if (left instanceof IdentifierNode)
                                            {
                                                if (((IdentifierNode) left)
                                                        .getName().equals(
                                                        "currentState"))
                                                {
                                                    // Checks a bare `currentState` assignment. The class
                                                    // containing the assignment must be the same node as
                                                    // the type that encloses the target.
                                                    IASNode ancestor = left
                                                            .getAncestorOfType(IClass.class);
                                                    
                                                    if (ancestor != null && ancestor.equals(stateDefinitionsParentType))
                                                        found = true;
                                                }
                                            }
                                            else
                                            {
                                                if (left instanceof MemberAccessExpressionNode)
                                                {
                                                    // A member access whose right side is not an
                                                    // identifier ends the whole `accept` call with null.
                                                    if (!(((MemberAccessExpressionNode) left)
                                                            .getRight() instanceof IdentifierNode))
                                                        return null;
                                                    
                                                    IdentifierNode identifierNode = ((IdentifierNode) ((MemberAccessExpressionNode) left)
                                                            .getRight());
                                                    
                                                    if (identifierNode.getName()
                                                            .equals(
                                                            "currentState"))
                                                    {
                                                        // Walks down left-nested member accesses to the
                                                        // innermost one. Example: for `a.b.currentState` it
                                                        // steps to `a.b` and takes `b`'s definition as the
                                                        // state owner. For `x.currentState` the right side
                                                        // is `currentState`, so `x`'s definition is used
                                                        // instead.
                                                        while (left instanceof MemberAccessExpressionNode)
                                                        {
                                                            if (((MemberAccessExpressionNode) left)
                                                                    .getLeft() instanceof MemberAccessExpressionNode)
                                                            {
                                                                left = ((MemberAccessExpressionNode) left)
                                                                        .getLeft();
                                                                continue;
                                                            }
                                                            else
                                                            {
                                                                IExpressionNode right = ((MemberAccessExpressionNode) left)
                                                                        .getRight();
                                                                left = ((MemberAccessExpressionNode) left)
                                                                        .getLeft();
                                                                
                                                                IDefinition stateParent = null;
                                                                
                                                                if (right instanceof IdentifierNode
                                                                        && ((IdentifierNode) right)
                                                                                .getName()
                                                                                .equals(
                                                                                "currentState"))
                                                                {
                                                                    stateParent = left
                                                                    .getDefinition();
                                                                }
                                                                else
                                                                {
                                                                    stateParent = right
                                                                    .getDefinition();
                                                                }
                                                                
                                                                // Only owners that are variables are compared. The
                                                                // variable's resolved type must have the same
                                                                // qualified name as the type that encloses the
                                                                // target.
                                                                if (stateParent instanceof IVariable)
                                                                {
                                                                    ASDefinitionCache cache = new ASDefinitionCache();
                                                                    IDefinition ancestorDefinition = (IDefinition) ((IVariable) stateParent)
                                                                            .resolveVariableType(cache);
                                                                    
                                                                    if (stateDefinitionsParentType != null
                                                                            && ancestorDefinition != null
                                                                            && stateDefinitionsParentType instanceof IType
                                                                            && ((IType) stateDefinitionsParentType)
                                                                                    .getQualifiedName()
                                                                                    .equals(
                                                                                    ancestorDefinition
                                                                                            .getQualifiedName()))
                                                                        found = true;
                                                                }
                                                                // Only the innermost access is examined, so the loop
                                                                // stops after one comparison.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        
                                        // A string that is not a matching state assignment is
                                        // dropped.
                                        if (!found)
                                            return null;
                                        
                                        textMatch
                                                .setProbableIdentifierType(ITextualDefinitionOccurrence.ProbableIdentifierType.SHORT_NAME);
                                        textMatch.setText(valueString);
                                        // A confirmed state assignment is treated as a certain
                                        // short-name match.
                                        textMatch.setMatchPotential(1.0);
                                    }
                                }
                                
                                // Extra check when the string equals the target's short name and
                                // the target is a variable node or a setter. Each ancestor that
                                // indexes an array by this string is examined, for example
                                // `obj["prop"]`. If the indexed variable's type is an instance of
                                // the target's enclosing type, the potential is set to 0.9. This
                                // replaces the 0.3 or 1.0 set above, and the loop keeps scanning
                                // every ancestor.
                                if (valueString.compareTo(fDefinition
                                        .getShortName()) == 0
                                        && (fDefinition instanceof VariableNode || (fDefinition instanceof IFunction && ((IFunction) fDefinition)
                                                .isSetter())))
                                {
                                    IASNode parent = containingNode;
                                    
                                    // Climbs all the way to the root, because nothing inside the
                                    // loop stops it.
                                    while ((parent = parent.getParent()) != null)
                                    {
                                        if (parent instanceof ArrayIndexExpressionNode)
                                        {
                                            IDefinition leftDefinition = ((ArrayIndexExpressionNode) parent)
                                                    .getArrayNode()
                                                    .getDefinition();
                                            if (leftDefinition instanceof IVariable)
                                            {
                                                IType type = ((IVariable) leftDefinition)
                                                        .resolveVariableType(new ASDefinitionCache());
                                                IASNode node2 = ((IASNode) fDefinition)
                                                        .getAncestorOfType(IType.class);
                                                
                                                if (node2 instanceof IType
                                                        && type != null
                                                        && type
                                                                .isInstanceOf(((IType) node2)
                                                                .getQualifiedName()))
                                                {
                                                    textMatch
                                                            .setMatchContext(ITextualOccurrence.MatchContext.STRING_CONTEXT);
                                                    textMatch
                                                            .setMatchPotential(0.9);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            
                            // Sets a type hint from the kind of node being searched for. Targets
                            // that are none of these node classes keep their hint unchanged.
                            if (fDefinition instanceof ClassNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.CLASS);
                            else if (fDefinition instanceof FunctionNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.FUNCTION);
                            else if (fDefinition instanceof InterfaceNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.INTERFACE);
                            else if (fDefinition instanceof PackageNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.PACKAGE);
                            else if (fDefinition instanceof VariableNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.VARIABLE);
                            else if (fDefinition instanceof NamespaceNode)
                                textMatch
                                        .setProbableType(ITextualDefinitionOccurrence.ProbableType.NAMESPACE);
                            
                            // The textual result is returned only if `decorate` accepts it for
                            // this node.
                            return textMatch.decorate(containingNode) ? textMatch
                                    : null;
                        }
                        else
                        {
                            // An unresolved occurrence outside a string literal is dropped at once
                            // when textual matches are requested.
                            if (filter.getFindTextualMatches())
                                return null;
                        }
                    }
                    
                    if (definition != null)
                    {
                        // The resolved definition is recorded on the result before any flag is
                        // decided.
                        result.setDefinition(definition);
                        
                        String containingSourceFilePath = definition
                                .getContainingSourceFilePath();
                        // A declaration requires four things: the same file path, an exact
                        // name-range match with the occurrence, and a positive `isMatching`
                        // against the target.
                        if (containingSourceFilePath != null
                                && (containingSourceFilePath.compareTo(result
                                        .getPath()) == 0
                                        && definition.getNameStart() == result
                                                .getStart()
                                        && definition.getNameEnd() == result
                                                .getEnd() && isMatching(definition)))
                        {
                            result.setIsDeclaration(true);
                            
                            // A declaration that is not wanted returns null instead of falling
                            // through. This keeps a declaration from being reported as a reference
                            // by a later check.
                            if (filter.getFindDeclarations())
                                return result.decorate(containingNode) ? result
                                        : null;
                            
                            return null;
                        }
                    }
                    
                    // Special case for types
                    if (fDefinition instanceof IType
                            && definition instanceof IType)
                    {
                        // We always get the definition for types,
                        // but we might want to filter by instance,
                        // and if the type we found doesn't match
                        // don't include it
                        if (filter.getFindReferences()
                                && (containingNode.getStart() == fDefinition
                                        .getNameStart()
                                        && containingNode.getEnd() == fDefinition
                                                .getNameEnd()
                                        && fSourcePath != null && fSourcePath
                                        .compareTo(result.getPath()) == 0))
                        {
                            // Reached only when the matched node has exactly the target's name
                            // range in the target's source file. Such an occurrence is reported as
                            // both an instance and a reference.
                            result.setIsInstance(true);
                            result.setIsReference(true);
                            return result.decorate(containingNode) ? result
                                    : null;
                        }
                    }
                    
                    // Searching for a variable also counts a public accessor as a reference when
                    // three things hold. It is in the same class as the variable, that class is
                    // `Bindable`, and the accessor's return type matches the variable's type.
                    if (fDefinition instanceof IVariable
                            && definition instanceof AccessorNode
                            && definition
                                    .hasNamespace(INamespaceConstants.public_))
                    {
                        // If we are looking for members, include getters and
                        // setters
                        IASNode type = fDefinition
                                .getAncestorOfType(ClassNode.class);
                        
                        if (type instanceof ClassNode)
                        {
                            // All three conditions must hold. `isMatching` returns false when a
                            // type cannot be resolved or an ancestor is missing.
                            if (isMatching(
                                    (IDefinition) type,
                                    (IDefinition) definition
                                            .getAncestorOfType(ClassNode.class))
                                    && ((ClassNode) type).getMetaTagsByName(
                                            "Bindable").length > 0
                                    && isMatching(
                                            ((AccessorNode) definition)
                                                    .resolveReturnType(new ASDefinitionCache()),
                                            ((IVariable) fDefinition)
                                                    .resolveVariableType(new ASDefinitionCache())))
                            {
                                // When the filter does not want references, control continues to
                                // the later checks instead of returning.
                                if (filter.getFindReferences())
                                {
                                    result.setIsReference(true);
                                    return result.decorate(containingNode) ? result
                                            : null;
                                }
                            }
                        }
                    }
                    
                    // The reverse of the previous case. When the target is an accessor generated
                    // by data binding, a public variable in the same class whose type matches the
                    // accessor's return type counts as a reference.
                    if (fDefinition instanceof AccessorNode)
                    {
                        if (isFromDataBinding((AccessorNode) fDefinition))
                        {
                            if (definition instanceof IVariable)
                            {
                                if (definition
                                        .hasNamespace(INamespaceConstants.public_)
                                        && fDefinition
                                                .hasNamespace(INamespaceConstants.public_))
                                {
                                    // If we are looking for members, include
                                    // getters and
                                    // setters
                                    IASNode type = fDefinition
                                    .getAncestorOfType(ClassNode.class);
                                    
                                    if (type instanceof ClassNode)
                                    {
                                        if (isMatching(
                                                (IDefinition) type,
                                                (IDefinition) definition
                                                .getAncestorOfType(ClassNode.class))
                                                && isMatching(
                                                        ((IVariable) definition)
                                                        .resolveVariableType(new ASDefinitionCache()),
                                                        ((AccessorNode) fDefinition)
                                                        .resolveReturnType(new ASDefinitionCache())))
                                        {
                                            if (filter.getFindReferences())
                                            {
                                                result.setIsReference(true);
                                                return result.decorate(containingNode) ? result
                                                        : null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // Links classes with their constructors and interfaces with their cast
                    // functions. A null here also covers a relation that was found but filtered
                    // out, and the flags set on `result` are kept for the later checks.
                    DefinitionOccurrence funcRef = checkForContructorsAndCasts(
                            result, fDefinition, definition, containingNode,
                            filter);
                    if (funcRef != null)
                        return funcRef;
                    
                    // Function-to-function matching. The context check comes first, then same-name
                    // matches, then interface, override and accessor relationships.
                    if (fDefinition instanceof IFunction
                            && definition instanceof IFunction)
                    {
                        // A function found in a position that `isValidFunctionContext` rejects
                        // drops the occurrence entirely.
                        if (!isValidFunctionContext(containingNode))
                            return null;
                        else
                        {
                            // Name equality is checked first. Only identifiers take part, so other
                            // nodes carrying the same name are not matched here.
                            if (fDefinition.getName().compareTo(
                                    definition.getName()) == 0
                                    && info.getContainingNode() instanceof IdentifierNode)
                            {
                                if (isMatching(definition))
                                {
                                    // An identifier whose parent is a `FunctionNode` is the
                                    // function's own declared name. Any other identifier is a use
                                    // of the function.
                                    if (filter.getFindDeclarations()
                                            && info.getContainingNode()
                                                    .getParent() instanceof FunctionNode)
                                    {
                                        result.setIsDeclaration(true);
                                        return result.decorate(containingNode) ? result
                                                : null;
                                    }
                                    else
                                    {
                                        if (filter.getFindReferences()
                                                && !(info.getContainingNode()
                                                        .getParent() instanceof FunctionNode))
                                        {
                                            result.setIsReference(true);
                                            return result.decorate(containingNode) ? result
                                                    : null;
                                        }
                                    }
                                }
                                else
                                {
                                    // Tries the interface relation in both directions, then the
                                    // override relation in both directions. A relation found but
                                    // not wanted by the filter moves on to the next check.
                                    DefinitionOccurrence reference = checkInterfaceFunctions(
                                            result, definition, fDefinition);
                                    
                                    if (reference != null)
                                    {
                                        if (filter.getFindDeclarations()
                                                && info.getContainingNode()
                                                        .getParent() instanceof FunctionNode)
                                        {
                                            reference.setIsDeclaration(true);
                                            return reference.decorate(containingNode) ? reference
                                                    : null;
                                        }
                                        else
                                        {
                                            if (filter.getFindReferences()
                                                    && !(info
                                                            .getContainingNode()
                                                            .getParent() instanceof FunctionNode))
                                            {
                                                reference.setIsReference(true);
                                                return reference.decorate(containingNode) ? reference
                                                        : null;
                                            }
                                        }
                                    }
                                    
                                    reference = checkInterfaceFunctions(result,
                                            fDefinition, definition);
                                    if (reference != null)
                                    {
                                        if (filter.getFindDeclarations()
                                                && info.getContainingNode()
                                                        .getParent() instanceof FunctionNode)
                                        {
                                            reference.setIsDeclaration(true);
                                            return reference.decorate(containingNode) ? reference
                                                    : null;
                                        }
                                        else
                                        {
                                            if (filter.getFindReferences()
                                                    && !(info
                                                            .getContainingNode()
                                                            .getParent() instanceof FunctionNode))
                                            {
                                                reference.setIsReference(true);
                                                return reference.decorate(containingNode) ? reference
                                                        : null;
                                            }
                                        }
                                    }
                                    
                                    // The override relation checked from the target's side: does
                                    // the target override a function in the found function's
                                    // class, or do both override the same function?
                                    reference = checkOverrideFunctions(result,
                                            fDefinition, definition, project,
                                            containingNode);
                                    if (reference != null)
                                    {
                                        if (filter.getFindDeclarations()
                                                && info.getContainingNode()
                                                        .getParent() instanceof FunctionNode)
                                        {
                                            reference.setIsDeclaration(true);
                                            return reference.decorate(containingNode) ? reference
                                                    : null;
                                        }
                                        else
                                        {
                                            if (filter.getFindReferences()
                                                    && !(info
                                                            .getContainingNode()
                                                            .getParent() instanceof FunctionNode))
                                            {
                                                reference.setIsReference(true);
                                                return reference.decorate(containingNode) ? reference
                                                        : null;
                                            }
                                        }
                                    }
                                    
                                    // The same override check with the roles swapped: does the
                                    // found function override the target's function?
                                    reference = checkOverrideFunctions(result,
                                            definition, fDefinition, project,
                                            containingNode);
                                    if (reference != null)
                                    {
                                        if (filter.getFindDeclarations()
                                                && info.getContainingNode()
                                                        .getParent() instanceof FunctionNode)
                                        {
                                            reference.setIsDeclaration(true);
                                            return reference.decorate(containingNode) ? reference
                                                    : null;
                                        }
                                        else
                                        {
                                            if (filter.getFindReferences()
                                                    && !(info
                                                            .getContainingNode()
                                                            .getParent() instanceof FunctionNode))
                                            {
                                                reference.setIsReference(true);
                                                return reference.decorate(containingNode) ? reference
                                                        : null;
                                            }
                                        }
                                    }
                                }
                            }
                            
                            // Reached when names differ, or when no same-name check returned.
                            // These relationship checks apply only to reference searches.
                            if (filter.getFindReferences())
                            {
                                // A getter and setter with the same name are treated as references
                                // to each other.
                                DefinitionOccurrence reference = checkForAccessorMatch(
                                        result, fDefinition, definition,
                                        project, containingNode);
                                if (reference != null)
                                    return reference;
                                
                                // The target is an interface member, and the found function lies
                                // in a class that implements that interface.
                                IASNode ancestorOfType = ((IASNode) fDefinition)
                                .getAncestorOfType(InterfaceNode.class);
                                if (ancestorOfType instanceof InterfaceNode)
                                {
                                    IASNode type = ((IASNode) definition)
                                    .getAncestorOfType(ClassNode.class);
                                    if (type instanceof ClassNode)
                                    {
                                        if (((ClassNode) type)
                                                .isInstanceOf(((InterfaceNode) ancestorOfType)
                                                        .getQualifiedName()))
                                        {
                                            if (info.getContainingNode() instanceof IdentifierNode
                                                    && info.getContainingNode()
                                                            .getParent() instanceof FunctionNode)
                                            {
                                                if (filter.getFindDeclarations())
                                                {
                                                    result.setIsDeclaration(true);
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                }
                                                else
                                                    return null;
                                            }
                                            else
                                            {
                                                // The reference flag is set before the filter is
                                                // consulted, and the flag stays even when null is
                                                // returned.
                                                result.setIsReference(true);
                                                
                                                if (filter.getFindReferences())
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                else
                                                    return null;
                                            }
                                        }
                                    }
                                }
                                
                                // The reverse case: the found function is an interface member, and
                                // the target lies in a class that implements that interface.
                                ancestorOfType = ((IASNode) definition)
                                .getAncestorOfType(InterfaceNode.class);
                                if (ancestorOfType instanceof InterfaceNode)
                                {
                                    IASNode type = ((IASNode) fDefinition)
                                    .getAncestorOfType(ClassNode.class);
                                    
                                    if (type instanceof ClassNode)
                                    {
                                        if (((ClassNode) type)
                                                .isInstanceOf(((InterfaceNode) ancestorOfType)
                                                        .getQualifiedName()))
                                        {
                                            if (info.getContainingNode() instanceof IdentifierNode
                                                    && info.getContainingNode()
                                                            .getParent() instanceof FunctionNode)
                                            {
                                                // The declaration flag is set on `result` even when
                                                // the filter then leads to null.
                                                result.setIsDeclaration(true);
                                                
                                                if (filter.getFindDeclarations())
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                else
                                                    return null;
                                            }
                                            else
                                            {
                                                result.setIsReference(true);
                                                if (filter.getFindReferences())
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                else
                                                    return null;
                                            }
                                        }
                                    }
                                }
                                
                                // The target and the found function are in classes related by
                                // inheritance, in either direction. No name comparison is made at
                                // this step.
                                ancestorOfType = ((IASNode) fDefinition)
                                .getAncestorOfType(ClassNode.class);
                                if (ancestorOfType instanceof ClassNode)
                                {
                                    IASNode type = ((IASNode) definition)
                                    .getAncestorOfType(ClassNode.class);
                                    
                                    if (type instanceof ClassNode)
                                    {
                                        if (((ClassNode) type)
                                                .isInstanceOf(((ClassNode) ancestorOfType)
                                                        .getQualifiedName())
                                                        || ((ClassNode) ancestorOfType)
                                                    .isInstanceOf(((ClassNode) type)
                                                            .getQualifiedName()))
                                        {
                                            if (info.getContainingNode() instanceof IdentifierNode
                                                    && info.getContainingNode()
                                                            .getParent() instanceof FunctionNode)
                                            {
                                                if (filter.getFindDeclarations())
                                                {
                                                    result.setIsDeclaration(true);
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                }
                                                else
                                                    return null;
                                            }
                                            else
                                            {
                                                result.setIsReference(true);
                                                if (filter.getFindReferences())
                                                    return result.decorate(containingNode) ? result
                                                            : null;
                                                else
                                                    return null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // General fallback: any resolved definition that `isMatching` the target
                    // counts as a reference.
                    if (definition != null && filter.getFindReferences()
                            && isMatching(definition))
                    {
                        result.setIsReference(true);
                        return result.decorate(containingNode) ? result
                                : null;
                    }
                }
            }
            else
                return null;
        }
        else
            return null;
        
        // Every path that reaches here found no acceptable match.
        return null;
    }
    
    /**
     * Tells whether a node can reference a type. Arguments, variables and meta tags qualify
     * directly. So does an identifier whose parent is one of the listed node kinds, for example a
     * full name, an expression, a function call or a typed metadata tag. A null node returns
     * false.
     */
    protected boolean isValidTypeContext(IASNode node)
    {
        if (node instanceof ArgumentNode)
            return true;
        
        if (node instanceof IVariable)
            return true;
        
        if (node instanceof IMetaTag)
            return true;
        
        // A null node fails every `instanceof` test above, so it reaches this check, and this
        // check avoids calling `getParent` on null.
        if (node == null)
            return false;
        
        IASNode parent = node.getParent();
        if (parent != null && node instanceof IdentifierNode
                && (parent instanceof FullNameNode || parent instanceof IType
                        || parent instanceof IVariable
                        || parent instanceof IFunction
                        || parent instanceof IExpressionNode
                        || (parent instanceof ContainerNode && parent.getParent() instanceof FunctionCallNode)
                        || parent instanceof FunctionCallNode
                        || parent instanceof TransparentContainerNode
                        || parent instanceof IEventTag
                        || parent instanceof IStyleTag
                        || parent instanceof IEffectTag
                        || parent instanceof IInspectableTag || parent instanceof ITypedTag))
            return true;
        
        return false;
    }
    
    /**
     * Tells whether a node can refer to a function. The node must be non-null, because its parent
     * is read before any null check. The first group of parent kinds applies only to identifiers.
     * The last three alternatives (a block inside a block, a block inside an object literal, and a
     * conditional parent) are grouped outside the identifier test, so they accept any node.
     */
    protected boolean isValidFunctionContext(IASNode node)
    {
        if (node instanceof ArgumentNode)
            return true;
        
        IASNode parent = node.getParent();
        // A variable parent counts only when the node is the variable's assigned value, as in `var
        // f = handler;`.
        if ((node instanceof IdentifierNode && (parent instanceof FunctionNode
                || parent instanceof IExpressionNode
                || (parent instanceof VariableNode
                        && ((VariableNode) parent).getAssignedValueExpression() != null && ((VariableNode) parent)
                        .getAssignedValueExpression().equals(node))
                        || parent instanceof DefaultPropertyTagNode
                        || (parent instanceof ContainerNode && parent.getParent() instanceof FunctionCallNode) || (parent instanceof BlockNode && parent
                                .getParent() instanceof FunctionNode)))
                                || (parent instanceof BlockNode && parent.getParent() instanceof BlockNode)
                                || (parent instanceof BlockNode && parent.getParent() instanceof ObjectLiteralExpressionNode)
                                || parent instanceof IConditionalNode)
            return true;
        
        return false;
    }
    
    /**
     * Declares `result` a declaration when the two functions are related through an interface.
     * There are two ways: `fDefinition` belongs to an interface that `definition`'s class
     * implements and `definition` is marked as an implementation, or both functions resolve to the
     * same implemented function. The parameters hide the fields of the same names. Both arguments
     * must be functions and tree nodes, because they are cast without checks.
     */
    protected DefinitionOccurrence checkInterfaceFunctions(
            DefinitionOccurrence result, IDefinition fDefinition,
            IDefinition definition)
    {
        // If it's an interface that we're looking for include reference
        // to the definition that is implementing the function
        IASNode ancestorOfType = ((IASNode) fDefinition)
                .getAncestorOfType(InterfaceNode.class);
        if (ancestorOfType instanceof InterfaceNode)
        {
            IASNode type = ((IASNode) definition)
                    .getAncestorOfType(ClassNode.class);
            if (type instanceof ClassNode)
            {
                if (((ClassNode) type).isInstanceOf(((InterfaceNode) ancestorOfType)
                        .getQualifiedName()))
                {
                    if (((IFunction) definition).isImplementation())
                    {
                        result.setIsDeclaration(true);
                        return result;
                    }
                }
            }
        }
        
        // The second way, implemented functions resolved on both sides. A null from either
        // resolution makes `isMatching` false.
        if (isMatching(((IFunction) fDefinition).resolveImplementedFunction(),
                ((IFunction) definition).resolveImplementedFunction()))
        {
            result.setIsDeclaration(true);
            return result;
        }
        
        return null;
    }
    
    /**
     * Declares `result` a declaration when `fDefinition` overrides into `definition`'s class
     * hierarchy. The overriding function's class must be an instance of the other function's
     * class. If both functions are overrides, the functions they override are compared. If those
     * differ, the accessor pairing of the two overridden functions decides the result. That result
     * is already decorated and flagged as a reference.
     */
    protected DefinitionOccurrence checkOverrideFunctions(
            DefinitionOccurrence result, IDefinition fDefinition,
            IDefinition definition, IProject project, IASNode containingNode)
    {
        if (((IFunction) fDefinition).isOverride())
        {
            IASNode type = ((IASNode) definition)
                    .getAncestorOfType(ClassNode.class);
            if (type instanceof ClassNode)
            {
                IASNode overrideType = ((IASNode) fDefinition)
                .getAncestorOfType(ClassNode.class);
                if (overrideType instanceof ClassNode)
                {
                    // The overriding function's class must be an instance of the other function's
                    // class.
                    if (((ClassNode) overrideType).isInstanceOf(((ClassNode) type)
                            .getQualifiedName()))
                    {
                        result.setIsDeclaration(true);
                        return result;
                    }
                }
            }
        }
        
        // Both override: compare the functions they override
        if (((IFunction) fDefinition).isOverride()
                && ((IFunction) definition).isOverride())
        {
            IFunction resolveOverriddenFunction = ((IFunction) fDefinition)
                    .resolveOverriddenFunction();
            IFunction overriddenFunction = ((IFunction) definition)
                    .resolveOverriddenFunction();
            
            if (isMatching(resolveOverriddenFunction, overriddenFunction))
            {
                result.setIsDeclaration(true);
                return result;
            }
            
            // This can return null when the overridden functions are not a matching getter and
            // setter pair, or when `decorate` rejects the result.
            return checkForAccessorMatch(result, resolveOverriddenFunction,
                    overriddenFunction, project, containingNode);
        }
        
        return null;
    }
    
    /**
     * Relates classes to constructors and interfaces to cast functions, in either direction. The
     * names must be equal and the constructor or cast function node must match. A constructor
     * whose name range is the occurrence is the declaration; any other constructor hit is a
     * reference. Cast functions are only ever references. A relation that the filter excludes
     * returns null after setting its flag.
     */
    protected DefinitionOccurrence checkForContructorsAndCasts(
            DefinitionOccurrence result, IDefinition fDefinition,
            IDefinition definition, IASNode containingNode,
            SearchFilter filter)
    {
        if (fDefinition instanceof IClass && definition instanceof IFunction)
        {
            // The cast to `ClassNode` assumes that any `IClass` being searched for is a tree node
            // of that class.
            if (((IFunction) definition).isConstructor()
                    && definition.getShortName().compareTo(
                            fDefinition.getShortName()) == 0
                            && isMatching(((ClassNode) fDefinition).getConstructorNode(),
                                    definition))
            {
                // The found constructor's own name range equals the occurrence range, so the
                // occurrence is the constructor's declaration.
                if (definition.getNameStart() == result.getStart()
                        && definition.getNameEnd() == result.getEnd())
                {
                    result.setIsDeclaration(true);
                    
                    if (filter.getFindDeclarations())
                        return result.decorate(containingNode) ? result
                                : null;
                    
                    return null;
                }
                else
                {
                    result.setIsReference(true);
                    
                    if (filter.getFindReferences())
                        return result.decorate(containingNode) ? result
                                : null;
                    
                    return null;
                }
            }
        }
        else if (definition instanceof IClass && fDefinition instanceof IFunction)
        {
            // The mirrored case: the target is the constructor and the found definition is its
            // class. Here the declaration test uses the target's name range.
            if (((IFunction) fDefinition).isConstructor()
                    && fDefinition.getShortName().compareTo(
                            definition.getShortName()) == 0
                            && isMatching(((ClassNode) definition).getConstructorNode(),
                                    fDefinition))
            {
                if (fDefinition.getNameStart() == result.getStart()
                        && fDefinition.getNameEnd() == result.getEnd())
                {
                    result.setIsDeclaration(true);
                    
                    if (filter.getFindDeclarations())
                        return result.decorate(containingNode) ? result
                                : null;
                    
                    return null;
                }
                else if (filter.getFindReferences())
                {
                    result.setIsReference(true);
                    return result.decorate(containingNode) ? result
                            : null;
                }
                
                return null;
            }
        }
        else if (fDefinition instanceof IInterface
                && definition instanceof IFunction)
        {
            // Interfaces relate to their cast functions. A matching use is always flagged as a
            // reference.
            if (((IFunction) definition).isCastFunction()
                    && definition.getShortName().compareTo(
                            fDefinition.getShortName()) == 0
                            && isMatching(((InterfaceNode) fDefinition).getCastFunctionNode(),
                                    definition))
            {
                result.setIsReference(true);
                
                if (filter.getFindReferences())
                    return result.decorate(containingNode) ? result
                            : null;
                
                return null;
            }
        }
        else if (definition instanceof IInterface
                && fDefinition instanceof IFunction)
        {
            if (((IFunction) fDefinition).isCastFunction()
                    && fDefinition.getShortName().compareTo(
                            definition.getShortName()) == 0
                            && isMatching(((InterfaceNode) definition).getCastFunctionNode(),
                                    fDefinition))
            {
                result.setIsReference(true);
                
                if (filter.getFindReferences())
                    return result.decorate(containingNode) ? result
                            : null;
                
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * Pairs a getter with a setter of the same name. If the counterpart found by inherited-member
     * lookup in the enclosing type matches `definition`, it returns a certain accessor match. For
     * top-level functions directly inside files, it scores 0.5, or 1.0 when both are in the same
     * file or one file includes the other. It returns null otherwise, including when `decorate`
     * rejects the result.
     */
    protected DefinitionOccurrence checkForAccessorMatch(
            DefinitionOccurrence result, IDefinition fDefinition,
            IDefinition definition, IProject project, IASNode containingNode)
    {
        if (fDefinition != null && definition != null
                && fDefinition.getName().compareTo(definition.getName()) == 0)
        {
            boolean checkPair = false;
            boolean isGetter = false;
            
            // Assigns and tests together. When `fDefinition` is a getter, the pair requires
            // `definition` to be a setter, and the setter group is searched.
            if (checkPair = fDefinition instanceof IFunction
                    && ((IFunction) fDefinition).isGetter())
            {
                checkPair = definition instanceof IFunction
                        && ((IFunction) definition).isSetter();
                isGetter = false;
            }
            else
            {
                // Otherwise `fDefinition` must be a setter and `definition` a getter. In that case
                // getters are searched.
                checkPair = fDefinition instanceof IFunction
                        && ((IFunction) fDefinition).isSetter();
                checkPair &= definition instanceof IFunction
                        && ((IFunction) definition).isGetter();
                isGetter = true;
            }
            
            if (checkPair)
            {
                IASNode type = ((IASNode) fDefinition)
                .getAncestorOfType(MemberedNode.class);
                if (type instanceof MemberedNode)
                {
                    ASDefinitionFilter.ClassificationValue value = (isGetter ? ASDefinitionFilter.ClassificationValue.GETTERS
                            : ASDefinitionFilter.ClassificationValue.SETTERS);
                    // The filter's last argument is the `fDefinition` field, the verifier's own
                    // search target, not the parameter of the same name.
                    ASDefinitionFilter asFilter = new ASDefinitionFilter(
                            value,
                            ASDefinitionFilter.SearchScopeValue.INHERITED_MEMBERS,
                            ASDefinitionFilter.AccessValue.INCLUDED,
                            this.fDefinition);
                    
                    // Looks up the counterpart by name among inherited members, within the getter
                    // or setter group chosen above.
                    IDefinition byName = ((MemberedNode) type)
                    .getMemberByName(fDefinition.getName(),
                            asFilter);
                    
                    if (isMatching(byName, definition))
                    {
                        result.setIsAccessorMatch(true);
                        result.setIsReference(true);
                        result.setMatchPotential(1.0);
                        
                        return result.decorate(containingNode) ? result
                                : null;
                    }
                }
                else
                {
                    // Handles accessors that are not inside a class or interface. Both must be
                    // direct children of file nodes.
                    IASNode left, right;
                    if ((left = ((IASNode) fDefinition)
                            .getParent()) instanceof FileNode
                            && (right = ((IASNode) definition)
                                    .getParent()) instanceof FileNode)
                    {
                        result.setIsAccessorMatch(true);
                        result.setIsReference(true);
                        result.setMatchPotential(0.5);
                        
                        // The same file node gives full confidence. Otherwise the project's
                        // include map decides.
                        if (left.equals(right))
                            result.setMatchPotential(1.0);
                        else
                        {
                            // The includers of each function's file. If either file lists the
                            // other as an includer, the match is raised to 1.0.
                            Set<String> includes = ((Project) project)
                                    .getIncludeMap().getIncluders(
                                            definition.getContainingFilePath());
                            Set<String> includes2 = ((Project) project)
                                    .getIncludeMap().getIncluders(
                                            fDefinition.getContainingFilePath());
                            
                            if (includes
                                    .contains(fDefinition.getContainingFilePath())
                                    || includes2.contains(definition
                                            .getContainingFilePath()))
                            {
                                result.setIsAccessorMatch(true);
                                result.setIsReference(true);
                                result.setMatchPotential(1.0);
                            }
                        }
                        
                        // Top-level pairs are returned even at potential 0.5, as long as
                        // `decorate` accepts them.
                        return result.decorate(containingNode) ? result
                                : null;
                    }
                }
            }
        }
        
        // The names differ, the definitions do not form a getter/setter pair, or the class
        // counterpart did not match.
        return null;
    }
}
