/*
 * Finds a definition again by its place in a file: the file path and the offset where its name
 * starts. As a check it also keeps the name, the definition's implementation class and the class
 * of its nearest node ancestor. resolveLink asks the file for the definition at that position and
 * returns it only if all three checks still agree, so a different definition now sitting at that
 * spot yields null rather than the wrong one.
 */
package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.runtime.Path;

public class LocalDefinitionLink extends BaseDefinitionLink
{

	private String fPath;
	private String fDefinitionType;
	private int fOffset;
	private String fName;
	private String fParentType;

	LocalDefinitionLink(IDefinition definition)
	{
		super(definition);
		fPath = definition.getContainingFilePath();
		fName = definition.getName();
		fOffset = definition.getNameStart();

		// Stores class names rather than nodes, so the link can be written to a stream and
		// compared after the tree is rebuilt.
		fParentType = definition.getAncestorOfType(IASNode.class).getClass().getName();
		fDefinitionType = definition.getClass().getName();
	}

	public LocalDefinitionLink(ObjectInputStream anInputStream) throws Exception { 
        readObjectData(anInputStream);
	}

	public IDefinition resolveLink()
	{
		IProject project = resolveProject();

		if(project != null && fPath != null)
		{
				IFileNode node = project.findFileNodeInProject(new Path(fPath));
				// Queries one position past the recorded name start: a name starting at offset 120
				// is looked up at 121.
				ASOffsetInformation info = new ASOffsetInformation(fOffset + 1, node);
				
				IDefinition def = info.getDefinition();
				
				if(def != null)
				{
					// Name, definition class and ancestor class must all match; if any differs,
					// the lookup falls through to null.
					if(def.getName().compareTo(fName) == 0 && 
					   def.getClass().getName().equals(fDefinitionType) &&
					   def.getAncestorOfType(IASNode.class).getClass().getName().equals(fParentType))
							
						return def;	
				}
		}  
		return null;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);

		// Reads in exactly the order writeObjectData writes: offset, parent class, definition
		// class, name, path.
		fOffset = anInputStream.readInt();
		fParentType = anInputStream.readUTF();
		fDefinitionType = anInputStream.readUTF();
		fName = anInputStream.readUTF();
		fPath = anInputStream.readUTF();
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);

		anOutputStream.writeInt(fOffset);
		anOutputStream.writeUTF(fParentType);
		anOutputStream.writeUTF(fDefinitionType);
		anOutputStream.writeUTF(fName);
		// writeUTF cannot write null, so a missing path goes out as an empty string and comes back
		// as one.
		anOutputStream.writeUTF(fPath != null ? fPath : "");

	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fDefinitionType == null) ? 0 : fDefinitionType.hashCode());
		result = prime * result + ((fName == null) ? 0 : fName.hashCode());
		result = prime * result + fOffset;
		result = prime * result + ((fParentType == null) ? 0 : fParentType.hashCode());
		result = prime * result + ((fPath == null) ? 0 : fPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class comparison, so an instance of a subclass with the
		// same fields compares equal.
		if (!(obj instanceof LocalDefinitionLink))
			return false;
		LocalDefinitionLink other = (LocalDefinitionLink) obj;
		if (fDefinitionType == null)
		{
			if (other.fDefinitionType != null)
				return false;
		}
		else if (!fDefinitionType.equals(other.fDefinitionType))
			return false;
		if (fName == null)
		{
			if (other.fName != null)
				return false;
		}
		else if (!fName.equals(other.fName))
			return false;
		if (fOffset != other.fOffset)
			return false;
		if (fParentType == null)
		{
			if (other.fParentType != null)
				return false;
		}
		else if (!fParentType.equals(other.fParentType))
			return false;
		if (fPath == null)
		{
			if (other.fPath != null)
				return false;
		}
		else if (!fPath.equals(other.fPath))
			return false;
		return true;
	}

}
