package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class tracks the inheritance information of a {@link IClass} definition, i.e base class and
 * sub-classes and also allows queries to be performed, 
 *
 */
public class ClassInheritanceIndex extends BaseDefinitionIndex implements IClassInheritanceIndex
{
    protected static WeakReference<IClass> sUnsetBaseClass = new WeakReference<IClass>(new ClassNode((IdentifierNode) null));
    
    /**
     * Maps the class name with the relevant inheritance information.
     */
    protected HashMap<String, ClassInheritanceInformation> fClassInformationMap;

    /**
     * Maps the interface name with the classes implementing that interface
     */
    protected HashMap<String, Set<ClassInheritanceInformation>> fInterfaceInformationMap;

    
    /**
     * Innner class that holds all the relevant information.
     * 
     */
    static protected class ClassInheritanceInformation implements IAdaptableNode
    {
        protected WeakReference<IClass> fThisClass;
        protected WeakReference<IClass> fBaseClass;
        protected Set<String> fSubClasses;
        protected Set<WeakReference<IInterface>> fImplementedInterfaces;
        protected boolean fBaseClassUnknown = true;
        protected boolean fInterfacesComputed = false;

        /**
         * Constructor - initializes internal fields.
         * 
         * @param thisClass the {@link IClass} object for this class.
         */
        public ClassInheritanceInformation(IClass thisClass)
        {
            fThisClass = new WeakReference<IClass>(thisClass);
            fBaseClass = sUnsetBaseClass;
            fSubClasses = new HashSet<String>(5);
            fImplementedInterfaces = new HashSet<WeakReference<IInterface>>(4);
            fInterfacesComputed = false;
        }
        
        /**
         * Clears the inheritance information.
         */
        public void clear()
        {
            fThisClass = null;
            fBaseClass = null;
            fImplementedInterfaces = new HashSet<WeakReference<IInterface>>(4);
        }
        
        /**
         * Checks to see if this inheritance information maps to the given class.
         * 
         * @param clazz the {@link IClass} node that needs to be matched to the inheritance information.
         * @return true if the nodes match, false otherwise.
         */
        public boolean matches(IClass clazz)
        {
        	if(fThisClass != null)
        	{
	        	IClass thisClass = fThisClass.get();
	            if (clazz instanceof ClassNode && thisClass instanceof ClassNode)
	            {
	                return ((ClassNode)clazz).strictMatches((ClassNode)thisClass);
	            }
        	}
            return false;
        }
        
        /**
         * Returns the base class of the class.
         * 
         * @return the base class of the class or null if the information is unset (i.e class with out
         * any super-classes, or the inheritance info is unknown)
         */
        public IClass getBaseClass()
        {
            return (fBaseClass == sUnsetBaseClass) ? null : fBaseClass.get();
        }
        
        /**
         * Sets the base class of this class definition.
         * 
         * @param baseClass the class to be set as the base class.
         */
        public void setBaseClass(IClass baseClass)
        {
            fBaseClass = new WeakReference<IClass>(baseClass);
            fBaseClassUnknown = false;
        }
        
        /**
         * Checks to see if the base class of this class has been computed.
         * 
         * @return true if it is already computed, false otherwise.
         */
        public boolean baseClassComputed()
        {
            if (fBaseClass != sUnsetBaseClass)
            {
                return true;
            }
            return false;
        }

        /**
         * Checks to see if the implemented interfaces for this class has been computed.
         * 
         * @return true if it is already computed and false otherwise.
         */
        public boolean interfacesComputed()
        {
            return fInterfacesComputed;
        }
        
        /**
         * Flags whether the interfaces have been computed.
         * 
         * @param computed a boolean indicating whether the interfaces have been computed.
         */
        public void setInterfacesComputed(boolean computed)
        {
            fInterfacesComputed = computed;
        }
        
        /**
         * Checks to see if the base class is unknown for the current class.
         * 
         * @return true if the base class is unknown.
         */
        public boolean isBaseClassUnknown()
        {
            return fBaseClassUnknown;
        }
        
        /**
         * Flags the base class to be unknown.
         * 
         * @param baseClassUnknown
         */
        public void setIsBaseClassUnknown(boolean baseClassUnknown)
        {
            fBaseClassUnknown = baseClassUnknown;
        }
        
        /**
         * Adds a sub-class to the existing list of sub classes.
         * 
         * @param qualifiedName the qualied name of the sub-class.
         */
        public void addSubClass(String qualifiedName)
        {
            fSubClasses.add(qualifiedName);
        }
        
