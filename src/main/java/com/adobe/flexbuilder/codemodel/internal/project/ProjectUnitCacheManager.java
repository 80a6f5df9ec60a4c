package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.Cacher;
import com.adobe.flexbuilder.codemodel.internal.common.ICacheable;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Gives each project unit (source root) a short, stable stem for the names of its cache files
 * under <code>projects/projectUnits/</code>. The table of stems is read when the manager is made
 * and written on {@link #shutdown()}, so a unit finds its cache again in later sessions.
 */
public class ProjectUnitCacheManager implements ICacheable
{
	/**
	 * The folder of the project unit caches, relative to the state location.
	 */
	private static final String UNIT_FOLDER = "projects/projectUnits/"; //$NON-NLS-1$

	/**
	 * The prefix of every stem.
	 */
	private static final String STEM_PREFIX = "unit"; //$NON-NLS-1$

	/**
	 * The stem of each source key.
	 */
	private final Map<String, String> fStems = new HashMap<String, String>();

	/**
	 * The stems in use.
	 */
	private final HashSet<String> fUsedStems = new HashSet<String>();

	/**
	 * The number tried first for the next new stem.
	 */
	private int fNextNumber;

	/**
	 * Private monitor; stems are asked for with and without the code model lock.
	 */
	private final Object fMonitor = new Object();

	private boolean fIsDirty;
	private long fTimestamp;
	private double fVersionNumber = -1;

	/**
	 * Creates the manager and reads the table of stems written in an earlier session.
	 */
	public ProjectUnitCacheManager()
	{
		synchronized (fMonitor)
		{
			Cacher.getCacher().readFromCache(this);
		}
	}

	/**
	 * @param source a source root of a project
	 * @return the stem of the source's cache file names, allocated on first request
	 */
	public String getOrAddCachePath(ProjectSource source)
	{
		String key = source.getKey();
		synchronized (fMonitor)
		{
			String stem = fStems.get(key);
			if (stem == null)
			{
				// Skip stems still used by cache files that no table entry names any more.
				do
				{
					stem = STEM_PREFIX + fNextNumber++;
				}
				while (fUsedStems.contains(stem) || getUnitCacheFile(stem).exists());
				fStems.put(key, stem);
				fUsedStems.add(stem);
				fIsDirty = true;
			}
			return stem;
		}
	}

	/**
	 * @return the cache file of the unit with the given stem
	 */
	private File getUnitCacheFile(String stem)
	{
		return CMFactoryInternal.getWorkspace().getFileInStateLocation(UNIT_FOLDER + stem + ".cache").toFile(); //$NON-NLS-1$
	}

	/**
	 * Writes the table of stems.
	 */
	public void shutdown()
	{
		synchronized (fMonitor)
		{
			Cacher.getCacher().writeToCache(this);
		}
	}

	/**
	 * @return the file of the table of stems
	 */
	public File getCacheFile()
	{
		return CMFactoryInternal.getWorkspace().getFileInStateLocation(UNIT_FOLDER + "cacheNames.table").toFile(); //$NON-NLS-1$
	}

	public boolean getIsDirty()
	{
		return fIsDirty;
	}

	public void setIsDirty(boolean dirty)
	{
		fIsDirty = dirty;
	}

	public long getTimestamp()
	{
		return fTimestamp;
	}

	public void setTimestamp(long timestamp)
	{
		fTimestamp = timestamp;
	}

	public double getVersion()
	{
		return fVersionNumber;
	}

	public void setVersion(double version)
	{
		fVersionNumber = version;
	}

	/**
	 * Forgets the table read from the cache.
	 */
	public void resetCache()
	{
		fStems.clear();
		fUsedStems.clear();
		fNextNumber = 0;
		fIsDirty = true;
	}

	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeDouble(fVersionNumber);
		anOutputStream.writeInt(fNextNumber);
		anOutputStream.writeInt(fStems.size());
		for (Map.Entry<String, String> entry : fStems.entrySet())
		{
			anOutputStream.writeUTF(entry.getKey());
			anOutputStream.writeUTF(entry.getValue());
		}
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fVersionNumber = anInputStream.readDouble();
		fNextNumber = anInputStream.readInt();
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
		{
			String key = anInputStream.readUTF();
			String stem = anInputStream.readUTF();
			fStems.put(key, stem);
			fUsedStems.add(stem);
		}
	}
}
