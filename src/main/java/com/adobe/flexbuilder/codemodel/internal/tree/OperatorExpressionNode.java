/*
 * Models an operator expression in the code model tree: it holds an optional left and right
 * operand and an operator kind decoded from a scanner token. The constructor maps the token's
 * type, or failing that its trimmed text, to an OperatorType. The right operand is attached
 * afterwards through setRight. Child access, labels, offsets and the unary, postfix or binary
 * classification all follow from which operands are non-null. Definition lookup resolves operands
 * through a shared ASDefinitionCache, retrying with setter or getter filters around assignments.
 * Serialization writes the operands, operator start and operator name in a fixed order that
 * reading mirrors.
 */
package com.adobe.flexbuilder.codemodel.internal.tree;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IASScope;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.Serializer;
import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenTypes;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IOperatorExpressionNode;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implementation of <code>IOperatorExpressionNode</code>
 * 
 */
public class OperatorExpressionNode extends ExpressionNode implements IOperatorExpressionNode
{
	/**
	 * Left operand as given to the constructor. When it is null, getChild and getExpressionType
	 * treat the node as having only a right operand.
	 */
	protected ExpressionNode fLeft;
	
	/**
	 * Source offset of the operator token, or -1 when the node was built without a token;
	 * getOperatorEnd and fillInOffsets both test for -1.
	 */
	protected int fOperatorStart;
	
	/**
	 * Right operand. It starts as null and is assigned only by setRight or by deserialization.
	 */
	protected ExpressionNode fRight;
    
	/**
	 * Decoded operator kind. It stays null when there is no token, when the text is empty, or when
	 * no case below matches, and getOperatorText then yields an empty string.
	 */
	protected OperatorType fOperator;
    
    /**
     * Left operand and operator come from the parser at construction; a binary expression gets its
     * right side later through setRight.
     */
    public OperatorExpressionNode(ExpressionNode theLeft, IASToken operator)
    {
    	fLeft = theLeft;
    	fRight = null;
        
        // Without a token there is no position and no operator, so the start is marked -1 and
        // fOperator is left null.
        if (operator == null)
        {
	        fOperatorStart = -1;
            return;
        }
        else
      	{
      		fOperatorStart = operator.getStart();
      		// Three token types have their own scanner constants and map directly; every other
      		// token falls to the default branch, which decodes its text.
      		switch (operator.getType())
      		{
      			case ASTokenTypes.TOKEN_OPERATOR_MEMBER_ACCESS: // '.'
      				fOperator = OperatorType.MEMBER_ACCESS;
                    break;
      			case ASTokenTypes.TOKEN_OPERATOR_ASSIGNMENT: // '='
      				fOperator = OperatorType.ASSIGNMENT;
                    break;
      			case ASTokenTypes.TOKEN_OPERATOR_NS_QUALIFIER: // '::'
      				fOperator = OperatorType.NAMESPACE_ACCESS;
                    break;
      			default:
      				// These are literal operators so switch on the string
      				String text = operator.getText().trim();
      				// Trimming first means surrounding whitespace does not change the length
      				// checks below; an empty text leaves fOperator null.
      				int length = text.length();
      				if (length == 0)
      					break;
		              // The first character picks the operator family and the length picks the
		              // form inside it, so ">>>=" (first '>', length 4) becomes
		              // BITWISE_UNSIGNED_RIGHT_SHIFT_ASSIGNMENT.
		              switch (text.charAt(0))
		              {
		                  case '!':
		                      // "!" gives LOGICAL_NOT, "!=" gives NOT_EQUAL and "!==" gives
		                      // STRICT_NOT_EQUAL; any longer text leaves the operator null.
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.LOGICAL_NOT;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.NOT_EQUAL;
		                      }
		                      else if (length == 3)
		                      {
		                          fOperator = OperatorType.STRICT_NOT_EQUAL;
		                      }
		                      break;
		                      
		                  case '%':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.MODULO;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.MODULO_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // At length 2 the second character separates "&=" from "&&"; the
		                  // three-character form "&&=" is the logical assignment.
		                  case '&':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.BITWISE_AND;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '&=' or '&&'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.BITWISE_AND_ASSIGNMENT;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.LOGICAL_AND;
		                          }
		                      }
		                      else if (length == 3)
		                      {
		                          fOperator = OperatorType.LOGICAL_AND_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  case '*':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.MULTIPLICATION;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.MULTIPLICATION_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // Unlike '&' and '|', there is no length-3 form here, so a
		                  // three-character text starting with '+' leaves the operator null.
		                  case '+':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.PLUS;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '+=' or '++'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.PLUS_ASSIGNMENT;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.INCREMENT;
		                          }
		                      }
		                      break;
		                      
