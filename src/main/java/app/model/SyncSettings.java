/*
 * Serializable holder of three public sync flags, each turned on by the constructor until a caller
 * clears it.
 */
package app.model;

import java.io.Serializable;

public class SyncSettings implements Serializable {


    public boolean enableHistory;

    public boolean enableRoaming;

    public boolean enableSelfSync;

    public SyncSettings() {
        this.enableHistory = true;
        this.enableRoaming = true;
        this.enableSelfSync = true;
    }
}
