/*
 * Shows a fixed-size dialog over the given frame with one bold, red, centred label carrying the
 * message. initGUI must run before the constructor sets the text, because it creates the label.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NewJDialog extends javax.swing.JDialog {
	private JLabel jLabel1;
	
	public NewJDialog(JFrame frame, String message) {
		super(frame);
		initGUI();
		jLabel1.setText(message);
	}
	
	private void initGUI() {
		try {
			{
				// With no layout manager, the label appears only where setBounds places it.
				getContentPane().setLayout(null);

				{
					this.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent evt) {
							thisWindowClosing(evt);
						}
					});
				}
				{
					jLabel1 = new JLabel();
					getContentPane().add(jLabel1);
					jLabel1.setText("jLabel1");
					jLabel1.setBounds(10, 40, 364, 33);
					jLabel1.setFont(new java.awt.Font("Tahoma",java.awt.Font.BOLD,14));
					jLabel1.setForeground(new java.awt.Color(255,0,0));
					jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
					jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
				}
			}
			setSize(400, 164);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Closing the dialog ends the whole program with status 0, not just this window.
	 */
	private void thisWindowClosing(WindowEvent evt) {
		System.exit(0);
	}

}
