/*
 * Tests the code model's ActionScript scanners, editor partition scanners, parser and identifier
 * checks by turning their output into compact strings and comparing those with expected text.
 * describe prints tokens as text@start-end followed by a kind or type; scan runs the default
 * scanner over a string; document wraps a string as a read-only editor document, which partitions
 * passes to a partition scanner. tree prints a node subtree recursively, and errors prints a
 * sorted list of the syntax errors in a parse result. Every test body runs inside a synchronized
 * block on the lock object from CMFactoryInternal. The two parsing tests open an empty project
 * from CodeModelTestBase before they take that lock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.flexbuilder.codemodel.common.IASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.parsing.mxml.MXMLPartitionScanner;
import com.adobe.flexbuilder.codemodel.internal.project.FileContentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.FileDocumentSpecification;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.resourcehandlers.ResourceHandlerManager;
import com.adobe.flexbuilder.codemodel.internal.tree.FileNode;
import com.adobe.flexbuilder.codemodel.internal.tree.IdentifierNode;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.partitioner.IPartitionScanner;
import com.adobe.flexbuilder.codemodel.partitioner.PartitionScannerFactory;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecification;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecificationListener;
import com.adobe.flexbuilder.codemodel.scanner.IASBalancingScanner;
import com.adobe.flexbuilder.codemodel.scanner.IASToken;
import com.adobe.flexbuilder.codemodel.scanner.ICMToken;
import com.adobe.flexbuilder.codemodel.scanner.ScannerFactory;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IRepairedSyntaxError;
import com.adobe.flexbuilder.codemodel.tree.ISyntaxError;
import com.adobe.flexbuilder.codemodel.tree.IUnexpectedTokenError;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.junit.Test;

/**
 * Jobs 1, 2, 3 and 15: ActionScript tokens, editor partitions, parsing into a tree with syntax
 * errors, and the identifier and file-name checks.
 */
public class ScanningAndParsingTest extends CodeModelTestBase
{
	/**
	 * "text@start-end KIND" (or the type number for other tokens), one per token.
	 */
	static String describe(List<? extends ICMToken> tokens)
	{
		// Passes kinds as true, so ActionScript tokens show their kind name, such as KEYWORD or
		// SEMICOLON, instead of the numeric type.
		return describe(tokens, true);
	}

	/**
	 * With kinds false every token prints getType(), which is how partition tokens come out as
	 * numbers. A non-ActionScript token prints its type even when kinds is true.
	 */
	static String describe(List<? extends ICMToken> tokens, boolean kinds)
	{
		StringBuilder sb = new StringBuilder();
		// The separator is added only once the builder holds text, so the result has no leading
		// space, and an empty token list gives "".
		for (ICMToken t : tokens)
			sb.append(sb.length() > 0 ? " " : "").append(t.getText()).append('@').append(t.getStart()).append('-')
					.append(t.getEnd()).append(' ').append(kinds && t instanceof IASToken ? ((IASToken)t).getTokenKind() : t.getType());
		return sb.toString();
	}

	static String scan(String text)
	{
		// getTokens returns an array, and Arrays.asList wraps it so describe can iterate it as a
		// list.
		return describe(Arrays.asList(ScannerFactory.getScanner().getTokens(text)));
	}

	/**
	 * An open editor document over the text.
	 */
	static IDocumentSpecification document(final String text)
	{
		// The document never changes, so both listener methods do nothing. getPath returns null
		// because no file stands behind the text. get(offset, length) uses offset + length as the
		// substring end, so a range past the text throws StringIndexOutOfBoundsException.
		return new IDocumentSpecification()
		{
			public String get(int offset, int length)
			{
				return text.substring(offset, offset + length);
			}

			public String get()
			{
				return text;
			}

			public char getChar(int position)
			{
				return text.charAt(position);
			}

			public int getLength()
			{
				return text.length();
			}

			public void addDocumentListener(IDocumentSpecificationListener listener)
			{
			}

			public void removeDocumentListener(IDocumentSpecificationListener listener)
			{
			}

			public IPath getPath()
			{
				return null;
			}
		};
	}

	static String partitions(IPartitionScanner scanner, String text)
	{
		// The reader and the document carry the same text, and the start offset 0 makes token
		// offsets equal string indices. kinds is false so partition types print as numbers.
		return describe(scanner.parseTokens(new StringReader(text), document(text), 0), false);
	}

