// Stand-in for Minecraft's ProblemReporter: where load and save problems go.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {};
}
