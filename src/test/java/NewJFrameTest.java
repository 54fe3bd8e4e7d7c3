import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** the start: main opens the window, whose button reads, converts and stores */
public class NewJFrameTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Rule public Timeout timeout = Timeout.seconds(60);
	private NewJFrame frame;
	private Dialog_answer answer;

	/** starts the program as its main does and clicks the button, the dialogs answered with the files */
	private void start_and_click(boolean portrait, String font_height, String... files) throws Exception {
		// The only file in the folder until the button stores a result.
		Files.write(new File(folder.getRoot(), "fak.cpp").toPath(), "int fak(int n) {\n    return n;\n}\n".getBytes(StandardCharsets.UTF_8));
		// main only schedules the window, so the frame is looked for until it shows.
		NewJFrame.main(new String[0]);
		while (frame == null) {
			Thread.sleep(20);
			for (Frame f : Frame.getFrames())
				if (f instanceof NewJFrame && f.isShowing()) frame = (NewJFrame) f;
		}
		// Started before the click, so it is already polling when the first dialog opens.
		answer = new Dialog_answer(folder.getRoot().getPath() + File.separator, files);
		EventQueue.invokeAndWait(() -> {
			JButton button = null;
			for (Component c : frame.getContentPane().getComponents()) {
				if (c instanceof JCheckBox) ((JCheckBox) c).setSelected(portrait);
				else if (c instanceof JComboBox) ((JComboBox<?>) c).setSelectedItem(font_height);
				else if (c instanceof JButton) button = (JButton) c;
			}
			// doClick runs the listener at once, so invokeAndWait returns only after both dialogs
			// are answered.
			button.doClick();
		});
	}

	@After
	public void close() throws Exception {
		answer.interrupt();// a failed test leaves no answer for the next one
		// dispose does not trigger EXIT_ON_CLOSE, which would end the test JVM.
		EventQueue.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void the_button_stores_the_structogram_with_the_chosen_size_and_orientation() throws Exception {
		start_and_click(false, "Large", "fak.cpp", "fak.tex");
		String tex = new String(Files.readAllBytes(new File(folder.getRoot(), "fak.tex").toPath()), StandardCharsets.UTF_8);
		assertTrue(tex.startsWith("\\documentclass[landscape,11pt]{letter}\r\n"));
		assertTrue(tex.contains("\\begin{document}\r\n\\Large\r\n\\begin{struktogramm}(120,5)[int\\ fak(int\\ n)]\r\n"
				+ "\\assign[5]{\\(\\gets  \\ n\\)}\r\n\\end{struktogramm}"));
		// the first dialog opens in the working directory, the second in the one chosen
		assertEquals(System.getProperty("user.dir") + "|null", answer.shown.get(0));
		assertEquals(folder.getRoot().getPath() + File.separator + "|fak.tex", answer.shown.get(1));
	}

	@Test
	public void a_cancelled_first_dialog_writes_nothing() throws Exception {
		// The cast passes one null name, which cancels the dialog, and not a null array.
		start_and_click(true, "normalsize", (String) null);
		// Only fak.cpp is there, so the cancel wrote nothing.
		assertEquals(1, folder.getRoot().list().length);
	}
}
