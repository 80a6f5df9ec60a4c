/*
 * Parses SWC and ANE library archives into a SWCFileNode tree for the code model, and caches their
 * ASDoc comments on disk. The three-argument parseFile filters by extension and spec type, then
 * delegates to the one-argument parseFile, which opens the archive, refreshes the SWC manager,
 * optionally extracts comments and passes them to ABCParser before registering the parser's
 * namespace mappings. Comment extraction prefers a resource bundle SWC that holds
 * docs/packages.dita and otherwise reads the library itself. Each listed package's DITA entry is
 * parsed and serialized into one cache file per package under a per-library folder, while a map
 * from qualified name to an offset/length reference is returned. getHandler hands out one shared
 * instance, so fParseASDoc and fCacheLocation are state shared by every caller.
 */
package com.adobe.flexbuilder.codemodel.internal.resourcehandlers;

import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCComment;
import com.adobe.flexbuilder.codemodel.internal.asdoc.SWCCommentRef;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.DAByteArrayOutputStream;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.abc.ABCParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.dita.PackageDitaParser;
import com.adobe.flexbuilder.codemodel.internal.parsing.dita.StreamingDitaParser;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.IZipFileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.SWCFileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ZipFileSpecification;
import com.adobe.flexbuilder.codemodel.internal.tree.SWCFileNode;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Handler for SWCs.
 * 
 */
public class SWCFileHandler extends BaseFileHandler
{
    /**
     * Subfolder of the workspace state location under which each library gets its own comment
     * cache folder.
     */
    private static final String SWC_COMMENT_CACHE = "swcCommentCache"; //$NON-NLS-1$
    
    /**
     * Language id for SWC artifacts
     */
    public final static String LANGUAGE = "swc"; //$NON-NLS-1$
    
    /**
     * Native extension archives are accepted alongside LANGUAGE by checkExtension and by the
     * extension test in parseFile.
     */
    public static final String AS_NATIVE_EXTENSION = "ane"; //$NON-NLS-1$

    /**
     * Created on the first getHandler call; getHandler is synchronized, so concurrent first calls
     * still produce a single instance.
     */
    private static SWCFileHandler sHandler = null;
    
    /**
     * Gets the SWC handler instance.
     */
    public static synchronized SWCFileHandler getHandler()
    {
        if (sHandler == null)
            sHandler = new SWCFileHandler();
        
        return sHandler;
    }
   
    /**
     * When false, parseFile skips comment extraction and ABCParser.parse receives a null map;
     * starts as true.
     */
    private boolean fParseASDoc = true;
    /**
     * Root of the comment cache; stays null when the workspace has no state location, unless
     * setSWCCacheLocation supplies one.
     */
    private IPath fCacheLocation;
    
    /**
     * Test mode switches comment parsing off; this and setASDocAware write the same flag, so
     * whichever is called last wins.
     */
    public void setUnitTestMode(boolean testMode)
    {
        fParseASDoc = !testMode;
    }
    
    public void setASDocAware(boolean asDocAware)
    {
        fParseASDoc = asDocAware;
    }
        
    /**
     * Constructor that initializes the file extension.
     */
    protected SWCFileHandler()
    {
        super(LANGUAGE);
          
        // Try to grab the directory for storing our SWC comments and
        // make the directory if it doesn't already exist.
        IPath stateLocation = CMFactoryInternal.getWorkspace().getStateLocation();
        // Without a state location nothing is created and fCacheLocation is left null.
        if (stateLocation != null)
        {
            stateLocation = stateLocation.append(SWC_COMMENT_CACHE);
            // The trailing separator makes the path denote a folder, so segments appended later
            // become children of it.
            stateLocation = stateLocation.addTrailingSeparator();
            File cacheParentDir = stateLocation.toFile();
            // A failed mkdirs is only logged; construction continues, and processArchiveForDITA
            // checks again that the folder exists before writing into it.
            if ( !cacheParentDir.exists() && !cacheParentDir.mkdirs() )
            {
                Exception exception = new Exception("Could not access state location");
                CMFactoryInternal.getWorkspace().log(exception.getMessage(), exception);
            }
        }
        
        fCacheLocation = stateLocation;
    }
    
    /**
     * Sets the location where SWC asDoc comments are cached. 
     * 
     * @param location
     * Path to the cache location
     */
    public void setSWCCacheLocation(IPath location)
    {
        fCacheLocation = location;
    }
    
    /**
     * @return Cache location for SWC comments.
     */
    public IPath getSWCCacheLocation()
    {
        return fCacheLocation;
    }

    /**
     * @return All the extensions supported by the SWC handler
     */
    public String[] getExtensions()
    {
        return supportedExtensions();
    }