        /**
         * Adds teh list of interfaces to the internal structure.
         * 
         * @param iface the set of {@link IInterface} objects.
         */
        public void addInterfaces(IInterface[] iface)
        {
            for (int i = 0; i < iface.length; i++)
            {
                fImplementedInterfaces.add(new WeakReference<IInterface>(iface[i]));
            }
        }
        
        /**
         * Removes a sub-class from the existing list of sub-classes
         * 
         * @param qualifiedName the qualified name of the sub-class
         */
        public void removeSubClass(String qualifiedName)
        {
            fSubClasses.remove(qualifiedName);
        }
        
        /**
         * Returns all the sub-classes of this class.
         * 
         * @return all the sub-classes of this class.
         */
        public String[] getSubClasses()
        {
            return fSubClasses.toArray(new String[0]);
        }
        
        /**
         * Returns all the interfaces that this class implements.
         * 
         * @return all the interfaces that this class implements.
         */
        public IInterface[] getImplementedInterfaces()
        {
            ArrayList<IInterface> retVal = new ArrayList<IInterface>(fImplementedInterfaces.size());
            
            Iterator<WeakReference<IInterface>> it = fImplementedInterfaces.iterator();
            while(it.hasNext())
            {
                IInterface resolvedInterface = it.next().get();
                if (resolvedInterface != null)
                {
                    retVal.add(resolvedInterface);
                }
            }
                
            return retVal.toArray(new IInterface[0]);
        }
        /**
         * Clears all the interfaces implemented by this class.
         */
        public void resetInterfaces()
        {
            fImplementedInterfaces = new HashSet<WeakReference<IInterface>>(4);
            fInterfacesComputed = false;
        }
        
        // --------------------- IAdaptableNode interface implementation -------------------------------

        public String getAdaptableName()
        {
            return "inheritanceInformation";
        }

        public IAdaptableNode[] getAdaptableChildren()
        {
            return null;
        }

        public String[] getAdaptableAttributes()
        {
            String[] attributes = {"this", "base", "subs"};
            return attributes;
        }

        public String getAdaptableAttribute(String attribute)
        {
            if (attribute.equals("this"))
            {
                return fThisClass.get().getQualifiedName();
            }
            else if (attribute.equals("base"))
            {
                if (fBaseClass == null)
                {
                    return "null";
                }
                if (!baseClassComputed())
                {
                    return "unset";
                }
                return fBaseClass.get().getQualifiedName();
            }
            else if (attribute.equals("subs"))
            {
                String[] subNames = getSubClasses();
                Arrays.sort(subNames);
                StringBuilder allSubNames = new StringBuilder();
                for (int i = 0; i < subNames.length; i++)
                {
                    allSubNames.append(subNames[i]);
                    allSubNames.append(",");
                }
                return allSubNames.toString();
            }
            return null;
        }

    }
    
    protected ClassInheritanceIndex()
    {
        reset();
    }

    protected void reset()
    {
        fClassInformationMap = new HashMap<String, ClassInheritanceInformation>();
        fInterfaceInformationMap = new HashMap<String, Set<ClassInheritanceInformation>>();
    }
    /**
     * Returns the base class definition for a give class. Note, if a base class definition does
     * not exists i.e., the given class does not have a base class, null is returned.
     * 
     * @param thisClass the {@link IClass} node for which the base class definition needs to be retrieved.
     * @param recursionGuard a RecursionGuard object used to ensure we do not run into loops while trying to 
     * determine the base class definition.
     * 
     * @return the {@link IClass} node representing the base-class of the given class, or null if such a 
     * does not exist.
     */
    public IClass getBaseClassDefinition(IClass thisClass, RecursionGuard recursionGuard)
    {
    	// compute-on-demand.
        computeBaseClass(thisClass, recursionGuard); 

        ClassInheritanceInformation information = fClassInformationMap.get(thisClass.getQualifiedName());
        
        try
        {
	        if (information == null)
	            return null;
	        IClass baseClass = information.getBaseClass();
	        
	        if (recursionGuard != null && baseClass != null && recursionGuard.isLoop(baseClass))
	        {
	        	String baseClassName = baseClass.getName();
	        	
	        	if(baseClassName.equals(IASLanguageConstants.Object)) // we dont need a message.
	        		return null;
	        	
	            CMFactoryInternal.getWorkspace().warn("** Recursion hit on " + baseClass.getName(), null);
	            return null;
	        }
	        
	        return baseClass;
        }
        finally
        {
        	if(information != null && (information.fThisClass == null || information.fThisClass.get() == null ||
        						information.fThisClass.get().getQualifiedName() == null || !information.fThisClass.get().getQualifiedName().equals(IASLanguageConstants.Object)) 
        						&& information.isBaseClassUnknown())
        	{
                deleteClass(thisClass, false);
        	}
        }
    }
    
