/*
 * Asks a player for one line of chat text through a Bukkit conversation and hands the reply to a
 * callback. The constructor builds a factory whose only prompt shows the given text. consumer must
 * be set before the player answers, because the prompt calls it directly. Each begin call starts a
 * fresh conversation for that player.
 */
package to.gallalix.factorycraft.mythicdungeons.guis.inputs;

import java.util.function.Consumer;

import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import to.gallalix.factorycraft.mythicdungeons.MythicDungeons;

public class ChatInput {

    MythicDungeons plugin = MythicDungeons.inst();

    ConversationFactory conversationFactory;
    Consumer<String> consumer;

    public ChatInput(String promptText) {
        conversationFactory = new ConversationFactory(plugin)
                .withFirstPrompt(new ChatPrompt(promptText));
    }

    public ChatInput consumer(Consumer<String> consumer) {
        this.consumer = consumer;
        return this;
    }

    public void begin(Player player) {
        Conversation conversation = conversationFactory.buildConversation(player);
        conversation.begin();
    }

    public class ChatPrompt extends StringPrompt {

        String text;

        public ChatPrompt(String text) {
            this.text = text;
        }

        @Override
        public @NotNull String getPromptText(@NotNull ConversationContext context) {
            return text;
        }

        @Override
        public @Nullable Prompt acceptInput(@NotNull ConversationContext context, @Nullable String input) {
            // Typing cancel in any letter case turns the reply into null, so the callback gets
            // null both for a cancel and for a missing input.
            if (input != null && input.equalsIgnoreCase("cancel")) {
                input = null;
            }

            context.setSessionData("input", input);
            consumer.accept(input);
            // Returning END_OF_CONVERSATION makes each conversation end after exactly one reply.
            return Prompt.END_OF_CONVERSATION;
        }
    }

}
