package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.TTransUnknownAction;

/**
 * The editor for unknown action types.
 */
public final class UnknownActionEditor extends AbstractEditor {

	private CollapsibleLabel notice = null;
	private CollapsibleLabel detail = null;
	
	/**
	 * Constructor
	 * @param incoming flag
	 */
	public UnknownActionEditor(boolean incoming) {
		super(incoming);
	}

	@Override
	public final TTransType getTransType() {
		return TTransType.ttUnknown;
	}

	@Override
	public final void layoutComponents() {
		RowLayout gridbag = new RowLayout(3, true, false);
		this.setLayout(gridbag);

		// Add the message instructing the user what to do.
		if (this.notice == null) {
			String text;
			if (this.incoming) {
				text = "This Incoming Action is not supported in this version of MIDI Translator, "
					+ "or the Incoming specification in the project  file is corrupt. If you choose a "
					+ "different Incoming Action, this unsupported action specification will be lost "
					+ "upon saving.";
			} else {
				text = "This Outgoing Action is not supported in this version of MIDI Translator, "
					+ "or the Outgoing specification in the project file is corrupt. If you choose a "
					+ "different Outgoing Action, this unsupported action specification will be lost "
					+ "upon saving.";
			}
			this.notice = new CollapsibleLabel(true, true, text);
		}
		this.add(notice); // layout
		// Create the label for the detail message
		if (this.detail == null) {
			// populate() writes into this pane, so it requires layoutComponents() to have run
			// first.
			this.detail = new CollapsibleLabel();
			ComponentUtils.styleLabel(this.detail);
		}
		this.add(detail); // layout
	}

	@Override
	public final void commit() {
		// nothing to store for an unknown action
	}

	/**
	 * Update the content of the textfield with an error message including
	 * the name of the unsupported object.
	 */
	@Override
	public final void populate(Object o) {
		// Assume general error.
		String name = "unknown action";
		if ((o != null) && (o instanceof TTransUnknownAction)) {
			// Use magic string from unknown action to attempt to find the proper
			// name of the action, if the export string header has been modified, no luck.
			TTransUnknownAction unknown = (TTransUnknownAction) o;
			TTransType type = MTHighLevel.getTTransTypeActionTypeFromMagic(
					unknown.getExportString());
			// If we received a type, we know the actual name.
			if (type != null) {
				name = type.toString();
			}
		}
		
		String text = "Unsupported Action Type: ";
		text += name;
		this.detail.setText(text);
	}

	/**
	 * Nothing to reset: the detail text stays until the next populate().
	 */
	@Override
	public final void refresh() {
	}

}
