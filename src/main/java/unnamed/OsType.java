package unnamed;

/**
 * The operating systems that Constants tells apart.
 */
public enum OsType {
	MAC_OS_X, WINDOWS, LINUX, SOLARIS, UNKNOWN
}
