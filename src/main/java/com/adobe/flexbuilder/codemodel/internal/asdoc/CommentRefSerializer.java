/*
 * Writes a presence flag, then the concrete class name and that ref's own data. deserialize reads
 * the flag, loads the named class through the bundle and calls its public ObjectInputStream
 * constructor. Each serialized ICommentRef class therefore needs such a constructor, and it must
 * read exactly what writeObjectData wrote.
 */
package com.adobe.flexbuilder.codemodel.internal.asdoc;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;

/**
 * Serializer class to help serialize derivatives of ICommentRef
 * 
 *
 */
public class CommentRefSerializer {

	public static void serialize(ICommentRef commentRef, ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeBoolean(commentRef != null);
		if(commentRef!=null){
			anOutputStream.writeUTF(commentRef.getClass().getName());
			commentRef.writeObjectData(anOutputStream);
		}
	}

	public static ICommentRef deserialize(ObjectInputStream anInputStream) throws IOException, Exception
	{
		if(anInputStream.readBoolean()){
			String clazz = anInputStream.readUTF();
			Class<?>[] arguments = { ObjectInputStream.class };
			Object[] values = { anInputStream };

			Class<?> c = CMCoreActivator.getBundle().loadClass(clazz);
			Constructor<?> con = c.getConstructor(arguments);

			// The loaded class must implement ISerializable or the cast throws. An instance that
			// is not an ICommentRef yields null.
			ISerializable child = (ISerializable) con.newInstance(values);
			if (child instanceof ICommentRef)
				return (ICommentRef)child;
		}
		return null;
	}

}
