// Stands in for the HTML-to-PDF library's layout result (obfuscated y9.c_2): a status (3: nothing fit) and the area used.
package y9;

public class c_2 {

    private final int status;
    private final a_2 occupiedArea;

    public c_2(int status, a_2 occupiedArea) {
        this.status = status;
        this.occupiedArea = occupiedArea;
    }

    public int f() {
        return status;
    }

    public a_2 c() {
        return occupiedArea;
    }
}
