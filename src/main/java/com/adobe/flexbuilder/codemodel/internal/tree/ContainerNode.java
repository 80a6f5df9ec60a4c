package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IContainerNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A node holding an ordered list of children (argument lists, loop headers, blocks, statements,
 * declarations). Children are kept in source order.
 */
public class ContainerNode extends NodeBase implements IContainerNode
{
	/**
	 * Shared empty container; it keeps no parent and takes no children.
	 */
	public static final ContainerNode EMPTY_CONTAINER = new ContainerNode(0)
	{
		@Override
		public void setParent(NodeBase parent)
		{
		}

		@Override
		protected void addChild(NodeBase child)
		{
		}

		@Override
		protected void addChildInOrder(NodeBase child)
		{
		}

		@Override
		public void addTemporaryItem(NodeBase child)
		{
		}

		@Override
		public void replaceChild(NodeBase child, NodeBase replacement)
		{
		}

		@Override
		public String getNodeKind()
		{
			return "ContainerNode";
		}
	};

	/**
	 * The children, allocated on first addition.
	 */
	private ArrayList<IASNode> fChildren;

	/**
	 * Capacity for the child list, -1 to ask {@link #getInitialChildCount()}.
	 */
	private int fInitialCapacity;

	/**
	 * Creates an empty container.
	 */
	public ContainerNode()
	{
		fInitialCapacity = -1;
	}

	/**
	 * Creates an empty container whose child list starts with the given capacity.
	 */
	public ContainerNode(int initialCapacity)
	{
		fInitialCapacity = initialCapacity;
	}

	/**
	 * Capacity hint for the child list.
	 */
	protected int getInitialChildCount()
	{
		return 4;
	}

	private ArrayList<IASNode> getChildList()
	{
		if (fChildren == null)
			fChildren = new ArrayList<IASNode>(fInitialCapacity >= 0 ? fInitialCapacity : Math.max(getInitialChildCount(), 0));
		return fChildren;
	}

	//
	// Children
	//

	/**
	 * @see IASNode#getChildCount()
	 */
	public int getChildCount()
	{
		return (fChildren != null) ? fChildren.size() : 0;
	}

	/**
	 * @see IASNode#getChild(int)
	 */
	public IASNode getChild(int index)
	{
		if (fChildren == null || index < 0 || index >= fChildren.size())
			return null;
		return fChildren.get(index);
	}

	/**
	 * @see IASNode#getChildren()
	 */
	public IASNode[] getChildren()
	{
		if (fChildren == null || fChildren.isEmpty())
			return emptyNodeArray;
		return fChildren.toArray(new IASNode[fChildren.size()]);
	}

	/**
	 * Appends the node (null is ignored) and makes this container its parent.
	 */
	public void addItem(NodeBase item)
	{
		if (item != null)
			addChild(item);
	}

	/**
	 * Appends the child (null is ignored) and makes this container its parent.
	 */
	protected void addChild(NodeBase child)
	{
		if (child == null)
			return;
		getChildList().add(child);
		child.setParent(this);
	}

	/**
	 * Adds the child at its source position unless it is null or already a child, and makes this
	 * container its parent. A child with unknown start is appended.
	 */
	protected void addChildInOrder(NodeBase child)
	{
		if (child == null || indexOfChild(child) != -1)
			return;

		ArrayList<IASNode> children = getChildList();
		int start = child.getStart();
		int index = children.size();
		if (start != -1)
		{
			for (int i = 0; i < children.size(); i++)
			{
				int childStart = children.get(i).getStart();
				if (childStart != -1 && childStart > start)
				{
					index = i;
					break;
				}
			}
		}
		children.add(index, child);
		child.setParent(this);
	}

	/**
	 * Adds the node to the child list without touching its parent.
	 */
	public void addTemporaryItem(NodeBase item)
	{
		if (item != null)
			getChildList().add(item);
	}

	/**
	 * Removes a node added by {@link #addTemporaryItem(NodeBase)}; its parent is not touched.
	 */
	public void removeTemporaryItem(NodeBase item)
	{
		int index = indexOfChild(item);
		if (index != -1)
			fChildren.remove(index);
	}

