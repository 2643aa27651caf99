// Stand-in for DataFixerUpper's MapCodec: a codec for values built from a map of fields.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<Map<String, Object>, A> decoder;

    public MapCodec(Function<Map<String, Object>, A> decoder) {
        this.decoder = decoder;
    }

    public A decode(Map<String, Object> fields) {
        return decoder.apply(fields);
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(fields -> value);
    }
}
