package GUI;

import Main.Settings;

import Molecules.CrossLinker;
import Molecules.Molecule;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Class to create the cross linker settings in the options GUI
 *
 */
class SettingsPanel4 extends JPanel {
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 1223860731997588254L;

	/**
	 * Sorter for tables
	 */
	private static TableRowSorter<XlModModel> sorter;

	/**
	 * Textfield for cross linker name
	 */
	private JTextField nameField = new JTextField(10);

	/**
	 * Textfield for cross linker composition
	 */
	private JTextField compositionField = new JTextField(10);

	/**
	 * Textfield for specificity site 1
	 */
	private JTextField spec1Field = new JTextField(10);

	/**
	 * Textfield for specificity site 2
	 */
	private JTextField spec2Field = new JTextField(10);

	/**
	 * Checkbox to enable specific precursor loss
	 */
	private JCheckBox precLoss = new JCheckBox("Specific Precursor Loss");
	
	/**
	 * Textfield for specific precursor loss composition
	 */
	private JTextField specLossField = new JTextField(10);
	
	/**
	 * First JTable for modification of site 1
	 */
	private JTable table1;
	
	/**
	 * Second JTable for modification of site 2
	 */
	private JTable table2;
	
	/**
	 * First model (corresponding to first JTable)
	 */
	private XlModModel model1 = new XlModModel();
	
	/**
	 * Second model (corresponding to second JTable)
	 */
	private XlModModel model2 = new XlModModel();

	/**
	 * Returns a new crosslinker object based on the contents of the GUI
	 *
	 * @return CrossLinker object with contents based on the GUI
	 */
	public CrossLinker getCrossLinker() {
		// The vectors passed here are the ones the two tables edit, so table changes reach the new
		// CrossLinker without a separate copy step.
		return new CrossLinker(nameField.getText(), compositionField.getText(), spec1Field.getText(),
				spec2Field.getText(), model1.getModVector(), model2.getModVector());
	}
	
	/**
	 * Returns a string with the composition of the potential specific precursor loss
	 * 
	 * @return Specific precursor loss string
	 */
	public String getSpecificLoss() {
		return specLossField.getText();
	}
	
	/**
	 * Returns if search includes specific precursor loss
	 * 
	 * @return boolean describing if search should include specific precursor loss.
	 */
	public boolean getIncludeSpecific() {
		return precLoss.isSelected();
	}

