package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.common.IImportTarget;

/**
 * The interface for the import statement type of the NodeFactory. This is the representation offered for explicit and
 * implicit imports.
 * 
 * @see IDefinition
 */
public interface IImportNode extends IASNode
{
	public enum ImportKind
	{
        MXML_NAMESPACE_IMPORT,
        AS_SCOPED_IMPORT,
        IMPLICIT_IMPORT
	}

	/**
	 * @return the full name of the definition imported
	 */
	public String getImportName();
	
	/**
	 * @return the IExpressionNode encapsulating the Import. This is either a reference to an IIdentifierNode or a nested Import Node.
	 */
	public IExpressionNode getImportNameNode();
	
	/**
	 * @return the IImportTarget referenced by this imot statement.
	 */
	public IImportTarget getImportTarget();
	
	/**
	 * @return the ImportKind of this import statement, specifically whether it is Implicitly imported or not.
	 */
	public ImportKind getImportKind();

}
