/*
 * Edits a perform action, incoming or outgoing, for the current translator selection.
 * layoutComponents builds a help label, an editable name combo and a parameters field. A combo
 * action or any edit in the field calls commit. commit reads the name and the trimmed parameters
 * and stores them through MTAPerformJNI.setAction, then clears the name cache. populate and
 * refresh fill the combo from a static list of perform names that all instances share, fetching it
 * again only after the cache has been cleared.
 */
package unnamed;

import com.selrimex.mt.jni.MTAPerformJNI;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PerformActionEditor extends AbstractEditor implements ActionListener, DocumentListener {

	private JComboBox nameCombo;

	private JTextField paramsField;

	/**
	 * Shared cache flag: false makes the next loadNames call fetch the names again, and
	 * invalidateNames sets it back to false after every successful commit.
	 */
	private static boolean namesLoaded = false;

	private static String[] performNames = null;

	private volatile int suppressCount = 0;

	public PerformActionEditor(boolean incoming) {
		super(incoming);
	}

	@Override
	public final TTransType getTransType() {
		return TTransType.ttPerform;
	}

	@Override
	public final void layoutComponents() {
		setLayout(new RowLayout(3, true, true));
		CollapsibleLabel cLabel;
		if (isIncoming()) {
			cLabel = new CollapsibleLabel();
			cLabel.setText("This action is triggered when an Outgoing Perform action is executed."
					+ "<br/>The variables you specify in the Parameters will be set to the corresponding values passed in the Outgoing Perform action.");
		} else {
			cLabel = new CollapsibleLabel();
			cLabel.setText("This outgoing action allows you to trigger one or more Incoming Perform actions."
					+ "<br/>In the parameters, you can optionally specify variables or numbers, separated by commas. These parameters are passed to the corresponding incoming action."
					+ "<br/>Every execution of this Outgoing Perform action will trigger matching Incoming actions.");
		}
		add(cLabel);
		add(Box.createVerticalStrut(5));
		add(new JLabel("Perform name:"));
		nameCombo = new JComboBox();
		nameCombo.setEditable(true);
		nameCombo.setUI(new UpdatingComboboxUI());
		nameCombo.setMaximumRowCount(20);
		ComponentUtils.setFixedHeight(nameCombo, 21);
		nameCombo.setMaximumSize(new Dimension(300, 21));
		nameCombo.setAlignmentX(0.0F);
		nameCombo.addActionListener(this);
		add(nameCombo, "variable");
		add(new JLabel("Parameters:"));
		paramsField = new JTextField();
		ComponentUtils.setFixedHeight(paramsField, 21);
		paramsField.setMaximumSize(new Dimension(300, 21));
		paramsField.setAlignmentX(0.0F);
		add(paramsField, "variable");
		paramsField.getDocument().addDocumentListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		commit();
	}

	@Override
	public final void commit() {
		TranslatorSelection sel;
		if (!AppController.getInstance().isReady()
				|| !(sel = TranslatorSelection.getCurrent()).isValid()) {
			return;
		}
		try {
			Constants.logDebug(getClass(), "Update Perform Action");
			// Reads the combo's editor text so that a typed name is used even if it was never
			// confirmed into the selection; the selected item is used only when that text is null.
			String name = ((JTextField) nameCombo.getEditor()
					.getEditorComponent()).getText();
			if (name == null) {
				name = (String) nameCombo.getSelectedItem();
			}
			// A null, empty or whitespace-only name shows an error, and nothing is stored.
			if (name == null || name.trim().length() == 0) {
				editor.showError("please enter or select a perform name");
				return;
			}
			String params = paramsField.getText().trim();
			MTAPerformJNI.setAction(sel.presetIndex, sel.translatorIndex, 
							isIncoming(), name, params);
			AppController c;
			(c = AppController.getInstance()).setModified(true);
			editor.finishEdit(false);
			// Clears the cache so the next populate or refresh fetches the list again, now with
			// the name just stored.
			invalidateNames();
		} catch (Exception ex) {
			editor.showError(ex.getMessage());
		}
	}

	/**
	 * Synchronized and static because the cache is shared by every editor. If the JNI fetch
	 * throws, the finally block still re-enables updates, but namesLoaded stays false, so the next
	 * call tries again. A null combo only warms the cache.
	 */
	private synchronized static void loadNames(JComboBox combo) {
		if ((!namesLoaded || performNames == null)) {
			AppController.getInstance().setUpdatesEnabled(false);
			try {
				performNames = MTAPerformJNI.getPerformNames();
				Constants.logInfo(PerformActionEditor.class, 
						"got " + performNames.length + " perform names.");
			} finally {
				AppController.getInstance().setUpdatesEnabled(true);
			}
			namesLoaded = true;
		}
		if (combo != null) {
			combo.setModel(new DefaultComboBoxModel(performNames));
		}
	}

	private synchronized static void invalidateNames() {
		namesLoaded = false;
	}

	@Override
	public final void populate(Object obj) {
		AppController.getInstance().setUpdatesEnabled(false);
		try {
			MTAPerformJNI bean = (MTAPerformJNI) obj;
			// Names are loaded before the stored name is selected. The combo is editable, so a
			// name missing from the list still appears as its text.
			loadNames(this.nameCombo);
			nameCombo.setSelectedItem(bean.getName());
			// setText fires document events, which reach commit while suppressCount is zero.
			paramsField.setText(bean.getParams());
		} finally {
			AppController.getInstance().setUpdatesEnabled(true);
		}
	}

	@Override
	public final void refresh() {
		loadNames(this.nameCombo);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Any insert or removal while suppressCount is zero stores the action at once, one commit
		// per edit event.
		if (suppressCount == 0)
			commit();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (suppressCount == 0)
			commit();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		if (suppressCount == 0)
			commit();
	}
}
