/*
 * Tests Keyword_reader end to end. Each test writes a source file into a temporary folder, lets a
 * Dialog_answer thread answer the open and save dialogs, and runs read_file, mastermethod and
 * store_file in that order. It then compares the LaTeX that was written. struktogramm cuts the
 * stored text down to the diagram itself, so most assertions ignore the preamble; the last test
 * checks the preamble, the proposed names and the suffix.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** read_file, mastermethod and store_file as the main window joins them, through the real dialogs */
public class Keyword_readerTest {
	/**
	 * each test gets a fresh folder, so files left by one test cannot answer the dialogs of the
	 * next.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * a dialog nobody answers would block the event thread for good; the timeout ends the test
	 * instead.
	 */
	@Rule public Timeout timeout = Timeout.seconds(60);

	/** writes the source file, reads it through the dialog, converts it and stores it under save_name
	 *  @return the dialogs as they were shown */
	private Dialog_answer convert(String file_name, String source, String save_name, boolean portrait) throws Exception {
		String path = folder.getRoot().getPath() + File.separator;
		Files.write(new File(path, file_name).toPath(), source.getBytes(StandardCharsets.UTF_8));
		// the thread starts in its constructor; file_name answers the open dialog, save_name the
		// save dialog.
		Dialog_answer answer = new Dialog_answer(path, file_name, save_name);
		try {
			// the modal dialogs block inside this lambda while the answer thread closes them
			// through the event queue, so invokeAndWait returns only after store_file has
			// finished.
			EventQueue.invokeAndWait(() -> {// on the event thread, as the button calls them
				// 5 is the box height and 120 the width; they show up as the [5] of each box and
				// the 120 of \begin{struktogramm}(120,...).
				Keyword_reader reader = new Keyword_reader(5, 120);
				reader.read_file(null, path);
				reader.mastermethod();
				reader.store_file(null, path, portrait, "small");
			});
			// join waits until both dialogs are answered, so shown holds both entries.
			answer.join();
			return answer;
		} finally {
			// ends the thread's wait loop if a dialog it expects never shows.
			answer.interrupt();// a failed test leaves no answer for the next one
		}
	}

	private String written(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
	}

	/** the lines from \begin{struktogramm} up to \end{struktogramm} */
	private String struktogramm(String name) throws Exception {
		String tex = written(name);
		// takes the text from the begin marker up to, but not including, the end marker; the
		// stored file has CRLF line ends, which become \n to match the text blocks.
		return tex.substring(tex.indexOf("\\begin{struktogramm}"), tex.indexOf("\\end{struktogramm}")).replace("\r\n", "\n");
	}

