/*
 * Stand-in for the native engine's screen control: one control of a screen, with its type, an ID
 * unique in this run, its bounds as fractions (0 to 1) of the screen and its parameters. The
 * setters change the values here; with their flags they also write the control to the engine's
 * copy of the screens (ScreenManager, saved with the project) and tell the views of its screen.
 * The XML form is the one the clipboard and the project file carry.
 */
package com.selrimex.mt.jni.screens;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenControl {
	/** The kinds of control, in the engine's numbering. */
	public enum Type {
		REGION, BUTTON, KNOB, SLIDER, IMAGE_CONTROL, LABEL, TEXT_FIELD, XY_AREA, IMAGE
	}

	/** The parameters of a control, in the engine's numbering (a set-value action names one by it). */
	public enum Param {
		COLOR, NAME, CAPTION, VISIBLE, HORIZONTAL, MIN_VALUE, MAX_VALUE, VALUE
	}

	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static int nextID = 1;

	final Screen screen;
	private final int id;
	private final Type type;
	private double x, y, width = 0.2, height = 0.15;
	/** By Param: a Color, two Strings, two Booleans, three Integers. */
	private final Object[] values = { Color.GRAY, "", "", Boolean.TRUE, Boolean.FALSE, 0, 127, 0 };

	ScreenControl(Screen screen, Type type) {
		this.screen = screen;
		this.type = type;
		synchronized (ScreenControl.class) {
			id = nextID++;
		}
	}

	public int getID() {
		return id;
	}

	/** The place in its screen's stacking order, 0 at the bottom; -1 once removed. */
	public int getIndex() {
		return screen.controls.indexOf(this);
	}

	public Type getType() {
		return type;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * The flags of every setter: update tells the views, commit writes the control to the engine,
	 * fire sends the change event.
	 */
	public void setPosition(double x, double y, boolean update, boolean commit, boolean fire) {
		this.x = x;
		this.y = y;
		changed(update, commit, fire);
	}

	public void setDimension(double width, double height, boolean update, boolean commit, boolean fire) {
		this.width = width;
		this.height = height;
		changed(update, commit, fire);
	}

	public void setBounds(double x, double y, double width, double height, boolean update, boolean commit,
			boolean fire) {
		this.x = x;
		this.y = y;
		setDimension(width, height, update, commit, fire);
	}

	/** Takes any value the parameter's kind can be read from: a Color, text, a Boolean or a number. */
	public void setValue(Param param, Object value, boolean update, boolean commit, boolean fire) {
		values[param.ordinal()] = convert(param, value);
		changed(update, commit, fire);
	}

	private void changed(boolean update, boolean commit, boolean fire) {
		if (commit)
			ScreenManager.instance().store();
		if (update || fire)
			fireControlChangedEvent();
	}

	public String getStringValue(Param param) {
		Object v = values[param.ordinal()];
		return v instanceof Color ? String.format("#%06x", ((Color) v).getRGB() & 0xFFFFFF) : String.valueOf(v);
	}

	public int getIntValue(Param param) {
		return toInt(values[param.ordinal()]);
	}

	public boolean getBooleanValue(Param param) {
		return toInt(values[param.ordinal()]) != 0;
	}

	public Color getColorValue(Param param) {
		return (Color) convert(Param.COLOR, values[param.ordinal()]);
	}

	private static Object convert(Param param, Object value) {
		switch (param) {
		case COLOR:
			return value instanceof Color ? value : new Color(toInt(value));
		case NAME:
		case CAPTION:
			return String.valueOf(value);
		case VISIBLE:
		case HORIZONTAL:
			return toInt(value) != 0;
		default:
			return toInt(value);
		}
	}

	private static int toInt(Object v) {
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v instanceof Boolean)
			return (Boolean) v ? 1 : 0;
		if (v instanceof Color)
			return ((Color) v).getRGB() & 0xFFFFFF;
		String s = String.valueOf(v).trim();
		try {
			return s.equals("true") ? 1 : s.startsWith("#") ? Integer.parseInt(s.substring(1), 16) : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean intersects(ScreenControl other) {
		return x < other.x + other.width && other.x < x + width && y < other.y + other.height && other.y < y + height;
	}

	/** Writes the control to the engine's copy of the screens; fire also sends the change event. */
	public void commitAllToNative(boolean fire) {
		ScreenManager.instance().store();
		if (fire)
			fireControlChangedEvent();
	}

	public void fireControlChangedEvent() {
		screen.fireControlChanged(this);
	}

	/** One line for the text clipboard: type, name, position and size. */
	public String toString4() {
		return String.format(Locale.ROOT, "%s \"%s\" at %.4f, %.4f size %.4f x %.4f", type, values[1], x, y, width,
				height);
	}

	/** The name, as lists show a control. */
	@Override
	public String toString() {
		return getStringValue(Param.NAME);
	}

	public String toXMLString() {
		StringBuilder b = new StringBuilder("<control type=\"" + type + "\"");
		b.append(String.format(Locale.ROOT, " x=\"%s\" y=\"%s\" width=\"%s\" height=\"%s\"", x, y, width, height));
		for (Param p : Param.values())
			b.append(' ').append(p.name().toLowerCase(Locale.ROOT)).append("=\"").append(getStringValue(p)
					.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
		return b.append("/>").toString();
	}

	/** The attributes of a control's XML form; null when the text is no control. */
	static Map<String, String> parseXML(String xml) {
		if (xml == null || !xml.trim().startsWith("<control "))
			return null;
		Map<String, String> attributes = new HashMap<>();
		Matcher m = ATTRIBUTE.matcher(xml);
		while (m.find())
			attributes.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&"));
		return attributes;
	}

	/**
	 * Takes the XML form's parameters; position, size, name and caption only when asked for. With
	 * commit the control is written to the engine and the change is sent. False, and the control
	 * unchanged, when the text is no control.
	 */
	public boolean applyXMLString(String xml, boolean withPosition, boolean withSize, boolean withName,
			boolean withCaption, boolean commit) {
		Map<String, String> a = parseXML(xml);
		if (a == null)
			return false;
		try {
			double[] bounds = { number(a, "x", x), number(a, "y", y), number(a, "width", width),
					number(a, "height", height) };
			if (withPosition) {
				x = bounds[0];
				y = bounds[1];
			}
			if (withSize) {
				width = bounds[2];
				height = bounds[3];
			}
		} catch (NumberFormatException e) {
			return false;
		}
		for (Param p : Param.values())
			if (a.containsKey(p.name().toLowerCase(Locale.ROOT)) && (withName || p != Param.NAME)
					&& (withCaption || p != Param.CAPTION))
				values[p.ordinal()] = convert(p, a.get(p.name().toLowerCase(Locale.ROOT)));
		if (commit)
			commitAllToNative(true);
		return true;
	}

	private static double number(Map<String, String> a, String key, double def) {
		return a.containsKey(key) ? Double.parseDouble(a.get(key)) : def;
	}
}
