/*
 * Saves the three values the dialog writes and gives Settings a copy of the linker, then drives
 * the real options dialog through its fields, buttons and tables. Each test checks what Settings
 * holds after OK, and @After puts the saved values back. Components are picked by type and by
 * their place in a depth-first walk of the container tree, so the indexes depend on the order the
 * tab adds its fields. Windows are found by polling Window.getWindows every 50 ms for a showing
 * dialog with a given title. A wait that never ends is stopped by the 30-second timeout on each
 * test.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Central.Candidate;

import Main.Settings;

import Molecules.CrossLinker;
import Molecules.Molecule;
import Molecules.Peptide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the options dialog as a user does. Dialogs are modal, so clicks are queued on the event
 * thread and the test waits for the window they open or close.
 */
public class SettingsDialogTest {

	/**
	 * These hold the values from before the test, so later tests start from the same settings.
	 */
	private CrossLinker linker;
	private String specPrecLoss;
	private boolean includeSpecPrec;

	@Before
	public void saveSettings() {
		linker = Settings.getCrosslinker();
		specPrecLoss = Settings.getSpecPrecLoss();
		includeSpecPrec = Settings.getIncludeSpecPrec();
		// the tab edits the linker's modification Vectors in place, so it gets copies
		Settings.setCrosslinker(new CrossLinker(linker.getName(), linker.getElementCode(), linker.getSpecificity1(),
				linker.getSpecificity2(), new Vector<Molecule>(linker.getModSite1()),
				new Vector<Molecule>(linker.getModSite2())));
	}

	@After
	public void restoreSettings() {
		// The original linker object goes back, not the copy this test edited.
		Settings.setCrosslinker(linker);
		Settings.setSpecPrecLoss(specPrecLoss);
		Settings.setIncludeSpecPrec(includeSpecPrec);
	}

