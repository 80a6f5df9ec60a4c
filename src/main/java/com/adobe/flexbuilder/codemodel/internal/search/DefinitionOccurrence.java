package com.adobe.flexbuilder.codemodel.internal.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.search.IDefinitionOccurrence;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;

/**
 * The DefinitionOccurrence class is a useful helper class to pass back a
 * specific definition associated with an occurrence.  This contains all of
 * the details about a match, including the definition or reference, along
 * with information about whether the definition is an instance, accessor, etc..
 *
 */
public class DefinitionOccurrence extends DefinitionRelativeLocation implements IDefinitionOccurrence
{
    private IDefinition fDefinition;
    private boolean fIsInstance = false;
    private boolean fIsDecl = false;
    private boolean fIsAccessorMatch = false;
    private boolean fIsReference = false;
    
    public DefinitionOccurrence(String path, int start, int end)
    {
        super(path, start, end);
        
        // a new occurrence starts out as a full (1.0) match
        fPotential = 1.0;
    }
    
    public DefinitionOccurrence(IOccurrence location)
    {
        super(location);
        
        // a new occurrence starts out as a full (1.0) match
        fPotential = 1.0;
    }
    
    public DefinitionOccurrence(DefinitionOccurrence location)
    {
        super(location.fPath, location.fStart, location.fEnd);
        
        fDefinition = location.fDefinition;
        fIsInstance = location.fIsInstance;
        fIsDecl = location.fIsDecl;
        fIsAccessorMatch = location.fIsAccessorMatch;
        fIsReference = location.fIsReference;
        fPotential = location.fPotential;
    }

    /**
     * Sets whether or not this location is an instance of a given class (true value) or a static
     * reference to that class (false value).
     * @param isDefinition true if this location is an instance of a class, false if this is a static
     *                     reference.
     */
    public void setIsInstance(boolean isDefinition)
    {
        fIsInstance = isDefinition;
    }
    
    /**
     * Returns whether or not this IDefinitionOccurrence refers to an instance of a class.  True is returned
     * if this is an instance of the class, false if it's merely a raw static of the class.
     * @return true if an instance, false if a static reference
     */
    public boolean isInstance()
    {
        return fIsInstance;
    }
    
    /**
     * Sets if this location is a declaration or reference to a declaration.  If this is a declaration,
     * calls to isReference should yield false values.
     * @param isDecl True if this is a declaration, false otherwise..
     */
    public void setIsDeclaration(boolean isDecl)
    {
        fIsDecl = isDecl;
        if (fIsDecl)
            fIsReference = !isDecl;
    }
    
    /**
     * Returns whether or not this location is a declaration.
     * @return true if this is a declaration, false otherwise.
     */
    public boolean isDeclaration()
    {
        return fIsDecl;
    }

    /**
     * Sets if this location is association with an accessor method for the definition being searched for.
     * @param isMatch True if this is an accessor, false otherwise..
     */
    public void setIsAccessorMatch(boolean isMatch)
    {
        fIsAccessorMatch = isMatch;
    }
    
    /**
     * Returns whether or not this IDefinitionOccurrence refers to an accessor method that is somehow associated
     * with the given member.  That is to say, if the local search pattern is "fMyAccessor", and the result was an
     * occurrence at a function called "myAccessor", isAccessorMatch() would return true, since myAccessor function
     * is a valid getter/setter for "fMyAccessor".  This information is useful if you're searching for a var reference
     * and accessors exist -- those accessors are valid references, and should indicate that to the user.
     * @return true if this is accesor method associated with the member being searched for, false otherwise.
     */
    public boolean isAccessorMatch()
    {
        return fIsAccessorMatch;
    }

    /**
     * Sets if this location is a reference to some definition that is not a declaration.  If this is true,
     * calls to isDeclaration should yield false values.
     * @param isRef True if this is a reference, false otherwise.
     */
    public void setIsReference(boolean isRef)
    {
        fIsReference = isRef;
        if (fIsReference)
            fIsDecl = !isRef;
    }
    
    /**
     * Returns whether or not this location is a reference to some definition that is not a declaration.
     * @return true if this is a reference, false otherwise.
     */
    public boolean isReference()
    {
        return fIsReference;
    }
    
    /**
     * Sets a definition related to the match, if any.  This can help users to show valuable information
     * about this particular match in terms of how it maps to the given symbol.  This can return a null
     * value.
     * @param definition An IDefinition instance related to this location, if any.
     */
    public void setDefinition(IDefinition definition)
    {
        fDefinition = definition;
    }
    
    /**
     * Returns the definition associated with this occurence if any.
     * @return An IDefinition instance associated with this location, if any.
     */
    public IDefinition getDefinition()
    {
        return fDefinition;
    }
}
