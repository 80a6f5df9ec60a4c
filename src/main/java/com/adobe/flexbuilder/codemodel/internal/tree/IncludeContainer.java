package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import org.eclipse.core.runtime.Path;

/**
 * Wraps an included file as a definition named by the last segment of the file's path. Name start
 * and end are the file node's start and end offsets. Metadata, modifiers and namespace queries
 * return fixed empty answers. Two IncludeContainers compare equal by name alone.
 */
public class IncludeContainer extends LeafNode implements IDefinition {

	private String fName;
	public IncludeContainer(IFileNode fileNode)
	{
		// For example, a path "src/util/helpers.as" gives the name "helpers.as".
		fName = new Path(fileNode.getPath()).lastSegment();
		fStart = fileNode.getStart();
		fEnd = fileNode.getEnd();
	}
	
	public IMetaTags getMetaTags() {
		
		return null;
	}

	public String getName() {		
		return fName;
	}

	public int getNameEnd() {
		return fEnd;
	}

	public int getNameStart() {
		return fStart;
	}

	public String getQualifiedName() {		
		return fName;
	}

	public String getShortName() {
		return fName;
	}

	public boolean hasModifier(ASModifier modifier) {
		return false;
	}

	public boolean isImplicit() {
		return false;
	}

	public boolean hasNamespace(String namespaceName) {
		return false;
	}

	public String getNamespace() {
		return null;
	}

	public INamespace resolveNamespace() {
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Containers for files with the same name in different directories compare equal;
		// non-IncludeContainer objects fall back to super.equals.
		if(obj instanceof IncludeContainer)
			if(fName.equals(((IncludeContainer)obj).fName))
				return true;
			else
				return false;		

		return super.equals(obj);
	}
	@Override
	public int hashCode() {
		// Hashes on fName alone, matching the name-based equality above.
		return fName.hashCode();
	}
	
}
