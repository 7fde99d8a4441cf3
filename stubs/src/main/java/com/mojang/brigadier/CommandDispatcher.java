// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a line against it and runs the command found.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    /** How far a line got: the last node read, the arguments, where reading stopped and why the next step failed. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, StringReader reader,
                            Map<CommandNode<S>, CommandSyntaxException> errors) {
    }

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line (without its leading slash) and runs its command; throws Brigadier's errors. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), new HashMap<>(), source);
        StringReader reader = parse.reader();
        if (reader.canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().values().iterator().next();
            }
            if (parse.node() == root) {
                throw reader.error("Unknown or incomplete command, see below for error");
            }
            throw reader.error("Incorrect argument for command");
        }
        if (parse.node().getCommand() == null) {
            throw reader.error("Unknown or incomplete command, see below for error");
        }
        // Brigadier also follows redirects and forks and may run a command for several sources;
        // this stub runs only the command of the last node parsed.
        return parse.node().getCommand().run(new CommandContext<>(source, parse.arguments()));
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, Map<String, Object> arguments, S source) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, childArguments, source));
            } else {
                potentials.add(new Parse<>(child, childArguments, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(node, arguments, original, errors);
        }
        potentials.sort((a, b) -> {
            if (a.reader().canRead() != b.reader().canRead()) {
                return a.reader().canRead() ? 1 : -1;
            }
            return Boolean.compare(!a.errors().isEmpty(), !b.errors().isEmpty());
        });
        return potentials.get(0);
    }
}
