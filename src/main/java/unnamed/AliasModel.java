package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.ProjectJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an AliasTable: every port and alias of one direction, checked when it is in the
 * port list of the table's scope (the project, the preset presetIndex or the MIDI action of
 * translator translatorIndex). Checking a row writes that list to the engine. The rows follow the
 * engine's device rescans.
 */
public final class AliasModel extends CheckTableModel implements DeviceManagerListener {
	public List aliases = new ArrayList();
	public final boolean input;
	private final ConfigScope scope;
	public int presetIndex = -1;
	public int translatorIndex = -1;
	public int actionIndex;

	AliasModel(boolean input, ConfigScope scope) {
		super("", "Port", "Device");
		this.input = input;
		this.scope = scope;
		DeviceEventDispatcher.getInstance().addListener((DeviceManagerListener) this);
		reload();
	}

	public boolean isProjectScope() {
		return scope == ConfigScope.PROJECT;
	}

	public boolean isPresetScope() {
		return scope == ConfigScope.PRESET;
	}

	public boolean isActionScope() {
		return scope == ConfigScope.ACTION;
	}

	/**
	 * The scope's own port list, or null when it has none (or no preset or translator is chosen, or
	 * the chosen one is gone with another project).
	 */
	private List<MIDI.Alias> ports() {
		if (isProjectScope())
			return MIDI.getPorts(input, -1, -1);
		if (presetIndex < 0 || presetIndex >= ProjectJNI.getPresetCount() || (isActionScope()
				&& (translatorIndex < 0 || translatorIndex >= ProjectJNI.getTranslatorCount(presetIndex))))
			return null;
		return MIDI.getPorts(input, presetIndex, isActionScope() ? translatorIndex : -1);
	}

	public boolean matches(MIDI.Alias alias) {
		List<MIDI.Alias> ports = ports();
		return ports != null && ports.contains(alias);
	}

	/** Adds the alias to or removes it from the scope's port list; modified marks the project changed. */
	public void setChecked(int row, boolean checked, boolean modified) {
		if (row < 0 || row >= aliases.size() || (!isProjectScope() && presetIndex < 0)
				|| (isActionScope() && translatorIndex < 0))
			return;
		MIDI.Alias alias = (MIDI.Alias) aliases.get(row);
		List<MIDI.Alias> ports = ports();
		if (ports == null)
			ports = new ArrayList<>();
		ports.remove(alias);
		if (checked)
			ports.add(alias);
		MIDI.setPorts(input, isProjectScope() ? -1 : presetIndex, isActionScope() ? translatorIndex : -1, ports);
		if (modified)
			AppController.getInstance().setModified(true);
		fireTableRowsUpdated(row, row);
	}

	/** Lists the alias (the rows are read again when it is new) and checks it if asked. */
	public void addAlias(MIDI.Alias alias, boolean checked) {
		if (!aliases.contains(alias))
			reload();
		if (checked && !matches(alias))
			setChecked(aliases.indexOf(alias), true, true);
	}

	public void reload() {
		aliases = new ArrayList(MIDI.getAliasList(input, !input, true, true, true, true, true, true));
		fireTableDataChanged();
	}

	/** The checked names as the port list field shows them; a name with a comma is quoted. */
	public String getFieldText() {
		List<MIDI.Alias> ports = ports();
		StringBuilder text = new StringBuilder();
		if (ports != null)
			for (MIDI.Alias a : ports) {
				String name = a.getAliasName();
				text.append(text.length() > 0 ? ", " : "").append(name.indexOf(',') >= 0 ? "\"" + name + "\"" : name);
			}
		return text.toString();
	}

	/** Shows the preset's ports; with reload the rows are read again (a project was opened). */
	public boolean applyPreset(int presetIndex, boolean reload) {
		this.presetIndex = presetIndex;
		if (reload)
			reload();
		else
			fireTableDataChanged();
		return true;
	}

	public boolean applyAction(int presetIndex, int translatorIndex, int actionIndex) {
		this.presetIndex = presetIndex;
		this.translatorIndex = translatorIndex;
		this.actionIndex = actionIndex;
		reload();
		return true;
	}

	public int getRowCount() {
		return aliases.size();
	}

	public Object getValueAt(int row, int column) {
		MIDI.Alias alias = (MIDI.Alias) aliases.get(row);
		if (column == 0)
			return Boolean.valueOf(matches(alias));
		if (column == 1)
			return alias.getAliasName();
		return alias.isDeviceAlias() ? (alias.isUnplugged() ? "(not connected)" : "") : alias.getDevName();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		setChecked(row, Boolean.TRUE.equals(value), true);
	}

	public void onDevicesChanged(DeviceManager manager) {
		reload();
	}

	public void onDeviceRemoved(DeviceManager manager, Device device) {
	}
}
