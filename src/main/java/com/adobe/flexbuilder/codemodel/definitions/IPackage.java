package com.adobe.flexbuilder.codemodel.definitions;

/**
 * Represents the names that are defined after a package statement and before a package members
 */
public interface IPackage extends IScopedDefinition
{	
	/**
	 * Gets the package member with the given name by searching all symbol tables in the package's scope
	 * @param name The name of the member to find
	 * @param filter An ASDefinitionFilter to use in the search
	 * @return An IDefinition with the given name. Null when it is not found in the package.
	 */
    public IDefinition getMemberByName(String name, ASDefinitionFilter filter);
    
	/**
	 * Gets all package members by searching all symbol tables in the package's scope
	 * @param filter An ASDefinitionFilter to use in the search
	 * @return An array of IDefinition objects within the package
	 */
    public IDefinition[] getAllMembers(ASDefinitionFilter filter);
    
	/**
	 * Packages are classified as concrete or virtual depending on how they've been defined
	 */
	public static enum PackageKind { VIRTUAL, CONCRETE }
	
	/**
	 * This returns the nature of the definition. A VIRTUAL package is a virtual or dummy package; for example a
	 * packageName of dummy.asServlet defines 2 packages: a virtual package "dummy" and "dummy.asServlet" a
	 * concrete package
	 * @return The classification of the Package
	 */
	public PackageKind getPackageKind();
}
