import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/** answers the file dialogs as a user would, one after the other, each with the next file name;
 *  a null name cancels the dialog */
public class Dialog_answer extends Thread {
	private final String directory;
	private final String[] files;
	/** directory and file of each dialog before it was answered, e.g. "/tmp/|Example.tex" */
	public final List<String> shown = new ArrayList<String>();

	public Dialog_answer(String directory, String... files) {
		this.directory = directory;
		this.files = files;
		// A thread still waiting for a dialog does not keep the JVM alive.
		setDaemon(true);
		start();
	}

	public void run() {
		try {
			for (String file : files) {
				FileDialog fd = null;
				// Polls every 20 ms and waits without end if no dialog shows; only an interrupt or
				// the test timeout stops it.
				while (fd == null) {
					Thread.sleep(20);
					for (Window w : Window.getWindows())
						if (w instanceof FileDialog && w.isShowing()) fd = (FileDialog) w;
				}
				final FileDialog shown_dialog = fd;
				// Hiding the modal dialog on the event thread makes its show return with the
				// directory and file set here.
				EventQueue.invokeAndWait(() -> {
					shown.add(shown_dialog.getDirectory() + "|" + shown_dialog.getFile());
					shown_dialog.setDirectory(directory);
					shown_dialog.setFile(file);
					shown_dialog.setVisible(false);
				});
			}
		} catch (InterruptedException e) {
			// the test is over
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
