package com.adobe.flexbuilder.codemodel.common;

public interface IASIdentifierAnalyzer {
	/** checks if a string is an AS Keyword */
	public boolean isKeyword(String keyword);

	/** returns all AS Keywords */
	public String[] getAllKeywords();

	/**
	 * checks if the file extension is a valid extension for the fileName and
	 * that the filename is valid
	 * @return a validation result code
	 */
	public int isValidFileName( String fileName, String fileExtension );
	
	
	public boolean isValidIdentiferStart(char ch);

	public boolean isValidIdentifierPart(char ch);

	public boolean isValidIdentifierName ( String name);
	
	public boolean isValidXMLIdentifierName ( String name);
	

	public boolean isValidXMLIdentifierStart ( char ch);

	public boolean isValidXMLIdentifierPart ( char ch);

	public interface IValidationResult {
		/** returned in a null result case */
		public static final int NULL = -1;
		/** denotes the input is OK for definition naming */
		public static final int OK = 0;
		/** denotes the input's name was null */
		public static final int NO_NAME = 1;
		/** denotes the input's name collides with keywords */
		public static final int KEYWORD_COLLISION = 2;
		/** denotes the input's name has invalid characters */
		public static final int INVALID_CHAR = 3;
		/** denotes the input's name starts with an invalid character */
		public static final int INVALID_START_CHAR = 4;
	}

}
