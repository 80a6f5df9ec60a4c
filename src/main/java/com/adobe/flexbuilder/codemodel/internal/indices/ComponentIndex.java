/*
 * Tracks which classes in a project count as components, meaning they derive from one of the
 * include base types and from none of the exclude base types. Subclasses supply the qualified
 * names of those bases, and rebuildTable resolves them through the project's "className" and
 * "interface" indices. It then scans every known class into fComponentClasses. The set is built
 * lazily: definition events and block operations only set fIsDirty, and getComponentClasses
 * rebuilds on the next query. fIsDirty becomes false only inside rebuildTable, after both base
 * arrays are assigned, so code that runs only when clean can read those arrays.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Index which tracks component definitions. This index tracks the list of classes which
 * ultimately derive from a provided set of "seed" base classes. 
 * 
 */
public abstract class ComponentIndex extends BaseDefinitionIndex
{
    /**
     * The set of base classes used to define which are and aren't part of this component
     * set. Items in this list will cause a class to be included if it is a sub-class of any of the listed classes.
     */
    protected IType[] fIncludeBases;

    /**
     * The set of base classes used to define which are and aren't part of this component
     * set. Items in this list will cause a class to be excluded if it is a sub-class of any of the listed classes.
     */
    protected IType[] fExcludeBases;
    
    /**
     * The set of classes which are component classes
     */
    protected HashSet<IClass> fComponentClasses;
    
    /**
     * Flag indicating whether the set of component classes needs to be recalculated
     */
    protected boolean fIsDirty;
    
    /**
     * The project to which this index is attached
     */
    protected IProject fProject;

    /**
     * Returns the unique index ID of this index.
     * 
     * This base implementation returns null.
     * 
     * @return ID of this index
     */
    public String getIndexID()
    {
        return null;
    }

    /**
     * Calling reset here gives the index an empty set and a dirty flag before any use, so the
     * first call to getComponentClasses always runs a full rebuild.
     */
    protected ComponentIndex(IProject project)
    {
        super();
        fProject = project;
		reset();
	}
    
    /**
     * Reset the internal state of the index to a blank state.
     * <p>
     * Resets the following:
     * <ul>
     * <li>fComponentClasses</li>
     * <li>fIsDirty</li>
     * </ul>
     */
    protected void reset()
    {
        fComponentClasses = new HashSet<IClass>();
        // The base arrays are left untouched. On a new index they stay null until rebuildTable
        // fills them, which is why the other methods test the dirty flag before reading them.
        fIsDirty = true;
    }

        
    /**
     * The project owning this index is in the process of closing. The index should 
     * prepare for anticipated shutdown. Specificaly, all internal structures should
     * be marked as "not available" and resources should be prepared for disposal.
     * <p>
     * Calls <code>reset()</code> to clear the index.
     * 
     * @see reset
     * @see com.adobe.flexbuilder.codemodel.indices.IIndex
     */
    @Override
    public void beforeClose()
    {
        super.beforeClose();
        reset();
        // rebuildTable reads fProject, so once these fields are cleared this index can no longer
        // rebuild. It is not expected to be queried after close.
        fIncludeBases = null;
        fExcludeBases = null;
        fProject = null;
    }

    /**
     * Method for retrieving the set of included base types. 
     * <p>
     * This implementation returns an empty array.
     * 
     * @return Qualified names of the included base types
     */    
    protected String[] getIncludeBaseNames()
    {
        // With no include bases, no class is accepted by matching a base. Inclusion then falls
        // entirely to includeByDefault, provided the class is not excluded.
        String[] includeBaseNames = {};
        return includeBaseNames;
    }

    /**
     * Method for retrieving the set of excluded base types. Subclasses must provide this list.  
     * <p>
     * If the subclass includes any base classes of any classes in the framework, then please return classes within the framework.
     * 
     * @return Qualified names of the excluded base types
     */    
    abstract protected String[] getExcludeBaseNames();
    
    /**
     * Tracking method to indicate that the class-set is out of date.
     */
    protected void markDirty()
    {
        fIsDirty = true;
    }

    /**
     * Notification that a class was added to the model
     * <p>
     * Checks to see if the newly added class causes us to need to rebuild our component set.
     * <p>
     * If it does (and has not yet been rebuilt) then mark the index as dirty.
     * 
     * @param classObj Class which was just added
     * @param isExcluded True if classObj is excluded from the model 
     */
    @Override
    public void addClass(IClass classObj, boolean isExcluded)
    {
        // Excluded classes are ignored entirely and never make the index dirty.
        if (isExcluded)
        {
            return;
        }
        IndexLogger.debug(this, 0, "adding " + classObj.getName());
        // The check runs only while the set is current. Once the index is dirty, the next rebuild
        // rescans every class, so testing further additions would gain nothing.
        if (!fIsDirty && classShouldCauseRebuild(classObj))
        {

            markDirty();
        }
    }

