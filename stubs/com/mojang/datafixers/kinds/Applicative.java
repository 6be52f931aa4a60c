// Stand-in for the host's codec library: combines two values of kind F into one.
package com.mojang.datafixers.kinds;

import java.util.function.BiFunction;

public interface Applicative<F, Mu> {
    <A, B, R> App<F, R> ap2(BiFunction<A, B, R> function, App<F, A> a, App<F, B> b);
}
