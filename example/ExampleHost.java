import com.adobe.flexbuilder.codemodel.common.ICMConfiguration;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.indices.ISearchIndex;
import com.adobe.flexbuilder.codemodel.internal.CMCoreActivator;
import com.adobe.flexbuilder.codemodel.internal.ICMActivator;
import com.adobe.flexbuilder.codemodel.internal.ICMClassPathBridge;
import com.adobe.flexbuilder.codemodel.internal.ICMProductBridge;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.common.NonLockingStringReader;
import com.adobe.flexbuilder.codemodel.internal.common.StandardConfiguration;
import com.adobe.flexbuilder.codemodel.internal.project.BaseProjectSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.ICMClassPathEntry;
import com.adobe.flexbuilder.codemodel.internal.project.IWorkspaceSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.LocalProjectSource;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectSource;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager.ParseResult;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.SWCFileHandler;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectLoadListener;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.project.IRegistrar;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.search.SearchScope;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The example host: it stands in for the IDE that loads the code model plug-in. It starts an OSGi
 * framework and the runtime on it, starts the code model's bundle activator, activates the code
 * model with a bridge of its own, opens a folder as a project and prints what the code model
 * computes for it. Run it with a folder and, optionally, names of definitions to look up.
 */
public class ExampleHost
{
	private final File fStateFolder;
	private final ExampleBridge fBridge;
	private Framework fFramework;
	private CMCoreActivator fActivator;
	private ICMActivator fCodeModel;

	/**
	 * Creates a host whose caches live in the given state folder.
	 */
	public ExampleHost(File stateFolder)
	{
		fStateFolder = stateFolder;
		fBridge = new ExampleBridge(this);
	}

