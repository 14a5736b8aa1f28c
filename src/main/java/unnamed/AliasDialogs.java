/*
 * Runs one shared modal dialog for creating aliases, editing them and assigning devices to MIDI
 * port aliases. Each public entry point clears the rows and fills the content panel with AliasRow
 * panels. It then calls configure, which refreshes, sizes, centers and focuses the dialog, then
 * blocks in showModal until a button or close sets the result. The entry point then reads the
 * first row or every row and applies the changes through MIDI.Alias. On any error it shows a
 * message and calls showModal again, so the user corrects the same rows. Window sizes are saved to
 * Preferences after every showing.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class AliasDialogs extends JDialog implements ActionListener {
	/**
	 * Created lazily by getInstance; its parent window is fixed at that first creation.
	 */
	private static AliasDialogs instance;
	
	private CollapsibleLabel titleLabel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set only through closeWithResult; showModal resets it to false first, so any other way of
	 * closing reports cancel.
	 */
	private boolean result;
	private JScrollPane scrollPane;
	private JPanel contentPanel;
	/**
	 * Taken from the panel's default background in the constructor and read by every AliasRow
	 * constructor, so the dialog must be created before any row.
	 */
	public static Color dialogBackground;
	/**
	 * Width last used for a single-row dialog, while width and height are for multi-row dialogs;
	 * all three are loaded in the constructor and written back by showModal.
	 */
	private int singleWidth;
	private int width, height;
	
	@Override
	public void setTitle(String title) {
		// Appends the application name to every title, including the ones configure sets.
		super.setTitle(title+" - "+MTHighLevel.getAppFullName());
	}
	
	/**
	 * Holds the AliasRow panels in display order; getEnteredName and getSelectedAlias read only
	 * the first element, which is the only row in the create and edit flows.
	 */
	private ArrayList rows=new ArrayList();

	private static AliasDialogs getInstance() {
		if (instance==null) {
			Window parent;
			// On Windows the dialog is parented to the currently active window, elsewhere to the
			// main window.
			if (Constants.isWindows())
				parent=ConfirmDialogs.getActiveWindow();
			else
				parent=ConfirmDialogs.getMainWindow();
			instance=new AliasDialogs(parent);
		}

		return instance;
	}

	/**
	 * Writes the text into the combo's editor field; does nothing when there is no editor or it is
	 * not a JTextField.
	 */
	static void setComboText(JComboBox combo, String name) {
		ComboBoxEditor ed=combo.getEditor();

		if (ed!=null) {
			Component c=ed.getEditorComponent();
			if (c instanceof JTextField)
				ComponentUtils.setFieldText((JTextField)c, name);
		}
	}

	/**
	 * Reads the first row's name: the raw editor text when the name row is shown and editable, so
	 * typed text is read even if the combo has not committed it, otherwise the selected item's
	 * text. Returns an empty string when there are no rows or nothing is selected, and never
	 * trims.
	 */
	private String getEnteredName() {
		if (rows.size()>0) {
			AliasRow ar=(AliasRow)rows.get(0);

			if (ar.nameRow.isVisible() && ar.nameCombo.isEditable()) {
				JComboBox combo=ar.nameCombo;
				ComboBoxEditor ed=combo.getEditor();

				if (ed!=null) {
					Component c=ed.getEditorComponent();
					if (c instanceof JTextField)
						return ((JTextField)c).getText();
				}
				return "";
			}
			{
				Object obj=ar.nameCombo.getSelectedItem();

				if (obj!=null)
					return obj.toString();
				else
					return "";
			}
		}
		else
			return "";
	}

	/**
	 * The input combo takes precedence over the output combo. Falls back to MIDI.Alias.NONE rather
	 * than null.
	 */
	private MIDI.Alias getSelectedAlias() {
		if (rows.size()>0) {
			AliasRow ar=(AliasRow)rows.get(0);
			Object obj=null;

			if (ar.hasInput())
				obj=ar.inCombo.getSelectedItem();
			if (obj==null && ar.hasOutput())
				obj=ar.outCombo.getSelectedItem();

			if (obj instanceof MIDI.Alias)
				return (MIDI.Alias)obj;
			else
				return MIDI.Alias.NONE;
		}
		return MIDI.Alias.NONE;
	}

	/**
	 * Returns false without showing anything when there are no rows; every row is refreshed, and
	 * only the last one is told to hide its trailing separator.
	 */
	private boolean configure(String title, String message) {
		int cnt=rows.size();
		if (cnt==0)
			return false;

		for (int i=0; i<cnt; i++) {
			AliasRow ar=(AliasRow)rows.get(i);
			ar.refresh(i==cnt-1);
		}

		setTitle(title);
		titleLabel.setText(message);

		// One row is packed to its natural height, then given the saved single-row width and one
		// extra button height; several rows use the saved multi-row size instead.
		if (cnt==1) {
			AliasDialogs.this.pack();
			setSize(singleWidth, getHeight()+okButton.getHeight());
		}
		else
			setSize(width, height);

		ComponentUtils.centerInParent(this);
		// Focus goes to the name combo when it is shown, else to the input combo, else to the
		// output combo.
		if (rows.size()>0) {
			AliasRow ar=(AliasRow)rows.get(0);
			if (ar.nameRow.isVisible())
				ar.nameCombo.requestFocusInWindow();
			else if (ar.hasInput())
				ar.inCombo.requestFocusInWindow();
			else if (ar.hasOutput())
				ar.outCombo.requestFocusInWindow();
		}
		return showModal();
	}

	// Shows the dialog modally, stores its size and returns true if OK was pressed
	private boolean showModal() {
		// Refuses to re-enter while already showing and returns false as if cancelled.
		if (isVisible())
			return false;
		result=false;
		// The dialog is application-modal, so this call blocks until closeWithResult or close
		// hides it.
		setVisible(true);

		// Only the size matching the current row count is updated, but all three values are saved
		// each time.
		if (rows.size()==1)
			singleWidth=getWidth();
		else {
			width=getWidth();
			height=getHeight();
		}
		Preferences.getInstance().put(PreferenceKeys.keyAliasWindowWidthSingle, singleWidth);
		Preferences.getInstance().put(PreferenceKeys.keyAliasWindowWidth, width);
		Preferences.getInstance().put(PreferenceKeys.keyAliasWindowHeight, height);

		dispose();

		return result;
	}

	/**
	 * Each entry point calls this before filling rows and again before it returns.
	 */
	private void clearRows() {
		contentPanel.removeAll();
		rows.clear();
	}

	@SuppressWarnings("unchecked")
	public static MIDI.Alias createAlias(boolean isInput, String normalizedName, MIDI.Alias foundAlias) {
		AliasDialogs ad=getInstance();

		ad.clearRows();
		// The list is always empty right after clearRows, so every call builds a fresh AliasRow.
		if (ad.rows.size()==0)
			ad.rows.add(new AliasRow());

		AliasRow ar=(AliasRow)ad.rows.get(0);
		// A pending row has no alias yet; its direction comes from isInput and its name field
		// starts with normalizedName.
		ar.pending=true;
		ar.nameEditable=true;
		ar.isInput=isInput;
		ar.initialName=normalizedName;
		// The found alias only decides which device the row's combo preselects.
		if (isInput)
			ar.inAlias=foundAlias;
		else
			ar.outAlias=foundAlias;
		ad.contentPanel.add(ar);

		String ioStr=isInput?"MIDI Input":"MIDI Output";
		String title=MessageFormat.format("Create New {0} Alias.", ioStr);
		String message=MessageFormat.format("Please enter the name of the new {0} Alias:", ioStr);

		// After an error the loop calls showModal rather than configure, so the rows keep what the
		// user entered; Cancel ends the loop and returns null.
		if (ad.configure(title, message)) {
			do {
				String name=ad.getEnteredName();
				// Trimmed before validation and lookup, so surrounding spaces never become part of
				// the alias name.
				name=name.trim();

				if (!MIDI.isValidAliasName(name))
					ConfirmDialogs.showError("Please enter a valid alias name (do not include a quote: \").");
				else if (MIDI.midiAliasExists(name, isInput, true))
					ConfirmDialogs.showError("An alias of this name already exists. Please type a different MIDI port alias name.");
				else {

					// Any null result is treated as a failure to create the alias.
					MIDI.Alias alias=MIDI.getAliasByName(name, isInput, true);

					if (alias==null)
						ConfirmDialogs.showError("An error occured creating this MIDI port alias. Please choose a different name.");
					else {
						// The ports are marked changed as soon as the alias exists, before its
						// device is set.
						MidiPorts.setChanged(true);

						// The device comes from the first row's input combo, else its output
						// combo, and is NONE when neither has an alias selected.
						if (!alias.setDevice(ad.getSelectedAlias())) {
							// The alias goes again, so OK with the same name creates it anew.
							alias.delete();
							ConfirmDialogs.showError("An error occured setting the device. Please select a different device.");
						}
						else {
							ad.clearRows();
							return alias;
						}
					}
				}
			} while (ad.showModal());
		}
		ad.clearRows();
		return null;
	}

	/**
	 * Returns false at once for a null alias and on Cancel; returns true only after every
	 * requested change succeeded.
	 */
	public static boolean editAlias(MIDI.Alias alias) {
		AliasDialogs ad=getInstance();

		if (alias!=null) {
			ad.clearRows();
			if (ad.rows.size()==0)
				ad.rows.add(new AliasRow());

			AliasRow ar=(AliasRow)ad.rows.get(0);
			ar.setAlias(alias, true);
			ad.contentPanel.add(ar);

			String ioStr=alias.isMidiIn()?"MIDI Input":"MIDI Output";
			String title=MessageFormat.format("Edit {0} Alias", ioStr);
			String message=MessageFormat.format("Please rename the {0} Alias, and select the MIDI device:", ioStr);

			if (ad.configure(title, message))
				for (;;) {
				String name=ad.getEnteredName();
				MIDI.Alias newMidiAlias=ad.getSelectedAlias();

				// Compared exactly as typed; only the blank check below trims the name.
				boolean rename=!(name.equals(alias.getAliasName()));
				// The device is set when its name differs, and also whenever the selection is NONE
				// or PLACEHOLDER, even if the names match.
				boolean deviceSelected=(alias.getDevName().equals(newMidiAlias.getDevName())==false) || (newMidiAlias.equals(MIDI.Alias.NONE) || newMidiAlias.equals(MIDI.Alias.PLACEHOLDER));

				// Checks stop at the first failure in the order blank name, quote, rename, device;
				// a rename that succeeded stays applied when the device step then fails.
				if (name.trim().length()==0)
					ConfirmDialogs.showError("Invalid alias name. Please enter a different name.");
				else if (!MIDI.isValidAliasName(name))
					ConfirmDialogs.showError("Invalid alias name, may not contain a quote (\"). Please enter a different name.");
				else if (rename && !alias.rename(name))
					ConfirmDialogs.showError("An error occured setting the MIDI port alias name. Please enter a different name.");
				else if (deviceSelected && !alias.setDevice(newMidiAlias))
					ConfirmDialogs.showError("An error occured setting the device. Please select a different device.");
				else {
					// Only a rename marks the application as modified; a device change alone does
					// not.
					if (rename)
						AppController.getInstance().setModified(true);
					ad.clearRows();
					return true;
				}

				if (!ad.showModal())
					break;
			}
			ad.clearRows();
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static AliasDialogResult selectAliases(boolean showAudioDevice) {
		AliasDialogs ad=getInstance();

		if (!ad.isVisible()) {
			int i, n;

			List<MIDI.Alias> aliases = MIDI.getAliasList(true, true, true, false, false, true, false, true);
			if (aliases.size()==0)
				return AliasDialogResult.NO_ALIASES_TO_EDIT;

			Constants.logDebug(AliasDialogs.class, "Showing AliasDialog with "+aliases.size()+" aliases.");

			ad.clearRows();
			// Used as a set: its keys are aliases already taken as the second half of an
			// input/output pair, so they get no row of their own.
			HashMap h=new HashMap();

			int rows=0;
			for (i=0, n=aliases.size(); i<n; i++) {
				MIDI.Alias gensc=aliases.get(i);

				// Device aliases and auto aliases never get a row.
				if (h.containsKey(gensc) || gensc.isDeviceAlias() || gensc.isAutoAlias())
					continue;

				boolean combined=false;
				AliasRow ar;

				if (ad.rows.size()<=rows) {
					ar=new AliasRow();
					ad.rows.add(ar);
				}
				else
					ar=(AliasRow)ad.rows.get(rows);
				rows++;

				MIDI.Alias in=null, out=null;
				String name=null;

				// Only later entries are searched and the first partner found wins, so a pair
				// forms one row named by the normalized name of whichever alias comes first in the
				// list.
				for (int a=i+1, z=aliases.size(); a<z; a++) {
					MIDI.Alias gensc2=aliases.get(a);

					if (gensc.isInOutPairWith(gensc2)) {
						combined=true;
						name=MIDI.getNormalizedMIDIPortName(gensc.getAliasName(), gensc.isMidiIn());

						if (gensc.isMidiOut()) {
							out=gensc;
							in=gensc2;
						}
						else {
							in=gensc;
							out=gensc2;
						}

						h.put(gensc2, null);
						break;
					}
				}

				// These rows only choose devices, so the name is not editable and nothing is
				// pending.
				ar.pending=false;
				ar.nameEditable=false;
				if (combined) {
					ar.inAlias=in;
					ar.outAlias=out;
					ar.aliasName=name;
				}
				else
					ar.setAlias(gensc, false);
			}

			// Sorted by input alias, else output alias, so a paired row is placed by its input.
			ad.rows.sort(new AliasComparator());

			for (AliasRow ar : (ArrayList<AliasRow>)ad.rows)
				ad.contentPanel.add(ar);

			String title="Select MIDI Devices";
			String message="Please select the MIDI devices:";

			// Each pass tries every non-pending row and sets devices even when unchanged; a row's
			// output is set only if its input succeeded, and each failed row shows its own error
			// before the dialog reappears.
			if (ad.configure(title, message)) {
				do {
					boolean allok=true;

					for (AliasRow ar : (ArrayList<AliasRow>)ad.rows) {
						if (ar.pending)
							continue;

						Object obj;
						boolean ok=true;

						if (ar.hasInput() && (obj=ar.inCombo.getSelectedItem()) instanceof MIDI.Alias) {
							if (!ar.inAlias.setDevice((MIDI.Alias)obj))
								ok=false;
						}
						if (ok && ar.hasOutput() && (obj=ar.outCombo.getSelectedItem()) instanceof MIDI.Alias) {
							if (!ar.outAlias.setDevice((MIDI.Alias)obj))
								ok=false;
						}

						if (!ok) {
							allok=false;
							ConfirmDialogs.showError("An error occured setting the device of '"+ar.aliasName+"'<br>Please select a different device.");
						}
					}

					// Ports are reloaded and ALIASES_CHANGED returned only when every row
					// succeeded.
					if (allok) {
						ad.clearRows();
						MidiPorts.reload();

						return AliasDialogResult.ALIASES_CHANGED;
					}

					Constants.logDebug(AliasDialogs.class, "Showing AliasDialog again");
				} while (ad.showModal());
			}
			ad.clearRows();
			return AliasDialogResult.NO_ALIASES_CHANGED;
		}
		else {
			Constants.logError(AliasDialogs.class, "Trying to show AliasDialog while it's already showing!!");
			return AliasDialogResult.DIALOG_ALREADY_VISIBLE;
		}
	}

	@SuppressWarnings({"SameParameterValue", "LeakingThisInConstructor"})
	private AliasDialogs(Window parent) {
		super(parent, "MIDI Port Settings", Dialog.ModalityType.APPLICATION_MODAL);
		JPanel box=new JPanel(new RowLayout(0));
		dialogBackground=box.getBackground();

		titleLabel=new CollapsibleLabel("Title");
		Font titleFont=titleLabel.getFont();
		titleLabel.setFont(titleFont.deriveFont(titleFont.getSize()+3f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		box.add(titleLabel);

		box.add(new JSeparator(SwingConstants.HORIZONTAL));
		int bm=10;
		box.add(Box.createVerticalStrut(bm/2));

		contentPanel=PanelUtils.createRowPanel(0);
		contentPanel.setBackground(dialogBackground);
		// Rows scroll vertically only.
		scrollPane=new JScrollPane(contentPanel,
		                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getVerticalScrollBar().setBlockIncrement(20);
		box.add(scrollPane, "variable");

		box.add(Box.createVerticalStrut(bm/2));
		box.add(new JSeparator(SwingConstants.HORIZONTAL));

		okButton=new JButton("OK");
		cancelButton=new JButton("Cancel");

		JPanel buttonBox=PanelUtils.createBoxPanel(3, true, false);
		buttonBox.setBackground(box.getBackground());
		buttonBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Both buttons take the wider of the two preferred widths so they match.
		int buttonWidth=Math.max(okButton.getPreferredSize().width, cancelButton.getPreferredSize().width);
		int buttonHeight=okButton.getPreferredSize().height;

		okButton.addActionListener(this);
		ComponentUtils.setFixedSize(okButton, buttonWidth, buttonHeight);
		cancelButton.addActionListener(this);
		ComponentUtils.setFixedSize(cancelButton, buttonWidth, buttonHeight);

		buttonBox.add(Box.createHorizontalGlue(), "variable");
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(cancelButton);

		box.add(buttonBox);

		setContentPane(box);

		setMinimumSize(new Dimension(150, 150));
		// These defaults last only until configure applies the stored sizes.
		setSize(300, 250);

		// Escape and Enter are bound for the whole window to the cancel and OK actions.
		getRootPane().registerKeyboardAction(new CancelAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new OkAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		Constants.applyWindowIcons(this);
		addWindowListener(new WindowCloseListener(this));

		singleWidth=Preferences.getInstance().getInt(PreferenceKeys.keyAliasWindowWidthSingle);
		width=Preferences.getInstance().getInt(PreferenceKeys.keyAliasWindowWidth);
		height=Preferences.getInstance().getInt(PreferenceKeys.keyAliasWindowHeight);
	}

	/**
	 * The result must be stored before close, because hiding the dialog returns control to
	 * showModal, which reads it.
	 */
	public final void closeWithResult(boolean result) {
		this.result=result;
		close();
	}

	public final void close() {
		setVisible(false);
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		// Any button other than OK, which is Cancel here, reports false.
		if (e.getSource() instanceof JButton)
			closeWithResult(okButton==e.getSource());
	}
}
