/*
 * Drives the code model's parsers over ActionScript, MXML, CSS and SWC input and turns what they
 * produce into DOM documents that can be inspected. Most read methods register a fresh
 * LanguageHandlerListener with the shared ResourceHandlerManager and parse the file. They then
 * take the tokens, trees or tag data that the listener captured from named parser passes, and
 * build one offset-description entry per caret position with buildOffsetDescription. Each view
 * comes back in a ParserResult with a label. The freeze/thaw methods write a tree to a file, read
 * it back, compare the two with FreezeThawComparer and report timings. The static flags control
 * console output, and several methods hold the CMFactoryInternal lock object while they work.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.css.CSSOffsetInformation;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.css.CSSData;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.CSSToken;
import com.adobe.flexbuilder.codemodel.internal.parsing.RepairingTokenBuffer;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.IResourceHandlerListener;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.ExpressionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.NodeBase;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLData;
import com.adobe.flexbuilder.codemodel.mxml.MXMLOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Every method is static; the only state between calls is the static fields below.
 */
public class TestCodeModel {
	
	/**
	 * walkNode adds one for every class or interface node it meets, and nothing in this class
	 * resets it, so the count grows across readASFile calls.
	 */
	private static int fClassCount = 0;
	
	/**
	 * When true, the parse and freeze/thaw methods print elapsed wall-clock milliseconds and the
	 * path being processed.
	 */
	static public boolean fShowPerformanceNumbers = false; 
	/**
	 * When true, the path is printed before the work on it starts.
	 */
	static public boolean fShowStatus = false; 

    /**
     * Pairs one DOM view of a parse with a label such as "Tree", "Tokens", "Offsets" or
     * "-ButtonTree", so callers can tell the views apart.
     */
    static public class ParserResult {
    	public Document fDocument;
    	public String fSuffix;
    	
    	public ParserResult(Document document, String suffix) {
    		fDocument = document;
    		fSuffix = suffix;
    	}
    }

	/**
	 * fMatches is whatever FreezeThawComparer.compare returned. Both times are
	 * System.currentTimeMillis differences that include opening and closing the streams.
	 */
	static public class FreezeThawResult {
		public boolean fMatches;
		public long fWriteTime;
		public long fReadTime;

		public FreezeThawResult(boolean matches, long writeTime, long readTime) {
			fMatches = matches;
			fWriteTime = writeTime;
			fReadTime = readTime;
		}
	}

	/**
	 * Records the intermediate data that resource handlers report through parsingStep. Each field
	 * stays null until a matching pass reports data of the expected type, and a later report
	 * replaces an earlier one.
	 */
	static public class LanguageHandlerListener implements IResourceHandlerListener {
		
    	protected List fASTokens;
    	protected List fMXMLTokens;
    	protected MXMLData fMXMLData;
    	protected String fGeneratedAS;
    	protected IASNode fASTree;
    	
    	public LanguageHandlerListener() {
    		fASTokens = null;
    		fMXMLTokens = null;
    		fMXMLData = null;
    		fGeneratedAS = null;
    		fASTree = null;
    	}
    	
    	public List getASTokens() {
    		return fASTokens;
    	}

    	public List getMXMLTokens() {
    		return fMXMLTokens;
    	}

    	public MXMLData getMXMLData() {
    		return fMXMLData;
    	}

    	public String getGeneratedAS() {
    		return fGeneratedAS;
    	}

    	public IASNode getASTree() {
    		return fASTree;
    	}
	
		public void parsingStart(String language, String pathName) {
			// not interesting here
		}
	
		public void parsingEnd(String language, String pathName) {
			// not interesting here
		}
	
