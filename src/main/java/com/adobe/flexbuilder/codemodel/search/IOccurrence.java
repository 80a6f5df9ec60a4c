package com.adobe.flexbuilder.codemodel.search;

import com.adobe.flexbuilder.codemodel.project.IFileSpecification;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Initial occurrence aggregator
 * 
 */
public interface IOccurrence extends IAdaptable
{
    /**
     * For textual matches, this is the full path of
     * the file which contains the occurrence.
     * function add(a:int, b:int):int { return a + b; }
     * The method add has two parameters and two occurrences
     * for where in the code those parameters occur.
     * The full file name is just the AS file name.
     */
    public String getPath();
    
    /**
     * The offset in the file for the name, without any
     * type specifiers.
     */
    public int getStart();
    
    /**
     * The end offset of the occurrence in the file.
     */
    public int getEnd();
    
    /**
     * The number of characters in the occurrence.
     * @return the length
     */
    public int getLength();
    
    /**
     * Gets the quality predictive quality of this textual or
     * definition occurrence, to the actual definition
     * that matches it.
     * Use <code>isConfirmedMatch()</code> to determine
     * if some other informed matching was made.
     * 
     * @return value between 0 meaning exact match and > 0
     */
    public double getMatchPotential();
    
    /**
     * Whether the occurrence was matched by the index, or
     * through some more informed matching process, like
     * the offset calculation code.
     * 
     * @return true if the occurrence was confirmed to be a match
     * by the definition matching process
     */
    public boolean isConfirmedMatch();

    /**
     * @return the fileSpecification the occurrence belongs to,
     * requires that all searches have one. fSpec is only
     * null when the <code>IOccurrence</code> is added
     * outside a search.
     */
    public IFileSpecification getFileSpecification();
}