		                  case '-':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.MINUS;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '-=' or '--'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.MINUS_ASSIGNMENT;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.DECREMENT;
		                          }
		                      }
		                      break;
		                      
		                  // This text path is reached only when the token type was not already the
		                  // member access constant; ".." maps to QUERY.
		                  case '.':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.MEMBER_ACCESS;
		                      }
		                      else if (length == 2)
		                      {
		                          // E4X descendant search syntax (..)
		                          fOperator = OperatorType.QUERY;
		                      }
		                      break;
		                      
		                  case '/':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.DIVISION;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.DIVISION_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // A two-character text here maps to the same NAMESPACE_ACCESS value as
		                  // the dedicated qualifier token type above.
		                  case ':':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.COLON;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '::'
		                          fOperator = OperatorType.NAMESPACE_ACCESS;
		                      }
		                      break;
	
		                  // At length 2 the second character separates "<=" from "<<", and any
		                  // length-3 text is taken as the shift assignment.
		                  case '<':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.LESS_THAN;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '<=' or '<<'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.LESS_THAN_EQUALS;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.BITWISE_LEFT_SHIFT;
		                          }
		                      }
		                      else if (length == 3)
		                      {
		                          // This should be '<<='
		                          fOperator = OperatorType.BITWISE_LEFT_SHIFT_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // "=" is ASSIGNMENT, "==" is EQUAL and "===" is STRICT_EQUAL; the
		                  // lengths alone decide this.
		                  case '=':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.ASSIGNMENT;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.EQUAL;
		                      }
		                      else if (length == 3)
		                      {
		                          fOperator = OperatorType.STRICT_EQUAL;
		                      }
		                      break;
		                      
		                  // At length 3 it is the third character that decides: ">>=" ends in '='
		                  // and is a shift assignment, while ">>>" is the unsigned shift.
		                  case '>':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.GREATER_THAN;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '>=' or '>>'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.GREATER_THAN_EQUALS;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.BITWISE_RIGHT_SHIFT;
		                          }
		                      }
		                      else if (length == 3)
		                      {
		                          // Could be '>>=' or '>>>'
		                          if (text.charAt(2) == '=')
		                          {
		                              fOperator = OperatorType.BITWISE_RIGHT_SHIFT_ASSIGNMENT;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.BITWISE_UNSIGNED_RIGHT_SHIFT;
		                          }
		                      }
		                      else if (length == 4)
		                      {
		                          // This should be '>>>='
		                          fOperator = OperatorType.BITWISE_UNSIGNED_RIGHT_SHIFT_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // '?' and '@' are mapped whatever the text length.
		                  case '?':
		                      fOperator = OperatorType.CONDITIONAL;
		                      break;
		                      
		                  case '@':
		                      fOperator = OperatorType.AT;
		                      break;
		                      
		                  case '^':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.BITWISE_XOR;
		                      }
		                      else if (length == 2)
		                      {
		                          fOperator = OperatorType.BITWISE_XOR_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  case '|':
		                      if (length == 1)
		                      {
		                          fOperator = OperatorType.BITWISE_OR;
		                      }
		                      else if (length == 2)
		                      {
		                          // Could be '|=' or '||'
		                          if (text.charAt(1) == '=')
		                          {
		                              fOperator = OperatorType.BITWISE_OR_ASSIGNMENT;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.LOGICAL_OR;
		                          }
		                      }
		                      else if (length == 3)
		                      {
		                          fOperator = OperatorType.LOGICAL_OR_ASSIGNMENT;
		                      }
		                      break;
		                      
		                  // The keyword and single-symbol operators below are identified by their
		                  // first character alone, so the rest of the text is not checked.
		                  case '~':
		                      // ~ is the only member of this class
		                      fOperator = OperatorType.BITWISE_NOT;
		                      break;
		                  
		                  case 'a':
		                      // as is the only member of this class
		                      fOperator = OperatorType.AS;
		                      break;
		                  
		                  case 'd':
		                      // delete is the only member of this class
		                      fOperator = OperatorType.DELETE;
		                      break;
		                  
		                  // A two-letter text with 'n' second is IN, for example "in", and any
		                  // other two-letter text is IS; every other length becomes INSTANCEOF.
		                  case 'i':
		                      // Could be in, instanceof or is
		                      if (length == 2)
		                      {
		                          if (text.charAt(1) == 'n')
		                          {
		                              fOperator = OperatorType.IN;
		                          }
		                          else
		                          {
		                              fOperator = OperatorType.IS;
		                          }
		                      }
		                      else
		                      {
		                          // This is instanceof
		                          fOperator = OperatorType.INSTANCEOF;
		                      }
		                      break;
		                  
		                  case 't':
		                  	fOperator = OperatorType.TYPEOF;
		                  	break;
		          }	
      		}
      }
    }
    /**
     * Every field, including those of the superclass, is restored by readObjectData rather than by
     * the token decoding above.
     */
    public OperatorExpressionNode(ObjectInputStream anInputStream) throws Exception
    {
    	this.readObjectData(anInputStream);
    }
    
	/**
	 * Only the field is assigned; the operand's parent pointer is set when setChildren runs.
	 */
	public void setRight(ExpressionNode theExpression)
	{
		fRight = theExpression;
	}

	public IExpressionNode getLeft()
	{
		return fLeft;
	}
	
    
    /**
     * May return null when the token was missing or unrecognized.
     */
    public OperatorType getOperator()
    {
        return fOperator;
    }
    
    /**
     * Returns the text that represents the current operator on this object.
     * 
     * @return Operator text. Empty string if no operator.
     */
    protected String getOperatorText()
    {
        if (fOperator != null)
        {
            return fOperator.getOperatorText();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Both operands give BINARY. Increment or decrement with only a left operand gives POSTFIX, as
     * in "i++". Everything else gives UNARY, including a right-only node such as "-x".
     */
    public ExpressionType getExpressionType()
    {
        if (fLeft != null && fRight != null)
        {
            return ExpressionType.BINARY;
        }
        else if ((fOperator == OperatorType.INCREMENT ||
                  fOperator == OperatorType.DECREMENT) &&
                  fLeft != null)
        {
            return ExpressionType.POSTFIX;
        }
        else
        {
            return ExpressionType.UNARY;
        }
    }
    
    public int getOperatorStart()
    {
        return fOperatorStart;
    }
    
    /**
     * The end is the start plus the operator text length, so ">>=" starting at 10 ends at 13. With
     * no decoded operator the text is empty and the end equals the start; -1 is passed through
     * unchanged.
     */
    public int getOperatorEnd()
    {
        if (fOperatorStart != -1)
        {
            return fOperatorStart + getOperatorText().length();
        }
        else
        {
            return fOperatorStart;
        }
    }
    
    public IExpressionNode getRight()
    {
        return fRight;
    }
    
	/**
	 * Helper function to set the parent pointer on all my children
	 */
	@Override
	protected void setChildren()
	{
		// Operands are held in fields rather than in the base child list, so their parent pointers
		// are set here directly.
		if(fLeft != null)
			fLeft.setParent(this);
		if(fRight != null)
			fRight.setParent(this);
	}
    
    /**
     * A node with no operands but a known operator start spans exactly one character from that
     * start, so a start of 5 gives 5 to 6. Otherwise the superclass computes the span.
     */
    protected void fillInOffsets()
    {
        if (fRight == null && fLeft == null && fOperatorStart != -1)
        {
            span(fOperatorStart, fOperatorStart + 1, -1);
        }
        else
        {
            super.fillInOffsets();
        }
    }
	
	/**
	 * the left and right sides are stored locally
	 * to this object, and the actual child pointers
	 * are used for other node types.
	 */
	public IASNode getChild(int n)
	{
		// Index 0 is the left operand, or the right one when there is no left. For a right-only
		// node the right operand is therefore returned at both index 0 and index 1.
		if (n == 0)
			return (fLeft != null) ? fLeft : fRight;
		else if (n == 1)
			return fRight;
		else
			return null;
	}
	
	/**
	 * Counts the non-null operands, so the result is 0, 1 or 2 and matches the length of
	 * getChildren.
	 */
	public int getChildCount()
	{
		int count = 0;
		if(fLeft != null)
			count++;
		if(fRight != null)
			count++;
		return count;
	}
	
	/*
	 * Accomodate left and right children pointers
	 */
	@Override
	public IASNode[] getChildren()
	{
		// Builds the array from the operand fields in left-then-right order, leaving out nulls;
		// with no operands the shared empty array is returned.
		if (fLeft != null && fRight != null)
			return new IASNode[] { fLeft, fRight };
		else if (fLeft != null)
			return new IASNode[] { fLeft };
		else if (fRight != null)
			return new IASNode[] { fRight };
		else
			return emptyNodeArray;
	}
	/*
	 * Overrides parent's method to return "Left" and "Right"
	 */
	@Override
	protected String getLabelForChild(IASNode n)
	{
		// Matching is by identity, so only the exact operand instances get the "Left" and "Right"
		// labels.
		if (n == fLeft)
			return "Left";
		if (n == fRight)
			return "Right";
		return super.getLabelForChild(n);
	}
	
	@Override
	public String[] getAdaptableAttributes()
	{
		// Adds "operator" to the inherited attribute names; getAdaptableAttribute answers it with
		// the operator text.
		return NodeBase.combineAttributes(
			super.getAdaptableAttributes(),
			new String[] { "operator" });
	}
	@Override 
	public String getAdaptableAttribute(String attrName)
	{
		// Returns an empty string when no operator was decoded.
		if (attrName.equals("operator"))
			return getOperatorText();
		return super.getAdaptableAttribute(attrName);
	}
    
    /**
     * Resolves the definition that the whole expression evaluates to, caching it for this node.
     * Operands are resolved recursively with the same cache, so repeated calls reuse their
     * results.
     */
    public IDefinition fillInDefinitionInformation(ASDefinitionCache cache, IASScope scope, ASDefinitionFilter filter, IASNode topLevelExpression)
    {
    	// A cached result for this node short-circuits all resolution below.
    	IDefinition def = cache.getDefinition(this);
    	
    	if (def != null)
    	{
    		return def;
    	}
    	
        // Boolean operators and typeof ignore their operands' types. The operands are still
        // resolved so that their cache entries exist, and the result is the Boolean or String
        // class looked up by name in scope.
        if (fOperator != null &&
            (fOperator.isBooleanOperator() ||
             fOperator == OperatorType.TYPEOF))
        {
            // Boolean operators give a Boolean, typeof gives a String
            if (fLeft != null)
            {
            	fLeft.fillInDefinitionInformation(cache, scope, filter, topLevelExpression);
            }
            if (fRight != null)
            {
            	fRight.fillInDefinitionInformation(cache, scope, filter, topLevelExpression);
            }

            if (fOperator == OperatorType.TYPEOF) 
                def = scope.findDefinitionByName(IASLanguageConstants.String, ASDefinitionFilter.createAllClassesFilter(topLevelExpression), cache);
            else
                def = scope.findDefinitionByName(IASLanguageConstants.Boolean, ASDefinitionFilter.createAllClassesFilter(topLevelExpression), cache);
        }
        else
        {
            // Only plain assignment triggers the getter and setter swaps below.
            boolean fillInSetters = (fOperator == OperatorType.ASSIGNMENT);

            // A copy of the incoming filter is kept because the filter may be replaced for the
            // right side; the copy is used for the fallback lookup.
            ASDefinitionFilter previousFilter = new ASDefinitionFilter(filter);
            
            if( fLeft != null )
            {
            	def = fLeft.fillInDefinitionInformation(cache, scope, filter, topLevelExpression);
            	// The left result is cached before the setter retry; if that retry runs, it clears
            	// this entry again.
            	cache.setDefinition(fLeft, def);
	            
                // Assigning to a property that first resolved to its getter must target the
                // setter, so the left's cache entries are dropped and it is resolved again with
                // the SETTERS classification.
                if (fillInSetters && def instanceof IFunction && ((IFunction)def).isGetter())
	            {
                	ASDefinitionFilter tempFilter = new ASDefinitionFilter(filter);
	                tempFilter.setClassification(ASDefinitionFilter.ClassificationValue.SETTERS);
	            	cache.removeDefinitions(fLeft);
	                def = fLeft.fillInDefinitionInformation(cache, scope, tempFilter, topLevelExpression); 
	            }   
	
	            // For an assignment to a variable typed Function, as in the example below, the
	            // right side is resolved with an all-functions filter so that a function
	            // expression there can be found.
	            if( fillInSetters && def instanceof IVariable &&
		        ((IVariable)def).getVariableType().equals(IASLanguageConstants.Function) )
	            {
	                // Handle the case of:
	                // var func:Function;
	                // func = function();
	                filter = ASDefinitionFilter.createAllFunctionsFilter(filter.getContext()); 
	            }
            }
            
	    	// When a right operand exists, its result replaces the left's, even if it is null. The
	    	// expression's value therefore comes from the right side, and the left's definition
	    	// survives only when there is no right operand.
	    	if( fRight != null )
	    	{
		        def = fRight.fillInDefinitionInformation(cache, scope, filter, topLevelExpression);
		           
	            // On the right of an assignment a property is read, so a setter result is replaced
	            // by re-resolving with the GETTERS classification after clearing the cached
	            // entries.
	            if( fillInSetters && def instanceof IFunction && ((IFunction)def).isSetter() )
	            {
	    	    	// If we're on the RHS of the assignment, we want getters, not setters so change filters and run again
	            	filter = new ASDefinitionFilter(filter);
	            	filter.setClassification(ASDefinitionFilter.ClassificationValue.GETTERS);
	            	cache.removeDefinitions(fRight);
					def = fRight.fillInDefinitionInformation(cache, scope, filter, topLevelExpression); 
	            }
	    	}
    	
			// If the right side found nothing, perhaps because the filter was narrowed to
			// functions, it is retried once with the copy of the original filter.
			if( def == null && fRight != null )
			{
				def = fRight.fillInDefinitionInformation(cache, scope, previousFilter, topLevelExpression);
			}
		
			// A variable result is replaced by the definition of its type, so the expression
			// yields a type rather than the variable itself.
			if( def instanceof IVariable )
			{
				def = ((IVariable)def).resolveVariableType(cache);
			}
        }
        // The result is cached even when null, so a later call returns the cached value
        // immediately instead of searching again.
        cache.setDefinition(this, def);
		return def; 
	}
    @Override
	public void readObjectData(ObjectInputStream anInputStream)throws Exception
	{
		// The read order must mirror writeObjectData exactly: superclass data, left, right,
		// operator start, then the operator name.
		super.readObjectData(anInputStream);
		this.fLeft = (ExpressionNode) Serializer.getSerializer().deserializeObject(anInputStream);
		this.fRight = (ExpressionNode) Serializer.getSerializer().deserializeObject(anInputStream);
		this.fOperatorStart = anInputStream.readInt();
		String operator = anInputStream.readUTF();
		// An empty name restores a null operator. Any other name must match an OperatorType
		// constant exactly, or Enum.valueOf throws IllegalArgumentException.
		this.fOperator = (operator.length() > 0) ? OperatorType.valueOf(operator) : null;
	}
	@Override
	public void writeObjectData(ObjectOutputStream anOutputStream)throws Exception
	{
		// The superclass data goes first, because readObjectData reads it back first.
		super.writeObjectData(anOutputStream);
		Serializer.getSerializer().serializeObject(fLeft, anOutputStream);
		Serializer.getSerializer().serializeObject(fRight, anOutputStream);
		anOutputStream.writeInt(this.fOperatorStart);
		// The enum constant name is stored rather than the operator text, which lets valueOf
		// restore it; a null operator is written as an empty string.
		anOutputStream.writeUTF((this.fOperator != null) ? this.fOperator.name() : "");
	}	
}