    /**
     * Parse a SWC or ANE library.
     */
    public ResourceHandlerManager.ParseResult parseFile(IFileSpecification fileSpec, boolean isPreloading, IProject projectUnit)
    {
        // A path with neither the swc nor the ane extension gets an empty ParseResult, while a
        // non-FileSpecification spec below gets null.
        if( !checkExtension( fileSpec.getPath(), SWCFileHandler.LANGUAGE ) && !checkExtension( fileSpec.getPath(), SWCFileHandler.AS_NATIVE_EXTENSION ) )
        {
            return new ResourceHandlerManager.ParseResult(null, null, null);
        }
        
        // The one-argument parseFile casts to FileSpecification, so only that type is routed to
        // it.
        if (fileSpec instanceof FileSpecification)
        {
            SWCFileNode parseTreeRoot = parseFile(fileSpec);
            if (parseTreeRoot != null)
            {
                // postProcess and the assemble step run only when a tree was built, but parsingEnd
                // is reached either way.
                parseTreeRoot.postProcess();
                
                parsingStep("assemble_as", fileSpec.getPath(), parseTreeRoot); //$NON-NLS-1$
            }
                        
            parsingEnd(fileSpec.getPath());
            // Tokens and problems are always empty for a library; only the tree carries data.
            return new ResourceHandlerManager.ParseResult(new ASToken[0], new ArrayList<>(), parseTreeRoot);
        }
    
        return null;
    }
    
    /**
     * Examines an SWC file and returns its parse tree.
     * 
     * @param fileSpec
     * Specification of the SWC file to read
     * 
     * @return Root node of the parse tree, or null if the file could not be read
     */
    public SWCFileNode parseFile(IFileSpecification fileSpec)
    {
        // Stays null when the path is not a regular file or when an exception is thrown before
        // parse returns.
        SWCFileNode parseTreeRoot = null;
        
        // Only accept valid file specification types
        File file = ((FileSpecification)fileSpec).getFileHandle();
        // Directories and missing files skip parsing entirely, including parsingStart.
        if (file.isFile())
        {
            parsingStart(fileSpec.getPath());
            try 
            {          
                HashMap<String, SWCCommentRef> comments = null;
                // This archive serves the SWC manager update and comment extraction and is closed
                // in the outer finally; ABCParser opens its own ZipFileSpecification on the same
                // file.
                IZipFileSpecification arch = new ZipFileSpecification(file);
                
                try
                {
                    // Use latest information from current SWC.
                    CMFactoryInternal.getSwcManager().updateSwc(fileSpec, arch);
                    
                    // A comment extraction failure is downgraded to a warning, and parsing
                    // continues with a null comment map.
                    if (fParseASDoc)
                    {
                        // Extract comments from resource bundle's SWC first
                        try
                        {
                            comments = processComments(fileSpec, arch);
                        }
                        catch (Exception e)
                        {
                            CMFactoryInternal.getWorkspace().warn("Could not extract comments", e); //$NON-NLS-1$
                        }
                    }
                	
                    ABCParser parser = new ABCParser(new ZipFileSpecification(file));
                    try
                    {
                        // The comment map is needed only during parse, so it is cleared and
                        // dropped as soon as parse returns.
                        parseTreeRoot = parser.parse(comments);
                        
                        if (comments != null)
                        {
                            comments.clear();
                            comments = null;
                        }
                        
                        // Record XML namespace mappings with the XML manager.
                        // Note that because a null manifest has to be meaningful
                        // (i.e., there was no manifest and the null is actually
                        // valid), store a boolean with the SWC's namespace mappings
                        // for later use (otherwise we wouldn't be able to distinguish
                        // them from transient files not found.)
                        CMFactoryInternal.getXMLNamespaceManifestManager().addManifest(fileSpec, parser.getNameMappings(), parser.hasManifest());
                    }
                    finally
                    {
                        // The parser is closed before the outer finally closes arch, and on both
                        // the normal and the exception path.
                        parser.close();
                    } 
                }
                finally
                {
                    arch.close();
                }
            }
            catch (Exception e)
            {
                // Exceptions are logged rather than rethrown; one thrown after parse returned, for
                // example from addManifest, still leaves the tree in parseTreeRoot.
                CMFactoryInternal.getWorkspace().log("Unexpected exception occurred while reading SWC: " + fileSpec.getPath(), e); //$NON-NLS-1$
            }
        }
        
        return parseTreeRoot;
    }

