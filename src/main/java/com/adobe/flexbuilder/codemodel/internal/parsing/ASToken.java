package com.adobe.flexbuilder.codemodel.internal.parsing;

import com.adobe.flexbuilder.codemodel.scanner.IASToken;

import java.lang.reflect.Field;

/**
 * An ActionScript token. The type numbers are those of {@link ASTokenTypes}; the static
 * predicates classify a type number, the instance predicates classify this token's type.
 */
public class ASToken extends TokenBase implements IASToken
{
	// names of the token types, indexed by type, read from the constants of ASTokenTypes
	private static String[] fTypeNames;

	/**
	 * Constructor.
	 */
	public ASToken(int type, int start, int end, int line, String text)
	{
		super(type, start, end, line, text);
	}

	/**
	 * Copy constructor: copies type, text, offsets and line.
	 */
	public ASToken(ASToken other)
	{
		super(other);
	}

	/**
	 * The type name without its "TOKEN_" part, in lower case, e.g. "keyword_class".
	 */
	@Override
	public String getAdaptableName()
	{
		String tokStr = getTypeName(getType());
		tokStr = tokStr.replaceFirst("TOKEN_", ""); //$NON-NLS-1$ //$NON-NLS-2$
		tokStr = tokStr.toLowerCase();
		return tokStr;
	}

	/**
	 * Gets the kind of this token, which depends on its type only.
	 */
	public ASTokenKind getTokenKind()
	{
		int type = getType();
		switch (type)
		{
			case ASTokenTypes.TOKEN_KEYWORD:
				return ASTokenKind.KEYWORD;
			case ASTokenTypes.TOKEN_IDENTIFIER:
			case ASTokenTypes.HIDDEN_TOKEN_LABEL:
				return ASTokenKind.IDENTIFIER;
			case ASTokenTypes.HIDDEN_TOKEN_RESERVED_NAMESPACE:
			case ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_PART:
			case ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_NAME:
			case ASTokenTypes.TOKEN_NAMESPACE:
				return ASTokenKind.NAMESPACE;
			case ASTokenTypes.TOKEN_OPERATOR_QUERY:
			case ASTokenTypes.HIDDEN_TOKEN_STAR_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_AMPERSAND:
			case ASTokenTypes.HIDDEN_TOKEN_FALSE_VECTOR:
			case ASTokenTypes.TOKEN_OPERATOR_MEMBER_ACCESS:
			case ASTokenTypes.TOKEN_OPERATOR_ASSIGNMENT:
			case ASTokenTypes.TOKEN_ELLIPSIS:
			case ASTokenTypes.TOKEN_OPERATOR_TERNARY:
			case ASTokenTypes.TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_BINARY:
			case ASTokenTypes.TOKEN_OPERATOR_STAR:
			case ASTokenTypes.TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_INCREMENT:
			case ASTokenTypes.TOKEN_OPERATOR_DECREMENT:
			case ASTokenTypes.TOKEN_OPERATOR_COMPLEX:
			case ASTokenTypes.TOKEN_OPERATOR_PLUS:
			case ASTokenTypes.TOKEN_OPERATOR_MINUS:
			case ASTokenTypes.TOKEN_OPERATOR_NS_QUALIFIER:
				return ASTokenKind.OPERATOR;
			case ASTokenTypes.TOKEN_SEMICOLON:
				return ASTokenKind.SEMICOLON;
			case ASTokenTypes.TOKEN_COMMA:
				return ASTokenKind.COMMA;
			case ASTokenTypes.TOKEN_COLON:
				return ASTokenKind.COLON;
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_OPEN:
			case ASTokenTypes.TOKEN_E4X_BINDING_OPEN:
			case ASTokenTypes.TOKEN_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_OPEN:
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN:
				return ASTokenKind.OPEN_CURLY;
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_CLOSE:
			case ASTokenTypes.TOKEN_E4X_BINDING_CLOSE:
			case ASTokenTypes.TOKEN_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_CLOSE:
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_CLASS_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_CLOSE:
				return ASTokenKind.CLOSE_CURLY;
			case ASTokenTypes.TOKEN_PAREN_OPEN:
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_OPEN:
				return ASTokenKind.OPEN_PAREN;
			case ASTokenTypes.TOKEN_PAREN_CLOSE:
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_CLOSE:
				return ASTokenKind.CLOSE_PAREN;
			case ASTokenTypes.TOKEN_SQUARE_OPEN:
				return ASTokenKind.OPEN_SQUARE;
			case ASTokenTypes.TOKEN_SQUARE_CLOSE:
				return ASTokenKind.CLOSE_SQUARE;
			case ASTokenTypes.TOKEN_TYPED_LITERAL_OPEN:
			case ASTokenTypes.TOKEN_OPERATOR_TYPED_COLLECTION:
				return ASTokenKind.OPEN_ANGLE;
			case ASTokenTypes.TOKEN_TYPED_LITERAL_CLOSE:
			case ASTokenTypes.TOKEN_TYPED_COLLECTION_CLOSE:
				return ASTokenKind.CLOSE_ANGLE;
			case ASTokenTypes.TOKEN_LITERAL_NUMBER:
				return ASTokenKind.NUMBER_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_STRING:
				return ASTokenKind.STRING_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_BOOLEAN:
				return ASTokenKind.BOOLEAN_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_NULL:
				return ASTokenKind.NULL_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_REGEXP:
				return ASTokenKind.REGEX_LITERAL;
			case ASTokenTypes.HIDDEN_TOKEN_E4X:
			case ASTokenTypes.TOKEN_LITERAL_XML:
				return ASTokenKind.XML_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_OBJECT:
				return ASTokenKind.OBJECT_LITERAL;
			case ASTokenTypes.TOKEN_LITERAL_ARRAY:
				return ASTokenKind.ARRAY_LITERAL;
			case ASTokenTypes.TOKEN_ATTRIBUTE:
				return ASTokenKind.METADATA;
			case ASTokenTypes.TOKEN_ASDOC_COMMENT:
				return ASTokenKind.ASDOC_COMMENT;
			case ASTokenTypes.HIDDEN_TOKEN_COMMENT:
			case ASTokenTypes.HIDDEN_TOKEN_SINGLE_LINE_COMMENT:
			case ASTokenTypes.TOKEN_ATTRIBUTE_COMMENT:
			case ASTokenTypes.HIDDEN_TOKEN_MULTI_LINE_COMMENT:
				return ASTokenKind.COMMENT;
			case ASTokenTypes.HIDDEN_TOKEN_OFFSET_DIRECTIVE:
			case ASTokenTypes.TOKEN_STOP_DIRECTIVE:
				return ASTokenKind.DIRECTIVE;
			default:
				// the other reserved words; namespaces and literals have their own cases above
				return isKeyword(type) ? ASTokenKind.KEYWORD : ASTokenKind.UNKNOWN;
		}
	}

