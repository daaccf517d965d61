package chat.session;

import app.chat.service.MessageFactory;
import app.chat.service.MessageService;
import app.model.SystemMessage;
import app.request.Call;
import attachment.Attachment;
import framework.ServiceLocator;

/** Sends the SDK's JSON commands to the chat service as system messages. */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * Wraps the command's JSON in a system message and sends it; the call completes with the
     * reply code. deviceScoped is true for device-level commands (push token, device logout),
     * false for commands about the user's conversation; both travel the same way.
     */
    public static Call<Void> sendRequest(Attachment request, boolean deviceScoped) {
        SystemMessage message = MessageFactory.createSystemMessage(request);
        return ServiceLocator.get(MessageService.class).sendCommand(message);
    }
}
