package unnamed;

import com.selrimex.mt.jni.TTransType;

 /**
  * Base for editors with an enabled flag and a transfer type; the activation hooks do nothing by
  * default.
  */
 public abstract class AbstractEditor extends AbstractEditPanel {

	public boolean enabled;
	
	public AbstractEditor(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEditorEnabled() {
		return enabled;
	}

	public abstract TTransType getTransType();

	public abstract void commit();	

	public void onActivate() {}

	public void onDeactivate() {}

}