	/**
	 * Gets the type that closes this token's type, or the type that opens it; -1 if none.
	 */
	public int getBalancingToken()
	{
		return getBalancingToken(getType());
	}

	/**
	 * Tells if this token is a reserved word.
	 */
	public boolean isKeyword()
	{
		return isKeyword(getType());
	}

	/**
	 * Tells if this token is an operator.
	 */
	public boolean isOperator()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_OPERATOR_QUERY:
			case ASTokenTypes.HIDDEN_TOKEN_STAR_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_AS:
			case ASTokenTypes.TOKEN_OPERATOR_IS:
			case ASTokenTypes.TOKEN_OPERATOR_DELETE:
			case ASTokenTypes.TOKEN_OPERATOR_TYPEOF:
			case ASTokenTypes.TOKEN_OPERATOR_INSTANCEOF:
			case ASTokenTypes.TOKEN_OPERATOR_AMPERSAND:
			case ASTokenTypes.HIDDEN_TOKEN_FALSE_VECTOR:
			case ASTokenTypes.TOKEN_OPERATOR_MEMBER_ACCESS:
			case ASTokenTypes.TOKEN_OPERATOR_ASSIGNMENT:
			case ASTokenTypes.TOKEN_ELLIPSIS:
			case ASTokenTypes.TOKEN_OPERATOR_IN:
			case ASTokenTypes.TOKEN_OPERATOR_TYPED_COLLECTION:
			case ASTokenTypes.TOKEN_OPERATOR_TERNARY:
			case ASTokenTypes.TOKEN_OPERATOR_COMPOUND_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_BINARY:
			case ASTokenTypes.TOKEN_OPERATOR_STAR:
			case ASTokenTypes.TOKEN_OPERATOR_LOGICAL_ASSIGNMENT:
			case ASTokenTypes.TOKEN_OPERATOR_INCREMENT:
			case ASTokenTypes.TOKEN_OPERATOR_DECREMENT:
			case ASTokenTypes.TOKEN_OPERATOR_COMPLEX:
			case ASTokenTypes.TOKEN_OPERATOR_PLUS:
			case ASTokenTypes.TOKEN_OPERATOR_MINUS:
			case ASTokenTypes.TOKEN_OPERATOR_NS_QUALIFIER:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if this token is a literal value (number, string, boolean, null, object, array,
	 * regular expression or XML).
	 */
	public boolean isLiteral()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_LITERAL_OBJECT:
			case ASTokenTypes.TOKEN_LITERAL_NUMBER:
			case ASTokenTypes.TOKEN_LITERAL_BOOLEAN:
			case ASTokenTypes.TOKEN_LITERAL_STRING:
			case ASTokenTypes.TOKEN_LITERAL_ARRAY:
			case ASTokenTypes.TOKEN_LITERAL_NULL:
			case ASTokenTypes.TOKEN_LITERAL_REGEXP:
			case ASTokenTypes.TOKEN_LITERAL_XML:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if this token is a keyword that can begin a statement, e.g. after a label or a case.
	 */
	public boolean isStatementKeyword()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_DIRECTIVE_DEFAULT_XML:
			case ASTokenTypes.TOKEN_KEYWORD_CONST:
			case ASTokenTypes.TOKEN_KEYWORD_VAR:
			case ASTokenTypes.TOKEN_KEYWORD_RETURN:
			case ASTokenTypes.TOKEN_KEYWORD_THROW:
			case ASTokenTypes.TOKEN_KEYWORD_FOR:
			case ASTokenTypes.TOKEN_KEYWORD_DO:
			case ASTokenTypes.TOKEN_KEYWORD_WHILE:
			case ASTokenTypes.TOKEN_KEYWORD_CONTINUE:
			case ASTokenTypes.TOKEN_KEYWORD_BREAK:
			case ASTokenTypes.TOKEN_KEYWORD_WITH:
			case ASTokenTypes.TOKEN_KEYWORD_TRY:
			case ASTokenTypes.TOKEN_KEYWORD_IF:
			case ASTokenTypes.TOKEN_KEYWORD_SWITCH:
			case ASTokenTypes.TOKEN_KEYWORD_CASE:
			case ASTokenTypes.TOKEN_KEYWORD_DEFAULT:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if this token is a modifier (final, dynamic, override, static, native).
	 */
	public boolean isModifier()
	{
		int type = getType();
		return type >= ASTokenTypes.TOKEN_MODIFIER_FINAL && type <= ASTokenTypes.TOKEN_MODIFIER_NATIVE;
	}

