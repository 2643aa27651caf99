// Stand-in for DataFixerUpper's Codec: encodes a value to plain data (maps, lists, strings, numbers) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    /**
     * Decoding or encoding failures throw from the given function, whereas DataFixerUpper codecs
     * report them in a DataResult.
     */
    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }
}
