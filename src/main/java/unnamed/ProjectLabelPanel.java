/*
 * Titles the label panel with the engine's project name, read at each call.
 */
package unnamed;

import com.selrimex.mt.jni.ProjectJNI;

public final class ProjectLabelPanel extends LabelPanel {
	@Override
	protected String getTitle() {
		return "Project: " + ProjectJNI.getProjectName();
	}
}
