/*
 * Stand-in for the native engine's translator message: a view of one translator of the project
 * that ProjectJNI holds, answering its active flag and the summary of its options.
 */
package com.selrimex.mt.jni;

public class TTransMsg {
	private final ProjectJNI.Translator translator;

	TTransMsg(ProjectJNI.Translator translator) {
		this.translator = translator;
	}

	public boolean isActive() {
		return translator.active;
	}

	/** For example "inactive, stop processing, delay 100 ms"; "" when nothing is set. */
	public String getOptionsDisplayString() {
		StringBuilder b = new StringBuilder();
		if (!translator.active)
			b.append(", inactive");
		if (translator.stopProcessing)
			b.append(", stop processing");
		ProjectJNI.Action out = translator.out;
		if (out.delayType != 0)
			b.append(", delay ").append(new VarOrNumber(out.delayIsVar, out.delayValue)).append(" ms");
		return b.length() == 0 ? "" : b.substring(2);
	}
}
