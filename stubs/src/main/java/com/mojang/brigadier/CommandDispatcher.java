// Stand-in for Mojang's CommandDispatcher: a command tree that parses input and runs the matching command.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    private record Match<S>(CommandNode<S> node, Map<String, ParsedArgument<S, ?>> arguments) {
    }

    /** Parses {@code input} against the tree and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        List<CommandSyntaxException> errors = new ArrayList<>();
        Match<S> match = walk(root, reader, source, new LinkedHashMap<>(), errors);
        if (match == null) {
            CommandSyntaxException furthest = null;
            for (CommandSyntaxException e : errors) {
                if (furthest == null || e.getCursor() >= furthest.getCursor()) furthest = e;
            }
            if (furthest != null) throw furthest;
            throw new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command"), input, input.length());
        }
        CommandContext<S> context = new CommandContext<>(source, input, match.arguments(), match.node().getCommand());
        return match.node().getCommand().run(context);
    }

    private Match<S> walk(CommandNode<S> node, StringReader reader, S source,
                          Map<String, ParsedArgument<S, ?>> arguments, List<CommandSyntaxException> errors) {
        if (!reader.canRead()) {
            if (node.getCommand() != null && node != root) return new Match<>(node, arguments);
            errors.add(new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command"),
                    reader.getString(), reader.getCursor()));
            return null;
        }
        if (node != root) {
            if (reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                errors.add(CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data"));
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        // The first child whose branch parses to a command wins, unlike brigadier, which parses
        // every relevant child and then picks the best result.
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            Map<String, ParsedArgument<S, ?>> attempt = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, attempt);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                reader.setCursor(start);
                continue;
            }
            Match<S> match = walk(child, reader, source, attempt, errors);
            if (match != null) return match;
            reader.setCursor(start);
        }
        if (errors.isEmpty()) {
            errors.add(CommandSyntaxException.at(reader, "Unknown command"));
        }
        return null;
    }

    /** Usage lines of every path under {@code node} that ends on a command. */
    public String[] getAllUsage(CommandNode<S> node, S source, boolean restricted) {
        List<String> out = new ArrayList<>();
        usage(node, source, restricted, "", out);
        return out.toArray(new String[0]);
    }

    private void usage(CommandNode<S> node, S source, boolean restricted, String prefix, List<String> out) {
        if (restricted && !node.canUse(source)) return;
        if (node.getCommand() != null && !prefix.isEmpty()) out.add(prefix);
        for (CommandNode<S> child : node.getChildren()) {
            usage(child, source, restricted, prefix.isEmpty() ? child.getUsageText() : prefix + " " + child.getUsageText(), out);
        }
    }
}
