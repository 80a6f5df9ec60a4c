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
			case 12:
				return ASTokenKind.KEYWORD;
			case 79:
			case 82:
				return ASTokenKind.IDENTIFIER;
			case 32:
			case 36:
			case 37:
			case 57:
				return ASTokenKind.NAMESPACE;
			case 11:
			case 22:
			case 31:
			case 35:
			case 58:
			case 59:
			case 78:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 123:
				return ASTokenKind.OPERATOR;
			case 74:
				return ASTokenKind.SEMICOLON;
			case 39:
				return ASTokenKind.COMMA;
			case 40:
				return ASTokenKind.COLON;
			case 9:
			case 17:
			case 42:
			case 44:
			case 46:
			case 61:
			case 65:
			case 72:
				return ASTokenKind.OPEN_CURLY;
			case 10:
			case 18:
			case 43:
			case 45:
			case 47:
			case 62:
			case 66:
			case 73:
				return ASTokenKind.CLOSE_CURLY;
			case 70:
			case 86:
				return ASTokenKind.OPEN_PAREN;
			case 71:
			case 87:
				return ASTokenKind.CLOSE_PAREN;
			case 119:
				return ASTokenKind.OPEN_SQUARE;
			case 120:
				return ASTokenKind.CLOSE_SQUARE;
			case 33:
			case 101:
				return ASTokenKind.OPEN_ANGLE;
			case 34:
			case 102:
				return ASTokenKind.CLOSE_ANGLE;
			case 113:
				return ASTokenKind.NUMBER_LITERAL;
			case 115:
				return ASTokenKind.STRING_LITERAL;
			case 114:
				return ASTokenKind.BOOLEAN_LITERAL;
			case 117:
				return ASTokenKind.NULL_LITERAL;
			case 118:
				return ASTokenKind.REGEX_LITERAL;
			case 14:
			case 121:
				return ASTokenKind.XML_LITERAL;
			case 41:
				return ASTokenKind.OBJECT_LITERAL;
			case 116:
				return ASTokenKind.ARRAY_LITERAL;
			case 51:
				return ASTokenKind.METADATA;
			case 38:
				return ASTokenKind.ASDOC_COMMENT;
			case 7:
			case 8:
			case 13:
			case 16:
				return ASTokenKind.COMMENT;
			case 15:
			case 124:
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
			case 11:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 30:
			case 31:
			case 35:
			case 58:
			case 59:
			case 78:
			case 81:
			case 101:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 123:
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
			case 41:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 121:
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
			case 6:
			case 19:
			case 80:
			case 83:
			case 84:
			case 85:
			case 88:
			case 89:
			case 90:
			case 91:
			case 92:
			case 93:
			case 96:
			case 98:
			case 99:
			case 100:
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
		return type >= 52 && type <= 56;
	}

	/**
	 * Tells if this token begins a definition (const, namespace, interface, class, function, var).
	 */
	public boolean isDefinitionKeyword()
	{
		switch (getType())
		{
			case 19:
			case 50:
			case 63:
			case 67:
			case 75:
			case 80:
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
			case 50:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 76:
			case 77:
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
			case 9:
			case 17:
			case 33:
			case 42:
			case 44:
			case 46:
			case 61:
			case 65:
			case 70:
			case 72:
			case 86:
			case 101:
			case 119:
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
			case 10:
			case 18:
			case 34:
			case 43:
			case 45:
			case 47:
			case 62:
			case 66:
			case 71:
			case 73:
			case 87:
			case 102:
			case 120:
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
			case 9:
				return 10;
			case 10:
				return 9;
			case 17:
				return 18;
			case 18:
				return 17;
			case 33:
				return 34;
			case 34:
				return 33;
			case 42:
				return 43;
			case 43:
				return 42;
			case 44:
				return 45;
			case 45:
				return 44;
			case 46:
				return 47;
			case 47:
				return 46;
			case 61:
				return 62;
			case 62:
				return 61;
			case 65:
				return 66;
			case 66:
				return 65;
			case 70:
				return 71;
			case 71:
				return 70;
			case 72:
				return 73;
			case 73:
				return 72;
			case 86:
				return 87;
			case 87:
				return 86;
			case 101:
				return 102;
			case 102:
				return 101;
			case 119:
				return 120;
			case 120:
				return 119;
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
			case 42:
			case 44:
			case 46:
			case 61:
			case 65:
			case 72:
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
			case 4:
			case 5:
			case 6:
			case 19:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 32:
			case 48:
			case 49:
			case 50:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 60:
			case 63:
			case 64:
			case 67:
			case 68:
			case 69:
			case 75:
			case 76:
			case 77:
			case 80:
			case 81:
			case 83:
			case 84:
			case 85:
			case 88:
			case 89:
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 114:
			case 117:
			case 122:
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
			case 4:
			case 36:
			case 37:
			case 50:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 76:
			case 77:
			case 82:
				return 79;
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
			case 60:
			case 63:
			case 67:
			case 75:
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
			case 60:
				// a package is never nested
				return false;
			case 63:
			case 67:
				// a class or an interface only directly in a package
				return openType == 61;
			case 75:
				// a function declaration only in a block, not inside an expression
				switch (openType)
				{
					case 42:
					case 46:
					case 61:
					case 65:
					case 72:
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
