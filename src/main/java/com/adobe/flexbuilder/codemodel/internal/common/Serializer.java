package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.GetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ISerializable;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NamespaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.SetterNode;
import com.adobe.flexbuilder.codemodel.internal.tree.UseNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.AccessibilityTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.AlternativeTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.BasicMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.DefaultPropertyTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EffectTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.EventTriggerTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.InspectableTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.MultiValueMetaTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.SkinClassTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.StyleTagNode;
import com.adobe.flexbuilder.codemodel.internal.tree.metadata.TypedTagNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class Serializer
{
    private static Serializer fInstance;
    
    public static Serializer getSerializer()
    {
        if (fInstance == null)
        {
            fInstance = new Serializer();
        }        
        return fInstance;
    }
    
    private List<Class<? extends IFileNode>> fFileClasses = null;
    
    private List<Class<? extends ISerializable>> fClasses;
    
    private List<Class<? extends MetaTagNode>> fMetaTags = null;
    
    private Serializer()
    {
        fFileClasses = new ArrayList<Class<? extends IFileNode>>();
        fFileClasses.add(FileNode.class);
        fFileClasses.add(SWCFileNode.class);
        
        fClasses = new ArrayList<Class<? extends ISerializable>>();
        
        // Tree Nodes.
        fClasses.add(PackageNode.class);
        fClasses.add(NamespaceNode.class);
        fClasses.add(ClassNode.class);
        fClasses.add(InterfaceNode.class);
        fClasses.add(FunctionNode.class);
        fClasses.add(GetterNode.class);
        fClasses.add(SetterNode.class);
        fClasses.add(VariableNode.class);
        fClasses.add(ImportNode.class);
        fClasses.add(UseNode.class);
        
        // MetaTagNodes.
        fMetaTags = new ArrayList<Class<? extends MetaTagNode>>();
        fMetaTags.add(AccessibilityTagNode.class);
        fMetaTags.add(EventTagNode.class);
        fMetaTags.add(EffectTagNode.class);
        fMetaTags.add(StyleTagNode.class);
        fMetaTags.add(DefaultPropertyTagNode.class);
        fMetaTags.add(EventTriggerTagNode.class);
        fMetaTags.add(InspectableTagNode.class);
        fMetaTags.add(AlternativeTagNode.class);
        fMetaTags.add(SkinClassTagNode.class);
        fMetaTags.add(TypedTagNode.class);
        
        // The following 2 stay at the bottom of the list.
        fMetaTags.add(MultiValueMetaTagNode.class);
        fMetaTags.add(BasicMetaTagNode.class);
    }
    
    /**
     * Registers an additional IFileNode implementation; it is appended to the end of the list.
     * @param node An IFileNode-derived object.
     */
    public void registerFileNodeType(Class<? extends IFileNode> node)
    {
        fFileClasses.add(node);
    }
    
    /**
     * If you derive from a serializable ITreeNode object (e.g. {@link ClassNode}) then you should register it here. 
     * Registered classes are instantiated through a public constructor taking an ObjectInputStream.
     * @param clazz The serializable class object, NOT an instance of the class.
     */
    public void registerSerializableNode(Class<? extends ISerializable> clazz)
    {
        fClasses.add(clazz);
    }
    
    /**
     * If you derive from MetaTagNode then you need to register it here. 
     * Registered classes are instantiated through a public constructor taking an ObjectInputStream.
     * @param clazz The class object.
     */
    public void registerMetaTagNode(Class<? extends MetaTagNode> clazz)
    {
        // All meta-tag nodes are serializable TreeNodes too.
        fClasses.add(clazz);
    }
    
    /**
     * 
     * @return The list of serializable nodes.
     */
    public List<Class<? extends ISerializable>> getSerializableNodes()
    {
        return fClasses;
    }
    
    /**
     * Do NOT modify this list.
     * 
     * @return The list of meta tag nodes in our core.
     */
    public List<Class<? extends MetaTagNode>> getMetaTagNodes()
    {
        return fMetaTags;
    }
    
    /**
     * Do NOT modify this list.
     * @return List of registered IFileNode implementation classes for reading and writing to indexes
     */
    public List<Class<? extends IFileNode>> getFileNodes()
    {
        return fFileClasses;
    }

    /**
     * Writes a presence flag, then the class name and data of the object if it is not null.
     * @param object the object to write, may be null
     * @param stream the stream to write to
     * @throws Exception
     */
    public void serializeObject(ISerializable object, ObjectOutputStream stream) throws Exception
    {
        stream.writeBoolean((object != null));

        if (object != null)
        {
            stream.writeUTF(object.getClass().getName());
            object.writeObjectData(stream);
        }        
    }

    /**
     * Reads an object written by serializeObject, constructing it through its
     * ObjectInputStream constructor.
     * @param stream the stream to read from
     * @return the object, or null if none was written
     * @throws Exception 
     */
    public ISerializable deserializeObject(ObjectInputStream stream) throws Exception
    {
        if (stream.readBoolean())
        {
            String clazz = stream.readUTF();

            Class<?>[] arguments = new Class[] { ObjectInputStream.class };
            Object[] values = new Object[] { stream };
            
            Class<?> loadedClass  = CMCoreActivator.getBundle().loadClass(clazz);
            Constructor<?> constructor = loadedClass.getConstructor(arguments);
            ISerializable object = (ISerializable)constructor.newInstance(values);             

            return object;
        }
        return null;
    }
}
