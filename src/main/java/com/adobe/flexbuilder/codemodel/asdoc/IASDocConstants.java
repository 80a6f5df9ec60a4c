package com.adobe.flexbuilder.codemodel.asdoc;

public interface IASDocConstants
{
	/**
	 * This tag is used to document a function parameter. 
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * @param argumentName a description of the argument
	 * </p>
	 * <p>
	 * Multiple @param moniker use the form of:
	 * </p>
	 * <pre>
	 * public function foo(fooString:String, fooStringArr:Array):everything
	 * {
	 *   ...code...
	 * }
	 * @param fooString the string is a foo
	 * @param fooStringArr the stringArr is a foo
	 * </pre>
	 */
	public static final String PARAM = "@param".intern();

	/**
	 * This tag is used to document the return type of a function.
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * @return the type the method is being declared as &amp; what it is doing.
	 * </p>
	 */
	public static final String RETURN = "@return".intern();

	/**
	 * This tag documents an exception thrown by a function.
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * @throws exceptionType the exception thrown 
	 * </p>
	 * <p>
	 * Multiple @throws monikers use the form of:
	 * </p>
	 * <pre>
	 * public function foo(fooString:String, fooStringArr:Array):everything
	 * {
	 *   ...code...
	 * }
	 * @throws fooString the string is a foo
	 * @throws fooStringArr the stringArr is a foo
	 * </pre>
	 */
	public static final String THROWS = "@throws".intern();

	/**
	* This moniker is used to document a flash event.
	* <p>
	* It has the format of: @event eventId description
	* </p>
	*/
	public static final String Event = "@event".intern();

	/**
	 * This moniker contains the documentation for a private member or type.
	 */
	public static final String PRIVATE = "@private".intern();

	/**
	 * This tag is used to document a class, namespace, variable, member or event.
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * playerversion Flash 9
	 * </p>
	 * */
	public static final String PLAYER_VERSION = "@playerversion".intern();

	/**
	 * This tag is used to document a class, namespace, variable, member or event.
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * productversion Flex 2
	 * </p>
	 */
	public static final String PRODUCT_VERSION = "@productversion".intern();
	
	/**
	 * This tag is used to document a class, namespace, variable, member or event.
	 * <p>
	 * The format of the tag is:
	 * </p>
	 * <p>
	 * langversion 3.0
	 * </p>
	 */
	public static final String LANGUAGE_VERSION = "@langversion".intern();

	/**
	 * This moniker gives you a link to a related code element.
	 */
	public static final String SEE = "@see".intern();

	/**
	 * This moniker lets you know if the code entity has been deprecated.
	 */
	public static final String DEPRECATED = "@deprecated".intern();

	/**
	 * Who wrote the identifier.
	 */
	public static final String AUTHOR = "@author".intern();

	/**
	 * The moniker will contain the default value for the identifier.
	 */
	public static final String DEFAULT_VALUE = "@default".intern();

	/**
	 * For use with events. This moniker will contain the event type that is being dispatched.
	 */
	public static final String EVENT_TYPE = "@eventType".intern();

	/**
	 * For use with accessors. For get, this should indicate what the value type is.
	 */
	public static final String ACCESSOR_READ = "@read".intern();

	/**
	 * For use with accessors. For set, this should indicate what the value type is.
	 */
	public static final String ACCESSOR_WRITE = "@write".intern();

	/**
	 * This ASDoc moniker specifies that the current object should copy the asdoc from the member
	 * referenced.
	 */
	public static final String COPY = "@copy".intern();

	/**
	 * This ASDoc moniker specifies that the current object should inherit the asdoc from the parent.
	 */
	public static final String INHERIT_DOC = "@inheritDoc".intern();
	
	/**
	 * All ASDoc URI's start with this prefix.
	 */
	public static final String ASDOC_URI = "asdoc://".intern();
}
