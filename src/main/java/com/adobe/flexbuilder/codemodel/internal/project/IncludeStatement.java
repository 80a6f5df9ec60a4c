/*
 * Records one include directive: the resolved path of the included file and the end offset of the
 * directive's token. The token constructor takes the raw path from the token and resolves it
 * against the directory of the including file.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.internal.parsing.ASTokenizer;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class IncludeStatement
{
	protected String fFilePath; //full path to included file
	protected int fEndOffset;

	public IncludeStatement(String filePath, int endOffset)
	{
		fFilePath = filePath;
		fEndOffset = endOffset;
	}
	
	public IncludeStatement(ICMToken includeToken, String basePathString)
	{
		String filePath = null;
		if (includeToken instanceof ASTokenizer.IncludeToken)
		{
			filePath = ((ASTokenizer.IncludeToken)includeToken).getIncludeString();
		}
		else
		{
			filePath = getIncludePath(includeToken.getText());
		}
		
		IPath absPath;
		Path path = new Path(basePathString);
		// Paths containing ../ are joined as text to the base directory and canonicalized; for
		// example, base /p/src/Main.as with ../lib/a.as gives /p/lib/a.as. If canonicalization
		// throws, fFilePath stays null.
		if (filePath.indexOf("../") != -1)
		{
			absPath = path.removeLastSegments(1);
			if (!absPath.hasTrailingSeparator())
				absPath = absPath.addTrailingSeparator();
			File localFile = new File(absPath + filePath);
			try
			{
				fFilePath = localFile.getCanonicalPath();
			}
			catch (IOException e)
			{
			}
		}
		else if (filePath.length() == 0)
		{
			fFilePath = "";
		}
		else
		{
			// Other paths are appended to the base directory; for example, /p/src/Main.as with
			// x/a.as gives /p/src/x/a.as in OS form.
			IPath includePath = path.removeLastSegments(1).append(filePath);		
			if (includePath != null)
				fFilePath = includePath.toOSString();
		}
		fEndOffset = includeToken.getEnd();
	}

	public String getFilePath()
	{
		return fFilePath;
	}

	public int getEndOffset()
	{
		return fEndOffset;
	}

	/**
	 * Strips a leading include keyword with optional whitespace and its opening quote, then a
	 * trailing quote, so include "a.as" yields a.as.
	 */
	protected static String getIncludePath(String includeStatement)
	{
		Pattern p = Pattern.compile("^include\\s*['\"]");
		Matcher m = p.matcher(includeStatement);
		String includePath = m.replaceAll("");

		p = Pattern.compile("['\"]$");
		m = p.matcher(includePath);
		includePath = m.replaceAll("");
		
		return includePath;
	}
}