	/**
	 * Class constructor
	 */
	public SettingsPanel4() {

		JButton addBtn1 = new JButton("Add");
		JButton remBtn1 = new JButton("Remove");
		JButton addBtn2 = new JButton("Add");
		JButton remBtn2 = new JButton("Remove");

		// The panel reads Settings once, at construction. Later changes to Settings do not update
		// these fields.
		CrossLinker xl = Settings.getCrosslinker();

		nameField.setText(xl.getName());
		compositionField.setText(xl.getElementCode());
		spec1Field.setText(xl.getSpecificity1());
		spec2Field.setText(xl.getSpecificity2());
		// Model 1 shows and edits the site 1 modifications, and model 2 does the same for site 2.
		model1.setMod(xl.getModSite1());
		model2.setMod(xl.getModSite2());
		
		specLossField.setText(Settings.getSpecPrecLoss());
		precLoss.setSelected(Settings.getIncludeSpecPrec());
		// Sets the field's starting state to match the checkbox, because the listener below only
		// reacts to later clicks.
		specLossField.setEnabled(Settings.getIncludeSpecPrec());
		precLoss.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				specLossField.setEnabled(precLoss.isSelected());
			}
		});

		table1 = new JTable(model1) {
			private static final long serialVersionUID = -5042586082367830014L;

			// Shows the full cell text as a tooltip for values cut off by the column width.
			public String getToolTipText(MouseEvent e) {
				int rowIndex = rowAtPoint(e.getPoint());
				int colIndex = columnAtPoint(e.getPoint());
				return String.valueOf(getValueAt(rowIndex, colIndex));
			}

			DefaultTableCellRenderer renderLeft = new DefaultTableCellRenderer() {
				{
					setHorizontalAlignment(SwingConstants.LEFT);
				}
			};

			// Every cell, including the Double mass column, uses the same left-aligned renderer.
			// Without it, numbers would be right-aligned.
			public TableCellRenderer getCellRenderer(int row, int column) {
				return renderLeft;
			}
		};

		table2 = new JTable(model2) {
			private static final long serialVersionUID = 1L;

			public String getToolTipText(MouseEvent e) {
				int rowIndex = rowAtPoint(e.getPoint());
				int colIndex = columnAtPoint(e.getPoint());
				return String.valueOf(getValueAt(rowIndex, colIndex));
			}

			DefaultTableCellRenderer renderLeft = new DefaultTableCellRenderer() {
				{
					setHorizontalAlignment(SwingConstants.LEFT);
				}
			};

			public TableCellRenderer getCellRenderer(int row, int column) {
				return renderLeft;
			}
		};
		table1.setRowSorter(sorter);
		table2.setRowSorter(sorter);
		// Changes a global UIManager default, so it affects every table created afterwards in the
		// application.
		UIManager.put("Table.alternateRowColor", new Color(240, 240, 240));

		addBtn1.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final AddDialog addDialog = new AddDialog();
				addDialog.setModal(true);
				addDialog.addButtonListener(new ButtonListener() {
					@Override
					public void buttonEventOccurred(final ButtonEvent event) {
						// Cancel sends a null modification, so the dialog closes without adding
						// anything. Add sends a checked molecule.
						if (event.getMod() != null)
							model1.addMod(event.getMod());
						addDialog.close(this);
					}
				});
				// The dialog is modal, so this call blocks until close() disposes it.
				addDialog.setVisible(true);
			}
		});

		addBtn2.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final AddDialog addDialog = new AddDialog();
				addDialog.setModal(true);
				addDialog.addButtonListener(new ButtonListener() {
					@Override
					public void buttonEventOccurred(final ButtonEvent event) {
						if (event.getMod() != null)
							model2.addMod(event.getMod());
						addDialog.close(this);
					}
				});
				addDialog.setVisible(true);
			}
		});

		remBtn1.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// getSelectedRow() is -1 when nothing is selected. The view index is converted so
				// the right model row is removed if the view order differs.
				if (table1.getSelectedRow() >= 0)
					model1.removeMod(table1.convertRowIndexToModel(table1.getSelectedRow()));
			}
		});

		remBtn2.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (table2.getSelectedRow() >= 0)
					model2.removeMod(table2.convertRowIndexToModel(table2.getSelectedRow()));
			}
		});
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		gc.weightx = 0;
		gc.weighty = 1;
		gc.insets = new Insets(3, 10, 3, 3);
		gc.anchor = GridBagConstraints.LINE_END;
		gc.gridx = 0;
		gc.gridy = 0;
		panel.add(new JLabel("Name: "), gc);
		gc.gridy = 1;
		panel.add(new JLabel("Composition: "), gc);
		gc.gridy = 2;
		panel.add(new JLabel("Specificity Site 1: "), gc);
		gc.gridy = 3;
		panel.add(new JLabel("Specificity Site 2: "), gc);
		gc.gridy = 4;
		panel.add(precLoss, gc);

		gc.weightx = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.gridx = 1;
		gc.gridy = 0;
		panel.add(nameField, gc);
		gc.gridy = 1;
		panel.add(compositionField, gc);
		gc.gridy = 2;
		panel.add(spec1Field, gc);
		gc.gridy = 3;
		panel.add(spec2Field, gc);
		gc.gridy = 4;
		panel.add(specLossField, gc);
		gc.gridy = 5;
		// The glue takes the extra vertical space, so the fields stay packed at the top.
		gc.weighty = 5;
		panel.add(Box.createGlue(), gc);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 2;
		gc.fill = GridBagConstraints.BOTH;
		// The field panel spans all six rows on the left. The labels, tables and buttons share
		// those rows to its right.
		gc.gridheight = 6;
		this.add(panel, gc);

		// Resets the height so the labels below do not also span six rows.
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridx = 1;
		gc.gridy = 0;
		add(new JLabel("Modification of Fragments at Site 1:"), gc);
		gc.gridy = 3;
		add(new JLabel("Modification of Fragments at Site 2:"), gc);

		gc.fill = GridBagConstraints.BOTH;
		// Each table spans two rows, next to its Add and Remove buttons in column 2.
		gc.gridheight = 2;
		gc.weighty = 10;
		gc.gridy = 1;
		add(new JScrollPane(table1), gc);
		gc.gridy = 4;
		add(new JScrollPane(table2), gc);

		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 2;
		gc.gridy = 1;
		add(addBtn1, gc);
		gc.gridy = 4;
		add(addBtn2, gc);
		gc.gridy = 2;
		add(remBtn1, gc);
		gc.gridy = 5;
		add(remBtn2, gc);
	}

	/**
	 * Returns title to be shown in the tab structure
	 */
	public String getTitle() {
		return "Cross linker";
	}

	/**
	 * Implements TableModel directly and keeps its own listener list. Every change must notify
	 * that list, or the JTable keeps showing stale rows.
	 */
	private class XlModModel implements TableModel {
		
		/**
		 * Vector of modifications
		 */
		private Vector<Molecule> modVector = new Vector<Molecule>();
		
		/**
		 * Vector of listeners
		 */
		private Vector<TableModelListener> listeners = new Vector<TableModelListener>();

		/**
		 * Add a new modification at the end of the table
		 */
		private void addMod(final Molecule mod) {
			// The index is read before the add so the INSERT event names exactly the new last row.
			// For example, with 3 rows the event covers row 3 only.
			final int index = modVector.size();
			modVector.add(mod);
			final TableModelEvent e =
					new TableModelEvent(this, index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
			for (int i = 0, n = listeners.size(); i < n; i++)
				listeners.get(i).tableChanged(e);
		}

		/**
		 * Remove a modification at the specified table index
		 * 
		 * @param rowIndex Index of modification to be removed
		 */
		private void removeMod(final int rowIndex) {
			// A negative index, such as -1 for no selection, is ignored.
			if (rowIndex >= 0) {
				modVector.remove(rowIndex);
				// Signals that all rows changed, because a removal shifts the index of every
				// following row.
				final TableModelEvent e = new TableModelEvent(this);
				for (int i = 0, n = listeners.size(); i < n; i++)
					listeners.get(i).tableChanged(e);
			}
		}

		/**
		 * Sets the model to display a vector of molecules (modifications)
		 * 
		 * @param modVector Vector of modifications
		 */
		public void setMod(final Vector<Molecule> modVector) {
			// The model keeps the vector it is given, not a copy. addMod, removeMod and setValueAt
			// change that same vector, and getModVector hands it back out.
			this.modVector = modVector;
			final TableModelEvent e = new TableModelEvent(this);
			for (int i = 0, n = listeners.size(); i < n; i++)
				listeners.get(i).tableChanged(e);
		}

		/**
		 * Returns the vector of molecules (modifications)
		 * 
		 * @return Vector of molecules (modifications)
		 */
		public Vector<Molecule> getModVector() {
			return modVector;
		}

		/**
		 * Returns the number of columns
		 * 
		 * @return number of columns
		 */
		public int getColumnCount() {
			// Must match the three cases in getColumnName, getValueAt and getColumnClass.
			return 3;
		}

		/**
		 * Returns the number of rows
		 * 
		 * @return number of rows
		 */
		public int getRowCount() {
			return modVector.size();
		}

		/**
		 * Returns the name of the column at the specified index
		 * 
		 * @param column Index of the column
		 */
		public String getColumnName(final int column) {
			switch (column) {
			case 0:
				return "Name";
			case 1:
				return "Composition";
			case 2:
				return "Mass";
			default:
				return null;
			}
		}

		/**
		 * Returns the value of the modification at a certain row
		 * 
		 * @param rowIndex Row Index of searched fragment
		 * @param columnIndex Column Index of searched fragment
		 * @return Object that is contained in the searched table cell
		 */
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			final Molecule mod = modVector.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return mod.getName();
			case 1:
				return mod.getElementCode();
			case 2:
				return mod.getRealMass();
			default:
				return null;
			}
		}

		/**
		 * Returns the class on a specified column
		 * 
		 * @param columnIndex Index of the Column
		 * @return Class of the contents of the column
		 */
		public Class getColumnClass(final int columnIndex) {
			switch (columnIndex) {
			case 0:
				return String.class;
			case 1:
				return String.class;
			case 2:
				return Double.class;
			default:
				return null;
			}
		}

		/**
		 * Adds a new table model listener to the list of listeners
		 * 
		 * @param l TableModelListener listener
		 */
		public void addTableModelListener(final TableModelListener l) {
			listeners.add(l);
		}

		/**
		 * Removes a table model listener (if present)
		 * 
		 * @param l TableModelListener listener
		 */
		public void removeTableModelListener(final TableModelListener l) {
			listeners.remove(l);
		}

		/**
		 * Checks if a cell (row, column position) is editable
		 * 
		 * @param rowIndex Row index of cell to be checked
		 * @param columnIndex Column index of cell to be checked
		 * @return boolean describing if the queried cell is editable
		 */
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			// Mass is derived from the composition and cannot be typed in. Editing the Composition
			// column recomputes it through the new Molecule.
			if (columnIndex == 2)
				return false;
			return true;
		}

		/**
		 * Sets the value of the selected molecule (cell)
		 * 
		 * @param aValue New value for the cell
		 * @param rowIndex Row index of cell to be checked
		 * @param columnIndex Column index of cell to be checked
		 */
		public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
			final Molecule mod = modVector.get(rowIndex);
			String name = mod.getName();
			String elementCode = mod.getElementCode();
			final String value = aValue.toString();

			switch (columnIndex) {
			case 0:
				// An empty name is refused and the old name is kept. The row is still rebuilt
				// below from the old name and the unchanged composition.
				if (value.length() > 0)
					name = value;
				else
					MessageWindow.showMessageDialog("Error changing Modfication. empty field!", "Error",
							JOptionPane.ERROR_MESSAGE);
				break;
			case 1:
				elementCode = value;
				break;
			default:
				break;
			}
			// Repaints are queued and run after this method returns, so they show the vector after
			// the replacement below.
			table1.repaint();
			table2.repaint();
			Molecule newMol = new Molecule(name, elementCode);
			// A mass of exactly 1 or 2 is the error signal for a composition with an unknown
			// element or more than one "-". In that case the row keeps its previous molecule.
			if (newMol.getMass() != 1 && newMol.getMass() != 2)
				modVector.set(rowIndex, newMol);
			else
				MessageWindow.showMessageDialog("Error changing Modfication.", "Error", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * New Add dialog for cross linkers
	 *
	 */
	private class AddDialog extends JDialog {
		/**
		 * Serial ID
		 */
		private static final long serialVersionUID = -3098199046429878039L;

		private JTextField nameField = new JTextField(10);

		private JTextField compositionField = new JTextField(10);

		/**
		 * Constructor for the class
		 */
		public AddDialog() {
			setTitle("Add Modification linker");
			final Dimension size = new Dimension();
			size.width = 300;
			size.height = 260;
			// The minimum size equals the starting size, so the dialog cannot be shrunk below 300
			// by 260.
			setSize(size);
			setMinimumSize(size);

			final JButton addBtn = new JButton("Add");
			final JButton cancelBtn = new JButton("Cancel");

			addBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					Molecule mod = null;
					// A name is required, but the composition may be empty.
					if (nameField.getText().length() > 0) {
						mod = new Molecule(nameField.getText(), compositionField.getText());
						// getMass() doubles as an error code: 1 means an unknown element and 2
						// means more than one "-". Any other value is taken as a valid mass.
						if (mod.getMass() == 1) // check if composition contains an element that is not in the element table
							MessageWindow.showMessageDialog("Error creating modification. Contains unknown Element.",
									"Error", JOptionPane.ERROR_MESSAGE);
						else if (mod.getMass() == 2)
							MessageWindow.showMessageDialog("Error creating modification. Only one \"-\" allowed.",
									"Error", JOptionPane.ERROR_MESSAGE);
						else
							fireButtonEvent(new ButtonEvent(addBtn, mod));
					} else
						MessageWindow.showMessageDialog("Error creating modification. Fill out the form", "Error",
								JOptionPane.ERROR_MESSAGE);
				}
			});

			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// The event carries a null modification, which the listener reads as cancel.
					// Its source is the Add button, but the listener does not use it.
					fireButtonEvent(new ButtonEvent(addBtn, null));
				}
			});
			// The window's close button cancels too, so the listener leaves the panel's list.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(final WindowEvent e) {
					fireButtonEvent(new ButtonEvent(addBtn, null));
				}
			});

			final Container c = getContentPane();
			setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.anchor = GridBagConstraints.LINE_END;
			gc.weightx = 1;
			gc.weighty = 1;
			gc.insets = new Insets(10, 10, 10, 10);
			gc.gridx = 0;
			gc.gridy = 0;
			c.add(new JLabel("Name"), gc);
			gc.gridy = 1;
			c.add(new JLabel("Composition"), gc);
			gc.gridy = 2;
			c.add(addBtn, gc);

			gc.anchor = GridBagConstraints.LINE_START;
			gc.gridx = 1;
			gc.gridy = 0;
			c.add(nameField, gc);
			gc.gridy = 1;
			c.add(compositionField, gc);
			gc.gridy = 2;
			c.add(cancelBtn, gc);
		}

		/**
		 * Method to close window
		 *
		 * @param listener ButtonListener that invoked this panels action listener
		 */
		private void close(final ButtonListener listener) {
			// Removes the listener from the panel's shared list before disposing. Without this,
			// every later dialog would also notify this dialog's listener and add the modification
			// to a second model.
			removeButtonListener(listener);
			dispose();
		}

		/**
		 * Method to add a new ButtonListener to this window
		 * 
		 * @param listener To be added
		 */
		private void addButtonListener(final ButtonListener listener) {
			listenerList.add(ButtonListener.class, listener);
		}

		/**
		 * Method to remove ButtonListener to this window
		 * 
		 * @param listener To be removed
		 */
		private void removeButtonListener(final ButtonListener listener) {
			listenerList.remove(ButtonListener.class, listener);
		}
	}

	/**
	 * Method to trigger an event when a button on this panel is clicked
	 * 
	 * @param event Button event that will be triggered
	 */
	private void fireButtonEvent(final ButtonEvent event) {
		// The dialog registers its listeners through this panel's listenerList, so events fired
		// here reach only the listener of the dialog that is open. EventListenerList stores flat
		// pairs of (listener class, listener), so the loop steps by 2 and casts the element after
		// each matching class entry.
		final Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2)
			if (listeners[i] == ButtonListener.class)
				((ButtonListener) listeners[i + 1]).buttonEventOccurred(event);
	}

	/**
	 * Class to create an event when a button on this panel is clicked
	 *
	 */
	private class ButtonEvent extends EventObject {
		/**
		 * Serial ID
		 */
		private static final long serialVersionUID = -8742053641306601109L;

		/**
		 * Modification that will be added
		 */
		private Molecule mod;

		/**
		 * Returns the modification that should be added
		 * 
		 * @return Molecule object to be added
		 */
		public Molecule getMod() {
			return mod;
		}

		/**
		 * Creates a new button event
		 * 
		 * @param source JButton object that caused the event
		 * @param mod Molecule object to be added
		 */
		private ButtonEvent(final JButton source, final Molecule mod) {
			super(source);
			this.mod = mod;
		}
	}

	/**
	 * Interface to create a button listener
	 *
	 */
	private interface ButtonListener extends EventListener {
		/**
		 * When a button action occurs
		 * 
		 * @param event that invoked this action
		 */
		void buttonEventOccurred(ButtonEvent event);
	}
}
