/*
 * Builds the modal options window: one tab from SettingsPanel4 above an OK and Cancel row. OK
 * copies the tab's linker, specific loss and include flag into Settings, then disposes the window.
 * Cancel and the close box only dispose, leaving Settings as it was. Since the dialog is modal, a
 * caller of setVisible(true) resumes only after disposal, and by then Settings holds whatever OK
 * wrote.
 */
package GUI;

import Main.Settings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The options window: a modal dialog whose tabs hold the settings panels. OK hands their values
 * to Settings, Cancel closes.
 */
public class SettingsDialog extends JDialog {
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 4470713505536427563L;

	/**
	 * Constructor for the class
	 */
	public SettingsDialog() {
		setTitle("Options");
		setModal(true);
		// Closing the window disposes it the same way Cancel does, with no values written.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		final Dimension size = new Dimension(760, 360);
		setSize(size);
		// The minimum equals the start size, so the window cannot be shrunk below 760 by 360.
		setMinimumSize(size);

		final SettingsPanel4 panel4 = new SettingsPanel4();
		final JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(panel4.getTitle(), panel4);

		final JButton okBtn = new JButton("OK");
		final JButton cancelBtn = new JButton("Cancel");

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The three setters run before dispose, so the code blocked on setVisible reads
				// the new values as soon as it resumes.
				Settings.setCrosslinker(panel4.getCrossLinker());
				Settings.setSpecPrecLoss(panel4.getSpecificLoss());
				Settings.setIncludeSpecPrec(panel4.getIncludeSpecific());
				dispose();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});

		final JPanel buttons = new JPanel();
		buttons.add(okBtn);
		buttons.add(cancelBtn);
		final Container c = getContentPane();
		c.add(tabs, BorderLayout.CENTER);
		c.add(buttons, BorderLayout.SOUTH);
	}
}