		/**
		 * Routes first by language, then by pass ID. "as" and "mxml" share the fixup_as and
		 * assemble_as handling. "mxml" also keeps its token list, tag data and generated
		 * ActionScript. A language accepted by SWCFileHandler.checkExtension only keeps its
		 * assembled tree. Data of any other type is ignored rather than cast.
		 */
		public void parsingStep(String language, String passID, String pathName, Object passData) {
	    	if (language.equals("as")) {
	    		if (passID.equals("fixup_as")) {
	    			// Tokens from a RepairingTokenBuffer or from a plain ASToken array are both
	    			// copied into a new ArrayList, so getASTokens returns a List either way.
	    			if (passData instanceof RepairingTokenBuffer)
		    			fASTokens = new ArrayList(Arrays.asList(((RepairingTokenBuffer) passData).getTokens(true)));	    					
	    			else if (passData instanceof ASToken[])
		    			fASTokens = new ArrayList(Arrays.asList(((ASToken[]) passData)));	    					
	    		} else if (passID.equals("assemble_as")) {
	    			if (passData instanceof IASNode)
	    				fASTree = (IASNode) passData;
	    		}
	    	} else if (language.equals("mxml")) {
	    		if (passID.equals("tokenize_mxml")) {
	    			// This list is stored as given, not copied.
	    			if (passData instanceof List)
	    				fMXMLTokens = (List) passData;
	    		} else if (passID.equals("parse_mxml")) {
	    			if (passData instanceof MXMLData)
	        			fMXMLData = (MXMLData) passData;
	    		} else if (passID.equals("generate")) {
	    			if (passData instanceof String)
	        			fGeneratedAS = (String) passData;
	    		} else if (passID.equals("fixup_as")) {
	    			if (passData instanceof RepairingTokenBuffer)
		    			fASTokens = new ArrayList(Arrays.asList(((RepairingTokenBuffer) passData).getTokens(true)));	    					
	    			else if (passData instanceof ASToken[])
		    			fASTokens = new ArrayList(Arrays.asList(((ASToken[]) passData)));	    					
	    		} else if (passID.equals("assemble_as")) {
	    			if (passData instanceof IASNode)
	    				fASTree = (IASNode) passData;
	    		}
	    	} else if (SWCFileHandler.checkExtension(language)) {
	    		if (passID.equals("assemble_as")) {
	    			if (passData instanceof IASNode)
	    				fASTree = (IASNode) passData;
	    		}
	    	}
		}
    }
    
	// builds the string used in the offset tree
	protected static String buildOffsetDescription(int offset, int maxValue, char[] buffer) {
		// Shows the caret as "|" between its neighbouring characters. For buffer "ab" with
		// maxValue 2, offsets 0, 1 and 2 give "|a", "a|b" and "b|". Callers pass offsets from 0 to
		// maxValue inclusive and only when maxValue is above zero, so the buffer must hold at
		// least maxValue characters.
		String description = "";
		if(offset == 0) {
			description = "|" + buffer[offset];				
		} else if (offset == maxValue){
			description = buffer[offset-1] + "|";
		} else {
			description = buffer[offset-1] + "|" + buffer[offset];
		}
		return description;
	}
    
    /**
     * Carries the AS token list and root node out of parseASFile.
     */
    protected static class TokensAndClasses {
    	public List fTokens;
    	public IASNode fBaseNode;
    	
    	public TokensAndClasses(List tokens, IASNode baseNode) {
    		fTokens = tokens;
    		fBaseNode = baseNode;
    	}
    }
    
    /**
     * Parses source held in memory, with pathName passed alongside it, and returns tree, token and
     * offset views in that order.
     */
    public static ParserResult[] readASString(String asString, String pathName, Project hostProject) throws Exception {
        FileSpecification fileSpec = new FileSpecification(pathName);
        fileSpec.getProjectUnitForFile(hostProject, false);
    	LanguageHandlerListener listener = new LanguageHandlerListener();
    	ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
    	manager.registerListener(listener);
    	manager.parseFile(new FileContentSpecification(asString, pathName), false, hostProject);
    	List tokens = listener.getASTokens();
    	// The root comes from the assemble_as pass and is cast to FileNode so that addedToProject
    	// can be called with a null argument.
    	IASNode baseNode = listener.getASTree();
        ((FileNode) baseNode).addedToProject(null);

    	// build list of offset information objects, one per character in the file
        char[] asCharArray = asString.toCharArray();
		// Offsets cover at most 10000 characters. A 25000-character string yields 10001 entries
		// for caret positions 0 to 10000, and the last one reads as character 9999 followed by the
		// caret.
		int maxCharCount = (asCharArray.length > 10000) ? 10000 : asCharArray.length;
        ASOffsetInformation[] offsets = new ASOffsetInformation[maxCharCount +1];
		if(maxCharCount > 0) {
			for(int i=0; i <= maxCharCount; i++) {
				String description = buildOffsetDescription(i, maxCharCount, asCharArray);
				offsets[i] = new ASOffsetInformation(i, description, baseNode);
			}
		}
    	
        ParserResult[] retVal = new ParserResult[3];
        retVal[0] = new ParserResult(new GenericDOMAdapterDocument((NodeBase) baseNode), "Tree");
        retVal[1] = new ParserResult(new ListDOMAdapterDocument("tokens", tokens), "Tokens");
        retVal[2] = new ParserResult(new ListDOMAdapterDocument("offsets", offsets), "Offsets");
        return retVal;
    }