    /**
     * Notification that a class was deleted from the model
     * <p>
     * Checks to see if the class was previously determined to be a component. 
     * <p>
     * If it was (and has not yet been rebuilt) then mark the index as dirty.
     * 
     * @param classObj Class which was just deleted
     * @param isExcluded True if classObj is excluded from the model 
     */
    @Override
    public void deleteClass(IClass classObj, boolean isExcluded)
    {
        if (isExcluded)
        {
            return;
        }
        IndexLogger.debug(this, 0, "removing " + classObj.getName());

        // Only a class that is currently in the component set forces a rebuild. Deleting any other
        // class leaves the computed set valid.
        if (!fIsDirty && fComponentClasses.contains(classObj))
        {
            markDirty();
        }
    }

    /**
     * The project owning this index is in the process of resetting. The index should 
     * prepare for anticipated shutdown. Specificaly, all internal structures should
     * be marked as "not available" and resources should be prepared for disposal.
     * <p>
     * Calls <code>reset()</code> to clear the index.
     * 
     * @see reset
     * @see com.adobe.flexbuilder.codemodel.indices.IIndex
     */
    @Override
    public void beforeReset()
    {
        reset();
    }

    /**
     * The project owning this index is entering a critical sequence of events (closing or resetting).
     * This index does not need to update it's internal state at this point since it will always 
     * rebuild itself in terms of the seed classes 
     * 
     */
    @Override
    public void beforeBlockOperation()
    {
    }

    /**
     * The project owning this index has exited the critical sequence (closing or resetting).
     * Marks the index as dirty so that it is rebuilt when next needed.
     */
    @Override
    public void afterBlockOperation()
    {
        // Whatever changed during the block, the next query rebuilds the set from the seed types
        // instead of relying on incremental tracking.
        markDirty();
    }
    
    /**
     * Indicates by default whether the index should include all classes, unless excluded, in the component list.
     * <p>
     * Defaults to true. Subclasses can alter this to change when the rebuild operation will be run.
     * 
     * @return true if the rebuild operation should look at all classes
     */
    protected boolean includeByDefault()
    {
        return true;
    }
    
    /**
     * Internal method to fill in the provided set from an array of qualified names
     * 
     * @param classIndex Class index used to perform qname
     * @param classNames Array of qualified names to initialize
     * @param resultSet Set to be initialized
     */
    protected void initializeSet(IClassNameIndex classIndex, String[] classNames, HashSet<IClass> resultSet)
    {
        IClass classNode;

        // Names the class index cannot resolve are skipped without notice. The HashSet also
        // collapses duplicate names, so the result may hold fewer entries than classNames.
        for (int i = 0; i < classNames.length; ++i)
        {
            classNode = classIndex.getByQualifiedName(classNames[i]);
            if (classNode != null)
            {
                resultSet.add(classNode);
            }
        }        
    }

    /**
     * Decides if the provided class causes this index to be marked as dirty (ie, rebuild) by looking to see if it is a component.
     * 
     * @param classObj Class to check
     * @return true if the index should be marked as dirty after adding this class
     */
    protected boolean classShouldCauseRebuild(IClass classObj)
    {
        // A dirty index answers false because a rebuild is already pending. This also ensures
        // includeClass is reached only after rebuildTable has assigned the base arrays.
        if (fIsDirty) // we're already dirty
        {
            return false;
        }
        
        // Only ClassNode instances can be tested by includeClass. Any other IClass never triggers
        // a rebuild.
        if(classObj instanceof ClassNode)
            return includeClass((ClassNode) classObj);
        else
            return false;
    }
    
    /**
     * Should the given class be included in this index?
     */
    protected boolean includeClass(ClassNode testClass)
    {
        if (testClass != null)
        {
            // look up the inheritance chain to see if this class is a component
            for (int i = 0; i < fExcludeBases.length; i++)
            {
                if (testClass.isInstanceOf(fExcludeBases[i]))
                {
                    return false;
                }
            }
            
            for (int i = 0; i < fIncludeBases.length; i++)
            {
                if (testClass.isInstanceOf(fIncludeBases[i]))
                {
                    return true;
                }
            }
        }
        
        //fall back to the set return state
        return includeByDefault();            
    }
    
