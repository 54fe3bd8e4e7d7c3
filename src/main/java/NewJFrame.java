import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Main window: reads a source file and stores its structogram as a LaTeX file */
public class NewJFrame extends javax.swing.JFrame {
	private JLabel jLabel1;
	private JSpinner jSpinner1;
	private JLabel jLabel2;
	private JSpinner jSpinner2;
	private JCheckBox jCheckBox1;
	private JComboBox<String> jComboBox1;
	private JButton jButton1;
	/** the directory for the next dialogs, the working directory at first */
	private String path_absolute = System.getProperty("user.dir");

	public static void main(String[] args) {
		// Swing parts are built and shown on the event thread, so main returns before the window
		// exists.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NewJFrame inst = new NewJFrame();
				inst.setLocationRelativeTo(null);
				inst.setVisible(true);
			}
		});
	}
	
	public NewJFrame() {
		super();
		initGUI();
	}
	
	private void initGUI() {
		try {
			// Closing the window ends the whole program, not only this frame.
			setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			{
				// The null layout needs the fixed bounds set for every component below.
				getContentPane().setLayout(null);
			}
			{
				jLabel1 = new JLabel();
				getContentPane().add(jLabel1);
				jLabel1.setText("height of a box");
				jLabel1.setBounds(10, 10, 180, 25);
			}
			{
				jSpinner1 = new JSpinner();
				getContentPane().add(jSpinner1);
				// The default spinner model holds Integers without bounds, which the casts in
				// jButton1ActionPerformed rely on; zero or negative sizes are not stopped.
				jSpinner1.setValue(5);
				jSpinner1.setBounds(200, 10, 80, 25);
			}
			{
				jLabel2 = new JLabel();
				getContentPane().add(jLabel2);
				jLabel2.setText("width of the structogram");
				jLabel2.setBounds(10, 45, 180, 25);
			}
			{
				jSpinner2 = new JSpinner();
				getContentPane().add(jSpinner2);
				jSpinner2.setValue(120);
				jSpinner2.setBounds(200, 45, 80, 25);
			}
			{
				jCheckBox1 = new JCheckBox();
				getContentPane().add(jCheckBox1);
				jCheckBox1.setText("portrait");
				jCheckBox1.setSelected(true);
				jCheckBox1.setBounds(10, 80, 180, 25);
			}
			{
				// The LaTeX size commands without their backslash, store_file adds it.
				jComboBox1 = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[] { "tiny", "scriptsize",
						"footnotesize", "small", "normalsize", "large", "Large", "LARGE", "huge", "Huge" }));
				getContentPane().add(jComboBox1);
				// The text must match an entry exactly; otherwise the selection of this
				// non-editable box stays unchanged.
				jComboBox1.setSelectedItem("normalsize");
				jComboBox1.setBounds(200, 80, 130, 25);
			}
			{
				jButton1 = new JButton();
				getContentPane().add(jButton1);
				jButton1.setText("read source and store LaTeX file");
				jButton1.setBounds(10, 120, 320, 30);
				jButton1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						jButton1ActionPerformed(evt);
					}
				});
			}
			// Covers the fixed bounds above: the button ends at y 150 and the box at x 330.
			setSize(360, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jButton1ActionPerformed(ActionEvent evt) {
		// A new reader for each click, since one holds the source it has read.
		Keyword_reader reader = new Keyword_reader((Integer) jSpinner1.getValue(), (Integer) jSpinner2.getValue());
		String path = reader.read_file(this, path_absolute);
		if(path != null){//null means the dialog was cancelled
			// The save dialog and the next click open in the directory read_file returned, as
			// NewJFrameTest checks.
			path_absolute = path;
			// Converts what read_file read; it has to run between reading and storing.
			reader.mastermethod();
			reader.store_file(this, path_absolute, jCheckBox1.isSelected(), (String) jComboBox1.getSelectedItem());
		}
	}

}
