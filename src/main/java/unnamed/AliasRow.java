/*
 * Builds one panel of the alias dialog. A pending or editable alias gets a name combo plus its
 * device combo. Existing aliases get a bold name label with input and/or output device combos. The
 * dialog sets the row's fields or calls setAlias, then calls refresh. Refresh builds the widgets
 * on first use and updates their visibility, names and selections from those fields. hasInput and
 * hasOutput decide which direction rows appear, and the dialog also reads them when applying the
 * selected devices.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.swing.lookAndFeel.BomeComboBoxUI;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class AliasRow extends JPanel implements FocusListener {
	/**
	 * True only in the create and edit flows; together with pending it decides whether the name
	 * row appears.
	 */
	boolean nameEditable;
	/**
	 * Text of the bold label that replaces the hidden name row, also used in device error
	 * messages.
	 */
	String aliasName;

	private CollapsibleLabel placeholder;
	private JPanel inRow;
	private JPanel outRow;

	MIDI.Alias inAlias;
	MIDI.Alias outAlias;

	JPanel nameRow;
	JComboBox nameCombo;
	JComboBox inCombo;
	JComboBox outCombo;
	private HorizontalSeparator spacer;

	/**
	 * initialName and isInput are read only while pending is true, when the row has no alias yet.
	 */
	String initialName;
	boolean isInput;
	/**
	 * Marks an alias still to be created; hasInput and hasOutput then follow isInput, and
	 * selectAliases skips such rows.
	 */
	boolean pending;

	AliasRow() {
		super();
		// Reads the dialog's static background, so the dialog must already exist.
		setBackground(AliasDialogs.dialogBackground);
	}

	/**
	 * A single alias fills exactly one direction and clears the other, so only that device combo
	 * shows.
	 */
	final void setAlias(MIDI.Alias alias, boolean nameEditable) {
		pending=false;
		this.nameEditable=nameEditable;

		if (alias.isMidiIn()) {
			inAlias=alias;
			outAlias=null;
		}
		else {
			inAlias=null;
			outAlias=alias;
		}
		aliasName=alias.getAliasName();
	}

	final boolean hasInput() {
		if (pending)
			return isInput;
		else if (inAlias!=null)
			return true;
		else
			return false;
	}

	final boolean hasOutput() {
		if (pending)
			return !isInput;
		else if (outAlias!=null)
			return true;
		else
			return false;
	}

	final void refresh(boolean lastRow) {
		int bm=10;
		int bmm=bm/2;
		JLabel l;

		// The placeholder doubles as a built flag: the widgets are created once and reused by
		// later refreshes.
		if (placeholder==null) {
			setLayout(new RowLayout(0));
			setBorder(BorderFactory.createEmptyBorder(0, bm, 0, bm));
			JLabel l1=new JLabel("INPUT:");
			JLabel l2=new JLabel("OUTPUT:");

			nameCombo=new JComboBox();
			nameCombo.setEditable(true);
			nameCombo.setUI(new BomeComboBoxUI());
			nameCombo.setMaximumRowCount(20);
			nameCombo.addFocusListener(this);

			nameCombo.setMaximumSize(new Dimension(300, 21));
			ComponentUtils.setFixedHeight(nameCombo, 21);

			// All three labels take the OUTPUT label's width plus 5 pixels and the name combo's
			// height, so the combos line up.
			int w=l2.getPreferredSize().width+5;
			int h=nameCombo.getPreferredSize().height;

			placeholder=new CollapsibleLabel("dummy");
			Font f=placeholder.getFont();
			placeholder.setFont(f.deriveFont(Font.BOLD));
			placeholder.setMinimumSize(new Dimension(1, 1));
			placeholder.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
			add(placeholder);

			nameRow=PanelUtils.createBoxPanel(3, true, false);
			nameRow.setBackground(AliasDialogs.dialogBackground);
			l=new JLabel("Name:");
			ComponentUtils.setFixedSize(l, w, h);
			nameRow.add(l);
			nameRow.add(Box.createHorizontalStrut(bm));
			nameRow.add(nameCombo, "variable");
			nameRow.setMinimumSize(new Dimension(1, 1));
			nameRow.setBorder(BorderFactory.createEmptyBorder(0, 0, bmm, 0));
			add(nameRow);

			inCombo=new JComboBox(new AliasComboModel(true, true, true));
			inCombo.setMaximumRowCount(20);
			inCombo.addFocusListener(this);
			ComponentUtils.setFixedHeight(inCombo, 21);
			inCombo.setMaximumSize(new Dimension(300, 21));
			inRow=PanelUtils.createBoxPanel(3, true, false);
			inRow.setBackground(AliasDialogs.dialogBackground);
			ComponentUtils.setFixedSize(l1, w, h);
			inRow.add(l1);
			inRow.add(Box.createHorizontalStrut(bm));
			inRow.add(inCombo, "variable");
			inRow.setBorder(BorderFactory.createEmptyBorder(0, 0, bmm, 0));
			add(inRow);

			outCombo=new JComboBox(new AliasComboModel(false, true, true));
			outCombo.setMaximumRowCount(20);
			outCombo.addFocusListener(this);
			ComponentUtils.setFixedHeight(outCombo, 21);
			outCombo.setMaximumSize(new Dimension(300, 21));
			outRow=PanelUtils.createBoxPanel(3, true, false);
			outRow.setBackground(AliasDialogs.dialogBackground);
			ComponentUtils.setFixedSize(l2, w, h);
			outRow.add(l2);
			outRow.add(Box.createHorizontalStrut(bm));
			outRow.add(outCombo, "variable");
			outRow.setBorder(BorderFactory.createEmptyBorder(0, 0, bmm, 0));
			add(outRow);

			spacer=new HorizontalSeparator(1);
			spacer.setBorder(BorderFactory.createEmptyBorder(bmm, 0, bm, 0));
			add(spacer);
		}

		nameRow.setVisible(pending || nameEditable);
		if (nameRow.isVisible()) {
			nameCombo.setEditable(nameEditable);
			// For an existing alias the name comes from the input alias first, then the output
			// alias, then aliasName.
			String name;
			if (pending)
				name=initialName;
			else if (hasInput())
				name=inAlias.getAliasName();
			else if (hasOutput())
				name=outAlias.getAliasName();
			else
				name=aliasName;

			// The choices are all alias names of the row's directions, sorted; the first
			// case-insensitive match is selected, and otherwise an editable combo just shows the
			// name as typed text.
			List<MIDI.Alias> list=MIDI.getAliasList(hasInput(), hasOutput(), true, false, true, true, false, true);
			Collections.sort(list);

			int selectedIndex=-1;
			int i, n=list.size();
			String aliasName[]=new String[list.size()];
			for (i=0; i<n; i++) {
				MIDI.Alias a=list.get(i);

				aliasName[i]=a.getAliasName();

				if (selectedIndex==-1 && aliasName[i].equalsIgnoreCase(name))
					selectedIndex=i;
			}

			nameCombo.setModel(new DefaultComboBoxModel(aliasName));
			if (selectedIndex>=0)
				nameCombo.setSelectedIndex(selectedIndex);
			else if (nameEditable)
				AliasDialogs.setComboText(nameCombo, name);
		}

		// The bold label shows only when the name row is hidden.
		placeholder.setVisible(!nameRow.isVisible());
		placeholder.setText(aliasName+":");

		inRow.setVisible(hasInput());
		if (hasInput()) {
			AliasComboModel model=(AliasComboModel)inCombo.getModel();
			// Each shown device combo reloads its list and preselects the entry its model maps
			// from the row's alias.
			model.reload();
			inCombo.setSelectedItem(model.selectionFor(inAlias));
		}

		outRow.setVisible(hasOutput());
		if (hasOutput()) {
			AliasComboModel model=(AliasComboModel)outCombo.getModel();
			model.reload();
			outCombo.setSelectedItem(model.selectionFor(outAlias));
		}

		// Only the last row omits the separator.
		spacer.setVisible(!lastRow);
	}

	public final void focusGained(FocusEvent e) {
		// Scrolls the row into view within its parent whenever one of its combos gains focus.
		Container c=getParent();
		if (c!=null && c instanceof JComponent)
			((JComponent)c).scrollRectToVisible(getBounds());
	}

	public final void focusLost(FocusEvent e) {
	}
}
