package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * Occurrences based on definitions. Rather than returning
 * just a path and a text range for text match searching,
 * these occurrences return a definition that was found and
 * whether it was found as a reference or a declaration.
 * 
 * 
 */
public interface IDefinitionOccurrence extends IOccurrence, IDefinitionRelativeLocation
{
	/**
	 * Determines whether this occurrence is an instance
	 * occurrence. Think editor tab coloring. A shaded
	 * tab is an occurrence and a white is not.
	 * 
	 * @return true if it is an instance occurrence.
	 */
    public boolean isInstance();
	
    /**
     * WARNING: a separate entry should exist for each declaration, i.e.
     * var declaration may have 2 or more entries for each name in the declaration.
     * Is the definition being occurred one that is declared. e.g.
     * <code>
     * var a:int = 0;
     * </code>
     * Definition will have two occurrences, once on a declaration of
     * a and another on an reference of 0
     * @return If the definition occurs on declaration of itself.
     * The named value occurs on a var a:int = statement.
     * 
     */
    public boolean isDeclaration();
    
    /**
     * If this search occurrence was an accessor reference occurrence or
     * declaration.
     * Do not pass in cached files. The accessor which does not have a provider
     * isn't added into the index in non-cached files.
     * 
     * @return If the definition occurs on an access name
     */
    public boolean isAccessorMatch();
    
    /**
     * Determines whether this occurrence was a reference. 
     * @return If the definition occurs on reference of itself.
     * The named value occurs at var a = statement (not var a : int).
     * 
     */
    public boolean isReference();
    
    /**
     * The definition, if it exists or is found, is the subject of the reference.
     * The name of the definition was the subject of search, but the 
     * location of the name does not belong to this one definition.
     * It may be a location that refers to this definition, or a
     * location which is a definition itself.
     * 
     * If the search was on class Q, and this occurrence was to
     * a variable q which was an instance of type Q, then the
     * definition is q (the variable). 
     * 
     * @return the definition of the occurrence.
     */
    public IDefinition getDefinition();
}
