package unnamed;

import java.awt.event.ActionEvent;

/**
 * Carries out the commands of MenuAction items. A handler takes either the whole action
 * (performAction) or only its id (onAction); by default performAction passes the id on.
 */
public interface ActionHandler {
	default void performAction(MenuAction action, ActionEvent ev) {
		onAction(action.id);
	}

	default void onAction(int id) {
	}
}
