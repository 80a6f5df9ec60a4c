/*
 * Merges the metadata tags of a same-named getter and setter pair with the tags of same-named
 * accessors in base classes, and presents them as one IMetaTags view. The constructor treats the
 * accessor's grandparent as the declaring membered node. init then finds the immediate getter and
 * setter, stores their raw tags and registers this object on each of them. For classes,
 * collectBaseClassTags walks up the base chain. Queries look at own getter tags, then own setter
 * tags, then base getters, then base setters, and skip base tags whose names are in
 * NON_INHERITING_METATAGS.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IMetaAttributeConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedMetaTags extends LeafNode implements IMetaTags
{
	/**
	 * Raw tags of the getter and setter declared directly in the membered node. Each is null when
	 * that accessor is not found or has no raw tags.
	 */
	protected IMetaTags fGetterTags;
	protected IMetaTags fSetterTags;
	
	// handle meta tags in base class getters/setters.
	protected ArrayList<IMetaTags> fBaseGetterTags;
	/**
	 * Both base lists are allocated together, and only when the membered node is an IClass, so the
	 * queries test fBaseGetterTags alone. collectBaseClassTags adds only non-null tags, in order
	 * from the nearest base outward.
	 */
	protected ArrayList<IMetaTags> fBaseSetterTags;	
    
	public SharedMetaTags(AccessorNode acccesor)
	{
		// init runs only when the grandparent is a MemberedNode. Otherwise every tag field stays
		// null and all queries report no tags.
		if (acccesor.getParent() != null && acccesor.getParent().getParent() instanceof MemberedNode)
		{
	           boolean isStatic = acccesor.hasModifier(ASModifier.STATIC);
	           String name = acccesor.getName();
	  
	           MemberedNode memberedNode = (MemberedNode)acccesor.getParent().getParent();
	           init(isStatic, name, memberedNode);
		}
 
       // The node's span comes from this accessor's own raw tags, not from the paired accessor's,
       // and keeps its default when there are none.
       IMetaTags rawTags = acccesor.getRawTags();
       if (rawTags != null)
       {
           fStart = rawTags.getStart();
           fEnd = rawTags.getEnd();      	   
       }
	}
	
	protected void init(boolean isStatic, String name, MemberedNode memberedNode)
	{
           // The lookup is limited to accessors that are immediate members at private access. The
           // same filter object is reused for every base class in collectBaseClassTags.
           ASDefinitionFilter filter = new ASDefinitionFilter(ASDefinitionFilter.ClassificationValue.ACCESSORS,
               ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS,
               ASDefinitionFilter.AccessValue.PRIVATE,
               memberedNode);

           // Matching the accessor's static modifier stops an instance getter from pairing with a
           // static setter of the same name.
           if (isStatic)
           {
               filter.setRequiredModifier(ASModifier.STATIC);
           }
           else
           {
               filter.setExcludedModifier(ASModifier.STATIC);
           }
           if (memberedNode instanceof InterfaceNode)
           {
               // don't search namespaces for interfaces
               filter.setFindOpenNamespacesInScope(false);
           }
      
           IDefinition[] members = memberedNode.getAllMembersByName(name, filter);

           AccessorNode getterNode = null;
           AccessorNode setterNode = null;
           
           // The scan stops as soon as both a getter and a setter have been seen.
           for (int i = 0; i < members.length && (getterNode == null || setterNode == null); i++)
           {
               if (members[i] instanceof IFunction && ((IFunction)members[i]).isGetter())
               {
                   getterNode = (AccessorNode)members[i];
               }
               else if (members[i] instanceof IFunction && ((IFunction)members[i]).isSetter())
               {
                   setterNode = (AccessorNode)members[i];
               }
          }
          
          if (getterNode != null)
          {
        	  fGetterTags = getterNode.getRawTags();
        	  // Both accessors of the pair end up pointing at this single shared instance.
        	  getterNode.setSharedMetaTags(this);
          }
        
          if (setterNode != null)
          {
        	  fSetterTags = setterNode.getRawTags();  
        	  setterNode.setSharedMetaTags(this);
          }
          
          
          // process base classes
          
          if (memberedNode instanceof IClass)
          {
              IClass rootClass = (IClass)memberedNode;
              
              // One RecursionGuard is passed through the whole base-class walk to
              // getBaseClassDefinition.
              RecursionGuard recursionGuard = new RecursionGuard();
              fBaseGetterTags = new ArrayList<IMetaTags>();
              fBaseSetterTags = new ArrayList<IMetaTags>();
              
              collectBaseClassTags(rootClass, filter, name, recursionGuard);

          }
	}
	
	protected void collectBaseClassTags(IClass currentClass, ASDefinitionFilter filter, String name, RecursionGuard recursionGuard)
	{
	    // The walk ends when the base is null or is not a ClassNode. For example, with C extends B
	    // extends A, all ClassNodes, tags are gathered from B, then A, and the walk stops at A's
	    // base.
	    IClass baseClass = currentClass.getBaseClassDefinition(recursionGuard);
        
        if (baseClass instanceof ClassNode)
        {
            ClassNode classNode = (ClassNode)baseClass;
            IDefinition[] members = classNode.getAllMembersByName(name, filter);
         
            AccessorNode getterNode = null;
            AccessorNode setterNode = null;           
            for (int i = 0; i < members.length && (getterNode == null || setterNode == null); i++)
            {
                if (members[i] instanceof IFunction && ((IFunction)members[i]).isGetter())
                {
                    getterNode = (AccessorNode)members[i];
                }
                else if (members[i] instanceof IFunction && ((IFunction)members[i]).isSetter())
                {
                    setterNode = (AccessorNode)members[i];
                }
           }
          
           if (getterNode != null)
           {
        	   IMetaTags rawTags = getterNode.getRawTags();
        	   if (rawTags != null)
        	   {
        	       fBaseGetterTags.add(rawTags);
        	   }
           }
           
           if (setterNode != null)
           {
        	   IMetaTags rawTags = setterNode.getRawTags();
        	   if ( rawTags != null)
        	   {
        		   fBaseSetterTags.add(rawTags);
        	   }
           }
           
           // recurse
           collectBaseClassTags(baseClass, filter, name, recursionGuard);
           
        }
	}


	@Override
	public IMetaTag[] getAllTags()
	{
		// Own getter and setter tags are added in full, including non-inheriting ones; only base
		// tags are filtered.
		ArrayList<IMetaTag> list = new ArrayList<IMetaTag>();
		
		if (fGetterTags != null)
		{
			IMetaTag[] attrs = fGetterTags.getAllTags();
			if (attrs != null)
				list.addAll(Arrays.asList(attrs));

		}
		
		if (fSetterTags != null)
		{
			IMetaTag[] attrs  = fSetterTags.getAllTags();
			 if (attrs != null)
				 list.addAll(Arrays.asList(attrs));
		}
		if (fBaseGetterTags != null)
        {
           // non-inheritable tags (e.g. DefaultProperty) are filtered out here
           for (IMetaTags tags : fBaseGetterTags)
           {
               addInheritedTags(list, tags);
           }
           for (IMetaTags tags : fBaseSetterTags)
           {
               addInheritedTags(list, tags);
           }     
        }

		// No duplicates are removed, so a tag on both the getter and the setter appears once for
		// each accessor.
		return (list.toArray(new IMetaTag[0]));
	}

	private void addInheritedTags(ArrayList<IMetaTag> list, IMetaTags tags)
	{
		// The tags are copied into an ArrayList because the fixed-size list from Arrays.asList
		// throws UnsupportedOperationException on removeAll.
		ArrayList<IMetaTag> inherited = new ArrayList<IMetaTag>(Arrays.asList(tags.getAllTags()));
		for (Object tagName : IMetaAttributeConstants.NON_INHERITING_METATAGS)
		{
			// Tags with each non-inheriting name are fetched from the same tags object and
			// removed, so the removal depends on IMetaTag equality. Each constant is cast to
			// String.
			inherited.removeAll(Arrays.asList(tags.getTagsByName((String)tagName)));
		}
		list.addAll(inherited);
	}

	@Override
	public IMetaTag[] getTagsByName(String name)
	{
		ArrayList<IMetaTag> list = new ArrayList<IMetaTag>();
		
		if (fGetterTags != null)
		{
			list.addAll(Arrays.asList(fGetterTags.getTagsByName(name)));
		}
		
		if (fSetterTags != null)
		{
			list.addAll(Arrays.asList(fSetterTags.getTagsByName(name)));
		}
		
		// When the requested name is non-inheriting, the base lists are skipped entirely and only
		// the pair's own tags are returned.
		if (fBaseGetterTags != null && !IMetaAttributeConstants.NON_INHERITING_METATAGS.contains(name))
		{
			for (IMetaTags tags : fBaseGetterTags)
			{
				list.addAll(Arrays.asList(tags.getTagsByName(name)));
			}
			for (IMetaTags tags : fBaseSetterTags)
			{
				list.addAll(Arrays.asList(tags.getTagsByName(name)));
			}		
		}
		
		return (list.toArray(new IMetaTag[0]));
	}

	@Override
	public boolean hasTagByName(String name)
	{
		// The search runs in priority order (own getter, own setter, base getters, base setters)
		// and stops at the first hit.
		if (fGetterTags != null && fGetterTags.hasTagByName(name))
		{
		    return true;
		}
		if  (fSetterTags != null && fSetterTags.hasTagByName(name))
		{
		    return true;
		}
		if (fBaseGetterTags != null && !IMetaAttributeConstants.NON_INHERITING_METATAGS.contains(name))
		{
		    for (IMetaTags tags : fBaseGetterTags)
		    {
		        if (tags != null && tags.hasTagByName(name))
		         {
		             return true;
		         }
		     }
		    for (IMetaTags tags : fBaseSetterTags)
		    {
		        if (tags != null && tags.hasTagByName(name))
		         {
		             return true;
		         }
		     }
		   
		}
		else
		{
		    return false;
		}
	    return false;
	}
	
	/**
	 * Uses the same search order as hasTagByName and returns the match from the first source that
	 * has one, so a getter tag shadows a same-named setter or inherited tag. Returns null when
	 * nothing matches.
	 */
	public IMetaTag getTagByName(String name)
	{
       if (fGetterTags != null && fGetterTags.hasTagByName(name))
        {
            return fGetterTags.getTagByName(name);
        }
        if  (fSetterTags != null && fSetterTags.hasTagByName(name))
        {
            return fSetterTags.getTagByName(name);
        }
        if (fBaseGetterTags != null && !IMetaAttributeConstants.NON_INHERITING_METATAGS.contains(name))
        {
            for (IMetaTags tags : fBaseGetterTags)
            {
                if (tags != null && tags.hasTagByName(name))
                 {
                     return tags.getTagByName(name);
                 }
             }
            for (IMetaTags tags : fBaseSetterTags)
            {
                if (tags != null && tags.hasTagByName(name))
                 {
                     return tags.getTagByName(name);
                 }
             }
           
        }
        return null;
	}

}