    /**
     * Returns the {@link IInterface} definition objects that represents the set of interfaces
     * that the given class implements.
     * 
     * @param thisClass the {@link IClass} node that represents the given class.
     * @param guard the guard object that helps us correctly handle recursion.
     * 
     * @return the set of {@link IInterface} definitions implemented by this class, or an empty array
     * if none exists.
     */
    public IInterface[] getImplementedInterfaceDefinitions(IClass thisClass, RecursionGuard guard)
    {
    	computeExtendedInterfaces(thisClass, guard);
    	ClassInheritanceInformation information = fClassInformationMap.get(thisClass.getQualifiedName());
    	if(information != null)
    		return information.getImplementedInterfaces();
    	
    	return new IInterface[0];
    }
    
    /**
     * Retrieves the inheritance information for the given class, or creates a new 
     * inheritance information object. 
     * 
     * @param thisClass the {@link IClass} node representing this class.
     * @return the internal data-structure containing the inheritance information of the class. 
     */
    protected ClassInheritanceInformation getOrAddClassInfo(IClass thisClass)
    {
        ClassInheritanceInformation classInfo = fClassInformationMap.get(thisClass.getQualifiedName());
        if (classInfo == null)
        {
            classInfo = new ClassInheritanceInformation(thisClass);
            fClassInformationMap.put(thisClass.getQualifiedName(), classInfo);
        }
        
        return classInfo;
    }

    
    /**
     * Computes the interfaces implemented by this class if it has not already been computed.
     * 
     * @param thisClass the {@link IClass} node that represents the given class.
     * @param guard the guard object that helps us track recursion correctly.
     */
    protected void computeExtendedInterfaces(IClass thisClass, RecursionGuard guard)
    {
        boolean created = (fClassInformationMap.get(thisClass.getQualifiedName()) == null);
        ClassInheritanceInformation classInfo = getOrAddClassInfo(thisClass);
        
        if (!created && classInfo.interfacesComputed() && !classInfo.matches(thisClass))
        {
            // There may be cases where the nodes changed before we received a delete call. For now, 
            // delete and re-create it, so we do not have to worry about incremental modification while
            // computing the interfaces for the current class.
            deleteClass(thisClass, false);
            classInfo = getOrAddClassInfo(thisClass);
        }

        if(!classInfo.interfacesComputed())
        {
            IInterface[] ifaces = ((ClassNode)thisClass).computeImplementedInterfaceDefinitions(guard);
            classInfo.addInterfaces(ifaces);
            
            // Now update the list of classes that implement a particular interface. 
            // Note - this is an optional index that can be used by declaration providers etc.
            Set<ClassInheritanceInformation> list;
            for(int i = 0; i < ifaces.length; i++)
            {
            	list = fInterfaceInformationMap.get(ifaces[i].getQualifiedName());
            	if(list == null)
            	{
            		list = new HashSet<ClassInheritanceInformation>(4);
            		fInterfaceInformationMap.put(ifaces[i].getQualifiedName(), list);
            	}
            	list.add(classInfo);
            }
            classInfo.setInterfacesComputed(true);
        }
    }
    
    
    /**
     * Computes the base class for a given class if it has not already been computed.
     * 
     * @param thisClass the {@link IClass} node representing this class.
     * @param guard the recursion guard object that help us track recursion correctly.
     * @return true if a new inheritance information entry was created for the class.
     */
    protected boolean computeBaseClass(IClass thisClass, RecursionGuard guard)
    {
        boolean created = (fClassInformationMap.get(thisClass.getQualifiedName()) == null);
        ClassInheritanceInformation classInfo = getOrAddClassInfo(thisClass);
        
        if (!created && classInfo.baseClassComputed() && !classInfo.isBaseClassUnknown() && !classInfo.matches(thisClass))
        {
            // There may be cases where the nodes changed before we received a delete call. For now, 
            // delete and re-create it, so we do not have to worry about incremental modification while
            // computing the inheritance information for the current class.
            deleteClass(thisClass, false);
            classInfo = getOrAddClassInfo(thisClass);
        }
        
        if (!classInfo.baseClassComputed() || classInfo.isBaseClassUnknown())
        {
            // Now that we have an entry in the map, compute the base-class.
            IClass baseClass = ((ClassNode)thisClass).computeBaseClassDefinition(guard);
            if (baseClass != null)
            {
                classInfo.setBaseClass(baseClass);
                
                if(baseClass.getName().compareTo(IASLanguageConstants.Object) == 0)
            	{
            		// see if this class does not have base class.
            		String baseClassName = ((ClassNode)thisClass).getBaseClassName();
            		if(baseClassName.compareTo(IASLanguageConstants.Object) != 0)
            			classInfo.setIsBaseClassUnknown(true); // we didnt find the base explictly specified, and something went wrong.
            	}
                else
                {
	                // Mark this class as a sub-class of the base class. This information will be used
	                // during event processing to propagate changes along the inheritance chain.
	                ClassInheritanceInformation baseClassInfo = getOrAddClassInfo(baseClass);
	                baseClassInfo.addSubClass(thisClass.getQualifiedName());
                }
            }
        }
        
        return created;
    }
    
