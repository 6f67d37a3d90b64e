// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package logs;

public final class LogResponse {
    public final long waitMillis;

    public LogResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }
}
