// Stand-in for the host's codec library: a value of kind F holding A.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