    // -------------------------- IIndex interface implementation -------------------------------
    
    public String getIndexID()
    {
        return "classInheritance";
    }
    
    // -------------------------------- IDefinitionListener implementation ----------------------------
    
    /**
     * Removes the deleted class from the set of all tracked classes.
     */
    @Override
	public void deleteClass(IClass classObj, boolean isExcluded)
    {
        ClassInheritanceInformation remove = removeClassFromMap(classObj.getQualifiedName());
        removeInterfaces(remove);
    }

    /**
     * Removes the deleted interface from all the implemented interfaces   
     */
    @Override
	public void deleteInterface(IInterface interfaceObj, boolean isExcluded)
    {
    	Set<ClassInheritanceInformation> list = fInterfaceInformationMap.remove(interfaceObj.getQualifiedName());
    	if(list != null)
    	{
    		Iterator<ClassInheritanceInformation> itr = list.iterator();
    		while (itr.hasNext())
			{
				itr.next().resetInterfaces();
				
			}
    	}
    		
    }
    
    
    /**
     * Removes the given interface to the map that tracks the interfaces.
     * 
     * @param remove the interface that needs to be removed.
     */
	private void removeInterfaces(ClassInheritanceInformation remove)
	{
    	if(remove != null)
    	{
	    	IInterface[] interfaces = remove.getImplementedInterfaces();
			Set<ClassInheritanceInformation> list;
			for(int i = 0 ; i < interfaces.length; i++)
			{
				list = fInterfaceInformationMap.get(interfaces[i].getQualifiedName());
				if (list == null)
					continue;
				
				list.remove(remove);
				if(list.size() == 0)
					fInterfaceInformationMap.remove(interfaces[i].getQualifiedName());
			}
    	}

	}
    
    /**
     * Removes the class from the inheritance information tracked by this index.
     * 
     * @param classQualifiedName the qualified name of the class that needs to be 
     * removed from the index.
     * 
     * @return the deleted {@link ClassInheritanceInformation}
     */
    private ClassInheritanceIndex.ClassInheritanceInformation removeClassFromMap(String classQualifiedName)
	{
    	ClassInheritanceInformation classInfo = fClassInformationMap.remove(classQualifiedName);

        if (classInfo != null)
        {
            if (classInfo.getBaseClass() != null && classInfo.baseClassComputed() && !classInfo.isBaseClassUnknown())
            {
                ClassInheritanceInformation baseClassInfo = fClassInformationMap.get(classInfo.getBaseClass().getQualifiedName()); 
                
                if (baseClassInfo != null)
                {
                    // Remove reference to this class from the parent class info.
                    baseClassInfo.removeSubClass(classQualifiedName);
                }
            }
            
            String[] names = classInfo.getSubClasses();
            for (int i = 0; i < names.length; i++)
            {
                ClassInheritanceIndex.ClassInheritanceInformation fromMap = removeClassFromMap(names[i]);
                removeInterfaces(fromMap);
            }
            
            removeInterfaces(classInfo);
                        
            classInfo.clear();
            
            return classInfo;
        }
        
        return null;
	}
    
    @Override
    public void beforeReset()
    {
        reset();
    }
    
    @Override
    public void beforeClose()
    {
        super.beforeClose();
        reset();
    }
    
    private final class ClassInheritanceInformationComparator implements Comparator<ClassInheritanceInformation>
    {
        public int compare(ClassInheritanceInformation o1, ClassInheritanceInformation o2)
        {
            String class1 = o1.fThisClass.get().getQualifiedName();
            String class2 = o2.fThisClass.get().getQualifiedName();
            return class1.compareTo(class2);
        }
    }
    
    // ------------------------- Test time interface -------------------------------
    
	public List<ClassInheritanceInformation> dumpAllInheritanceInformation()
    {
        Collection<ClassInheritanceInformation> values = fClassInformationMap.values();
        ClassInheritanceInformation[] valueArray = values.toArray(new ClassInheritanceInformation[0]);
        ClassInheritanceInformationComparator comparator = new ClassInheritanceInformationComparator();
        Arrays.sort(valueArray, comparator);
        return Arrays.asList(valueArray);
    }

}
