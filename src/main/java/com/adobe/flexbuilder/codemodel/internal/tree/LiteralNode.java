/*
 * Models a literal expression whose kind is decided from a type name string, together with its raw
 * value text. getType maps the kind back to a language type name and defaults to Object.
 * fillInDefinitionInformation resolves that name to a class definition through the scope and
 * caches the result per node. The node is a leaf, and its kind and value are serialized after the
 * base expression data.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ILiteralNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LiteralNode extends ExpressionNode 
						 implements ILiteralNode
{
	/**
	 * Constructor
	 */
	public LiteralNode(String type, String value)
	{
		if (type != null)
		{
			// The kind is chosen by the length of the type name, then by its first letter when the
			// length is six. For example, "Number" has six characters and starts with 'N', giving
			// NUMBER, while "Boolean" has seven and gives BOOLEAN. Any other length, or an
			// unmatched first letter, leaves fType null.
			switch (type.length())
			{
				case 3:
				{
					fType = LiteralKind.XML;
					break;
				}
				
				case 5:
				{
					fType = LiteralKind.ARRAY;
					break;
				}
				
				case 6:
				{
					switch (type.charAt(0))
					{
						case 'R' :
						case 'r' :
						{
							fType = LiteralKind.REGEXP;
							break;
						}
							
						case 'N' :
						case 'n' :
						{
							fType = LiteralKind.NUMBER;
							break;
						}
						
						case 'O' :
						case 'o' :
						{
							fType = LiteralKind.OBJECT;
							break;
						}
						
						case 'S' :
						case 's' :
						{
							fType = LiteralKind.STRING;
							break;
						}
					}
					
					break;
				}
				
				case 7:
				{
					fType = LiteralKind.BOOLEAN;
					break;
				}
			}
		}
		
		if (value != null)
		{
			if (fType == LiteralKind.BOOLEAN)
			{
				// Boolean values are interned, so equal boolean texts share one String instance.
				fValue = value.intern();
			}
			else 
			{
				fValue = value;
			}
		}
	}
	
	/**
	 * Serialization
	 */
	public LiteralNode(ObjectInputStream stream)
		throws Exception 
	{
		readObjectData(stream);
	}

	/**
	 * @see ILiteralNode
	 */
	public String getType()
	{
		// A node whose kind was never set reports Object, the same as an object literal.
		if (fType == null)
		{
			return (IASLanguageConstants.Object);
		}

		switch (fType)
		{
			case STRING :
				return (IASLanguageConstants.String);

			case NUMBER :
				return (IASLanguageConstants.Number);

			case BOOLEAN :
				return (IASLanguageConstants.Boolean);

			case XML :
				return (IASLanguageConstants.XML);
				
			case REGEXP :
				return (IASLanguageConstants.RegExp);

			case OBJECT :
				return (IASLanguageConstants.Object);
				
			case ARRAY :
				return (IASLanguageConstants.Array);
		}

		return (IASLanguageConstants.Object);
	}

	/**
	 * @see ILiteralNode
	 */
	public String getValue()
	{
		return fValue;
	}

	/**
	 * @see IAdaptable
	 */
	public String [] getAdaptableAttributes()
	{
		String [] attrs = {
			"type",
			"value"
		};
		
		return NodeBase.combineAttributes(super.getAdaptableAttributes(), attrs);	
	}

	/**
	 * @see IAdaptable
	 */
	public String getAdaptableAttribute(String attrName)
	{				
		if (attrName.equals("type"))
		{
			return getType();
		}
		else if (attrName.equals("value"))
		{
			return getValue();
		}
		
		return super.getAdaptableAttribute(attrName);
	}

	/**
	 * @see IDefinitionFillIn
	 */
	@Override
	public IDefinition fillInDefinitionInformation(
			ASDefinitionCache aCache,
			IASScope currentScope,
			ASDefinitionFilter filter,
			IASNode aNode)
	{
		// A definition already cached for this node is returned without another scope lookup.
		IDefinition referencedDefinition = aCache.getDefinition(this);

		if (referencedDefinition != null)
		{
			return referencedDefinition;
		}
		
		// On a miss, the literal's type name is looked up among the classes visible from aNode,
		// and the result is stored for later calls.
		ASDefinitionFilter newFilter = ASDefinitionFilter.createAllClassesFilter(aNode);

		referencedDefinition =
			currentScope.findDefinitionByName(
				getType(),
				newFilter,
				aCache);

		aCache.setDefinition(this, referencedDefinition);

		return referencedDefinition;
	}
	
	/**
	 * @see IASNode
	 */
	public String toString() 
	{
		return getNodeKind() + ": " + getType();
	}

	//
	// Children
	//

	public boolean isTerminal() { return true; }
	
	public IASNode getChild(int index) { return null; }
	public int getChildCount() { return 0; }	
	public IASNode [] getChildren() 
	{
		return emptyNodeArray;
	}
	
	/**
	 * @see ExpressionNode
	 */
	@Override
	protected void normalize()
	{
		// empty
	}
	
	/**
	 * @see ISerializable
	 */
	@Override
	public void readObjectData(ObjectInputStream anInputStream)
			throws Exception 
	{
		super.readObjectData(anInputStream);
		
		// Each optional field is preceded by a presence flag from writeObjectData, so the reads
		// must keep that order: base data, then the kind flag and name, then the value flag and
		// text.
		if (anInputStream.readBoolean())
		{
			// The enum constant is restored by its name, so renaming a LiteralKind constant breaks
			// reading data written under the old name.
			fType = LiteralKind.valueOf(anInputStream.readUTF());
		}
		
		if (anInputStream.readBoolean())
		{
			fValue = anInputStream.readUTF();
		}		
	}
	
	/**
	 * @see ISerializable
	 */
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)
			throws Exception 
	{
		super.writeObjectData(anOutputStream);
		
		anOutputStream.writeBoolean(fType != null);
		if (fType != null) anOutputStream.writeUTF(fType.name());
		
		anOutputStream.writeBoolean(fValue != null);
		if (fValue != null) anOutputStream.writeUTF(fValue);
	}	

	protected LiteralKind fType;
	protected String fValue;
}
