package com.selrimex.mt.swing.optionsPanel.rules;

/**
 * One translator rule as the engine reads it from a line of text: an optional condition
 * "IF comparand1 comparator comparand2 THEN", then the operation with its operands, label or
 * text. Operands and comparands are the text of a variable or number ("ga", "10"), as the
 * editor's combos show them. A line the engine cannot read gives a rule with smoError and
 * its error text.
 */
public final class Rule {

	/**
	 * What a rule does. ordinal() is the operation code the engine is given, so the order is fixed.
	 */
	public enum Operation {
		smoComment("Comment"),
		smoAssign("Assignment / Expression"),
		smoAdd("+"),
		smoSubtract("-"),
		smoMultiply("*"),
		smoDivide("/"),
		smoModulo("%"),
		smoAnd("&"),
		smoOr("|"),
		smoXor("^"),
		smoLabel("Label"),
		smoGoto("Goto"),
		smoLog("Log"),
		smoSkipNextRule("Skip next Rule"),
		smoSkipNext2Rules("Skip next 2 Rules"),
		smoExecuteTranslator("Exit Rules and execute Translator"),
		smoDontExecuteTranslator("Exit Rules and skip Translator"),
		smoPerform("Perform"),
		smoError("Error");

		/** The entries of the Add Rule combo. */
		public static final Operation[] menuItems = { smoAssign, smoLabel, smoGoto, smoLog,
				smoExecuteTranslator, smoDontExecuteTranslator, smoPerform, smoComment };

		/** The actions that can follow THEN; smoAssign stands for every assignment and expression. */
		public static final Operation[] COMBO_ITEMS = { smoAssign, smoGoto, smoSkipNextRule,
				smoSkipNext2Rules, smoExecuteTranslator, smoDontExecuteTranslator };

		private final String text;

		Operation(String text) {
			this.text = text;
		}

		/** True for "A = B" and "A = B op C". */
		public boolean isExpression() {
			return this.compareTo(smoAssign) >= 0 && this.compareTo(smoXor) <= 0;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	/** How a condition compares its two comparands; smcNone is a rule without condition. */
	public enum Comparator {
		smcNone(""),
		smcEqual("="),
		smcNotEqual("!="),
		smcLess("<"),
		smcLessOrEqual("<="),
		smcGreater(">"),
		smcGreaterOrEqual(">=");

		public static final Comparator[] ALL = values();

		private final String symbol;

		Comparator(String symbol) {
			this.symbol = symbol;
		}

		public boolean isConditional() {
			return this != smcNone;
		}

		@Override
		public String toString() {
			return symbol;
		}
	}

	/** The operator of an expression, shown as its symbol; NONE makes it a plain assignment. */
	public enum Operator {
		PLUS(Operation.smoAdd),
		MINUS(Operation.smoSubtract),
		TIMES(Operation.smoMultiply),
		DIVIDE(Operation.smoDivide),
		MODULO(Operation.smoModulo),
		AND(Operation.smoAnd),
		OR(Operation.smoOr),
		XOR(Operation.smoXor),
		NONE(Operation.smoAssign);

		public static final Operator[] items = values();

		public final Operation operation;

		Operator(Operation operation) {
			this.operation = operation;
		}

		public static Operator of(Operation operation) {
			for (Operator o : items)
				if (o.operation == operation)
					return o;
			return null;
		}

		@Override
		public String toString() {
			return this == NONE ? "(none)" : operation.toString();
		}
	}

	private final Comparator comparator;
	private final String comparand1, comparand2;
	private final Operation operation;
	private final String operand1, operand2, operand3;
	private final String label;
	private final String performParams;
	private final String errorText;

	/**
	 * @param label the jump target, label name, log text, comment text or Perform name
	 * @param errorText why the line cannot be read, or null
	 */
	public Rule(Comparator comparator, String comparand1, String comparand2, Operation operation,
			String operand1, String operand2, String operand3, String label, String performParams,
			String errorText) {
		this.comparator = comparator;
		this.comparand1 = comparand1;
		this.comparand2 = comparand2;
		this.operation = operation;
		this.operand1 = operand1;
		this.operand2 = operand2;
		this.operand3 = operand3;
		this.label = label;
		this.performParams = performParams;
		this.errorText = errorText;
	}

	public Comparator getComparator() {
		return comparator;
	}

	public String getComparand1() {
		return comparand1;
	}

	public String getComparand2() {
		return comparand2;
	}

	public Operation getOperation() {
		return operation;
	}

	/** The entry of Operation.COMBO_ITEMS that stands for this rule's action. */
	public Operation getTransStepMathOpForCombo() {
		return operation.isExpression() ? Operation.smoAssign : operation;
	}

	public String getOperand1() {
		return operand1;
	}

	public String getOperand2() {
		return operand2;
	}

	public String getOperand3() {
		return operand3;
	}

	public Operator getOperator() {
		return Operator.of(operation);
	}

	public String getLabel() {
		return label;
	}

	public String getPerformName() {
		return label;
	}

	public String getPerformParams() {
		return performParams;
	}

	public String getErrorText() {
		return errorText;
	}
}
