/*
 * Tests the DOM documents that TestCodeModel builds for ActionScript, CSS and MXML files, and its
 * freeze/thaw comparison. dump flattens a DOM into indented text. project builds a Project from
 * alternating name and text arguments, path turns a file name into the full OS path inside that
 * project, and parse parses text with no project. The tests open their project first and then call
 * TestCodeModel under the lock from CMFactoryInternal. The result arrays hold the tree at index 0,
 * the tokens at index 1 and the offsets at index 2, judging by their root element names.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.testing.FreezeThawComparer;
import com.adobe.flexbuilder.codemodel.internal.testing.TestCodeModel;
import com.adobe.flexbuilder.codemodel.internal.tree.ProjectUnitNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Job 16: the DOM dumps of TestCodeModel and its freeze/thaw comparison.
 */
public class TestDumpTest extends CodeModelTestBase
{
	/**
	 * One line per element: two spaces per level, the name and the attributes.
	 */
	static String dump(Document document)
	{
		StringBuilder sb = new StringBuilder();
		// The walk starts at the root element with no indent, so the root's line begins at column
		// 0.
		dump(document.getDocumentElement(), "", sb);
		return sb.toString();
	}

	/**
	 * Attributes print in NamedNodeMap order. Under W3C DOM, getAttributes returns null for nodes
	 * that are not elements, so every node in the dumped documents has to be an element, with no
	 * text or comment children.
	 */
	static void dump(Node node, String indent, StringBuilder sb)
	{
		sb.append(indent).append(node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			sb.append(' ').append(attributes.item(i).getNodeName()).append('=').append(attributes.item(i).getNodeValue());
		sb.append('\n');
		NodeList children = node.getChildNodes();
		// Each level adds two spaces, which matches the indentation of the expected strings.
		for (int i = 0; children != null && i < children.getLength(); i++)
			dump(children.item(i), indent + "  ", sb);
	}

	static Project project(String... namesAndTexts) throws Exception
	{
		Map<String, String> files = new HashMap<String, String>();
		// Arguments come in pairs, name then text, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name. A repeated name keeps the later text.
		for (int i = 0; i < namesAndTexts.length; i += 2)
			files.put(namesAndTexts[i], namesAndTexts[i + 1]);
		return openProject(files);
	}

	static String path(Project project, String name)
	{
		// toOSString uses the platform separator, so the expected strings must also be built
		// through this method.
		return project.getSpecification().getPath().append(name).toOSString();
	}

	@Test
	public void actionScriptDumps() throws Exception
	{
		Project project = project("B.as", "package a { class B extends C { var d:int; } }");
		synchronized (CMFactoryInternal.getLockObject())
		{
			// One read gives three documents: tree, tokens and offsets.
			TestCodeModel.ParserResult[] results = TestCodeModel.readASFile(path(project, "B.as"), project);
			assertEquals("FileNode start=0 end=46 label= file=B.as\n"
					+ "  Scope\n"
					+ "  PackageNode start=0 end=45 label= name=a\n"
					+ "    IdentifierNode start=8 end=9 label=Name name=a\n"
					+ "    BlockNode start=11 end=45 label=\n"
					+ "      Scope\n"
					+ "        ClassNode symbol=B start=12 end=43 label=\n"
					+ "      ClassNode start=12 end=43 label=\n"
					+ "        IdentifierNode start=18 end=19 label=Name name=B\n"
					+ "        KeywordNode start=20 end=27 label= keyword=extends\n"
					+ "        IdentifierNode start=28 end=29 label=BaseClass name=C\n"
					+ "        TransparentContainerNode start=-1 end=-1 label=Interfaces\n"
					+ "        BlockNode start=31 end=43 label=Contents\n"
					+ "          Scope\n"
					+ "            VariableNode symbol=super start=-1 end=-1 label= name=super type=C\n"
					+ "            VariableNode symbol=this start=-1 end=-1 label= name=this type=B\n"
					+ "            VariableNode symbol=d start=32 end=41 label= name=d type=int\n"
					+ "          VariableNode start=32 end=41 label= name=d type=int\n"
					+ "            KeywordNode start=32 end=35 label= keyword=var\n"
					+ "            IdentifierNode start=36 end=37 label=Name name=d\n"
					+ "            IdentifierNode start=38 end=41 label=Type name=int\n", dump(results[0].fDocument));
			assertEquals("tokens\n  keyword_package start=0 end=7 string=package\n  identifier start=8 end=9 string=a\n"
					+ "  package_block_open start=10 end=11 string={\n  keyword_class start=12 end=17 string=class\n"
					+ "  identifier start=18 end=19 string=B\n  keyword_extends start=20 end=27 string=extends\n"
					+ "  identifier start=28 end=29 string=C\n  class_block_open start=30 end=31 string={\n"
					+ "  keyword_var start=32 end=35 string=var\n  identifier start=36 end=37 string=d\n"
					+ "  colon start=37 end=38 string=:\n  identifier start=38 end=41 string=int\n"
					+ "  semicolon start=41 end=42 string=;\n  class_block_close start=43 end=44 string=}\n"
					+ "  package_block_close start=45 end=46 string=}\n", dump(results[1].fDocument));
			String offsets = dump(results[2].fDocument);
			// The text is 46 characters long and there is one item per offset from 0 to 46. That
			// gives 47 items, plus the root line, for 48 lines.
			assertEquals(48, offsets.split("\n").length);
			assertTrue(offsets.startsWith("offsets\n  item offset=0 description=|p nodeType=PackageNode\n"));
			assertTrue(offsets.contains("\n  item offset=37 description=d|: nodeType=IdentifierNode\n"));
			assertTrue(offsets.endsWith("\n  item offset=46 description=}| nodeType=FileNode\n"));

			// text not saved to a file: a missing semicolon is inserted, without offsets
			results = TestCodeModel.readASString("var x = 1", path(project, "S.as"), project);
			// The string is parsed without being saved, so the inserted semicolon shows up only in
			// the token dump, where it spans -1 to -1.
			assertEquals("FileNode start=0 end=9 label= file=S.as\n  Scope\n    VariableNode symbol=x start=0 end=9 label= name=x type=\n"
					+ "  VariableNode start=0 end=9 label= name=x type=\n    KeywordNode start=0 end=3 label= keyword=var\n"
					+ "    IdentifierNode start=4 end=5 label=Name name=x\n"
					+ "    LiteralNode start=8 end=9 label=AssignedValue type=Number value=1\n", dump(results[0].fDocument));
			assertTrue(dump(results[1].fDocument).endsWith("literal_number start=8 end=9 string=1\n  semicolon start=-1 end=-1 string=;\n"));
		}
	}

	@Test
	public void cssAndMxmlDumps() throws Exception
	{
		Project project = project("s.css", "A { color: red; }", "M.mxml", "<s:A xmlns:s=\"library://s\"><s:B id=\"b\"/></s:A>");
		synchronized (CMFactoryInternal.getLockObject())
		{
			// The CSS reader takes no project. Index 1 is the token dump and index 2 the offsets.
			TestCodeModel.ParserResult[] css = TestCodeModel.readCSSFile(path(project, "s.css"));
			assertEquals("CSSData\n  CSSRuleSet prefix= selector=A start=0 end=16\n    selector start=0 end=1 string=A\n"
					+ "    CSSDeclaration name=color start=4 end=14\n      name start=4 end=9 string=color\n"
					+ "      colon start=9 end=10 string=:\n      value start=11 end=14 string=red\n"
					+ "      semicolon start=14 end=15 string=;\n", dump(css[1].fDocument));
			assertTrue(dump(css[2].fDocument).contains("item offset=12 description=r|e selector=A propertyName=color token=red\n"));
			TestCodeModel.ParserResult[] mxml = TestCodeModel.readMXMLFile(path(project, "M.mxml"), project);
			// parent holds the index of the enclosing tag's entry, so s:B points to 0, the open
			// tag of s:A. Top-level tags have -1.
			assertEquals("MXMLData path=" + path(project, "M.mxml") + " version=4.5 repaired=false\n"
					+ "  openTag name=s:A state= start=0 end=27 parent=-1\n"
					+ "    attribute name=xmlns:s state= value=\"library://s\" start=5 end=26\n"
					+ "  emptyTag name=s:B state= start=27 end=40 parent=0\n"
					+ "    attribute name=id state= value=\"b\" start=32 end=38\n"
					+ "  closeTag name=s:A state= start=40 end=46 parent=-1\n", dump(mxml[0].fDocument));
		}
	}

	static IASNode parse(String text)
	{
		// The project is null, and the node is taken directly from the result.
		return CMFactoryInternal.getResourceHandlerManager().parseFile(new FileContentSpecification(text, "/t/X.as"), false, null).getNode();
	}

	@Test
	public void freezeThaw() throws Exception
	{
		String text = "package a { import x.Y; [Bindable] public dynamic class D extends E implements I { private static const K:String = 'k';"
				+ " public function get p():int { return 1; } function f(a, b:int = 2, ...r):void { } } }\n"
				+ "interface J extends I, K { function g():void; }\nvar w:int;\nfunction h() { }";
		Project project = project("D.as", text, "G.as", "package { public class G { } }");
		synchronized (CMFactoryInternal.getLockObject())
		{
			// The file is frozen to D.ser, thawed, and compared. fMatches reports whether nothing
			// changed.
			assertTrue(TestCodeModel.readAndFreezeThawASFile(path(project, "D.as"), path(project, "D.ser"), project).fMatches);
			ProjectUnitNode unit = (ProjectUnitNode)project.findFileNodeInProject(new Path(path(project, "D.as"))).getParent();
			assertEquals(2, unit.getChildCount());
			// The whole unit holding D.as is frozen and thawed too, not just the file.
			assertTrue(TestCodeModel.freezeThawProject(unit, path(project, "unit.ser")).fMatches);
			// a namespace set to another namespace, with a member after it
			Project named = project("p/Q.as", "package p { public class Q { namespace n1 = \"u\"; namespace n2 = n1; public var x:int; } }");
			unit = (ProjectUnitNode)named.findFileNodeInProject(new Path(path(named, "p/Q.as"))).getParent();
			// This case covers a namespace whose value is another namespace, followed by a member.
			assertTrue(TestCodeModel.freezeThawProject(unit, path(named, "unit.ser")).fMatches);

			// the comparison sees what a thaw could lose
			FreezeThawComparer comparer = new FreezeThawComparer();
			// Two parses of the same text must compare equal; otherwise the negative cases below
			// would prove nothing.
			assertTrue(comparer.compare(parse(text), parse(text)));
			// Each variant changes one detail: a type, an import, the base class, an interface, a
			// return type, an interface's base list, a parameter, a variable name, metadata or a
			// modifier. The comparison must report every one as different, and the variant text is
			// used as the failure message.
			String[] changed = { text.replace("K:String", "K:int"), text.replace("x.Y", "x.Z"), text.replace("extends E", "extends F"),
					text.replace("implements I", "implements I2"), text.replace("g():void", "g():int"),
					text.replace("J extends I, K", "J extends I"), text.replace("b:int = 2, ", ""), text.replace("var w", "var v"),
					text.replace("[Bindable] ", ""), text.replace("private static", "private") };
			for (String other : changed)
				assertFalse(other, comparer.compare(parse(text), parse(other)));
		}
	}
}
