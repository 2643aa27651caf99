// Stand-in for the game's Holder: only what this mod calls.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }

    /** A direct holder belongs to no tag. */
    default boolean is(net.minecraft.tags.TagKey<T> tag) {
        return false;
    }

    /** A registered value with the tags it is bound to, as the game binds them when it loads tag files. */
    final class Reference<T> implements Holder<T> {
        private final T value;
        private final java.util.Set<net.minecraft.tags.TagKey<T>> tags = new java.util.HashSet<>();

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(net.minecraft.tags.TagKey<T> tag) {
            return tags.contains(tag);
        }

        public void bindTags(java.util.Collection<net.minecraft.tags.TagKey<T>> bound) {
            tags.clear();
            tags.addAll(bound);
        }
    }
}
