/*
 * Describes one storage block id with flags for a search bar, its vertical offset, chest buttons
 * and dropoff.
 */
package rustic.common.compat.quark;

public record RusticQuarkStorageTarget(
		String id,
		boolean itemSearchBar,
		int searchBarYOffset,
		boolean chestButtons,
		boolean dropoff) {
}
