/*
 * Represents one parsed ActionScript source file as the root block of its tree. It holds the
 * file's path, timestamp, include flag and syntax errors. Once the node gets a parent it calls
 * connectedToProjectScope. During definition look-up, getTemporaryEnclosingScope finds the scope
 * at the point where the single including file includes this one, and getConnectedScopes wraps the
 * scopes of the files this one includes. Both use a RecursionGuard so that include cycles end.
 * Top-level definitions are gathered from package blocks, and analyze reuses them to report
 * repeats. Nodes read from a stream or decimated are marked incomplete.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IConnectedScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASFileScope;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.definitions.ConnectedScope;
import com.adobe.flexbuilder.codemodel.internal.parsing.SemanticError;
import com.adobe.flexbuilder.codemodel.internal.project.IncludeMap;
import com.adobe.flexbuilder.codemodel.internal.project.IncludeStatement;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;
import com.adobe.flexbuilder.codemodel.tree.ISemanticError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.Path;

/**
 * ActionScript 3 implementation of an {@link IFileNode}.
 * 
 */
public class FileNode extends BlockNode implements Serializable, ISerializable, IFileNode
{
    /**
     * Key used with the project's IncludeMap and findFileNodeInProject, and the source of the
     * "file" adaptable attribute.
     */
    protected String fPathName;
    /**
     * Both constructors set this to -1, and it stays so until setFileTimeStamp is called; it is
     * written and read with the node data.
     */
    protected long fTimeStamp;
    /**
     * The path constructor sets this true; readObjectData callers through the stream constructor
     * and decimate set it false.
     */
    protected boolean fIsComplete = true;
    /**
     * When false, getConnectedScopes skips the include look-up entirely and returns EMPTY_SCOPE;
     * the flag is persisted in the serialized data.
     */
    private boolean fHasIncludes = false;
    /**
     * Set only by addedToProject when no unit node is given; nothing in this class clears it
     * again.
     */
    private boolean fIsOrphan = false;
    
	/**
	 * Returns the full path and filename for this file node.
	 */
	public String getPath()
	{
		return fPathName;
	}
	
	/**
	 * Returns the modification timestamp of the file that this node represents.
	 */
	public long getFileTimeStamp()
	{
		return fTimeStamp;
	}

	/**
	 * Sets the modification timestamp of the file that this node represents.
	 * 
	 * @param timeStamp - time to set
	 */
	public void setFileTimeStamp(long timeStamp)
	{
		this.fTimeStamp = timeStamp;
	}

	/**
	 * Sets whether or not this file has include statements in it.
	 * 
	 * @param hasIncludes - whether or not this file has includes
	 */
	public void setHasIncludes(boolean hasIncludes) {
		fHasIncludes = hasIncludes;
	}
	
        /**
	 * Returns whether this file was added to the project without a unit node.
	 */
	public boolean isOrphan() {
		return fIsOrphan;
	}
	
        /**
	 * Returns whether or not this file has includes or not.
	 */
	public boolean hasIncludes() {
		return fHasIncludes;
	}
	
        /*
         * (non javadoc) 
         * Overridden to connect to the project level scope once a parent is set.
         */
        @Override
        public void setParent(NodeBase parent)
        {
            // The base parent is set first, so the project connection below runs with the new
            // parent in place.
            super.setParent(parent);
            
            // Clearing the parent to null does not connect anything.
            if (parent != null)
            {
                this.connectedToProjectScope();
            }
        }
        
