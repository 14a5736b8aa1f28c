/*
 * Stand-in for the native engine's timer action, kept in the action's fields in ProjectJNI. An
 * outgoing timer action starts (tttSet) or kills (tttKill) a named timer on the engine thread;
 * each time a timer fires, the translators whose incoming timer action has that name run (an
 * incoming timer action without a name answers every timer).
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.jni.ProjectJNI.Action;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.TreeSet;

public class TTransTimerAction extends TTransAction {
	public enum TTransTimerType {
		tttSet, tttKill
	}

	private static final Map<String, TimerTask> running = new HashMap<>();

	TTransTimerAction(long handle) {
		super(handle);
	}

	/** repetitions: 1 once, 0 infinitely, more: that many times. */
	public static void setTimerAction(int p, int t, String name, TTransTimerType type, VarOrNumber initialDelay,
			VarOrNumber repeatDelay, VarOrNumber repetitions) {
		Action a = ProjectJNI.translator(p, t).out;
		a.type = TTransType.ttTimer.ordinal();
		a.set("name", name);
		a.set("timerType", type.ordinal());
		a.set("initialDelay", initialDelay.getStringRep());
		a.set("repeatDelay", repeatDelay.getStringRep());
		a.set("repetitions", repetitions.getStringRep());
		ProjectJNI.setModified(true);
	}

	/** The Start (stop false) and Stop test buttons: runs or kills the translator's timer now. */
	public static void executeTimer(int p, int t, boolean incoming, boolean stop) {
		Action a = ProjectJNI.action(ProjectJNI.nInit(p, t, incoming));
		if (!stop) {
			ProjectJNI.later(0, () -> ProjectJNI.execute(p, t, a));
		} else {
			ProjectJNI.later(0, () -> {
				ProjectJNI.events().fireOutgoing("Kill timer \"" + a.get("name", "") + "\"", TTransType.ttTimer, p, t);
				execute(a, true);
			});
		}
	}

	/** The names the project's timer actions use, sorted. */
	public static String[] getTimerNames() {
		Set<String> names = new TreeSet<>();
		for (ProjectJNI.Preset p : ProjectJNI.presets)
			for (ProjectJNI.Translator t : p.translators)
				for (Action a : new Action[] { t.in, t.out })
					if (a.type == TTransType.ttTimer.ordinal() && !a.get("name", "").isEmpty())
						names.add(a.get("name", ""));
		return names.toArray(new String[0]);
	}

	/** Restarting a timer replaces the running one of that name. */
	static void execute(Action a, boolean kill) {
		String name = a.get("name", "");
		synchronized (running) {
			TimerTask old = running.remove(name);
			if (old != null)
				old.cancel();
			if (kill || a.getInt("timerType") == TTransTimerType.tttKill.ordinal())
				return;
			int repetitions = ProjectJNI.value(value(a, "repetitions", "1"));
			TimerTask task = new TimerTask() {
				int left = repetitions;

				@Override
				public void run() {
					if (repetitions > 0 && --left <= 0) {
						cancel();
						synchronized (running) {
							running.remove(name, this);
						}
					}
					ProjectJNI.guarded(() -> ProjectJNI.event(TEventShows.esTimerIn, TTransType.ttTimer,
							in -> in.get("name", "").isEmpty() || in.get("name", "").equals(name)));
				}
			};
			running.put(name, task);
			long initial = Math.max(0, ProjectJNI.value(value(a, "initialDelay", "1000")));
			if (repetitions == 1)
				ProjectJNI.engine.schedule(task, initial);
			else
				ProjectJNI.engine.schedule(task, initial, Math.max(1, ProjectJNI.value(value(a, "repeatDelay", "1000"))));
		}
	}

	private static VarOrNumber value(Action a, String key, String def) {
		return new VarOrNumber(a.get(key, def), VarOrNumber.Type.vonNumber, 0);
	}

	public String getName() {
		return ProjectJNI.action(nativeHandle).get("name", "");
	}

	public TTransTimerType getType() {
		return TTransTimerType.values()[ProjectJNI.action(nativeHandle).getInt("timerType")];
	}

	public String getInitialDelayStr() {
		return ProjectJNI.action(nativeHandle).get("initialDelay", "1000");
	}

	public String getDelayStr() {
		return ProjectJNI.action(nativeHandle).get("repeatDelay", "1000");
	}

	public VarOrNumber getRepetitions() {
		return value(ProjectJNI.action(nativeHandle), "repetitions", "1");
	}
}
