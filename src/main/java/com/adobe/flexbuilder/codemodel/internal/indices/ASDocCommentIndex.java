/*
 * Caches parsed ASDoc comments for definitions, keyed by definition link, and evicts them as the
 * project reports definition changes. Comments come from three sources: source text cut from an
 * open document or a file and tokenized in resolveSourceComment, inherited references resolved
 * through the project, and serialized SWC comment data read by getComment. A second map ties each
 * type to the member links whose comments were cached under it, so removing a type, on delete or
 * on cache eviction, also drops its members' comments. Adds, deletes and linkage changes update a
 * timestamp that callers read as the modification stamp, and one shared instance serves every
 * caller.
 */
package com.adobe.flexbuilder.codemodel.internal.indices;

import com.adobe.flexbuilder.codemodel.asdoc.IComment;
import com.adobe.flexbuilder.codemodel.asdoc.ICommentSourceReference;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ASDocTypeComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ICommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.IInheritedCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ISWCCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.ITypeSourceRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.MetaTagComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.MetaTagCommentRef;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCCommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.DefinitionLinkFactory;
import com.adobe.flexbuilder.codemodel.internal.definitions.links.TypeLink;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASDocToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASDocTokenizer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Path;

public class ASDocCommentIndex extends BaseDefinitionIndex
{
    public static final String ID = "commentIndex";

    private static ASDocCommentIndex fInstance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object, so
     * all projects share one cache.
     */
    public static ASDocCommentIndex getIndex()
    {
        if (fInstance == null)
        {
        	fInstance = new ASDocCommentIndex();
        }
        return fInstance;
    }

    /**
     * Maps definition links to cached comments; beforeReset replaces it with a fresh map.
     */
    private LRUCache fComments;
    /**
     * Milliseconds of the last add, delete, removal or linkage change; stays -1 until the first
     * one.
     */
    private long fLastChange = -1;
    /**
     * Type link to the links of member comments cached under that type; removeType uses it to drop
     * those members together with the type.
     */
    private HashMap<IDefinitionLink, Set<IDefinitionLink>> fLinkages;
    /**
     * When false, both lookup methods return null without touching the cache.
     */
    private boolean fEnabled = true;
    
    public void setEnabled(boolean enabled)
    {
    	fEnabled = enabled;
    }

    
    private ASDocCommentIndex()
    {
		this.beforeReset();
	}
    
	public String getIndexID() 
	{
		return ASDocCommentIndex.ID;
	}

	/**
	 * Removes the type's own comment and every member comment recorded under it, then forgets its
	 * linkage set; called for deleted classes and interfaces and when the cache evicts a type
	 * entry.
	 */
	void removeType(final IDefinitionLink type) {
    	
		//make sure comment doesn't exist
		fLastChange = System.currentTimeMillis();
		fComments.remove(type);
		
		//remove dependencies
		final Set<IDefinitionLink> remove = fLinkages.remove(type);
		if (remove != null) {
			final Iterator<IDefinitionLink> it = remove.iterator();
			while (it.hasNext()) {
				fComments.remove(it.next());
			}
		}
    }
    
	@Override
	public void deleteClass(final IClass classObj, boolean isExcluded)
	{
		removeType(DefinitionLinkFactory.createLink(classObj));
	}

	/**
	 * Functions and variables have no linkage set of their own, so only their own entry is
	 * dropped.
	 */
	@Override
	public void deleteFunction(final IFunction functionObj)
	{
		fLastChange = System.currentTimeMillis();
		fComments.remove(DefinitionLinkFactory.createLink(functionObj));
	}

	@Override
	public void deleteInterface(final IInterface interfaceObj, boolean isExcluded)
	{
		removeType(DefinitionLinkFactory.createLink(interfaceObj));
	}

	@Override
	public void deleteVariable(final IVariable variableObj)
	{
		fLastChange = System.currentTimeMillis();
		fComments.remove(DefinitionLinkFactory.createLink(variableObj));
	}

	/**
	 * Additions cache nothing; they only advance the stamp so a caller comparing stamps sees that
	 * the project changed.
	 */
	@Override
	public void addClass(final IClass classObj, boolean isExcluded)
	{
		fLastChange = System.currentTimeMillis();
	}

	@Override
	public void addFunction(final IFunction functionObj)
	{
		fLastChange = System.currentTimeMillis();
	}

	@Override
	public void addInterface(final IInterface interfaceObj, boolean isExcluded)
	{
		fLastChange = System.currentTimeMillis();
	}

