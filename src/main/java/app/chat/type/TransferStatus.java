/*
 * Transfer states with codes 0 to 3. def has code 0 and is also what fromCode returns for any code
 * outside that range, such as -1 or 4.
 */
package app.chat.type;

public enum TransferStatus {

    def(0), transferring(1), transferred(2), fail(3);
    private int value;


    TransferStatus(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static TransferStatus fromCode(int v) {
        for (TransferStatus status : TransferStatus.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return def;
    }
}