	/**
	 * Tells if this token begins a definition (const, namespace, interface, class, function, var).
	 */
	public boolean isDefinitionKeyword()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_KEYWORD_CONST:
			case ASTokenTypes.TOKEN_KEYWORD_NAMESPACE:
			case ASTokenTypes.TOKEN_KEYWORD_INTERFACE:
			case ASTokenTypes.TOKEN_KEYWORD_CLASS:
			case ASTokenTypes.TOKEN_KEYWORD_FUNCTION:
			case ASTokenTypes.TOKEN_KEYWORD_VAR:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if this token is a contextual keyword, which is a keyword only where the tokens around
	 * it say so (namespace, the modifiers, get, set).
	 */
	public boolean isSyntacticKeyword()
	{
		switch (getType())
		{
			case ASTokenTypes.TOKEN_KEYWORD_NAMESPACE:
			case ASTokenTypes.TOKEN_MODIFIER_FINAL:
			case ASTokenTypes.TOKEN_MODIFIER_DYNAMIC:
			case ASTokenTypes.TOKEN_MODIFIER_OVERRIDE:
			case ASTokenTypes.TOKEN_MODIFIER_STATIC:
			case ASTokenTypes.TOKEN_MODIFIER_NATIVE:
			case ASTokenTypes.TOKEN_KEYWORD_GET:
			case ASTokenTypes.TOKEN_KEYWORD_SET:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if the type opens a bracketed region.
	 */
	public static boolean isOpenToken(int type)
	{
		switch (type)
		{
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_OPEN:
			case ASTokenTypes.TOKEN_E4X_BINDING_OPEN:
			case ASTokenTypes.TOKEN_TYPED_LITERAL_OPEN:
			case ASTokenTypes.TOKEN_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_OPEN:
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_PAREN_OPEN:
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_OPEN:
			case ASTokenTypes.TOKEN_OPERATOR_TYPED_COLLECTION:
			case ASTokenTypes.TOKEN_SQUARE_OPEN:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if the type closes a bracketed region.
	 */
	public static boolean isCloseToken(int type)
	{
		switch (type)
		{
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_CLOSE:
			case ASTokenTypes.TOKEN_E4X_BINDING_CLOSE:
			case ASTokenTypes.TOKEN_TYPED_LITERAL_CLOSE:
			case ASTokenTypes.TOKEN_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_CLOSE:
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_CLASS_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_PAREN_CLOSE:
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_CLOSE:
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_CLOSE:
			case ASTokenTypes.TOKEN_TYPED_COLLECTION_CLOSE:
			case ASTokenTypes.TOKEN_SQUARE_CLOSE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Gets the type that closes the given open type, or opens the given close type; -1 if the
	 * type is not a bracket.
	 */
	public static int getBalancingToken(int type)
	{
		switch (type)
		{
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_OPEN:
				return ASTokenTypes.HIDDEN_TOKEN_BRACE_CLOSE;
			case ASTokenTypes.HIDDEN_TOKEN_BRACE_CLOSE:
				return ASTokenTypes.HIDDEN_TOKEN_BRACE_OPEN;
			case ASTokenTypes.TOKEN_E4X_BINDING_OPEN:
				return ASTokenTypes.TOKEN_E4X_BINDING_CLOSE;
			case ASTokenTypes.TOKEN_E4X_BINDING_CLOSE:
				return ASTokenTypes.TOKEN_E4X_BINDING_OPEN;
			case ASTokenTypes.TOKEN_TYPED_LITERAL_OPEN:
				return ASTokenTypes.TOKEN_TYPED_LITERAL_CLOSE;
			case ASTokenTypes.TOKEN_TYPED_LITERAL_CLOSE:
				return ASTokenTypes.TOKEN_TYPED_LITERAL_OPEN;
			case ASTokenTypes.TOKEN_BLOCK_OPEN:
				return ASTokenTypes.TOKEN_BLOCK_CLOSE;
			case ASTokenTypes.TOKEN_BLOCK_CLOSE:
				return ASTokenTypes.TOKEN_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_OPEN:
				return ASTokenTypes.TOKEN_LITERAL_OBJECT_CLOSE;
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_CLOSE:
				return ASTokenTypes.TOKEN_LITERAL_OBJECT_OPEN;
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN:
				return ASTokenTypes.TOKEN_COMPONENT_BLOCK_CLOSE;
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_CLOSE:
				return ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN:
				return ASTokenTypes.TOKEN_PACKAGE_BLOCK_CLOSE;
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_CLOSE:
				return ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN:
				return ASTokenTypes.TOKEN_CLASS_BLOCK_CLOSE;
			case ASTokenTypes.TOKEN_CLASS_BLOCK_CLOSE:
				return ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_PAREN_OPEN:
				return ASTokenTypes.TOKEN_PAREN_CLOSE;
			case ASTokenTypes.TOKEN_PAREN_CLOSE:
				return ASTokenTypes.TOKEN_PAREN_OPEN;
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN:
				return ASTokenTypes.TOKEN_FUNCTION_BLOCK_CLOSE;
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_CLOSE:
				return ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_OPEN:
				return ASTokenTypes.TOKEN_STATEMENT_CONDITION_CLOSE;
			case ASTokenTypes.TOKEN_STATEMENT_CONDITION_CLOSE:
				return ASTokenTypes.TOKEN_STATEMENT_CONDITION_OPEN;
			case ASTokenTypes.TOKEN_OPERATOR_TYPED_COLLECTION:
				return ASTokenTypes.TOKEN_TYPED_COLLECTION_CLOSE;
			case ASTokenTypes.TOKEN_TYPED_COLLECTION_CLOSE:
				return ASTokenTypes.TOKEN_OPERATOR_TYPED_COLLECTION;
			case ASTokenTypes.TOKEN_SQUARE_OPEN:
				return ASTokenTypes.TOKEN_SQUARE_CLOSE;
			case ASTokenTypes.TOKEN_SQUARE_CLOSE:
				return ASTokenTypes.TOKEN_SQUARE_OPEN;
			default:
				return -1;
		}
	}

	/**
	 * Tells if the type opens a curly-brace block.
	 */
	public static boolean isOpenBlockToken(int type)
	{
		switch (type)
		{
			case ASTokenTypes.TOKEN_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_LITERAL_OBJECT_OPEN:
			case ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN:
			case ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if the type is a reserved word.
	 */
	public static boolean isKeyword(int type)
	{
		switch (type)
		{
			case ASTokenTypes.TOKEN_KEYWORD_EACH:
			case ASTokenTypes.TOKEN_KEYWORD_INCLUDE:
			case ASTokenTypes.TOKEN_DIRECTIVE_DEFAULT_XML:
			case ASTokenTypes.TOKEN_KEYWORD_CONST:
			case ASTokenTypes.TOKEN_OPERATOR_AS:
			case ASTokenTypes.TOKEN_OPERATOR_IS:
			case ASTokenTypes.TOKEN_OPERATOR_DELETE:
			case ASTokenTypes.TOKEN_OPERATOR_TYPEOF:
			case ASTokenTypes.TOKEN_KEYWORD_THIS:
			case ASTokenTypes.TOKEN_KEYWORD_SUPER:
			case ASTokenTypes.TOKEN_KEYWORD_VOID:
			case ASTokenTypes.TOKEN_OPERATOR_INSTANCEOF:
			case ASTokenTypes.HIDDEN_TOKEN_RESERVED_NAMESPACE:
			case ASTokenTypes.TOKEN_KEYWORD_IMPORT:
			case ASTokenTypes.TOKEN_KEYWORD_USE:
			case ASTokenTypes.TOKEN_KEYWORD_NAMESPACE:
			case ASTokenTypes.TOKEN_MODIFIER_FINAL:
			case ASTokenTypes.TOKEN_MODIFIER_DYNAMIC:
			case ASTokenTypes.TOKEN_MODIFIER_OVERRIDE:
			case ASTokenTypes.TOKEN_MODIFIER_STATIC:
			case ASTokenTypes.TOKEN_MODIFIER_NATIVE:
			case ASTokenTypes.TOKEN_NAMESPACE:
			case ASTokenTypes.TOKEN_KEYWORD_PACKAGE:
			case ASTokenTypes.TOKEN_KEYWORD_INTERFACE:
			case ASTokenTypes.TOKEN_KEYWORD_EXTENDS:
			case ASTokenTypes.TOKEN_KEYWORD_CLASS:
			case ASTokenTypes.TOKEN_KEYWORD_IMPLEMENTS:
			case ASTokenTypes.TOKEN_KEYWORD_ANONYMOUS_FUNCTION:
			case ASTokenTypes.TOKEN_KEYWORD_FUNCTION:
			case ASTokenTypes.TOKEN_KEYWORD_GET:
			case ASTokenTypes.TOKEN_KEYWORD_SET:
			case ASTokenTypes.TOKEN_KEYWORD_VAR:
			case ASTokenTypes.TOKEN_OPERATOR_IN:
			case ASTokenTypes.TOKEN_KEYWORD_RETURN:
			case ASTokenTypes.TOKEN_KEYWORD_THROW:
			case ASTokenTypes.TOKEN_KEYWORD_FOR:
			case ASTokenTypes.TOKEN_KEYWORD_DO:
			case ASTokenTypes.TOKEN_KEYWORD_WHILE:
			case ASTokenTypes.TOKEN_KEYWORD_CONTINUE:
			case ASTokenTypes.TOKEN_KEYWORD_BREAK:
			case ASTokenTypes.TOKEN_KEYWORD_WITH:
			case ASTokenTypes.TOKEN_KEYWORD_TRY:
			case ASTokenTypes.TOKEN_KEYWORD_FINALLY:
			case ASTokenTypes.TOKEN_KEYWORD_CATCH:
			case ASTokenTypes.TOKEN_KEYWORD_IF:
			case ASTokenTypes.TOKEN_KEYWORD_ELSE:
			case ASTokenTypes.TOKEN_KEYWORD_SWITCH:
			case ASTokenTypes.TOKEN_KEYWORD_CASE:
			case ASTokenTypes.TOKEN_KEYWORD_DEFAULT:
			case ASTokenTypes.TOKEN_LITERAL_BOOLEAN:
			case ASTokenTypes.TOKEN_LITERAL_NULL:
			case ASTokenTypes.TOKEN_KEYWORD_NEW:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Gets the type a token of the given type may be read as when the parser cannot use it as it
	 * is: contextual keywords and guessed namespace parts become identifiers. -1 if it cannot be
	 * repaired.
	 */
	public static int getRepairedType(int type)
	{
		switch (type)
		{
			case ASTokenTypes.TOKEN_KEYWORD_EACH:
			case ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_PART:
			case ASTokenTypes.HIDDEN_TOKEN_NAMESPACE_NAME:
			case ASTokenTypes.TOKEN_KEYWORD_NAMESPACE:
			case ASTokenTypes.TOKEN_MODIFIER_FINAL:
			case ASTokenTypes.TOKEN_MODIFIER_DYNAMIC:
			case ASTokenTypes.TOKEN_MODIFIER_OVERRIDE:
			case ASTokenTypes.TOKEN_MODIFIER_STATIC:
			case ASTokenTypes.TOKEN_MODIFIER_NATIVE:
			case ASTokenTypes.TOKEN_KEYWORD_GET:
			case ASTokenTypes.TOKEN_KEYWORD_SET:
			case ASTokenTypes.HIDDEN_TOKEN_LABEL:
				return ASTokenTypes.TOKEN_IDENTIFIER;
			default:
				return -1;
		}
	}

	/**
	 * Tells if the type is legal only at some nesting levels (package, interface, class and
	 * function keywords).
	 */
	public static boolean canCauseContainmentProblems(int type)
	{
		switch (type)
		{
			case ASTokenTypes.TOKEN_KEYWORD_PACKAGE:
			case ASTokenTypes.TOKEN_KEYWORD_INTERFACE:
			case ASTokenTypes.TOKEN_KEYWORD_CLASS:
			case ASTokenTypes.TOKEN_KEYWORD_FUNCTION:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells if a token of the given type may appear inside the region opened by openType.
	 */
	public static boolean canContain(int openType, int type)
	{
		switch (type)
		{
			case ASTokenTypes.TOKEN_KEYWORD_PACKAGE:
				// a package is never nested
				return false;
			case ASTokenTypes.TOKEN_KEYWORD_INTERFACE:
			case ASTokenTypes.TOKEN_KEYWORD_CLASS:
				// a class or an interface only directly in a package
				return openType == ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN;
			case ASTokenTypes.TOKEN_KEYWORD_FUNCTION:
				// a function declaration only in a block, not inside an expression
				switch (openType)
				{
					case ASTokenTypes.TOKEN_BLOCK_OPEN:
					case ASTokenTypes.TOKEN_COMPONENT_BLOCK_OPEN:
					case ASTokenTypes.TOKEN_PACKAGE_BLOCK_OPEN:
					case ASTokenTypes.TOKEN_CLASS_BLOCK_OPEN:
					case ASTokenTypes.TOKEN_FUNCTION_BLOCK_OPEN:
						return true;
					default:
						return false;
				}
			default:
				return true;
		}
	}

	/**
	 * Gets the name of a token type as declared in ASTokenTypes, or "invalid token".
	 */
	private static synchronized String getTypeName(int type)
	{
		if (fTypeNames == null)
		{
			fTypeNames = new String[125];
			for (Field field : ASTokenTypes.class.getFields())
			{
				try
				{
					int value = field.getInt(null);
					if (value >= 0 && value < fTypeNames.length)
						fTypeNames[value] = field.getName();
				}
				catch (IllegalAccessException e)
				{
					// every field of an interface is public
				}
			}
		}
		if (type >= 0 && type < fTypeNames.length && fTypeNames[type] != null)
			return fTypeNames[type];
		return "invalid token"; //$NON-NLS-1$
	}
}
