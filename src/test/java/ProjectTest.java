/*
 * Drives ProjectManager through the life of a project: opening a folder, adding, changing and
 * removing files, closing, and reopening from the unit caches, including a cache that can no
 * longer be read. It also covers editor documents whose text replaces the file on disk until the
 * last registration is dropped, and it checks the exact order of the events reported to file,
 * definition, indexable-file and parse listeners. The names, find and reopen helpers turn project
 * state into lists that are easy to compare. Recorder writes each callback it receives as a short
 * string. Each test holds the CMFactoryInternal lock object and closes its project at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.IResourceHandlerListener;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.IFileSpecification;
import com.adobe.flexbuilder.codemodel.project.IIndexableFileListener;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.INodeDeleteEvent;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * Jobs 7, 13 and 14: projects (open, add and remove files, close, reopen from the caches), open
 * documents, and the listeners of projects and of the resource handlers.
 */
public class ProjectTest extends CodeModelTestBase
{
	/**
	 * The sorted qualified names of a file's top-level definitions; null for no file.
	 */
	private static List<String> names(IFileNode node)
	{
		// A null node gives null rather than an empty list, so a missing file and a file with no
		// definitions can be told apart.
		if (node == null)
			return null;
		List<String> names = new ArrayList<String>();
		for (IDefinition definition : ((FileNode)node).getAllTopLevelDefinitions(false, true))
			names.add(definition.getQualifiedName());
		// Sorting makes the comparison independent of the order in which the definitions are
		// returned.
		Collections.sort(names);
		return names;
	}

	private static List<String> names(Project project, File file)
	{
		return names(project.findFileNodeInProject(new Path(file.getPath())));
	}

	private static IDefinition find(Project project, File file, String name)
	{
		// The name is resolved through the file's scope, so it finds definitions in other files of
		// the project and returns null once they are gone. A file the project does not know throws
		// NullPointerException.
		FileNode node = (FileNode)project.findFileNodeInProject(new Path(file.getPath()));
		return node.getScope().findDefinitionByName(name, ASDefinitionFilter.createAllSymbolsFilter(node), new ASDefinitionCache());
	}

	/**
	 * Opens the folder as a project; the recorder keeps one "end" event per file parsed meanwhile.
	 */
	private static Project reopen(File folder, Recorder parses)
	{
		// The listener is registered before openProject, so the parses done while opening are
		// recorded.
		CMFactoryInternal.getResourceHandlerManager().registerListener(parses);
		try
		{
			return fHost.openProject(folder);
		}
		finally
		{
			CMFactoryInternal.getResourceHandlerManager().unregisterListener(parses);
			// Only the "end" events are kept, so each parsed file appears once; for example, a
			// reopen that parses only C leaves ["end as C.as"].
			parses.fEvents.removeIf(event -> !event.startsWith("end "));
		}
	}

	@Test
	public void projectOpensChangesClosesAndReopensFromItsCache() throws Exception
	{
		File folder = writeFolder(Map.of("a/A.as", "package a { public class A {} }",
				"a/B.as", "package a { public class B extends A {} }"));
		File a = new File(folder, "a/A.as");
		File b = new File(folder, "a/B.as");
		synchronized (CMFactoryInternal.getLockObject())
		{
			ProjectManager manager = CMFactoryInternal.getManager();
			Project project = fHost.openProject(folder);
			assertEquals(Arrays.asList("a.A"), names(project, a));
			// B's scope resolves a.A from the other file in the same package.
			assertEquals("a.A", find(project, b, "a.A").getQualifiedName());

			File c = write(folder, "a/C.as", "package a { public class C {} }");
			// A fileChanged call on a file the project does not yet hold adds it.
			manager.fileChanged(new FileSpecification(c.getPath()));
			assertEquals(Arrays.asList("a.C"), names(project, c));
			assertEquals("a.C", find(project, b, "a.C").getQualifiedName());

			a.delete();
			manager.fileRemoved(new FileSpecification(a.getPath()));
			assertNull(project.findFileNodeInProject(new Path(a.getPath())));
			assertNull(find(project, b, "a.A"));

			manager.projectClosed(project.getSpecification());
			// Once closed, the project is no longer returned for its folder.
			assertNull(manager.getProjectFor(new Path(folder.getAbsolutePath())));

			// C changes while the project is closed: only C is parsed again, B comes from the cache
			write(folder, "a/C.as", "package a { public class D {} }");
			// C's modification time is set 5000 ms past B's, so the rewrite reads as newer than
			// the cached state even if the write landed within the file system's timestamp
			// resolution.
			c.setLastModified(b.lastModified() + 5000);
			Recorder parses = new Recorder();
			project = reopen(folder, parses);
			// Only C is parsed on reopen; B is restored without a parse, and A stays removed.
			assertEquals(Arrays.asList("end as C.as"), parses.fEvents);
			assertEquals(Arrays.asList("a.B"), names(project, b));
			assertEquals(Arrays.asList("a.D"), names(project, c));
			assertNull(project.findFileNodeInProject(new Path(a.getPath())));
			manager.projectClosed(project.getSpecification());
		}
	}

