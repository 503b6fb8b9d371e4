package ki;

public class a_2 {

    private final String name;

    a_2(String name) {
        this.name = name;
    }

    public void f(String message, Throwable error) {
        System.err.println(name + ": " + message);
        if (error != null) {
            error.printStackTrace();
        }
    }
}
