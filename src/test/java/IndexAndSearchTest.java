/*
 * Checks the project's indices and its search index against a project built from several
 * DefinitionsTest sources plus a package-level function, a constant, a class with Event and Style
 * metadata, a class that calls the function twice, an MXML file whose root tag is that class and a
 * CSS file that selects it. The definition indices are queried by short, qualified and as-is names
 * against import lists; the tag, style and event indices are read through Q's metadata; the search
 * index returns references, declarations and textual occurrences whose paths and offsets the tests
 * compute with indexOf on the same constants.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.common.XMLName;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IEventAttributeIndex;
import com.adobe.flexbuilder.codemodel.indices.IFunctionNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IInterfaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.INamespaceNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IPackageNameIndex;
import com.adobe.flexbuilder.codemodel.indices.IQualifiedNameIndex;
import com.adobe.flexbuilder.codemodel.indices.ISearchIndex;
import com.adobe.flexbuilder.codemodel.indices.IStyleAttributeIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagEventAttribute;
import com.adobe.flexbuilder.codemodel.indices.ITagInformation;
import com.adobe.flexbuilder.codemodel.indices.ITagInformationIndex;
import com.adobe.flexbuilder.codemodel.indices.ITagStyleAttribute;
import com.adobe.flexbuilder.codemodel.indices.IVariableNameIndex;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.mxml.MXMLOffsetInformation;
import com.adobe.flexbuilder.codemodel.search.IOccurrence;
import com.adobe.flexbuilder.codemodel.search.SearchFilter;
import com.adobe.flexbuilder.codemodel.search.SearchScope;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 11 (the project's indices) and 12 (references and textual occurrences through the search index).
 */
public class IndexAndSearchTest extends CodeModelTestBase
{
	/**
	 * helper names K, so two files hold the word K: this one and K.as.
	 */
	static final String HELPER_AS = "package a\n{\n\tpublic function helper():int { return K; }\n}\n";
	static final String K_AS = "package a\n{\n\tpublic const K:int = 3;\n}\n";
	/**
	 * Q's Style and Event tags feed the tag, style and event indices.
	 */
	static final String Q_AS = "package a\n{\n\t[Event(name=\"change\", type=\"flash.events.Event\")]\n"
			+ "\t[Style(name=\"color\", type=\"uint\", format=\"Color\", inherit=\"yes\")]\n\tpublic class Q\n\t{\n\t}\n}\n";
	/**
	 * U imports helper and calls it twice, giving three textual occurrences of helper in U.as.
	 */
	static final String U_AS = "package b\n{\n\timport a.helper;\n\tpublic class U\n\t{\n"
			+ "\t\tpublic function u():int { return helper() + helper(); }\n\t}\n}\n";
	/**
	 * The default CSS namespace maps to package a, so the type selector Q refers to a.Q.
	 */
	static final String S_CSS = "@namespace \"a.*\";\nQ { color: red; }\n";
	/**
	 * The prefix a maps to package a, so the root tag a:Q refers to class a.Q; the file itself
	 * shows up as class Main.
	 */
	static final String MAIN_MXML = "<?xml version=\"1.0\"?>\n<a:Q xmlns:fx=\"" + IMXML4Language.NAMESPACE + "\" xmlns:a=\"a.*\"/>\n";

	private static Project fProject;

	@BeforeClass
	public static void openSources() throws Exception
	{
		Map<String, String> files = new LinkedHashMap<String, String>();
		files.put("a/C.as", DefinitionsTest.C_AS);
		files.put("a/I.as", DefinitionsTest.I_AS);
		files.put("a/ns.as", DefinitionsTest.NS_AS);
		files.put("a/B.as", DefinitionsTest.B_AS);
		files.put("a/helper.as", HELPER_AS);
		files.put("a/K.as", K_AS);
		files.put("a/Q.as", Q_AS);
		files.put("b/D.as", DefinitionsTest.D_AS);
		files.put("b/U.as", U_AS);
		files.put("Main.mxml", MAIN_MXML);
		files.put("s.css", S_CSS);
		fProject = openProject(files);
	}

	/**
	 * Builds the absolute path of a project file and checks that the manager maps it to this
	 * project.
	 */
	private static IPath path(String file)
	{
		IPath path = fProject.getSpecification().getPath().append(file);
		assertEquals(fProject, CMFactoryInternal.getManager().getProjectForFile(path));
		return path;
	}

