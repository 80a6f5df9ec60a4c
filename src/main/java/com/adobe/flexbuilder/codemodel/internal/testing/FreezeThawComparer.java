/*
 * Decides recursively whether two node trees match, judging by node class, names, name offsets,
 * types, modifiers, metadata and namespaces. compare dispatches on the kind of the original node.
 * For containers it gathers the children of each node class separately, sorts both sides with the
 * same comparator so that child order does not matter, and compares them pairwise by calling
 * compare again. Node classes without a branch match as soon as their runtime classes are equal.
 */
package com.adobe.flexbuilder.codemodel.internal.testing;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.internal.tree.ArgumentNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ClassNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.FunctionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.internal.tree.InterfaceNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ModifiersSet;
import com.adobe.flexbuilder.codemodel.internal.tree.PackageNode;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.internal.tree.VariableNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FreezeThawComparer
{
	public FreezeThawComparer()
	{
	}
	
	/**
	 * Orders file nodes by path and everything else by definition name, e.g. classes "B","A" sort
	 * to "A","B"; any other node it sorts must be an IDefinition or the cast fails.
	 */
	public class TypeComparator implements Comparator
	{
		public int compare(Object aDefinition1, Object aDefinition2)
		{
			// the file nodes of a project unit are ordered by path
			if (aDefinition1 instanceof IFileNode && aDefinition2 instanceof IFileNode)
				return ((IFileNode)aDefinition1).getPath().compareTo(((IFileNode)aDefinition2).getPath());
			return ((IDefinition)aDefinition1).getName().compareTo(((IDefinition)aDefinition2).getName());
		}
		
		/**
		 * Keeps Object's identity equality, so two comparator instances are never equal.
		 */
		public boolean equals(Object aObject)
		{
			return super.equals(aObject);
		}
	}

	public class ImportComparator implements Comparator
	{
		public int compare(Object aImport1, Object aImport2)
		{
			// Lexicographic order of the import strings, e.g. "flash.events.Event" sorts before
			// "mx.core.UIComponent".
			return ((ImportNode)aImport1).getImportName().compareTo(((ImportNode)aImport2).getImportName());
		}
		
		public boolean equals(Object aObject)
		{
			return super.equals(aObject);
		}
	}

	/**
	 * Children are kept only when their class equals the given class exactly, so subclass
	 * instances are not collected; the result is sorted so matching children of two trees line up
	 * by index.
	 */
	protected IASNode[] collectChildren(IASNode aNode, Class aType, Comparator aComparator)
	{
		ArrayList children = new ArrayList();
		for(int i = 0; i < aNode.getChildCount(); i++)
		{
			IASNode child = aNode.getChild(i);
			if(child.getClass().equals(aType))
				children.add(child);
		}
		IASNode[] childArray = (IASNode[])children.toArray(new IASNode[0]);
		Arrays.sort(childArray, aComparator);
		return childArray;
	}

	protected boolean compareChildren(IASNode aOriginal, IASNode aTest, Class aType, Comparator aComparator)
	{
		// Both sides are filtered and sorted the same way before the pairwise comparison.
		return compareNodesInOrder(collectChildren(aOriginal, aType, aComparator), collectChildren(aTest, aType, aComparator));
	}
	
	protected boolean compareNodesInOrder(IASNode[] aOriginal, IASNode[] aTest)
	{
		// A differing count of children of this class fails immediately, before any child is
		// compared.
		if(aOriginal.length != aTest.length)
			return false;
		for(int i = 0; i < aOriginal.length; i++)
		{
			// Each pair is compared by recursing into compare.
			if(!compare(aOriginal[i],aTest[i]))
				return false;
		}
		return true;
	}
	
	protected boolean compareModifiers(ModifiersSet aOriginal, ModifiersSet aTest)
	{
		// Both null counts as a match; a non-null original decides by its equals; a null original
		// against a non-null test fails.
		if(aOriginal == null && aTest == null)
			return true;
		if(aOriginal != null)
			return aOriginal.equals(aTest);
		return false;
	}

	/**
	 * Same null rules as compareModifiers, applied to metadata tags.
	 */
	protected boolean compareAttributes(IMetaTags aOriginal, IMetaTags aTest)
	{
		if(aOriginal == null && aTest == null)
			return true;
		if(aOriginal != null)
			return aOriginal.equals(aTest);
		return false;
	}

	public boolean compare(IASNode aOriginal, IASNode aTest)
	{
		// Comparators are stateless, so fresh instances per call behave the same as shared ones.
		TypeComparator typeComparator = new TypeComparator();
		ImportComparator importComparator = new ImportComparator();
		
		// Runtime classes must be identical, e.g. a ClassNode against an InterfaceNode fails
		// before any field is read.
		if(!aOriginal.getClass().equals(aTest.getClass()))
			return false;
		
		// Each check is chained with &&, so once one fails the remaining getters and recursions
		// are skipped.
		boolean matches = true;
		// Branches test instanceof, so a subclass of a listed node type enters that type's branch.
		if(aOriginal instanceof ProjectUnitNode)
		{
			// A project unit is compared only through its file-node children, which are ordered by
			// path.
			matches = matches && compareChildren(aOriginal, aTest, FileNode.class, typeComparator);
		}
		else if(aOriginal instanceof FileNode)
		{
			// Six child kinds are compared as separate sorted groups; children of any other class
			// are not examined.
			matches = matches && compareChildren(aOriginal, aTest, PackageNode.class, typeComparator);
			matches = matches && compareChildren(aOriginal, aTest, ClassNode.class, typeComparator);
			matches = matches && compareChildren(aOriginal, aTest, InterfaceNode.class, typeComparator);
			matches = matches && compareChildren(aOriginal, aTest, FunctionNode.class, typeComparator);
			matches = matches && compareChildren(aOriginal, aTest, VariableNode.class, typeComparator);
			matches = matches && compareChildren(aOriginal, aTest, ImportNode.class, importComparator);
		}
		else if(aOriginal instanceof PackageNode)
		{
			PackageNode origPackage = (PackageNode)aOriginal;
			PackageNode testPackage = (PackageNode)aTest;
			matches = matches && origPackage.getName().equals(testPackage.getName());
			// Name offsets must be equal too, so a declaration whose name moved in the text does
			// not match even if the name is the same.
			matches = matches && (origPackage.getNameStart() == testPackage.getNameStart());
			matches = matches && (origPackage.getNameEnd() == testPackage.getNameEnd());
			// Package members are read from the package's contents node rather than from its
			// direct children.
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), PackageNode.class, typeComparator);
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), ClassNode.class, typeComparator);
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), InterfaceNode.class, typeComparator);
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), FunctionNode.class, typeComparator);
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), VariableNode.class, typeComparator);
			matches = matches && compareChildren(origPackage.getContents(), testPackage.getContents(), ImportNode.class, importComparator);
		}
		else if(aOriginal instanceof ClassNode)
		{
			ClassNode origClass = (ClassNode)aOriginal;
			ClassNode testClass = (ClassNode)aTest;
			matches = matches && origClass.getName().equals(testClass.getName());
			matches = matches && origClass.getBaseClassName().equals(testClass.getBaseClassName());
			matches = matches && (origClass.getNameStart() == testClass.getNameStart());
			matches = matches && (origClass.getNameEnd() == testClass.getNameEnd());

			// Sorting makes the order of implemented interfaces irrelevant, e.g. {IB, IA} matches
			// {IA, IB}.
			String[] origInterfaceNames = origClass.getInterfaceNames();
			String[] testInterfaceNames = testClass.getInterfaceNames();
			Arrays.sort(origInterfaceNames);
			Arrays.sort(testInterfaceNames);
			// Lengths are checked first; if they differ, matches is already false and the && below
			// stops the loop from indexing the shorter test array.
			matches = matches && (origInterfaceNames.length == testInterfaceNames.length);
			for(int i = 0; i < origInterfaceNames.length; i++)
				matches = matches && origInterfaceNames[i].equals(testInterfaceNames[i]);

			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), PackageNode.class, typeComparator);
			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), ClassNode.class, typeComparator);
			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), InterfaceNode.class, typeComparator);
			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), FunctionNode.class, typeComparator);
			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), VariableNode.class, typeComparator);
			matches = matches && compareChildren(origClass.getContents(), testClass.getContents(), ImportNode.class, importComparator);
			// Modifiers, metadata and namespace are compared after all members.
			matches = matches && compareModifiers(origClass.getModifiers(), testClass.getModifiers());
			matches = matches && compareAttributes(origClass.getMetaTags(), testClass.getMetaTags());
			matches = matches && origClass.getNamespace().equals(testClass.getNamespace());
		}
		else if(aOriginal instanceof InterfaceNode)
		{
			InterfaceNode origInterface = (InterfaceNode)aOriginal;
			InterfaceNode testInterface = (InterfaceNode)aTest;
			matches = matches && origInterface.getName().equals(testInterface.getName());
			matches = matches && (origInterface.getNameStart() == testInterface.getNameStart());
			matches = matches && (origInterface.getNameEnd() == testInterface.getNameEnd());

			// Extended interfaces are compared order-free, in the same way as a class's
			// implemented interfaces.
			String[] origInterfaceNames = origInterface.getExtendedInterfaces();
			String[] testInterfaceNames = testInterface.getExtendedInterfaces();
			Arrays.sort(origInterfaceNames);
			Arrays.sort(testInterfaceNames);
			matches = matches && (origInterfaceNames.length == testInterfaceNames.length);
			for(int i = 0; i < origInterfaceNames.length; i++)
				matches = matches && origInterfaceNames[i].equals(testInterfaceNames[i]);

			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), PackageNode.class, typeComparator);
			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), ClassNode.class, typeComparator);
			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), InterfaceNode.class, typeComparator);
			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), FunctionNode.class, typeComparator);
			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), VariableNode.class, typeComparator);
			matches = matches && compareChildren(origInterface.getContents(), testInterface.getContents(), ImportNode.class, importComparator);
			// Interfaces are compared on metadata and namespace, with no modifiers check.
			matches = matches && compareAttributes(origInterface.getMetaTags(), testInterface.getMetaTags());
			matches = matches && origInterface.getNamespace().equals(testInterface.getNamespace());
		}
		else if(aOriginal instanceof FunctionNode)
		{
			FunctionNode origFunction = (FunctionNode)aOriginal;
			FunctionNode testFunction = (FunctionNode)aTest;
			matches = matches && origFunction.getName().equals(testFunction.getName());
			matches = matches && (origFunction.getNameStart() == testFunction.getNameStart());
			matches = matches && (origFunction.getNameEnd() == testFunction.getNameEnd());
			// Return types are compared as values with equals.
			matches = matches && origFunction.getReturnType().equals(testFunction.getReturnType());
			// Arguments are collected from the arguments node and sorted by definition name
			// through TypeComparator.
			matches = matches && compareChildren(origFunction.getArgumentsNode(), testFunction.getArgumentsNode(), ArgumentNode.class, typeComparator);
			// Among a function's contents only imports are compared.
			matches = matches && compareChildren(origFunction.getContents(), testFunction.getContents(), ImportNode.class, importComparator);
			matches = matches && compareModifiers(origFunction.getModifiers(), testFunction.getModifiers());
			matches = matches && compareAttributes(origFunction.getMetaTags(), testFunction.getMetaTags());
			matches = matches && origFunction.getNamespace().equals(testFunction.getNamespace());
		}
		else if(aOriginal instanceof VariableNode)
		{
			VariableNode origVariable = (VariableNode)aOriginal;
			VariableNode testVariable = (VariableNode)aTest;
			matches = matches && origVariable.getName().equals(testVariable.getName());
			matches = matches && (origVariable.getNameStart() == testVariable.getNameStart());
			matches = matches && (origVariable.getNameEnd() == testVariable.getNameEnd());
			// Besides the name and offsets, a variable must have an equal declared type,
			// modifiers, metadata and namespace.
			matches = matches && origVariable.getVariableType().equals(testVariable.getVariableType());
			matches = matches && compareModifiers(origVariable.getModifiers(), testVariable.getModifiers());
			matches = matches && compareAttributes(origVariable.getMetaTags(), testVariable.getMetaTags());
			matches = matches && origVariable.getNamespace().equals(testVariable.getNamespace());
		}
		else if(aOriginal instanceof ImportNode)
		{
			ImportNode origImport = (ImportNode)aOriginal;
			ImportNode testImport = (ImportNode)aTest;
			// Imports match on the import name alone, with no offsets compared.
			matches = matches && origImport.getImportName().equals(testImport.getImportName());
		}
		// For node kinds without a branch, matches is still true here.
		return matches;
	}
}