	@Override
	public void addVariable(final IVariable variableObj)
	{
		fLastChange = System.currentTimeMillis();
	}

	public long getModificationStamp()
	{
		return fLastChange;
	}


	/**
	 * Returns null when disabled, for a definition that is not documentable, or when the guard
	 * reports a loop for a function or class. A cached comment is reused only if the definition
	 * has no file path or its file has no document in the manager; otherwise the comment is
	 * rebuilt from the current text according to the kind of reference the definition carries.
	 */
	public ASDocComment getCommentForElement(final IDefinition def, final IProject project, final RecursionGuard guard)
	{
		if (fEnabled && def != null && def instanceof IDocumentableDefinition)
		{
			if (def instanceof IFunction) {
				if (guard.isLoop((IFunction)def)) {
					return null;
				}
			} else if (def instanceof IClass) {
				if (guard.isLoop((IClass)def)) {
					return null;
				}
			}
			// we have a def
			
			// if it has a comment canned already, just return it
			final ASDocComment comment = (ASDocComment)fComments.get(DefinitionLinkFactory.createLink(def));
			if (comment != null)
			{
				final String containingFilePath = def.getContainingFilePath();
				if (containingFilePath == null) {
					// FIXME the comment and the definition could be a SWC Def
					comment.setDefinitionLink(DefinitionLinkFactory.createLink(def), project.getSpecification());
					return comment;
				}
				else if (CMFactoryInternal.getManager().getDocumentForPath(new Path(containingFilePath)) == null) {
					comment.setDefinitionLink(DefinitionLinkFactory.createLink(def), project.getSpecification());
					return comment;
				}
			}

			ASDocComment retVal = null;
			try {
				// generate a comment object for it
				final IComment commentRef = ((IDocumentableDefinition)def).getComment();

				// Type comments parse the type's own text, wrap it, then parse and attach each
				// metadata tag comment; the assembled result is cached here because
				// resolveSourceComment does not cache type or metadata refs.
				if (commentRef instanceof ITypeSourceRef) {
					retVal = resolveSourceComment((IDocumentableDefinition)def, (ITypeSourceRef)commentRef);
					retVal = new ASDocTypeComment(retVal);
					MetaTagCommentRef[] metaRefs = ((ITypeSourceRef)commentRef).getMetaTagSourceRefs();
					for (int i=0; i<metaRefs.length; i++) {
						ASDocComment tempComment = resolveSourceComment((IDocumentableDefinition)def, metaRefs[i]);
						MetaTagComment metaComment = new MetaTagComment(metaRefs[i].getTagName(), tempComment);
						((ASDocTypeComment)retVal).addMetaTag(metaComment);
					}
					fComments.put(DefinitionLinkFactory.createLink(def), retVal);
				} else if (commentRef instanceof ICommentSourceReference) {
					// Plain source comments are cached by resolveSourceComment; the linkage ties
					// them to the enclosing type so removing that type evicts them.
					retVal = resolveSourceComment((IDocumentableDefinition)def, (ICommentSourceReference)commentRef);
					if ( retVal != null ) {
						addLinkage(def, DefinitionLinkFactory.createLink(def));
					}
				} else if (commentRef instanceof IInheritedCommentRef) {
					// The inherited ref is resolved through the project with the same guard and
					// can be a source, SWC or further inherited ref. The source and chained
					// branches copy the found comment into a new object flagged as inherited,
					// while the SWC branch flags the resolved comment itself.
					final ICommentRef inheritedRef = ((IInheritedCommentRef)commentRef).resolveInheritedRef(project, guard);
					if (inheritedRef instanceof ICommentSourceReference) {
						//the resolved ref will have the definition for itself
						final IDefinition inheritedDef = inheritedRef.getDefinitionLink().resolveLink();
						
						if ( inheritedDef != null ) {

							// The cache is checked under this definition's link, while a freshly
							// parsed comment is cached by resolveSourceComment under the inherited
							// definition's link.
							ASDocComment sourceComment = (ASDocComment)fComments.get(DefinitionLinkFactory.createLink(def));
							if ( sourceComment == null) {
								// not cached yet, so parse and cache the comment for the inherited definition
								sourceComment = resolveSourceComment((IDocumentableDefinition)inheritedDef,
										(ICommentSourceReference)inheritedRef);

								// still need the linkages so that this comment is gc'd when this def is
								addLinkage(inheritedDef, DefinitionLinkFactory.createLink(inheritedDef));
							}

							// put in comment for this def
							if ( sourceComment != null ) {
								retVal = new ASDocComment(sourceComment);
								retVal.setIsInherited(true);
							}
						}
					} else if (inheritedRef instanceof ISWCCommentRef)	{
						retVal = ((ISWCCommentRef)inheritedRef).resolveSWCComment();
						retVal.setIsInherited(true);
					} else if (inheritedRef instanceof IInheritedCommentRef)	{
						// inheritance chained through another inherited comment ref
						ASDocComment docComment = inheritedRef.getASDocComment(true, guard );
						if (docComment != null) {
							retVal = new ASDocComment(docComment);
							retVal.setIsInherited(true);
						}

					}
				}
				return retVal;
			} finally {
				// The finally block runs before the caller receives retVal, so the returned
				// comment, and for types the cached one too, already carries this definition's
				// link and the project specification.
				if (retVal != null) {
					retVal.setDefinitionLink(DefinitionLinkFactory.createLink(def), project.getSpecification());
				}
			}
			
		}
		return null;
	}