	@Test
	public void scannerGivesTokensWithOffsets()
	{
		// Each scanner call in this class runs while the shared code-model lock is held.
		synchronized (CMFactoryInternal.getLockObject())
		{
			// Offsets are half-open: "package" covers 0-7, and in "d:int" the colon starts at 44,
			// exactly where d ends. "public" comes out as NAMESPACE and "int" as IDENTIFIER, not
			// as keywords.
			assertEquals("package@0-7 KEYWORD a@8-9 IDENTIFIER {@10-11 OPEN_CURLY public@12-18 NAMESPACE class@19-24 KEYWORD "
					+ "B@25-26 IDENTIFIER extends@27-34 KEYWORD C@35-36 IDENTIFIER {@37-38 OPEN_CURLY var@39-42 KEYWORD "
					+ "d@43-44 IDENTIFIER :@44-45 COLON int@45-48 IDENTIFIER =@49-50 OPERATOR 1@51-52 NUMBER_LITERAL "
					+ ";@52-53 SEMICOLON }@54-55 CLOSE_CURLY }@56-57 CLOSE_CURLY",
					scan("package a { public class B extends C { var d:int = 1; } }"));
		}
	}

	/**
	 * In the directive case, "b" sits at real index 8, right after the directive that ends at
	 * index 6 and a space at 7; it is reported at 101 because mapping restarts at 100 for that
	 * space. After "none", c and its semicolon get zero-width 103-103 spans. After "reset", e is
	 * reported at its real index, 33.
	 */
	@Test
	public void tokenizerRewritesRawTokens()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// "*=" after a type colon splits, "void 0" and "for each" merge
			assertEquals("var@0-3 KEYWORD x@4-5 IDENTIFIER :@5-6 COLON *@6-7 OPERATOR =@7-8 OPERATOR 1@8-9 NUMBER_LITERAL "
					+ ";@9-10 SEMICOLON y@11-12 IDENTIFIER =@13-14 OPERATOR void 0@15-21 OBJECT_LITERAL ;@21-22 SEMICOLON",
					scan("var x:*=1; y = void 0;"));
			// "for each" becomes one token whose span 0-8 includes the inner space, and the empty
			// braces "{}" become a single OBJECT_LITERAL token.
			assertEquals("for each@0-8 KEYWORD (@9-10 OPEN_PAREN x@10-11 IDENTIFIER in@12-14 KEYWORD y@15-16 IDENTIFIER "
					+ ")@16-17 CLOSE_PAREN {}@18-20 OBJECT_LITERAL", scan("for each (x in y) {}"));
			// include with its path; metadata before a definition, an index after an expression
			assertEquals("include \"a.as\"@0-14 KEYWORD ;@14-15 SEMICOLON [Bindable(event=\"c\")]@16-37 METADATA "
					+ "var@38-41 KEYWORD a@42-43 IDENTIFIER ;@43-44 SEMICOLON b@45-46 IDENTIFIER [@46-47 OPEN_SQUARE "
					+ "0@47-48 NUMBER_LITERAL ]@48-49 CLOSE_SQUARE ;@49-50 SEMICOLON",
					scan("include \"a.as\"; [Bindable(event=\"c\")]\nvar a; b[0];"));
			// contextual keywords: get/set only after function; XML literal text becomes filter tokens
			assertEquals("var@0-3 KEYWORD get@4-7 IDENTIFIER ;@7-8 SEMICOLON function@9-17 KEYWORD get@18-21 KEYWORD "
					+ "set@22-25 IDENTIFIER (@25-26 OPEN_PAREN )@26-27 CLOSE_PAREN {}@28-30 OBJECT_LITERAL "
					+ "x@31-32 IDENTIFIER =@33-34 OPERATOR @35-40 XML_LITERAL {@40-41 OPEN_CURLY c@41-42 IDENTIFIER "
					+ "}@42-43 CLOSE_CURLY @43-49 XML_LITERAL ;@49-50 SEMICOLON",
					scan("var get; function get set() {} x = <a b={c}>t</a>;"));
			// offset directives of generated code: map to an offset, stop tracking, map back, reset
			assertEquals("a@0-1 IDENTIFIER ;@1-2 SEMICOLON b@101-102 IDENTIFIER ;@102-103 SEMICOLON c@103-103 IDENTIFIER "
					+ ";@103-103 SEMICOLON d@8-9 IDENTIFIER ;@9-10 SEMICOLON e@33-34 IDENTIFIER ;@34-35 SEMICOLON",
					scan("a;\u263a100\u263b b;\u263anone\u263b c;\u263a7\u263b d;\u263areset\u263b e;"));
		}
	}

	@Test
	public void coloringAndRepairingScanners()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			String text = "var s = \"s\"; // c\nr = /re/g; f()\n";
			// The colouring scanner leaves out the string, comment and regular expression. That is
			// why the semicolon after "s" jumps to 11-12, and r follows at 18.
			assertEquals("var@0-3 KEYWORD s@4-5 IDENTIFIER =@6-7 OPERATOR ;@11-12 SEMICOLON r@18-19 IDENTIFIER "
					+ "=@20-21 OPERATOR ;@27-28 SEMICOLON f@29-30 IDENTIFIER (@30-31 OPEN_PAREN )@31-32 CLOSE_PAREN",
					describe(Arrays.asList(ScannerFactory.getSyntaxColoringScanner().getTokens(text))));
			// untracked (implicit) tokens of generated code are not coloured
			assertEquals("a@0-1 IDENTIFIER ;@1-2 SEMICOLON c@5-6 IDENTIFIER", describe(Arrays.asList(
					ScannerFactory.getSyntaxColoringScanner().getTokens("a;\u263anone\u263b b;\u263a5\u263bc"))));
			// Semicolons are missing after "1" and after "a++". The plain scanner inserts nothing,
			// so both scans share the token prefix up to "1".
			String missing = "function f() { var a = 1\n a++ }";
			String plain = "function@0-8 KEYWORD f@9-10 IDENTIFIER (@10-11 OPEN_PAREN )@11-12 CLOSE_PAREN {@13-14 OPEN_CURLY "
					+ "var@15-18 KEYWORD a@19-20 IDENTIFIER =@21-22 OPERATOR 1@23-24 NUMBER_LITERAL ";
			assertEquals(plain + "a@26-27 IDENTIFIER ++@27-29 OPERATOR }@30-31 CLOSE_CURLY", scan(missing));
			// The repairing scanner adds SEMICOLON tokens spanning -1 to -1. Index 9 is the first
			// of them, because "function" through "1" fill indexes 0 to 8.
			IASToken[] repaired = ScannerFactory.getRepairingScanner().getTokens(missing);
			assertEquals(plain + ";@-1--1 SEMICOLON a@26-27 IDENTIFIER ++@27-29 OPERATOR ;@-1--1 SEMICOLON }@30-31 CLOSE_CURLY",
					describe(Arrays.asList(repaired)));
			// Only inserted tokens are expected to report isImplicit, and that is what tells them
			// apart from scanned ones.
			assertTrue(repaired[9].isImplicit());
		}
	}

	@Test
	public void fixerBalancesBrackets()
	{
		// Inserted brackets have empty text and zero width at the insertion point. In the first
		// case the CLOSE_PAREN sits at 7-7, the start of "function", and the stray ")" at 24 gets
		// an OPEN_PAREN at 24-24.
		synchronized (CMFactoryInternal.getLockObject())
		{
			// a function declaration cannot be inside parentheses; a close without an open gets one
			assertEquals("x@0-1 IDENTIFIER =@2-3 OPERATOR (@4-5 OPEN_PAREN 1@5-6 NUMBER_LITERAL @7-7 CLOSE_PAREN "
					+ "function@7-15 KEYWORD g@16-17 IDENTIFIER (@17-18 OPEN_PAREN )@18-19 CLOSE_PAREN {}@20-22 OBJECT_LITERAL "
					+ ";@22-23 SEMICOLON @24-24 OPEN_PAREN )@24-25 CLOSE_PAREN", scan("x = (1\nfunction g() {}; )"));
			// brackets still open at the end are closed innermost first
			assertEquals("f@0-1 IDENTIFIER (@1-2 OPEN_PAREN [@2-3 OPEN_SQUARE b@3-4 IDENTIFIER @4-4 CLOSE_SQUARE @4-4 CLOSE_PAREN",
					scan("f([b"));
			// a class only directly in a package: the function body is closed before it
			assertEquals("package@0-7 KEYWORD a@8-9 IDENTIFIER {@10-11 OPEN_CURLY function@12-20 KEYWORD f@21-22 IDENTIFIER "
					+ "(@22-23 OPEN_PAREN )@23-24 CLOSE_PAREN {@25-26 OPEN_CURLY @27-27 CLOSE_CURLY class@27-32 KEYWORD "
					+ "C@33-34 IDENTIFIER {}@35-37 OBJECT_LITERAL @38-38 OPEN_CURLY }@38-39 CLOSE_CURLY @39-39 CLOSE_CURLY",
					scan("package a { function f() { class C {} }"));
		}
	}

	@Test
	public void braceBalance()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// areBracesBalanced rejects both an unclosed "{" and an extra "}".
			// areBracesBalancedOrOverbalanced accepts extra closers but still rejects an unclosed
			// opener, and it takes either a String or a Reader.
			IASBalancingScanner scanner = ScannerFactory.getBalancingScanner();
			// These checks run the balancing scanner only, so no project is needed.
			assertTrue(scanner.areBracesBalanced("{ }"));
			assertFalse(scanner.areBracesBalanced("{"));
			assertFalse(scanner.areBracesBalanced("{ } }"));
			// braces in strings, comments and regular expressions do not count
			assertTrue(scanner.areBracesBalanced("{ var s = \"}\" + '{'; /* } */ // {\n r = /}/; }"));
			assertTrue(scanner.areBracesBalancedOrOverbalanced("{ } }"));
			assertFalse(scanner.areBracesBalancedOrOverbalanced(new StringReader("{ { }")));
		}
	}

	@Test
	public void partitions()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			String as = "/** doc */ var s = \"s\"; // c\nx = /re/g; /* m */ y = 'q";
			// Only comments, strings and regular expressions become partition tokens, so the plain
			// code between them, such as "var s =", produces nothing.
			assertEquals("/** doc */@0-10 38 \"s\"@19-22 115 // c@24-28 8 /re/g@33-38 118 /* m */@40-47 16 'q@52-54 115",
					partitions(PartitionScannerFactory.createScanner("as"), as));
			// The unterminated string stops at the line break, ending at 9 just before the
			// newline, while the unterminated block comment runs to the end of the text.
			assertEquals("\"open@4-9 115 /* c@13-17 16", partitions(PartitionScannerFactory.createScanner("as"), "a = \"open\nb; /* c"));
			assertEquals("/* c */@0-7 8 \"s\"@25-28 9 'x'@33-36 9 /* open@39-46 8",
					partitions(PartitionScannerFactory.createScanner("css"), "/* c */ A { font-family: \"s\"; b: 'x' } /* open"));
			String mxml = "<s:A xmlns:s=\"ns\"><!-- c --><![CDATA[x]]><s:B.over/></s:A>";
			// This shared prefix covers everything before the child tag, so the two MXML cases
			// differ only in how "s:B.over" is split.
			String tags = "<s:A@0-4 15 xmlns:s@5-12 19 =@12-13 20 \"ns\"@13-17 21 >@17-18 17 <!--@18-22 23  c @22-25 22 -->@25-28 24 "
					+ "<![CDATA[@28-37 26 x@37-38 22 ]]>@38-41 27 ";
			assertEquals(tags + "<s:B.over@41-50 15 />@50-52 18 </s:A@52-57 16 >@57-58 17",
					partitions(PartitionScannerFactory.createScanner("mxml"), mxml));
			// in MXML 2009 a state name is split from the tag name
			MXMLPartitionScanner scanner = (MXMLPartitionScanner)PartitionScannerFactory.createScanner("mxml");
			// Once the version is set, "s:B" ends at 45 and "over" starts at 46. The dot at 45
			// belongs to neither token.
			scanner.setMXMLVersion(MXMLVersion.MXML_2009);
			assertEquals(tags + "<s:B@41-45 15 over@46-50 19 />@50-52 18 </s:A@52-57 16 >@57-58 17", partitions(scanner, mxml));
			// The opener "<!---" is one 5-character token, so the comment text starts at 5.
			assertEquals("<!---@0-5 23  d @5-8 22 -->@8-11 24", partitions(scanner, "<!--- d -->"));
			// An extension with no partition scanner gives null instead of a scanner.
			assertNull(PartitionScannerFactory.createScanner("txt"));
		}
	}

	/**
	 * Prints the node's simple class name, the name for identifiers, and the start-end span, then
	 * the children in parentheses, separated by spaces. Leaves print no parentheses, so the string
	 * nests the same way the tree does.
	 */
	static String tree(IASNode node)
	{
		StringBuilder sb = new StringBuilder(node.getClass().getSimpleName());
		if (node instanceof IdentifierNode)
			sb.append(' ').append(((IdentifierNode)node).getName());
		sb.append('@').append(node.getStart()).append('-').append(node.getEnd());
		if (node.getChildCount() > 0)
		{
			sb.append('(');
			for (int i = 0; i < node.getChildCount(); i++)
				sb.append(i > 0 ? " " : "").append(tree(node.getChild(i)));
			sb.append(')');
		}
		return sb.toString();
	}

	@Test
	public void parseIntoTree() throws Exception
	{
		// The map is empty, so the project contains no source files; it gives the parser a
		// context.
		Project project = openProject(Collections.<String, String>emptyMap());
		synchronized (CMFactoryInternal.getLockObject())
		{
			String text = "package a { public class B { function f():void { var x:int = y[0] + 1; } } }";
			// parse returns an IASNode. The cast to FileNode is needed for getContainingNode.
			FileNode file = (FileNode)ScannerFactory.getASParser().parse(text, project);
			// A class with no implements clause still gets a TransparentContainerNode, spanning -1
			// to -1. The function's empty parameter list is a ContainerNode with zero width at 40.
			assertEquals("FileNode@0-76(PackageNode@0-75(IdentifierNode a@8-9 BlockNode@11-75("
					+ "NamespaceIdentifierNode public@12-18 ClassNode@19-73(IdentifierNode B@25-26 TransparentContainerNode@-1--1 "
					+ "BlockNode@28-73(FunctionNode@29-71(KeywordNode@29-37 IdentifierNode f@38-39 ContainerNode@40-40 "
					+ "IdentifierNode void@42-46 BlockNode@48-71(VariableNode@49-69(KeywordNode@49-52 IdentifierNode x@53-54 "
					+ "IdentifierNode int@55-58 OperatorExpressionNode@61-69(ArrayIndexExpressionNode@61-65("
					+ "IdentifierNode y@61-62 LiteralNode@63-64) LiteralNode@68-69)))))))))", tree(file));
			// text.indexOf("y[") is 61. The innermost node there is the identifier y at 61-62, not
			// the ArrayIndexExpressionNode at 61-65 that also starts at 61.
			IASNode y = file.getContainingNode(text.indexOf("y["));
			assertEquals("IdentifierNode y@61-62", tree(y));
		}
	}

	/**
	 * Each error becomes offset+length plus one of three tails: the repair kind, the expected and
	 * found kinds for an unexpected token, or "syntax". The sort is by string, so "100+1" would
	 * come before "61+1".
	 */
	static String errors(ResourceHandlerManager.ParseResult result)
	{
		List<String> list = new ArrayList<String>();
		for (ISyntaxError e : ((FileNode)result.getNode()).getErrors())
			list.add(e.getOffset() + "+" + e.getLength() + (e instanceof IRepairedSyntaxError ? " repaired " + ((IRepairedSyntaxError)e).getRepairKind()
					: e instanceof IUnexpectedTokenError ? " expected " + ((IUnexpectedTokenError)e).getExpectedKind() + " found "
							+ ((IUnexpectedTokenError)e).getFoundKind() : " syntax"));
		Collections.sort(list);
		return list.toString();
	}

	@Test
	public void syntaxErrorsReportedAndRepaired() throws Exception
	{
		Project project = openProject(Collections.<String, String>emptyMap());
		// The path is built under the project's directory so that the file has the .as extension
		// the manager dispatches on.
		String path = project.getSpecification().getPath().append("B.as").toOSString();
		String text = "package a { public class B { function f():void { var x:int = 1 var z = ; } }";
		synchronized (CMFactoryInternal.getLockObject())
		{
			ResourceHandlerManager manager = CMFactoryInternal.getResourceHandlerManager();
			// an open document reports what the parser met and what the fixer inserted
			ResourceHandlerManager.ParseResult open = manager.parseFile(new FileDocumentSpecification(path, document(text)), false, project);
			// 61 is the "1" where a semicolon was expected, 71 is the ";" after "z =", and 76 is
			// where a brace is inserted to close the three open blocks, which have only two
			// closers.
			assertEquals("[61+1 expected SEMICOLON found NUMBER_LITERAL, 71+1 syntax, 76+1 repaired CLOSE_CURLY]", errors(open));
			assertEquals(path, ((FileNode)open.getNode()).getErrors().iterator().next().getFilePath());
			// The path to the function descends through the package, its block, the class (child 1
			// after the namespace), and the class block (child 2 after its name and interfaces).
			// The function now ends at 73, and z has no value after the error.
			assertEquals("FunctionNode@29-73(KeywordNode@29-37 IdentifierNode f@38-39 ContainerNode@40-40 IdentifierNode void@42-46 "
					+ "BlockNode@48-73(VariableNode@49-62(KeywordNode@49-52 IdentifierNode x@53-54 IdentifierNode int@55-58 "
					+ "LiteralNode@61-62) VariableNode@63-68(KeywordNode@63-66 IdentifierNode z@67-68)))",
					tree(open.getNode().getChild(0).getChild(1).getChild(1).getChild(2).getChild(0)));
			// text handed in without an editor reports only the repairs
			assertEquals("[76+1 repaired CLOSE_CURLY]", errors(manager.parseFile(new FileContentSpecification(text, path), false, project)));
			// A path whose extension has no handler gives a null result instead of a parse.
			assertNull(manager.parseFile(new FileContentSpecification(text, path + ".txt"), false, project));
			// "default xml namespace" at the very start of a file is one directive
			ResourceHandlerManager.ParseResult xml = manager.parseFile(new FileDocumentSpecification(path,
					document("default xml namespace = ns;")), false, project);
			assertEquals("[]", errors(xml));
			// The whole "default xml namespace" phrase becomes one KeywordNode, 0-21.
			assertEquals("FileNode@0-27(DefaultXMLStatementNode@0-26(KeywordNode@0-21 IdentifierNode ns@24-26))", tree(xml.getNode()));
			// a label after a switch statement is a label, not an error
			assertEquals("[]", errors(manager.parseFile(new FileDocumentSpecification(path, document(
					"function f():void { switch (x) { case 1: break; } outer: for (;;) { break outer; } }")), false, project)));
		}
	}

	@Test
	public void identifierAndFileNameChecks()
	{
		synchronized (CMFactoryInternal.getLockObject())
		{
			// These checks are made on the analyzer alone, without a project.
			IASIdentifierAnalyzer analyzer = CMFactoryInternal.getASIdentifierAnalyzer();
			assertTrue(analyzer.isKeyword("class"));
			// Keyword matching is case-sensitive, so "Class" is not a keyword.
			assertFalse(analyzer.isKeyword("Class"));
			assertTrue(analyzer.isValidIdentifierName("_a$1"));
			assertFalse(analyzer.isValidIdentifierName("1a"));
			assertFalse(analyzer.isValidIdentifierName("a-b"));
			assertFalse(analyzer.isValidIdentifierName("function"));
			// The empty string is not a valid identifier.
			assertFalse(analyzer.isValidIdentifierName(""));
			// XML names allow "-" and "." inside, but reject a colon and a leading "-".
			assertTrue(analyzer.isValidXMLIdentifierName("a-b.c"));
			assertFalse(analyzer.isValidXMLIdentifierName("a:b"));
			assertFalse(analyzer.isValidXMLIdentifierName("-a"));
			// isValidFileName takes the name and its extension and returns a result naming the
			// first failed rule. An extension with no checks, such as txt, gives NULL.
			assertEquals(IASIdentifierAnalyzer.IValidationResult.OK, analyzer.isValidFileName("Foo$1.as", "as"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.KEYWORD_COLLISION, analyzer.isValidFileName("class.as", "as"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.NO_NAME, analyzer.isValidFileName(".as", "as"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.INVALID_START_CHAR, analyzer.isValidFileName("1Foo.as", "as"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.INVALID_CHAR, analyzer.isValidFileName("Fo-o.as", "as"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.INVALID_CHAR, analyzer.isValidFileName("Foo$.mxml", "mxml"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.INVALID_START_CHAR, analyzer.isValidFileName("$Foo.fxg", "fxg"));
			assertEquals(IASIdentifierAnalyzer.IValidationResult.NULL, analyzer.isValidFileName("Foo.txt", "txt"));
		}
	}
}