	@Test(timeout = 30000)
	public void okHandsTheEditedLinkerToSettings() throws Exception {
		final JDialog options = open();
		final Vector<JTextField> fields = find(options, JTextField.class);
		// By the assertions below, field 0 is the name, 1 the element code, 3 the site-2
		// specificity and 4 the specific loss.
		type(fields.get(0), "DSBU+CH2");
		type(fields.get(1), "C10H14N2O3");
		type(fields.get(3), "KSTY");

		// The first "Add" belongs to site 1, whose list grows from Bu and BuUr to three entries.
		click(button(options, "Add", 0));
		final JDialog add = waitFor("Add Modification linker");
		type(find(add, JTextField.class).get(0), "BuAm");
		type(find(add, JTextField.class).get(1), "C4H9N");
		click(button(add, "Add", 0));
		// The test waits for the add dialog to close so the new row exists before the tables are
		// read.
		waitClosed(add);

		// The second table lists site 2. Selecting row 0 and pressing the second "Remove" drops
		// Bu, leaving BuUr alone.
		final JTable table2 = find(options, JTable.class).get(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table2.setRowSelectionInterval(0, 0);
			}
		});
		click(button(options, "Remove", 1));
		// The first checkbox sets the include flag asserted true below.
		click(find(options, JCheckBox.class).get(0));
		type(fields.get(4), "CH4OS");
		click(button(options, "OK", 0));
		waitClosed(options);

		final CrossLinker xl = Settings.getCrosslinker();
		assertEquals("DSBU+CH2", xl.getName());
		assertEquals("KSTY", xl.getSpecificity2());
		assertEquals(3, xl.getModSite1().size());
		assertEquals("BuAm", xl.getModSite1().get(2).getName());
		// 4 * 12 + 9 * 1.00782503 + 14.00307400
		assertEquals(71.07349927, xl.getModSite1().get(2).getRealMass(), 0.00000001);
		assertEquals(1, xl.getModSite2().size());
		assertEquals("BuUr", xl.getModSite2().get(0).getName());
		assertEquals("CH4OS", Settings.getSpecPrecLoss());
		assertTrue(Settings.getIncludeSpecPrec());
		// 1142.65280 + 1035.59455 + C10H14N2O3 210.10044 - proton 1.00728
		assertEquals(2387.34052, new Candidate(new Peptide("VEKLTDGKPR", "P1", 10, 19),
				new Peptide("SAKEFIKGR", "P2", 30, 38), xl).getRealMass(), 0.00001);
	}

	@Test(timeout = 30000)
	public void refusesAnEmptyNameAnUnknownElementAndTwoMinus() throws Exception {
		final JDialog options = open();
		click(button(options, "Add", 0));
		final JDialog add = waitFor("Add Modification linker");
		final Vector<JTextField> fields = find(add, JTextField.class);
		// The name is left empty, so Add must show an error. After each error the add dialog stays
		// open, and the same fields are reused.
		type(fields.get(1), "C4H7NO");
		click(button(add, "Add", 0));
		closeError();
		type(fields.get(0), "Chloride");
		// "Cl" is not in Molecule's element table, and "C2-H2-O" has two '-'. Both are refused.
		type(fields.get(1), "Cl2");
		click(button(add, "Add", 0));
		closeError();
		type(fields.get(1), "C2-H2-O");
		click(button(add, "Add", 0));
		closeError();
		click(button(add, "Cancel", 0));
		waitClosed(add);

		// a table cell refuses an empty name too
		final JTable table1 = find(options, JTable.class).get(0);
		// invokeLater is used because setValueAt raises a modal error dialog, which would block an
		// invokeAndWait until it closed. closeError then closes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table1.setValueAt("", 0, 0);
			}
		});
		closeError();
		click(button(options, "OK", 0));
		waitClosed(options);

		// Nothing was added, and row 0 kept the name Bu.
		assertEquals(2, Settings.getCrosslinker().getModSite1().size());
		assertEquals("Bu", Settings.getCrosslinker().getModSite1().get(0).getName());
	}

	@Test(timeout = 30000)
	public void anAddDialogClosedByItsWindowAddsNothingLater() throws Exception {
		// A first add dialog closed by its window must leave nothing behind that acts when a
		// second one adds BuAm.
		final JDialog options = open();
		click(button(options, "Add", 0));
		final JDialog closed = waitFor("Add Modification linker");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
			}
		});
		waitClosed(closed);
		// The second "Add" is for site 2, so only site 2 grows to three entries.
		click(button(options, "Add", 1));
		final JDialog add = waitFor("Add Modification linker");
		type(find(add, JTextField.class).get(0), "BuAm");
		type(find(add, JTextField.class).get(1), "C4H9N");
		click(button(add, "Add", 0));
		waitClosed(add);
		click(button(options, "OK", 0));
		waitClosed(options);

		assertEquals(2, Settings.getCrosslinker().getModSite1().size());
		assertEquals(3, Settings.getCrosslinker().getModSite2().size());
	}

	private static JDialog open() throws InterruptedException {
		// Queued, because setVisible on the modal dialog does not return until the dialog is
		// closed; the test thread finds the dialog by polling instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new SettingsDialog().setVisible(true);
			}
		});
		return waitFor("Options");
	}

	/** closes the modal error message that MessageWindow shows */
	private static void closeError() throws Exception {
		final JDialog error = waitFor("Error");
		click(button(error, "OK", 0));
		waitClosed(error);
	}

	private static JDialog waitFor(String title) throws InterruptedException {
		// This loops with no limit of its own; only the test timeout ends a wait for a window that
		// never opens.
		while (true) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
					return (JDialog) window;
			Thread.sleep(50);
		}
	}

	private static void waitClosed(Window window) throws Exception {
		while (window.isShowing())
			Thread.sleep(50);
		// lets the event thread finish what the closing click started
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** queued, as the click may open a modal dialog */
	private static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static void type(final JTextField field, final String text) throws Exception {
		// invokeAndWait is used here because setText opens no dialog, so the text is in place
		// before the next step runs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	private static AbstractButton button(Container container, String text, int index) {
		final Vector<AbstractButton> buttons = new Vector<AbstractButton>();
		for (AbstractButton button : find(container, AbstractButton.class))
			if (text.equals(button.getText()))
				buttons.add(button);
		// The index counts only buttons with this text, in the order find returns them.
		return buttons.get(index);
	}

	private static <T> Vector<T> find(Container container, Class<T> type) {
		final Vector<T> found = new Vector<T>();
		// A component is added before its children are searched. Swing components are Containers,
		// so every nested panel and dialog content is searched.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}
}
