/*
 * Binds a comment to a definition that comes from a library by finding the open project that
 * builds that library. The constructor walks every project the manager returns and stops at the
 * first whose specification lists the SWC's path as an output file. It then records that
 * specification and a link to the definition moved into that project. isValidReference reports
 * whether both values were set.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;

import java.util.Iterator;

import org.eclipse.core.runtime.Path;

public class LibraryCommentRef extends BaseCommentRef
{
	public LibraryCommentRef(SWCFileNode swc, IDefinition base)
	{
        Iterator<Project> projIter = CMFactoryInternal.getManager().getProjects();

        while(projIter.hasNext())
        {
            Project proj = (Project)(projIter.next());
            IProjectSpecification projSpec = proj.getSpecification();

            // determine if the library path points to this definition
            if(projSpec.isOutputFile(new Path(swc.getPath())))
            {
                // create a link to this definition and store it
                IDefinitionLink link = DefinitionLinkFactory.createLink(base);

                fProjectSpec = projSpec;

                // move the definition link into this project;
                // on failure, fall back to the original link
                try
                {
                    // If retargeting throws, the unmoved link is kept instead; if createLink
                    // returns null, fDefinitionLink is left unassigned.
                    if(link != null) {
                        fDefinitionLink = DefinitionLinkFactory.retargetDefinitionLink(link, proj);
                    }
                }
                catch(Exception e)
                {
                    fDefinitionLink = link;
                }

                // Only the first matching project is used, even if several list the same output
                // file.
                break;
            }
        }
	}

    /**
     * Stays false when no project claims the SWC as its output, since neither field is then
     * assigned.
     */
    public boolean isValidReference()
    {
        if (fDefinitionLink == null || fProjectSpec == null)
            return false;
        else
            return true;
    }
}
