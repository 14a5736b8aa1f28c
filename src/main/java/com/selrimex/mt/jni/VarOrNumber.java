package com.selrimex.mt.jni;

/**
 * A value that is either a number or one of the engine's variables. Variables have two-character
 * names: a letter followed by a letter or digit ("pp", "g0"); the index is computed from the name.
 */
public class VarOrNumber {
	public enum Type {
		vonNumber, vonVariable
	}

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	private final Type type;
	private final int numberOrIndex;

	public VarOrNumber(Type type, int numberOrIndex) {
		this.type = type;
		this.numberOrIndex = numberOrIndex;
	}

	public VarOrNumber(boolean isVar, int numberOrIndex) {
		this(isVar ? Type.vonVariable : Type.vonNumber, numberOrIndex);
	}

	/**
	 * Parses a number or a variable name; label names the value in the error message.
	 */
	public VarOrNumber(Object input, String label) {
		this(input, false, label);
	}

	/**
	 * With variableOnly, only a variable name is accepted.
	 */
	public VarOrNumber(Object input, boolean variableOnly, String label) {
		String s = input == null ? "" : input.toString().trim();
		int index = variableIndex(s);
		if (index >= 0) {
			type = Type.vonVariable;
			numberOrIndex = index;
			return;
		}
		if (!variableOnly) {
			try {
				type = Type.vonNumber;
				numberOrIndex = Integer.parseInt(s);
				return;
			} catch (NumberFormatException e) {
			}
		}
		throw new IllegalArgumentException(label + ": " + (variableOnly ? "variable" : "variable or number")
				+ " expected, not '" + s + "'");
	}

	/**
	 * A value as the engine's text holds it; number is used when s does not parse.
	 */
	public VarOrNumber(String s, Type type, int number) {
		VarOrNumber v;
		try {
			v = new VarOrNumber(s, "value");
		} catch (IllegalArgumentException e) {
			v = new VarOrNumber(type, number);
		}
		this.type = v.type;
		this.numberOrIndex = v.numberOrIndex;
	}

	private static int variableIndex(String s) {
		if (s.length() != 2 || !Character.isLetter(s.charAt(0)))
			return -1;
		int first = CHARS.indexOf(Character.toLowerCase(s.charAt(0)));
		int second = CHARS.indexOf(Character.toLowerCase(s.charAt(1)));
		if (first < 0 || second < 0)
			return -1;
		return first * CHARS.length() + second;
	}

	public Type getType() {
		return type;
	}

	public boolean isVar() {
		return type == Type.vonVariable;
	}

	public boolean isNumber() {
		return type == Type.vonNumber;
	}

	public int getNumber() {
		return numberOrIndex;
	}

	public int getNumberOrIndex() {
		return numberOrIndex;
	}

	public String getStringRep() {
		if (isNumber())
			return Integer.toString(numberOrIndex);
		return "" + CHARS.charAt(numberOrIndex / CHARS.length()) + CHARS.charAt(numberOrIndex % CHARS.length());
	}

	@Override
	public String toString() {
		return getStringRep();
	}
}
