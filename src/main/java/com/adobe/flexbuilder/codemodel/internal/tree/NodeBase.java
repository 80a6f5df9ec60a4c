package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.internal.definitions.ASScope;
import com.adobe.flexbuilder.codemodel.internal.project.ICMClassPathEntry;
import com.adobe.flexbuilder.codemodel.internal.testing.IAdaptableNode;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IProjectRootNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;
import com.adobe.flexbuilder.codemodel.tree.ISWCFileNode;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import antlr.Token;

/**
 * Root of every syntax-tree node: source offsets (end exclusive, -1 when unknown), the parent
 * link and ancestor walks, offset searches, scope/file/project look-ups, the node life cycle
 * (normalize, populate scope, connect, analyze, decimate) and the test-dump members.
 */
public abstract class NodeBase implements IASNode, IAdaptableNode
{
	/**
	 * Shared empty child array.
	 */
	public static final IASNode[] emptyNodeArray = new IASNode[0];

	/**
	 * Start offset of the node in the file text, -1 when unknown.
	 */
	protected int fStart = -1;

	/**
	 * End offset (exclusive) of the node in the file text, -1 when unknown.
	 */
	protected int fEnd = -1;

	/**
	 * Line of the node's start, -1 when unknown.
	 */
	protected int fLine = -1;

	/**
	 * The parent node, null for a root or a detached node.
	 */
	protected NodeBase fParent;

	/**
	 * Whether postProcess has already filled the scopes of this subtree.
	 */
	private boolean fScopePopulated = false;

	/**
	 * Creates a node without offsets and without parent.
	 */
	protected NodeBase()
	{
	}

	//
	// Offsets
	//

	/**
	 * @see IASNode#getStart()
	 */
	public int getStart()
	{
		return fStart;
	}

	/**
	 * @see IASNode#getEnd()
	 */
	public int getEnd()
	{
		return fEnd;
	}

	/**
	 * Returns the line of the node's start, -1 when unknown.
	 */
	public int getLine()
	{
		return fLine;
	}

	/**
	 * Sets the start offset.
	 */
	public void setStart(int start)
	{
		fStart = start;
	}

	/**
	 * Sets the end offset (exclusive).
	 */
	public void setEnd(int end)
	{
		fEnd = end;
	}

	/**
	 * Spans the node over the given token; a token without offsets or null changes nothing.
	 */
	public void span(Token token)
	{
		if (token instanceof ICMToken)
			span((ICMToken)token);
	}

	/**
	 * Spans the node over the given token; null changes nothing.
	 */
	public void span(ICMToken token)
	{
		if (token != null)
			span(token.getStart(), token.getEnd(), token.getLine());
	}

	/**
	 * Sets start, end (exclusive) and line.
	 */
	public void span(int start, int end, int line)
	{
		fStart = start;
		fEnd = end;
		fLine = line;
	}

	/**
	 * Starts the node at the start of the token (the token is included).
	 */
	public void startBefore(Token token)
	{
		if (token instanceof ICMToken)
		{
			fStart = ((ICMToken)token).getStart();
			fLine = ((ICMToken)token).getLine();
		}
	}

	/**
	 * Starts the node just after the token (the token is excluded).
	 */
	public void startAfter(Token token)
	{
		if (token instanceof ICMToken)
		{
			fStart = ((ICMToken)token).getEnd();
			fLine = ((ICMToken)token).getLine();
		}
	}

	/**
	 * Ends the node at the start of the token (the token is excluded).
	 */
	public void endBefore(Token token)
	{
		if (token instanceof ICMToken)
			fEnd = ((ICMToken)token).getStart();
	}

	/**
	 * Ends the node at the end of the token (the token is included).
	 */
	public void endAfter(Token token)
	{
		if (token instanceof ICMToken)
			fEnd = ((ICMToken)token).getEnd();
	}

	/**
	 * @see IASNode#getSpanningStart()
	 */
	public int getSpanningStart()
	{
		return getStart();
	}

	/**
	 * Whether the offset lies within the node, both ends included (a cursor right after a name
	 * is in it). A node without offsets contains nothing.
	 */
	public boolean contains(int offset)
	{
		int start = getStart();
		int end = getEnd();
		return start != -1 && end != -1 && start <= offset && offset <= end;
	}

	/**
	 * Like {@link #contains(int)}, but also accepts a node whose end is still unknown.
	 */
	public boolean looselyContains(int offset)
	{
		int start = getStart();
		int end = getEnd();
		return start != -1 && start <= offset && (end == -1 || offset <= end);
	}