    /**
     * Extracts DITA files from the SWC and stores each comment
     * for future reference.
     */
    private HashMap<String, SWCCommentRef> processComments(IFileSpecification fileSpec, IZipFileSpecification archive) throws IOException
    {        
        // Only a SWCFileSpecification can name a resource bundle SWC; the bundle is used only if
        // its file exists and contains docs/packages.dita, otherwise the bundle is closed and the
        // library archive is scanned.
        if (fileSpec instanceof SWCFileSpecification)
        {
            IFileSpecification bundleSWC = ((SWCFileSpecification)fileSpec).getResourceBundleSWC();
            if (bundleSWC != null)
            {
                Path path = new Path(bundleSWC.getPath());
                if (path.toFile().exists())
                {
                    IZipFileSpecification bundle = new ZipFileSpecification(path.toFile());
                    if (bundle.hasEntry("docs/packages.dita")) //$NON-NLS-1$
                    {
                        try
                        {
                            // When the bundle has DITA docs, only the bundle is read and the
                            // library archive's docs are ignored; the bundle is closed in finally
                            // even if extraction throws.
                            return processArchiveForDITA(fileSpec,  bundle);
                        }
                        finally
                        {
                            bundle.close();
                        }
                    }
                    else
                        bundle.close();
                }
            }
        }
        
        return processArchiveForDITA(fileSpec, archive);
    }
    
    /**
     * Returns null when the archive has no docs/packages.dita; otherwise a map that may be
     * partial, because every exception is caught and logged instead of propagated.
     */
    private HashMap<String, SWCCommentRef> processArchiveForDITA(IFileSpecification fileSpec, IZipFileSpecification archive)
    {
        Set<String> packages = null;
        HashMap<String, SWCCommentRef> comments = null;
        
        try
        {
            if (archive.hasEntry("docs/packages.dita")) //$NON-NLS-1$
            {
                // Created before anything is parsed, so any later failure still yields a non-null
                // map holding whatever was stored.
                comments = new HashMap<String, SWCCommentRef>(1000);
                
                PackageDitaParser parser = new PackageDitaParser();
                
                InputStream packageStream = new BufferedInputStream(archive.getEntryStream("docs/packages.dita"));  //$NON-NLS-1$
                packages = parser.parse(packageStream);
                Iterator<String> it = packages.iterator();
                StreamingDitaParser sdp = new StreamingDitaParser();
                
                boolean hasError = false;
                
                // An empty package list returns an empty map without touching the cache folder.
                if (packages.size() > 0)
                {
                    // The cache root must already exist; a missing root is logged and no comments
                    // are stored.
                    File cacheParentDir = fCacheLocation.toFile();
                    if (!cacheParentDir.exists() )
                    {
                        Exception exception = new Exception("Could not access state location");
                        CMFactoryInternal.getWorkspace().log(exception.getMessage(), exception);
                        hasError = true;
                    }
                    
                    // Create library location in cache.
                    if (!hasError)
                    {
                        Path path = new Path(fileSpec.getPath());
                        // The folder name is the file name followed by the decimal hash of the
                        // full path, so for example two framework.swc files in different folders
                        // get separate cache folders.
                        String currentPath = path.lastSegment() + path.hashCode(); 
                        IPath stateLocation = fCacheLocation.append(currentPath);
                        stateLocation = stateLocation.addTrailingSeparator();
                        
                        File swcLoc = stateLocation.toFile();
                        // Reusing a folder first deletes its .xmlc files, so files written by an
                        // earlier run cannot be mixed with this run's references.
                        if (swcLoc.exists())
                        {
                            File[] listFiles = swcLoc.listFiles(new FilenameFilter()
                            {
                                public boolean accept(File dir, String name)
                                {	
                                    return name.endsWith(".xmlc"); //$NON-NLS-1$
                                }
                            });
                            
                            for (int i = 0; i < listFiles.length; i++)
                                listFiles[i].delete();
                        }
                        else if (!swcLoc.mkdirs())
                        {
                            Exception e = new Exception("Could not create comment cache for SWC"); //$NON-NLS-1$
                            CMFactoryInternal.getWorkspace().log(e.getMessage(), e);
                            hasError = true;
                        }
                        
                        IPath currentIPath = new Path(currentPath);
                        
                        // The loop exits immediately if the folder could not be created; each
                        // package is otherwise processed in the iteration order of the parsed set.
                        while (!hasError && it.hasNext())
                        {
                            String pack = it.next();
                            // For a package entry p, the DITA source is read from docs/p and its
                            // comments are written to <library folder>/pc under the cache root.
                            StringBuilder key = new StringBuilder();
                            key.append("docs/");
                            key.append(pack);
                            IPath entryLocation = currentIPath.append(pack + "c");
                            // Canonical paths are compared, so a package name that would place the
                            // cache file outside swcLoc, for example one containing "..", is
                            // skipped.
                            if (!isInsideFolder(swcLoc, fCacheLocation.append(entryLocation).toFile()))
                                continue;
                            // Packages listed in packages.dita without a matching docs entry are
                            // skipped silently.
                            if (archive.hasEntry(key.toString()))
                            {
                                InputStream inputStream = null;
                                try
                                {
                                    inputStream = 
                                        new BufferedInputStream(archive.getEntryStream(key.toString()));
                                    
                                    SWCComment[] parse = sdp.parse(inputStream);
                                    
                                    // Serialize and store this in the cache.
                                    storeSWCComments(comments, parse, entryLocation);
                                }
                                finally
                                {
                                    // Errors while closing the entry stream are ignored so they
                                    // cannot hide an exception from parsing or storing.
                                    try
                                    {
                                        if (inputStream != null)
                                            inputStream.close();
                                    }
                                    catch (Exception ignore) {};
                                }
                            }
                        }
                    }
                    
                }
            }
        }
        catch (Exception e)
        {
            // Because the catch surrounds the whole loop, one failing package stops the remaining
            // packages from being processed.
            CMFactoryInternal.getWorkspace().log("Error parsing DITA files", e); //$NON-NLS-1$
        }
        
        return comments;
    }
    
