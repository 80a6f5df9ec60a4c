/*
 * Lets a node write its data to an object stream and read it back in the same order.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface ISerializable 
{
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception;

	public void readObjectData(ObjectInputStream anInputStream) throws Exception;

}