	/**
	 * Starts the framework, the runtime, the code model's activator, and activates the code model.
	 */
	public void start() throws Exception
	{
		Map<String, String> config = new HashMap<String, String>();
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class).iterator().next();
		fFramework = factory.newFramework(config);
		fFramework.init();
		fFramework.start();
		BundleContext context = fFramework.getBundleContext();
		InternalPlatform.getDefault().start(context);
		fActivator = new CMCoreActivator();
		fActivator.start(context);
		fCodeModel = (ICMActivator)context.getService(context.getServiceReference(ICMActivator.class.getName()));
		fCodeModel.activate(fBridge);
	}

	/**
	 * Deactivates the code model (the caches are written) and stops the framework.
	 */
	public void stop() throws Exception
	{
		fCodeModel.deactivate();
		fActivator.stop(fFramework.getBundleContext());
		InternalPlatform.getDefault().stop(fFramework.getBundleContext());
		fFramework.stop();
		fFramework.waitForStop(0);
	}

	/**
	 * Opens a folder as a project: its source path is the folder, its library path the SWC files in
	 * it. The files are loaded the way the manager's bulk load does. Call with the lock held.
	 */
	public Project openProject(File folder)
	{
		ExampleProjectSpecification spec = new ExampleProjectSpecification(folder);
		fBridge.fProjects.add(spec);
		ProjectManager manager = CMFactoryInternal.getManager();
		Project project = manager.projectAdded(spec);
		// a lookup makes it the current project of the shared source units, as the IDE's lookups do
		manager.getCMProjectFor(spec);
		project.loadCache();
		project.setIsLoading(true);
		manager.beforeBlockOperation();
		// the bulk load parses libraries and ActionScript files; the others are parsed one by one
		List<FileSpecification> files = new ArrayList<FileSpecification>();
		for (File file : spec.getLibraries())
			files.add(new FileSpecification(file.getPath()));
		for (File file : spec.getSourceFiles())
			if (file.getName().endsWith(".as"))
				files.add(new FileSpecification(file.getPath()));
		manager.preloadASLibrariesAndSource(files.toArray(new FileSpecification[files.size()]));
		for (File file : spec.getSourceFiles())
			if (!file.getName().endsWith(".as"))
			{
				files.add(new FileSpecification(file.getPath()));
				manager.fileChanged(files.get(files.size() - 1));
			}
		for (FileSpecification file : files)
			manager.indexableFileAdded(file);
		manager.afterBlockOperation();
		manager.afterProjectLoad();
		project.setIsLoading(false);
		return project;
	}

	/**
	 * Prints each source file with its top-level definitions and syntax errors, then each name with
	 * the definition the project's scopes find, its file, its members and its references.
	 */
	public void print(Project project, ExampleProjectSpecification spec, String[] names)
	{
		FileNode anyFile = null;
		for (File file : spec.getSourceFiles())
		{
			FileNode node = (FileNode)project.findFileNodeInProject(new Path(file.getPath()));
			System.out.println(file.getPath());
			if (node == null)
				continue;
			anyFile = node;
			for (IDefinition definition : node.getAllTopLevelDefinitions(false, true))
				System.out.println("  definition " + definition.getQualifiedName());
			// the project keeps syntax errors of open documents only: parse the text once more as one
			try
			{
				String contents = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				FileDocumentSpecification text = new FileDocumentSpecification(file.getPath(), null)
				{
					public Reader createReader()
					{
						return new NonLockingStringReader(contents);
					}
				};
				ParseResult parsed = CMFactoryInternal.getResourceHandlerManager().parseFile(text, false, project);
				if (parsed != null && parsed.getNode() instanceof FileNode && ((FileNode)parsed.getNode()).getErrors() != null)
					for (ISyntaxError error : ((FileNode)parsed.getNode()).getErrors())
						System.out.println("  error at line " + error.getLine() + ", offset " + error.getOffset() + " (" + error.getClass().getSimpleName() + ")");
			}
			catch (IOException e)
			{
				System.out.println("  unreadable: " + e);
			}
		}
		for (String name : names)
		{
			IDefinition definition = anyFile == null ? null : anyFile.getScope().findDefinitionByName(name,
					ASDefinitionFilter.createAllSymbolsFilter(anyFile), new ASDefinitionCache());
			System.out.println(name + ": " + (definition == null ? "not found" : definition.getQualifiedName()
					+ " in " + definition.getContainingFilePath()));
			if (definition == null)
				continue;
			if (definition instanceof IType)
				for (IDefinition member : ((IType)definition).getAllMembers(ASDefinitionFilter.createInheritedMemberFilter(definition,
						ASDefinitionFilter.ClassificationValue.ALL, true)))
					System.out.println("  member " + member.getName());
			ISearchIndex search = (ISearchIndex)project.getIndex("searchIndex");
			for (IOccurrence occurrence : search.getOccurrences(definition, SearchScope.createProjectScope(spec.getPath()),
					SearchFilter.REFERENCES_FILTER))
				System.out.println("  reference " + occurrence.getPath() + " " + occurrence.getStart());
		}
	}

	/**
	 * Opens the folder named by the first argument and prints it; the other arguments are names to
	 * look up. The state folder is -Dstate= or a temporary folder.
	 */
	public static void main(String[] args) throws Exception
	{
		String state = System.getProperty("state");
		File stateFolder = state != null ? new File(state) : Files.createTempDirectory("state").toFile();
		ExampleHost host = new ExampleHost(stateFolder);
		host.start();
		try
		{
			synchronized (CMFactoryInternal.getLockObject())
			{
				Project project = host.openProject(new File(args[0]));
				String[] names = new String[args.length - 1];
				System.arraycopy(args, 1, names, 0, names.length);
				host.print(project, (ExampleProjectSpecification)project.getSpecification(), names);
			}
		}
		finally
		{
			host.stop();
		}
	}

	/**
	 * What the IDE hands to activate(): the objects the code model asks its host for.
	 */
	public static class ExampleBridge implements ICMProductBridge
	{
		private final ExampleHost fHost;
		private final List<ExampleProjectSpecification> fProjects = new ArrayList<ExampleProjectSpecification>();

		ExampleBridge(ExampleHost host)
		{
			fHost = host;
		}

		public ICMClassPathBridge createClassPathBridge()
		{
			return new ExampleClassPathBridge();
		}

		public IWorkspaceSpecification createWorkspaceSpecification()
		{
			return new ExampleWorkspace(fHost.fStateFolder, fProjects);
		}

		public IRegistrar createRegistrar()
		{
			return new ExampleRegistrar(fProjects);
		}

		public ProjectManager createProjectManager()
		{
			return new ProjectManager();
		}

		public ICMConfiguration getConfiguration()
		{
			return new StandardConfiguration();
		}
	}

	/**
	 * Swaps the thread's context class loader, and puts the old one back.
	 */
	static class ExampleClassPathBridge implements ICMClassPathBridge
	{
		private static final ThreadLocal<List<ClassLoader>> fSaved = ThreadLocal.withInitial(ArrayList::new);

		public void bridgeContext(ClassLoader loader)
		{
			fSaved.get().add(Thread.currentThread().getContextClassLoader());
			Thread.currentThread().setContextClassLoader(loader);
		}

		public void unbridgeContext(ClassLoader loader)
		{
			List<ClassLoader> saved = fSaved.get();
			Thread.currentThread().setContextClassLoader(saved.remove(saved.size() - 1));
		}
	}

	/**
	 * The workspace: a state folder for the caches, cache names, logging, and the projects that
	 * contain a path.
	 */
	static class ExampleWorkspace implements IWorkspaceSpecification
	{
		private final IPath fState;
		private final List<ExampleProjectSpecification> fProjects;

		ExampleWorkspace(File stateFolder, List<ExampleProjectSpecification> projects)
		{
			stateFolder.mkdirs();
			fState = new Path(stateFolder.getAbsolutePath());
			fProjects = projects;
		}

		public IPath getFileInStateLocation(String fileName)
		{
			return fState.append(fileName);
		}

		public IPath getStateLocation()
		{
			return fState;
		}

		public String getProjectCacheFileName(ProjectSource source)
		{
			String kind = source instanceof LocalProjectSource ? "project_" + ((LocalProjectSource)source).getProjectName() : source.getType().toString();
			return (kind + "_" + source.getPath().toPortableString()).replaceAll("[^A-Za-z0-9_.-]", "_");
		}

		public String getProjectCacheFileName(IProjectSpecification project)
		{
			return project.getProjectName().replaceAll("[^A-Za-z0-9_.-]", "_");
		}

		public Object getAdapter(Object source, Class adapter)
		{
			return null;
		}

		public IPath findMember(IPath relativePath)
		{
			return null;
		}

		public IPath[] getProjectsForLocation(IPath location)
		{
			List<IPath> result = new ArrayList<IPath>();
			for (ExampleProjectSpecification project : fProjects)
				if (project.getPath().isPrefixOf(location))
					result.add(project.getPath());
			return result.toArray(new IPath[result.size()]);
		}

		public IPath[] findProjectsContainingPath(IProject currentProject, IPath filePath)
		{
			List<IPath> result = new ArrayList<IPath>();
			for (ExampleProjectSpecification project : fProjects)
				if (project.getPath().isPrefixOf(filePath) && !project.getPath().equals(currentProject.getSpecification().getPath()))
					result.add(project.getPath());
			return result.toArray(new IPath[result.size()]);
		}

		public void warn(String message, Exception e)
		{
			System.err.println("warning: " + message + (e != null ? " (" + e + ")" : ""));
		}

		public void log(String message, Exception e)
		{
			System.err.println("log: " + message + (e != null ? " (" + e + ")" : ""));
		}
	}

	/**
	 * The registrar: the project paths the host has opened.
	 */
	static class ExampleRegistrar implements IRegistrar
	{
		private final List<ExampleProjectSpecification> fProjects;

		ExampleRegistrar(List<ExampleProjectSpecification> projects)
		{
			fProjects = projects;
		}

		public boolean isProjectRegistered(IPath resPath)
		{
			for (ExampleProjectSpecification project : fProjects)
				if (project.getPath().equals(resPath))
					return true;
			return false;
		}

		public boolean areProjectsRegistered(IPath resPath)
		{
			return isProjectRegistered(resPath);
		}

		public void registerProjects(IPath[] resPaths, IProjectLoadListener evtListener)
		{
		}

		public void registerProject(IPath resPath, IProjectLoadListener evtListener)
		{
		}

		public boolean registerFile(IDocumentSpecification proxy, IPath resPath, IProjectLoadListener procListener)
		{
			return false;
		}

		public void registerExternalFile(IDocumentSpecification proxy, IPath resPath, IProjectLoadListener procListener)
		{
		}

		public void unregisterFile(IDocumentSpecification proxy, IPath resPath)
		{
		}

		public void unregisterExternalFile(IDocumentSpecification proxy, IPath resPath)
		{
		}

		public boolean isExternalFile(IPath resPath)
		{
			return false;
		}

		public void unregisterProject(IPath resPath)
		{
		}
	}

	/**
	 * A project over one folder: the folder is its source path, the SWC files in it its library path.
	 */
	public static class ExampleProjectSpecification extends BaseProjectSpecification
	{
		private final File fFolder;
		private final IPath fPath;

		public ExampleProjectSpecification(File folder)
		{
			fFolder = folder.getAbsoluteFile().toPath().normalize().toFile();
			fPath = new Path(fFolder.getPath());
		}

		/**
		 * The SWC files in the folder.
		 */
		public List<File> getLibraries()
		{
			List<File> result = new ArrayList<File>();
			for (File file : listFiles(fFolder))
				if (SWCFileHandler.endsWithExtension(file.getName()))
					result.add(file);
			return result;
		}

		/**
		 * The ActionScript, MXML, CSS and FXG files under the folder.
		 */
		public List<File> getSourceFiles()
		{
			List<File> result = new ArrayList<File>();
			for (File file : listFiles(fFolder))
				if (file.getName().matches(".*\\.(as|mxml|css|fxg)"))
					result.add(file);
			return result;
		}

		private static List<File> listFiles(File folder)
		{
			List<File> result = new ArrayList<File>();
			File[] files = folder.listFiles();
			if (files != null)
				for (File file : files)
					if (file.isDirectory())
						result.addAll(listFiles(file));
					else
						result.add(file);
			result.sort(null);
			return result;
		}

		protected ProjectSource[] getSourcePathSources()
		{
			return new ProjectSource[] { new ProjectSource(ProjectSource.ProjectSourceKind.TYPE_SOURCE, fPath, new ExampleClassPathEntry(fPath, ICMClassPathEntry.ClassPathKind.PATH)) };
		}

		protected ProjectSource[] getClassPathSources()
		{
			List<ProjectSource> result = new ArrayList<ProjectSource>();
			for (File file : getLibraries())
			{
				IPath path = new Path(file.getPath());
				result.add(new ProjectSource(ProjectSource.ProjectSourceKind.TYPE_LIBRARY, path, new ExampleClassPathEntry(path, ICMClassPathEntry.ClassPathKind.LIBRARY_FILE)));
			}
			return result.toArray(new ProjectSource[result.size()]);
		}

		public boolean equals(IProjectSpecification obj)
		{
			return obj != null && fPath.equals(obj.getPath());
		}

		public String getProjectName()
		{
			return fFolder.getName();
		}

		public IPath getPath()
		{
			return fPath;
		}

		public ICMClassPathEntry getClassPathEntry(IPath regPath)
		{
			for (ProjectSource source : getAllSources())
				if (source.containsPath(regPath))
					return source.getEntry();
			return null;
		}

		public IPath[] getReferencingProjects(IASNode astObj)
		{
			return new IPath[0];
		}

		public boolean isInOutputFolder(IPath path)
		{
			return false;
		}

		public boolean isOutputFile(IPath path)
		{
			return false;
		}

		public String getApplicationRootName()
		{
			return null;
		}

		public MXMLVersion getMXMLVersion()
		{
			return MXMLVersion.MXML_2009;
		}
	}

	/**
	 * A source folder or library entry of the example project.
	 */
	static class ExampleClassPathEntry implements ICMClassPathEntry
	{
		private final IPath fPath;
		private final ClassPathKind fKind;

		ExampleClassPathEntry(IPath path, ClassPathKind kind)
		{
			fPath = path;
			fKind = kind;
		}

		public IPath getSourcePath()
		{
			return fPath;
		}

		public IPath getResolvedPath()
		{
			return fPath;
		}

		public ClassPathKind getKind()
		{
			return fKind;
		}

		public LinkType getLinkType()
		{
			return LinkType.LINK_TYPE_DEFAULT;
		}

		public IPath getLibraryProjectPath()
		{
			return null;
		}
	}
}