	@Test
	public void each_construct_gives_its_lines_and_the_height() throws Exception {
		convert("fak.cpp", """
				int fak(int n) {
				    int r = 1;
				    if (n > 1) {
				        r = n;
				    } else {
				        r = 1;
				    }
				    switch (n) {
				        case 1:
				            r = 2;
				            break;
				        case 2: {
				            r = 3;
				        }
				        default:
				            r = 4;
				    }
				    for (int i = 1; i <= n; i++) {
				        r = r * i;
				    }
				    while (n > 0) {
				        n--;
				    }
				    do {
				        n++;
				    } while (n < 3);
				    return r;
				}
				""", "fak.tex", true);
		// the height 85 is the sum over all boxes: 10 assignments, 3 loop heads and the until head
		// at 5 each, plus the if and the case at 10 each.
		assertEquals("""
				\\begin{struktogramm}(120,85)[int\\ fak(int\\ n)]
				\\assign[5]{\\(int\\ \\ r\\  \\gets \\ 1\\)}
				\\ifthenelse[10]{3}{3}{\\(n\\ >\\ 1\\)}{\\sTrue}{\\sFalse}
				\\assign[5]{\\(r\\ \\  \\gets \\ n\\)}
				\\change
				\\assign[5]{\\(r\\ \\  \\gets \\ 1\\)}
				\\ifend
				\\case[10]{5}{3}{n}{ 1}
				\\assign[5]{\\(r\\ \\  \\gets \\ 2\\)}
				\\switch{ 2}
				\\assign[5]{\\(r\\ \\  \\gets \\ 3\\)}
				\\switch{}
				\\assign[5]{\\(r\\ \\  \\gets \\ 4\\)}
				\\caseend
				\\while[5]{\\(for \\ (int\\ i\\  \\gets \\ 1;\\ i\\ <=\\ n;\\ i++)\\)}
				\\assign[5]{\\(r\\ \\  \\gets \\ r\\ *\\ i\\)}
				\\whileend
				\\while[5]{\\(while \\ (n\\ >\\ 0)\\)}
				\\assign[5]{\\(n--\\ \\)}
				\\whileend
				\\until[5]{\\(n\\ <\\ 3\\)}
				\\assign[5]{\\(n++\\ \\)}
				\\untilend
				\\assign[5]{\\(\\gets  \\ r\\)}
				""", struktogramm("fak.tex"));
		// a do-while written as in the comment of the code, without blanks
		convert("d.cpp", "void d(int n) {\n    do {\n        n++;\n    }while(n<3);\n}\n", "d.tex", true);
		// this condition keeps its own spelling n<3 with no escaped blanks, unlike n\ <\ 3 above.
		assertTrue(struktogramm("d.tex").contains("\\until[5]{\\(n<3\\)}\n\\assign[5]{\\(n++\\ \\)}\n\\untilend\n"));
	}

	@Test
	public void format_text_escapes_blanks_specials_and_strings_but_not_compares() throws Exception {
		convert("fmt.cpp", """
				void g_1(int a) {
				    s="x_1";
				    v = "a;b";
				    t = "a {b}";
				    u = a_b & c # d $ e;
				    w = a == b;
				    x = a != b;
				    y = a <= b;
				}
				""", "fmt.tex", true);
		// the string literals show as ``...`` with their _ { } escaped; s="x_1" has no blanks, so
		// its \gets gets no escaped blanks either; ==, != and <= stay as they are.
		assertEquals("""
				\\begin{struktogramm}(120,35)[void\\ g\\_1(int\\ a)]
				\\assign[5]{\\(s \\gets ``x\\_1``\\ \\)}
				\\assign[5]{\\(v\\ \\  \\gets \\ ``a;b``\\)}
				\\assign[5]{\\(t\\ \\  \\gets \\ ``a\\ \\{b\\}``\\)}
				\\assign[5]{\\(u\\ \\  \\gets \\ a\\_b\\ \\&\\ c\\ \\#\\ d\\ \\$\\ e\\)}
				\\assign[5]{\\(w\\ \\  \\gets \\ a\\ ==\\ b\\)}
				\\assign[5]{\\(x\\ \\  \\gets \\ a\\ !=\\ b\\)}
				\\assign[5]{\\(y\\ \\  \\gets \\ a\\ <=\\ b\\)}
				""", struktogramm("fmt.tex"));
	}

	@Test
	public void an_else_if_ends_at_its_own_block() throws Exception {
		convert("e.java", """
				void f(int a) {
				    if (a == 1) {
				        b = 1;
				    } else if (a == '{') {
				        b = 2;
				    }
				    c = 3;
				}
				""", "e.tex", true);
		// the else-if gives a second \ifend, and both close before c = 3, so c lies outside the
		// if.
		assertTrue(struktogramm("e.tex").endsWith("\\change\n\\ifend\n\\ifend\n\\assign[5]{\\(c\\ \\  \\gets \\ 3\\)}\n"));
		// without indentation nothing behind the closing brace is lost
		convert("u.java", "void f(int a) {\nif (a == 1) {\nb = 1;\n} else if (a == 2) {\nb = 2;\n}\nc = 3;\n}\n", "u.tex", true);
		assertTrue(struktogramm("u.tex").endsWith("\\change\n\\ifend\n\\ifend\n\\assign[5]{\\(c\\ \\  \\gets \\ 3\\)}\n"));
		// without braces at the end of the function
		convert("n.java", "void f(int a) {\n    if (a == 1) {\n        b = 1;\n    } else if (a == 2) b = 2;\n}\n", "n.tex", true);
		// here the else branch has no braces and the function ends right after it.
		assertTrue(struktogramm("n.tex").endsWith("\\assign[5]{\\(b\\ \\  \\gets \\ 2\\)}\n\\change\n\\ifend\n\\ifend\n"));
	}

