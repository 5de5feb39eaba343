// Stand-in for Mojang's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses and runs in one pass, keeping the first child that parses; Brigadier weighs every
     * parse and follows redirects and forks.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip();
            int start = reader.getCursor();
            List<CommandNode<S>> candidates = node.getChildren().stream().filter(c -> c.canUse(source))
                    .sorted(Comparator.comparing((CommandNode<S> c) -> c instanceof ArgumentCommandNode)).toList();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : candidates) {
                reader.setCursor(start);
                try {
                    Object value = child instanceof ArgumentCommandNode<S, ?> arg ? arg.getType().parse(reader)
                            : reader.readUnquotedString().equals(child.getName()) ? child : null;
                    if (value != null && (!reader.canRead() || reader.peek() == ' ')) {
                        if (value != child) arguments.put(child.getName(), value);
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                // Rethrows a child's own error only when that child was the sole candidate;
                // Brigadier does so when exactly one parse error was recorded.
                if (candidates.size() == 1 && error != null) throw error;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
