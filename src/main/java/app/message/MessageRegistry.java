/*
 * Process-wide singleton holding two synchronized sets of string ids plus a shared
 * AttachmentParser. remove and contains work on activeIds, MessageUtils adds and removes ids in
 * transferIds as transfer status changes, and ChatMessage.setText parses attachments with reader.
 */
package app.message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MessageRegistry {

    /**
     * The instance is created when the class loads, so getInstance needs no locking.
     */
    private static MessageRegistry instance = new MessageRegistry();
    public Set<String> activeIds = Collections.synchronizedSet(new HashSet<String>());
    public AttachmentParser reader = new AttachmentParser();
    public Set<String> transferIds = Collections.synchronizedSet(new HashSet<String>());

    private MessageRegistry() {
    }

    public static MessageRegistry getInstance() {
        return instance;
    }


    public final void remove(String account) {
        activeIds.remove(account);
    }

    public final boolean contains(String account) {
        return activeIds.contains(account);
    }



}