    /**
     * The whole parse and the reparenting run while holding the code-model lock object.
     */
    protected static TokensAndClasses parseASFile(String pathName, Project hostProject) throws Exception {
    	synchronized (CMFactoryInternal.getLockObject()) {
	        FileSpecification fileSpec = new FileSpecification(pathName);
	        fileSpec.getProjectUnitForFile(hostProject, false);
	        if (fShowPerformanceNumbers || fShowStatus)
	        	System.out.println(pathName);
			long start = System.currentTimeMillis();
	    	LanguageHandlerListener listener = new LanguageHandlerListener();
	    	ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
	    	manager.registerListener(listener);
	    	manager.parseFile(new FileSpecification(pathName), false, hostProject);
	        // The file tree is placed under the project's tree base node only when both exist;
	        // with a null hostProject it keeps whatever parent the parse gave it.
	        if (listener.fASTree != null && hostProject != null) {
	        	((FileNode) listener.fASTree ).setParent((NodeBase) hostProject.getTreeBaseNode());
        	}
	        List tokens = listener.getASTokens();
	        IASNode baseNode = listener.getASTree();
			// The printed time covers listener setup, the parse and the reparenting.
			if (fShowPerformanceNumbers)
				System.out.println(System.currentTimeMillis() - start);
	        return new TokensAndClasses(tokens, baseNode);
    	}
    }
    
    /**
     * Gives the same three views as readASString but reads the source from disk. walkNode runs
     * first and adds this file's classes and interfaces to fClassCount.
     */
    public static ParserResult[] readASFile(String pathName, Project hostProject) throws Exception {
    	TokensAndClasses results = parseASFile(pathName, hostProject);
    	walkNode((NodeBase) results.fBaseNode, 0);

    	// build list of offset information objects, one per character in the file
    	InputStream fis = null;
    	InputStreamReader in = null;
    	try {
			fis = new BufferedInputStream(new FileInputStream(pathName));
			in = new InputStreamReader(fis, "UTF-8");
			// A single read call fills at most 10000 characters and may return fewer. For an empty
			// file it returns -1, which makes the offsets array zero-length.
			char[] buffer = new char[10000];
			int maxCharCount = in.read(buffer);
            ASOffsetInformation[] offsets = new ASOffsetInformation[maxCharCount +1];
			if(maxCharCount > 0) {
				for(int i=0; i <= maxCharCount; i++) {
					String description = buildOffsetDescription(i, maxCharCount, buffer);
					offsets[i] = new ASOffsetInformation(i, description, results.fBaseNode);
				}
			}

	        ParserResult[] retVal = new ParserResult[3];
	        retVal[0] = new ParserResult(new GenericDOMAdapterDocument((NodeBase) results.fBaseNode), "Tree");
	        retVal[1] = new ParserResult(new ListDOMAdapterDocument("tokens", results.fTokens), "Tokens");
	        retVal[2] = new ParserResult(new ListDOMAdapterDocument("offsets", offsets), "Offsets");
	        return retVal;
    	} finally {
			try {
				if (in != null)
					in.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
	            CMFactoryInternal.getWorkspace().log("Problems closing " + pathName, e);
			}
    	}
    }

