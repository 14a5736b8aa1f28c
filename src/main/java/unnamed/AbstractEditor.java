package unnamed;

import com.selrimex.mt.jni.TTransType;

 /**
  * Base for editors with a direction flag (true: incoming action) and a transfer type; the
  * activation hooks do nothing by default.
  */
 public abstract class AbstractEditor extends AbstractEditPanel {

	public boolean incoming;
	
	public AbstractEditor(boolean incoming) {
		this.incoming = incoming;
	}

	public final boolean isIncoming() {
		return incoming;
	}

	public abstract TTransType getTransType();

	public abstract void commit();	

	public void onActivate() {}

	public void onDeactivate() {}

}
