import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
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
		setDaemon(true);
		start();
	}

	/** @return false while the dialog's peer is not ready to take the answer */
	private boolean answer(FileDialog fd, String file) throws InterruptedException {
		try {
			EventQueue.invokeAndWait(() -> {
				String before = fd.getDirectory() + "|" + fd.getFile();
				fd.setDirectory(directory);
				fd.setFile(file);
				fd.setVisible(false);
				shown.add(before);
			});
			return true;
		} catch (InvocationTargetException e) {
			return false;
		}
	}

	public void run() {
		try {
			for (String file : files) {
				boolean answered = false;
				while (!answered) {
					Thread.sleep(20);
					for (Window w : Window.getWindows())
						if (w instanceof FileDialog && w.isShowing()) answered = answer((FileDialog) w, file);
				}
			}
		} catch (InterruptedException e) {
			// the test is over
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
