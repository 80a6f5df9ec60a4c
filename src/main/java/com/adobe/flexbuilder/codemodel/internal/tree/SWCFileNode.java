package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.tree.ISWCFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.osgi.framework.Version;

/**
* Describes a SWCNode. These nodes are replacements
* for a file, depending on the loaded swc file.
*  
*/
public class SWCFileNode extends FileNode implements ISWCFileNode
{
	private static final long serialVersionUID = 6068719782332487458L;
	
	/**
     * The time data for this node
     */
    private HashMap<String, Long> fTimeData;
    
    /**
     * The Flex Framework version associated with this swc
     */
    private Version fFlexVersion;
    
	/**
	 * are doc comments loaded?
	 */
	private boolean fIsFat;

	/**
	 * Is this a swc defining the basic language (playerglobal / airglobal)
	 */
	private boolean fLangDefSWC;
    
    /**
     * Creates a new swcFileNode
     * @param pathName The path of the swc file
     */
    public SWCFileNode(String pathName)
    {
    	super(pathName);
    	
    	fTimeData = new HashMap<String, Long>();
        fFlexVersion = Version.emptyVersion;
        
        fLangDefSWC = pathName.endsWith("playerglobal.swc") || 
                      pathName.endsWith("airglobal.swc");
        
        // Set to false by default
        fIsFat = false;
    }

    
    public void setScriptSize(int size)
    {
        fTimeData = new HashMap<String, Long>(size);
    }
    
    @Override
    public boolean isComplete()
    {
        return true;
    }
    
    // this is a nop, swcs are never decimated
    @Override
    public void decimate()
    {
        
    }
    
    /**
	 * Re-create the node from a serialized input stream
	 * @throws Exception
	 */
	public SWCFileNode(ObjectInputStream anInputStream) throws Exception
	{
		super(anInputStream);
	}
    
	/**
	 * Get the definition timestamp for a specific definition (if available)
	 * @param qualifiedName The qualified name of the definition
	 * @return The timestamp for the definition, -1 if not found
	 */
    public long getDefinitionTimestamp(String qualifiedName)
    {
    	Long object = fTimeData.get(qualifiedName);
    	
    	if (object != null)
    		return object.longValue();
    	else
    		return -1;
    }
    
    /**
     * Set the flex framework version for this swc
     * @param version The version of the framework this swc represents
     */
    public void setFlexVersion(Version version)
    {
        fFlexVersion = version;
    }
    
    /**
     * Get the flex framework version for this swc
     * @return The version of the framework this swc represents
     */
    public Version getFlexVersion()
    {
        return fFlexVersion;
    }
    
    /**
     * Add definition timestamp information for a definition
     * @param name The qualified name of the definition
     * @param lastModified The new last modified date for the definition
     */
    public void addDefinition(String name, long lastModified)
    {
        String interned = name.intern();
        fTimeData.put(interned, new Long(lastModified));
    }

	public void setIsFat(boolean isFat)
	{
		fIsFat = isFat;
	}
	
	public boolean hasAssociatedComments()
	{
		return fIsFat;
	}

	public boolean isASLanguageSWC()
	{
		return fLangDefSWC;
	}

	@Override
	public void readObjectData(ObjectInputStream anInputStream) throws Exception 
	{
		int timedataCount = anInputStream.readInt();
		
		fTimeData = new HashMap<String, Long>(timedataCount);
		fFlexVersion = Version.parseVersion( anInputStream.readUTF() );
		
		// Whether or not this SWC has comments associated 
		// with the composite node's definitions
		fIsFat = anInputStream.readBoolean();
		
		// Whether or not this SWC is a language definition SWC
		fLangDefSWC = anInputStream.readBoolean();
		
		for (int i=0;i < timedataCount;++i)
		{	
			String key = anInputStream.readUTF();
			long timestamp = anInputStream.readLong();
			fTimeData.put(key, new Long(timestamp));
		}
		
		super.readObjectData(anInputStream);
	}

	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception 
	{
		int size = fTimeData.size();
		anOutputStream.writeInt(size);
		
		anOutputStream.writeUTF(fFlexVersion.toString());
		
		// Whether or not this SWC has comments associated 
		// with the composite node's definitions
		anOutputStream.writeBoolean( fIsFat );
		
		// Whether or not this SWC is a language definition SWC
		anOutputStream.writeBoolean( fLangDefSWC );
		
		Iterator<String> keySet = fTimeData.keySet().iterator();
		while (keySet.hasNext())
		{
			String key = keySet.next();
			anOutputStream.writeUTF(key);
			anOutputStream.writeLong( getDefinitionTimestamp(key) );
		}
		
		super.writeObjectData(anOutputStream);
	}
}