	/**
	 * Completes the offsets from the children: an unknown start becomes the smallest known child
	 * start, and the end grows to the largest known child end (a definition spanned up to its
	 * type colon then covers its type, initial value or body). Offsets are never shrunk.
	 */
	protected void fillInOffsets()
	{
		int start = -1;
		int end = -1;
		int line = -1;
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child == null)
				continue;
			int childStart = child.getStart();
			int childEnd = child.getEnd();
			if (childStart != -1 && (start == -1 || childStart < start))
			{
				start = childStart;
				line = (child instanceof NodeBase) ? ((NodeBase)child).getLine() : -1;
			}
			if (childEnd != -1 && childEnd > end)
				end = childEnd;
		}

		if (fStart == -1 && start != -1)
		{
			fStart = start;
			if (fLine == -1)
				fLine = line;
		}
		if (end != -1 && end > fEnd)
			fEnd = end;
	}

	//
	// Parent and children
	//

	/**
	 * @see IASNode#getParent()
	 */
	public IASNode getParent()
	{
		return fParent;
	}

	/**
	 * Sets the parent node; null detaches the node.
	 */
	public void setParent(NodeBase parent)
	{
		fParent = parent;
	}

	/**
	 * @see IASNode#getChildCount()
	 */
	public abstract int getChildCount();

	/**
	 * @see IASNode#getChild(int)
	 */
	public abstract IASNode getChild(int index);

	/**
	 * @see IASNode#getChildren()
	 */
	public abstract IASNode[] getChildren();

	/**
	 * @see IASNode#isTerminal()
	 */
	public boolean isTerminal()
	{
		return getChildCount() == 0;
	}

	/**
	 * Whether this node takes no part in the scoping hierarchy.
	 */
	public boolean isTransparent()
	{
		return false;
	}

	/**
	 * Returns the nearest proper ancestor (walking {@link #getParent()}) that is an instance of
	 * the given type, or null.
	 */
	public IASNode getAncestorOfType(Class<? extends IASNode> type)
	{
		IASNode current = getParent();
		while (current != null)
		{
			if (type.isInstance(current))
				return current;
			current = current.getParent();
		}
		return null;
	}

	/**
	 * Returns the deepest node of this subtree containing the offset, or null when this node has
	 * offsets that do not contain it.
	 */
	public IASNode getContainingNode(int offset)
	{
		if (getStart() != -1 && getEnd() != -1 && !contains(offset))
			return null;

		IASNode current = this;
		boolean descended = true;
		while (descended)
		{
			descended = false;
			boolean offsetsStillValid = true;
			int count = current.getChildCount();
			for (int i = 0; i < count; i++)
			{
				IASNode child = current.getChild(i);
				if (child == null)
					continue;
				if (child.getStart() != -1 && child.getStart() > offset)
					offsetsStillValid = false;

				if ((offsetsStillValid && child.contains(offset))
					|| (child instanceof NodeBase && ((NodeBase)child).canContinueContainmentSearch(current, child, i, offsetsStillValid)))
				{
					current = child;
					descended = true;
					break;
				}
			}
		}
		return current;
	}

	/**
	 * Hook of {@link #getContainingNode(int)}: whether the search may descend into currentNode,
	 * the child at childOffset of containingNode, although its span does not contain the offset.
	 */
	protected boolean canContinueContainmentSearch(IASNode containingNode, IASNode currentNode, int childOffset, boolean offsetsStillValid)
	{
		return false;
	}

	/**
	 * Returns the first node that starts after the offset: searched first inside this node, then
	 * among the following siblings of this node and of each ancestor up to the file node.
	 */
	public IASNode getSucceedingNode(int offset)
	{
		IASNode result = findSucceedingChild(this, offset);
		if (result != null)
			return result;

		IASNode current = this;
		while (!(current instanceof IFileNode))
		{
			IASNode parent = current.getParent();
			if (parent == null)
				break;

			int count = parent.getChildCount();
			int index = -1;
			for (int i = 0; i < count; i++)
			{
				if (parent.getChild(i) == current)
				{
					index = i;
					break;
				}
			}

			for (int i = index + 1; i < count; i++)
			{
				IASNode sibling = parent.getChild(i);
				if (sibling == null || sibling == current)
					continue;
				// without a known index (a node its parent does not list) only offsets count
				if (index == -1 && sibling.getStart() <= current.getStart())
					continue;
				if (sibling.getStart() != -1 && sibling.getStart() > offset)
					return sibling;
			}
			current = parent;
		}
		return null;
	}

	/**
	 * Searches the children of the node in order for the first one starting after the offset,
	 * descending into a child that contains the offset first.
	 */
	private static IASNode findSucceedingChild(IASNode node, int offset)
	{
		int count = node.getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = node.getChild(i);
			if (child == null)
				continue;
			if (child.getStart() != -1 && child.getStart() > offset)
				return child;
			if (child.contains(offset))
			{
				IASNode inner = findSucceedingChild(child, offset);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	//
	// Scope, file and project
	//

	/**
	 * @see IASNode#getContainingScope()
	 */
	public IScopedNode getContainingScope()
	{
		return (IScopedNode)getAncestorOfType(IScopedNode.class);
	}

	/**
	 * Returns this node if it is a scoped node, else the nearest scoped ancestor.
	 */
	public IScopedNode getScopeNode()
	{
		if (this instanceof IScopedNode)
			return (IScopedNode)this;
		return getContainingScope();
	}

	/**
	 * Returns the project root node above this node, or null.
	 */
	public IProjectRootNode getProjectRoot()
	{
		return (IProjectRootNode)getAncestorOfType(IProjectRootNode.class);
	}

	/**
	 * Returns the project this node belongs to, or null.
	 */
	public IProject getProject()
	{
		IProjectRootNode root = getProjectRoot();
		return (root != null) ? root.getProject() : null;
	}

	/**
	 * Returns the name of the enclosing package, "" outside of packages.
	 */
	public String getPackageName()
	{
		IASNode parent = getParent();
		return (parent != null) ? parent.getPackageName() : "";
	}

	/**
	 * Returns the path of the nearest file node (this node included), "" if none.
	 */
	public String getContainingFilePath()
	{
		IFileNode file = getContainingFileNode();
		if (file != null)
		{
			String path = file.getPath();
			return (path != null) ? path : "";
		}
		return "";
	}

	/**
	 * Returns the path of the source file of this node. For a node read from a library, this is
	 * the attached source file if the library's class-path entry names a source folder and the
	 * file exists there, else null.
	 */
	public String getContainingSourceFilePath()
	{
		IFileNode file = getContainingFileNode();
		if (!(file instanceof ISWCFileNode))
			return getContainingFilePath();

		IProject project = getProject();
		IProjectSpecification spec = (project != null) ? project.getSpecification() : null;
		if (spec == null || file.getPath() == null)
			return null;

		ICMClassPathEntry entry = spec.getClassPathEntry(new Path(file.getPath()));
		IPath sourcePath = (entry != null) ? entry.getSourcePath() : null;
		if (sourcePath == null)
			return null;

		// the source file is named after the top-level definition holding this node
		IDefinition topLevel = null;
		for (IASNode node = this; node != null && !(node instanceof IFileNode); node = node.getParent())
		{
			if (node instanceof IDefinition && !(node instanceof IPackage))
				topLevel = (IDefinition)node;
		}
		if (topLevel == null)
			return null;

		String packageName = getPackageName();
		IPath folder = sourcePath;
		if (packageName != null && packageName.length() > 0)
			folder = folder.append(packageName.replace('.', '/'));

		String[] extensions = { ".as", ".mxml" };
		for (int i = 0; i < extensions.length; i++)
		{
			IPath candidate = folder.append(topLevel.getShortName() + extensions[i]);
			if (new File(candidate.toOSString()).exists())
				return candidate.toOSString();
		}
		return null;
	}

	/**
	 * Returns the nearest file node, this node included, or null.
	 */
	private IFileNode getContainingFileNode()
	{
		if (this instanceof IFileNode)
			return (IFileNode)this;
		return (IFileNode)getAncestorOfType(IFileNode.class);
	}

	//
	// Life cycle
	//

	/**
	 * Notifies the subtree that it is now reachable from a project root.
	 */
	protected void connectedToProjectScope()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof NodeBase)
				((NodeBase)child).connectedToProjectScope();
		}
	}

	/**
	 * Hook that adds the node's own parts (name, contents, ...) to its child list before
	 * normalization; must be idempotent. Adds nothing by default.
	 */
	protected void setChildren()
	{
	}

	/**
	 * Normalizes the child and makes this node its parent.
	 */
	protected void processChild(NodeBase child)
	{
		if (child != null)
		{
			child.normalize();
			child.setParent(this);
		}
	}

	/**
	 * Builds the child list, normalizes the children and fills in unknown offsets.
	 */
	protected void normalize()
	{
		setChildren();
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof NodeBase)
				processChild((NodeBase)child);
		}
		fillInOffsets();
	}

	/**
	 * Adds the definitions of this subtree to the given scope; by default forwards to the
	 * children.
	 */
	protected void populateScope(ASScope scope)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof NodeBase)
				((NodeBase)child).populateScope(scope);
		}
	}

	/**
	 * Finishes a built or read tree: normalizes it and, once only, fills the scopes.
	 */
	public void postProcess()
	{
		normalize();
		if (!fScopePopulated)
		{
			fScopePopulated = true;
			IScopedNode scopeNode = getScopeNode();
			IASScope scope = (scopeNode != null) ? scopeNode.getScope() : null;
			populateScope((scope instanceof ASScope) ? (ASScope)scope : null);
		}
	}

	/**
	 * Adds semantic errors of this subtree to the collection; by default forwards to the
	 * children.
	 */
	protected void analyze(Collection<ISyntaxError> errors)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof NodeBase)
				((NodeBase)child).analyze(errors);
		}
	}

	/**
	 * Frees what is not needed once the file is not edited anymore; by default forwards to the
	 * children.
	 */
	protected void decimate()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof NodeBase)
				((NodeBase)child).decimate();
		}
	}

	/**
	 * Whether the node is kept when its file is decimated.
	 */
	public boolean shouldBePersistedForEditing()
	{
		return false;
	}

	//
	// Serialization
	//

	/**
	 * Writes the start and end offsets.
	 */
	public void writeObjectData(ObjectOutputStream anOutputStream) throws Exception
	{
		anOutputStream.writeInt(fStart);
		anOutputStream.writeInt(fEnd);
	}

	/**
	 * Reads the start and end offsets written by {@link #writeObjectData(ObjectOutputStream)}.
	 */
	public void readObjectData(ObjectInputStream anInputStream) throws Exception
	{
		fStart = anInputStream.readInt();
		fEnd = anInputStream.readInt();
	}

	//
	// Test dumps
	//

	/**
	 * Returns the short kind name of the node.
	 */
	public String getNodeKind()
	{
		String name = getClass().getSimpleName();
		return (name.length() > 0) ? name : getClass().getName();
	}

	/**
	 * Returns the role of the child in dumps ("Name", "Contents", ...), null for none.
	 */
	protected String getLabelForChild(IASNode child)
	{
		return null;
	}

	/**
	 * Returns a new array holding the attribute names of a followed by those of b.
	 */
	public static String[] combineAttributes(String[] a, String[] b)
	{
		String[] result = new String[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * @see IAdaptableNode#getAdaptableName()
	 */
	public String getAdaptableName()
	{
		return getNodeKind();
	}

	/**
	 * @see IAdaptableNode#getAdaptableChildren()
	 */
	public IAdaptableNode[] getAdaptableChildren()
	{
		IASNode[] children = getChildren();
		int adaptable = 0;
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof IAdaptableNode)
				adaptable++;
		}

		IAdaptableNode[] result = new IAdaptableNode[adaptable];
		int index = 0;
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof IAdaptableNode)
				result[index++] = (IAdaptableNode)children[i];
		}
		return result;
	}

	/**
	 * @see IAdaptableNode#getAdaptableAttributes()
	 */
	public String[] getAdaptableAttributes()
	{
		return new String[] { "start", "end", "label" };
	}

	/**
	 * @see IAdaptableNode#getAdaptableAttribute(String)
	 */
	public String getAdaptableAttribute(String name)
	{
		if ("start".equals(name))
			return String.valueOf(getStart());
		if ("end".equals(name))
			return String.valueOf(getEnd());
		if ("label".equals(name))
		{
			IASNode parent = getParent();
			String label = (parent instanceof NodeBase) ? ((NodeBase)parent).getLabelForChild(this) : null;
			return (label != null) ? label : "";
		}
		return "";
	}

	/**
	 * Returns this node if it is an instance of the requested type, else null.
	 */
	public <T> T getAdapter(Class<T> adapter)
	{
		return (adapter != null && adapter.isInstance(this)) ? adapter.cast(this) : null;
	}

	/**
	 * Returns the kind and offsets of the node.
	 */
	@Override
	public String toString()
	{
		return getNodeKind() + " [" + getStart() + ", " + getEnd() + ")";
	}
}
