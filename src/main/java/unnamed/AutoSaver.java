package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.Constants;

import java.io.File;
import java.util.Hashtable;
import java.util.Timer;

/** Saves unsaved project changes to rotating temporary files after a delay. */
public final class AutoSaver
{
	// delay before a scheduled auto-save runs
	private static int autoSaveDelaySeconds = 3 * 60;

	private Timer timer;
	private AutoSaveTask saveTask;
	private volatile boolean saveScheduled = false;
	/**
	 * -1 means not yet checked, 0 means no current temp file, 1 means one exists; it is resolved
	 * lazily by hasTempFile.
	 */
	private int tempFileState = -1;
	private String tempBasePath = "";

	AutoSaver()
	{
		// The delay is static, so debug logging shortens it to 30 s for every instance.
		if (Constants.debugLogging)
			autoSaveDelaySeconds = 30;
	}

	private boolean isAutoSaveEnabled()
	{
		return Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentAutoBackupProjectFile);
	}

	private boolean hasTempFile()
	{
		if (this.tempFileState < 0)
			this.tempFileState = getTempFile(0).exists() ? 1 : 0;
		return (this.tempFileState == 1);
	}

	private String getTempBasePath()
	{
		// Computed once and cached; the folder is created on first use.
		if (this.tempBasePath.isEmpty())
		{
			String baseName;
			// generate temporary folder and base file name
			{
				File file;
				file = new File(Constants.getExePath());
				baseName = file.getName();
				int delim;
				// Only a dot after the first character counts, so a name starting with a dot is
				// kept whole. Example: "app.exe" becomes "app".
				if ((delim = baseName.lastIndexOf(".")) > 0)
					baseName = baseName.substring(0, delim); //cut off the extension

				// temporary project folder in the user settings dir
				this.tempBasePath = MTHighLevel.getDefaultSettingsDir()
					+ File.separator + "TempProjects";
				if (!(file = new File(this.tempBasePath)).exists())
					file.mkdirs();

				this.tempBasePath += File.separator + baseName + "_tmp";
			}
		}
		return this.tempBasePath;
	}

	private String getTempFilePath(int ring)
	{
		// Ring 0 gives "<base>.bmtp" and ring 3 gives "<base>.3.bmtp", where base ends in
		// "<name>_tmp".
		if (ring <= 0)
			return getTempBasePath() + ".bmtp";
		else
			return getTempBasePath() + "." + ring + ".bmtp";
	}

	private File getTempFile(int ring)
	{
		return new File(getTempFilePath(ring));
	}

	/**
	 * @return the newest auto-save temp file.
	 */
	public final File getLatestTempFile()
	{
		return getTempFile(0);
	}

	final synchronized void setPendingSave(boolean isDirty)
	{
		if (isDirty)
		{
			// Only the first dirty notice schedules a save; later ones do not reschedule, so the
			// save runs 180 s (180000 ms) after the first change.
			if (this.saveScheduled == false)
			{
				this.saveScheduled = true;
				if (this.timer == null)
					this.timer = new Timer();

				if (this.saveTask == null)
				{
					Constants.logDebug(this.getClass(), "Scheduling delayed auto-save.");
					this.saveTask = new AutoSaveTask(this);
					this.timer.schedule(this.saveTask, autoSaveDelaySeconds * 1000);
				}
			}
		}
		else
		{
			// unsaved file has just been saved: cancel potential pending saves

			cancelScheduledSave();

			this.saveScheduled = false;
			// After a real save the newest temp file moves to ring 1, so hasTempFile is false and
			// no restore is offered.
			rotateTempFiles();
		}
	}

	private synchronized void cancelScheduledSave()
	{
		if (this.saveTask != null)
		{
			Constants.logDebug(this.getClass(), "Stopping scheduled auto-save.");

			this.saveTask.cancel();
			this.saveTask = null;
		}
	}

	private synchronized void rotateTempFiles()
	{
		if (hasTempFile())
		{
			// rotate temp file rings: delete only the oldest
			Constants.logDebug(this.getClass(), "rotate old temp file.");

			// Keeps up to 25 older copies. Renaming runs from the highest ring down, so no rename
			// overwrites a file that has not moved yet; ring 25 is deleted first.
			final int nFiles = 25;
			getTempFile(nFiles).delete();
			for (int i = nFiles - 1; i > 0; --i)
				getTempFile(i).renameTo(getTempFile(i + 1));
			getTempFile(0).renameTo(getTempFile(1));

			// Set to 0 even if a rename failed.
			this.tempFileState = 0;
		}
	}

	private synchronized boolean saveNow()
	{
		if (!isAutoSaveEnabled())
		{
			Constants.logDebug(this.getClass(), "don't auto-save unsaved changes: disabled in settings");
			return false;
		}

		// rotate temp files

		rotateTempFiles();

		// create new temp file

		String saveTempPath = getTempFilePath(0);

		Constants.logDebug(this.getClass(), "Saving auto-save temp file: " + saveTempPath);
		if (ProjectJNI.saveProjectCopyToTempFile(saveTempPath))
		{
			MTHighLevel.logToFile("auto-saved unsaved changes: " + saveTempPath);
			this.tempFileState = 1;
			// Cleared only on success; after a failed save the flag stays set, so saveIfPending
			// can try again.
			this.saveScheduled = false;
			return true;
		}
		else
		{
			Constants.logError(this.getClass(), "Cannot save temporary file.");
			return false;
		}
	}

	/**
	 * Saves the current document to a temporary location if it is pending to be saved.
	 */
	public final synchronized boolean saveIfPending()
	{
		// The timer task is cancelled first, so it does not save again after this call.
		cancelScheduledSave();
		if (!this.saveScheduled)
			return false;

		return saveNow();
	}

	/**
	 * @param path current document path possibly auto saved, is empty if document has no path.
	 * @return <code>true</code> if the current document has an auto-save available.
	 */
	public final synchronized boolean hasAutoSaveFor(String path)
	{
		if (!isAutoSaveEnabled())
			return false;

		if (!hasTempFile())
			return false;

		// check whether the auto temporary save file is newer than the current file
		File fTemp = getLatestTempFile();
		// An empty path skips the timestamp check.
		if (!path.isEmpty())
		{
			File fileCurrent = new File(path);
			if (fileCurrent.exists())
			{
				long tempFileTimeStamp = fTemp.lastModified();
				long fileTimeStamp = fileCurrent.lastModified();
				// The temp file must be strictly newer than the document.
				if (tempFileTimeStamp <= fileTimeStamp)
					return false;
			}
		}

		// check, whether the auto temporary save file was auto-saved for the current project
		SettingsFile settings = new SettingsFile(getTempFilePath(0));
		if (settings.hasSection("Project"))
		{
			Hashtable section = (Hashtable) settings.sections.get("Project");
			String value = null;
			if (section != null)
				value = (String) section.get("AutoSaveFor");
			if (value == null)
				value = "";
			// Must match the path exactly; a missing value counts as "", which matches a document
			// that has no path.
			return value.equals(path);
		}
		else
		{
			return false;
		}
	}
}
