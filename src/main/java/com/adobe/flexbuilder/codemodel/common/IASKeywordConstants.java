package com.adobe.flexbuilder.codemodel.common;

/**
 * The keywords of ActionScript 3, each spelled as in source code.
 */
public interface IASKeywordConstants
{
	String AS = "as"; //$NON-NLS-1$
	String BREAK = "break"; //$NON-NLS-1$
	String CASE = "case"; //$NON-NLS-1$
	String CATCH = "catch"; //$NON-NLS-1$
	String CLASS = "class"; //$NON-NLS-1$
	String CONST = "const"; //$NON-NLS-1$
	String CONTINUE = "continue"; //$NON-NLS-1$
	String DEFAULT = "default"; //$NON-NLS-1$
	String DELETE = "delete"; //$NON-NLS-1$
	String DO = "do"; //$NON-NLS-1$
	String DYNAMIC = "dynamic"; //$NON-NLS-1$
	String EACH = "each"; //$NON-NLS-1$
	String ELSE = "else"; //$NON-NLS-1$
	String EXTENDS = "extends"; //$NON-NLS-1$
	String FALSE = "false"; //$NON-NLS-1$
	String FINAL = "final"; //$NON-NLS-1$
	String FINALLY = "finally"; //$NON-NLS-1$
	String FOR = "for"; //$NON-NLS-1$
	String FUNCTION = "function"; //$NON-NLS-1$
	String GET = "get"; //$NON-NLS-1$
	String IF = "if"; //$NON-NLS-1$
	String IMPLEMENTS = "implements"; //$NON-NLS-1$
	String IMPORT = "import"; //$NON-NLS-1$
	String IN = "in"; //$NON-NLS-1$
	String INCLUDE = "include"; //$NON-NLS-1$
	String INSTANCEOF = "instanceof"; //$NON-NLS-1$
	String INTERFACE = "interface"; //$NON-NLS-1$
	String INTERNAL = "internal"; //$NON-NLS-1$
	String IS = "is"; //$NON-NLS-1$
	String NAMESPACE = "namespace"; //$NON-NLS-1$
	String NATIVE = "native"; //$NON-NLS-1$
	String NEW = "new"; //$NON-NLS-1$
	String NULL = "null"; //$NON-NLS-1$
	String OVERRIDE = "override"; //$NON-NLS-1$
	String PACKAGE = "package"; //$NON-NLS-1$
	String PRIVATE = "private"; //$NON-NLS-1$
	String PROTECTED = "protected"; //$NON-NLS-1$
	String PUBLIC = "public"; //$NON-NLS-1$
	String RETURN = "return"; //$NON-NLS-1$
	String SET = "set"; //$NON-NLS-1$
	String STATIC = "static"; //$NON-NLS-1$
	String SUPER = "super"; //$NON-NLS-1$
	String SWITCH = "switch"; //$NON-NLS-1$
	String THIS = "this"; //$NON-NLS-1$
	String THROW = "throw"; //$NON-NLS-1$
	String TRUE = "true"; //$NON-NLS-1$
	String TRY = "try"; //$NON-NLS-1$
	String TYPEOF = "typeof"; //$NON-NLS-1$
	String USE = "use"; //$NON-NLS-1$
	String VAR = "var"; //$NON-NLS-1$
	String VOID = "void"; //$NON-NLS-1$
	String WHILE = "while"; //$NON-NLS-1$
	String WITH = "with"; //$NON-NLS-1$

	/**
	 * Every keyword above.
	 */
	String[] KEYWORDS = {
		AS, BREAK, CASE, CATCH, CLASS, CONST, CONTINUE, DEFAULT, DELETE, DO, DYNAMIC, EACH, ELSE,
		EXTENDS, FALSE, FINAL, FINALLY, FOR, FUNCTION, GET, IF, IMPLEMENTS, IMPORT, IN, INCLUDE,
		INSTANCEOF, INTERFACE, INTERNAL, IS, NAMESPACE, NATIVE, NEW, NULL, OVERRIDE, PACKAGE,
		PRIVATE, PROTECTED, PUBLIC, RETURN, SET, STATIC, SUPER, SWITCH, THIS, THROW, TRUE, TRY,
		TYPEOF, USE, VAR, VOID, WHILE, WITH
	};
}
