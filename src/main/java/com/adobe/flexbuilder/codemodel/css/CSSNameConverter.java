package com.adobe.flexbuilder.codemodel.css;

// Converts between property names and CSS names,
// e.g embedAsCFF -> embed-as-c-f-f. This should be embed-as-cff but 
// to do that would be far too easy.
// The following behavior is undefined:
//		1. Selector names that differ only in case
//		2. Selector names that include characters other than ASCII alphanumerics.
// and so this should not be used in anything that is intended to be given to users.
// An example of when this is OK is when creating a hashmap for a 
// CSS property.
public class CSSNameConverter
{
	/**
	 * Property to CSS name. Creates a new string which converts the passed in
	 * value to a CSS name.
	 *
	 * @param value a String, should be a property name
	 * @return the CSS name
	 */
	public static String createCSSName(String value)
	{
		char[] newCharacters = new char[value.length()*2];
		int newCharacterIndex = 0;
	    for(int i = 0;i < value.length(); i++)
	    {
	    	char current = value.charAt(i);
	    	if(i > 0 && Character.isUpperCase(current))
	    	{
	    		newCharacters[newCharacterIndex++] = '-';
	    		newCharacters[newCharacterIndex++] = Character.toLowerCase(current);
	    	}
	    	else
    		{
	    		newCharacters[newCharacterIndex++] = Character.toLowerCase(current);
    		}
	    }
	    String newString = new String(newCharacters, 0, newCharacterIndex);
	    return newString;	
	}
	
	/**
	 * CSS to Property name. Creates a new string which converts the passed in
	 * value to a Property name. no effort to check for - isn't followed by a char.
	 *
	 * @param value a String, should be a CSS name
	 * @return the property name
	 */
	public static String createPropertyName(String value)
	{
		char[] newCharacters = new char[value.length()];
		int newCharacterIndex = 0;
		boolean lastWasHyphen = false;
	    for(int i = 0;i < value.length(); i++)
	    {
	    	char current = value.charAt(i);
	    	if(current == '-')
	    	{
	    		lastWasHyphen = true;
	    	}
	    	else
    		{
	    		if (lastWasHyphen) 
	    		{
	    			newCharacters[newCharacterIndex++] = Character.toUpperCase(current);
	    		}
	    		else
				{
	    			newCharacters[newCharacterIndex++] = current;
				}
	    		lastWasHyphen = false;
    		}
	    }
	    String newString = new String(newCharacters, 0, newCharacterIndex);
	    newString = fixSpecialCases(newString);
	    return newString;	
	}
	
	private static String fixSpecialCases(String accumulator)
	{
		if(accumulator.equals("embedAsCff"))
			return "embedAsCFF";
		return accumulator;
	}
	
	public static String getOtherName(String name)
	{
		String otherName = createPropertyName(name);
		if(name.equals(otherName))
		{
			otherName = createCSSName(name);
		}
		return otherName;
	}

}