	@Test
	public void unreadableUnitCacheIsDroppedAndTheFilesParsedAgain() throws Exception
	{
		File folder = writeFolder(Map.of("A.as", "package { public class A {} }"));
		File a = new File(folder, "A.as");
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = fHost.openProject(folder);
			File cache = project.getProjectUnitsForFile(new Path(a.getPath()), false)[0].getCacheFile();
			CMFactoryInternal.getManager().projectClosed(project.getSpecification());
			// The cache file already holds data once the project is closed, so it is written by
			// close at the latest.
			assertTrue(cache.length() > 0);
			// Three arbitrary bytes replace the cache so that it can no longer be read.
			Files.write(cache.toPath(), new byte[] { 1, 2, 3 });

			Recorder parses = new Recorder();
			project = reopen(folder, parses);
			// The unreadable cache makes A parse again, and the cache file is deleted rather than
			// kept.
			assertEquals(Arrays.asList("end as A.as"), parses.fEvents);
			assertFalse(cache.exists());
			assertEquals(Arrays.asList("A"), names(project, a));
			CMFactoryInternal.getManager().projectClosed(project.getSpecification());
		}
	}

	@Test
	public void openDocumentTextIsParsedUntilTheLastEditorCloses() throws Exception
	{
		File folder = writeFolder(Map.of("A.as", "package { public class A {} }"));
		File a = new File(folder, "A.as");
		IPath path = new Path(a.getPath());
		synchronized (CMFactoryInternal.getLockObject())
		{
			ProjectManager manager = CMFactoryInternal.getManager();
			Project project = fHost.openProject(folder);
			EditorDocument document = new EditorDocument(path, "package { public class A {} }");
			// Registered twice, for two editors; the document stays open until each registration
			// is undone.
			manager.registerOpenDoc(document, path);
			manager.registerOpenDoc(document, path);
			assertSame(document, manager.getDocumentForPath(path));
			assertSame(path, manager.getPathForDocument(document));

			document.fText = "package { public class Edited {} }";
			manager.documentChanged(document);
			// While the document is open, the project's node follows the document text instead of
			// the disk.
			assertEquals(Arrays.asList("Edited"), names(project, a));
			assertEquals(0, ((FileNode)project.findFileNodeInProject(path)).getErrors().size());
			// the saved file is still the one on disk
			assertEquals(Arrays.asList("A"), names(project.findFileNode(new FileSpecification(a.getPath()))));

			document.fText = "package { public class Broken { public function f():void { ";
			manager.documentChanged(document);
			// Broken document text still yields a node, one that carries syntax errors.
			assertFalse(((FileNode)project.findFileNodeInProject(path)).getErrors().isEmpty());

			// one of the two editors closes: the document stays open
			manager.unregisterOpenDoc(document, path);
			assertSame(document, manager.getDocumentForPath(path));
			// The second unregister closes the document, and the node returns to the text on disk.
			manager.unregisterOpenDoc(document, path);
			assertNull(manager.getDocumentForPath(path));
			assertEquals(Arrays.asList("A"), names(project, a));
			manager.projectClosed(project.getSpecification());
		}
	}

	@Test
	public void listenersSeeParseStepsNodesDefinitionsAndIndexableFiles() throws Exception
	{
		File folder = writeFolder(Map.of("A.as", "package { public class A {} }"));
		synchronized (CMFactoryInternal.getLockObject())
		{
			ProjectManager manager = CMFactoryInternal.getManager();
			Project project = fHost.openProject(folder);
			Recorder recorder = new Recorder();
			project.addFileListener(recorder);
			project.addDefinitionListener(recorder);
			project.addIndexableFileListener(recorder);
			// Every listener is removed in the finally block, so a failure cannot leak this
			// recorder into later tests.
			CMFactoryInternal.getResourceHandlerManager().registerListener(recorder);
			try
			{
				File c = write(folder, "C.as", "package { public class C {} }");
				IFileSpecification spec = new FileSpecification(c.getPath());
				manager.fileChanged(spec);
				// The node handed out at the assemble_as step is the same object the project keeps
				// for the file.
				assertSame(recorder.fAssembled, project.findFileNodeInProject(new Path(c.getPath())));
				write(folder, "C.as", "package { public function g():void {} }");
				manager.fileChanged(spec, ProjectManager.ResourceEvent.CHANGED);
				c.delete();
				manager.fileRemoved(spec);
				manager.indexableFileDeleted(spec);
			}
			finally
			{
				project.removeFileListener(recorder);
				project.removeDefinitionListener(recorder);
				project.removeIndexableFileListener(recorder);
				CMFactoryInternal.getResourceHandlerManager().unregisterListener(recorder);
			}
			// Parsing an ActionScript file reports start, the tokenize_as, fixup_as and
			// assemble_as steps, and end, with the language tag "as".
			List<String> parse = Arrays.asList("start as C.as", "step as tokenize_as C.as", "step as fixup_as C.as",
					"step as assemble_as C.as", "end as C.as");
			List<String> expected = new ArrayList<String>(parse);
			// Adding a file reports beforeNodeAdd, one definition event for each top-level
			// definition, afterNodeAdd, then fileAdded.
			expected.addAll(Arrays.asList("beforeNodeAdd C.as [C]", "addClass C", "afterNodeAdd C.as [C]", "fileAdded C.as"));
			expected.addAll(parse);
			// A change is reported as a full delete of the old node followed by an add of the new
			// one, and no fileChanged event appears. The removal then reports the delete events
			// for g.
			expected.addAll(Arrays.asList("deleteClass C", "beforeNodeDelete C.as [C]", "afterNodeDelete C.as [C]",
					"fileDeleted C.as", "beforeNodeAdd C.as [g]", "addFunction g", "afterNodeAdd C.as [g]", "fileAdded C.as",
					"deleteFunction g", "beforeNodeDelete C.as [g]", "afterNodeDelete C.as [g]", "fileDeleted C.as"));
			assertEquals(expected, recorder.fEvents);
			manager.projectClosed(project.getSpecification());
		}
	}

	/**
	 * Records what every kind of listener is told, with file names, in order.
	 */
	private static class Recorder implements IFileListener, IDefinitionListener, IIndexableFileListener, IResourceHandlerListener
	{
		/**
		 * Collections.synchronizedList makes each add atomic in case callbacks arrive on more than
		 * one thread.
		 */
		final List<String> fEvents = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Holds the data from the last assemble_as step, used to check node identity.
		 */
		Object fAssembled;

		private void add(String event, String path)
		{
			// Only the last path segment is kept, so the events do not depend on the temporary
			// folder.
			fEvents.add(event + " " + new Path(path).lastSegment());
		}

		private void add(String event, IFileNode node, IDefinition[] definitions)
		{
			List<String> names = new ArrayList<String>();
			for (IDefinition definition : definitions)
				names.add(definition.getQualifiedName());
			// The names are appended to the path before lastSegment is taken, so "/tmp/x/C.as [C]"
			// becomes "C.as [C]".
			add(event, node.getPath() + " " + names);
		}

		public void parsingStart(String language, String pathName)
		{
			add("start " + language, pathName);
		}

		public void parsingStep(String language, String step, String pathName, Object data)
		{
			if (step.equals("assemble_as"))
				fAssembled = data;
			add("step " + language + " " + step, pathName);
		}

		public void parsingEnd(String language, String pathName)
		{
			add("end " + language, pathName);
		}

		public void beforeNodeAdd(INodeAddEvent event)
		{
			add("beforeNodeAdd", (IFileNode)event.getBaseNode(), event.getAllTopLevelDefinitions());
		}

		public void afterNodeAdd(INodeAddEvent event)
		{
			add("afterNodeAdd", (IFileNode)event.getBaseNode(), event.getAllTopLevelDefinitions());
		}

		public void beforeNodeDelete(INodeDeleteEvent event)
		{
			add("beforeNodeDelete", (IFileNode)event.getBaseNode(), event.getAllTopLevelDefinitions());
		}

		public void afterNodeDelete(INodeDeleteEvent event)
		{
			add("afterNodeDelete", (IFileNode)event.getBaseNode(), event.getAllTopLevelDefinitions());
		}

		public void addClass(IClass clazz, boolean isMainDefinition)
		{
			fEvents.add("addClass " + clazz.getQualifiedName());
		}

		public void deleteClass(IClass clazz, boolean isMainDefinition)
		{
			fEvents.add("deleteClass " + clazz.getQualifiedName());
		}

		public void addInterface(IInterface interFace, boolean isMainDefinition)
		{
			fEvents.add("addInterface " + interFace.getQualifiedName());
		}

		public void deleteInterface(IInterface interFace, boolean isMainDefinition)
		{
			fEvents.add("deleteInterface " + interFace.getQualifiedName());
		}

		public void addFunction(IFunction function)
		{
			fEvents.add("addFunction " + function.getQualifiedName());
		}

		public void deleteFunction(IFunction function)
		{
			fEvents.add("deleteFunction " + function.getQualifiedName());
		}

		public void addNamespace(INamespace ns)
		{
			fEvents.add("addNamespace " + ns.getQualifiedName());
		}

		public void deleteNamespace(INamespace ns)
		{
			fEvents.add("deleteNamespace " + ns.getQualifiedName());
		}

		public void addVariable(IVariable variable)
		{
			fEvents.add("addVariable " + variable.getQualifiedName());
		}

		public void deleteVariable(IVariable variable)
		{
			fEvents.add("deleteVariable " + variable.getQualifiedName());
		}

		public void fileAdded(IProject project, IFileSpecification spec)
		{
			add("fileAdded", spec.getPath());
		}

		public void fileChanged(IProject project, IFileSpecification spec)
		{
			add("fileChanged", spec.getPath());
		}

		public void fileDeleted(IProject project, IFileSpecification spec)
		{
			add("fileDeleted", spec.getPath());
		}

		/**
		 * These lifecycle callbacks record nothing, so they never show up in fEvents.
		 */
		public void beforeReset()
		{
		}

		public void beforeBlockOperation()
		{
		}

		public void afterBlockOperation()
		{
		}

		public void beforeClose()
		{
		}

		public void afterProjectLoad()
		{
		}
	}
}
