package GUI;

import javax.swing.JOptionPane;

/**
 * Shows messages to the user.
 */
public class MessageWindow {

	/**
	 * Shows a modal message dialog
	 *
	 * @param messageType a JOptionPane message type, such as JOptionPane.ERROR_MESSAGE
	 */
	public static void showMessageDialog(String message, String title, int messageType) {
		JOptionPane.showMessageDialog(null, message, title, messageType);
	}
}
