package com.adobe.flexbuilder.codemodel.internal.parsing.mxml;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.StateDefinitionNode;
import com.adobe.flexbuilder.codemodel.internal.tree.mxml.StateGroupDefinitionNode;
import com.adobe.flexbuilder.codemodel.mxml.IState;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Contains the representation of an AS output of an MXML file.
 * Used as a helper to the MXMLToASGenerator.
 */
public class MXML4ToASClass extends MXMLToASClass
{	
    private HashMap<String, IState> fStateVars;
    private HashSet<String> fGroupVars;
	    
	public MXML4ToASClass()
    {
    	super();
    	fStateVars = new HashMap<String, IState>(3);
    	fGroupVars = new HashSet<String>(2);
    }

	//----------------------------------------------------------------------------------
    //
    //  States 
    //
	//----------------------------------------------------------------------------------
    
    /**
	 * Add a state for the transition.
	 * 
	 * @param nameToken
	 */
    @Override
	public void addState(MXMLToken nameToken)
    {
        if (nameToken != null)
        {
        	if (CMFactoryInternal.getASIdentifierAnalyzer().isValidXMLIdentifierName(nameToken.getText()))
        	{
	        	IdentifierNode name = new IdentifierNode(nameToken.getText());
		        name.span((ICMToken)nameToken);
	        	
		        StateDefinitionNode def = new StateDefinitionNode(name);
		        
	        	// Map the state definition by its name.
		        fStateVars.put(name.getName(), def);
		        
		        // Always call this super method.  This is because we can have multiple
		        // states in a tag that have the same name and we only want this in there
		        // once anyway.  So calling into the super method will handle that check
		        // for us.
		        super.addState(nameToken);
        	}
        }
    }
    
	//----------------------------------------------------------------------------------
    //
    //  Vector members 
    //
	//----------------------------------------------------------------------------------
    
    /**
	 * Add a member to the class that is a vector.  This is used for when we have the
	 * tag that is actually defined as a vector (ie <mx:Vector>).
	 * 
	 * @param varNameToken
	 * @param typeToken
	 * @param commentToken
	 */
	public void addVectorMember(MXMLToken varNameToken, 
						  	    MXMLToken typeToken,
							    MXMLToken commentToken)
	{
		MXMLMember member = new MXMLMember(varNameToken);
		member.setIsVector(true);
		member.setComment(commentToken);
		member.setType(typeToken);
		
		fContents.append('\t');
		fContents.append(member.getDeclaration());
		fContents.append(fNewline);
		
		// Add an import for this type if necessary.
		addImport(member.getTypeForImport());
	}
    
	//----------------------------------------------------------------------------------
    //
    //  State group 
    //
	//----------------------------------------------------------------------------------
    
    /**
	 * Add a state to a state group, creating the group the first time it is seen.
	 * The group is also recorded on the StateDefinitionNode of the state.
	 */
    public void addStateGroup(String groupValue, IASToken nameToken)
    {
        if (nameToken != null)
        {
        	// Make sure it's a valid name.
        	if (CMFactoryInternal.getASIdentifierAnalyzer().isValidXMLIdentifierName(nameToken.getText()))
        	{
	        	// Start by making sure we haven't created a group of that name.
	        	if (!fGroupVars.contains(nameToken.getText()))
	        	{	                
	                IdentifierNode name = new IdentifierNode(nameToken.getText());
	                name.span(nameToken);                
	        		StateGroupDefinitionNode def = new StateGroupDefinitionNode(name);
	                
	        		fStateVars.put(name.getName(), def);
	        		
	        		// Add the state that this group includes.
	        		def.addIncludedState(groupValue);
	                
	                // Save this group.
	                fGroupVars.add(nameToken.getText());
	                
	                IState state = fStateVars.get(groupValue);
	                if (state instanceof StateDefinitionNode)
	                {
	                	// Record the group on the state.
	            		((StateDefinitionNode)state).addStateGroup(name.getName());
	            	}
	        	}
	        	else
	        	{
	                IState state = fStateVars.get(nameToken.getText());
	                if (state instanceof StateGroupDefinitionNode)
	                {
	                	// Add the state that this group includes.
	                	((StateGroupDefinitionNode)state).addIncludedState(groupValue);
	                }
	                
	                state = fStateVars.get(groupValue);
	                if (state instanceof StateDefinitionNode)
	                {
	                	// Record the group on the state.
	            		((StateDefinitionNode)state).addStateGroup(nameToken.getText());
	            	}
	        	}
        	}
        }	
    }
    
    public IState[] getStates()
    {
    	return fStateVars.values().toArray(new IState[0]);
    }
}
