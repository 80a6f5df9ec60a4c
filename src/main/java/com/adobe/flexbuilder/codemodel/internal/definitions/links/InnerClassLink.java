package com.adobe.flexbuilder.codemodel.internal.definitions.links;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Link to a class declared outside of any package (a file-level helper class). Such classes are
 * not in the class name index, so the link finds them again in their file.
 */
public class InnerClassLink extends BaseDefinitionLink
{
	private String fQName;

	private String fPath;

	/**
	 * Creates a link holding persistent state information for the class.
	 */
	InnerClassLink(ClassNode aDefinition)
	{
		super(aDefinition);
		fQName = aDefinition.getQualifiedName();
		fPath = aDefinition.getContainingFilePath();
	}

	/**
	 * Constructor for the deserialization path.
	 */
	public InnerClassLink(ObjectInputStream anInputStream) throws Exception
	{
		this.readObjectData(anInputStream);
	}

	/**
	 * @return the class this link refers to, as found in the current version of its file
	 */
	public IDefinition resolveLink()
	{
		return findNewestDefinition(fQName, fPath, ClassNode.class);
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		super.readObjectData(anInputStream);
		fQName = anInputStream.readUTF();
		fPath = anInputStream.readUTF();
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		super.writeObjectData(anOutputStream);
		anOutputStream.writeUTF(fQName);
		anOutputStream.writeUTF(fPath != null ? fPath : "");
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fQName == null) ? 0 : fQName.hashCode());
		result = prime * result + ((fPath == null) ? 0 : fPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		InnerClassLink other = (InnerClassLink)obj;
		return (fQName == null ? other.fQName == null : fQName.equals(other.fQName))
				&& (fPath == null ? other.fPath == null : fPath.equals(other.fPath));
	}
}
