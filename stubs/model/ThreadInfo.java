// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package model;

/** One thread of a crash report: its name, importance and stack frames. */
public final class ThreadInfo {
    public final String name;
    public final int importance;
    public final ReadOnlyList frames;
    public final String state;

    public ThreadInfo(String name, int importance, ReadOnlyList frames, String state) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
        this.state = state;
    }
}