    /**
     * Returns null when the name resolves in neither index. Callers drop such names instead of
     * storing nulls.
     */
    private IType lookUpType(String qualifiedName, IClassNameIndex classIndex, IInterfaceNameIndex interfaceIndex)
    {
        // Base types may be classes or interfaces, so try the class index first
        // and fall back to the interface index.
        
        IType type = (IType)classIndex.getByQualifiedName(qualifiedName); 
        if (type == null)
        {
            type = interfaceIndex.getByQualifiedName(qualifiedName);
        }
        return type;
    }


    /**
     * Force the table to rebuild itself.
     */
    protected void rebuildTable()
    {
        IClassNameIndex classIndex = 
        	(IClassNameIndex)fProject.getIndex("className");
        IInterfaceNameIndex interfaceIndex = 
        	(IInterfaceNameIndex)fProject.getIndex("interface");

        // Default to empty
        HashSet<IType> includeBases = new HashSet<IType>();

        // Look up the set of include bases
        String[] includeBaseNames = getIncludeBaseNames();

        // Each include name is resolved through lookUpType, and unresolved names are skipped. The
        // HashSet removes duplicates, so two names that resolve to the same type yield a single
        // entry.
        for (int i = 0; i < includeBaseNames.length; ++i)
        {
            IType base = lookUpType(includeBaseNames[i], classIndex, interfaceIndex);
            if (base != null)
            {
            	includeBases.add(base);
            }
        }

        fIncludeBases = includeBases.toArray(new IType[0]);

        // Default to empty
        HashSet<IType> excludeBases = new HashSet<IType>();            

        // Look up the set of exclude bases
        String[] excludeBaseNames = getExcludeBaseNames();
        
        for (int i = 0; i < excludeBaseNames.length; ++i)
        {
            IType base = lookUpType(excludeBaseNames[i], classIndex, interfaceIndex);
            if (base != null)
            {
            	excludeBases.add(base);
            }
        }
        
        // Both arrays are now non-null, possibly empty, which includeClass relies on while
        // iterating.
        fExcludeBases = excludeBases.toArray(new IType[0]);
       
        // There really isn't anybody to be a component of. exit.
        if (fIncludeBases.length == 0 && !includeByDefault())
        {
        	fComponentClasses = new HashSet<IClass>();
        	return;
        }
        
        // Reset the table, check each class in the model to determine whether it is of our base type. 
        fComponentClasses = new HashSet<IClass>();
        // The set is swapped for a new one before the scan, so the set from the previous build is
        // discarded rather than merged.
        fIsDirty = false;
     
        // With no class index there is nothing to scan, and the freshly emptied set is kept as the
        // result.
        if (classIndex != null)
        {
           	IClass[] allClasses = classIndex.getAllClasses();

           	for (int i = 0; i < allClasses.length; i++)
            {
               	// Each class is judged on its own against the base arrays. Classes that are not
               	// ClassNode instances are never included.
               	if ( (allClasses[i] instanceof ClassNode) && (includeClass((ClassNode)allClasses[i])))
               	{
                   	fComponentClasses.add(allClasses[i]);
               	}                    
           	}
        }
    }

    /**
     * Returns the component classes tracked by this index, rebuilding the
     * set first if it is dirty.
     * 
     * @return Array of component classes
     */
    public IClass[] getComponentClasses()
    {
        assert CMFactoryInternal.hasLockObject();
    	// Rebuilding here is the only point where the lazy dirty flag is consumed. Callers are
    	// assumed to hold the code model lock, as the assert above checks.
    	if (fIsDirty)
        {
            rebuildTable();
        }
        // A new array is returned on each call, so callers cannot change the internal set through
        // it.
        return fComponentClasses.toArray(new IClass[0]);
    }

    /**
     * Returns the first tag name of each component class that has tag information.
     * 
     * @return The list of tag names for the component classes.
     */
    public XMLName[] getComponentTagNames()
    {
        assert CMFactoryInternal.hasLockObject();
    	ArrayList<XMLName> componentTags = new ArrayList<XMLName>();
        
        // If the project has no "tagInfo" index, no component is examined and an empty array is
        // returned.
        ITagInformationIndex tagIndex =
        	(ITagInformationIndex)fProject.getIndex("tagInfo");
        if (tagIndex != null)
        {
            IClass[] classes = getComponentClasses();
            for (int i = 0; i < classes.length; i++)
            {
       	        XMLName[] tagNamesForClass = tagIndex.getTagsForClass(classes[i]);
    	    	// A class with no tags contributes nothing. A class with three tags contributes
    	    	// only the first one returned by the tag index.
    	    	if(tagNamesForClass.length > 0) {
                    // Only include the FIRST one in the list.
                    componentTags.add(tagNamesForClass[0]);
    	    	}
    	    }
        }
        return componentTags.toArray(new XMLName[0]);
    }

}
