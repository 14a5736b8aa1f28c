/*
 * Stands in for the native engine's rule parser, rule store and rule interpreter. Each
 * translator keeps its rules as lines of text (ProjectJNI.Translator.rules, rule i is line i,
 * blank and unreadable lines included). This class reads a line into a Rule, writes a Rule as
 * its one-line display text (the two round-trip), and runs a translator's rules on the
 * variables, reporting Log rules through DeviceEventDispatcher.fireRule.
 *
 * Text form, keywords in any case:
 *   [IF a cmp b THEN] action          cmp: = != < <= > >=  (THEN: assignments, Goto, Skip, Exit)
 *   ga = b  |  ga = b op c            op: + - * / % & | ^   (operands: number or variable name)
 *   Label "name" | Goto "name" | Log "text with %ga%" | Perform "name"[, p1, p2 ...]
 *   Skip next rule | Skip next 2 rules | Exit rules, execute Translator | Exit rules, skip Translator
 *   // comment  (a blank line is a rule that does nothing, too)
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.swing.optionsPanel.rules.Rule;
import com.selrimex.mt.swing.optionsPanel.rules.Rule.Comparator;
import com.selrimex.mt.swing.optionsPanel.rules.Rule.Operation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DeviceEventDispatcher;

public class RulesJNI {

	private static final Pattern IF = Pattern.compile(
			"IF\\s+(-?\\w+)\\s*(!=|<=|>=|=|<|>)\\s*(-?\\w+)\\s+THEN\\s+(.*)", Pattern.CASE_INSENSITIVE);
	private static final Pattern EXPRESSION = Pattern.compile(
			"(\\w+)\\s*=\\s*(-?\\w+)(?:\\s*([-+*/%&|^])\\s*(-?\\w+))?");
	private static final Pattern TEXT = Pattern.compile("(Label|Goto|Log)\\s*\"(.*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern PERFORM = Pattern.compile("Perform\\s*\"([^\"]*)\"\\s*(?:,(.*))?",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern VARIABLE = Pattern.compile("%(\\w\\w)%");

	/** A run stops after this many rules, so a jump back cannot loop for ever. */
	private static final int MAX_STEPS = 10000;

	/** The rule set the editor works on: the last one named by preset and translator. */
	private static int currentPreset, currentTranslator;

	static List<String> rules(int preset, int translator) {
		currentPreset = preset;
		currentTranslator = translator;
		return ProjectJNI.translator(preset, translator).rules;
	}

	/**
	 * Reads one line of rule text.
	 * @param errorRule true: an unreadable line gives a Rule with smoError and its error text;
	 *        false: it gives null
	 * @return the rule, or null for a blank line
	 */
	public static Rule getRule(String lineText, boolean errorRule) {
		if (lineText.trim().isEmpty())
			return null;
		try {
			return parse(lineText);
		} catch (IllegalArgumentException e) {
			if (!errorRule)
				return null;
			return new Rule(Comparator.smcNone, "", "", Operation.smoError, "", "", "", lineText, "", e.getMessage());
		}
	}

	/**
	 * Replaces the rules of a translator with the lines of text; a final empty line is no rule.
	 * Unreadable lines are kept (they do nothing when the rules run).
	 * @throws ParseException naming the first unreadable line
	 */
	public static void parseCode(int preset, int translator, String text) throws ParseException {
		List<String> lines = new ArrayList<>(Arrays.asList(text.split("\n", -1)));
		if (lines.get(lines.size() - 1).isEmpty())
			lines.remove(lines.size() - 1);
		String error = null;
		int errorLine = -1;
		for (int i = 0; i < lines.size() && error == null; i++) {
			Rule r = getRule(lines.get(i), true);
			if (r != null && r.getErrorText() != null) {
				error = "Rule " + (i + 1) + ": " + r.getErrorText();
				errorLine = i;
			}
		}
		List<String> rules = rules(preset, translator);
		synchronized (rules) {
			rules.clear();
			rules.addAll(lines);
		}
		if (error != null)
			throw new ParseException(error, errorLine);
	}

	/** The display text of a rule, or null if there is no such rule. */
	public static String getRuleDisplayText(int preset, int translator, int index) {
		List<String> rules = rules(preset, translator);
		return index >= 0 && index < rules.size() ? display(rules.get(index)) : null;
	}

	public static int getRuleCount(int preset, int translator) {
		return rules(preset, translator).size();
	}

	/** The number of rules of the current rule set. */
	public static int getRuleCount() {
		return getRuleCount(currentPreset, currentTranslator);
	}

	/**
	 * Inserts a new rule of the given kind at index (0 to the rule count) into the current rule set;
	 * with conditional it gets the condition "IF pp = 10".
	 */
	public static boolean addRule(int index, boolean conditional, Operation op) {
		List<String> rules = rules(currentPreset, currentTranslator);
		if (index < 0 || index > rules.size() || op == Operation.smoError
				|| conditional && !Arrays.asList(Operation.COMBO_ITEMS).contains(op))
			return false;
		Rule r = new Rule(conditional ? Comparator.smcEqual : Comparator.smcNone, "pp", "10", op, "ga", "0", "1",
				"", "", null);
		synchronized (rules) {
			rules.add(index, format(r));
		}
		return true;
	}

	/** Writes rule index of a translator; the index after the last rule appends. Other indexes do nothing. */
	static void setRule(int preset, int translator, int index, Rule r) {
		List<String> rules = rules(preset, translator);
		synchronized (rules) {
			if (index == rules.size())
				rules.add(format(r));
			else if (index >= 0 && index < rules.size())
				rules.set(index, format(r));
		}
	}

	static String display(String line) {
		Rule r = getRule(line, false);
		return r == null ? line : format(r);
	}

	/** The text of a number or variable given by the engine's (isVar, number or index) pair. */
	static String value(boolean isVar, int numberOrIndex) {
		return new VarOrNumber(isVar, numberOrIndex).getStringRep();
	}

	static String format(Rule r) {
		Operation op = r.getOperation();
		String text;
		switch (op) {
		case smoComment:
			text = "//" + (r.getLabel().isEmpty() ? "" : " " + r.getLabel());
			break;
		case smoAssign:
			text = r.getOperand1() + " = " + r.getOperand2();
			break;
		case smoLabel:
		case smoGoto:
		case smoLog:
			text = op + " \"" + r.getLabel() + "\"";
			break;
		case smoPerform:
			text = op + " \"" + r.getLabel() + "\"" + (r.getPerformParams().isEmpty() ? "" : ", " + r.getPerformParams());
			break;
		case smoSkipNextRule:
			text = "Skip next rule";
			break;
		case smoSkipNext2Rules:
			text = "Skip next 2 rules";
			break;
		case smoExecuteTranslator:
			text = "Exit rules, execute Translator";
			break;
		case smoDontExecuteTranslator:
			text = "Exit rules, skip Translator";
			break;
		case smoError:
			return r.getLabel();
		default:
			text = r.getOperand1() + " = " + r.getOperand2() + " " + op + " " + r.getOperand3();
		}
		if (r.getComparator().isConditional())
			text = "IF " + r.getComparand1() + " " + r.getComparator() + " " + r.getComparand2() + " THEN " + text;
		return text;
	}

	private static String varOrNumber(String text, boolean mustBeVar, String context) {
		return new VarOrNumber(text, mustBeVar, context).getStringRep();
	}

	private static Rule parse(String line) {
		String s = line.trim();
		Comparator cmp = Comparator.smcNone;
		String c1 = "", c2 = "";
		Matcher m = IF.matcher(s);
		if (m.matches()) {
			c1 = varOrNumber(m.group(1), false, "IF condition");
			c2 = varOrNumber(m.group(3), false, "IF condition");
			for (Comparator c : Comparator.ALL)
				if (c.toString().equals(m.group(2)))
					cmp = c;
			s = m.group(4).trim();
		} else if (s.matches("(?i)IF\\s+[^=\\s].*")) {
			throw new IllegalArgumentException("IF condition: expected IF <value> <comparator> <value> THEN <action>");
		}
		Rule r = parseAction(s, cmp, c1, c2);
		if (cmp.isConditional() && !Arrays.asList(Operation.COMBO_ITEMS).contains(r.getTransStepMathOpForCombo()))
			throw new IllegalArgumentException(r.getOperation() + " cannot follow THEN");
		return r;
	}

	private static Rule parseAction(String s, Comparator cmp, String c1, String c2) {
		Matcher m;
		if (s.startsWith("//"))
			return new Rule(cmp, c1, c2, Operation.smoComment, "", "", "", s.substring(2).trim(), "", null);
		if ((m = EXPRESSION.matcher(s)).matches()) {
			Operation op = Operation.smoAssign;
			if (m.group(3) != null)
				for (Rule.Operator o : Rule.Operator.items)
					if (o.toString().equals(m.group(3)))
						op = o.operation;
			// an assignment's unused second operand reads as 0
			String c = m.group(4) == null ? "0" : varOrNumber(m.group(4), false, "second operand");
			return new Rule(cmp, c1, c2, op, varOrNumber(m.group(1), true, "left operand"),
					varOrNumber(m.group(2), false, "first operand"), c, "", "", null);
		}
		if ((m = TEXT.matcher(s)).matches()) {
			Operation op = Operation.valueOf("smo" + m.group(1).substring(0, 1).toUpperCase() + m.group(1).substring(1).toLowerCase());
			return new Rule(cmp, c1, c2, op, "", "", "", m.group(2), "", null);
		}
		if ((m = PERFORM.matcher(s)).matches()) {
			String params = "";
			if (m.group(2) != null)
				for (String p : m.group(2).split(","))
					params += (params.isEmpty() ? "" : ", ") + varOrNumber(p.trim(), false, "Perform parameter");
			return new Rule(cmp, c1, c2, Operation.smoPerform, "", "", "", m.group(1), params, null);
		}
		String words = s.replaceAll("\\s*,\\s*", ", ").replaceAll("\\s+", " ");
		for (Operation op : new Operation[] { Operation.smoSkipNextRule, Operation.smoSkipNext2Rules,
				Operation.smoExecuteTranslator, Operation.smoDontExecuteTranslator }) {
			Rule r = new Rule(Comparator.smcNone, "", "", op, "", "", "", "", "", null);
			if (format(r).equalsIgnoreCase(words))
				return new Rule(cmp, c1, c2, op, "", "", "", "", "", null);
		}
		throw new IllegalArgumentException("unknown rule '" + s + "'");
	}

	private static int get(int[] vars, String text) {
		VarOrNumber v = new VarOrNumber(text, "value");
		return v.isVar() ? vars[v.getNumberOrIndex()] : v.getNumber();
	}

	private static boolean holds(Rule r, int[] vars) {
		if (!r.getComparator().isConditional())
			return true;
		int a = get(vars, r.getComparand1()), b = get(vars, r.getComparand2());
		switch (r.getComparator()) {
		case smcEqual: return a == b;
		case smcNotEqual: return a != b;
		case smcLess: return a < b;
		case smcLessOrEqual: return a <= b;
		case smcGreater: return a > b;
		default: return a >= b;
		}
	}

	private static int compute(Operation op, int b, int c) {
		switch (op) {
		case smoAdd: return b + c;
		case smoSubtract: return b - c;
		case smoMultiply: return b * c;
		case smoDivide: return c == 0 ? 0 : b / c;
		case smoModulo: return c == 0 ? 0 : b % c;
		case smoAnd: return b & c;
		case smoOr: return b | c;
		case smoXor: return b ^ c;
		default: return b;
		}
	}

	/**
	 * Runs the rules of a translator on the variables (vars[i] is the variable whose
	 * VarOrNumber index is i, so vars needs 26*36 entries). Log rules are reported through
	 * DeviceEventDispatcher.fireRule with %name% replaced by the variable's value.
	 * @return false if a rule exits the rules and skips the translator, else true: the
	 *         translator's outgoing action is to be executed
	 */
	public static boolean run(int preset, int translator, int[] vars) {
		List<String> lines = ProjectJNI.translator(preset, translator).rules;
		Rule[] rules;
		synchronized (lines) {
			rules = new Rule[lines.size()];
			for (int i = 0; i < rules.length; i++)
				rules[i] = getRule(lines.get(i), false);
		}
		int steps = 0;
		for (int i = 0; i < rules.length && steps++ < MAX_STEPS; i++) {
			Rule r = rules[i];
			if (r == null || !holds(r, vars))
				continue;
			Operation op = r.getOperation();
			if (op.isExpression()) {
				vars[new VarOrNumber(r.getOperand1(), true, "variable").getNumberOrIndex()] = compute(op,
						get(vars, r.getOperand2()), op == Operation.smoAssign ? 0 : get(vars, r.getOperand3()));
			} else if (op == Operation.smoGoto) {
				for (int j = 0; j < rules.length; j++)
					if (rules[j] != null && rules[j].getOperation() == Operation.smoLabel
							&& rules[j].getLabel().equals(r.getLabel()))
						i = j;
			} else if (op == Operation.smoLog) {
				Matcher m = VARIABLE.matcher(r.getLabel());
				StringBuffer text = new StringBuffer();
				while (m.find()) {
					String value = m.group();
					try {
						value = String.valueOf(get(vars, m.group(1)));
					} catch (IllegalArgumentException e) {
					}
					m.appendReplacement(text, Matcher.quoteReplacement(value));
				}
				m.appendTail(text);
				DeviceEventDispatcher.getInstance().fireRule(text.toString(), preset, translator, i);
			} else if (op == Operation.smoSkipNextRule) {
				i += 1;
			} else if (op == Operation.smoSkipNext2Rules) {
				i += 2;
			} else if (op == Operation.smoExecuteTranslator) {
				return true;
			} else if (op == Operation.smoDontExecuteTranslator) {
				return false;
			}
		}
		return true;
	}
}