	/**
	 * Removes the child; it loses this container as parent.
	 */
	protected void removeChild(NodeBase child)
	{
		int index = indexOfChild(child);
		if (index != -1)
		{
			fChildren.remove(index);
			if (child.fParent == this)
				child.setParent(null);
		}
	}

	/**
	 * Removes all children.
	 */
	public void removeAllChildren()
	{
		if (fChildren == null)
			return;
		for (int i = 0; i < fChildren.size(); i++)
		{
			IASNode child = fChildren.get(i);
			if (child instanceof NodeBase && ((NodeBase)child).fParent == this)
				((NodeBase)child).setParent(null);
		}
		fChildren.clear();
	}

	/**
	 * Puts the replacement at the place of the child; nothing happens if child is not a child of
	 * this container.
	 */
	public void replaceChild(NodeBase child, NodeBase replacement)
	{
		int index = indexOfChild(child);
		if (index == -1)
			return;
		if (replacement == null)
		{
			removeChild(child);
			return;
		}
		fChildren.set(index, replacement);
		if (child.fParent == this)
			child.setParent(null);
		replacement.setParent(this);
	}

	/**
	 * Makes the given nodes the only children, with the storage trimmed to them.
	 */
	protected void optimizeChildren(List<IASNode> kept)
	{
		fChildren = new ArrayList<IASNode>(kept);
		fChildren.trimToSize();
	}

	private int indexOfChild(IASNode child)
	{
		if (fChildren == null || child == null)
			return -1;
		for (int i = 0; i < fChildren.size(); i++)
		{
			if (fChildren.get(i) == child)
				return i;
		}
		return -1;
	}

	/**
	 * Decimates the children, then trims the storage.
	 */
	@Override
	protected void decimate()
	{
		super.decimate();
		if (fChildren != null)
			fChildren.trimToSize();
	}

	//
	// Serialization
	//

	/**
	 * Writes the children whose exact class is a registered serializable node: their count,
	 * then each with its class name.
	 */
	public void writeAllChildren(ObjectOutputStream anOutputStream) throws Exception
	{
		Serializer serializer = Serializer.getSerializer();
		List<Class<? extends ISerializable>> classes = serializer.getSerializableNodes();
		ArrayList<ISerializable> written = new ArrayList<ISerializable>();
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child instanceof ISerializable && classes.contains(child.getClass()))
				written.add((ISerializable)child);
		}

		anOutputStream.writeInt(written.size());
		for (int i = 0; i < written.size(); i++)
			serializer.serializeObject(written.get(i), anOutputStream);
	}

	/**
	 * Reads children written by {@link #writeAllChildren(ObjectOutputStream)} and adds them.
	 */
	public void readAllChildren(ObjectInputStream anInputStream) throws Exception
	{
		Serializer serializer = Serializer.getSerializer();
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
		{
			ISerializable child = serializer.deserializeObject(anInputStream);
			if (child instanceof NodeBase)
				addChild((NodeBase)child);
		}
	}

	/**
	 * Writes the children of exactly the given file node class: their count, then the data of
	 * each (the class is implied).
	 */
	protected void writeChildren(Class<? extends IFileNode> nodeClass, ObjectOutputStream anOutputStream) throws Exception
	{
		ArrayList<ISerializable> written = new ArrayList<ISerializable>();
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			IASNode child = getChild(i);
			if (child != null && child.getClass() == nodeClass && child instanceof ISerializable)
				written.add((ISerializable)child);
		}

		anOutputStream.writeInt(written.size());
		for (int i = 0; i < written.size(); i++)
			written.get(i).writeObjectData(anOutputStream);
	}

	/**
	 * Reads file nodes written by {@link #writeChildren(Class, ObjectOutputStream)} through their
	 * stream constructor and adds them.
	 */
	protected void readChildren(Class<? extends IFileNode> nodeClass, ObjectInputStream anInputStream) throws Exception
	{
		int count = anInputStream.readInt();
		for (int i = 0; i < count; i++)
		{
			IFileNode child = nodeClass.getConstructor(ObjectInputStream.class).newInstance(anInputStream);
			if (child instanceof NodeBase)
				addChild((NodeBase)child);
		}
	}
}
