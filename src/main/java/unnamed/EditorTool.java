package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

/**
 * The screen editor's toolbar buttons. Group 0 are commands; group 1 are the drawing tools, of
 * which one is chosen at a time (SELECT, or the type of control a click on the canvas adds);
 * group 2 is the snap toggle.
 */
public enum EditorTool {
	NEW_SCREEN(0, null, "New Screen"), DELETE_SCREEN(0, null, "Delete Screen"), COLOR(0, null, "Color"),
	COPY(0, null, "Copy"), CUT(0, null, "Cut"), PASTE(0, null, "Paste"), DUPLICATE(0, null, "Duplicate"),
	DELETE(0, null, "Delete"), SNAP(2, null, "Snap"), SELECT(1, null, "Select"),
	REGION(1, ScreenControl.Type.REGION, "Region"), BUTTON(1, ScreenControl.Type.BUTTON, "Button"),
	KNOB(1, ScreenControl.Type.KNOB, "Knob"), SLIDER(1, ScreenControl.Type.SLIDER, "Slider"),
	IMAGECONTROL(1, ScreenControl.Type.IMAGE_CONTROL, "Image Control"), LABEL(1, ScreenControl.Type.LABEL, "Label"),
	TEXTFIELD(1, ScreenControl.Type.TEXT_FIELD, "Text Field"), XYAREA(1, ScreenControl.Type.XY_AREA, "XY Area"),
	IMAGE(1, ScreenControl.Type.IMAGE, "Image");

	public final int group;
	/** The type of control the tool adds; null for the other tools. */
	public final ScreenControl.Type controlType;
	private final String label;

	EditorTool(int group, ScreenControl.Type controlType, String label) {
		this.group = group;
		this.controlType = controlType;
		this.label = label;
	}

	/** Drawing tools and snap stay pressed. */
	public boolean isToggle() {
		return group != 0;
	}

	/** The name and caption a new control of this tool gets. */
	public String getDefaultName() {
		return label;
	}

	/** The drawing tool of that control type, or null. */
	public static EditorTool fromControlType(ScreenControl.Type type) {
		for (EditorTool t : values()) {
			if (t.controlType != null && t.controlType == type) {
				return t;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return label;
	}
}