	/**
	 * Resolves the link and delegates, so the link must be non-null.
	 */
	public ASDocComment getCommentForElement(final IDefinitionLink link, final IProject project, final RecursionGuard guard)
	{
		return getCommentForElement(link.resolveLink(), project, guard);
	}

	/**
	 * Records the link under the link of the nearest enclosing type; a definition with no type
	 * ancestor gets no linkage, so its comment leaves the cache only through its own delete or
	 * eviction.
	 */
	private void addLinkage(final IDefinition def, final IDefinitionLink link)
	{
		fLastChange = System.currentTimeMillis();
		final IASNode type = def.getAncestorOfType(IType.class);
		if (type != null)
		{
			final IDefinitionLink typeLink = DefinitionLinkFactory.createLink((IDefinition)type);
			Set<IDefinitionLink> set = fLinkages.get(typeLink);
			if (set == null)
			{
				set = new HashSet<IDefinitionLink>(10);
				fLinkages.put(typeLink, set);
			}

			set.add(link);
		}
	}

	/**
	 * Returns null for paths with the SWC extension or when the text cannot be read, since read
	 * failures are swallowed. The span from getStart up to getEnd comes from the open document if
	 * there is one, otherwise from the file on disk.
	 */
	private ASDocComment resolveSourceComment(final IDocumentableDefinition def, final ICommentSourceReference ref) {
		ASDocComment realComment = null;
		// build an ASDoc comment object
		final String filePath = def.getContainingFilePath();
		if (!SWCFileHandler.endsWithExtension(filePath)) {
			IDocumentSpecification document = CMFactoryInternal.getCodeChangeProxy().getDocumentForPath(new Path(filePath));
			CharSequence sequence = null;
			if (document != null) {
				try {
					sequence = document.get(ref.getStart(), ref.getEnd() - ref.getStart());
				} catch (Exception t) {
					// not much we can do
				}
			} else {
				final FileSpecification spec = new FileSpecification(filePath);
				// A buffer of end + 1 characters holds everything up to the comment's end; after
				// flip the position is 0, so subSequence(start, end) yields exactly the comment
				// span. Example: start 10 and end 40 give a 41-character buffer and 30 characters
				// of comment.
				final CharBuffer allocate = CharBuffer.allocate(ref.getEnd() + 1);
				try {
					final Reader reader = spec.createReader();
					try {
						reader.read(allocate);
					} finally {
						reader.close();
					}
					allocate.flip();
					sequence = allocate.subSequence(ref.getStart(), ref.getEnd());
				} catch (Exception t) {
					// not much we can do
				}
			}

			if (sequence != null) 
			{
				// The tokenizer is told whether the file is MXML from the path's ending.
				final ASDocTokenizer tokenizer = new ASDocTokenizer(filePath.endsWith("mxml")); //$NON-NLS-1$
				final List<ASDocToken> tokens = tokenizer.parseTokens(new NonLockingStringReader(sequence.toString()));

				int size = tokens.size();

				realComment = new ASDocComment();

				String currentTag = null;

				// Text before any tag becomes the description; after a tag every text token goes
				// to that tag until the next tag. Example: "Sums", @param, "a first", @review,
				// "check", @return, "sum" gives description "Sums", tag @param "a first" and tag
				// @return "sum", with the review text dropped.
				for (int i = 0; i < size; i++) {
					final ASDocToken token = tokens.get(i);
					switch (token.getType())
					{
						// tag token
						case ASTokenTypes.TOKEN_ASDOC_TAG:
							currentTag = token.getText();
							// An @review tag clears the current tag and skips one following text
							// token, so later untagged text goes to the description again.
							if (null != currentTag && currentTag.compareTo("@review") == 0) {
								currentTag = null;
								if (i + 1 < size && tokens.get(i + 1).getType() == ASTokenTypes.TOKEN_ASDOC_TEXT) i++; // the review text is no description
							}
							break;
						// comment text token
						case ASTokenTypes.TOKEN_ASDOC_TEXT:
							if (currentTag != null) {
								realComment.addTag(currentTag, token.getText());
							} else {
								realComment.setDescription(token.getText());
							}
					}
				}
			}
		}

		// Only a non-null result is cached, keyed by the link of the definition passed in, which
		// for an inherited comment is the ancestor's definition.
		if (realComment != null) {
			// a type's comment is cached whole, with its metadata comments, by getCommentForElement
			if (!(ref instanceof ITypeSourceRef || ref instanceof MetaTagCommentRef))
				fComments.put(
					DefinitionLinkFactory.createLink(def),
					realComment);
		} else {
			return null;
		}
		return realComment;
	}
	
