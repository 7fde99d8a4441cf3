// Stand-in for Brigadier's CommandSyntaxException: a command line that does not parse or run, with where it failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** A failure with no place in the input (e.g. a command that ran but could not do its work). */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public String getRawMessage() {
        return rawMessage;
    }

    /** The input up to the failing place and the rest, as Minecraft shows it under the message; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + input.substring(at) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
