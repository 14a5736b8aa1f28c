package unnamed;

import com.selrimex.mt.jni.MTHighLevel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Takes a licence holder's name and licence key and hands them to the engine, which accepts or
 * refuses them. As the purchase reminder (showSupporterInfo false) it first asks to purchase.
 */
public final class LicenseDialog extends JDialog {
	private final JTextField nameField = new JTextField(24);
	private final JTextField keyField = new JTextField(24);

	public LicenseDialog(Window owner, boolean showSupporterInfo) {
		super(owner, "License - " + MTHighLevel.getAppNameWithEdition());

		JPanel form = new JPanel(new GridLayout(0, 1, 0, 4));
		form.setBorder(BorderFactory.createEmptyBorder(16, 20, 8, 20));
		form.add(new JLabel(showSupporterInfo
				? "<html>Enter the name and the license key from your purchase confirmation.</html>"
				: "<html>Thank you for trying " + MTHighLevel.getAppNameWithEdition()
						+ ".<br>Purchase a license to keep using it, then enter your license key here.</html>"));
		form.add(new JLabel("Name:"));
		form.add(nameField);
		form.add(new JLabel("License key:"));
		form.add(keyField);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (!showSupporterInfo) {
			JButton purchase = new JButton("Purchase...");
			purchase.addActionListener(e -> HelpMenuActions.openPurchasePage());
			buttons.add(purchase);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> enterKey());
		buttons.add(ok);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);

		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** The engine's answer is an empty text for an accepted key, else why it was refused. */
	private void enterKey() {
		String refusal = MTHighLevel.enterLicenseKey(nameField.getText().trim(), keyField.getText().trim());
		if (refusal.isEmpty()) {
			ConfirmDialogs.showInfo("Thank you. Your license key has been accepted.");
			setVisible(false);
		} else {
			ConfirmDialogs.showError(refusal);
		}
	}
}
