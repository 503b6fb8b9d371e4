package ki;

public class b_2 {

    public static a_2 i(Class<?> type) {
        return new a_2(type.getName());
    }
}
