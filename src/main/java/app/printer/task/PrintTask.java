/*
 * Pairs a byte payload with a count and renders a short hex dump for logs.
 */
package app.printer.task;

public class PrintTask {

    /**
     * Empty by default, so toString on a task from the no-argument constructor prints [].
     */
    public byte[] data = {};
    public int count = 0;

    public PrintTask() {

    }

    public PrintTask(byte[] data, int count) {
        this.data = data;
        this.count = count;
    }

    @Override
    public String toString() {
        byte[] data_temp;
        // Only the first 10 bytes are shown; shorter payloads are shown whole.
        if (this.data.length > 10) {
            data_temp = new byte[10];
            System.arraycopy(this.data, 0, data_temp, 0, 10);
        }
        else {
            data_temp = new byte[this.data.length];
            System.arraycopy(this.data, 0, data_temp, 0, this.data.length);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i=0; i<data_temp.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }

            // Masking with 0xFF makes -1 print as FF rather than FFFFFFFF, and single digits get a
            // leading zero, as in 0x0A.
            String hex = Integer.toHexString(data_temp[i] & 0xFF).toUpperCase();
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append("0x").append(hex);
        }
        sb.append("]");

        // The prefix is the identity hash in hex, since hashCode is inherited from Object.
        return Integer.toHexString(hashCode())
                + "@PrintTask{"
                + "data=" + sb.toString()
                + ", count=" + count
                + '}';
    }
}