	/**
	 * Returns a ConnectedScope wrapping the scope that surrounds this file's include point, but
	 * only when exactly one file includes it. It returns null when there is no such scope, and
	 * VISITED_SCOPE when the scope is already in the guard, so callers can tell a loop apart from
	 * no scope.
	 */
	public synchronized IASScope getTemporaryEnclosingScope(RecursionGuard scopeGuard)
        {
		IASScope tempScope = null; 
                
                String filePath =  this.getPath();
                boolean customCode = SWCFileHandler.endsWithExtension(filePath);
                
                // Files with the SWC extension don't get a temporary enclosing scope
                if (!customCode)
                {                
                    // Without a project root there is no include map, and the result stays null.
                    IASNode ancestorOfType = this.getAncestorOfType(ProjectRootNode.class);
                
                    if (ancestorOfType != null)
                    {
                        ProjectRootNode projectRootNode = (ProjectRootNode)ancestorOfType;
                        Project currentProject = projectRootNode.getProject();
                        IncludeMap includeMap = currentProject.getIncludeMap();
                        // Looked up by this file's path; null or empty when nothing includes it.
                        Set<String> includers = includeMap.getIncluders(this.getPath());

                        // There are includers and we have only one
                        if (includers != null && !includers.isEmpty() && (includers.size() == 1))
                        {
                            Iterator<String> includerIterator = includers.iterator();
                            
                            if (includerIterator.hasNext())
                            {
                                String includerPath = includerIterator.next();

                                // Get information about the includee
                                IncludeStatement includeStatement = includeMap.getIncludeStatement(includerPath, filePath);
                                // Null when the includer has no file node in the project, which
                                // leaves scopedNode null and the result null.
                                IASNode includerNode = currentProject.findFileNodeInProject(new Path(includerPath));
                                IScopedNode scopedNode = null; 

                                if (includerNode != null)
                                {
                                    // Without a known include offset, search the includer's top-level children
                                    // from the end for a package or membered node and use its scope
                                    if (includeStatement.getEndOffset() <= 0)
                                    {
                                        int childCount = includerNode.getChildCount();
                                        
                                        // Scans the top-level children from the last one
                                        // backwards, so the last package or membered node wins.
                                        // For example, children [x, M1, M2] with M1 and M2
                                        // membered nodes pick M2.
                                        for (int i = childCount - 1; i >= 0; --i)
                                        {
                                            IASNode child = includerNode.getChild(i);
                                            
                                            if (child instanceof IPackage)
                                            {
                                                // The package's own scope is the default. The loops
                                                // below replace it with the first membered node in
                                                // each block child; because break only leaves the
                                                // inner loop, a later block child overrides an
                                                // earlier one.
                                                scopedNode = ((PackageNode) child).getContents().getScopeNode();
                                                int childChildCount = child.getChildCount();
                                                
                                                for (int j = 0; j < childChildCount; ++j)
                                                {
                                                    if (child.getChild(j) instanceof BlockNode)
                                                    {
                                                        IASNode current = child.getChild(j);
                                                        int currentChildrenCount = current.getChildCount();

                                                        for (int k = 0; k < currentChildrenCount; ++k)
                                                        {
                                                            if (current.getChild(k) instanceof MemberedNode)
                                                            {
                                                                scopedNode = ((MemberedNode)current.getChild(k)).getContents().getScopeNode();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                // Stops at the last package found, so membered nodes
                                                // placed before it are ignored.
                                                break;
                                            }
                                            else if (child instanceof MemberedNode)
                                            {
                                                scopedNode = ((MemberedNode) child).getContents().getScopeNode();
                                                break;
                                            }
                                        }

                                        // If scoped node is still null, fall back to the includer's own scope node
                                        if (scopedNode == null)
                                        {
                                            // The cast assumes findFileNodeInProject returned a
                                            // FileNode here.
                                            scopedNode = ((FileNode)includerNode).getScopeNode();
                                        }
                                    }
                                    else
                                    {
                                         // We know where the include is based on source offset
                                        ASOffsetInformation offsetInfo = new ASOffsetInformation(includeStatement.getEndOffset(), includerNode);
                                        // Picks the scoped node that contains the include's end
                                        // offset in the includer's tree.
                                        scopedNode = (IScopedNode)offsetInfo.getContainingNodeOfType(IScopedNode.class);
                                    }
                                }

                                if (scopedNode != null)
                                {
                                    // A new wrapper is made on every call, so the guard check
                                    // below depends on how the guard's set compares these
                                    // wrappers.
                                    tempScope = new ConnectedScope(scopedNode.getScope());
                                }
                            }
                        }
                    }
                }
                
		// didn't find the scope in the guard, we have a legit scope
		if (tempScope != null)
		{
			// A scope seen earlier in this recursion yields the VISITED_SCOPE marker instead of
			// being returned again.
			if (scopeGuard.getEncounteredScopes().contains(tempScope))
			    return VISITED_SCOPE;
		             
			// Recording the scope here makes a later call reached through an include cycle return
			// VISITED_SCOPE.
			scopeGuard.getEncounteredScopes().add(tempScope);
		}
		    
		return tempScope;
        }
	
	/**
	 * Looks for connected scopes for this node and returns them. It should only
	 * be used for temporary scopes that are added to this node during the 
	 * definition look-up. The result is temporary and it 
	 * doesn't have to be resolved to a scope.  
	 * 
	 * @param scopeGuard Contains the scopes that have already
	 * been visited in the recursion process.
	 * 
	 * @return An array of connected scopes, empty if none exist.
	 */
	public synchronized IConnectedScope[] getConnectedScopes(RecursionGuard scopeGuard)
	{
	    // Collects one wrapper for each included file that the project can resolve.
	    HashSet<ConnectedScope> tempScopeSet = new HashSet<ConnectedScope>();
	    if (fHasIncludes) 
	    {
	        String filePath =  this.getPath();
	        IASNode ancestorOfType = this.getAncestorOfType(ProjectRootNode.class);
	        
	        if (ancestorOfType != null)
	        {
        	    ProjectRootNode projectRootNode = (ProjectRootNode)ancestorOfType;
        	    Project currentProject = projectRootNode.getProject();
	            IncludeMap includeMap = currentProject.getIncludeMap();
	            // Null when the include map has no record for this path, which gives the
	            // EMPTY_SCOPE result.
	            IncludeMap.FileInformation fileInfo = includeMap.getFileInformation(filePath);
	            
	            if (fileInfo != null)
	            {
	                IncludeStatement[] includeStatements = fileInfo.getIncludeStatements();
	                for (int i = 0; i < includeStatements.length; ++i)
	                {
	                    // Included paths with no file node in the project are skipped silently.
	                    IFileNode node = currentProject.findFileNodeInProject(new Path(includeStatements[i].getFilePath()));
	                    
	                    if (node != null)
	                    {
	                        tempScopeSet.add(new ConnectedScope(node.getScope()));
	                    }
	                }
	            }
	        }
	    }
	    
	    // now let's see if we have legit scopes
        if (tempScopeSet.size() > 0)
        {
            // check if the included scope is same as current scope or if the included scope
            // has already been checked as part of the recursion process 
            HashSet<ConnectedScope> goodScopeSet = new HashSet<ConnectedScope>(tempScopeSet.size());
            Iterator<ConnectedScope> iter = tempScopeSet.iterator();
            while (iter.hasNext())
            {
                ConnectedScope scope = iter.next();
                // Unlike getTemporaryEnclosingScope, this method only tests the guard and does not
                // add the scopes it keeps.
                if (!scopeGuard.isLoop(scope))
            	    goodScopeSet.add(scope);
            }
            
            // This can be a new zero-length array when every scope is filtered out, rather than
            // the shared EMPTY_SCOPE.
            return goodScopeSet.toArray(new IConnectedScope[0]);
        }
        
        // A shared zero-length array, returned when there are no includes or none could be
        // resolved.
        return EMPTY_SCOPE;
	}
        
        /**
	 * Returns the package name for this file as known by the project root,
	 * or an empty string if there is no project root.
	 * 
	 * @return the package name for this file or an 
	 * empty string
	 */
	public String getPackageNameForFile()
	{
	    // Make sure that we're accessing it correctly.
	    assert(CMFactoryInternal.hasLockObject());
	    
	    // Stays empty when the root is missing or is not a ProjectRootNode.
	    String packageName = "";
	    IProjectRootNode projectRoot = getProjectRoot();
	    if (projectRoot != null && projectRoot instanceof ProjectRootNode)
	    	packageName = ((ProjectRootNode)projectRoot).getPackageNameForFile(new Path(getPath()));
	    
	    return packageName;
        }
        
        /**
	 * Returns the top level definitions of this file.
	 * 
	 * @param includeDefinitionsOutsideOfPackage Pass <code>true</code> if you want to include
	 * definitions outside of package blocks in the result.
	 * @param includeNonPublicDefinitions Pass <code>true</code> if you want to include
	 * package members that aren't public.
	 */
	public IDefinition[] getAllTopLevelDefinitions(boolean includeDefinitionsOutsideOfPackage, boolean includeNonPublicDefinitions)
	{
	    // Definitions are appended in child order, so package members and loose definitions
	    // interleave as the children do.
	    ArrayList<IDefinition> topLevelTypes = new ArrayList<IDefinition>();
        
	    IASNode[] childNodes = this.getChildren();
        
	    if (childNodes != null && childNodes.length > 0)
	    {
	    	int i;
	    	for (i=0; i<childNodes.length; i++)
	    	{
	    		if (childNodes[i] instanceof IPackage)
	    		{
	                // Lists the package's immediate members of every classification; the third
	                // argument also controls whether non-public members pass.
	                ASDefinitionFilter typeFilter = ASDefinitionFilter.createImmediateMemberFilter((IPackage)childNodes[i], ASDefinitionFilter.ClassificationValue.ALL, includeNonPublicDefinitions);
	                
	                if (includeNonPublicDefinitions)
	                {
	                    // In non-public mode, excluded classes are added as well.
	                    typeFilter.setIncludeExcludedClasses(true);
	                }
	                else
	                {
	                    // In public-only mode, open namespaces in scope are not searched.
	                    typeFilter.setFindOpenNamespacesInScope(false);
	                }
	                
	    			IDefinition[] packageTypes = ((IPackage)childNodes[i]).getAllMembers(typeFilter);
	    			int idx;
	    			for (idx=0; idx<packageTypes.length; idx++)
					{
						topLevelTypes.add(packageTypes[idx]);
					}
	    		}
	    		else if (includeDefinitionsOutsideOfPackage)
	    		{
	    			// Non-package children that are not definitions are skipped.
	    			if (childNodes[i] instanceof IDefinition)
	    				topLevelTypes.add((IDefinition)childNodes[i]);
	    		}
	    	}
	    }

	    return topLevelTypes.toArray(new IDefinition[0]);
	}
	
	// By default do not provide any temporary proxies in the scope added
	private static final IConnectedScope[] EMPTY_SCOPE = new IConnectedScope[0]; 
	
	// Marker scope returned when the temporary enclosing scope has already
        // been visited during the look-up
	public static final IASScope VISITED_SCOPE = new ASScope();

	public FileNode(String pathName) 
	{
	    // The file scope is bound to this node before anything else; -1 marks that no timestamp
	    // has been set yet.
	    fScope = new ASFileScope(this);
		fTimeStamp = -1;
		fPathName = pathName;
		
		// When this constructor is used, it was fully created.
		fIsComplete = true;
	}

	/**
	 * Creates a file node from serialized data.
	 */
	public FileNode(ObjectInputStream anInputStream) throws Exception
	{
	    // The scope must exist before readObjectData, whose final postProcess step builds it up
	    // from the children just read.
	    fScope = new ASFileScope(this);
		fTimeStamp = -1;
		
		// This reads the node data and all children.
		readObjectData(anInputStream);
		
		// read object deserialized the information, which means it was never
                // complete.
		fIsComplete = false;
	}

	@Override
	public String[] getAdaptableAttributes()
	{
	    String[] myAttributes = {"file"};
	    // Adds "file" to the attribute names inherited from the base node.
	    return combineAttributes(super.getAdaptableAttributes(), myAttributes);
	}
	
	@Override
    public String getAdaptableAttribute(String attribute)
	{
	    // The attribute must not be null, because equals is called on it; any other name is handed
	    // to the base class.
	    if (attribute.equals("file")){
		        String path = getPath();
		        // Both separators are handled. For "src\a/B.as", lastIndexOf('/') is 5 and
		        // lastIndexOf('\\') is 3, so index 5 gives "B.as"; with no separator the whole
		        // path is returned.
		        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		        String file;
		        if (index != -1){           
		            file = path.substring(index+1);
		        }else{
		            file = path;
		        }
		        return file;		        
            }
	    return super.getAdaptableAttribute(attribute);
	}

	
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		// The field order here (path, timestamp, start, end, include flag, then children) must
		// match readObjectData exactly. writeUTF fails on a path whose encoded form exceeds 65535
		// bytes.
		anOutputStream.writeUTF(fPathName);
		anOutputStream.writeLong(fTimeStamp);
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
		anOutputStream.writeBoolean(fHasIncludes);
		writeAllChildren(anOutputStream);
	}
	
	/**
	 * This is the Java serialization hook, and it writes only the fields above, so the orphan
	 * flag, completeness and errors are not saved.
	 */
	private void writeObject(ObjectOutputStream anOutputStream) throws Exception
	{
		writeObjectData(anOutputStream);
	}
	
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		// Reads in the same order as writeObjectData; a mismatch would shift every later value in
		// the stream.
		fPathName = anInputStream.readUTF();
		fTimeStamp = anInputStream.readLong();
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
		fHasIncludes = anInputStream.readBoolean();
		// Children must be read before postProcess, which needs them to build the scope.
		readAllChildren(anInputStream);
		
		// read object built it, now we have to build up the scope
		postProcess();
	}
	
	private void readObject(ObjectInputStream anInputStream) throws Exception
	{
		// Uses the same stream format as the explicit readObjectData path.
		readObjectData(anInputStream);
	}
	
	/**
	 * Marks this file as orphaned if it was added without a unit node.
	 */
	public void addedToProject(ProjectUnitNode unitNode)
	{
            // A non-null unit node leaves the flag unchanged; it is never reset to false.
            if (unitNode == null)
            {
                fIsOrphan = true;
            }
	}
	
	/**
	 * Returns false.  File nodes are never generated.
	 */
	public boolean isGenerated()
	{
		return false;
	}

	/**
	 * Keeps only the children that should be persisted for editing, decimates
	 * the remaining tree and marks the file as incomplete.
	 */
	@Override
	public void decimate()
	{
		ArrayList<IASNode> newChildren = new ArrayList<IASNode>();
		int numChildren = this.getChildCount();
		// Children that are not NodeBase instances, or that are not marked for persistence, are
		// dropped.
		for (int i = 0; i < numChildren; i++)
		{
			IASNode asNode = this.getChild(i);
			if (asNode instanceof NodeBase)
			{
				if (((NodeBase)asNode).shouldBePersistedForEditing())
				{
					newChildren.add(asNode);
				}
			}
		}
		// This runs before super.decimate, so the base step sees only the kept children.
		optimizeChildren(newChildren);
		
		super.decimate();
		
		fIsComplete = false;
	}
	/**
	 * Analyzes the AST for errors.  Currently only identifies multiple definition errors.
	 */
	@Override
    public void analyze(Collection<ISyntaxError> errors)
    {
	    // Only packaged, public definitions are checked; loose definitions outside packages take
	    // no part.
	    IDefinition[] topLevelDefinitions = getAllTopLevelDefinitions(false, false);

	    // Starting at 1 spares the first definition. Every later one that is not a constructor and
	    // is a BaseDefinitionNode is reported without comparing names; with three public classes
	    // in a package, the second and third each get MULTIPLE_DEFINITIONS.
	    for (int i = 1; i < topLevelDefinitions.length; ++i)
	    {
	    	if (!(topLevelDefinitions[i] instanceof IFunction) || !((IFunction)topLevelDefinitions[i]).isConstructor())
	    	{
	    		if (topLevelDefinitions[i] instanceof BaseDefinitionNode)
	    		{
	    			errors.add(new SemanticError(((BaseDefinitionNode)topLevelDefinitions[i]).getNameNode(), ISemanticError.SemanticErrorKind.MULTIPLE_DEFINITIONS, getContainingFilePath()));
	    		}
	    	}
	    }
	    
	    // Analysis by the base class runs after the file-level check.
	    super.analyze(errors);
    }

	@Override
	public String toString()
	{
		return getNodeKind() + ": " + getPath();
	}

	/**
	 * Whether or not the file has been fully created in memory.
	 * A file node read from serialized data or decimated is not complete.
	 * 
	 * @return <code>true</code> if this node has been fully created,
	 * <code>false</code> otherwise.
	 */
	public boolean isComplete()
	{
		return fIsComplete;
	}

	/**
	 * Sets whether or not the file has been fully created or not.
	 */
	public void setComplete(boolean complete)
	{
		this.fIsComplete = complete;
	}
	/**
	 * Null until setSyntaxErrors is called; the collection is stored as given, not copied.
	 */
	private Collection<ISyntaxError> fErrors;
	public Collection<ISyntaxError> getErrors()
	{
		return fErrors;
	}
	
	public void setSyntaxErrors(Collection<ISyntaxError> errors)
	{
		fErrors = errors;
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public Object getAdapter(Class adapter)
	{
		// For ISyntaxError this returns a fresh array of the stored errors, or null when none were
		// set; every other adapter class goes to the base class.
		if (ISyntaxError.class.equals(adapter)){
			if (fErrors != null){				
				return fErrors.toArray(new ISyntaxError[0]);
			}else{
				return null;
			}
		}
		return super.getAdapter(adapter);
	}

	private static final long serialVersionUID = 1L;
}
