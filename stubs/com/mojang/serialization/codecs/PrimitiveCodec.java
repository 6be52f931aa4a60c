// Stand-in for the host's codec library: a codec of one JSON primitive.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

public interface PrimitiveCodec<A> extends Codec<A> {
}
