import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecificationListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.junit.BeforeClass;

/**
 * Starts the code model once per test run the way the example host does (a framework context,
 * the activator, activate with the example's bridge), and opens projects over temporary folders
 * that the tests fill with source text. Calls into the code model hold the lock object.
 */
public abstract class CodeModelTestBase
{
	protected static ExampleHost fHost;

	@BeforeClass
	public static void startCodeModel() throws Exception
	{
		synchronized (CodeModelTestBase.class)
		{
			if (fHost != null)
				return;
			fHost = new ExampleHost(Files.createTempDirectory("state").toFile());
			fHost.start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try
				{
					fHost.stop();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}));
		}
	}

	/**
	 * Writes the files (relative path to text) into a new temporary folder.
	 */
	protected static File writeFolder(Map<String, String> files) throws Exception
	{
		File folder = Files.createTempDirectory("project").toFile();
		for (Map.Entry<String, String> entry : files.entrySet())
			write(folder, entry.getKey(), entry.getValue());
		return folder;
	}

	/**
	 * Writes one file under the folder.
	 */
	protected static File write(File folder, String path, String text) throws Exception
	{
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Writes the files into a new folder and opens it as a project, as the example host does.
	 */
	protected static Project openProject(Map<String, String> files) throws Exception
	{
		File folder = writeFolder(files);
		synchronized (CMFactoryInternal.getLockObject())
		{
			return fHost.openProject(folder);
		}
	}

	/**
	 * The document text the IDE's editor would hold; a test may change the text.
	 */
	protected static class EditorDocument implements IDocumentSpecification
	{
		private final IPath fPath;
		String fText;

		EditorDocument(IPath path, String text)
		{
			fPath = path;
			fText = text;
		}

		public String get(int offset, int length)
		{
			return fText.substring(offset, offset + length);
		}

		public String get()
		{
			return fText;
		}

		public char getChar(int position)
		{
			return fText.charAt(position);
		}

		public int getLength()
		{
			return fText.length();
		}

		public void addDocumentListener(IDocumentSpecificationListener listener)
		{
		}

		public void removeDocumentListener(IDocumentSpecificationListener listener)
		{
		}

		public IPath getPath()
		{
			return fPath;
		}
	}
}
