/*
 * Tracks include links between source files: for each file path, the IncludeStatement objects it
 * holds and the paths of the files that include it. fileParsed replaces a file's outgoing
 * includes, updates the reverse includer set of each target, and rejects any include that would
 * close a cycle; fileDeleted drops a file's outgoing includes. getAllIncluders walks the reverse
 * links transitively to find every file affected by a change to a given file. The map can be
 * written to an object stream and rebuilt from one; only outgoing includes are stored, and the
 * includer sets are rebuilt on read.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.common.FastStack;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IncludeMap
{
	/**
	 * One node per file path; every add or remove of a statement here also updates the includer
	 * set of the target node, keeping both directions in step.
	 */
	public static class FileInformation
	{
		protected String fFilePath;
		protected HashSet<String> fIncluders; //file paths of files that have include statements
						//pointing to this file
		protected HashSet<IncludeStatement> fIncludeStatements; //statements that are inside this file
		/**
		 * Back reference used to look up or create the nodes for included paths.
		 */
		protected IncludeMap fMap;

		public FileInformation(String filePath, IncludeMap map)
		{
			fFilePath = filePath;
			fMap = map;
			fIncluders = new HashSet<String>(5);
			fIncludeStatements = new HashSet<IncludeStatement>(5);
		}

		public void removeAllIncludeStatements()
		{
			// Iterates over a copy because statements are removed from fIncludeStatements inside
			// the loop, and removing from the live set while iterating it would throw
			// ConcurrentModificationException.
			HashSet<IncludeStatement> statements = new HashSet<IncludeStatement>();
			statements.addAll(fIncludeStatements);
			Iterator<IncludeStatement> includeStatements = statements.iterator();
			while (includeStatements.hasNext())
			{
				IncludeStatement includeStatement = includeStatements.next();
				FileInformation includeInfo = fMap.getOrMakeFileInformation(includeStatement.getFilePath());
				fIncludeStatements.remove(includeStatement);
				// Removes the reverse link so the target no longer lists this file as an includer.
				includeInfo.fIncluders.remove(fFilePath);
			}
		}

		public void addAllIncludeStatements(List<IncludeStatement> includesList)
		{
			if (includesList == null)
			{
				return;
			}
			
			FastStack<String> includesEncountered = new FastStack<String>();
			// The stack starts with this file, so any target whose includes lead back here is seen
			// as a cycle.
			includesEncountered.push(fFilePath);

			Iterator<IncludeStatement> includeStatements = includesList.iterator();
			while (includeStatements.hasNext())
			{
				IncludeStatement includeStatement = includeStatements.next();
                FileInformation includeInfo = fMap.getOrMakeFileInformation(includeStatement.getFilePath());
                // Drops the statement when the target reaches this file through existing includes.
                // For example, if A includes B and B is then parsed with an include of A,
                // A.hasCycle([B]) pushes A, follows A's include to B, finds B on the stack and
                // returns true. A file that includes itself is dropped at once.
                if (!includeInfo.hasCycle(includesEncountered))
				{
					fIncludeStatements.add(includeStatement);
					includeInfo.fIncluders.add(fFilePath);
				}
			}
		}
		
		/**
		 * Depth-first search over the current include statements. Every push is popped before
		 * returning, so the shared stack is unchanged for the caller's next statement.
		 */
		protected boolean hasCycle(FastStack<String> includesEncountered)
		{
			// This path is already on the current chain, so following the include would loop.
			if (includesEncountered.contains(fFilePath))
			{
				return true;
			}
			includesEncountered.push(fFilePath);
			
			Iterator<IncludeStatement> includeStatements = fIncludeStatements.iterator();
			while (includeStatements.hasNext())
			{
				IncludeStatement includeStatement = includeStatements.next();
                FileInformation includeInfo = fMap.getFileInformation(includeStatement.getFilePath());
                if (includeInfo.hasCycle(includesEncountered))
				{
					includesEncountered.pop();
					return true;
				}
			}

			includesEncountered.pop();
			return false;
		}

		/**
		 * Returns the live internal set, so any change the caller makes alters the map.
		 */
		public HashSet<String> getIncluders()
		{
			return fIncluders;
		}

		public IncludeStatement[] getIncludeStatements()
		{
			return (IncludeStatement[])fIncludeStatements.toArray(new IncludeStatement[0]);
		}

		public IncludeStatement getIncludeStatement(String includePath)
		{
			Iterator<IncludeStatement> includeStatements = fIncludeStatements.iterator();
			while (includeStatements.hasNext())
			{
				IncludeStatement includeStatement = includeStatements.next();
				if (includeStatement.getFilePath().equals(includePath))
				{
					return includeStatement;
				}
			}

			return null;
		}
	}

	/**
	 * Shared empty result for paths with no node; every such call returns the same instance.
	 */
	private static HashSet<String> EMPTY_SET = new HashSet<String>(0);

	/**
	 * Keyed by file path. Nodes are created on demand and are never removed from this map.
	 */
	protected HashMap<String, FileInformation> fFiles;

	public IncludeMap()
	{
		fFiles = new HashMap<String, FileInformation>();
	}

	/**
	 * Fills the map from a stream in the format writeObjectData produces.
	 */
	public IncludeMap(ObjectInputStream anInputStream) throws Exception
	{
		fFiles = new HashMap<String, FileInformation>();
		readObjectData(anInputStream);
	}

	protected FileInformation getOrMakeFileInformation(String filePath)
	{
		FileInformation fileInfo = getFileInformation(filePath);
		if (fileInfo == null)
		{
			fileInfo = new FileInformation(filePath, this);
			fFiles.put(filePath, fileInfo);
		}
		return fileInfo;
	}

	public FileInformation getFileInformation(String filePath)
	{
		return fFiles.get(filePath);
	}

	public Set<String> getIncluders(String filePath)
	{
		FileInformation fileInfo = getFileInformation(filePath);
		if (fileInfo != null)
		{
			return fileInfo.getIncluders();
		}

		return EMPTY_SET;
	}

	/**
	 * Collects the given paths plus every file that includes any of them, directly or
	 * transitively, by walking includer links depth-first with a stack. With removeNonIncluders
	 * set, given paths that include none of the others are dropped. For example, if A includes B
	 * and B includes C, starting from C the walk yields {C, B, A}, and removing non-includers
	 * leaves {A, B}.
	 */
	public Set<String> getAllIncluders(Collection<String> filePaths, boolean removeNonIncluders)
	{
		HashSet<String> allIncluders = new HashSet<String>();
		FastStack<String> filesToBeProcessed = new FastStack<String>();
		filesToBeProcessed.addAll(filePaths);
		HashSet<String> nonIncluders = new HashSet<String>();
		nonIncluders.addAll(filePaths);
		while (!filesToBeProcessed.isEmpty())
		{
			//pop off each file, add it to allIncluders and queue its includers
			String currentFilePath = filesToBeProcessed.pop();
			allIncluders.add(currentFilePath);
			Set<String> currentIncluders = getIncluders(currentFilePath);
			Iterator<String> currentFilePaths = currentIncluders.iterator();
			while (currentFilePaths.hasNext())
			{
				String newIncluder = currentFilePaths.next();
				// A given path that turns out to include another file stays in the result even
				// when removeNonIncluders is set.
				if (nonIncluders.contains(newIncluder))
				{
					nonIncluders.remove(newIncluder);
				}
				// Skips files already visited so that meeting include chains are not walked twice.
				// A path can still be pushed twice before it is popped; the set absorbs the
				// duplicate.
				if (!allIncluders.contains(newIncluder))
				{
					filesToBeProcessed.push(newIncluder);
				}
			}
		}

		if (removeNonIncluders)
		{
			allIncluders.removeAll(nonIncluders);
		}

		return allIncluders;
	}

	public Set<String> getAllIncluders(String filePath, boolean removeNonIncluders)
	{
		ArrayList<String> filePaths = new ArrayList<String>(1);
		filePaths.add(filePath);
		return getAllIncluders(filePaths, removeNonIncluders);
	}

	public IncludeStatement getIncludeStatement(String includerPath, String includePath)
	{
		FileInformation includerInfo = getFileInformation(includerPath);
		if (includerInfo != null)
		{
			return includerInfo.getIncludeStatement(includePath);
		}

		return null;
	}

	/**
	 * True only when some file currently includes this one.
	 */
	public boolean isIncludeFile(String filePath)
	{
		FileInformation fileInfo = getFileInformation(filePath);
		if (fileInfo != null)
		{
			return !fileInfo.getIncluders().isEmpty();
		}

		return false;
	}

	public void fileParsed(String filePath, List<IncludeStatement> includeStatements)
	{
		FileInformation fileInfo = null;
		// A file with no includes and no existing node needs no work, so no node is created for
		// it.
		if (includeStatements == null || includeStatements.isEmpty())
		{
			fileInfo = getFileInformation(filePath);
		}
		else
		{
			fileInfo = getOrMakeFileInformation(filePath);
		}

		if (fileInfo != null)
		{
			// Old outgoing links are cleared before the new ones are added, so each parse replaces
			// the file's statements instead of adding to them.
			fileInfo.removeAllIncludeStatements();
			fileInfo.addAllIncludeStatements(includeStatements);
		}
	}

	public void fileDeleted(String filePath)
	{
		FileInformation fileInfo = getFileInformation(filePath);
		if (fileInfo != null)
		{
			fileInfo.removeAllIncludeStatements();
		}
	}

	/**
	 * Writes the file count, then for each file its path, its statement count, and each
	 * statement's target path and end offset. Includer sets are not written.
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeInt(fFiles.size());
		Iterator<String> keys = fFiles.keySet().iterator();
		while (keys.hasNext())
		{
			String filePath = keys.next();
			anOutputStream.writeUTF(filePath);
			FileInformation fileInfo = getFileInformation(filePath);

			IncludeStatement[] includeStatements = fileInfo.getIncludeStatements();
			anOutputStream.writeInt(includeStatements.length);
			for (int i = 0; i < includeStatements.length; i++)
			{
				IncludeStatement includeStatement = includeStatements[i];
				anOutputStream.writeUTF(includeStatement.getFilePath());
				anOutputStream.writeInt(includeStatement.getEndOffset());
			}
		}
	}

	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		int mapSize = anInputStream.readInt();
		for (int i = 0; i < mapSize; i++)
		{
			String filePath = anInputStream.readUTF();
			FileInformation fileInfo = getOrMakeFileInformation(filePath);
			int includesSize = anInputStream.readInt();
			ArrayList<IncludeStatement> includeStatements = new ArrayList<IncludeStatement>(includesSize);
			for (int j = 0; j < includesSize; j++)
			{
				IncludeStatement includeStatement = new IncludeStatement(anInputStream.readUTF(), anInputStream.readInt());
				includeStatements.add(includeStatement);
			}
			// Adding through addAllIncludeStatements rebuilds the includer sets of the target
			// nodes and applies the cycle check again.
			fileInfo.addAllIncludeStatements(includeStatements);
			fFiles.put(filePath, fileInfo);
		}
	}

}
