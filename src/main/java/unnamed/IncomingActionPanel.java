package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * Row 1 of the translator section: the type of the selected translator's incoming action and the
 * editor for that type. Choosing a type gives the action that type in the engine. The outgoing
 * row (OutgoingActionPanel) works the same with the direction flag off.
 */
public class IncomingActionPanel extends EditorPanel implements ActionListener {
	private final boolean incoming;
	/** One editor per type, built on first use; ttNone has none. */
	private final Map<TTransType, AbstractEditor> editors = new EnumMap<>(TTransType.class);
	private TTransType shownType;
	private boolean loading;

	public IncomingActionPanel() {
		this(true, null);
	}

	IncomingActionPanel(boolean incoming, ActionPanel actionPanel) {
		super(new LabeledComboPanel(true, null), null, actionPanel);
		this.incoming = incoming;
		getComboPanel().getCombo().addActionListener(this);
	}

	@Override
	public void onProjectEvent(EditorEvent event) {
		super.onProjectEvent(event);
		if (event == EditorEvent.TRANSLATOR_SELECTED || event == EditorEvent.EDITPANEL_CHANGED)
			load();
	}

	/**
	 * Shows the selected translator's action. Loading writes nothing back: the editors see the
	 * AppController gate closed.
	 */
	private void load() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (!s.isValid())
			return;
		AppController.getInstance().setUpdatesEnabled(false);
		loading = true;
		try {
			JComboBox combo = getComboPanel().getCombo();
			ActionTypeModel model = (ActionTypeModel) combo.getModel();
			model.setTypes(incoming);
			TTransType type = ProjectJNI.getActionType(s.presetIndex, s.translatorIndex, incoming);
			// A type the list does not offer (none, unknown) is still shown as the selection.
			model.setSelectedItem(type);
			showAction(type, ProjectJNI.getAction(s.presetIndex, s.translatorIndex, incoming));
		} finally {
			loading = false;
			AppController.getInstance().setUpdatesEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		TTransType type = (TTransType) getComboPanel().getCombo().getSelectedItem();
		if (loading || !s.isValid() || type == null || type == shownType)
			return;
		ProjectJNI.setActionType(s.presetIndex, s.translatorIndex, incoming, type);
		AppController.getInstance().setModified(true);
		showAction(type, ProjectJNI.getAction(s.presetIndex, s.translatorIndex, incoming));
	}

	private void showAction(TTransType type, TTransAction action) {
		AbstractEditor editor = editors.computeIfAbsent(type, this::createEditor);
		if (body != null)
			body.onDeactivate();
		if (editor != body) {
			setBody(editor);
			revalidate();
			repaint();
		}
		shownType = type;
		if (editor != null) {
			editor.onActivate();
			editor.setValue(action);
		} else {
			resetEditor();
		}
	}

	private AbstractEditor createEditor(TTransType type) {
		AbstractEditor editor;
		switch (type) {
		case ttNone:
			return null;
		case ttTimer:
			editor = incoming ? new UnknownActionEditor(true) : new TimerActionEditor();
			break;
		case ttSerialPort:
			editor = new SerialPortActionEditor(incoming);
			break;
		case ttMouse:
			editor = incoming ? new UnknownActionEditor(true) : new MouseActionEditor();
			break;
		case ttPerform:
			editor = new PerformActionEditor(incoming);
			break;
		case ttPresetChange:
			editor = new PresetChangePanel(incoming);
			break;
		case ttProjectAction:
			editor = incoming ? new ProjectEventPanel() : new ProjectProcessingPanel();
			break;
		case ttMidi:
			editor = new MidiEditPanel(incoming);
			break;
		case ttTablet:
			editor = incoming ? new IncomingTabletEditor() : new OutgoingTabletEditor();
			break;
		case ttScreen:
			editor = incoming ? new UnknownActionEditor(true) : new ScreenActionEditor();
			break;
		default:
			editor = new UnknownActionEditor(incoming);
		}
		editor.editor = this;
		editor.initPanel();
		return editor;
	}
}