    /**
     * Parses a SWC with no host project. Every top-level child must be a PackageNode with at least
     * one class or interface, otherwise the whole method returns null. The label uses the first
     * member's name, so a package whose first member is Button gets "-ButtonTree". A tree with no
     * children gives an empty array.
     */
    public static ParserResult[] readSWCFile(String pathName) throws Exception {
    	synchronized (CMFactoryInternal.getLockObject()) {
	    	ArrayList results = new ArrayList();

	    	LanguageHandlerListener listener = new LanguageHandlerListener();
	    	ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
	    	manager.registerListener(listener);
	    	manager.parseFile(new FileSpecification(pathName), false, null);
	    	IASNode tree = listener.getASTree();
	    	for (int i = 0; i < tree.getChildCount(); i++) {
	    		if (!(tree.getChild(i) instanceof PackageNode))
	        		return null;

	    		PackageNode packageNode = (PackageNode) tree.getChild(i);
		    	// The filter is built for this package node and keeps all of its classes and
		    	// interfaces.
		    	IDefinition[] members = packageNode.getAllMembers(ASDefinitionFilter.createAllClassesAndInterfacesFilter(packageNode));
		    	if (members.length > 0) {
		    		results.add(new ParserResult(new GenericDOMAdapterDocument(packageNode), "-" + members[0].getName() + "Tree"));
		    	} else {
		    		return null;
		    	}
		    }
	    	return (ParserResult[]) results.toArray(new ParserResult[0]);
    	}
    }
    
    /**
     * Writes the project unit with writeObjectData, reads it back into a new ProjectUnitNode built
     * from the same source, and compares the two. The file at outPath is overwritten and left in
     * place.
     */
    public static FreezeThawResult freezeThawProject(ProjectUnitNode origUnit, String outPath) throws Exception {
    	ProjectUnitNode thawedUnit = null;
        long readTime = 0, writeTime = 0;
        long start;

        start = System.currentTimeMillis();                   
        FileOutputStream fos = new FileOutputStream(outPath);
        // The file stream is closed in finally even when writing throws; on success oos.close runs
        // first so buffered data reaches the file before timing stops.
        try {
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        origUnit.writeObjectData(oos);
        oos.close();
        } finally {
        	fos.close();
        }
        writeTime = System.currentTimeMillis() - start;
        if (fShowPerformanceNumbers)
        	System.out.println("write time = " + writeTime);

        start = System.currentTimeMillis();
        InputStream fis = new BufferedInputStream(new FileInputStream(outPath));
        try {
        ObjectInputStream ois = new ObjectInputStream(fis);
        // The thawed unit must be built from origUnit's source before readObjectData can fill it.
        thawedUnit = new ProjectUnitNode(origUnit.getSource(), false);
        thawedUnit.readObjectData(ois);
        ois.close();
        } finally {
        	fis.close();
        }
        readTime = System.currentTimeMillis() - start;
        if (fShowPerformanceNumbers)
        	System.out.println("read time = " + readTime);

        FreezeThawComparer comparer = new FreezeThawComparer();
        boolean result = comparer.compare(origUnit, thawedUnit);

        return new FreezeThawResult(result, writeTime, readTime);
    }

