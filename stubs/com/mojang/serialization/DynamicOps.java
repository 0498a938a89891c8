// Stand-in for Mojang DataFixerUpper's DynamicOps: names the data format; JsonOps is the only one.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
