/*
 * Links a fruit source item and a static sapling item to a species id, with a dirt bucket exchange
 * flag.
 */
package rustic.common.compat.dynamictrees;

public record RusticDynamicTreeSeedConversion(
        String fruitSourceItemId,
        String staticSaplingItemId,
        String speciesId,
        boolean dirtBucketExchange
) {
}
