package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

/**
 *  Part of the IDefinitionWithMetadata.
 *  <br/>
 *  The [Inspectable] metadata tag adds information for tools to use in allowing
 *  user interface control over the properties of a component.
 * <p>
 * Users should not implement this interface directly.  This interface may be added to in the future.
 */
public interface IInspectableTag
extends IMetaTag, ITypedTag
{
	String getCategory();
	String getDefaultValue();
	String[] getAllowedValues();
	String getEnvironment();
	String getFormat();
	String getName();
	
	/**
	 *  @return the "variable" for the inspectable tag, the code that the tag points to
	 *          in the AST.
	 */
	String getVariable();
	
	/**
	 *  Resolves the variable you get from <code>getVariable()</code>
	 *  to an actual IVariable.
	 *  
	 *  @param cache The cache to use to resolve this.
	 *  @return The IVariable to the variable from <code>getVariable</code>.
	 */
	IVariable resolveVariable(ASDefinitionCache cache);
	
	/**
	 * @return <code>"true"</code> or a code fragment evaluating as <code>"true"</code> or <code>"false"</code>.
	 */
	String getVerbose();
	
	/**
	 * @return The name of the Class used to define the type of the elements of this array.
	 */
	String getArrayType();

    /**
     * Resolves the actual Class for the arrayType of this ArrayElement type tag.
     * 
     * @param cache The cache to use to resolve this.
     * 
     * @return The resolved Class, or <code>null</code> if it cannot be resolved
     */
    public abstract IType resolveArrayType( ASDefinitionCache cache );
}
