package com.adobe.flexbuilder.codemodel.asdoc;

import org.eclipse.core.runtime.IPath;

/**
 * For objects that have a source offset in the documentation (not code), e.g.
 * an MXML attribute value. This will allow clients to find the value in the 
 * file.
 */
public interface ICommentSourceReference
{
    /**
     * The index of the first character of this piece of info in the file.
     * Use in conjunction with getCommentPath(). More than one
     * ICommentSourceReference may have the same start index if, for example,
     * a single piece of documentation has multiple line: XXXX:YYYY pairs.
     */
    int getStart();

    /**
     * The index of the last character of this piece of info in the file (inclusive).
     * Use in conjunction with getCommentPath().
     */
    int getEnd();

    /**
     * The path of the file that contains the documentation. May be part of the 
     * same Definition (in an MXML or SWC file, for example), or part of a separate
     * definition (an ActionScript file).
     */
    IPath getCommentPath();
}
