package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.TTransType;

import javax.swing.DefaultComboBoxModel;

/**
 * The action types of an incoming or outgoing action, as the engine offers them.
 */
final class ActionTypeModel extends DefaultComboBoxModel<TTransType> {
	void setTypes(boolean incoming) {
		removeAllElements();
		for (int code : MTHighLevel.getPlugins(incoming))
			addElement(TTransType.getType(code));
	}
}
