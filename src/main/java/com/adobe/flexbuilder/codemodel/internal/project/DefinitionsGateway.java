/*
 * Keeps one map per kind of top-level definition (class, interface, function, variable,
 * namespace), each from qualified name to the definitions found under that name, with the active
 * one first. The constructor subscribes to the project's file events. afterNodeAdd and
 * beforeNodeDelete send each top-level definition of an event to the map for its kind.
 * addDefinition and deleteDefinition keep each list ordered with DefinitionSorter and tell the
 * registered IDefinitionListeners when the head of a list changes. getDefinitionInformation and
 * isActiveDefinition read the same maps, and the reset and close hooks rebuild them.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.BaseDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.MemberedNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IDefinitionInformation;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.INodeDeleteEvent;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectListener;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISWCFileNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.eclipse.core.runtime.Path;
import org.osgi.framework.Version;

public class DefinitionsGateway implements IFileListener, IProjectListener {
    // the first element is going to be the active one
    private HashMap<String,LinkedList<IDefinition>> fVariables;
    /**
     * Each of these maps has the same layout as the variable map. Routing always uses one if-else
     * chain that checks IClass first, so a definition lands in at most one map.
     */
    private HashMap<String,LinkedList<IDefinition>> fFunctions;
    private HashMap<String,LinkedList<IDefinition>> fClasses;
    private HashMap<String,LinkedList<IDefinition>> fInterfaces;
    private HashMap<String,LinkedList<IDefinition>> fNamespaces;
    /**
     * Notifications go out in registration order, and registering the same listener twice has no
     * effect.
     */
    private LinkedHashSet<IDefinitionListener> fListeners;
    
    public DefinitionsGateway(IProject project)
    {
    	// Only afterNodeAdd and beforeNodeDelete do work among the file hooks; the maps are
    	// created by reset right after this call.
    	project.addFileListener(this);
        fListeners = new LinkedHashSet<IDefinitionListener>();
    	reset();
    }
    
    public void addListener(IDefinitionListener dependent)
    {
        // The caller must hold the code-model lock; this is only checked when assertions are
        // enabled.
        assert CMFactoryInternal.hasLockObject();
        fListeners.add(dependent);
    }
    
    public void removeListener(IProjectListener dependent)
    {
        assert CMFactoryInternal.hasLockObject();
        fListeners.remove(dependent);
    }

    /**
     * Builds new maps rather than clearing the old ones; the capacities are only sizing hints.
     * Listeners are not told here, so callers notify them themselves.
     */
    private void reset()
    {
    	fVariables = new HashMap<String,LinkedList<IDefinition>>(100);
    	fFunctions = new HashMap<String,LinkedList<IDefinition>>(200);
    	fClasses = new HashMap<String,LinkedList<IDefinition>>(600);
    	fInterfaces = new HashMap<String,LinkedList<IDefinition>>(300);
    	fNamespaces = new HashMap<String,LinkedList<IDefinition>>(10);
    }

    /**
     * Each top-level definition is checked against the kinds in a fixed order and stored under the
     * first match; definitions of any other kind are ignored.
     */
    public void afterNodeAdd(INodeAddEvent event)
    {
        IDefinition types[] = event.getAllTopLevelDefinitions();
        for (int i = 0; i < types.length; ++i)
        {
            if (types[i] instanceof IClass) {
                addDefinition(fClasses, types[i]);
            } else if (types[i] instanceof IInterface) {
                addDefinition(fInterfaces, types[i]);
            } else if (types[i] instanceof IFunction) {
                addDefinition(fFunctions, types[i]);
            } else if (types[i] instanceof IVariable) {
                addDefinition(fVariables, types[i]);
            } else if (types[i] instanceof INamespace) {
                addDefinition(fNamespaces, types[i]);
            }
        }
    }

    /**
     * Mirrors afterNodeAdd, choosing the map by the same type order so that a removal finds the
     * list where the add stored the definition.
     */
    public void beforeNodeDelete(INodeDeleteEvent event)
    {
        IDefinition types[] = event.getAllTopLevelDefinitions();
        for (int i = 0; i < types.length; ++i)
        {
            if (types[i] instanceof IClass) {
                deleteDefinition(fClasses, types[i]);
            } else if (types[i] instanceof IInterface) {
                deleteDefinition(fInterfaces, types[i]);
            } else if (types[i] instanceof IFunction) {
                deleteDefinition(fFunctions, types[i]);
            } else if (types[i] instanceof IVariable) {
            	deleteDefinition(fVariables, types[i]);
            } else if (types[i] instanceof INamespace) {
                deleteDefinition(fNamespaces, types[i]);
            }
        }
    }

    /**
     * Will notify already registered IDefinitionListeners if a new active definition is added.
     */

    private void addDefinition(HashMap<String,LinkedList<IDefinition>> map, IDefinition definition)
    {
        // Definitions with no owning project are never indexed. The cast assumes every definition
        // is a NodeBase.
        if (((NodeBase)definition).getProject() == null)
            return;
        String name = definition.getQualifiedName();
        LinkedList<IDefinition> matchingDefinitions = map.get(name);
        if (matchingDefinitions == null)
        {
            matchingDefinitions = new LinkedList<IDefinition>();
        }
        boolean notify = false;
        IDefinition newDefinition = definition;
        // For an existing name, the old head is kept, the new definition is added unless an equal
        // one is already present, and the list is re-sorted. If the head changed, listeners get a
        // delete for the old head and then an add for the new one. Example: [A in a SWC] plus B
        // from a source file gives [B, A], because a non-SWC definition compares before a SWC one,
        // so the listeners see delete(A), add(B). If B sorts behind A, nobody is notified.
        if (matchingDefinitions.size() > 0)
        {
            IDefinition first = matchingDefinitions.get(0);
            if (!matchingDefinitions.contains(definition))
                matchingDefinitions.add(definition);
            Collections.sort(matchingDefinitions, new DefinitionSorter());
            IDefinition newFirst = matchingDefinitions.get(0);
            if (newFirst != first)
            {
                notify = true;
                notifyListenersOfDelete(first);
                newDefinition = newFirst;
            }
        }
        else
        {
            // The first definition under a name becomes active at once and is announced.
            matchingDefinitions.add(definition);
            notify = true;
        }
        // The put is needed when the list was just created. The key is interned so that equal
        // names share one String instance.
        map.put(name.intern(), matchingDefinitions);
        if (notify)
            notifyListenersOfAdd(newDefinition);
    }
    
    /**
     * Will notify already registered IDefinitionListeners if the active definition is removed.
     */
    
    private void deleteDefinition(HashMap<String, LinkedList<IDefinition>> map, IDefinition definition)
    {
        // Removing a non-head entry is silent. Removing the head announces its deletion, then
        // drops successors that have no project until one with a project is found and announced as
        // the new active definition. Example: deleting A from [A, B(no project), C] sends
        // delete(A), drops B, sends add(C) and leaves [C]. The list is not re-sorted, so the
        // successor order is the one from the last add.
        String name = definition.getQualifiedName();
        LinkedList<IDefinition> matchingDefinitions = map.get(name);
        if (matchingDefinitions != null)
        {
        	if (!matchingDefinitions.isEmpty())
        	{
	        	if (matchingDefinitions.getFirst() == definition)
	        	{
	        		notifyListenersOfDelete(definition);
					while (matchingDefinitions.size() > 1)
					{
						IDefinition newDefinition = matchingDefinitions.get(1);
						if (((NodeBase)newDefinition).getProject() == null)
							matchingDefinitions.remove(1);
						else
						{
							notifyListenersOfAdd(newDefinition);
							break;
						}
					}
	        	}
            	// Removes the first entry equal to the definition, after any successor handling
            	// above.
            	matchingDefinitions.remove(definition);
        	}
			// Empty lists are dropped, so a name with no definitions has no key and lookups return
			// null.
			if (matchingDefinitions.isEmpty())
				map.remove(name);
			else
				map.put(name, matchingDefinitions);
        }
    }
    
    /**
     * Orders definitions so that the active one comes first.
     *
     */
    
    class DefinitionSorter implements Comparator<IDefinition> 
    {
    	
        /**
         * A negative result puts left earlier, meaning more active. A definition outside any SWC
         * sorts before one inside a SWC. Two SWC definitions are ordered by their SWC definition
         * timestamps and Flex versions. Two non-SWC definitions are ordered by file timestamp,
         * oldest first. In the equal-timestamp branch, comparing can merge comment references into
         * one of the nodes, so sorting can change the nodes.
         */
        public int compare(IDefinition left, IDefinition right) 
        {
            // ext1 and ext2 are true only when the definition sits under a SWC file node;
            // instanceof is false for a null ancestor.
            IASNode containingFile = left.getAncestorOfType(ISWCFileNode.class);
            boolean ext1 = containingFile instanceof ISWCFileNode;
            IASNode containingFile2 = right.getAncestorOfType(ISWCFileNode.class);
            boolean ext2 = containingFile2 instanceof ISWCFileNode; 
        	
            if (ext1 && ext2)
            {
            	SWCFileNode leftInfo = (SWCFileNode)containingFile;
                SWCFileNode rightInfo = (SWCFileNode)containingFile2;
                String packageName = left.getPackageName();
                long leftTS = -1L;
                long rightTS = -1L;
                Version leftVersion = leftInfo.getFlexVersion();
                Version rightVersion = rightInfo.getFlexVersion();
                // Only the left package name is checked. Packaged definitions are looked up by
                // qualified name in each SWC's timestamp table, and the rest by short name.
                if (packageName != null && packageName.length() > 0)
                {
                	String leftName = left.getQualifiedName();
                	leftTS = leftInfo.getDefinitionTimestamp(leftName);
                	String rightName = right.getQualifiedName();
                	rightTS = rightInfo.getDefinitionTimestamp(rightName);
                }
                else
                {
                	leftTS = leftInfo.getDefinitionTimestamp(left.getShortName());
                	rightTS = rightInfo.getDefinitionTimestamp(right.getShortName());
                }
                if (leftTS == -1L || rightTS == -1L)
                {
                	return -1;	// Hmm. We should never be here. How did this happen??
                }
                if (leftTS == rightTS)
                {
                	// Hmm. Well they're both defined in SWCs at the same point in time
                	// What to do. Let's go with version.
                	int versionCompare = compare(leftVersion, rightVersion);
                	if (versionCompare == 0)
                	{
                		// Same version. Prefer the one that has a source file associated to it.
                		// If neither has a source file, we call it a tie
                		if (left.getContainingSourceFilePath() != null)
                		{
                			// The left one has a source file, so it wins.
                			// Before returning it as the winner however
                			// see if the rightInfo has associated comments, and merge them
                			// in if required.
                			if (rightInfo.hasAssociatedComments() && (left instanceof BaseDefinitionNode) && (right instanceof BaseDefinitionNode))
                				mergeComments((BaseDefinitionNode)left, (BaseDefinitionNode)right);
                			// At the same timestamp and version, a definition with a source file
                			// path wins. The loser's SWC comments are merged into it first, when
                			// that SWC has associated comments and both are BaseDefinitionNodes.
                			return -1;
                		}
                		else
                		{
                			if (right.getContainingSourceFilePath() != null)
                			{
		                		// Hmm. the left one doesn't have a source file. Let's go with the right
		                		// one then, but see if the leftInfo has associated comments, and merge those in,
		                		// if necessary before we return the winner.
                				if (leftInfo.hasAssociatedComments() && (left instanceof BaseDefinitionNode) && (right instanceof BaseDefinitionNode))
                					mergeComments((BaseDefinitionNode)right, (BaseDefinitionNode)left);
                		    	return 1;
                			}
                		}
                		// Reached when neither side has a source file path, so the two tie.
                		return 0;
                	}
                	else
                		return versionCompare;
                }
                // A newer timestamp wins unless the other side has a strictly higher version.
                // Example: left at 200 and right at 100 with versions 4.0.0 and 4.5.0 gives -1 <
                // 0, so the method returns 1 and right sorts first. With equal versions it returns
                // -1 and left sorts first.
                if (leftTS > rightTS)
				{
					if (compare(leftVersion, rightVersion) < 0)
						return 1;
					return -1;
				}
				if (compare(leftVersion, rightVersion) > 0)
					return -1;
				return 1;
            }
            else if (ext1 && !ext2)
            {
            	return 1;
            }
            else if (!ext1 && ext2)
            {
            	return -1;
            }
            else
            {
            	// Both casts assume each definition has an IFileNode ancestor. An older file
            	// timestamp sorts first, and equal timestamps tie.
            	IFileNode leftFile = (IFileNode)left.getAncestorOfType(IFileNode.class);
            	IFileNode rightFile = (IFileNode)right.getAncestorOfType(IFileNode.class);
            	if (leftFile.getFileTimeStamp() > rightFile.getFileTimeStamp())
            		return 1;
            	if (leftFile.getFileTimeStamp() < rightFile.getFileTimeStamp())
            		return -1; 
            	return 0;
            }
        }

        /**
         * Compares major, then minor, then micro, and ignores the qualifier. Example: 4.1.0
         * against 4.0.9 returns 1 at the minor step. This overload is picked by the static type of
         * the arguments.
         */
        public int compare(Version left, Version right)
        {
        	if (left.getMajor() > right.getMajor())
        		return 1;
        	if (left.getMajor() < right.getMajor())
        		return -1;
        	if (left.getMinor() > right.getMinor())
        		return 1;
        	if (left.getMinor() < right.getMinor())
        		return -1; 
        	if (left.getMicro() > right.getMicro())
        		return 1;
        	if (left.getMicro() < right.getMicro())
        		return -1;
        	return 0;
        }
        
        /**
         * Merge the comment references of provider into target. For types, also merge the comments of members.
         * @param target - the definition that receives the comments
         * @param provider - the definition the comments come from
         */

        private void mergeComments(BaseDefinitionNode target,
        		BaseDefinitionNode provider) 
        {
        	// if we are dealing with types, then also merge the comments
        	// of the matching members
        	if ((target instanceof IType) && (provider instanceof IType))
        	{
        		// The type-level comment references are merged first. Then each immediate member
        		// of the provider that has an explicit comment is looked up by name among the
        		// target's immediate members, and a match receives that member's references. Both
        		// nodes are cast to MemberedNode.
        		target.mergeCommentRefs(provider);
        		IDefinition[] allMembers = ((MemberedNode)provider).getAllMembers(ASDefinitionFilter.createImmediateMemberFilter(provider, ASDefinitionFilter.ClassificationValue.ALL, true));
        		for (int i=0;i<allMembers.length;i++)
        		{
        			if((allMembers[i] instanceof BaseDefinitionNode) 
        					&& ((BaseDefinitionNode)allMembers[i]).hasExplicitComment()
        					)
        			{
        				IDefinition byName = ((MemberedNode)target).getMemberByName(allMembers[i].getName(), new ASDefinitionFilter(allMembers[i], ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS));
        				if (byName != null && allMembers[i] instanceof BaseDefinitionNode && byName instanceof BaseDefinitionNode)
        				{
        					((BaseDefinitionNode)byName).mergeCommentRefs((BaseDefinitionNode)allMembers[i]);
        				}
        			}
        		}
        	}
        	else
        	{
        		target.mergeCommentRefs(provider);
        	}
        }
    }
    
    /**
     * Returns one entry per definition under the name, in list order, with only the first marked
     * active. An unknown name or an unhandled kind gives an empty array rather than null.
     */
    public IDefinitionInformation[] getDefinitionInformation(IDefinition definition)
    {
    	LinkedList<IDefinition> list = getDefinitionList(definition);
    	if (list != null)
    	{
    		int size = list.size();
    		if (size > 0)
    		{
    			IDefinitionInformation[] infos = new IDefinitionInformation[size];
    			for (int i = 0; i < size; i++)
    			{
    				infos[i] = new DefinitionInformation(list.get(i), (i == 0));
    			}
    			
    			return infos;
    		}
    	}
    	
    	return new IDefinitionInformation[0];
    }
    
    /**
     * True when def equals the head of its list. Otherwise, it is also true when def lies inside a
     * SWC, the head's containing file path ends in "as" or "mxml", and some loaded project reports
     * that SWC's path as an output file.
     */
    public boolean isActiveDefinition(IDefinition def)
    {
        LinkedList<IDefinition> list = getDefinitionList(def);
        if(list != null)
        {
            // peek returns null for an empty list, which makes the method return false.
            IDefinition definition = list.peek();
            if (definition != null)
            {
                if (definition.equals(def))
                {
                    return true;
                }
                else
                {
                    // If it's not in our main list then let's last ditch check it by seeing if it's a source file
                    // which is being used by the projects
                    IASNode swcNode = def.getAncestorOfType(SWCFileNode.class);
                    if (swcNode != null)
                    {
                        String containingFilePath = definition.getContainingFilePath();
                        if (containingFilePath != null && 
                                (definition.getContainingFilePath().endsWith("as") ||
                                 definition.getContainingFilePath().endsWith("mxml")))
                         {
                             // Every project held by the manager is checked, not only the one that
                             // owns this gateway.
                             Iterator<Project> it = CMFactoryInternal.getManager().getProjects();
                             while (it.hasNext())
                             {
                                 Project project = it.next();
                                 IProjectSpecification specification = project.getSpecification();
                                 if (specification.isOutputFile(new Path(((SWCFileNode)swcNode).getPath())))
                                     return true;
                             }
                             
                         }
                    }
                }
            }
        }

        return false;
    }

	/**
	 * Uses the same type order as afterNodeAdd so that it reads the map the definition was stored
	 * in; other kinds return null.
	 */
	private LinkedList<IDefinition> getDefinitionList(IDefinition definition) 
	{
		LinkedList<IDefinition> list = null;
        if (definition instanceof IClass) {
            list = fClasses.get(definition.getQualifiedName());
        } else if (definition instanceof IInterface) {
            list = fInterfaces.get(definition.getQualifiedName());
        } else if (definition instanceof IFunction) {
            list = fFunctions.get(definition.getQualifiedName());
        } else if (definition instanceof IVariable) {
            list = fVariables.get(definition.getQualifiedName());
        } else if (definition instanceof INamespace) {
            list = fNamespaces.get(definition.getQualifiedName());
        }
		return list;
	}

    /**
     * Tell the listeners that a definition has been added.
     */
    
    private void notifyListenersOfAdd(IDefinition definition)
    {
        // Any ExcludeClass meta tag marks the definition as excluded. Only the class and interface
        // callbacks receive the flag.
        boolean isExcluded = false;
        IMetaTags metaContainer = definition.getMetaTags();
        if (metaContainer != null)
        {
            IMetaTag[] metaTags = metaContainer.getTagsByName("ExcludeClass");
            isExcluded = (metaTags.length > 0);
        }

        for (IDefinitionListener listener : fListeners)
        {
            // Classes, interfaces and namespaces get exactly one callback. The variable and
            // function checks are independent, so a definition of both kinds gets both calls, and
            // one of neither kind gets none.
            if (definition instanceof IClass){
                listener.addClass((IClass)definition, isExcluded);
            }
            else if (definition instanceof IInterface){
                listener.addInterface((IInterface)definition, isExcluded);
            }
            else if (definition instanceof INamespace){
                listener.addNamespace((INamespace)definition);
            }
            else {
                if(definition instanceof IVariable){
                    listener.addVariable((IVariable)definition);
                }
                if(definition instanceof IFunction){
                    listener.addFunction((IFunction)definition);
                }   
            }
        }
    }
    
    private void notifyListenersOfDelete(IDefinition definition)
    {
        boolean isExcluded = false;
        IMetaTags metaContainer = definition.getMetaTags();
        if (metaContainer != null)
        {
            IMetaTag[] metaTags = metaContainer.getTagsByName("ExcludeClass");
            isExcluded = (metaTags.length > 0);
        }
        
        for (IDefinitionListener listener : fListeners)
        {
            // Namespace is tested before interface here, the reverse of the add order; this only
            // matters for a definition that is both.
            if (definition instanceof IClass)
                listener.deleteClass((IClass)definition, isExcluded);
            else if (definition instanceof INamespace)
                listener.deleteNamespace((INamespace)definition);
            else if (definition instanceof IInterface)
                listener.deleteInterface((IInterface)definition, isExcluded);
            else{
                if(definition instanceof IVariable){
                    listener.deleteVariable((IVariable)definition);
                }
                if(definition instanceof IFunction){
                    listener.deleteFunction((IFunction)definition);
                }   
            }
        }
    }


	@Override
	public void afterProjectLoad() 
	{
		// do nothing
	}


	@Override
	public void afterBlockOperation() 
	{
		// do nothing
	}


	@Override
	public void beforeBlockOperation() 
	{
		// do nothing
	}


	/**
	 * Deletions are handled in beforeNodeDelete and additions in afterNodeAdd, so this hook and
	 * beforeNodeAdd do nothing.
	 */
	public void afterNodeDelete(INodeDeleteEvent event)
	{
		// do nothing
	}


	public void beforeNodeAdd(INodeAddEvent event)
	{
		// do nothing
	}


	public void beforeReset()
    {

        // The maps are rebuilt before listeners hear beforeReset. No per-definition delete
        // callbacks are sent, and the listener set is kept.
        reset();
        for (IDefinitionListener listener : fListeners)
        {
            listener.beforeReset();
        }
    }
    
	@Override
	public void beforeClose() 
	{
        // Listeners are told before the maps are rebuilt, the reverse of beforeReset, so they can
        // still query the old maps while closing.
        for (IDefinitionListener listener : fListeners)
        {
            listener.beforeClose();
        }
        reset();
		
	}


    
}
