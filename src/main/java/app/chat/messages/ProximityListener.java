/*
 * Proximity manager listener bound to a MessageSessionView; registerListeners adds and removes it.
 */
package app.chat.messages;

import sensor.ProximityManager;

final class ProximityListener implements ProximityManager.Listener {

    final MessageSessionView owner;

    ProximityListener(MessageSessionView owner) {
        this.owner = owner;
    }
}
