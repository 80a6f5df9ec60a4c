/*
 * Checks how the code model resolves ActionScript definitions spread over the files of one project
 * that is opened once for the class: base classes and interfaces, members filtered by access,
 * inheritance and namespace, names found through imports, and what lies at a text offset in
 * ActionScript and MXML. The sources are static constants, so expected offsets are computed with
 * indexOf on the very strings the project was written from; IndexAndSearchTest reuses several of
 * them. Each test reads the shared project while holding the code model's lock. A last test parses
 * metadata tags and checks them again after a serialization round trip.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.mxml.IMXML4Language;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IScopedDefinition;
import com.adobe.flexbuilder.codemodel.definitions.RecursionGuard;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IDefaultPropertyTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTriggerTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IInspectableTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.CompletionInformation;
import com.adobe.flexbuilder.codemodel.tree.ContextInformation;
import com.adobe.flexbuilder.codemodel.tree.IFileNode;
import com.adobe.flexbuilder.codemodel.tree.IScopedNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 9 (definitions across files, imports and namespaces) and 10 (offset information).
 */
public class DefinitionsTest extends CodeModelTestBase
{
	/**
	 * C gives B a public, a protected, a private and a static member, so the member tests can tell
	 * which of them B's member lists and the completion list take in; hidden is expected in
	 * neither.
	 */
	static final String C_AS = "package a\n{\n\tpublic class C\n\t{\n\t\tpublic var c:int;\n\t\tprotected function p():void {}\n"
			+ "\t\tprivate var hidden:int;\n\t\tpublic static function s():void {}\n\t}\n}\n";
	/**
	 * B implements this interface, so its m is also what makes B an instance of a.I.
	 */
	static final String I_AS = "package a\n{\n\tpublic interface I\n\t{\n\t\tfunction m():void;\n\t}\n}\n";
	/**
	 * B declares q in this namespace, so q is visible only where ns is open.
	 */
	static final String NS_AS = "package a\n{\n\tpublic namespace ns = \"http://example.com/ns\";\n}\n";
	/**
	 * B has a getter n, a function f whose argument has default 1, m for the interface and q in
	 * ns; the offsets of "f(x" and "q()" in this text are the expected name starts.
	 */
	static final String B_AS = "package a\n{\n\tpublic class B extends C implements I\n\t{\n"
			+ "\t\tpublic function get n():int { return 0; }\n\t\tpublic function f(x:int = 1):String { return null; }\n"
			+ "\t\tpublic function m():void {}\n\t\tns function q():void {}\n\t}\n}\n";
	/**
	 * D imports a.B and a.ns but not a.C, so C cannot be found by name from D; v.f(2) and v.n give
	 * the offsets for the lookup, context and completion tests.
	 */
	static final String D_AS = "package b\n{\n\timport a.B;\n\timport a.ns;\n\tpublic class D\n\t{\n"
			+ "\t\tpublic var v:B;\n\t\tpublic function g():void\n\t\t{\n\t\t\tv.f(2);\n\t\t\tv.n;\n\t\t}\n\t}\n}\n";
	/**
	 * E calls q twice: in h, where ns is not open, and in k after use namespace ns, so
	 * indexOf("q()") hits the first call and lastIndexOf the second; "B\n" after extends is the
	 * offset for base class completion.
	 */
	static final String E_AS = "package b\n{\n\timport a.B;\n\timport a.ns;\n\tpublic class E extends B\n\t{\n"
			+ "\t\tpublic function h():void\n\t\t{\n\t\t\tq();\n\t\t}\n"
			+ "\t\tpublic function k():void\n\t\t{\n\t\t\tuse namespace ns;\n\t\t\tq();\n\t\t}\n\t}\n}\n";

	/**
	 * Opened once for the class and shared, only read, by every test.
	 */
	private static Project fProject;

	@BeforeClass
	public static void openSources() throws Exception
	{
		// The folder is written from this map in insertion order; any order gives the same files.
		Map<String, String> files = new LinkedHashMap<String, String>();
		files.put("a/C.as", C_AS);
		files.put("a/I.as", I_AS);
		files.put("a/ns.as", NS_AS);
		files.put("a/B.as", B_AS);
		files.put("b/D.as", D_AS);
		files.put("b/E.as", E_AS);
		// F is final, which is why base class completion after extends is expected to leave it
		// out.
		files.put("b/F.as", "package b\n{\n\tpublic final class F\n\t{\n\t}\n}\n");
		fProject = openProject(files);
	}

