// Stand-in for Mojang's CommandNode (brigadier).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    public Predicate<S> getRequirement() { return requirement; }

    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child with the same name is merged into (its command replaced, its children added). */
    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child");
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
        } else {
            children.put(node.getName(), node);
        }
    }

    /** The children to try for the next token: a literal naming the word alone, else the argument children. */
    public List<CommandNode<S>> getRelevantNodes(StringReader input) {
        List<CommandNode<S>> out = new ArrayList<>();
        int start = input.getCursor();
        int end = start;
        String text = input.getString();
        while (end < text.length() && text.charAt(end) != ' ') end++;
        String word = text.substring(start, end);
        CommandNode<S> literal = children.get(word);
        if (literal instanceof LiteralCommandNode) {
            out.add(literal);
            return out;
        }
        for (CommandNode<S> child : children.values()) {
            if (child instanceof ArgumentCommandNode) out.add(child);
        }
        return out;
    }

    public abstract String getName();

    public abstract String getUsageText();

    /** Reads this node's token at the reader's cursor, adding any parsed argument. */
    public abstract void parse(StringReader reader, Map<String, ParsedArgument<S, ?>> arguments) throws CommandSyntaxException;

    @Override
    public int compareTo(CommandNode<S> o) {
        // Nodes are ordered by name alone, unlike brigadier, which puts literal nodes before
        // argument nodes and compares names only between nodes of the same kind.
        return getName().compareTo(o.getName());
    }
}
