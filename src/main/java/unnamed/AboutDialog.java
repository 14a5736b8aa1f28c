/*
 * Builds a fixed-size About dialog: a column of labels above a right-aligned button row, packed to
 * its content and centred on the owner. A non-null start result adds a failure line and, when the
 * engine takes keys, a key-entry button.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About the program: name and edition, version, licence state and copyright. Opened with the
 * result of a failed engine start, it also tells why the program cannot run, and offers the
 * licence key entry where the engine accepts keys.
 */
public final class AboutDialog extends JDialog {

	public AboutDialog(Window owner, MTHighLevel.InitResult initResult) {
		super(owner, "About " + MTHighLevel.getAppNameWithEdition());

		JPanel text = new JPanel(new GridLayout(0, 1, 0, 4));
		text.setBorder(BorderFactory.createEmptyBorder(16, 20, 8, 20));
		JLabel name = new JLabel(MTHighLevel.getAppNameWithEdition());
		// The name label is bold at one and a half times the inherited size, so 12 pt becomes 18
		// pt.
		name.setFont(name.getFont().deriveFont(Font.BOLD, name.getFont().getSize2D() * 1.5f));
		text.add(name);
		text.add(new JLabel("Version " + Constants.getFullVersionString()));
		text.add(new JLabel(getLicenseState()));
		text.add(new JLabel(MTHighLevel.getCopyrightNotice()));
		if (initResult != null) {
			// The start result is shown through its string form inside the parentheses.
			text.add(new JLabel("The engine cannot start (" + initResult + ")."));
		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (initResult != null && MTHighLevel.isAcceptingLicenseKeys()) {
			JButton key = new JButton("Enter License Key...");
			key.addActionListener(e -> HelpMenuActions.showLicenseDialog(true));
			buttons.add(key);
		}
		JButton ok = new JButton("OK");
		// OK only hides the dialog; it is not disposed here.
		ok.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		// Enter in the dialog presses OK.
		getRootPane().setDefaultButton(ok);

		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		pack();
		setLocationRelativeTo(owner);
	}

	private static String getLicenseState() {
		// The trial state wins over any licensee name the engine may also report.
		if (MTHighLevel.isDemoOnly()) {
			return "Trial";
		}
		String licensee = MTHighLevel.getLicenseName();
		// A licensee name with no characters reads as not licensed.
		return licensee.isEmpty() ? "Not licensed" : "Licensed to: " + licensee;
	}
}
