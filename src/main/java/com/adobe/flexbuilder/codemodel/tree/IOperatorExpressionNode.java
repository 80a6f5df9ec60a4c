package com.adobe.flexbuilder.codemodel.tree;

/**
 * An expression made of an operator and one or two operands (binary, prefix or postfix).
 */
public interface IOperatorExpressionNode extends IExpressionNode
{
	/**
	 * The operators of ActionScript expressions, each with its source text.
	 */
	public static enum OperatorType
	{
		ASSIGNMENT("="),
		EQUAL("=="),
		STRICT_EQUAL("==="),
		NOT_EQUAL("!="),
		STRICT_NOT_EQUAL("!=="),
		LOGICAL_NOT("!"),
		LOGICAL_AND("&&"),
		LOGICAL_AND_ASSIGNMENT("&&="),
		LOGICAL_OR("||"),
		LOGICAL_OR_ASSIGNMENT("||="),
		BITWISE_AND("&"),
		BITWISE_AND_ASSIGNMENT("&="),
		BITWISE_OR("|"),
		BITWISE_OR_ASSIGNMENT("|="),
		BITWISE_XOR("^"),
		BITWISE_XOR_ASSIGNMENT("^="),
		BITWISE_NOT("~"),
		BITWISE_LEFT_SHIFT("<<"),
		BITWISE_LEFT_SHIFT_ASSIGNMENT("<<="),
		BITWISE_RIGHT_SHIFT(">>"),
		BITWISE_RIGHT_SHIFT_ASSIGNMENT(">>="),
		BITWISE_UNSIGNED_RIGHT_SHIFT(">>>"),
		BITWISE_UNSIGNED_RIGHT_SHIFT_ASSIGNMENT(">>>="),
		PLUS("+"),
		PLUS_ASSIGNMENT("+="),
		INCREMENT("++"),
		MINUS("-"),
		MINUS_ASSIGNMENT("-="),
		DECREMENT("--"),
		MULTIPLICATION("*"),
		MULTIPLICATION_ASSIGNMENT("*="),
		DIVISION("/"),
		DIVISION_ASSIGNMENT("/="),
		MODULO("%"),
		MODULO_ASSIGNMENT("%="),
		LESS_THAN("<"),
		LESS_THAN_EQUALS("<="),
		GREATER_THAN(">"),
		GREATER_THAN_EQUALS(">="),
		MEMBER_ACCESS("."),
		QUERY(".."),
		NAMESPACE_ACCESS("::"),
		COLON(":"),
		CONDITIONAL("?"),
		AT("@"),
		AS("as"),
		IS("is"),
		IN("in"),
		INSTANCEOF("instanceof"),
		DELETE("delete"),
		TYPEOF("typeof");

		private final String fText;

		private OperatorType(String text)
		{
			fText = text;
		}

		/**
		 * Returns the operator as it is written in source.
		 */
		public String getOperatorText()
		{
			return fText;
		}

		/**
		 * Whether the operator yields a Boolean (comparisons, !, in, is, instanceof, delete).
		 */
		public boolean isBooleanOperator()
		{
			switch (this)
			{
				case EQUAL:
				case STRICT_EQUAL:
				case NOT_EQUAL:
				case STRICT_NOT_EQUAL:
				case LESS_THAN:
				case LESS_THAN_EQUALS:
				case GREATER_THAN:
				case GREATER_THAN_EQUALS:
				case LOGICAL_NOT:
				case IN:
				case IS:
				case INSTANCEOF:
				case DELETE:
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * The shape of the expression.
	 */
	public static enum ExpressionType
	{
		BINARY,
		POSTFIX,
		UNARY
	}

	/**
	 * Returns the operator, null if unknown.
	 */
	public OperatorType getOperator();

	/**
	 * Returns the left operand, null for a prefix expression.
	 */
	public IExpressionNode getLeft();

	/**
	 * Returns the right operand, null for a postfix expression.
	 */
	public IExpressionNode getRight();

	/**
	 * Returns whether the expression is binary, prefix or postfix.
	 */
	public ExpressionType getExpressionType();

	/**
	 * Returns the start offset of the operator, -1 if unknown.
	 */
	public int getOperatorStart();

	/**
	 * Returns the end offset (exclusive) of the operator, -1 if unknown.
	 */
	public int getOperatorEnd();
}