	/**
	 * A LinkedHashMap built with the default insertion order, so its eldest entry is the earliest
	 * inserted one and reads do not reorder it.
	 */
	private class LRUCache extends LinkedHashMap<IDefinitionLink, IComment>
	{
		private static final long serialVersionUID = 4144350947194592045L;
		
		private int fSize;

		/**
		 * Must be set before the first put, because while it is 0 every put would evict at once.
		 */
		public void setSize(int size)
		{
		    fSize = size;
	    }

		public LRUCache(int initialCapacity)
		{
		    super(initialCapacity);
	    }

		/*
		* (non-Javadoc)
		* @see java.util.LinkedHashMap#removeEldestEntry(java.util.Map.Entry)
		*/
		@Override
		protected boolean removeEldestEntry(final Map.Entry<IDefinitionLink, IComment> eldest)
		{
			// Runs after each put. Once the size reaches fSize the eldest goes: a type entry
			// through removeType, which also drops its linked members and returns false because
			// the map was already changed, and any other entry by returning true. With fSize 128,
			// the put that makes 128 entries evicts one, leaving 127.
			if (size() >= fSize)
			{
				if (eldest.getKey() instanceof TypeLink)
				{
					ASDocCommentIndex.this.removeType(eldest.getKey());
				}
				else
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Discards all cached comments and linkages by creating new maps; the constructor calls it so
	 * both maps exist before first use, and fLastChange is left as it was.
	 */
	public void beforeReset()
	{
		fComments = new LRUCache(128);
		fComments.setSize(128);
		fLinkages = new HashMap<IDefinitionLink, Set<IDefinitionLink>>(20);
	}
	
    /**
     * Synchronized on the index. When disabled returns null; a cached entry gets the current link
     * and specification and is returned. Otherwise reads getDataLength bytes at getDataOffset from
     * the data file, deserializes them through the ref, then caches and returns the comment; a
     * missing file gives null, and any exception is logged as a warning and gives null.
     */
    public synchronized SWCComment getComment(SWCCommentRef ref, final IProject project) {
    	if (!fEnabled)
    	{
    		return null;
    	}
    	final IDefinitionLink definitionLink = ref.getDefinitionLink();
		final SWCComment docComment = (SWCComment) fComments.get(definitionLink);
		if (docComment != null) {
			docComment.setDefinitionLink(definitionLink, project.getSpecification());
			return docComment;
		} else {
			// fetch the SWC comment from its data file
	    	final File targetFile = ref.getDataPath().toFile();
	    	if (!targetFile.exists()) {
	    		return null;
	    	}
			try {
				final FileInputStream stream = new FileInputStream(targetFile);
				try {
				final RandomAccessFile accessFile = new RandomAccessFile(targetFile, "r");
				try {
				accessFile.seek(ref.getDataOffset());
				final int length = ref.getDataLength();
				final byte[] bytes = new byte[length];
				// readByte throws at end of file, which the catch turns into a warning and a null
				// result.
				for (int i = 0; i < length; i++) {
					bytes[i] = accessFile.readByte();
				}
				
				final ObjectInputStream inStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
				
				final SWCComment comment = ref.readSWCComment(inStream);
				// inline the definitionLink here.
				comment.setDefinitionLink(definitionLink, project.getSpecification());
				fComments.put(definitionLink, comment);
				
				inStream.close();
				
				return comment;
				} finally {
					accessFile.close();
				}
				} finally {
					stream.close();
				}
			} catch (Exception e) {
				CMFactoryInternal.getWorkspace().warn("Could not get comment", e);
				return null;
			}
		}
		
      }
}