	/** The file node, looked up as the IDE does (this makes the project current for shared files). */
	static IFileNode file(Project project, String path)
	{
		// The project path plus the relative path gives the absolute file path, and the assertion
		// checks that the manager maps it to this project before the node is looked up.
		IPath full = project.getSpecification().getPath().append(path);
		assertEquals(project, CMFactoryInternal.getManager().getProjectForFile(full));
		return project.findFileNodeInProject(full);
	}

	/** The top-level definition of a source file. */
	static IDefinition top(Project project, String path)
	{
		// Each source here declares exactly one top-level definition, which the length check
		// enforces before the first one is returned.
		IDefinition[] definitions = file(project, path).getAllTopLevelDefinitions(false, true);
		assertEquals(1, definitions.length);
		return definitions[0];
	}

	/**
	 * A sorted set makes comparisons independent of the order the code model returns members in;
	 * equal names collapse into one entry.
	 */
	static TreeSet<String> names(IDefinition[] definitions)
	{
		TreeSet<String> result = new TreeSet<String>();
		for (IDefinition definition : definitions)
			result.add(definition.getName());
		return result;
	}

	static TreeSet<String> set(String... names)
	{
		return new TreeSet<String>(Arrays.asList(names));
	}

	@Test
	public void baseClassAndInterfacesAcrossFiles()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// B's base class is C and its one interface I; isInstanceOf takes qualified names and
			// holds for both, but not for an unrelated class or in reverse, since C is no B.
			IClass b = (IClass)top(fProject, "a/B.as");
			assertEquals("a.B", b.getQualifiedName());
			assertEquals("a.C", b.getBaseClassDefinition(new RecursionGuard()).getQualifiedName());
			IInterface[] interfaces = b.getInterfaceDefinitions(new RecursionGuard());
			assertEquals(1, interfaces.length);
			assertEquals("a.I", interfaces[0].getQualifiedName());
			assertTrue(b.isInstanceOf("a.C"));
			assertTrue(b.isInstanceOf("a.I"));
			assertFalse(b.isInstanceOf("b.D"));
			assertFalse(((IClass)top(fProject, "a/C.as")).isInstanceOf("a.B"));
		}
	}

	@Test
	public void membersByAccessAndInheritance()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			IClass b = (IClass)top(fProject, "a/B.as");
			// With the last argument false the immediate members are f, m and n only, because q is
			// declared in the user namespace.
			IDefinition[] own = b.getAllMembers(ASDefinitionFilter.createImmediateMemberFilter(b, ASDefinitionFilter.ClassificationValue.ALL, false));
			assertEquals(set("f", "m", "n"), names(own));
			// The ACCESSORS classification finds the getter n, the FUNCTIONS one the plain
			// function f.
			IFunction n = (IFunction)b.getMemberByName("n", ASDefinitionFilter.createImmediateMemberFilter(b, ASDefinitionFilter.ClassificationValue.ACCESSORS, false));
			assertTrue(n.isGetter());
			IArgument[] arguments = ((IFunction)b.getMemberByName("f", ASDefinitionFilter.createImmediateMemberFilter(b, ASDefinitionFilter.ClassificationValue.FUNCTIONS, false))).getArguments();
			assertEquals(1, arguments.length);
			assertEquals("x", arguments[0].getName());
			assertEquals("int", arguments[0].getVariableType());
			// The default value comes back as its source text, "1".
			assertEquals("1", arguments[0].getDefaultValue());
			// the user namespace admits q; the base class gives c, p and s, never its private member
			assertTrue(names(b.getAllMembers(ASDefinitionFilter.createImmediateMemberFilter(b, ASDefinitionFilter.ClassificationValue.ALL, true))).contains("q"));
			// The inherited filter adds C's visible members to B's own; the check is containsAll
			// because other inherited members may be present.
			IDefinition[] inherited = b.getAllMembers(ASDefinitionFilter.createInheritedMemberFilter(b, ASDefinitionFilter.ClassificationValue.ALL, true));
			assertTrue(names(inherited).containsAll(set("c", "f", "m", "n", "p", "q")));
			assertFalse(names(inherited).contains("hidden"));
		}
	}

	@Test
	public void findDefinitionByNameThroughImports()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// The class's scope node, whose own scope does the lookup with a filter built for that
			// node; a new cache is passed to every lookup.
			IScopedNode inD = ((IScopedDefinition)top(fProject, "b/D.as")).getScope();
			ASDefinitionFilter filter = ASDefinitionFilter.createAllSymbolsFilter(inD);
			IDefinition b = inD.getScope().findDefinitionByName("B", filter, new ASDefinitionCache());
			assertEquals("a.B", b.getQualifiedName());
			assertEquals(file(fProject, "a/B.as").getPath(), b.getContainingFilePath());
			// C is not imported into D, so the lookup yields null even though a.C exists.
			assertNull(inD.getScope().findDefinitionByName("C", filter, new ASDefinitionCache()));
			assertEquals("a.ns", inD.getScope().findDefinitionByName("ns", filter, new ASDefinitionCache()).getQualifiedName());
			// the same package needs no import
			IScopedNode inB = ((IScopedDefinition)b).getScope();
			// The same lookup from inside B finds C, which shares B's package.
			IDefinition c = inB.getScope().findDefinitionByName("C", ASDefinitionFilter.createAllSymbolsFilter(inB), new ASDefinitionCache());
			assertEquals("a.C", c.getQualifiedName());
		}
	}

	@Test
	public void definitionAtOffset()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			IFileNode d = file(fProject, "b/D.as");
			// The offset of the B in the type annotation of v resolves to class a.B in the other
			// file.
			assertEquals("a.B", ASOffsetInformation.getDefinition(d, D_AS.indexOf("B;\n\t\tpublic function")).getQualifiedName());
			// The call f(2) in D resolves to B's declaration, whose name start is an offset in B's
			// text, not D's.
			IDefinition f = ASOffsetInformation.getDefinition(d, D_AS.indexOf("f(2)"));
			assertEquals("f", f.getName());
			assertEquals(B_AS.indexOf("f(x"), f.getNameStart());
			// the inherited q is found where its namespace is open, not elsewhere
			IFileNode e = file(fProject, "b/E.as");
			// The first q() in E sits in h, where ns is not open, so no definition is found there.
			assertNull(ASOffsetInformation.getDefinition(e, E_AS.indexOf("q()")));
			assertEquals(B_AS.indexOf("q()"), ASOffsetInformation.getDefinition(e, E_AS.lastIndexOf("q()")).getNameStart());
		}
	}

	@Test
	public void contextAndCompletionInformation()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			IFileNode d = file(fProject, "b/D.as");
			// An offset inside the argument list gives a FUNCTION_CALL context that starts at that
			// offset and names f as its definition.
			ContextInformation context = new ASOffsetInformation(D_AS.indexOf("2)"), d).getContextInfo();
			assertEquals(ContextInformation.ContextCategory.FUNCTION_CALL, context.getCategory());
			assertEquals(D_AS.indexOf("2)"), context.getStartOffset());
			assertEquals("f", context.getDefinitions()[0].getName());
			// The offset of n just after "v." asks for member completion on a value of type B.
			int offset = D_AS.indexOf("n;\n");
			// Completion also reads the editor text, handed over here with the file's path.
			CompletionInformation completion = new ASOffsetInformation(offset, d).getCompletionInfo(new EditorDocument(new Path(d.getPath()), D_AS));
			assertEquals(CompletionInformation.CompletionCategory.MEMBER_ACCESS, completion.getCategory());
			assertEquals(offset, completion.getReplacementOffset());
			// Expected are the public instance members of B and C: protected p, private hidden,
			// static s and q in the closed namespace are left out.
			assertEquals(set("c", "f", "m", "n"), names(completion.getDefinitions()));
			// after "extends": the classes, but no final one
			IFileNode e = file(fProject, "b/E.as");
			// The offset of B after "extends" in E.
			offset = E_AS.indexOf("B\n");
			completion = new ASOffsetInformation(offset, e).getCompletionInfo(new EditorDocument(new Path(e.getPath()), E_AS));
			assertEquals(CompletionInformation.CompletionCategory.BASE_CLASS_NAME, completion.getCategory());
			assertEquals(offset, completion.getReplacementOffset());
			assertEquals(set("B", "C", "D", "E"), names(completion.getDefinitions()));
		}
	}

	@Test
	public void mxmlOffsetInformation() throws Exception
	{
		// Base lives in the unnamed package, so its qualified name is just "Base", and the "*"
		// prefix mapping in the MXML reaches it.
		String base = "package\n{\n\tpublic class Base\n\t{\n\t\tpublic var label:String;\n\t}\n}\n";
		String main = "<?xml version=\"1.0\"?>\n<local:Base xmlns:fx=\"" + IMXML4Language.NAMESPACE + "\" xmlns:local=\"*\" label=\"hi\">\n</local:Base>\n";
		Map<String, String> files = new LinkedHashMap<String, String>();
		files.put("Base.as", base);
		files.put("Main.mxml", main);
		Project project = openProject(files);
		synchronized (CMFactoryInternal.getLockObject())
		{
			IPath path = project.getSpecification().getPath().append("Main.mxml");
			// The offset lies inside the tag name after the prefix; the tag name is reported with
			// its prefix, and the reference starts at the prefix.
			MXMLOffsetInformation onTag = new MXMLOffsetInformation(main.indexOf("Base xmlns"), path);
			assertEquals("local:Base", onTag.getTagName());
			MXMLOffsetInformation.MXMLDefinitionReference reference = onTag.getDefinitionReference();
			assertEquals(MXMLOffsetInformation.MXMLDefinitionReferenceKind.TAG, reference.getReferenceKind());
			assertEquals("Base", reference.getDefinition().getQualifiedName());
			assertEquals(main.indexOf("local:Base"), reference.getReferenceOffset());
			// One past the start puts the offset inside the attribute name; the reference covers
			// exactly the name "label", and its kind is still TAG.
			MXMLOffsetInformation onAttribute = new MXMLOffsetInformation(main.indexOf("label") + 1, path);
			assertTrue(onAttribute.isInsideAttributeName());
			assertEquals("label", onAttribute.getAttributeName());
			reference = onAttribute.getDefinitionReference();
			assertEquals("label", reference.getDefinition().getName());
			assertEquals(MXMLOffsetInformation.MXMLDefinitionReferenceKind.TAG, reference.getReferenceKind());
			assertEquals(main.indexOf("label"), reference.getReferenceOffset());
			assertEquals("label".length(), reference.getReferenceLength());
		}
	}
	@Test
	public void metadataTagsOnOneLineSurviveFreezeThaw() throws Exception
	{
		// All tags sit on one line with a doc comment between them; the class carries five tags
		// (Event, Style, DefaultProperty, Bindable, Effect) and the member items two (Inspectable,
		// Bindable with an event).
		String text = "package p { [Event(name=\"change\", type=\"flash.events.Event\")] [Style(name=\"color\", type=\"uint\", format=\"Color\", inherit=\"yes\")]"
				+ " [DefaultProperty(\"items\")] /** Doc. */ [Bindable] [Effect(name=\"changeEffect\", event=\"change\")] public class Q { [Inspectable(category=\"General\", enumeration=\"a,b\")] [Bindable(event=\"change\")] public var items:Array; } }";
		synchronized (CMFactoryInternal.getLockObject())
		{
			// The text is parsed on its own, outside any project, from a content specification
			// named Q.as.
			FileNode parsed = (FileNode)CMFactoryInternal.getResourceHandlerManager().parseFile(new FileContentSpecification(text, "Q.as"), false, null).getNode();
			assertMetaTags(parsed);
			// Java serialization writes the parsed node to bytes and reads a copy back.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(parsed);
			out.close();
			FileNode thawed = (FileNode)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			// The thawed node is post-processed before it is checked; the test then expects the
			// same tags as before freezing.
			thawed.postProcess();
			assertMetaTags(thawed);
		}
	}

	private static void assertMetaTags(FileNode file)
	{
		// The tags come back in source order, which the index lookups below rely on.
		IClass q = (IClass)file.getAllTopLevelDefinitions(false, true)[0];
		IMetaTag[] tags = q.getMetaTags().getAllTags();
		assertEquals(5, tags.length);
		IEventTag event = (IEventTag)tags[0];
		assertEquals("change", event.getName());
		assertEquals("flash.events.Event", event.getEventTypeName());
		IStyleTag style = (IStyleTag)tags[1];
		// Four style fields are joined into one string so one assertion checks them all.
		assertEquals("color uint Color yes", style.getName() + " " + style.getTypeName() + " " + style.getFormat() + " " + style.getInheritable());
		assertEquals("items", ((IDefaultPropertyTag)tags[2]).getPropertyName());
		assertEquals("Bindable", tags[3].getTagName());
		IDefinition items = null;
		// Finds the member items by name; if none matched, items would stay null and the next line
		// would throw.
		for (IDefinition member : q.getAllMembers(ASDefinitionFilter.createImmediateMemberFilter(q, ASDefinitionFilter.ClassificationValue.ALL, true)))
			if (member.getName().equals("items"))
				items = member;
		IInspectableTag inspectable = (IInspectableTag)items.getMetaTags().getTagByName("Inspectable");
		assertEquals("General", inspectable.getCategory());
		// The enumeration "a,b" is split into two allowed values.
		assertEquals("[a, b]", Arrays.toString(inspectable.getAllowedValues()));
		// Both the member's Bindable and the class's Effect name the event "change", and each
		// resolves to the class's own Event tag, the same object as tags[0].
		assertEquals(event, ((IEventTriggerTag)items.getMetaTags().getTagByName("Bindable")).resolveEventTag(null));
		assertEquals(event, ((IEffectTag)tags[4]).resolveEventTag(null));
	}
}
