// Part of the stand-in host: prints one line per thing the player would see, hear or feel, starting with its kind.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Out {
    private static final List<String> LINES = new ArrayList<>();

    private Out() {
    }

    public static synchronized void print(String kind, String text) {
        String line = "[" + kind + "] " + text;
        LINES.add(line);
        System.out.println(line);
        System.out.flush();
    }

    /** The name of the player the launcher plays; lines for another player name that player. */
    public static volatile String viewer = "";

    /** A line for one player: printed plainly for the viewer, with "(to name)" for another player. */
    public static void printTo(String playerName, String kind, String text) {
        print(kind, playerName.equals(viewer) ? text : "(to " + playerName + ") " + text);
    }

    /** Every line printed so far in this process, in order. */
    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }
}
