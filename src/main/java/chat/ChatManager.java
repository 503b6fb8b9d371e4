/*
 * Holds one shared instance whose stored c0_2 is replaced by update and read through getHash. Both
 * methods synchronize on that single instance, and getHash answers null until update has stored a
 * non-null value.
 */
package chat;

import com.sendbird.android.c0_2;

/**
 * Keeps the chat's emoji container and the hash that tells whether the server has a newer one.
 */
public class ChatManager {
    private static final ChatManager instance = new ChatManager();

    private c0_2 container;

    public static ChatManager getInstance() {
        return instance;
    }

    public synchronized String getHash() {
        return container == null ? null : container.getHash();
    }

    public synchronized void update(c0_2 container) {
        this.container = container;
    }
}