    /**
     * Unlike freezeThawProject, this uses standard Java serialization of the whole tree. When the
     * parse result is not a FileNode, nothing is written, both times stay 0, and the comparer
     * receives a null thawed node.
     */
    public static FreezeThawResult readAndFreezeThawASFile(String inPath, String outPath, Project hostProject) throws Exception {
    	synchronized (CMFactoryInternal.getLockObject()) {
        	// The node is taken from the result that parseFile returns, not from a listener, and
        	// the parse is done without a host project.
        	IASNode origBaseNode = CMFactoryInternal.getResourceHandlerManager().parseFile(new FileSpecification(inPath), false, null).getNode();
    		IASNode thawedBaseNode = null;
	        long writeTime = 0;
	        long readTime = 0;

	        if (origBaseNode instanceof FileNode) {
	        	FileNode fileNode = (FileNode) origBaseNode;
	    		
	            if (fShowPerformanceNumbers || fShowStatus)
	            	System.out.println("file = " + inPath);

	            long start = System.currentTimeMillis();
	            FileOutputStream fos = new FileOutputStream(outPath);
	            try {
	            ObjectOutputStream oos = new ObjectOutputStream(fos);
	            oos.writeObject(origBaseNode);
	            oos.close();
	            } finally {
	            	fos.close();
	            }
	            writeTime = System.currentTimeMillis() - start;
	            if (fShowPerformanceNumbers)
	            	System.out.println("write time = " + writeTime);

	            start = System.currentTimeMillis();
	            InputStream fis = new BufferedInputStream(new FileInputStream(outPath));
	            try {
	            ObjectInputStream ois = new ObjectInputStream(fis);
	            // A thawed FileNode gets postProcess before the comparison.
	            thawedBaseNode = (IASNode) ois.readObject();
	            if (thawedBaseNode instanceof FileNode) {
	            	fileNode = (FileNode) thawedBaseNode;
	            	fileNode.postProcess();
	            }
	            ois.close();
	            } finally {
	            	fis.close();
	            }
	            readTime = System.currentTimeMillis() - start;
	            if (fShowPerformanceNumbers)
	            	System.out.println("read time = " + readTime);
	        }
	
	        FreezeThawComparer comparer = new FreezeThawComparer();
	        boolean matches = comparer.compare(origBaseNode, thawedBaseNode);
	        return new FreezeThawResult(matches, writeTime, readTime);
    	}
    }
    
    /**
     * Depth-first walk over the whole subtree; a null children array ends that branch.
     */
    private static void walkNode(NodeBase node, int level) {
		if ((node instanceof IClass) || (node instanceof IInterface))
			fClassCount++;

		IASNode[] children = node.getChildren();
		if (children != null) {
			for (int child = 0; child < children.length; child++) {
				walkNode((NodeBase) children[child], level+1);
			}
		}
	}

    /**
     * Returns the ActionScript that the MXML "generate" pass reported, or null if no String
     * arrived for that pass.
     */
    public static String convertMXMLFile(String pathName, Project hostProject) throws Exception {
        FileSpecification fileSpec = new FileSpecification(pathName);
        fileSpec.getProjectUnitForFile(hostProject, false);
        if (fShowStatus)
        	System.out.println(pathName);

    	LanguageHandlerListener listener = new LanguageHandlerListener();
    	ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
    	manager.registerListener(listener);
    	manager.parseFile(new FileSpecification(pathName), false, hostProject);
    	return listener.getGeneratedAS();
    }

    /**
     * The MXML counterpart of readASFile. The first view is built from the parsed MXMLData and
     * labelled "Tags", followed by the MXML tokens and the offsets.
     */
    public static ParserResult[] readMXMLFile(String pathName, Project hostProject) throws Exception {
    	synchronized (CMFactoryInternal.getLockObject()) {
	        FileSpecification fileSpec = new FileSpecification(pathName);
	        fileSpec.getProjectUnitForFile(hostProject, false);
	        if (fShowStatus)
	        	System.out.println(pathName);
	    	
	    	LanguageHandlerListener listener = new LanguageHandlerListener();
	    	ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
	    	manager.registerListener(listener);
	    	manager.parseFile(new FileSpecification(pathName), false, hostProject);
	    	List tokens = listener.getMXMLTokens();
	        MXMLData mxmlData = listener.getMXMLData();

	    	// build list of offset information objects, one per character in the file
	    	InputStream fis = null;
	    	InputStreamReader in = null;
	    	try {
				fis = new BufferedInputStream(new FileInputStream(pathName));
				in = new InputStreamReader(fis, "UTF-8");
				char[] buffer = new char[10000];
				// As in readASFile, the offsets cover only what one read of up to 10000 characters
				// returned, and each entry refers to the parsed MXMLData.
				int maxCharCount = in.read(buffer);
	            MXMLOffsetInformation[] offsets = new MXMLOffsetInformation[maxCharCount +1];
				if(maxCharCount > 0) {
					for(int i=0; i <= maxCharCount; i++) {
						String description = buildOffsetDescription(i, maxCharCount, buffer);
						offsets[i] = new MXMLOffsetInformation(i, description, mxmlData);
					}
				}
		        ParserResult[] retVal = new ParserResult[3];
		        retVal[0] = new ParserResult(new GenericDOMAdapterDocument(mxmlData), "Tags");
		        retVal[1]= new ParserResult(new ListDOMAdapterDocument("tokens", tokens), "Tokens");
		        retVal[2] = new ParserResult(new ListDOMAdapterDocument("offsets", offsets), "Offsets");
		        return retVal;
	    	} finally {
				try {
					if (in != null)
						in.close();
					if (fis != null)
						fis.close();
				} catch (IOException e) {
                    CMFactoryInternal.getWorkspace().log("Problems closing " + pathName, e);
				}
	    	}	        
    	}
    }