	private static TreeSet<String> qualifiedNames(IDefinition[] definitions)
	{
		TreeSet<String> result = new TreeSet<String>();
		for (IDefinition definition : definitions)
			result.add(definition.getQualifiedName());
		return result;
	}

	@Test
	public void definitionIndices()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// Called only for its assertion that the manager maps a file to this project before
			// any index is read.
			path("a/B.as");
			IClassNameIndex classes = (IClassNameIndex)fProject.getIndex(IClassNameIndex.ID);
			// The MXML file counts as a class named Main; the interface and the namespace are not
			// in this index.
			assertEquals(new TreeSet<String>(Arrays.asList("Main", "a.B", "a.C", "a.Q", "b.D", "b.U")), qualifiedNames(classes.getAllClasses()));
			assertEquals("a.B", classes.getByShortName("B")[0].getQualifiedName());
			// An as-is name resolves against an import list: a wildcard a.* or the exact a.C
			// covers C, while b.* and a.B do not, giving null.
			assertEquals("a.C", classes.getByAsIsName("C", Arrays.asList("a.*")).getQualifiedName());
			assertEquals("a.C", classes.getByAsIsName("C", Arrays.asList("a.C")).getQualifiedName());
			assertNull(classes.getByAsIsName("C", Arrays.asList("b.*", "a.B")));
			assertEquals("a.I", ((IInterfaceNameIndex)fProject.getIndex(IInterfaceNameIndex.ID)).getByQualifiedName("a.I").getQualifiedName());
			assertEquals("helper", ((IFunctionNameIndex)fProject.getIndex(IFunctionNameIndex.ID)).getByAsIsName("helper", Arrays.asList("a.helper")).getName());
			assertEquals(1, ((IVariableNameIndex)fProject.getIndex(IVariableNameIndex.ID)).getByShortName("K").length);
			INamespaceNameIndex namespaces = (INamespaceNameIndex)fProject.getIndex(INamespaceNameIndex.ID);
			assertEquals("a.ns", namespaces.getByQualifiedName("a.ns").getQualifiedName());
			IPackageNameIndex packages = (IPackageNameIndex)fProject.getIndex(IPackageNameIndex.ID);
			IPackage a = packages.getByQualifiedName("a");
			// Package a holds seven definitions of every kind: classes, the interface, the
			// function, the constant and the namespace.
			assertEquals(new TreeSet<String>(Arrays.asList("B", "C", "I", "K", "Q", "helper", "ns")),
					DefinitionsTest.names(a.getAllMembers(new ASDefinitionFilter(ASDefinitionFilter.ClassificationValue.ALL,
							ASDefinitionFilter.SearchScopeValue.IMMEDIATE_MEMBERS, ASDefinitionFilter.AccessValue.ALL, null))));
			IQualifiedNameIndex qualified = (IQualifiedNameIndex)fProject.getIndex(IQualifiedNameIndex.ID);
			// The qualified-name index returns any kind of definition, here an interface and a
			// constant, and null for an unknown name.
			assertTrue(qualified.getByQualifedName("a.I") instanceof IInterface);
			assertEquals("K", qualified.getByQualifedName("a.K").getName());
			assertNull(qualified.getByQualifedName("a.Missing"));
		}
	}

	@Test
	public void tagStyleAndEventIndices()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			IPath main = path("Main.mxml");
			IClass q = ((IClassNameIndex)fProject.getIndex(IClassNameIndex.ID)).getByQualifiedName("a.Q");
			ITagInformationIndex tags = (ITagInformationIndex)fProject.getIndex(ITagInformationIndex.ID);
			// Q is reachable as one tag, with the prefix's package "a.*" as namespace and Q as
			// local name.
			assertArrayEquals(new XMLName[] { new XMLName("a.*", "Q") }, tags.getTagsForClass(q));
			// The data provider from Main.mxml resolves the prefix of "a:Q"; offset 0 is enough to
			// obtain it.
			ITagInformation tag = tags.getTagInformation("a:Q", new MXMLOffsetInformation(0, main).getDataProvider());
			assertEquals(q, tag.getClassForTag());
			// The tag's attributes color and change come from Q's Style and Event tags.
			assertEquals("color", ((ITagStyleAttribute)tag.getTagAttribute("color")).getStyleTag().getName());
			assertEquals("change", ((ITagEventAttribute)tag.getTagAttribute("change")).getEventTag().getName());
			IStyleAttributeIndex styles = (IStyleAttributeIndex)fProject.getIndex(IStyleAttributeIndex.ID);
			// color is the only style declared anywhere in the project.
			assertEquals(Arrays.asList("color"), Arrays.asList(styles.getStyleProperties()));
			assertEquals("uint", styles.getStyleMetaTag("color").getTypeName());
			IEventAttributeIndex events = (IEventAttributeIndex)fProject.getIndex(IEventAttributeIndex.ID);
			assertTrue(events.hasEventName("change"));
			assertFalse(events.hasEventName("color"));
		}
	}

	@Test
	public void referencesOfADefinition()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			IPath d = path("b/D.as");
			// f is taken from its call site in D, as an editor would find it.
			IDefinition f = ASOffsetInformation.getDefinition(
					fProject.findFileNodeInProject(d), DefinitionsTest.D_AS.indexOf("f(2)"));
			ISearchIndex search = (ISearchIndex)fProject.getIndex(ISearchIndex.ID);
			SearchScope scope = SearchScope.createProjectScope(fProject.getSpecification().getPath());
			// The single reference is the call in D, one character long, the length of the name f.
			IOccurrence[] references = search.getOccurrences(f, scope, SearchFilter.REFERENCES_FILTER);
			assertEquals(1, references.length);
			assertEquals(d.toOSString(), references[0].getPath());
			assertEquals(DefinitionsTest.D_AS.indexOf("f(2)"), references[0].getStart());
			assertEquals(1, references[0].getLength());
			// The single declaration is in B.as at the name start of f.
			IOccurrence[] declarations = search.getOccurrences(f, scope, SearchFilter.DECLARATIONS_FILTER);
			assertEquals(1, declarations.length);
			assertEquals(path("a/B.as").toOSString(), declarations[0].getPath());
			assertEquals(DefinitionsTest.B_AS.indexOf("f(x"), declarations[0].getStart());
			// A project scope without a path searches the current project.
			assertEquals(1, search.getOccurrences(f, SearchScope.createProjectScope(null), SearchFilter.REFERENCES_FILTER).length);
			// A CSS type selector refers to the class from its first character, as the MXML tag does.
			IClass q = ((IClassNameIndex)fProject.getIndex(IClassNameIndex.ID)).getByQualifiedName("a.Q");
			TreeSet<String> found = new TreeSet<String>();
			for (IOccurrence occurrence : search.getOccurrences(q, scope, SearchFilter.REFERENCES_FILTER))
				found.add(new Path(occurrence.getPath()).lastSegment() + "@" + occurrence.getStart());
			// The MXML reference starts at Q after the "a:" prefix, the CSS one at the selector.
			assertEquals(new TreeSet<String>(Arrays.asList("Main.mxml@" + MAIN_MXML.indexOf("Q "), "s.css@" + S_CSS.indexOf("Q {"))), found);
		}
	}

	@Test
	public void textualOccurrences()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			ISearchIndex search = (ISearchIndex)fProject.getIndex(ISearchIndex.ID);
			// A project scope built from a file path still covers the whole project: helper.as
			// yields the declaration, U.as the import and both calls.
			IOccurrence[] occurrences = search.getTextualOccurrences("helper", SearchScope.createProjectScope(path("b/U.as")), SearchFilter.TEXTUAL_MATCHES);
			TreeSet<String> found = new TreeSet<String>();
			for (IOccurrence occurrence : occurrences)
				found.add(new Path(occurrence.getPath()).lastSegment() + "@" + occurrence.getStart());
			assertEquals(new TreeSet<String>(Arrays.asList("helper.as@" + HELPER_AS.indexOf("helper"), "U.as@" + U_AS.indexOf("helper"),
					"U.as@" + U_AS.indexOf("helper()"), "U.as@" + U_AS.lastIndexOf("helper()"))), found);
			// A limit below the number of files holding the word returns that many occurrences.
			assertEquals(1, search.getTextualOccurrences("K", SearchScope.createProjectScope(path("b/U.as")), new SearchFilter(false, false, true, 1)).length);
		}
	}
}
