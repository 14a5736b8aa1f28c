/*
 * Four outcomes, including the case where the dialog already showed.
 */
package unnamed;

/**
 * What AliasDialogs.selectAliases did.
 */
public enum AliasDialogResult {
	NO_ALIASES_TO_EDIT, ALIASES_CHANGED, NO_ALIASES_CHANGED, DIALOG_ALREADY_VISIBLE
}
