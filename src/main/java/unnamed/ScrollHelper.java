package unnamed;

/**
 * The helper a ScrollBorderState refers to; nothing reads or sets anything of it yet.
 */
public final class ScrollHelper {
}