	@Test
	public void a_case_takes_all_its_statements_and_may_end_in_a_string() throws Exception {
		convert("m.java", """
				void m(int c) {
				    switch (c) {
				        case 1:
				            msg = "one";
				            c = 1;
				            break;
				        default:
				            msg = "other";
				            c = 2;
				    }
				}
				""", "m.tex", true);
		// height 30 is the case head at 10 plus four assignments at 5; break gives no box.
		assertEquals("""
				\\begin{struktogramm}(120,30)[void\\ m(int\\ c)]
				\\case[10]{5}{2}{c}{ 1}
				\\assign[5]{\\(msg\\ \\  \\gets \\ ``one``\\)}
				\\assign[5]{\\(c\\ \\  \\gets \\ 1\\)}
				\\switch{}
				\\assign[5]{\\(msg\\ \\  \\gets \\ ``other``\\)}
				\\assign[5]{\\(c\\ \\  \\gets \\ 2\\)}
				\\caseend
				""", struktogramm("m.tex"));
	}

	@Test
	public void read_file_removes_comments() throws Exception {
		convert("c.cpp", """
				// the headline follows
				void h() { // after code
				    x = 0; /* on one line */ y = 0;
				    a = 1; /* over
				    b = 2;
				    several lines */ c = 3;
				    // d = 4;
				}
				""", "c.tex", true);
		// height 20 for four assignments; b = 2 lies inside the block comment and d = 4 behind a
		// line comment.
		assertEquals("""
				\\begin{struktogramm}(120,20)[void\\ h()]
				\\assign[5]{\\(x\\ \\  \\gets \\ 0\\)}
				\\assign[5]{\\(y\\ \\  \\gets \\ 0\\)}
				\\assign[5]{\\(a\\ \\  \\gets \\ 1\\)}
				\\assign[5]{\\(c\\ \\  \\gets \\ 3\\)}
				""", struktogramm("c.tex"));
	}

	@Test
	public void the_names_the_suffix_and_the_documentclass() throws Exception {
		String source = "void f() {\n    a = 1;\n}\n";
		// the suffix of the source is what follows its last dot
		assertTrue(convert("Example.java", source, "Out", true).shown.get(1).endsWith("|Example.tex"));
		// a name with no dot gets .tex appended.
		assertTrue(convert("fak", source, "Land.TEX", false).shown.get(1).endsWith("|fak.tex"));
		String portrait = written("Out.tex");
		// portrait gives a4paper, and the chosen size small follows \begin{document}.
		assertTrue(portrait.startsWith("\\documentclass[a4paper,11pt]{letter}\r\n"
				+ "\\usepackage[ngerman]{babel}\r\n\\usepackage{struktex}\r\n\\begin{document}\r\n\\small\r\n"));
		assertTrue(portrait.endsWith("\\end{struktogramm}\\\\ \r\n\\end{document}\r\n"));
		assertTrue(written("Land.TEX").startsWith("\\documentclass[landscape,11pt]{letter}\r\n\\usepackage[ngerman]{babel}\r\n"));
		// Land.TEX already ends in .TEX, so no second .tex is appended.
		assertFalse(new File(folder.getRoot(), "Land.TEX.tex").exists());
	}
}
