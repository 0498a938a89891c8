// Stand-in for Mojang DataFixerUpper's App: marks a RecordCodecBuilder field of O holding an F.
package com.mojang.datafixers.kinds;

public interface App<O, F> {
}