    /**
     * The separator is appended before the prefix test so that a folder /cache/lib does not match
     * a file under /cache/lib2.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException
    {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Serializes every comment that has content into one buffer and writes the buffer to the cache
     * file, recording each comment's byte range in retVal. Offsets accumulate: if the first
     * comment takes 120 bytes and the buffer then holds 300 after the second, the references are
     * (0, 120) and (120, 180). A fresh ObjectOutputStream per comment writes its own stream
     * header, so each slice can be deserialized on its own. Comments sharing a qualified name
     * overwrite earlier references in retVal.
     */
    private void storeSWCComments(HashMap<String, SWCCommentRef> retVal, SWCComment[] parse, IPath location)
    {
        try
        {
            File file = fCacheLocation.append(location).toFile();
            file.createNewFile();
            
            DAByteArrayOutputStream stream = new DAByteArrayOutputStream(8124);
            int byteCounter = 0;
            for (int i = 0; i < parse.length; i++) 
            {
                // Comments without content take no bytes and get no reference, so lookups for them
                // find nothing in the map.
                if (parse[i].hasContent())     
                {
                    ObjectOutputStream oStream = new ObjectOutputStream(stream);
                    parse[i].writeObjectData(oStream); 
                    oStream.flush();
    
                    int write = stream.size();
                    
                    SWCCommentRef ref = parse[i].createReference(location.toOSString(), byteCounter, write-byteCounter);
                    retVal.put(parse[i].getQualifiedName(), ref);
                    byteCounter = write;
                }
            }
            
            FileOutputStream fileOut = new FileOutputStream(file);
            try
            {
                fileOut.write(stream.getDirectByteArray());
            }
            finally
            {
                fileOut.close();
            }
        }
        catch (Exception e)
        {
            // References put into retVal before a failure stay in the map even if the file was not
            // fully written.
            CMFactoryInternal.getWorkspace().log("Could not serialize comments", e); //$NON-NLS-1$
        }
    }

    /**
     * @return always 0
     */
    public int isValidName(String name, String extension )
    {
        return 0;
    }
    
    /**
     * @return the static extensions supported by this file handler
     */
    private static String[] supportedExtensions()
    {
        return new String[] {LANGUAGE, AS_NATIVE_EXTENSION};
    }

    /**
     * Checks whether the extension is one of the supported extensions.
     * 
     * @param extension
     * @return true if the extension is supported
     */
    public static boolean checkExtension(String extension)
    {
        // Comparison ignores case and expects no leading dot: "SWC" and "ane" pass, ".swc" and
        // null do not.
        boolean valid = extension != null;
        if (valid)
        {
            valid = false;
            for (String ext : supportedExtensions())
            {
                if (extension.equalsIgnoreCase(ext))
                {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * returns true if the file extension of the specified path is allowed
     * 
     * @param inputPath
     * @return true if the path ends with a supported extension
     */
    public static boolean endsWithExtension( String inputPath)
    {
        // The extension is taken from the last path segment, so "lib/Foo.ANE" passes and a name
        // without a dot returns false.
        IPath path = new Path(inputPath);
        String fileExtension = path.getFileExtension();
        if (fileExtension == null)
        {
            return false;
        }
        else
        {
            return checkExtension(fileExtension);
        }
    }
}
