/*
 * Checks search occurrences found in MXML files and enriches them, building on DefinitionVerifier.
 * accept reads the file from its open document when there is one, and from disk otherwise. When
 * references are sought, it resolves the definition under the occurrence with
 * MXMLOffsetInformation and may first run an advanced-search visitor on the enclosing ActionScript
 * node. It then tries several ways of matching that definition against the searched one, and a
 * match comes back as a decorated reference occurrence. Every other case falls through to the base
 * accept. resolveFileNode retargets package names for SWC occurrences, and clear also empties the
 * provider cache.
 */
package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.common.IMXMLDataProvider;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.mxml.MXMLLanguageTagDefinition;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.tree.AccessorNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.MXMLFileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLOffsetInformation;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.search.AdvancedSearchFilter;
import com.adobe.flexbuilder.codemodel.search.IAdvancedSearchVisitor;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.Path;

public class MXMLDefinitonVerifier extends DefinitionVerifier
{
    /**
     * Wrapper passed to the accessor and constructor checks. Decorating it with a null node
     * reports success instead of delegating to the base decorate.
     */
    private class NonDecoratingDefinitionOccurrence extends DefinitionOccurrence
    {
        public NonDecoratingDefinitionOccurrence(DefinitionOccurrence right)
        {
            super(right);
        }
    
        public NonDecoratingDefinitionOccurrence(IOccurrence right)
        {
            super(right);
        }
    
        public NonDecoratingDefinitionOccurrence(String path, int start, int end)
        {
            super(path, start, end);
        }

        public boolean decorate(IASNode node)
        {
            if (node != null)
                return super.decorate(node);
            
            return true;
        }
    }

    /**
     * Data providers for files that have no MXML-aware document, keyed by path and capped at 5 by
     * the constructors. Later occurrences in the same file reuse the provider taken from the first
     * reader.
     */
    private LRUCache<String, IMXMLDataProvider> fProviderCache;

    public MXMLDefinitonVerifier(DefinitionVerifier proxy, IProjectSpecification projectProxy)
    {
        super(proxy, projectProxy);
        
        fProviderCache = new LRUCache<String, IMXMLDataProvider>(5);
    }

    public MXMLDefinitonVerifier(IProjectSpecification projectProxy)
    {
        super(projectProxy);
        
        fProviderCache = new LRUCache<String, IMXMLDataProvider>(5);
    }

    /**
     * Empties the provider cache along with the base state, so providers from before the reset are
     * not reused.
     */
    public void clear()
    {
        super.clear();
        
        fProviderCache.clear();
    }
    