    /**
     * Tokenizing and building CSSData each go through pathName, and the file is then read a third
     * time for offsets. The results come back as tokens, data, offsets, an order that differs from
     * the AS and MXML readers.
     */
    public static ParserResult[] readCSSFile(String pathName) throws Exception {
    	if (fShowStatus)
    		System.out.println(pathName);

    	List cssTokens = CSSData.tokenize(pathName);
    	// toArray into a CSSToken array requires every element to be a CSSToken, or Java throws
    	// ArrayStoreException.
    	CSSToken[] cssTokenArray = (CSSToken[]) cssTokens.toArray(new CSSToken[0]);

    	CSSData cssData = new CSSData(pathName);

    	// build list of offset information objects, one per character in the file
    	InputStream fis = null;
    	InputStreamReader in = null;
    	try {
			fis = new BufferedInputStream(new FileInputStream(pathName));
			in = new InputStreamReader(fis, "UTF-8");
			char[] buffer = new char[10000];
			int maxCharCount = in.read(buffer);
            CSSOffsetInformation[] offsets = new CSSOffsetInformation[maxCharCount +1];
			if(maxCharCount > 0) {
				for(int i=0; i <= maxCharCount; i++) {
					String description = buildOffsetDescription(i, maxCharCount, buffer);
					offsets[i] = new CSSOffsetInformation(i, description, cssData);
				}
			}
	    	ParserResult[] results = new ParserResult[3];
	    	results[0] = new ParserResult(new ListDOMAdapterDocument("tokens", cssTokenArray), "Tokens");
	    	results[1] = new ParserResult(new GenericDOMAdapterDocument(cssData), "Data");
	        results[2] = new ParserResult(new ListDOMAdapterDocument("offsets", offsets), "Offsets");
			return results;	
    	} finally {
			try {
				if (in != null)
					in.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				CMFactoryInternal.getWorkspace().log("Problems closing " + pathName, e);
			}
    	}
    }

    /**
     * Pre-order traversal that adds one ASTypeAdapter for each ExpressionNode, pairing it with its
     * resolved definition. Nested expressions get their own entries, each parent before its
     * children.
     */
    protected static void decorateTypes(NodeBase node, ArrayList childNodes) {
    	if (node instanceof ExpressionNode) {
    		ExpressionNode expression = (ExpressionNode) node;
    		IDefinition typeNode = expression.getDefinition();
    		childNodes.add(new ASTypeAdapter(expression, (NodeBase) typeNode));
    	}
		IASNode[] children = node.getChildren();
    	for (int i = 0; i < children.length; i++) {
    		decorateTypes((NodeBase) children[i], childNodes);
    	}
    }
    
    /**
     * Gathers the adapters for the whole tree under a list node named "types" and labels the view
     * "Types"; a null file returns null.
     */
    public static ParserResult decorateTypes(IASNode file) throws Exception
    {
    	if (file != null) {
			ArrayList childNodes = new ArrayList();
    		decorateTypes((NodeBase) file, childNodes);
    		// The copy casts each collected element to IAdaptableNode, so anything else would
    		// throw ClassCastException.
    		IAdaptableNode[] children = new IAdaptableNode[childNodes.size()];
	    	for (int i = 0; i < children.length; i++) {
	    		children[i] = (IAdaptableNode) childNodes.get(i);
	    	}
	    	AdaptableListBaseNode base = new AdaptableListBaseNode("types", children);
	        return new ParserResult(new GenericDOMAdapterDocument(base), "Types");
    	}
    	return null;
    }
}
