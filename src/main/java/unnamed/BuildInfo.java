package unnamed;

/**
 * Version and build strings of the executable, as the generated class provides them.
 */
public interface BuildInfo {
	String getVersion();

	String getBuildNumber();

	String getEncodedBuildInfo();
}
