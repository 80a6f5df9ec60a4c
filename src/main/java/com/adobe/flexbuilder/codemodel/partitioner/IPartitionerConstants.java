package com.adobe.flexbuilder.codemodel.partitioner;

/**
 * These are the default partition categories.
 * 
 * Each partition type represents a different content type. This allows
 * one to create a compound document.
 * 
 * This Interface also exports the registered token types, so that
 * compound documents don't get token ID conflicts.
 * 
 * This interface also specifies the various internal states of whatever is parsing the document.
 */
public interface IPartitionerConstants {

	/** This partition is reserved for anything that isn't in any other partition type. */
	public static final String DEFAULT_CATEGORY = "__flex_partitioner"; //$NON-NLS-1$
	
	/* **** ************************* */
	/* *** ACTIONSCRIPT CONSTANTS *** */
	/* **** ************************* */
	/** ActionScript partition type - this is used for string literals in ActionScript */
	public static final String AS_STRING_LITERAL = "as"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for single line ActionScript comments in ActionScript */
	public static final String AS_COMMENT = "ac"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for multi-line comments in ActionScript */
	public static final String AS_MULTILINE_COMMENT = "mc"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for non-typed strings in ActionScript */
	public static final String AS_UNTYPED = "au"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for generic regions in ActionScript */
	public static final String AS_GENERIC = "ag"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for asDoc in ActionScript */
	public static final String AS_DOC = "ad"; //$NON-NLS-1$
	/** ActionScript partition type - this is used for regular expressions in ActionScript */
	public static final String AS_REGEX = "ar"; //$NON-NLS-1$

	/** The token ID (offset#) for AS_Literal regions. Similar to IASTokenTypes from the parser */
	public static final int AS_STRING_LITERAL_ID = 115;
	/** The token ID (offset#) for AS comments.  Similar to IASTokenTypes from the parser */
	public static final int AS_COMMENT_ID = 8;
	/** The token ID (offset#) for AS multi-line comments.  Similar to IASTokenTypes from the parser */
	public static final int AS_MULTILINE_COMMENT_ID = 16;
	/** The token ID (offset#) for AS non-typed regions.  Similar to IASTokenTypes from the parser */
	public static final int AS_UNTYPED_ID = 3;
	/** The token ID (offset#) for AS generic regions.  Similar to IASTokenTypes from the parser */
	public static final int AS_GENERIC_ID = 4;
	/** The token ID (offset#) for ASDoc regions. Similar to IASTokenTypes from the parser */
	public static final int AS_DOC_ID = 38;
	/** The token ID (offset#) for regex regions.  Similar to IASTokenTypes from the parser */
	public static final int AS_REGEX_ID = 118;

	/** List of Actionscript partition types */
	public static final String[] ACTIONSCRIPT_PARTITION_TYPES = {AS_STRING_LITERAL, 
																AS_COMMENT,
																AS_MULTILINE_COMMENT,
																AS_GENERIC,
																AS_DOC,
																AS_REGEX};
	
	/* **** ******************* */
	/* *** CSS CONSTANTS *** */
	/* **** ******************* */
	/** CSS partition type - this is used for string literals regions of CSS */
	public static final String CSS_STRING_LITERAL = "css"; //$NON-NLS-1$
	/** CSS partition type - this is used for multi-line comments regions of CSS */
	public static final String CSS_MULTILINE_COMMENT = "csml"; //$NON-NLS-1$
	/** CSS partition type - this is used for non-typed strings in CSS */
	public static final String CSS_UNTYPED = "csu"; //$NON-NLS-1$
	/** CSS partition type - this is used for generic regions in CSS */
	public static final String CSS_GENERIC = "cs"; //$NON-NLS-1$

	/** The token ID (offset#) for CSS string regions */
	public static final int CSS_STRING_LITERAL_ID = 301;
	/** The token ID (offset#) for CSS multi-line comment regions */
	public static final int CSS_MULTILINE_COMMENT_ID = 302;
	/** The token ID (offset#) for CSS non-typed string regions */
	public static final int CSS_UNTYPED_ID = 303;
	/** The token ID (offset#) for CSS generic regions */
	public static final int CSS_GENERIC_ID = 304;

	/** List of CSS partition types */
	public static final String[] CSS_PARTITION_TYPES = { CSS_STRING_LITERAL,
			CSS_MULTILINE_COMMENT, CSS_GENERIC };