    /**
     * Only MXML file nodes paired with an SWCOccurrence are changed. For each top-level class, it
     * finds indexed classes with the same short name, and the first whose source path equals the
     * occurrence path supplies the package name written into the enclosing PackageNode. The node
     * is returned in every case.
     */
    protected IFileNode resolveFileNode(IOccurrence result, IProject project)
    {
    	IFileNode targetDisplay = super.resolveFileNode(result, project);
    	try
    	{
	    	// Any other node or occurrence kind is returned unchanged.
	    	if (!(targetDisplay instanceof MXMLFileNode) || !(result instanceof SWCOccurrence))
	    		return targetDisplay;
	    	
	    	IDefinition[] defs = targetDisplay.getAllTopLevelDefinitions(false, false);
	    	for (int i = 0; i < defs.length; i++)
	    	{
	    		if (defs[i] instanceof IClass)
	    		{
		    		// The index is looked up per class definition; when it is null, that
		    		// definition is skipped.
		    		IClassNameIndex classIndex = (IClassNameIndex)project.getIndex("className");
		    		if (classIndex != null)
		    		{
			    		IClass[] classes = classIndex.getByShortName(defs[i].getName());
			    		
			    		for (int c = 0; c < classes.length; c++)
			    		{
			    			String filePath = (classes[c]).getContainingSourceFilePath();
			    			// compareTo returning 0 means the two path strings are exactly equal.
			    			if (filePath != null && (filePath.compareTo(result.getPath()) == 0))
			    			{
			    				IASNode node = defs[i].getAncestorOfType(IPackage.class);
			    				if (node instanceof PackageNode)
			    				{
			    					((PackageNode)node).setPackageName(new IdentifierNode(classes[c].getPackageName()));
			    					// Stops after the first retarget, so later matching classes
			    					// are ignored.
			    					return targetDisplay;
			    				}
			    			}
			    		}
		    		}
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		// A failure during retargeting is only warned about, and the node is still returned,
    		// possibly already modified.
    		CMFactoryInternal.getWorkspace().warn("Could not retarget package", e);
    	}
    	
    	return targetDisplay;
    }

    public IOccurrence accept(IOccurrence result, SearchFilter filter)
    {
        // May be replaced by the accessor or constructor check result; that replacement is what
        // gets decorated or handed to the base accept.
        IOccurrence myResult = result;
        
        // An open document takes precedence, so the text of the open document is what gets
        // examined.
        IDocumentSpecification doc = CMFactoryInternal.getCodeChangeProxy().getDocumentForPath(new Path(result.getPath()));
        IFileSpecification file = null;
        
        if (doc != null)
            file = new FileDocumentSpecification(result.getPath(), doc);
        else
            file = new FileSpecification(result.getPath());

        if (filter.getFindReferences())
        {
            MXMLOffsetInformation reader = null;

            // A document that itself supplies MXML data is used directly and is never cached.
            if (doc instanceof IMXMLDataProvider)
            {
                // The reader is queried one character past the occurrence start. For example, an
                // occurrence starting at 40 is resolved at offset 41, a position inside the
                // occurrence's text.
                reader = new MXMLOffsetInformation(result.getStart() + 1, (IMXMLDataProvider)doc);
            }
            else
            {
                // Cache hit: the stored provider is reused for this file.
                IMXMLDataProvider provider = fProviderCache.get(file.getPath());
                
                if (provider != null)
                {
                    reader = new MXMLOffsetInformation(result.getStart() + 1, provider);
                }
                else
                {
                    reader = new MXMLOffsetInformation(result.getStart() + 1, file);
                    // On a miss, the provider built by this reader is cached under the file path.
                    fProviderCache.put(file.getPath(), reader.getDataProvider());
                }
            }
            
            // With an advanced filter, the node containing the offset is handed to its visitor. A
            // rejection drops the occurrence by returning null.
            if (filter instanceof AdvancedSearchFilter)
            {
                IAdvancedSearchVisitor nodeFilter = ((AdvancedSearchFilter)filter).getAdvancedSearchVisitor();
                ASOffsetInformation info = null;
                // The provider's file node is preferred, with resolveFileNode as the fallback.
                IFileNode node = reader.getDataProvider().getIFileNode();
                
                if (node == null)
                    node = resolveFileNode(result, CMFactoryInternal.getManager().getProjectFor(fProject));
                
                if (node == null)
                    CMFactoryInternal.getWorkspace().log("Could not resolve definition for MXML filtering", new Exception());
                    
                info = new ASOffsetInformation(result.getStart() + 1, node);
                
                if (nodeFilter != null)
                {
                    if (nodeFilter.accept(info.getContainingNode()) == false)
                        return null;
                }
            }
            
            // A null definition skips all matching and goes to the base accept.
            IDefinition definition = reader.getDefinition();
            if (definition != null)
            {
                IFileNode node = null;
                IProject project = CMFactoryInternal.getManager().getProjectFor(fProject);
                // Without a project the occurrence is rejected outright.
                if (project == null)
                	return null;
                
                // A null file node skips matching and falls through to the base accept.
                node = project.findFileNodeInProject(new Path(result.getPath()));
                
                if (node != null)
                {
                    boolean matches = false;
                    
                    // if our occurrence of an interface is inside an "implements" attribute, we'll assume it matches
                    if ((definition instanceof InterfaceNode) && reader.isInsideAttributeValue())
                    {
                        // An interface inside an "implements" attribute value is handed straight
                        // to the base accept with the original result, bypassing the checks below.
                        String attrName = reader.getAttributeName();
                        if (attrName != null && attrName.compareTo("implements") == 0)
                            return super.accept(result, filter);
                    }
                    
                    // Two MXML language tags match only when both name and version strings are
                    // equal. The same tag name with different versions does not match here, though
                    // isMatching below may still match it.
                    if (definition instanceof MXMLLanguageTagDefinition &&
                            fDefinition instanceof MXMLLanguageTagDefinition &&
                            (definition.getName().compareTo(fDefinition.getName()) == 0) &&
                            (((MXMLLanguageTagDefinition)definition).getVersion().compareTo(
                                    ((MXMLLanguageTagDefinition)fDefinition).getVersion()) == 0))
                    {
                        matches = true;
                    }
            
                    // Falls back to the base class's definition comparison.
                    if (!matches)
                        matches = isMatching(definition);
                    
                    // An accessor definition can still match through the accessor check; its
                    // non-null replacement becomes the result.
                    if (!matches && definition instanceof AccessorNode)
                    {
                        // if all else fails, this might be an accessor/function match.
                        DefinitionOccurrence replacement = checkForAccessorMatch(
                                new NonDecoratingDefinitionOccurrence(result), fDefinition, definition, project, null);
                        
                        matches = replacement != null;
                        
                        if (matches)
                            myResult = replacement;
                    }
                    
                    // When the searched definition is a function, constructors and casts are
                    // tried, again keeping a non-null replacement.
                    if (!matches && fDefinition instanceof FunctionNode)
                    {
                        // constructors and casts are possible matches too
                        DefinitionOccurrence replacement = checkForContructorsAndCasts(
                                new NonDecoratingDefinitionOccurrence(result), fDefinition, definition, null, filter);
                        
                        matches = replacement != null;
                        
                        if (matches)
                            myResult = replacement;
                    }

                    if (matches)
                    {
                        // Relies on the file node having at least one top-level definition, since
                        // element 0 is read below.
                        IDefinition[] definitions = node.getAllTopLevelDefinitions(false, false);
                        DefinitionOccurrence occurrence = null;
                        
                        // A plain occurrence is wrapped so it can carry the definition details.
                        if (!(myResult instanceof DefinitionOccurrence))
                            occurrence = new DefinitionOccurrence(myResult);
                        else
                            occurrence = (DefinitionOccurrence)myResult;
                        
                        // Decorates with the project file node, then records the resolved
                        // definition as both definition and container.
                        occurrence.decorate(node);
                        occurrence.setDefinition(definition);
                        occurrence.setContainer(definition);
                        occurrence.setContainingDefinition(definitions[0]);
                        occurrence.setIsReference(true);
                        // If the file node sits inside a class, that class becomes the containing
                        // definition and the file node the container, replacing the values set
                        // above.
                        IASNode parent = node.getAncestorOfType(IClass.class);
                        if (parent != null)
                        {
                        	occurrence.setContainingDefinition((IClass)parent);
                        	occurrence.setContainer((IDefinition)node);
                        }
                        
                        // The occurrence is the declaration itself when its span equals the
                        // definition's name span in the same file. For example, a name at 120–127
                        // and an occurrence at 120–127 in the same path mark it as an instance.
                        if (definition.getNameStart() == result.getStart() && definition.getNameEnd() == result.getEnd() &&
                        	definition.getContainingSourceFilePath() != null &&
                        	definition.getContainingSourceFilePath().compareTo(result.getPath()) == 0)
                        {
                        	occurrence.setIsInstance(true);
                        }
                        
                        return occurrence;
                    }
                }
            }
        }

        // Receives myResult, so a replacement from an unmatched path is never used here; only the
        // original or an unchanged result reaches this call.
        return super.accept(myResult, filter);
    }
}