	/* **** ******************* */
	/* *** MXML COONSTANTS *** */
	/* **** ******************* */
	/** MXML partition type, for comments  */
	public static final String MXML_COMMENT = "c"; //$NON-NLS-1$
	/** MXML partition type, for regular xml sections (not related to MXML declarations, etc)  */
	public static final String XML = "x"; //$NON-NLS-1$
	/** MXML partition type, for regular MXML start and end tag partitions */
	public static final String MXML_TAG = "t"; //$NON-NLS-1$
	/** MXML partition type, for regular MXML end tag partitions */
	public static final String MXML_CLOSE_TAG = "ct"; //$NON-NLS-1$
	/** MXML partition type, for declarations within the &lt;script&gt;...&lt;/script&gt; block */
	public static final String MXML_SCRIPT = "s"; //$NON-NLS-1$
	/** MXML partition type, for declarations within &lt;tag [metadata]&gt;...&lt;/tag [metadata]&gt; blocks */
	public static final String MXML_METADATA = "m"; //$NON-NLS-1$
	/** MXML partition type, for declarations within the &lt;model&gt;...&lt;/model&gt; block */
	public static final String MXML_MODEL = "md"; //$NON-NLS-1$
	/** MXML partition type, for declarations within the &lt;style&gt;...&lt;/style&gt; block */
	public static final String MXML_CSS_BLOCK = "csg"; //$NON-NLS-1$
	/** MXML partition type, for anything else in MXML (such as untyped strings, untyped regions) */
	public static final String MXML_GENERIC = "g"; //$NON-NLS-1$
	/** MXML partition type, for string literals in MXML attributes */
	public static final String MXML_ATTR_STRING = "aq"; //$NON-NLS-1$
	/** MXML partition type, for CDATA declarations within the &lt;[CDATA[...]&gt; block */
	public static final String CDATA_BLOCK = "cd"; //$NON-NLS-1$
	/** MXML partition type, for event attributes in MXML */
	public static final String MXML_ATTR_EVENT = "ae"; //$NON-NLS-1$
	/** MXML partition type, for Untyped MXML attributes */
	public static final String UNTYPED_ATTRIBUTE = "ua"; //$NON-NLS-1$
	/** MXML partition type, for Datatype MXML attributes */
	public static final String MXML_DATATYPE = "dt"; //$NON-NLS-1$
	/** MXML partition type, for XML Namespace declarations within the &lt;tag xmlns:x=&quot;Value""&gt; block */
	public static final String MXML_NS = "n"; //$NON-NLS-1$
	/** MXML partition type, for MXML states */
	public static final String MXML_STATE = "mxs"; //$NON-NLS-1$
	/** MXML partition type, for CDATA declarations within the &lt;![CDATA[...]]&gt; block */
	public static final String CDATA_TAG = "cdt"; //$NON-NLS-1$
	/** MXML partition type, for MXML Comment tags within the &lt;!--...--&gt; block */
	public static final String MXML_COMMENT_TAG = "ctg"; //$NON-NLS-1$
	
	/** The token ID (offset#) for MXML_Comment regions. (in the scanner) */
	public static final int MXML_COMMENT_ID = 111;
	/** The token ID (offset#) for XML regions. (in the scanner) */
	public static final int XML_ID = 25;
	/** The token ID (offset#) for MXML tag regions */
	public static final int MXML_TAG_ID = 343;
	public static final int MXML_CLOSE_TAG_ID = 144;
	public static final int MXML_SCRIPT_ID = 155;
	public static final int MXML_METADATA_ID = 166;
	public static final int MXML_MODEL_ID = 177;
	public static final int MXML_CSS_BLOCK_ID = 188;
	public static final int MXML_GENERIC_ID = 19;
	public static final int MXML_ATTR_STRING_ID = 777;
	/** The token ID (offset#) for CDATA block regions */
	public static final int CDATA_BLOCK_ID = 333;
	public static final int MXML_ATTR_EVENT_ID = 229;
	/** The token ID (offset#) for CDATA declaration regions. */
	public static final int CDATA_TAG_ID = 233;
	/** The token ID (offset#) for XML Comment regions. */
	public static final int MXML_COMMENT_TAG_ID = 244;
	public static final int UNTYPED_ATTRIBUTE_ID = 255;
	public static final int MXML_DATATYPE_ID = 266;
	public static final int MXML_NS_ID = 277;
	public static final int MXML_STATE_ID = 288;
	
	/** Internal MXML constants for the tokenParser (not for the scanner)
	 * These _CONSTANTS are used for the tokenParser, to parse individual parts
	 */
	public static final int _PARSING_MXML_NAME = 19;
	public static final int _PARSING_MXML_TOKEN_TEXT = 22;
	public static final int _PARSING_MXML_TOKEN_STRING = 21;
	public static final int _PARSING_MXML_OPEN_TAG_START = 15;
	public static final int _PARSING_MXML_CLOSE_TAG_START = 16;
	public static final int _PARSING_MXML_TAG_END = 17;
	public static final int _PARSING_MXML_CDATA_END = 27;
	public static final int _PARSING_MXML_CDATA_START = 26;
	public static final int _PARSING_MXML_COMMENT_END = 24;
	public static final int _PARSING_MXML_COMMENT_START = 23;
	public static final int _PARSING_MXML_EMPTY_TAG_END = 18;
	public static final int _PARSING_MXML_EQUALS = 20;
	public static final int _PARSING_MXML_STATE = 29;
	
	/** this is the string to find for the namespace scanner */
	public static final String XML_NAMESPACE = "xmlns"; //$NON-NLS-1$
	
	/** List of MXML partition types */
	public static final String[] MXML_PARTITION_TYPES = { MXML_COMMENT,
			MXML_COMMENT_TAG, MXML_TAG,
			MXML_SCRIPT, MXML_MODEL, MXML_CSS_BLOCK, MXML_GENERIC, XML,
			MXML_CLOSE_TAG, MXML_ATTR_STRING, MXML_METADATA, CDATA_BLOCK,
			CDATA_TAG, MXML_ATTR_EVENT, MXML_DATATYPE, MXML_NS, MXML_STATE };
}
